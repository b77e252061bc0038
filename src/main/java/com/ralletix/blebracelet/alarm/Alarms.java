package com.ralletix.blebracelet.alarm;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

/**
 * Keeps alarms in a private preferences file, by id. It schedules nothing; SetAlarm sets its own
 * PendingIntent.
 */
public class Alarms {

	private static final String PREFERENCES = "Alarms";
	private static final String NEXT_ID = "next_id";
	private static final String SNOOZE_ID = "snooze_id";
	private static final String SNOOZE_TIME = "snooze_time";

	/**
	 * getAlarm is handed only a ContentResolver, so the store is reached through the application
	 * context that the other calls leave here. Until one of them has run in this process,
	 * getAlarm finds nothing.
	 */
	private static Context sContext;

	/**
	 * Every call refreshes sContext. Keeping the application context means no activity is held.
	 */
	private static SharedPreferences getPrefs(Context context) {
		sContext = context.getApplicationContext();
		return sContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	/**
	 * Stores a new alarm and gives it its id.
	 * @return the time the alarm next falls due
	 */
	public static long addAlarm(Context context, Alarm alarm) {
		SharedPreferences prefs = getPrefs(context);
		// Ids start at 1 and only grow, so an id is never reused after deleteAlarm.
		alarm.id = prefs.getInt(NEXT_ID, 1);
		// The next id is committed before the alarm is stored, so a later add gets a fresh id even
		// if storing this one fails.
		prefs.edit().putInt(NEXT_ID, alarm.id + 1).commit();
		return setAlarm(context, alarm);
	}

	/**
	 * Stores the alarm under its id, replacing what was there.
	 * @return the time the alarm next falls due
	 */
	public static long setAlarm(Context context, Alarm alarm) {
		getPrefs(context).edit()
				.putInt("hour_" + alarm.id, alarm.hour)
				.putInt("minutes_" + alarm.id, alarm.minutes)
				.putInt("days_" + alarm.id, alarm.daysOfWeek.getCoded())
				.commit();
		// The time is only computed and returned; nothing is scheduled here.
		return calculateAlarm(alarm.hour, alarm.minutes, alarm.daysOfWeek)
				.getTimeInMillis();
	}

	public static void deleteAlarm(Context context, int alarmId) {
		getPrefs(context).edit().remove("hour_" + alarmId)
				.remove("minutes_" + alarmId).remove("days_" + alarmId)
				.commit();
	}

	/**
	 * @return the alarm stored under alarmId, or null
	 */
	public static Alarm getAlarm(ContentResolver contentResolver, int alarmId) {
		if (sContext == null) {
			return null;
		}
		SharedPreferences prefs = getPrefs(sContext);
		// The hour key stands for the whole alarm; deleteAlarm removes all three keys together.
		if (!prefs.contains("hour_" + alarmId)) {
			return null;
		}
		Alarm alarm = new Alarm();
		alarm.id = alarmId;
		alarm.hour = prefs.getInt("hour_" + alarmId, 0);
		alarm.minutes = prefs.getInt("minutes_" + alarmId, 0);
		alarm.daysOfWeek = new Alarm.DaysOfWeek(prefs.getInt("days_" + alarmId, 0));
		return alarm;
	}

	/**
	 * The next moment at hour:minute from now on one of the repeat days; with no repeat day,
	 * today's or else tomorrow's.
	 */
	static Calendar calculateAlarm(int hour, int minute, Alarm.DaysOfWeek daysOfWeek) {
		// Example: at 08:30, an alarm for 07:00 with no days gives tomorrow at 07:00. If tomorrow
		// is Tuesday and only Friday is set, it gives Friday at 07:00.
		Calendar c = Calendar.getInstance();
		long now = c.getTimeInMillis();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// A time equal to now counts as past and moves to the next day.
		if (c.getTimeInMillis() <= now) {
			c.add(Calendar.DAY_OF_YEAR, 1);
		}
		// Days are counted from the day c has already moved to, not from today. With no day set
		// this is -1 and c stays put.
		int addDays = daysOfWeek.getNextAlarm(c);
		if (addDays > 0) {
			c.add(Calendar.DAY_OF_YEAR, addDays);
		}
		return c;
	}

	/**
	 * Remembers the snoozed alarm and when it rings again; an id of -1 clears it.
	 */
	public static void saveSnoozeAlert(Context context, int id, long time) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		// -1 is the id a never-stored Alarm carries.
		if (id == -1) {
			editor.remove(SNOOZE_ID).remove(SNOOZE_TIME);
		} else {
			editor.putInt(SNOOZE_ID, id).putLong(SNOOZE_TIME, time);
		}
		editor.commit();
	}
}
