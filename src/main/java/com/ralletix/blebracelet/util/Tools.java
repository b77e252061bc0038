package com.ralletix.blebracelet.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Environment;

import com.ralletix.blebracelet.R;

/**
 * Formatting helpers. A date is an int yyDDD (two-digit year * 1000 + day of year), as
 * BLEService.writeTimeValue sets the bracelet's clock: 2015-05-03 is 15123.
 */
public class Tools {

	/** seconds to "1h2m5s", the form of the "0h0m0s" zero text */
	public static String secondFormat(int s) {
		// Example: 3725 gives "1h2m5s". There is no zero padding and hours are not capped.
		return s / 3600 + "h" + s / 60 % 60 + "m" + s % 60 + "s";
	}

	/** seconds of day (the end of a session) to a clock time "HH:mm:ss" */
	public static String secondTimeFormat1(int s) {
		// Wraps past midnight: 90000 gives "01:00:00".
		return secondTimeFormat2(s % (24 * 3600));
	}

	/** a duration in seconds to "HH:mm:ss" */
	public static String secondTimeFormat2(int s) {
		// Hours are not wrapped here: 90000 gives "25:00:00".
		return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
	}

	/** seconds of day to "hh:mm" + am/pm */
	public static String secondFormat_12HoursFormat(int secondOfDay, Context context) {
		int hour = secondOfDay / 3600 % 24;
		// Hours 0 and 12 both show as 12. For example, 0 gives "12:00" + am, 43200 gives "12:00" +
		// pm, and 49500 gives "01:45" + pm.
		return String.format(Locale.US, "%02d:%02d", hour % 12 == 0 ? 12 : hour % 12, secondOfDay / 60 % 60)
				+ context.getString(hour < 12 ? R.string.am : R.string.pm);
	}

	/** minutes of day to "hh:mm" + am/pm; type is 1 (a clock time), the only kind with am/pm */
	public static String minuteFormat_12_hour_format(int minuteOfDay, int type, Context context) {
		return secondFormat_12HoursFormat(minuteOfDay * 60, context);
	}

	/** minutes to "HH:mm": type 1 a clock time (minutes of day), type 2 a duration */
	public static String minuteFormatHHmm(int minutes, int type) {
		if (type == 1) {
			// Example: 1500 with type 1 gives "01:00"; with type 2 it gives "25:00".
			minutes = minutes % (24 * 60);
		}
		return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
	}

	private static Calendar yyDDDToCalendar(String yyDDD) {
		int days = Integer.parseInt(yyDDD);
		Calendar c = Calendar.getInstance();
		// clear() zeroes every field, so the result is midnight of the day named by the year and
		// day of year alone.
		c.clear();
		// The two-digit year is read as 20yy: "9005" is day 5 of 2009.
		c.set(Calendar.YEAR, 2000 + days / 1000);
		c.set(Calendar.DAY_OF_YEAR, days % 1000);
		return c;
	}

	/** yyDDD to the day of month */
	public static String formatDayOfMonth(String yyDDD) {
		return String.valueOf(yyDDDToCalendar(yyDDD).get(Calendar.DAY_OF_MONTH));
	}

	/** yyDDD to "yyyy-MM-dd" */
	public static String dayConvertedToDate(String yyDDD) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(yyDDDToCalendar(yyDDD).getTime());
	}

	/** "yyyy-MM-dd" to yyDDD */
	public static String formatDaysOfYear(String date) {
		String[] ymd = date.split("-");
		Calendar c = new GregorianCalendar(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
		// This is the same key CalendarUtil builds, so the two convert to and from each other.
		return String.valueOf(c.get(Calendar.YEAR) % 100 * 1000 + c.get(Calendar.DAY_OF_YEAR));
	}

	/** yyDDD and minutes of day to "yyyy-MM-dd HH:mm" */
	public static String formatDateTime(int yyDDD, int minuteOfDay) {
		return dayConvertedToDate(String.valueOf(yyDDD)) + " " + minuteFormatHHmm(minuteOfDay, 1);
	}

	/** a record's sport_start_date (yyDDD) to "yyyy-MM-dd" */
	public static String dateFormat(long yyDDD) {
		return dayConvertedToDate(String.valueOf(yyDDD));
	}

	public static float meterToKm(int meter) {
		return meter / 1000f;
	}

	/** a mainland mobile number: 11 digits, 13x/14x/15x/17x/18x */
	public static boolean isMobileNumber(String number) {
		return number.matches("^1[34578]\\d{9}$");
	}

	public static boolean isEmail(String email) {
		return email.matches("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
	}

	public static boolean hasSDcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** the bitmap cut to the oval inscribed in it */
	public static Bitmap toOvalBitmap(Bitmap bitmap) {
		// ARGB_8888 keeps alpha, so the corners outside the oval stay transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawOval(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
		// SRC_IN keeps the bitmap only where the oval was drawn, so the oval must be drawn first.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}
}
