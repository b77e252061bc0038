/*
 * Shows the statistics of one recorded exercise session chosen by the "item" extra: date, stop,
 * walk and run times and their sum, calories, speed, walk and run distances, the total distance
 * and a three-colour ring of percentages. Every value comes from per-session ArrayLists held as
 * statics in HomeActivity and is read at index size - position - 1, so item 0 is the last entry of
 * each list. When HomeActivity.languageFlag is "CN" distances stay in metres and are shown as km
 * from 1000 up; otherwise they are multiplied by 3.28 into feet and shown as miles from 5280 up.
 * All of this is done once, in onCreate through initView.
 */
package com.ralletix.blebracelet;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralletix.blebracelet.util.CalendarUtil;
import com.ralletix.blebracelet.util.Tools;
import com.ralletix.blebracelet.view.ColorProgressBar;

import java.util.ArrayList;

public class SportStatisticsActivity extends Activity {
	
    private final static String TAG = "SportStatisticsActivity";
	
	private ColorProgressBar mProgressBar; //进度条
	private TextView mText1, mText2, mText3;
	private TextView mWalkTime, mRunTime, mStopTime, mSpeed;

	private TextView walkDistanceText, runDistanceText;  //步行、跑步距离
	private TextView walkDistance;						 //步行
	private TextView runDistance;						 //跑步
	private TextView distanceTotal;                      //总共距离
	private TextView totalTime; 						 //运动总时间
	private TextView mCalories; 						 //消耗热量（kcal）

	private TextView mDate;                              //日期
	  
	private ImageButton mBackBtn; 						 //返回
	private ImageButton mShareBtn;

	private Resources mResources;

