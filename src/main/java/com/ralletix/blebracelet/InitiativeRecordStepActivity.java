/*
 * Shows a live view of an actively recorded workout: distance, steps, elapsed time, calories and
 * four ring progress bars against HomeActivity's single-session targets. Data arrives from
 * BLEService as broadcasts. The receiver copies the ACTION_DATA_UPDATE extras into static fields
 * and calls initData, which redraws through activeRecord only when the d14 extra is 3. Because the
 * totals are static, initView can draw the rings from the last received values before any new
 * broadcast arrives. A rightward swipe, measured with a VelocityTracker in onTouch, closes the
 * screen the same way the back button does.
 */
package com.ralletix.blebracelet;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralletix.blebracelet.db.DatabaseHelper;
import com.ralletix.blebracelet.service.BLEService;
import com.ralletix.blebracelet.util.Tools;
import com.ralletix.blebracelet.view.ColorProgressBar2;

public class InitiativeRecordStepActivity extends Activity implements View.OnTouchListener {

	private static final String TAG = "InitiativeRecordStepActivity";
	
	/** 手指滑动的最小速度 */
	private static final int XSPEED_MIN = 200;

	/** 手指滑动屏幕触发事件的最小距离 */
	private static final int XDISTANCE_MIN = 150; // 手指向右滑动时的最小距离
	/**
	 * Static, so the last totals outlive this instance and are shown again the next time the
	 * screen is created.
	 */
	public static int initiativeSteps = 0;
	public static int initiativeDistances = 0;
	public static int initiativeCalories = 0;
	

	public static int initiativeTime = 0;	
	/**
	 * Whole-number percentages, recomputed in initView and again on each refresh in activeRecord.
	 */
	public static int stepsPercent = 0;
	public static int distancePercent = 0;
	public static int calPercent = 0;
	public static int timePercent = 0;
	
	private static DatabaseHelper dbHelper;
	
	private static Handler recordStepHandler;
	private static Context mContext = null;
	private double instant_speed;
	
