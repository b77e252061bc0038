/*
 * Shows the alarm list screen and, on every resume, rebuilds the alarm data shared through static
 * fields on HomeActivity from the database. onResume empties those lists and the counter, loads
 * each alarm record by id, and fills parallel lists of on/off state, hour, minute, AM/PM and
 * weekday flags before attaching a fresh adapter. The add button and list rows both open SetAlarm;
 * a row tap first stores its hour, minute and position in static fields. The isAddAlarm flag works
 * with a delayed handler message so that showLeft runs after a resume unless the add button was
 * the last action.
 */
package com.ralletix.blebracelet.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ralletix.blebracelet.HomeActivity;
import com.ralletix.blebracelet.R;
import com.ralletix.blebracelet.adapter.AlarmClockAdapter;
import com.ralletix.blebracelet.alarm.SetAlarm;
import com.ralletix.blebracelet.alarm.SmartAlarmClock;
import com.ralletix.blebracelet.db.DatabaseHelper;

import java.util.ArrayList;
import java.util.Map;

/**
 * @描述 智能闹钟界面
 * 
 */

public class AlarmClockFragment extends Fragment implements View.OnClickListener
									,AdapterView.OnItemClickListener{

	private static final String TAG = "AlarmClockFragment";
	private Context mContext;
	private LayoutInflater alarmClockInflater;
	public ImageButton addAlarmClock;
	private AlarmClockAdapter alarmClockAdapter;
	private ListView alarmClockListView;
	/**
	 * Static count of alarms loaded into the HomeActivity lists, compared against the database
	 * count in onResume to decide how many records to load.
	 */
	public static int alarmClockCounts = 0;//闹钟数量
	public static SharedPreferences.Editor PrefersEditor;
	public static SharedPreferences alarmClockPrefers;	//声明一个Preference
	public static final String listSizePrefs = "listSize";//声明Preference的字段
	public static final String repeatMondayPfrs = "repeatMonday";
	public static final String repeatTuesdayPfrs = "repeatTuesday";
	public static final String repeaWednesdayPfrs = "repeatWednesday";
	public static final String repeatThursdayPfrs = "repeatThursday";
	public static final String repeatFridayPfrs = "repeatFriday";
	public static final String repeatSaturdayPfrs = "repeatSaturday";
	public static final String repeatSundayPfrs = "repeatSunday";
	public static DatabaseHelper dbHelper;
	/**
	 * Hour and minute of the row most recently tapped, set in onItemClick before SetAlarm starts.
	 */
	public static int hour,minute;//设置闹钟单前时间
	private static int[] alarmId;
	public static Cursor cursor;
	public static int ii = 1;
	public static int positionOfList = 0;
	/**
	 * Stays -1 until a row is tapped, then holds that row's position.
	 */
	public static int itemPosition = -1;//item的position
	/**
	 * Set true only by the add button and cleared by the handler after the next resume's message.
	 */
	public static boolean isAddAlarm = false;
	private TextView mTitle;
	public ImageButton mButton;
	public static Map<String, Object> map;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(TAG, "onCreateView()");
		mContext = getActivity();
		View view = inflater.inflate(R.layout.alarm_clock_fragment, null);
		mButton = (ImageButton)view.findViewById(R.id.clock_showLeft);
		addAlarmClock = (ImageButton)view.findViewById(R.id.add_alarm_clock);
		addAlarmClock.setOnClickListener(this);
		mTitle = (TextView) view.findViewById(R.id.clock_title);
		alarmClockListView = (ListView) view.findViewById(R.id.alarm_clock_list);
		// Kept so onResume can pass it to a new adapter on every resume.
		alarmClockInflater = inflater;
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.i(TAG, "onActivityCreated()");
		mContext = getActivity();
		// The static dbHelper is created here, and onResume depends on it; the fragment lifecycle
		// runs onActivityCreated before onResume.
		dbHelper = new DatabaseHelper(mContext);
		HomeActivity.alarmClockList = new ArrayList<SmartAlarmClock>();
		HomeActivity.OnOffAL = new ArrayList<Boolean>();
    	HomeActivity.hourAL = new ArrayList<Integer>();
    	HomeActivity.am_pmAL = new ArrayList<Integer>();
    	HomeActivity.minuteAL = new ArrayList<Integer>() ;
    	HomeActivity.dayOfWeekFlagAL = new ArrayList<int[]>(); 
		alarmClockCounts = 0;
		mButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				HomeActivity.homeActivity.showLeft();
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		Log.i(TAG, "onResume()");

		// Each resume starts from empty lists and a zero count, so the loading below rebuilds them
		// instead of appending to the previous contents.
		CenterFragment.selectedAlarm = -1;
		HomeActivity.alarmClockList = new ArrayList<SmartAlarmClock>();
		HomeActivity.OnOffAL = new ArrayList<Boolean>();
    	HomeActivity.hourAL = new ArrayList<Integer>();
    	HomeActivity.minuteAL = new ArrayList<Integer>();
    	HomeActivity.am_pmAL = new ArrayList<Integer>();
    	HomeActivity.dayOfWeekFlagAL = new ArrayList<int[]>(); 
		alarmClockCounts = 0;
		SlideSwitch.position = 0;
		
    	//获得数据库中的所有闹钟ID
		alarmId = dbHelper.getAlarmClockId();
		int[] realID = dbHelper.getAlarmRealID();
		cursor = dbHelper.select();
		for(int i = 0;i<alarmId.length;i++){
		}
		for(int i = 0;i<realID.length;i++){
		}
		for(int i = 0;i < dbHelper.getAlarmClockCounts(); i++){
			dbHelper.getAlarmClockCounts();
		}
		Log.e(TAG, "onResume(), 11111alarmClockCounts == "+AlarmClockFragment.alarmClockCounts);
		//数据库中有闹钟，而当前list里面没有闹钟时
		if(AlarmClockFragment.alarmClockCounts == 0 && dbHelper.getAlarmClockCounts() >= 1){
		    AlarmClockFragment.alarmClockCounts = dbHelper.getAlarmClockCounts();
		    
		    for(int i=0;i<AlarmClockFragment.alarmClockCounts;i++){
		    	
		    	new SmartAlarmClock(i);
				// Records are fetched by ids 1 through count, so loop index i maps to id i+1; with
				// 3 alarms it reads ids 1, 2 and 3.
				SmartAlarmClock mClock = dbHelper.selectAlarmClockById(i+1);
				HomeActivity.alarmClockList.add(mClock);
				
				if(HomeActivity.alarmClockList != null && HomeActivity.hourAL != null 
						&& HomeActivity.alarmClockList.size() > 0){
					// Each field of the loaded alarm is appended to its own list, so index i in
					// every list describes alarmClockList.get(i).
					HomeActivity.OnOffAL.add(HomeActivity.alarmClockList.get(i).clockEnable);
					HomeActivity.hourAL.add(HomeActivity.alarmClockList.get(i).getHour());
					HomeActivity.minuteAL.add(HomeActivity.alarmClockList.get(i).getMinute());
					HomeActivity.am_pmAL.add(HomeActivity.alarmClockList.get(i).getAM_PM());
					HomeActivity.dayOfWeekFlagAL.add(HomeActivity.alarmClockList.get(i).dayOfWeekEnableFlag);
				}
				
		    }
		    
		}
		//数据库中有闹钟，而当前list里面有X个闹钟时
		else if(AlarmClockFragment.alarmClockCounts >= 1 && AlarmClockFragment.alarmClockCounts < dbHelper.getAlarmClockCounts()){
			
			// Loads only the rows not yet in the list: with 2 listed and 5 in the database, counts
			// is 3 and ids 5-(3-0-1)=3, 4 and 5 are fetched.
			int counts = dbHelper.getAlarmClockCounts() - AlarmClockFragment.alarmClockCounts;
			AlarmClockFragment.alarmClockCounts = dbHelper.getAlarmClockCounts();
			
			for(int j=0;j<counts;j++){
				new SmartAlarmClock(AlarmClockFragment.alarmClockCounts);
				
				SmartAlarmClock mClock = dbHelper.selectAlarmClockById(AlarmClockFragment.alarmClockCounts-(counts-j-1));
				HomeActivity.alarmClockList.add(mClock);
			}
			if(alarmClockCounts-1 < HomeActivity.alarmClockList.size()){
				HomeActivity.OnOffAL.add(HomeActivity.alarmClockList.get(counts).clockEnable);
		    	HomeActivity.hourAL.add(HomeActivity.alarmClockList.get(alarmClockCounts-1).getHour());
		    	HomeActivity.minuteAL.add(HomeActivity.alarmClockList.get(alarmClockCounts-1).getMinute());
		    	HomeActivity.am_pmAL.add(HomeActivity.alarmClockList.get(counts).getAM_PM());
		    	HomeActivity.dayOfWeekFlagAL.add(HomeActivity.alarmClockList.get(alarmClockCounts-1).dayOfWeekEnableFlag);
		    }
		}

		alarmClockListView.setOnItemClickListener(this);
		alarmClockAdapter = new AlarmClockAdapter(alarmClockInflater,mContext);
		alarmClockListView.setAdapter(alarmClockAdapter);
		
		// The 20 ms delay lets the ShowLeftFragment message be handled after onResume returns.
		alarmHandler.sendEmptyMessageDelayed(ShowLeftFragment, 20);
	}
	public static final int SetListView = 0;
	public static final int ShowLeftFragment = 1;//未在添加闹钟时，收回左页
	/**
	 * The no-argument Handler is bound to the looper of the thread that constructs the fragment.
	 */
	Handler alarmHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ShowLeftFragment:
				Log.e(TAG, "ShowLeftFragment,isAddAlarm == "+isAddAlarm);
				if(!isAddAlarm){
					HomeActivity.homeActivity.showLeft();
				}
				// Clearing here means a later resume, such as returning from editing a row, calls
				// showLeft again.
				isAddAlarm = false;
				break;
			}
			
		}
		
	};
	@Override
	public void onPause() {
		super.onPause();
		Log.i(TAG, "onPause()");
	}
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_alarm_clock:
			// Set before SetAlarm starts, so the resume that follows its return skips showLeft.
			isAddAlarm = true;
			startActivity(new Intent(mContext,SetAlarm.class));
			break;

		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		isAddAlarm = false;
		// Reads the lists at the row position, so that position must be a valid index into hourAL
		// and minuteAL.
		hour = HomeActivity.hourAL.get(position);//当前项的hour
		minute = HomeActivity.minuteAL.get(position);//当前项的minute
		Intent intent = new Intent(mContext, SetAlarm.class);//闹钟编辑页
		itemPosition = position;
		// SetAlarm receives the row position under the key CenterFragment.alarmPosition, and the
		// same value is kept in itemPosition.
		intent.putExtra(CenterFragment.alarmPosition, position);//传入被选中闹钟的位置
		mContext.startActivity(intent);
	}
	
}