	/**
	 * These statics are set in initView to the same list objects HomeActivity holds, not copies,
	 * so they reflect whatever HomeActivity has stored.
	 */
	private static ArrayList runTotalTime;				 //总跑步时间
	private static ArrayList walkTotalTime;				 //总步行时间
	private static ArrayList totalTimeOneTime;			 //单次总时间
	private static ArrayList startDate;					 //开始时间
	private static ArrayList consumedCalories; 			 //消耗热量ArrayList合集
    private static ArrayList stopDistanceOneTime;		 //空闲距离
    private static ArrayList walkDistanceOneTime;		 //步行距离
    private static ArrayList runDistanceOneTime;		 //跑步距离
	/**
	 * Unlike its neighbours this list reference is an instance field, also assigned from
	 * HomeActivity in initView.
	 */
	private ArrayList speedOneTime; 					 //每次速度
	private static ArrayList totalDistances;			 //总距离
	private static ArrayList totalSteps;
    private static ArrayList stopTotalTime;
	/**
	 * Index of the session counted from the end of each list; set from the "item" extra before
	 * initView reads any list.
	 */
	private static int position;
	/**
	 * Day value of the shown session as stored in HomeActivity.sportStartDateOneTime, before
	 * conversion to a date string.
	 */
	public static int sportStartDate;     				 //开始运动日期
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sport_statistics_layout);
		mResources = getResources();
		
		Intent intent = getIntent();
		// getExtras() is read directly, so the launching intent must carry extras; if the "item"
		// key is absent getInt returns 0 and the last session is shown.
		position = intent.getExtras().getInt("item");
				
		Log.i(TAG, "position == "+position);
		
		initView();	
	}
	
	/**
	 * Looks up every view and fills it at once; it must run after setContentView and after
	 * position is set.
	 */
	private void initView() {
		mBackBtn = (ImageButton) findViewById(R.id.sport_tongji_back);
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mDate = (TextView) findViewById(R.id.sport_tongji_date); //日期
		// The date is left unset when HomeActivity has no stored dates.
		if(HomeActivity.sportStartDateOneTime.size() > 0){
			// Example: with 5 stored dates and position 1 this reads index 3, the second-to-last
			// entry.
			sportStartDate = (Integer) HomeActivity.sportStartDateOneTime.get(HomeActivity.sportStartDateOneTime.size() - position -1);  //计算一次运动总时间时开始
			String date = Tools.dayConvertedToDate(String.valueOf(sportStartDate));
			mDate.setText(CalendarUtil.getNowTime(date));
		}
		
		distanceTotal = (TextView) findViewById(R.id.sport_tongji_sport_distance);   //跑步总共距离
		totalTime = (TextView) findViewById(R.id.sport_tongji_time); 				 //运动总共时间
		mCalories = (TextView) findViewById(R.id.sport_tongji_cal);   				 //消耗热量
		mSpeed = (TextView) findViewById(R.id.sport_tongji_speed); 					 //速度

		walkDistance = (TextView) findViewById(R.id.walk_distance_text); 			//步行距离
		runDistance = (TextView) findViewById(R.id.run_distance_text); 			//跑步距离
		
		mProgressBar = (ColorProgressBar) findViewById(R.id.sport_tongji_bar);  	//进度条
		mProgressBar.setColor1(mResources.getColor(R.color.run_text_color));
		mProgressBar.setColor2(mResources.getColor(R.color.walk_text_color));
		mProgressBar.setColor3(mResources.getColor(R.color.stop_text_color));
		mProgressBar.setRoundWidth(30);
		// Placeholder split of 25 and 40 percent; it is replaced by the real run and walk
		// percentages when walk distance data exists.
		mProgressBar.setProgress1(25);
		mProgressBar.setProgress2(40);
		mText1 = (TextView)findViewById(R.id.colorProgressBar_text1);
		mText2 = (TextView)findViewById(R.id.colorProgressBar_text2);
		mText3 = (TextView)findViewById(R.id.colorProgressBar_text3);
		
		mStopTime = (TextView) findViewById(R.id.tongji_stop_time); 				//停止时间
		mWalkTime = (TextView) findViewById(R.id.tongji_walk_time); 				//行走时间
		
		walkDistanceText = (TextView) findViewById(R.id.tongji_walk_distance); 		//步行距离
		mRunTime = (TextView) findViewById(R.id.tongji_run_time); 					//运动时间
		
		runDistanceText = (TextView) findViewById(R.id.tongji_run_distance); 		//跑步距离
		
	    totalDistances = HomeActivity.totalDistancesOneTime;
		consumedCalories = HomeActivity.consumedCaloriesOneTime;
		stopTotalTime = HomeActivity.stopTimeOneTime;
		speedOneTime = HomeActivity.speedOneTime;
		
		/**
		 * 根据总距离、总消耗卡路里、时间划分区域、显示速度
		 * */
		if(consumedCalories.size() > 0){
			int length1 = totalDistances.size();
			
			// Calories are shown exactly as stored, read at the same reversed index as every other
			// list.
			mCalories.setText(String.valueOf(consumedCalories.get(consumedCalories.size()-position-1)));
			int stopTime = 0;
			// Each time list is checked for the index separately, so a list shorter than position
			// + 1 yields 0 and its row shows 00:00:00.
			if(stopTotalTime.size() - position - 1 >= 0){
				stopTime = (Integer) stopTotalTime.get(stopTotalTime.size() - position - 1);
				Log.i(TAG, "stopTime == "+stopTime);
			}
			
			if(stopTime != 0){
				String stopTimeS = Tools.secondTimeFormat2(stopTime);
				mStopTime.setText(stopTimeS);
			}else{
				mStopTime.setText("00:00:00");
			}
			
			// Walk time is held as a long, though the stored entries are cast from Integer.
			walkTotalTime = HomeActivity.walkTimeOneTime;
			long walkTime = 0;
			if(walkTotalTime.size() - position - 1 >= 0){
				walkTime = (Integer) walkTotalTime.get(walkTotalTime.size() - position - 1);
				Log.i(TAG, "walkTime == "+walkTime);
			}

			/**
			 * 转化并显示运动时间
			 * */
			if (walkTime != 0) {
				String walkTimeS = Tools.secondTimeFormat2((int) walkTime);
				mWalkTime.setText(walkTimeS);
			} else {
				mWalkTime.setText("00:00:00");
			}

			runTotalTime = HomeActivity.runTimeOneTime;
			
			int runTime = 0;
			if(runTotalTime.size() - position -1 >= 0){
				runTime = (Integer) runTotalTime.get(runTotalTime.size() - position - 1);
			}
			
			if (runTime != 0) {
				String runTimeS = Tools.secondTimeFormat2(runTime);
				mRunTime.setText(runTimeS);
			} else {
				mRunTime.setText("00:00:00");
			}
			
			// The three parts are seconds; their sum is a long because walkTime is long, so it is
			// cast to int for Tools.secondFormat. Example: 60 + 120 + 30 gives 210 seconds.
			if((int) (stopTime+walkTime+runTime) == 0){
				totalTime.setText("0h0m0s");
			}else{
				totalTime.setText(String.valueOf(Tools.secondFormat((int) (stopTime+walkTime+runTime))));
			}
		
		    // Speed is taken as its string form and cut by split to one decimal without rounding,
		    // so 3.46 is shown as 3.4; both language branches do the same.
		    String speed = String.valueOf(speedOneTime.get(speedOneTime.size() - position -1));
		    
			Log.e(TAG, "speedOneTime.size() == "+speedOneTime.size());
			Log.e(TAG, "position == "+position);
			Log.e(TAG, "(speedOneTime.length - position -1) == "+(speedOneTime.size() - position -1));
			Log.e(TAG, "speedOneTime.get(speedOneTime.size() - position -1) == "+speedOneTime.get(speedOneTime.size() - position -1));
		    Log.e(TAG, "speed == "+speed);
		    
		    if(HomeActivity.languageFlag.equals("CN")){
		    	mSpeed.setText(split(speed,1));			
			}else{
				mSpeed.setText(split(speed,1));			
			}
		}

	    // Each part has two forms: _2 is a float in metres or feet used for the total and the
	    // percentages, _1 an int that the km or mile step below may turn into whole km or miles.
	    stopDistanceOneTime = HomeActivity.stopDistanceOneTime;
	    walkDistanceOneTime = HomeActivity.walkDistanceOneTime;
	    runDistanceOneTime = HomeActivity.runDistanceOneTime;
		int stopDistance_1 = 0;
		int walkDistance_1 = 0;
	    int runDistance_1 = 0;
	    float stopDistance_2 = 0;
	    float walkDistance_2 = 0;
	    float runDistance_2 = 0;
		String stopDistanceS = null;
		String walkDistanceString = null;
		String runDistanceString = null;
		String distance_1 = null;
		String distance_2 = null;
		String distance = null;
		
	    // All distance rows, the total and the ring are filled only when walk distance data
	    // exists; otherwise they keep their layout text and the ring keeps 25 and 40.
	    if(walkDistanceOneTime.size() > 0){
	    	if(HomeActivity.languageFlag.equals("CN")){      //若选择中文，单位为米
	    		if(stopDistanceOneTime.size() - position -1 >= 0){
	    			stopDistance_1 = (Integer)stopDistanceOneTime.get(stopDistanceOneTime.size() - position -1);
		    		stopDistanceS = String.valueOf(stopDistance_1);
		    		stopDistance_2 = stopDistance_1;
	    		}
	    	}else{                                           //若选择英文，单位为英尺
	    		if(stopDistanceOneTime.size() - position -1 >= 0){
	    			// Metres are scaled by 3.28 to feet; the int form then truncates the fraction.
	    			stopDistance_2 = (float) (((Integer)stopDistanceOneTime.get(stopDistanceOneTime.size() - position -1))*3.28);//换成英尺
	    			stopDistance_1 = (int) stopDistance_2;
	    			stopDistanceS = String.valueOf(stopDistance_1);
	    		}
	    	}

	    	if(HomeActivity.languageFlag.equals("CN")){      //若选择中文，单位为米
	    		// Example: 1234 m gives "1" and, since the remainder 234 is at least 100, its
	    		// first digit, so "1.2" km; 1050 m has remainder 50 and gives "1.0". Only the
	    		// tenths digit is kept, with no rounding.
	    		if(stopDistance_1 >= 1000){
		    		distance_1 = String.valueOf(stopDistance_1/1000);
		    		if((stopDistance_1 % 1000) >= 100 && String.valueOf((stopDistance_1 % 1000)).length() >= 1){
		    			distance_2 = "."+String.valueOf((stopDistance_1 % 1000)).substring(0, 1);
			    		distance = distance_1 + distance_2;
		    		}else{
		    			distance_2 = ".0";
		    			distance = distance_1 + distance_2;
		    		}
		    	}
	    	}else{                                           //若选择英文，单位为英里
	    		if(stopDistance_2 >= 5280){
	    			distance_1 = String.valueOf(stopDistance_2/5280);
		    		if((stopDistance_1 % 5280) >= 528 && String.valueOf((stopDistance_1 % 5280)).length() >= 1){
		    			distance_2 = "."+((stopDistance_1 % 5280) / 528);
			    		distance = distance_1 + distance_2;
		    		}else{
		    			distance_2 = ".0";
		    			distance = distance_1 + distance_2;
		    		}
		    	}
	    	}
	    	
	    	if(HomeActivity.languageFlag.equals("CN")){      //若选择中文，单位为米
	    		if(walkDistanceOneTime.size() - position -1 >= 0){
	    			walkDistanceString = String.valueOf((Integer)walkDistanceOneTime.get(walkDistanceOneTime.size() - position -1));
	    			// Values of five or more digits are cut to their first five characters for the
	    			// text, which a whole km replaces below; the count keeps the whole value.
	    			if(walkDistanceString.length()>=5){
	    				walkDistanceString = walkDistanceString.substring(0, 5);
	    			}
	    			walkDistanceText.setText(walkDistanceString);
	    			walkDistance_1 = (Integer)walkDistanceOneTime.get(walkDistanceOneTime.size() - position -1);
	    			walkDistance_2 = walkDistance_1;    			
	    		}
	    	}else{                                           //若选择英文，单位为英尺
	    		if(walkDistanceOneTime.size() - position -1 >= 0){
	    			walkDistance_2 = (float) (((Integer)walkDistanceOneTime.get(walkDistanceOneTime.size() - position -1))*3.28);//换成英尺
	    			walkDistance_1 = (int) walkDistance_2;
	    			walkDistanceString = String.valueOf(walkDistance_1);
	    			if(walkDistanceString.length()>=5){
	    				walkDistanceString = walkDistanceString.substring(0, 5);
	    			}
	    			walkDistanceText.setText(walkDistanceString);
	    			walkDistance_1 = (int) walkDistance_2;
	    		}
	    	}
	    	
	    	if(HomeActivity.languageFlag.equals("CN")){      //若选择中文，单位为米
	    		// Same km formatting as the stop distance; below 1000 m the metre text gets the
	    		// ft_or_mi_unit string appended.
	    		if(walkDistance_1 >= 1000){
	    			distance_1 = String.valueOf(walkDistance_1/1000);
		    		if((walkDistance_1 % 1000) >= 100 && String.valueOf((walkDistance_1 % 1000)).length() >= 1){
		    			distance_2 = "."+String.valueOf((walkDistance_1 % 1000)).substring(0, 1);
			    		distance = distance_1 + distance_2;
		    		}else{
		    			distance_2 = ".0";
		    			distance = distance_1 + distance_2;
		    		}
		    		walkDistanceText.setText(distance+getResources().getString(R.string.mile_or_km));
		    		// walkDistance_1 now holds whole kilometres, at least 1 on this path, so the
		    		// zero check below sees 0 only when no distance was recorded.
		    		walkDistance_1 = (int) Float.parseFloat(distance);
		    	}else{
		    		walkDistanceText.setText(walkDistanceString+getResources().getString(R.string.ft_or_mi_unit));
		    	}
	    	}else{                                           //若选择英文，单位为英里
	    		// The mile test uses the float feet while the remainder uses the int feet; both
	    		// describe the same distance.
	    		if(walkDistance_2 >= 5280){
	    			distance_1 = String.valueOf((int)walkDistance_2/5280);
		    		// Feet are turned into miles with one truncated decimal. In 7920 ft the remainder is
		    		// 2640, a tenth of 528 ft five times over, so "1.5"; no rounding is done.
		    		if((walkDistance_1 % 5280) >= 528 && String.valueOf((walkDistance_1 % 5280)).length() >= 1){
		    			distance_2 = "."+((walkDistance_1 % 5280) / 528);
			    		distance = distance_1 + distance_2;
		    		}else{
		    			distance_2 = ".0";
		    			distance = distance_1 + distance_2;
		    		}
		    		walkDistanceText.setText(distance+getResources().getString(R.string.mile_or_km));
		    		walkDistance_1 = (int) Float.parseFloat(distance);
		    	}else{
		    		walkDistanceText.setText(walkDistanceString+getResources().getString(R.string.ft_or_mi_unit));
		    	}
	    	}
	    
	    	// A zero count turns the walk label into the idle_time string and clears its value,
	    	// replacing any text set above.
	    	if(walkDistance_1 == 0){
	    		walkDistance.setText(getResources().getString(R.string.idle_time));
	    		walkDistanceText.setText("");
	    	}
	    	
	    	if(HomeActivity.languageFlag.equals("CN")){      //若选择中文，单位为米
	    		if(runDistanceOneTime.size() - position -1 >= 0){
	    			runDistanceString = String.valueOf((Integer)runDistanceOneTime.get(runDistanceOneTime.size() - position -1));
	    			if(runDistanceString.length()>=5){
	    				runDistanceString = runDistanceString.substring(0, 5);
	    			}
	    			runDistanceText.setText(runDistanceString);
	    			runDistance_1 = (Integer)runDistanceOneTime.get(runDistanceOneTime.size() - position -1);
	    			runDistance_2 = runDistance_1;
	    		}
	    	}else{                                           //若选择英文，单位为英尺
	    		if(runDistanceOneTime.size() - position -1 >= 0){
	    			runDistance_2 = (float) (((Integer)runDistanceOneTime.get(runDistanceOneTime.size() - position -1))*3.28);//换成英尺
	    			// Unlike the walk branch, the feet value is cast to int directly into the
	    			// string. runDistance_1 keeps the whole value.
	    			runDistanceString = String.valueOf((int)runDistance_2);
	    			if(runDistanceString.length()>=5){
	    				runDistanceString = runDistanceString.substring(0, 5);
	    			}
	    			runDistanceText.setText(runDistanceString);
	    			runDistance_1 = (int) runDistance_2;
	    		}
	    	}
	    	
	    	// Run distance follows the same metre-to-km or foot-to-mile rules as walking.
	    	if(HomeActivity.languageFlag.equals("CN")){      //若选择中文，单位为米
	    		if(runDistance_1 >= 1000){
	    			distance_1 = String.valueOf(runDistance_1/1000);
		    		if((runDistance_1 % 1000) >= 100 && String.valueOf((runDistance_1 % 1000)).length() >= 1){
		    			distance_2 = "."+String.valueOf((runDistance_1 % 1000)).substring(0, 1);
			    		distance = distance_1 + distance_2;
		    		}else{
		    			distance_2 = ".0";
		    			distance = distance_1 + distance_2;
		    		}
		    		runDistanceText.setText(distance+getResources().getString(R.string.mile_or_km));
		    		runDistance_1 = (int) Float.parseFloat(distance);
		    	}else{
		    		runDistanceText.setText(runDistanceString+getResources().getString(R.string.ft_or_mi_unit));
		    	}
	    	}else{                                           //若选择英文，单位为英里
	    		if(runDistance_2 >= 5280){
	    			distance_1 = String.valueOf((int)runDistance_2/5280);
		    		if((runDistance_1 % 5280) >= 528 && String.valueOf((runDistance_1 % 5280)).length() >= 1){
		    			distance_2 = "."+((runDistance_1 % 5280) / 528);
			    		distance = distance_1 + distance_2;
		    		}else{
		    			distance_2 = ".0";
		    			distance = distance_1 + distance_2;
		    		}
		    		runDistanceText.setText(distance+getResources().getString(R.string.mile_or_km));
		    		// runDistance_1 becomes whole miles here, so "1.8" gives 1.
		    		runDistance_1 = (int) Float.parseFloat(distance);
		    	}else{
		    		runDistanceText.setText(runDistanceString+getResources().getString(R.string.ft_or_mi_unit));
		    	}
	    	}
	    	
	    	// Same zero handling as for walking.
	    	if(runDistance_1 == 0){
	    		runDistance.setText(getResources().getString(R.string.idle_time));
	    		runDistanceText.setText("");
	    	}

	    	int totalDistance_1 = 0;
	    	float totalDistance_2 = 0;
	    	// The _1 values may by now be in km or miles, so the total is taken from the _2 values,
	    	// which stay in m or ft and are used for the percentages below.
	    	totalDistance_1 = (int) (walkDistance_2 + runDistance_2);
	    	totalDistance_2 = walkDistance_2 + runDistance_2;

	    	// This unitless value is replaced below in every case.
	    	distanceTotal.setText(String.valueOf(totalDistance_1));

	    	if(HomeActivity.languageFlag.equals("CN")){      //若选择中文，单位为米
	    		// Same km formatting as above; example: 800 m walk plus 450 m run gives 1250 and
	    		// so "1.2" km.
	    		if(totalDistance_1 >= 1000){
	    			distance_1 = String.valueOf(totalDistance_1/1000);
		    		if((totalDistance_1 % 1000) >= 100 && String.valueOf((totalDistance_1 % 1000)).length() >= 1){
		    			distance_2 = "."+String.valueOf((totalDistance_1 % 1000)).substring(0, 1);
			    		distance = distance_1 + distance_2;
		    		}else{
		    			distance_2 = ".0";
		    			distance = distance_1 + distance_2;
		    		}
		    		distanceTotal.setText(distance+getResources().getString(R.string.mile_or_km));
		    	} else {
		    		distanceTotal.setText(String.valueOf(totalDistance_1)+getResources().getString(R.string.ft_or_mi_unit));
		    	}		
	    	}else{                                           //若选择英文，单位为英里
	    		// Example: 10000 ft gives 10000 / 5280 = 1 and remainder 4720, and 4720 / 528 = 8,
	    		// so "1.8".
	    		if(totalDistance_1 >= 5280){
	    			distance_1 = String.valueOf(totalDistance_1/5280);
		    		if((totalDistance_1 % 5280) >= 528 && String.valueOf((totalDistance_1 % 5280)).length() >= 1){
		    			distance_2 = "."+((totalDistance_1 % 5280) / 528);
			    		distance = distance_1 + distance_2;
		    		}else{
		    			distance_2 = ".0";
		    			distance = distance_1 + distance_2;
		    		}
		    		distanceTotal.setText(distance+getResources().getString(R.string.mile_or_km));
		    	}else{
		    		distanceTotal.setText(String.valueOf(totalDistance_1)+getResources().getString(R.string.ft_or_mi_unit));
		    	}
	    	}
	    	
	    	// The shares are of walk plus run only, so the stop share is measured against a total
	    	// that leaves stop out; with a total of 0 the float division gives NaN, which the int
	    	// cast turns into 0.
	    	int stopPercent = (int)(stopDistance_2/totalDistance_2*100);
			int walkPercent = (int)(walkDistance_2/totalDistance_2*100);
			int runPercent =  (int)(runDistance_2/totalDistance_2*100);
			// Progress1 is drawn in the run colour and Progress2 in the walk colour, matching
			// setColor1 and setColor2 above.
			mProgressBar.setProgress1(runPercent);
			mProgressBar.setProgress2(walkPercent);
			
			String stopDistancePercent = String.valueOf(stopPercent);
			if(stopDistanceS != null && stopDistanceS.length()>=5){
				mText1.setText(stopDistancePercent+"%");
			}
			String walkDistancePercent = String.valueOf(walkPercent);
			String runDistancePercent = String.valueOf(runPercent);
			
			// Truncation can leave walk plus run below 100; one point is then added to the walk
			// label, or to run if walk is 0, for the text only. Example: 333 m and 666 m give 33
			// and 66, shown as 34% and 66%.
			if(walkPercent+runPercent<100){
				if(walkPercent>0){
					walkDistancePercent = String.valueOf(walkPercent+1);
				}else if(runPercent>0){
					runDistancePercent = String.valueOf(runPercent+1);
				}
			}
			
			mText1.setText(stopDistancePercent+"%");
			// The stop percentage is set but its label is hidden, so only the walk and run labels
			// show.
			mText1.setVisibility(View.GONE);
			mText2.setText(walkDistancePercent+"%");
			mText3.setText(runDistancePercent+"%");
			
	    }
	}
	
	/**
	 * 保留小数点后n位，小数位不足n位时返回错误提示
	 * */
	private String split(String params, int n) {
		// m counts the characters kept from the dot's index, the dot plus n digits. Example:
		// split("3.456", 1) keeps substring(0, 3), "3.4"; with n = 0 everything from the dot on is
		// dropped.
		int m = n + 1;
		// A value without a dot, such as "12", is returned unchanged.
		if (params != null && params.indexOf(".") != -1) {
			String decimals = params.substring(params.indexOf(".") + 1);
			// With fewer than n decimals a fixed message string is returned in place of the
			// number.
			if (decimals.length() < n) {
				return "传入参数错误！";
			}
			if(m == 1){
				params = params.substring(0, params.indexOf("."));
			}else{
				params = params.substring(0, params.indexOf(".") + m);
			}
		}
		return params;
	}
}
