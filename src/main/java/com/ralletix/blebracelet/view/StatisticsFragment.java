/*
 * Shows recorded exercise sessions as a newest-first list, reading parallel lists held in static
 * fields of HomeActivity: start date, start minutes, end time, walk, run and stop time. The
 * adapter re-reads those references on every getCount, and the handler sets the adapter again on
 * each onResume, so the rows are rebuilt from current data. Each row turns one session into a day,
 * a time range, a total distance and icons for stop, walk and run. Tapping a row opens
 * SportStatisticsActivity with its position; tapping the header texts opens
 * InitiativeRecordStepActivity only when HomeActivity.data14Byte is 3.
 */
package com.ralletix.blebracelet.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralletix.blebracelet.HomeActivity;
import com.ralletix.blebracelet.InitiativeRecordStepActivity;
import com.ralletix.blebracelet.R;
import com.ralletix.blebracelet.SportStatisticsActivity;
import com.ralletix.blebracelet.util.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StatisticsFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private static final String TAG = "StatisticsFragment";
	private Context mContext;
	private TextView mTitle;
	public ImageButton mButton;
	private LinearLayout mLinearLayout;
	private BottomScrollView mScrollView;
	private TextView dayText;
	private TextView yearMonthText;

	/**
	 * True between onResume and onDestroy; being static, it reflects the most recent fragment
	 * instance.
	 */
	public static boolean isOnCreateStatisticsFragment = false; // init false
	/**
	 * These views are static, so each onCreateView overwrites them with the newly inflated ones.
	 */
	public static TextView startSportTimeText1; // text show start

	public static ListView listview;
	private List<Map<String, Object>> data;
	public static TextView sportTimeText; // show total time
	public static TextView sportStateText;
	public static TextView totalDistancesText;
	private int itemPosition;
	public static int sportStartDay;
	private static int sportEndTime = 0;

	/**
	 * These point at HomeActivity's lists rather than holding copies, and are reassigned in
	 * onActivityCreated and getCount.
	 */
	public static ArrayList startDateOneTime;
	private static ArrayList startTimeOneTime;
	private static ArrayList walkDistanceOneTime;
	private static ArrayList runDistanceOneTime;
	private static ArrayList endTimeOneTime;
	private static ArrayList totalDistances;
	private static ArrayList stopTotalTime;

	/**
	 * Static running value: set per row in getView, and kept from the previous row when the walk
	 * list is empty.
	 */
	private static int distanceTotalOneTime = 0;

	public final static int ShowListView = 1;

	public static StatisticsListAdapter statisticsListAdapter;

	public static int listSize = 0;

	public StatisticsFragment() {

	}

	/**
	 * Setting the adapter again makes the ListView call getCount and rebuild every row from the
	 * current HomeActivity lists.
	 */
	Handler tongjiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ShowListView:
				listview.setAdapter(statisticsListAdapter);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(TAG, "onCreateView()");
		// Inflated without a parent, so no container applies the root element's layout params.
		View mView = inflater.inflate(R.layout.statistics_fragment, null);
		mButton = (ImageButton) mView.findViewById(R.id.tongji_showLeft);
		yearMonthText = (TextView) mView.findViewById(R.id.tongji_first_item_month_text); 
		dayText = (TextView) mView.findViewById(R.id.tongji_first_item_day_text);
		startSportTimeText1 = (TextView) mView
				.findViewById(R.id.tongji_first_item_time_text);
		sportStateText = (TextView) mView
				.findViewById(R.id.tongji_first_item_sporting_text);
		listview = (ListView) mView.findViewById(R.id.tongji_list);
		// The adapter must exist before onActivityCreated, which reads its count.
		statisticsListAdapter = new StatisticsListAdapter();
		sportStateText.setText(getResources().getString(R.string.current_status));
		listview.setAdapter(statisticsListAdapter);
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext = getActivity();
		
		startDateOneTime = new ArrayList();
		// The new list created on the line above is dropped at once; the field ends up referring
		// to HomeActivity's list.
		startDateOneTime = HomeActivity.sportStartDateOneTime;
		startTimeOneTime = HomeActivity.startTimeMinutesOneTime;
		walkDistanceOneTime = HomeActivity.walkDistanceOneTime;
		runDistanceOneTime = HomeActivity.runDistanceOneTime;
		endTimeOneTime = HomeActivity.endTimeOneTime;
		totalDistances = HomeActivity.totalDistancesOneTime;
		
		// Pads a single-digit month with a leading zero, as decided by HomeActivity.monthOfYear.
		if(HomeActivity.monthOfYear < 10) {
			yearMonthText.setText("0"+HomeActivity.thisMonth);
		} else {
			yearMonthText.setText(String.valueOf(HomeActivity.thisMonth));
		}
		
		dayText.setText(HomeActivity.todayDayOfMonth);
		startSportTimeText1.setText(HomeActivity.sportStartTime);

		// getCount also refreshes the adapter's list references as a side effect.
		listSize = statisticsListAdapter.getCount();

		sportStateText.setOnClickListener(this);
		startSportTimeText1.setOnClickListener(this);
		listview.setOnItemClickListener(this);

		mButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HomeActivity mActivity = (HomeActivity) getActivity();
				mActivity.showLeft();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		isOnCreateStatisticsFragment = true;
		// Posts ShowListView so the handler resets the adapter each time the fragment resumes.
		tongjiHandler.sendEmptyMessageAtTime(ShowListView, 100);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		isOnCreateStatisticsFragment = false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			itemPosition = position;
			Intent intent = new Intent(mContext, SportStatisticsActivity.class);

			// The position is the display index, newest first, not the index into HomeActivity's
			// lists.
			intent.putExtra("item", position);
			mContext.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		if (HomeActivity.data14Byte == 3) {
			Intent intent = new Intent(mContext, InitiativeRecordStepActivity.class);
			mContext.startActivity(intent);
		}
	}

	/* This is the data adapter class */
	public class StatisticsListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public StatisticsListAdapter() {
			Log.i(TAG, "TongjiListAdapter()");
		}

		@Override
		public int getCount() { // refreshes the lists from HomeActivity; one entry per recorded start time
			startDateOneTime = HomeActivity.sportStartDateOneTime;
			endTimeOneTime = HomeActivity.endTimeOneTime;
			walkDistanceOneTime = HomeActivity.walkDistanceOneTime;
			runDistanceOneTime = HomeActivity.runDistanceOneTime;
			startTimeOneTime = HomeActivity.startTimeMinutesOneTime;
			totalDistances = HomeActivity.totalDistancesOneTime;
			
			// The row count follows startTimeOneTime alone; other lists may be shorter, which is
			// why getView checks each index before reading.
			return startTimeOneTime.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// New rows inflate and cache their child views in a ViewHolder tag; recycled rows
			// reuse it, so any field not set below keeps its previous row's value.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.statistics_fragment_item, null);
				holder.dateText = (TextView) convertView
						.findViewById(R.id.tongji_item_month_text);
				holder.day_text = (TextView) convertView
						.findViewById(R.id.tongji_item_day_text);
				holder.timeText = (TextView) convertView
						.findViewById(R.id.tongji_item_time_text);
				holder.distancesText = (TextView) convertView
						.findViewById(R.id.total_distances_tongji_item);
				holder.stopSportImage = (ImageView) convertView
						.findViewById(R.id.tongji_item_stop_img);
				holder.walkSportImage = (ImageView) convertView
						.findViewById(R.id.tongji_item_walk_img);
				holder.runSportImage = (ImageView) convertView
						.findViewById(R.id.tongji_item_run_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Lists are stored oldest first; rows show newest first
				String day; 
				if(startDateOneTime.size() > 0) {
					// Example: with three sessions, position 0 reads index 2, the newest, and
					// position 2 reads index 0.
					sportStartDay = (int) startDateOneTime.get(startDateOneTime.size()-position-1);
					day = Tools.formatDayOfMonth(String.valueOf(sportStartDay));
					holder.day_text.setText(day);
				}
				
				String timeStrs = "00:00";
				String timeStrs2 = "00:00";
				if(startTimeOneTime.size() > 0 && startTimeOneTime.size()-position-1 >= 0) {
					// Start times are stored in minutes and are multiplied by 60 into seconds
					// before formatting.
					timeStrs = Tools.secondFormat_12HoursFormat(((int) startTimeOneTime.get(startTimeOneTime.size()-position-1))*60+58, mContext);
				}
				// The time range is set only when the end-time list has entries; otherwise a
				// recycled row keeps its old text.
				if(endTimeOneTime.size() > 0) {
					if(endTimeOneTime.size()-position-1 >= 0){
						sportEndTime = (int) endTimeOneTime.get(endTimeOneTime.size()-position-1);
						timeStrs2 = Tools.secondFormat_12HoursFormat(sportEndTime+53, mContext);
					}
					if(timeStrs.equals("")){ 
						timeStrs= "00:00" + mContext.getResources().getString(R.string.am);
					}
					holder.timeText.setText(timeStrs
							+ " - " + timeStrs2);
				}
				
				stopTotalTime = HomeActivity.stopTimeOneTime;
				int stopInt = 0;
				// Missing stop entries count as 0; any positive stop time chooses the stop icon.
				if(stopTotalTime.size() > 0 && stopTotalTime.size()-position-1 >= 0) {
					stopInt =  (int) stopTotalTime.get(stopTotalTime.size()-position-1);
				}
				if (stopInt > 0) {
					Tools.secondTimeFormat2(stopInt);
					holder.stopSportImage
							.setBackgroundResource(R.drawable.statistics_stop);
				} else { // no stop during this exercise
					holder.stopSportImage
							.setBackgroundResource(R.drawable.statistics_not_stop);
				}
				
				int walkUnit = 0;
				int runUnit = 0;
				
				// CN keeps meters; other languages convert each part to feet with ×3.28 and
				// truncate, e.g. a 1000 m walk becomes 3280 ft.
				if(HomeActivity.languageFlag.equals("CN")) {
					if (walkDistanceOneTime.size() > 0) {
						if(walkDistanceOneTime.size()-position-1 >= 0){
							walkUnit = (int) walkDistanceOneTime.get(walkDistanceOneTime.size()-position-1);
						}
						if(runDistanceOneTime.size()-position-1 >= 0){
							runUnit = (int) runDistanceOneTime.get(runDistanceOneTime.size()-position-1);
						}
						
						distanceTotalOneTime = walkUnit + runUnit;
					}
				} else {
					if (walkDistanceOneTime.size() > 0) {
						// meters to feet
						if(walkDistanceOneTime.size()-position-1 >= 0){
							walkUnit = (int) (((int) walkDistanceOneTime.get(walkDistanceOneTime.size()-position-1))*3.28);
						}
						if(runDistanceOneTime.size()-position-1 >= 0){
							runUnit = (int) (((int) runDistanceOneTime.get(runDistanceOneTime.size()-position-1))*3.28);
						}
						
						distanceTotalOneTime = walkUnit + runUnit;
					}
				}
				
				if (HomeActivity.languageFlag.equals("CN")) {
					// Example: 2345 m gives "2" plus the first digit of "345", shown as "2.3";
					// 2045 m has remainder 45, below 100, so it shows "2.0". Below 1000 the raw
					// meters are shown.
					if(distanceTotalOneTime >= 1000){
						int distance = distanceTotalOneTime;
						String decimal1 = String.valueOf(distance/1000);
						String decimal2 = String.valueOf(distance%1000);
						if((distance%1000 >= 100) && (decimal2.length()>=1)) {
							decimal2 = ("." + decimal2.substring(0,1));
						} else {
							decimal2 = ".0";
						}
						String temp = decimal1 + decimal2;
						holder.distancesText.setText(temp
										+ getResources().getString(R.string.mile_or_km));
					} else {
						holder.distancesText
								.setText(distanceTotalOneTime
										+ getResources().getString(R.string.ft_or_mi_unit));
					}
				} else {
					// Example: 7920 ft is 1 whole mile plus 2640×10/5280 = 5 tenths, shown as
					// "1.5"; remainders under 528 ft give ".0". Below 5280 the raw feet are shown.
					if(distanceTotalOneTime >= 5280){
						int distance = distanceTotalOneTime;
						String decimal1 = String.valueOf(distance/5280);
						String decimal2 = String.valueOf(distance%5280 * 10 / 5280);
						if((distance%5280 >= 528) && (decimal2.length()>=1)) {
							decimal2 = ("." + decimal2.substring(0,1));
						} else {
							decimal2 = ".0";
						}
						String temp = decimal1 + decimal2; 
							holder.distancesText.setText(temp
										+ getResources().getString(R.string.mile_or_km));
						} else {
							holder.distancesText.setText(distanceTotalOneTime
										+ getResources().getString(R.string.ft_or_mi_unit));
						}
				}

				// The icons use the converted parts, so a zero or missing entry shows the "not"
				// icon.
				if (walkUnit == 0) { // Here 0 stands for no exercise
					holder.walkSportImage
							.setBackgroundResource(R.drawable.statistics_not_walk);
				}
				if (walkUnit > 0) {
					holder.walkSportImage.setBackgroundResource(R.drawable.statistics_walk);
				}
				if (runUnit == 0) {
					holder.runSportImage.setBackgroundResource(R.drawable.statistics_not_run);
				}
				if (runUnit > 0) {
					holder.runSportImage.setBackgroundResource(R.drawable.statistics_run);
				}

			return convertView;
		}

		/**
		 * Holds the row's child views so findViewById runs only when a row is first inflated.
		 */
		public final class ViewHolder {
			public TextView dateText;
			public TextView day_text;
			public TextView timeText;
			public TextView distancesText;
			public ImageView stopSportImage;
			public ImageView walkSportImage;
			public ImageView runSportImage;
		}

	}

}
