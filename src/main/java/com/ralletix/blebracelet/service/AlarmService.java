/*
 * Rings an alarm. Each start reads the saved ring path, raises the media volume to its maximum,
 * plays the ring on a loop and vibrates in a repeating pattern. A two-minute timer releases the
 * player. Destroying the service restores the saved volume, stops playback and the timer, and
 * cancels vibration. The static isStartAlarmService flag marks a ring in progress: onStart sets
 * it, and onDestroy clears it together with BLEService.isNotificationAlarm. Clients that bind get
 * the service object through AlarmBinder.
 */
package com.ralletix.blebracelet.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;

import com.ralletix.blebracelet.R;
import com.ralletix.blebracelet.util.DefaultValueManage;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class AlarmService extends Service {
    
    /**
     * onStart reads this before setting it, to tell a repeated start during a ring from a first
     * one.
     */
    public static boolean isStartAlarmService = false;
    
    private static final String TAG = "AlarmService";
    private MediaPlayer player;
    private Timer time;
    private Vibrator vibrator;
    /**
     * Ring path read in the latest onStart; the error listener retries with it.
     */
    public static String mURL="";
    
    private AudioManager mAudioManager;
    /**
     * Media volume before the first start of a ring; onDestroy writes it back.
     */
    private int current;
    private int max;
    
    private final IBinder binder = new AlarmBinder();
    public class AlarmBinder extends Binder {
        public AlarmService getService() {
            return AlarmService.this;
        }
    }
    
    @Override
    public void onStart(Intent intent, int startId) {  
        Log.i(TAG, "onStart()");  
        
        boolean ringing = isStartAlarmService;
        isStartAlarmService = true;
        
        mURL = DefaultValueManage.getRingPath(this);
        
        // Drops the player from an earlier start, so a repeated start does not leave the earlier
        // ring playing.
        if(player != null){
            player.release();
            player = null;
        }
        
        mAudioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
        max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Saved before playMusic raises the volume, so onDestroy can put the user's level back; a
        // start while ringing keeps the level saved by the first.
        if (!ringing) {
            current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        
            Log.e(TAG, "onStart(),mURL == "+mURL);
            playMusic(mURL);
            vibratorOn();  
    }  
  
    @Override  
    public void onDestroy() {  
        super.onDestroy();  
        isStartAlarmService = false;
        BLEService.isNotificationAlarm=false;
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current, AudioManager.FLAG_SHOW_UI);      // 恢复音量
        if(player != null) {
            if(player.isPlaying()){
                player.stop();
            }
            player.release();
            player = null;
        }

        // Cancels the most recently scheduled stop timer.
        if(time != null){
            time.cancel();
        }
        vibratorOff();
        Log.i(TAG, "99999 onDestroy()");
    }  
  
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
    
    
    private void playMusic(String url){
        
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max, AudioManager.FLAG_SHOW_UI);    //设置媒体声音为最大
        
        Log.i(TAG, "playMusic(), playMusic url=" + url);
        
        if(player != null) {
            player.release();
            player = null;
        }
        // Null and empty paths both take the bundled ring. For null, the equals test passes but
        // url != null fails.
        if(!"".equals(url) && url != null) {
            Log.e(TAG, "playMusic(), player.setDataSource ");
            Uri myUri = Uri.parse(url);
            player = new MediaPlayer();
            player.reset();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                player.setDataSource(getApplicationContext(), myUri);
                player.prepare();
            } catch (IOException e) {
                Log.e(TAG, "playMusic(),play "+mURL+" error.");
                // A path that cannot be opened falls back to the bundled ring, so the alarm still
                // sounds.
                player = MediaPlayer.create(AlarmService.this, R.raw.alarm);
            }
        }else {
            player = MediaPlayer.create(AlarmService.this, R.raw.alarm);
        }
        player.start();
        
        //一次闹钟开启两分钟后，自动停止播放
        stopTimerTask(120);
        
        // Restarting on completion loops the ring until the stop timer or onDestroy releases the
        // player and sets it to null.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer arg0) {
                if(null != player){ 
                    player.start();
                }
            }
        });
        
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                
                if(player != null) {
                    player.release();
                    player = null;
                }
                // Retries the same URL that failed; an empty URL, or one that fails again, plays the
                // bundled ring, as playMusic does.
                if(!"".equals(mURL)) {
                    String url = mURL;
                    
                    Uri myUri = Uri.parse(url);
                    player = new MediaPlayer();
                    player.reset();
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    try {
                        player.setDataSource(getApplicationContext(), myUri);
                        player.prepare();
                    } catch (Exception e) {
                        e.printStackTrace();
                        player = MediaPlayer.create(AlarmService.this, R.raw.alarm);
                    }
                } else {
                    player = MediaPlayer.create(AlarmService.this, R.raw.alarm);
                }
                player.start();
                return false;
            }
        });
        
    }
    
    /**
     * Schedules a single release of the player on a new Timer thread after the given seconds. For
     * 120, that is 120 * 1000 = 120000 ms, or two minutes.
     */
    public void stopTimerTask(int second){
        Log.i(TAG, "stopTimerTask(int second)");
       //在指定秒数后自动停止播放
       time = new Timer();
       StopTimerTask task = new StopTimerTask();  
       time.schedule(task, second*1000);
    }
    
    public class StopTimerTask extends TimerTask {  
        @Override  
        public void run() {  
            // Setting player to null after releasing it makes the null checks in the completion
            // listener and onDestroy skip the released player.
            if(null != player){
                player.release();
                player = null;
            }
        }  
    }
    
    private void vibratorOn(){
        Log.i(TAG, "vibratorOn(), enter vibrator on!");
        vibrator = (Vibrator)getApplicationContext().getSystemService(VIBRATOR_SERVICE);  
        // The pattern is off 50 ms, on 1000 ms, off 50 ms, on 1000 ms. Repeat index 0 replays it
        // from the start until vibratorOff cancels it.
        long[] pattern = {50,1000,50,1000};   
        vibrator.vibrate(pattern, 0);
    }

    private void vibratorOff(){
        Log.i(TAG, "enter vibrator off!");
        if(vibrator != null){
            vibrator.cancel();
        } 
    }

}
