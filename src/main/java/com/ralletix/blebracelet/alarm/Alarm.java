package com.ralletix.blebracelet.alarm;

import java.util.Calendar;

/**
 * One alarm as SetAlarm edits it. A new Alarm has id -1, the current hour and minute and no
 * repeat days.
 */
public class Alarm {

	public int id;
	public boolean enabled;
	public int hour;
	public int minutes;
	public DaysOfWeek daysOfWeek;

	public Alarm() {
		// -1 marks an alarm that is not yet stored; Alarms.addAlarm replaces it with the real id.
		id = -1;
		Calendar c = Calendar.getInstance();
		hour = c.get(Calendar.HOUR_OF_DAY);
		minutes = c.get(Calendar.MINUTE);
		daysOfWeek = new DaysOfWeek(0);
	}

	/**
	 * Repeat days as a bit set: bit 0 is Monday through bit 6 Sunday.
	 */
	static class DaysOfWeek {

		private int mDays;

		DaysOfWeek(int days) {
			mDays = days;
		}

		public void set(int day, boolean set) {
			if (set) {
				// day runs 0 (Monday) to 6 (Sunday). For example, set(2, true) sets bit 2,
				// Wednesday.
				mDays |= (1 << day);
			} else {
				mDays &= ~(1 << day);
			}
		}

		public void set(DaysOfWeek dow) {
			mDays = dow.mDays;
		}

		public int getCoded() {
			return mDays;
		}

		/**
		 * Days from c to the next set day, 0 when c's own day is set, -1 when no day is set.
		 */
		public int getNextAlarm(Calendar c) {
			if (mDays == 0) {
				return -1;
			}
			// Calendar counts Sunday as 1, so Monday (2) becomes bit 0.
			int today = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
			int dayCount = 0;
			// Only bits 0..6 are tested, so one of them must be set for this loop to end. When one
			// is, it ends within 7 steps.
			while ((mDays & (1 << ((today + dayCount) % 7))) == 0) {
				dayCount++;
			}
			return dayCount;
		}
	}
}
