/*
 * Reacts to system broadcasts by first re-broadcasting the alarm clock alert action and then
 * handling the boot and time-zone cases. On boot it resets the stored snooze alert with -1, -1. A
 * time-zone change is only logged.
 */
package com.ralletix.blebracelet.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AlarmInitReceiver extends BroadcastReceiver {
    
    public static final String alarmClockALARM_ALERT_ACTION = "com.android.alarmclock.ALARM_ALERT";
    
    private static final String TAG = "AlarmInitReceiver";
    private static final String ACTION_TIMEZONE_CHANGED = "android.intent.action.TIMEZONE_CHANGED";
    
    @Override
    public void onReceive(Context context, Intent intent) {
        
        String action = intent.getAction();
        Log.e(TAG, TAG+", onReceive(), action == "+action);
        
        // The alert broadcast goes out for every action this receiver gets, before the action is
        // checked, so boot and time-zone events both send it.
        Intent alertIntent = new Intent();
        alertIntent.setAction(alarmClockALARM_ALERT_ACTION);
        context.sendBroadcast(alertIntent);

        //----------------------------手机重新开机-----------------------------------//
        if (action.equals("android.intent.action.BOOT_COMPLETED")) {
            //清除提示语音的Preference
            Alarms.saveSnoozeAlert(context, -1, -1);
        }
        
        if (ACTION_TIMEZONE_CHANGED.equals(action)) {
            Log.e(TAG, "The system current time zone has changed.");
        }
        
    }

    
}