	private ImageButton backBtn;
	private ImageView sportStateImg;
	private ImageView sport_icon2;
	private VelocityTracker mVelocityTracker;
	private TextView sport_text1;
	private TextView sport_text2;
	private TextView sport_text3;
	private Button stateBtn;
	private TextView useTime;
	private TextView sport_text4;
	private float xDown;
	private float xMove;
	private ColorProgressBar2 mDistanceBar;
	private ColorProgressBar2 mStepBar;
	private ColorProgressBar2 mCalBar;
	private ColorProgressBar2 mTimeBar;
	private TextView energy_dissipation_text;
	private int sport_state;
	/**
	 * Mode flag from the latest data broadcast; 3 triggers a refresh, 1 and others leave the view
	 * as is.
	 */
	private int d14;
	private Resources mResources;
	private RadioButton radioDate;
	private RadioButton radioSpeed;
	private RadioButton radioCal;
	private RadioButton radioTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "RecordStepActivity onCreate()");
		setContentView(R.layout.activity_record_step);
		initView();
		RelativeLayout ll = (RelativeLayout) findViewById(R.id.activity_record_step);
		// Touches on the root layout feed the swipe-to-close gesture in onTouch.
		ll.setOnTouchListener(this);
		
		//注册广播接收器
		IntentFilter intentFilter = new IntentFilter("com.ralletix.bracelet.service.BLEService");
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// this activity.
		registerReceiver(RecordSportActivityReceiver, intentFilter);
		Log.d(TAG, "注册蓝牙服务的广播接收器 ：mBleStateReceiver");
		
		// d14 is still 0 at this point, so the text fields keep their layout values until a
		// broadcast with d14 equal to 3 arrives.
		initData();
	}

	private void initView() {
		backBtn = (ImageButton) findViewById(R.id.record_step_back);
		sportStateImg = (ImageView) findViewById(R.id.record_step_state);
		mStepBar = (ColorProgressBar2) findViewById(R.id.colorProgressBar2_step);
		mDistanceBar = (ColorProgressBar2) findViewById(R.id.colorProgressBar2_distance);
		mCalBar = (ColorProgressBar2) findViewById(R.id.colorProgressBar2_cal);
		mTimeBar = (ColorProgressBar2) findViewById(R.id.colorProgressBar2_time);
		
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});
		sportStateImg.setBackgroundResource(R.drawable.record_step_stop);
		mStepBar.setProgressColor(getResources().getColor(R.color.step_text_color));
		mStepBar.setCircleColor(getResources().getColor(R.color.step_text_color));
		mStepBar.setCircleRradius(56);
		mStepBar.setCircleTextSize(25);
		mDistanceBar.setProgressColor(getResources().getColor(R.color.distance_text_color));
		mDistanceBar.setCircleColor(getResources().getColor(R.color.distance_text_color));
		mDistanceBar.setCircleRradius(46);
		mDistanceBar.setCircleTextSize(24);
		mCalBar.setProgressColor(getResources().getColor(R.color.cal_text_color));
		mCalBar.setCircleColor(getResources().getColor(R.color.cal_text_color));
		mCalBar.setCircleRradius(46);
		mCalBar.setCircleTextSize(24);
		mTimeBar.setProgressColor(getResources().getColor(R.color.time_text_color));
		mTimeBar.setCircleColor(getResources().getColor(R.color.time_text_color));
		mTimeBar.setCircleRradius(46);
		mTimeBar.setCircleTextSize(24);
		
		// Percent is current over target times 100, truncated: 2500 steps against 10000 gives 25;
		// a negative target leaves the bar unchanged.
		if(HomeActivity.SingleStepsTargetValue == 0){
			mStepBar.setProgress(0);
		}else if(HomeActivity.SingleStepsTargetValue >= 0){
			stepsPercent = (int) (((float)initiativeSteps/(float)HomeActivity.SingleStepsTargetValue)*100);
			mStepBar.setProgress(stepsPercent);
		}
		
		if(HomeActivity.SingleCaloriesTargetValue == 0){
			mCalBar.setProgress(0);
		}else if(HomeActivity.SingleCaloriesTargetValue >= 0){
			calPercent = (int) (((float)initiativeCalories/(float)HomeActivity.SingleCaloriesTargetValue)*100);
			mCalBar.setProgress(calPercent);
		}
		
		if(HomeActivity.SingleDistanceTargetValue == 0){
			mDistanceBar.setProgress(0);
		}else if(HomeActivity.SingleDistanceTargetValue >=0){
			// The distance target is in km (miles outside "CN"), so 3 with 1500 m gives 50.
			distancePercent = (int) (((float)initiativeDistances/(float)(HomeActivity.SingleDistanceTargetValue*(HomeActivity.languageFlag.equals("CN") ? 1000 : 5280)))*100);
			mDistanceBar.setProgress(distancePercent);
		}
		
		if(HomeActivity.SingleTimeTargetValue == 0){
			mTimeBar.setProgress(0);
		}else if(HomeActivity.SingleTimeTargetValue >=0){
			// The time target is in minutes, scaled to seconds: target 30 gives 1800, so 900
			// seconds shows 50.
			timePercent = (int) (((float)initiativeTime/(float)(HomeActivity.SingleTimeTargetValue*60))*100);
			mTimeBar.setProgress(timePercent);
		}
		
		sport_text2 = (TextView) findViewById(R.id.sport_text2);
		sport_text4 = (TextView) findViewById(R.id.sport_text4);
		energy_dissipation_text = (TextView) findViewById(R.id.energy_dissipation_text);
		
		useTime = (TextView) findViewById(R.id.use_time_text);
		recordStepHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
			}
		};
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the service is restarted whenever its static flag says it is
		// not running.
		if ( !BLEService.isServiceStarted) {
			this.startService(new Intent(this, BLEService.class));
		}
	}

	/**
	 * 与蓝牙服务进行通信的广播交互
	 */
	private final BroadcastReceiver RecordSportActivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d(TAG, "RecordSportActivityReceiver , onReceive()");
			String action = intent.getAction();
			if ("com.ralletix.bracelet.service.BLEService".equals(action)) {
				// The broadcast action is shared by every BLEService message; the int "action"
				// extra picks the kind, and only data updates change this screen.
				switch (intent.getIntExtra("action", 0)) {
					case BLEService.ACTION_CONNECTION_STATE_CHANGE: // 连接状态
						int connection_state = intent.getIntExtra("connection_state", 0);
						break;
					case BLEService.ACTION_ERROR_MSG: // 错误信息
						String error_message = intent.getStringExtra("error_message");
						break;
					case BLEService.ACTION_RSSI_CHANGE: // 信号强度
						int rssi_value = intent.getIntExtra("rssi_value", 0);
						break;

					case BLEService.ACTION_BATTERY: // 电量
						int battery_value = intent.getIntExtra("battery_value", 0);
						break;
					case BLEService.ACTION_DATA_UPDATE: { // 实时数据更新
						Log.i(TAG, "onReceive(),case BLEService.ACTION_DATA_UPDATE:");
						// Overwrites the static totals, so the rings in initView also reflect
						// these values on the next create.
						initiativeSteps = intent.getIntExtra("step",0);	
						initiativeDistances = intent.getIntExtra("distance",0);
						if(HomeActivity.languageFlag.equals("CN")){
							initiativeDistances = initiativeDistances;
						}else{
							// Outside "CN" the distance is multiplied by 3.28 and truncated, e.g.
							// 1000 becomes 3280.
							initiativeDistances = (int) (initiativeDistances*3.28);
						}
						instant_speed = intent.getDoubleExtra("instant_speed", 0);
						initiativeCalories = intent.getIntExtra("calories",0);
						initiativeTime = intent.getIntExtra("totalTime", 0);
						sport_state = intent.getIntExtra("sport_state", 0);
						d14 = intent.getIntExtra("d14", 0);	
						Log.d(TAG, "onReceive(), 实时数据更新, d14 == "+d14);
						// Refreshes the view only when d14 is 3.
						initData();
						break;
					}
				}
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(RecordSportActivityReceiver);
	}
	
	private void initData() {
		Log.d(TAG, "initData()");
		if (d14 == 1) {
			// 正在同步
		} else if (d14 == 3) {
			// 主动记录
			activeRecord();
		}

	}
	
	/*
	 * 主动记录,主界面刷新
	 */
	private void activeRecord() {		
		
		if(HomeActivity.languageFlag.equals("CN")){
			//读取数据公里数String
			if(initiativeDistances >= 1000){
				Log.e(TAG,"if(initiativeDistances>=1000),initiativeDistances == "+initiativeDistances);
				String distance_1;
				String distance_2 = null;
				String distance = "";
				// Splits into whole kilometres and a metre remainder: 2350 gives "2" and 350.
				distance_1 = String.valueOf(initiativeDistances/1000);
				int for_judge = initiativeDistances%1000;
				distance_2 = String.valueOf(for_judge);
				Log.e(TAG, "distance_1 == "+distance_1);
				Log.e(TAG, "distance_2 == "+distance_2);
				// For a remainder of 100 to 999 the first digit is the tenths digit, so 2350 shows
				// "2.3"; 2050 has remainder 50 and shows "2.0".
				if((for_judge) >=100 && distance_2.length()>=1){//小数点后一位
					distance_2 = "."+distance_2.substring(0, 1);
				}else{//大于一公里，小于一百米，小数点后显示0位
					distance_2 = ".0";
				}
				Log.e(TAG, "distance_2 == "+distance_2);
				distance = distance_1+distance_2;
				sport_text2.setText(distance+getResources().getString(R.string.mile_or_km));
			}else{
				// Below 1000 the raw integer is shown with the short unit string.
				sport_text2.setText(initiativeDistances+getResources().getString(R.string.ft_or_mi_unit));
			}
		}else{//英制单位，1英里=5280英尺
			if(initiativeDistances >= 5280){
				Log.e(TAG,"if(initiativeDistances>=5280),initiativeDistances == "+initiativeDistances);
				String distance_1;
				String distance_2 = null;
				String distance = "";
				distance_1 = String.valueOf(initiativeDistances/5280);
				int for_judge = initiativeDistances%5280;
				distance_2 = String.valueOf(for_judge);
				// Remainders from 528 through 1056 show ".1": 6000 is 1 mile with remainder 720,
				// shown as "1.1".
				if((for_judge)>=528 && (for_judge)<=1056 && distance_2.length()>=1){//英里小数点后保留1位
					distance_2 = ".1";
				}else if((for_judge)>1056 && distance_2.length()>=1){
					// Above 1056, the tenth is truncated (remainder / 528), e.g.
					// 2640 gives ".5".
					distance_2 = "."+(for_judge / 528);
				}else{//小于0.1英里，小数点后显示0
					distance_2 = ".0";
				}
				Log.e(TAG, "distance_1 == "+distance_1);
				Log.e(TAG, "distance_2 == "+distance_2);
				distance = distance_1+distance_2;
				sport_text2.setText(distance+getResources().getString(R.string.mile_or_km));
			}else{
				sport_text2.setText(initiativeDistances+getResources().getString(R.string.ft_or_mi_unit));
			}
		}
		
		sport_text4.setText(initiativeSteps+getResources().getString(R.string.steps));
		useTime.setText(Tools.secondFormat(initiativeTime));
		energy_dissipation_text.setText(initiativeCalories+getResources().getString(R.string.calories));
		
		if(HomeActivity.SingleStepsTargetValue == 0){
			mStepBar.setProgress(0);
		}else if(HomeActivity.SingleStepsTargetValue >= 0){
			stepsPercent = (int) (((float)initiativeSteps/(float)HomeActivity.SingleStepsTargetValue)*100);
			mStepBar.setProgress(stepsPercent);
		}
		
		if(HomeActivity.SingleCaloriesTargetValue == 0){
			mCalBar.setProgress(0);
		}else if(HomeActivity.SingleCaloriesTargetValue >= 0){
			calPercent = (int) (((float)initiativeCalories/(float)HomeActivity.SingleCaloriesTargetValue)*100);
			mCalBar.setProgress(calPercent);
		}
		
		if(HomeActivity.SingleDistanceTargetValue == 0){
			mDistanceBar.setProgress(0);
		}else if(HomeActivity.SingleDistanceTargetValue >=0){
			// Uses the distance after any 3.28 scaling, so outside "CN" the percent is based on
			// feet against the target in miles.
			distancePercent = (int) (((float)initiativeDistances/(float)(HomeActivity.SingleDistanceTargetValue*(HomeActivity.languageFlag.equals("CN") ? 1000 : 5280)))*100);
			mDistanceBar.setProgress(distancePercent);
		}
		
		if(HomeActivity.SingleTimeTargetValue == 0){
			mTimeBar.setProgress(0);
		}else if(HomeActivity.SingleTimeTargetValue >=0){
			timePercent = (int) (((float)initiativeTime/(float)(HomeActivity.SingleTimeTargetValue*60))*100);
			mTimeBar.setProgress(timePercent);
		}
		
		// Runs after every refresh so the icon follows the latest sport_state.
		updateSportState();

	}
	
	private void updateSportState (){
		// 0, 1 and 2 pick the stop, walk and run images; any other value leaves the current image.
		switch(sport_state){
		case 0:
			sportStateImg.setBackgroundResource(R.drawable.record_step_stop);
			break;
		case 1:
			sportStateImg.setBackgroundResource(R.drawable.record_step_walk);
			break;
		case 2:
			sportStateImg.setBackgroundResource(R.drawable.record_step_run);
			break;
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Every event is added to the tracker before the switch, so the velocity read on a move
		// includes that move.
		createVelocityTracker(event);  
        switch (event.getAction()) {  
        case MotionEvent.ACTION_DOWN:  
            xDown = event.getRawX();  
            break;  
        case MotionEvent.ACTION_MOVE:  
            xMove = event.getRawX();  
            // 滑动的距离  
            int distanceX = (int) (xMove - xDown);  
            // 获取瞬时速度  
            int xSpeed = getScrollVelocity();  
            // 当滑动的距离大于我们设定的最小距离且滑动的瞬间速度大于我们设定的速度时，返回到上一个activity  
            if (distanceX > XDISTANCE_MIN && xSpeed > XSPEED_MIN) {  
                finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }  
            break;  
        case MotionEvent.ACTION_UP:  
            // Releases the tracker after each gesture; the next event obtains a fresh one in
            // createVelocityTracker.
            recycleVelocityTracker();  
            break;  
        default:  
            break;  
        }  
        // Consuming every event keeps the MOVE and UP events of the gesture coming to this
        // listener.
        return true;
	}
	
	private void createVelocityTracker(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	}

	/**
	 * 回收VelocityTracker对象
	 */
	private void recycleVelocityTracker() {
		mVelocityTracker.recycle();
		mVelocityTracker = null;
	}

	/**
	 * 获取手指在content界面滑动的速度
	 * 
	 * @return
	 */
	private int getScrollVelocity() {
		// Units of 1000 give pixels per second; the absolute value drops direction, which
		// distanceX already checks.
		mVelocityTracker.computeCurrentVelocity(1000);
		int velocity = (int) mVelocityTracker.getXVelocity();
		return Math.abs(velocity);
	}

	
}
