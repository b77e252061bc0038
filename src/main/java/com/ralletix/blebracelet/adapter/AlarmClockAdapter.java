/*
 * Draws the alarm list from static parallel lists held in HomeActivity (alarmClockList, hourAL,
 * minuteAL, am_pmAL, dayOfWeekFlagAL), where one index across all of them is one alarm. getCount
 * picks up the current list and sizes the rows. getView formats each row's time, AM/PM label and
 * weekday highlights, and wires the row's delete button to a confirmation dialog. Confirming
 * removes that index from every parallel list, deletes the database row, requeries the shared
 * cursor and refreshes the alarm count. deleteAlarm2 does the same removal without a dialog or a
 * list refresh.
 */
package com.ralletix.blebracelet.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralletix.blebracelet.HomeActivity;
import com.ralletix.blebracelet.R;
import com.ralletix.blebracelet.alarm.SetAlarm;
import com.ralletix.blebracelet.alarm.SmartAlarmClock;
import com.ralletix.blebracelet.db.DatabaseHelper;
import com.ralletix.blebracelet.view.AlarmClockFragment;
import com.ralletix.blebracelet.view.SlideSwitch;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class AlarmClockAdapter extends BaseAdapter implements
		View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {

	private static final String TAG = "AlarmClockAdapter";
	
	private LayoutInflater layoutInflator;
	private ArrayList<SmartAlarmClock> alarmClockList;
	/**
	 * Every getView call overwrites these, so after a layout pass they hold the values of the last
	 * row drawn, not of any chosen alarm.
	 */
	public static int hour, minute, am_pm;
	/**
	 * getView replaces this array with the row's own array from dayOfWeekFlagAL. That is a
	 * reference, not a copy, and index 0 drives Sunday through index 6 for Saturday.
	 */
	public static int dayOfWeekEnableFlag[] = new int[7];
	/**
	 * This field is static but is set by the constructor, so the most recently built adapter's
	 * context serves every instance for dialogs and resources.
	 */
	private static Context context;
	private SetAlarm setAlarm = null;
	private DatabaseHelper dbHelper;
	private SlideSwitch ss;
	private Button curDel_btn;

	public static final int UPDATE_SLIDE_SWITCH = 1;

	public AlarmClockAdapter(LayoutInflater li, Context context) {
		this.layoutInflator = li;
		this.context = context;
	}

	@Override
	public int getCount() {
		// getItem and getView read this field, so they depend on getCount having run first to
		// assign it.
		alarmClockList = HomeActivity.alarmClockList;
		Log.i(TAG, "getCount(), alarmClockList.size() == " + alarmClockList.size());
		int count = 0;
		// The row count comes from hourAL, not alarmClockList, so the parallel lists must be the
		// same length. An empty alarmClockList gives 0 rows whatever hourAL holds.
		if (alarmClockList.size() != 0) {
			count = HomeActivity.hourAL.size();
		}
		return count;
	}

	@Override
	public Object getItem(int arg0) {
		Log.e(TAG, "getItem(), arg0 == " + arg0);
		Log.e(TAG, "getItem(), alarmClockList.get(arg0) == " + alarmClockList.get(arg0));
		return alarmClockList.get(arg0);
	}

	@Override
	public long getItemId(int id) {
		Log.e(TAG, "getItemId(), id == " + id);
		return id;
	}

	@Override
	public View getView(final int position,  View view, ViewGroup viewGroup) {

		ViewHolder holder = null;
		Log.i(TAG, "position == " + position);
		// Records the last position the list asked to draw, not the row the user touched.
		AlarmClockFragment.positionOfList = position;
		Log.i(TAG, "AlarmClockFragment.positionOfList == " + AlarmClockFragment.positionOfList);
		if (view == null) {
			Log.i(TAG, "if (view == null), position == " + position);
			view = layoutInflator.inflate(R.layout.alarm_clock_list_item, null);
			holder = new ViewHolder();
			holder.alarmTime = (TextView) view.findViewById(R.id.alarm_time);
			holder.deleteAlarmClock = (ImageButton) view
					.findViewById(R.id.delete_clock_list_item);
			holder.alarmAM_PM = (TextView) view.findViewById(R.id.am_pm_text);
			holder.slideSwitchBtn = (SlideSwitch) view
					.findViewById(R.id.alarm_clock_switch);
			holder.slideSwitchBtn
					.setBackgroundResource(R.drawable.alarm_clock_off_bg);

			holder.sunday = (TextView) view.findViewById(R.id.clock_list_item_sun);
			holder.monday = (TextView) view.findViewById(R.id.clock_list_item_mon);
			holder.tuesday = (TextView) view.findViewById(R.id.clock_list_item_tue);
			holder.wednesday = (TextView) view
					.findViewById(R.id.clock_list_item_wed);
			holder.thursday = (TextView) view.findViewById(R.id.clock_list_item_thu);
			holder.friday = (TextView) view.findViewById(R.id.clock_list_item_fri);
			holder.saturday = (TextView) view.findViewById(R.id.clock_list_item_sat);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		for (int i = 0; i < HomeActivity.hourAL.size(); i++ ) {
		}

		// The time is written only when alarms exist; otherwise a recycled row keeps whatever text
		// it showed before.
		if (alarmClockList.size() != 0) {		
			hour = HomeActivity.hourAL.get(position);				
			minute = HomeActivity.minuteAL.get(position);			
			am_pm = HomeActivity.am_pmAL.get(position);
			
			String hourStr = null;
			// Single digits are padded with a leading zero, so hour 7 and minute 5 become "07:05".
			if (hour < 10) {
				hourStr = "0" + hour;
			} else {
				hourStr = String.valueOf(hour);
			}
			
			String minuteStr = null;
			if (minute < 10) {
				minuteStr = "0" + minute;
			} else {
				minuteStr = String.valueOf(minute);
			}				

			holder.alarmTime.setText(hourStr + ":" + minuteStr);

			// Only 0 and 1 are mapped to a label; any other value leaves the label text unchanged.
			if (am_pm == 0) {
				holder.alarmAM_PM
						.setText(context.getResources()
								.getString(R.string.am));
			} else if (1 == am_pm) {
				holder.alarmAM_PM
						.setText(context.getResources()
								.getString(R.string.pm));
			}
			
		}
		
		dayOfWeekEnableFlag = HomeActivity.dayOfWeekFlagAL.get(position);
		
		// A flag of 1 turns that day's label white at size 15; any other value turns it black.
		if (dayOfWeekEnableFlag[0] == 1) {
			holder.sunday.setTextColor(Color.rgb(255, 255, 255));
			holder.sunday.setTextSize(15);
		} else {
			holder.sunday.setTextColor(context.getResources().getColor(R.color.black));
		}

		if (dayOfWeekEnableFlag[1] == 1) {
			holder.monday.setTextColor(Color.rgb(255, 255, 255));
			holder.monday.setTextSize(15);
		} else {
			holder.monday.setTextColor(context.getResources().getColor(R.color.black));
		}

		if (dayOfWeekEnableFlag[2] == 1) {
			holder.tuesday.setTextColor(Color.rgb(255, 255, 255));
			holder.tuesday.setTextSize(15);
		} else {
			holder.tuesday.setTextColor(context.getResources().getColor(R.color.black));
		}

		if (dayOfWeekEnableFlag[3] == 1) {
			holder.wednesday.setTextColor(Color.rgb(255, 255, 255));
			holder.wednesday.setTextSize(15);
		} else {
			holder.wednesday.setTextColor(context.getResources().getColor(R.color.black));
		}

		if (dayOfWeekEnableFlag[4] == 1) {
			holder.thursday.setTextColor(Color.rgb(255, 255, 255));
			holder.thursday.setTextSize(15);
		} else {
			holder.thursday.setTextColor(context.getResources().getColor(R.color.black));
		}

		if (dayOfWeekEnableFlag[5] == 1) {
			holder.friday.setTextColor(Color.rgb(255, 255, 255));
			holder.friday.setTextSize(15);
		} else {
			holder.friday.setTextColor(context.getResources().getColor(R.color.black));
		}

		if (dayOfWeekEnableFlag[6] == 1) {
			holder.saturday.setTextColor(Color.rgb(255, 255, 255));
			holder.saturday.setTextSize(15);
		} else {
			holder.saturday.setTextColor(context.getResources().getColor(R.color.black));
		}

		// addListener sets an empty click listener on the delete button, and the statement below
		// then replaces it on that same button.
		addListener(view);
		
		// The listener captures this call's position, so a recycled row is rebound to its new
		// index each time it is drawn.
		holder.deleteAlarmClock.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i(TAG, "onClick(), position == " + position);
				deleteAlarm(position);
			}
		});
		return view;
	}

	public void addListener(View convertView) {
		ImageButton deleteAlarmClockButton = (ImageButton) convertView
				.findViewById(R.id.delete_clock_list_item);
		deleteAlarmClockButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});
	}

	/**
	 * Nothing changes unless the user confirms; the cancel button has no listener.
	 */
	public void deleteAlarm(final int position) {	
		new AlertDialog.Builder(context).setTitle(R.string.delete_alarm)
			.setPositiveButton(android.R.string.ok,
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Entries are removed from each parallel list at the same index so the rows
					// stay aligned.
					HomeActivity.alarmClockList.remove(position);
					HomeActivity.hourAL.remove(position);
					HomeActivity.minuteAL.remove(position);
					HomeActivity.am_pmAL.remove(position);
					HomeActivity.dayOfWeekFlagAL.remove(position);
					// The database row is addressed as position + 1, so list index 0 is passed as
					// 1. The count is then re-read from the database rather than decremented.
					HomeActivity.dbh.deleteAlarmClock(position + 1);
					HomeActivity.cursor.requery();
					HomeActivity.alarmClockCounts = AlarmClockFragment.dbHelper.getAlarmClockCounts();
					// This redraws the list, and getCount re-reads the now shorter lists.
					AlarmClockAdapter.this.notifyDataSetChanged();	
				}						

			}).setNegativeButton(android.R.string.cancel, null).show();
	}
	
	/**
	 * Performs the same removal as deleteAlarm, but immediately and without an adapter instance. A
	 * null list or a position at or beyond its size changes nothing, and no list view is told to
	 * redraw.
	 */
	public static void deleteAlarm2(int position) {	
		Log.e(TAG, "22222deleteAlarm2(), position == " + position);
		Log.e(TAG, "22222deleteAlarm2(), HomeActivity.alarmClockList == " + HomeActivity.alarmClockList);
		if (HomeActivity.alarmClockList != null) {
			Log.e(TAG, "22222deleteAlarm2(), HomeActivity.alarmClockList.size() == " + HomeActivity.alarmClockList.size());
			if (HomeActivity.alarmClockList.size() > position) {
				HomeActivity.alarmClockList.remove(position);
				HomeActivity.hourAL.remove(position);
				HomeActivity.minuteAL.remove(position);
				HomeActivity.am_pmAL.remove(position);
				HomeActivity.dayOfWeekFlagAL.remove(position);
				HomeActivity.dbh.deleteAlarmClock(position + 1);
				HomeActivity.cursor.requery();
				HomeActivity.alarmClockCounts = HomeActivity.dbh.getAlarmClockCounts();
			}
		} else {
			Log.i(TAG, "2222deleteAlarm2(), HomeActivity.alarmClockList is null " + HomeActivity.alarmClockList);
		}
		if (HomeActivity.alarmClockList != null) {
			Log.e(TAG, "22222deleteAlarm2(), AlarmClockFragment.alarmClockList.size() == " + HomeActivity.alarmClockList.size());
		}
	}
	
	@Override
	public void onClick(View v) {
		int viewId;
		viewId = v.getId();
		Log.i(TAG, "onClick(), v.getId() == " + v.getId());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.i(TAG, "onItemClick(), position == " + position);
	}

	/**
	 * Stored as the row view's tag, so a recycled row reuses its looked-up child views instead of
	 * finding them again.
	 */
	public static class ViewHolder {
		TextView alarmTime;
		TextView alarmAM_PM;
		SlideSwitch slideSwitchBtn;
		ImageButton deleteAlarmClock;

		TextView sunday;
		TextView monday;
		TextView tuesday;
		TextView wednesday;
		TextView thursday;
		TextView friday;
		TextView saturday;
	}

	

	/**
	 * On UPDATE_SLIDE_SWITCH it redraws the switch held in ss; any other message code is ignored.
	 */
	public Handler photohandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_SLIDE_SWITCH:
				ss.updateView();
				ss.invalidate();
				Log.e(TAG, "update suceessful");
				break;

			default:
				break;
			}
		}

	};

}
