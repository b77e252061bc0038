/*
 * Hosts the side menu list and switches the main content when an entry is tapped. A tap records
 * the chosen position in the adapter's static field and refreshes the list. It then replaces the
 * fragment in center_frame with a new instance of the matching screen, sets
 * SlidingView.isSlidingView, marks the row pressed and calls showLeft on the hosting HomeActivity.
 * The calories and distance labels are exposed as static fields and are only looked up here, not
 * filled in.
 */
package com.ralletix.blebracelet.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralletix.blebracelet.HomeActivity;
import com.ralletix.blebracelet.R;
import com.ralletix.blebracelet.adapter.LeftFragmentAdapter;

/**
 * @描述 左页项目列表 
 * 
 */

public class LeftFragment extends Fragment{

	private String TAG = "LeftFragment";
	private ListView mListView;
	private LeftFragmentAdapter mAdapter;
	public static TextView mCalories;
	public static TextView mDistance;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(TAG, "onCreateView()");
		View view = inflater.inflate(R.layout.left_fragment, null);
		mCalories = (TextView) view.findViewById(R.id.left_calories_value);
		mDistance = (TextView) view.findViewById(R.id.left_distance_value);
		mListView = (ListView) view.findViewById(R.id.left_list);
		
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.i(TAG, "onActivityCreated()");
		mAdapter = new LeftFragmentAdapter(getActivity());
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(listener);
	}
	/**
	 * Built as a field initializer; mAdapter is assigned in onActivityCreated, which runs before
	 * the list can deliver clicks.
	 */
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View v, int position,
				long arg3) {
			LeftFragmentAdapter.itemPosition = position;//设置当前被选中项的位置
			mAdapter.notifyDataSetChanged();

			FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
			
			// Positions 0 to 6 map to home, statistics, history, sport plan, sleep, alarm and
			// settings; any other position replaces nothing, but the row is still marked and
			// showLeft still runs.
			switch(position){
			case 0:/*首页*/
				Log.i(TAG, "case 0:replace.CenterFragment()");
				CenterFragment mCenterFragment = new CenterFragment();
			    // Every tap creates a new fragment, even when the same entry is selected again.
			    ft.replace(R.id.center_frame, mCenterFragment);//回到首页
			    ft.commit();
			    SlidingView.isSlidingView = true;
				break;
			case 1:/*详情*/
				Log.i(TAG, "case 1:replace.TongjiFragment()");
				StatisticsFragment mTongjiFragment = new StatisticsFragment();
			    ft.replace(R.id.center_frame, mTongjiFragment);//统计数据
			    ft.commit();
			    SlidingView.isSlidingView = true;
				break;
			case 2:/*历史*/
				Log.i(TAG, "case 2:replace.HistoryFragment()");
				HistoryFragment mHistoryFragment = new HistoryFragment();
			    ft.replace(R.id.center_frame, mHistoryFragment);//往日数据
			    ft.commit();
			    SlidingView.isSlidingView = true;
				break;
			case 3:/*运动*/
				Log.i(TAG, "case 3:replace.SportPlanFragment()");
				SportPlanFragment mSportPlanFragment = new SportPlanFragment();
			    ft.replace(R.id.center_frame, mSportPlanFragment);
			    ft.commit();
			    // The sport plan entry is the only one that sets isSlidingView to false.
			    SlidingView.isSlidingView = false;
				break;
			case 4:/*睡眠*/
			    Log.i(TAG, "case 4:replace.SleepFragment()");
			    SleepFragment mSleepFragment = new SleepFragment();
			    ft.replace(R.id.center_frame, mSleepFragment);
			    ft.commit();
			    SlidingView.isSlidingView = true;
				break;
			case 5:/*闹钟*/
			    Log.i(TAG, "case 5:replace.AlarmClockFragment()");
			    AlarmClockFragment mClockFragment = new AlarmClockFragment();
			    ft.replace(R.id.center_frame, mClockFragment);
			    ft.commit();
			    SlidingView.isSlidingView = true;
				break;
			case 6:/*设置*/
				Log.i(TAG, "case 6:replace.SettingFragment()");
				SettingFragment mSettingFragment = new SettingFragment();
			    ft.replace(R.id.center_frame, mSettingFragment);
			    ft.commit();
			    SlidingView.isSlidingView = true;
				break;
				
			}
			v.setPressed(true);//把被点击项设为按下状态
			// The cast throws ClassCastException if the fragment is hosted by any other activity.
			HomeActivity mActivity = (HomeActivity)getActivity();//获取容纳LeftFragment的Activity容器对象
			//收回到居中位置
			mActivity.showLeft();
		}
	};
}
