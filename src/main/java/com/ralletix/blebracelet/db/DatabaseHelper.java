/*
 * Stores and reads a wristband app's sport, sleep and alarm data in one local SQLite database made
 * of three tables. Sport and sleep rows are keyed by a caller-supplied tag. Their update methods
 * first read the row's write counter by that tag, insert the whole item when the counter is zero,
 * and otherwise overwrite one group of columns while storing the counter plus one. The per-device
 * getters query by BLE device tag, walk the cursor, keep only rows whose kind flag matches their
 * tag argument, and publish row counts through public static fields that every instance shares.
 * Alarm rows carry a realid that getRealId hands out on insert and rearrangementRealId closes up
 * after a delete.
 */
package com.ralletix.blebracelet.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ralletix.blebracelet.HomeActivity;
import com.ralletix.blebracelet.alarm.SmartAlarmClock;

import java.util.ArrayList;

/**
 * Built on SQLiteOpenHelper, which calls onCreate on the first open and onUpgrade when
 * DATABASE_VERSION changes. Most per-call state lives in local cursors, and the counters below are
 * static, so every instance reads and overwrites the same values.
 */
public class DatabaseHelper extends SQLiteOpenHelper
{
	//单次、日常信息定义
	private boolean isDBG = false;// 控制Log是否显示的开关
	private static final String TAG = "DatabaseHelper";
	// user info
	private String userAccount = "userAccount";// 当前用户账户值
	private String userMobileNumber = "userMobileNumber";// 手机号
	private String userEmail = "userEmail";// 邮箱
	private static final String USER_UID = "USER_UID";// userUid
	/**
	 * Database file name passed to SQLiteOpenHelper. A different name would open a separate, empty
	 * database file.
	 */
	private static final String dbName = "Bracelet";// 数据库名
	/**
	 * Sport table name. Every sport insert, update, sum and getter builds its SQL around it.
	 */
	private static final String record = "Record";// 运动数据表

	//定义每条数据本身携带的量
	private static final String realID = "realid";
	/**
	 * Kind flag of a sport row, written from item.getSportFlag(). The getters compare it with
	 * their tag argument, and the tag values 4 and 2 decide which static counter receives the
	 * filtered size.
	 */
	private static final String oneTimeOrOneDay = "one_Time_Or_One_Day";
	/**
	 * Write counter per tagged row. addData seeds 1, and each staged update stores the value it
	 * read plus one, so the counter also tells how many writes the row has had.
	 */
	private static final String dataUpdateCount = "data_update_count";// Key

	/**
	 * Key the staged updates use to find a sport row. The schema puts no UNIQUE constraint on it,
	 * so rows stay single only because the updates check the counter before they insert.
	 */
	private static final String dataRecordTag = "data_record_tag";// Key
	/**
	 * Set from HomeActivity.BleDeviceTag at insert time, never from the Record. A later update
	 * leaves this column as it was.
	 */
	private static final String BLE_DEVICE_TAG = "ble_device_tag";// 每条数据都要标志该绑定手环特有的ble唯一标识符。
	private static final String sportStartDate = "sport_start_date";// 运动开始日期
	private static final String sportStartTime = "sport_start_time";// 运动开始时间
	/**
	 * Declared LONG, which gives SQLite NUMERIC affinity. The getters read it back with getInt.
	 */
	private static final String sportStartTimeMinute = "start_time_minute_a_day";// 将一天划分成1440份的位置,以1分钟为单位
	/**
	 * Autoincrement primary key of the sport table. The record readers copy it into Record.setId.
	 */
	private static final String sportRecordId = "sport_record_id";// 出现顺序自增Id

	//闹钟相关信息定义
	private int[] dayOfWeekFlag;// 当前星期几定义
	/**
	 * The seven day columns map to indexes 0 to 6 of the day-flag array, Sunday first and Saturday
	 * last, in both the writers and the readers.
	 */
	private String sundayEnableFlag = "sunday_enable_flag";// 星期日是否周期
	private String mondayEnableFlag = "monday_enable_flag";// 星期一是否周期
	private String tuesdayEnableFlag = "tuesday_enable_flag";// 星期二是否周期
	private String wednesdayEnableFlag = "wednesday_enable_flag";// 星期三是否周期
	private String thursdayEnableFlag = "thursday_enable_flag";// 星期四是否周期
	private String fridayEnableFlag = "friday_enable_flag";// 星期五是否周期
	private String saturdayEnableFlag = "saturday_enable_flag";// 星期六是否周期
	private static final String alarm_hour = "hour";// 闹钟的小时
	private static final String alarm_minute = "minute";// 闹钟的分钟
	private static final String alarm_am_pm = "am_pm";// 闹钟的上下午字段
	private static final String alarm_enable = "enable";// 闹钟的可用标识
	private static final String clock_vibrate = "vibrate";// 闹钟的震动可用标识
	/**
	 * Stored as TEXT from getMusicUrl and read back with getString.
	 */
	private static final String clock_music = "music";
	/**
	 * Per-alarm write counter. addAlarmClock stores 1. updateAlarmClockByTag stores the value it
	 * read plus one.
	 */
	private static final String updateCountsForAlarmClock = "update_counts_alarm";
	private static final String alarmClockTag = "alarm_tag";
	/**
	 * Alarm table name. All alarm queries, updates and deletes go through it.
	 */
	private static final String alarmClockTab = "alarm_clock_tab";// 闹钟的数据库表
	private static final String alarmClock_id = "alarm_clock_id";// 闹钟对应的自增Id
	
	//步数
	public static ArrayList stepsTotalOneTime;//保存一个点的走路步数
	/**
	 * Unfiltered row count of the device from the latest sport getter, or the row count of
	 * getEndTime's aggregate. Because the field is static, the last call made through any instance
	 * wins.
	 */
	public static int recordCount = 0;
	/**
	 * Filtered list sizes from the latest getter called with tag 4 (recordCount_oneTime) or tag 2
	 * (recordCount_oneDay). A call with any other tag leaves both unchanged.
	 */
	public static int recordCount_oneTime = 0,recordCount_oneDay = 0;

	private static final String stepsTotal = "steps_total";// 运动总步数
	private static final String distanceTotal = "distance_total";// 运动总里程
	/**
	 * Declared DOUBLE, which gives REAL affinity. It is read with getDouble, while every other
	 * measured sport column is an INTEGER read with getInt.
	 */
	private static final String aver_speed = "aver_speed";// 平均速度
	private static final String caloriesTotal = "calories_total";// 运动总热量值

	/**
	 * The stop_*, walk_* and run_* groups are written on their own by updateRecordTwoByTag,
	 * updateRecordThreeByTag and updateRecordFourByTag.
	 */
	private static final String stop_time = "stop_time";
	private static final String stop_steps = "stop_steps";
	private static final String stop_distance = "stop_distance";
	private static final String stop_calories = "stop_calories";
	
	private static final String walk_time = "walk_time";
	private static final String walk_steps = "walk_steps";
	private static final String walk_distance = "walk_distance";
	private static final String walk_calories = "walk_calories";
	
	private static final String run_time = "run_time";
	private static final String run_steps = "run_step";
	private static final String run_distance = "run_distance";
	private static final String run_calories = "run_calories";
	
	/**
	 * Key for upserting a sleep row. It is compared with the static Record.sleepTag, not with a
	 * field of the passed item.
	 */
	private static final String sleepTag = "sleep_tag";//睡眠总数据标识符
	private static final String sleepStatus = "sleep_status_tab";// 睡眠数据表名
	private static final String sleepStatus_Id = "sleep_status_id";// 睡眠状态数据表自增Id
	private static final String sleepStartDate = "sleep_start_date";
	private static final String sleepStartTime = "sleep_start_time";// 上床准备睡觉时间(以1分钟为单位)
	private static final String sleepEndDate = "sleep_end_date";
	private static final String sleepEndTime = "sleep_end_time";// 起床开始活动时间(以1分钟为单位)
	private static final String sleepTotalTime = "sleep_total_time";// 睡眠全部时间(以1分钟为单位)
	private static final String lightSleepTotalTime = "light_sleep_total_time";// 浅睡眠全部时间(以1分钟为单位)
	private static final String sleepSoundlyTotalTime = "sleep_soundly_total_time";// 深睡眠全部时间(以1分钟为单位)
	/**
	 * Sleep write counter, handled the same way as data_update_count: the update path stores the
	 * read value plus one.
	 */
	private static final String updateCountsForSleep = "update_counts_sleep";
	private static final String turnOverCounts = "turn_over_counts";
	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade, which drops all three tables and
	 * rebuilds them empty.
	 */
	private static final int DATABASE_VERSION = 33;// 数据库版本号

	/**
	 * Sleep row count of the device, set by getSleepTotalTime. Because it is static, its value
	 * follows the most recent call made through any instance.
	 */
	public static int sleepCounts = 0;
	/**
	 * Static scratch value holding the kind flag of the row under the cursor. Getters overwrite it
	 * row by row, so after a call it holds the flag of the last row read.
	 */
	private static int oneTimeOrOneDayTag;
	
	/**
	 * Only the context varies. The file name, the default cursor factory (null) and the schema
	 * version are fixed.
	 */
	public DatabaseHelper(Context context)
	{
		super(context, dbName, null, DATABASE_VERSION);
	}

	/**
	 * Runs once, when the database file has no schema yet. It creates the sport, sleep and alarm
	 * tables in that order.
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// Log.e prints here whatever isDBG holds.
		Log.e(TAG, "onCreate(), DatabaseHelper is Created");

		// 创建运动数据表
		String createRecordTableSql = "CREATE TABLE " + record + " (\n"
				+ "\"" + sportRecordId + "\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n"
				+ "\"" + BLE_DEVICE_TAG + "\" TEXT,\n" 
				+ "\"" + dataRecordTag + "\" VARCHAR(10),\n"
				+ "\"" + dataUpdateCount + "\" INTEGER,\n" 
				+ "\"" + oneTimeOrOneDay + "\" INTEGER,\n"
				+ "\"" + sportStartTimeMinute + "\" LONG,\n" 
				+ "\"" + sportStartDate + "\" LONG,\n" 
				+ "\"" + sportStartTime + "\" LONG,\n" 
				+ "\"" + stepsTotal + "\" INTEGER,\n" + "\""
				+ distanceTotal + "\" INTEGER,\n" 
				+ "\"" + aver_speed + "\" DOUBLE,\n" 
				+ "\"" + caloriesTotal + "\" INTEGER,\n"
				
				+ "\"" + stop_time + "\" INTEGER,\n" 
				+ "\"" + stop_steps + "\" INTEGER,\n" 
				+ "\"" + stop_distance + "\" INTEGER,\n" 
				+ "\"" + stop_calories + "\" INTEGER,\n"
				
				+ "\"" + walk_time + "\" INTEGER,\n" 
				+ "\"" + walk_steps + "\" INTEGER,\n" 
				+ "\"" + walk_distance + "\" INTEGER,\n" 
				+ "\"" + walk_calories + "\" INTEGER,\n"
				
				+ "\"" + run_time + "\" INTEGER,\n" 
				+ "\"" + run_steps + "\" INTEGER,\n" 
				+ "\"" + run_distance + "\" INTEGER,\n" 
				+ "\"" + run_calories + "\" INTEGER"
				+ ")";
		showLog("createRecordTableSql : " + createRecordTableSql);
		// Column names are double-quoted, so SQLite takes them as identifiers. VARCHAR(10) gets
		// TEXT affinity, and SQLite does not enforce the length.
		db.execSQL(createRecordTableSql);

		// The sleep table repeats the device-tag and tag-plus-counter pattern of the sport table.
		// Its times are INTEGER minutes, as the column comments state.
		String createSleepStatusTableSql = "CREATE TABLE " + sleepStatus + " (\n"
				+ "\"" + sleepStatus_Id + "\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n"
				+ "\"" + BLE_DEVICE_TAG + "\" TEXT,\n" 
				+ "\"" + sleepTag + "\" VARCHAR(10),\n"
				+ "\"" + updateCountsForSleep + "\" INTEGER,\n"
				+ "\"" + sleepStartDate + "\" INTEGER,\n"
				+ "\"" + sleepStartTime + "\" INTEGER,\n" 
				+ "\"" + sleepEndDate + "\" INTEGER,\n" 
				+ "\"" + sleepEndTime + "\" INTEGER,\n" 
				+ "\"" + sleepTotalTime + "\" INTEGER,\n" 
				+ "\"" + lightSleepTotalTime + "\" INTEGER,\n"
				+ "\"" + sleepSoundlyTotalTime + "\" INTEGER,\n"
				+ "\"" + turnOverCounts + "\" INTEGER"
				+ ")";
		showLog("createSleepStatusTableSql : " + createSleepStatusTableSql);
		// Printed through Log.e as well as showLog, so this statement appears whatever isDBG
		// holds.
		Log.e(TAG, "createSleepStatusTableSql == " + createSleepStatusTableSql);
		db.execSQL(createSleepStatusTableSql);
		
		// 创建闹钟表
		String createAlarmClockTableSql = "CREATE TABLE " + alarmClockTab + " (\n" 
				+ "\"" + alarmClock_id + "\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" 
				+ "\"" + updateCountsForAlarmClock + "\" INTEGER,\n" 
				+ "\"" + alarm_hour + "\" INTEGER,\n" 
				+ "\"" + alarm_minute + "\" INTEGER,\n" 
				+ "\"" + alarm_am_pm + "\" INTEGER,\n" 
				+ "\"" + sundayEnableFlag + "\" INTEGER,\n"
				+ "\"" + mondayEnableFlag + "\" INTEGER,\n" 
				+ "\"" + tuesdayEnableFlag + "\" INTEGER,\n"
				+ "\"" + wednesdayEnableFlag + "\" INTEGER,\n" 
				+ "\"" + thursdayEnableFlag + "\" INTEGER,\n"
				+ "\"" + fridayEnableFlag + "\" INTEGER,\n" 
				+ "\"" + saturdayEnableFlag + "\" INTEGER,\n" 
				+ "\"" + alarm_enable + "\" INTEGER,\n" 
				+ "\"" + clock_vibrate + "\" INTEGER,\n" 
				+ "\"" + clock_music + "\" TEXT,\n" 
				+ "\"" + realID + "\" INTEGER)";
		Log.i(TAG, "createAlarmClockTableSql == " + createAlarmClockTableSql);
		db.execSQL(createAlarmClockTableSql);
		// Only sets this instance's array. The alarm readers allocate their own arrays before
		// filling them.
		dayOfWeekFlag = new int[7];// 有7天周期
	}

	/**
	 * Ignores both version numbers. Any version change drops the three tables, losing their rows,
	 * and rebuilds them empty through onCreate.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// 删除原来的运动数据表
		db.execSQL("DROP TABLE IF EXISTS " + record);
		// 删除原来的闹钟表
		db.execSQL("DROP TABLE IF EXISTS " + alarmClockTab);
		//删除原来的睡眠状态表
		db.execSQL("DROP TABLE IF EXISTS " + sleepStatus);
		// 重新创建数据库
		onCreate(db);
	}

	/**
	 * 关闭游标和数据库
	 */
	public void closeDatabaseAndCursor(Cursor c)
	{
		// The handle comes from this helper, so the call closes the helper's database along with
		// the caller's cursor.
		SQLiteDatabase db = this.getReadableDatabase();
		c.close();
		db.close();
	}

	/**
	 * 添加一条运动数据
	 */
	public void addRecord(Record item)
	{
		// Inserts one sport row holding every column of item, so a new row starts with totals and
		// all three activity groups at once.
		if (isDBG) {
			Log.e(TAG, "0628, addRecord()");
		}
		// 运动数据添加
		SQLiteDatabase db = this.getWritableDatabase();
		// Every measured column is put, including stop, walk and run. A row created through the
		// update fallback is therefore complete, not just one stage.
		ContentValues cv = new ContentValues();
		cv.put(dataRecordTag, item.getDataRecordTag());
		cv.put(dataUpdateCount, item.getUpdateDataCount());
		Log.e(TAG, "0628, addRecord(Record item),item.getSportFlag() == " + item.getSportFlag());
		cv.put(oneTimeOrOneDay, item.getSportFlag());
		// The device tag is read from the static HomeActivity.BleDeviceTag at call time. The row
		// is attributed to whichever band is current then, whatever device item came from.
		cv.put(BLE_DEVICE_TAG, HomeActivity.BleDeviceTag);
		cv.put(sportStartDate, item.getSportStartDate());
		cv.put(sportStartTimeMinute, item.getStartTimeMinutes());
		cv.put(sportStartTime, item.getSportStartTime());
		cv.put(stepsTotal, item.getTotalSteps());
		cv.put(distanceTotal, item.getTotalDistance());
		
		cv.put(aver_speed, item.getAverage_speed());
		Log.e(TAG, "0628, addRecord(),item.getAverage_speed() == " + item.getAverage_speed());
		cv.put(caloriesTotal, item.getTotalCalories());
		
		cv.put(stop_time, item.getStop_time());
		cv.put(stop_steps, item.getStop_step());
		cv.put(stop_distance, item.getStop_distance());
		cv.put(stop_calories, item.getStop_calories());
		
		cv.put(walk_time, item.getWalk_time());
		cv.put(walk_steps, item.getWalk_steps());
		cv.put(walk_distance, item.getWalk_distance());
		cv.put(walk_calories, item.getWalk_calories());
		
		cv.put(run_time, item.getRun_time());
		cv.put(run_steps, item.getRun_steps());
		cv.put(run_distance, item.getRun_distance());
		cv.put(run_calories, item.getRun_calories());

		showLog("往数据库里添加一条数据Record");
		// sport_record_id is left out, so AUTOINCREMENT fills it.
		db.insert(record, null, cv);
		db.close();
		Log.e(TAG, "0628, addRecord() successful");
	}

	/**
	 * 覆盖Sqlite中某条重复的运动数据的第一阶段，不存在时添加。
	 * @param item
	 */
	public void updateRecordOneByTag(Record item) {
		// Stage one of a four-stage overwrite keyed by the record tag. When no counter is found,
		// the full record is inserted instead.
		if (isDBG) {
			Log.e(TAG, "0628, updateRecordOneByTag(Record item)");
		}
		// 更新运动数据
		int count = selectCountByTag(item.getDataRecordTag());
		if (isDBG) {
			Log.e(TAG, "0628, updateRecordOneByTag(Record item), count == " + count);
		}
		// A count of 0 means either that no row has this tag or that the stored counter is 0. In
		// both cases addRecord runs and adds a row.
		if (count == 0){
			addRecord(item);
		}else
		{
			SQLiteDatabase db = this.getReadableDatabase();
			// The bump is also written into item, so the caller's object matches what is stored.
			// For example, a stored 2 becomes 3 in both places.
			item.setUpdateDataCount(count + 1);
			ContentValues cv = new ContentValues();
			// Stage one rewrites the counter, the start date and time fields, and the overall
			// totals and speed. The stop, walk and run columns keep their stored values.
			cv.put(dataUpdateCount, item.getUpdateDataCount());
			cv.put(sportStartDate, item.getSportStartDate());
			cv.put(sportStartTimeMinute, item.getStartTimeMinutes());
			cv.put(sportStartTime, item.getSportStartTime());
			cv.put(stepsTotal, item.getTotalSteps());
			cv.put(distanceTotal, item.getTotalDistance());
			cv.put(aver_speed, item.getAverage_speed());
			Log.e(TAG, "0628, updateRecordOneByTag(),item.getAver_speed() == " + item.getAverage_speed());
			cv.put(caloriesTotal, item.getTotalCalories());
			// The tag is a bound parameter. Every row carrying this tag is updated, not only the
			// first one whose counter was read.
			String whereClause = dataRecordTag + "=?";
			String[] whereArgs = { item.getDataRecordTag() };
			showLog("根据标识符更新第一段数据");
			db.update(record, cv, whereClause, whereArgs);
			db.close();
		}
	}
	
	/**
	 * 覆盖Sqlite中某条重复的运动数据的第二阶段，不存在时添加。
	 * @param item
	 */
	public void updateRecordTwoByTag(Record item) {
		// Stage two of the overwrite, with the same lookup rule. A missing row gets the full
		// record, totals included, through addRecord.
		if (isDBG) {
			Log.e(TAG, "0628, updateRecordTwoByTag(Record item)");
		}
		// 更新运动数据
		int count = selectCountByTag(item.getDataRecordTag());
		if (isDBG) {
			Log.e(TAG, "0628, updateRecordTwoByTag(Record item), count == " + count);
		}
		if (count == 0){
			addRecord(item);
		}else
		{
			if (isDBG) {
				Log.e(TAG, "step 2  == " + item.getTotalSteps());
			}
			SQLiteDatabase db = this.getReadableDatabase();
			// Each stage bumps the counter once. Running all four stages on a row that holds 1
			// leaves it at 5.
			item.setUpdateDataCount(count + 1);
			ContentValues cv = new ContentValues();
			cv.put(dataUpdateCount, item.getUpdateDataCount());
			cv.put(sportStartDate, item.getSportStartDate());
			cv.put(sportStartTimeMinute, item.getStartTimeMinutes());
			cv.put(sportStartTime, item.getSportStartTime());
			// Only the stop_* group changes here, besides the counter and the start fields that
			// every stage shares.
			cv.put(stop_time, item.getStop_time());
			cv.put(stop_steps, item.getStop_step());
			cv.put(stop_distance, item.getStop_distance());
			cv.put(stop_calories, item.getStop_calories());
			String whereClause = dataRecordTag + "=?";
			String[] whereArgs = { item.getDataRecordTag() + "" };
			showLog("根据标识符更新第二段数据");
			db.update(record, cv, whereClause, whereArgs);
			db.close();
		}
	}
	
	/**
	 * 覆盖Sqlite中某条重复的运动数据的第三阶段，不存在时添加。
	 * @param item
	 */
	public void updateRecordThreeByTag(Record item) {
		// Stage three of the overwrite, for the walking group, with the same insert-if-absent
		// rule.
		if (isDBG) {
			Log.e(TAG, "0628, updateRecordThreeByTag(Record item)");
		}
		// 更新运动数据
		int count = selectCountByTag(item.getDataRecordTag());
		if (isDBG) {
			Log.e(TAG, "0628, updateRecordThreeByTag(Record item), count == " + count);
		}
		if (count == 0) {

			addRecord(item);
		} else {
			SQLiteDatabase db = this.getReadableDatabase();
			item.setUpdateDataCount(count + 1);
			ContentValues cv = new ContentValues();
			// The order of the puts does not matter, because ContentValues is keyed by column
			// name.
			cv.put(sportStartDate, item.getSportStartDate());
			cv.put(sportStartTimeMinute, item.getStartTimeMinutes());
			cv.put(sportStartTime, item.getSportStartTime());
			cv.put(dataUpdateCount, item.getUpdateDataCount());
			// Only the walk_* group changes in this stage.
			cv.put(walk_time, item.getWalk_time());
			cv.put(walk_steps, item.getWalk_steps());
			cv.put(walk_distance, item.getWalk_distance());
			cv.put(walk_calories, item.getWalk_calories());
			String whereClause = dataRecordTag + "=?";
			String[] whereArgs = { item.getDataRecordTag() + "" };
			showLog("根据标识符更新第三段数据");
			db.update(record, cv, whereClause, whereArgs);
			db.close();
		}
	}

	/**
	 * 覆盖数据库中某条运动数据的第四阶段，不存在时添加。
	 * @param item
	 */
	public void updateRecordFourByTag(Record item) {
		// Stage four of the overwrite, for the running group. Its lookup, insert fallback and
		// counter bump match the other three stages.
		if (isDBG) {
			Log.e(TAG, "0628, updateRecordFourByTag(Record item)");
		}
		int c = selectCountByTag(item.getDataRecordTag());
		if (isDBG) {
			Log.e(TAG, "0628, updateRecordFourByTag(Record item), c == " + c);
		}
		if (c == 0){
			addRecord(item);
		}else
		{
			if (isDBG) {
				Log.e(TAG, "step 44  = " + item.getTotalSteps());
			}
			SQLiteDatabase db = this.getReadableDatabase();
			item.setUpdateDataCount(c + 1);
			ContentValues cv = new ContentValues();
			cv.put(dataUpdateCount, item.getUpdateDataCount());
			cv.put(sportStartDate, item.getSportStartDate());
			cv.put(sportStartTimeMinute, item.getStartTimeMinutes());
			cv.put(sportStartTime, item.getSportStartTime());
			// Only the run_* group changes in this stage.
			cv.put(run_time, item.getRun_time());
			cv.put(run_steps, item.getRun_steps());
			cv.put(run_distance, item.getRun_distance());
			cv.put(run_calories, item.getRun_calories());
			String whereClause = dataRecordTag + "=?";
			String[] whereArgs = { item.getDataRecordTag() + "" };
			showLog("根据标识符更新第四段数据");
			db.update(record, cv, whereClause, whereArgs);
			db.close();
		}
	}

	
	/**
	 * 根据tag查询uploadCount值
	 */
	public int selectCountByTag(String mTag) {
		// Returns data_update_count from the first row with this tag, or 0 when no row matches.
		// Every staged update relies on this value.
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select " + dataUpdateCount + " from " + record + " where " + dataRecordTag + " = ?;";
		showLog("根据tag查询更新次数count,查询语句 ：" + sql);
		// The tag is bound as a parameter. String.valueOf turns a null tag into the text "null"
		// instead of binding null.
		Cursor cur = db.rawQuery(sql, new String[] { String.valueOf(mTag) });
		int count = 0;
		if (cur.moveToFirst()) {
			count = cur.getInt(0);
		}
		cur.close();
		db.close();
		// Log.e prints here whatever isDBG holds.
		Log.e(TAG, "根据dataRecordTag查询更新次数count, count ：" + count);
		showLog("根据dataRecordTag查询更新次数count, count ：" + count);
		return count;
	}

	/**
	 * 根据tag查询uploadCount值
	 */
	public int getCountsBySleepTag(String flag)
	{
		// Same lookup as selectCountByTag, run against the sleep table. A result of 0 covers both
		// a missing row and a stored counter of 0.
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select " + updateCountsForSleep + " from " + sleepStatus + " where " + sleepTag + " = ?;";
		showLog("根据tag查询更新次数count,查询语句 ：" + sql);
		Cursor cur = db.rawQuery(sql, new String[] { String.valueOf(flag) });
		int count = 0;
		if (cur.moveToFirst())
		{
			count = cur.getInt(0);
		}
		cur.close();
		db.close();
		if (isDBG)
		{
			Log.e(TAG, "update for sleep , count == " + count);
		}
		return count;
	}
	
	//get the recordId of every record of the device
	public int[] getSportRecordId(String bleTag)
	{
		// Returns the sport_record_id of every row for this device, one per row. There is no ORDER
		// BY, so the order is whatever SQLite yields, and no rows give a zero-length array.
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select * from " + record
				+ " where "
				+ BLE_DEVICE_TAG + " = ?;";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(bleTag) });
		// Overwrites the shared static count even though this call filters by device only, not by
		// kind.
		recordCount = cursor.getCount();
		if (isDBG)
		{
			Log.i(TAG, "dataUpdateCount == " + dataUpdateCount);
		}
		int[] sportRecordIds = new int[recordCount];
		if (recordCount > 0 && cursor.moveToFirst())
		{
			cursor.getInt(0);
			// The column is looked up by name, so the table's column order does not matter here.
			sportRecordIds[0] = cursor.getInt(cursor.getColumnIndex(sportRecordId));
			int i = 1;
			while (cursor.moveToNext())
			{
				sportRecordIds[i] = cursor.getInt(cursor
						.getColumnIndex(sportRecordId));
				if (isDBG)
				{
					Log.i(TAG, "sportRecordIds[" + i + "] == " + sportRecordIds[i]);
				}
				i++;
			}
		}
		cursor.close();
		db.close();
		return sportRecordIds;
	}
	
	//get the every steps of every RecordStepsTotal from every walk
	/**
	 * @param bleTag
	 * @param tag
	 * @return ArrayList
	 */
	public ArrayList getTotalSteps(String bleTag, int tag)
	{
		// Collects steps_total from the device's rows whose kind flag equals tag, in cursor order.
		// For example, flags 4, 2, 4 with tag 4 return two entries, taken from rows one and three.
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select * from " + record
				+ " where "
				+ BLE_DEVICE_TAG + " = ?;";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(bleTag) });
		// recordCount is the device's row count before the kind filter. The filtered size goes to
		// the per-tag counter at the end.
		recordCount = cursor.getCount();
		if (isDBG) {
			Log.e(TAG, "0628, recordCount = " + recordCount);
		}
		ArrayList totalSteps = new ArrayList();
		if (isDBG) {
			Log.e(TAG, "0628, totalSteps.size() == " + totalSteps.size());
		}

		if (recordCount > 0 && cursor.moveToFirst())
		{
			// The first row is handled before the loop because moveToFirst already stands on it.
			// The while loop then starts at the second row.
			oneTimeOrOneDayTag = cursor.getInt(cursor
					.getColumnIndex(oneTimeOrOneDay));
			if (isDBG) {
				Log.e(TAG, "0628, oneTimeOrOneDayTag 1 == " + oneTimeOrOneDayTag);
			}
			int i = 0;
			if (isDBG) {
				Log.e(TAG, "0628, if (cursor.moveToFirst() ), tag == " + tag);
			}
			// i only feeds the debug log. It is 1 after a matching first row and 0 otherwise, so
			// it tracks the list size.
			if (oneTimeOrOneDayTag == tag)
			{
				cursor.getInt(0);
				i = 1;
				totalSteps.add(cursor.getInt(cursor.getColumnIndex(stepsTotal)));
				if (isDBG) {
					Log.e(TAG, "0628, totalSteps.get(" + (i - 1) + ") == "
							+ totalSteps.get(i - 1));
				}
			}
			while (cursor.moveToNext()) {
				oneTimeOrOneDayTag = cursor.getInt(cursor
						.getColumnIndex(oneTimeOrOneDay));
				if (isDBG) {
					Log.e(TAG, "0628, while (cursor.moveToNext()),"
							+ "oneTimeOrOneDayRecord 2 == " + oneTimeOrOneDayTag);
				}
				if (isDBG) {
					Log.e(TAG, "0628, while (cursor.moveToNext()),tag == " + tag);
				}
				if (oneTimeOrOneDayTag == tag) {
					totalSteps.add(cursor
							.getInt(cursor.getColumnIndex(stepsTotal)));
					if (isDBG) {
						Log.e(TAG, "0628, totalSteps.get(" + i + ") == "
								+ totalSteps.get(i));
					}
					i++;
				}
			}
		}
		// Tag 4 publishes the list size to recordCount_oneTime and tag 2 to recordCount_oneDay.
		// With no matching rows, that counter becomes 0.
		if (4 == tag) {
			recordCount_oneTime = totalSteps.size();
		}else if(2 == tag){
			recordCount_oneDay = totalSteps.size();
		}
		cursor.close();
		db.close();
		return totalSteps;
	}

	//get the total distance of every running
	/**
	 * @param bleTag
	 * @param tag
	 * @return ArrayList
	 */
	public ArrayList getTotalDistances(String bleTag, int tag)
	{
		// Same device scan and kind filter as getTotalSteps, collecting distance_total instead.
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select * from " + record
				+ " where "
				+ BLE_DEVICE_TAG + " = ?;";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(bleTag) });
		recordCount = cursor.getCount();
		if (isDBG) {
			Log.e(TAG, "0628, getTotalDistances(int tag), recordCount = " + recordCount);
		}
		ArrayList distancesArray = new ArrayList();
		if (isDBG) {
			Log.e(TAG, "0628, distancesArray.size() == " + distancesArray.size());
		}
		
		if (recordCount > 0 && cursor.moveToFirst())
		{
			int i = 0;
			if (isDBG) {
				Log.e(TAG, "0628, if (cursor.moveToFirst() ),tag == " + tag);
			}
			oneTimeOrOneDayTag = cursor.getInt(cursor.getColumnIndex(oneTimeOrOneDay));
			if (isDBG) {
				Log.e(TAG, "0628, oneTimeOrOneDayTag 1 == " + oneTimeOrOneDayTag);
			}
			if (oneTimeOrOneDayTag == tag)
			{
				int _distance = cursor.getInt(cursor.getColumnIndex(distanceTotal));
				distancesArray.add(_distance);
				if (isDBG) {
					Log.e(TAG, "0628, _distance  == " + _distance);
				}
				// Setting i to the list size lets the debug log read back the element just added,
				// whether or not the first row matched.
				i = distancesArray.size();
			}else{
				i = distancesArray.size();
			}
			while (cursor.moveToNext())
			{
				oneTimeOrOneDayTag = cursor.getInt(cursor
						.getColumnIndex(oneTimeOrOneDay));
				if (isDBG) {
					Log.e(TAG, "0628, oneTimeOrOneDayTag 2 == " + oneTimeOrOneDayTag);
				}
				if (oneTimeOrOneDayTag == tag) {
					distancesArray.add(cursor
							.getInt(cursor.getColumnIndex(distanceTotal)));
					if (isDBG) {
						Log.e(TAG, "0628, distancesArray.get(" + i + ") == "
								+ distancesArray.get(i));
					}
					i++;
				}
			}
			// Both branches publish the filtered size, so a device with no rows resets the counter
			// for tag 4 or 2 to 0.
			if (4 == tag) {
				recordCount_oneTime = distancesArray.size();
			}else if(2 == tag){
				recordCount_oneDay = distancesArray.size();
			}
		}
		else
		{
			if (4 == tag) {
				recordCount_oneTime = distancesArray.size();
			}else if(2 == tag){
				recordCount_oneDay = distancesArray.size();
			}
		}
		cursor.close();
		db.close();
		return distancesArray;
	}

	//get the total calories of every running
	/**
	 * @param bleTag
	 * @param tag
	 * @return ArrayList
	 */
	public ArrayList getTotalCalories(String bleTag, int tag)
	{
		// Collects calories_total from rows whose kind flag equals tag. Both branches close the
		// cursor and the database before returning.
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select * from " + record
				+ " where "
				+ BLE_DEVICE_TAG + " = ?;";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(bleTag) });
		recordCount = cursor.getCount();
		ArrayList totalCalories = new ArrayList();
		if (recordCount > 0)
		{
			if (cursor.moveToFirst())
			{
				if (isDBG) {
					Log.e(TAG, "0628, if (cursor.moveToFirst() ),tag == " + tag);
				}
				oneTimeOrOneDayTag = cursor.getInt(cursor.
						getColumnIndex(oneTimeOrOneDay));
				if (isDBG) {
					Log.e(TAG, "0628, oneTimeOrOneDayTag 1 == " + oneTimeOrOneDayTag);
				}
				if (tag == oneTimeOrOneDayTag)
				{
					int i = 0;
					cursor.getInt(0);
					totalCalories.add(cursor.getInt(cursor
							.getColumnIndex(caloriesTotal)));
					if (isDBG) {
						Log.e(TAG, "0628, totalCalories.get(" + i + ") == "
								+ totalCalories.get(i));
					}
				}
				// The log index starts at 1, so it lines up with the list only when the first row
				// matched; the log it feeds is guarded by isDBG.
				int i = 1;
				while (cursor.moveToNext())
				{
					oneTimeOrOneDayTag = cursor.getInt(cursor.getColumnIndex(oneTimeOrOneDay));
					if (isDBG) {
						Log.e(TAG, "0628, oneTimeOrOneDayTag 2 == " + oneTimeOrOneDayTag);
					}
					if (tag == oneTimeOrOneDayTag)
					{
						totalCalories.add(cursor.getInt(cursor
								.getColumnIndex(caloriesTotal)));
						if (isDBG) {
							Log.e(TAG, "0628, totalCalories.get(" + i + ") == "
									+ totalCalories.get(i));
						}
						i++;
					}
				}
			}
			if (4 == tag) {
				recordCount_oneTime = totalCalories.size();
			}else if(2 == tag){
				recordCount_oneDay = totalCalories.size();
			}
			cursor.close();
			db.close();
		}
		else
		{
			if (4 == tag) {
				recordCount_oneTime = totalCalories.size();
			}else if(2 == tag){
				recordCount_oneDay = totalCalories.size();
			}
			cursor.close();
			db.close();
		}
		return totalCalories;
	}

	//get the every startTimeMinutes of every running
	/**
	 * @param bleTag
	 * @param tag
	 * @return ArrayList
	 */
	public ArrayList getStartTimeMinutes(String bleTag, int tag)
	{
		// Collects start_time_minute_a_day, each row's minute-of-day position, for rows matching
		// tag. Values are read with getInt.
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select * from " + record
				+ " where "
				+ BLE_DEVICE_TAG + " = ?;";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(bleTag) });
		recordCount = cursor.getCount();
		ArrayList minutes = new ArrayList();
		if (recordCount > 0)
		{
			if (cursor.moveToFirst())
			{
				oneTimeOrOneDayTag = cursor.getInt(cursor.
						getColumnIndex(oneTimeOrOneDay));
				if (tag == oneTimeOrOneDayTag)
				{
					cursor.getInt(0);
					int min = cursor.getInt(cursor
							.getColumnIndex(sportStartTimeMinute));
					minutes.add(min);
				}
				// i starts at the current list size, 0 or 1, and grows only on matches, so it
				// stays equal to the size.
				int i = minutes.size();
				while (cursor.moveToNext())
				{
					oneTimeOrOneDayTag = cursor.getInt(cursor
							.getColumnIndex(oneTimeOrOneDay));
					if (tag == oneTimeOrOneDayTag)
					{
						int min = cursor.getInt(cursor
								.getColumnIndex(sportStartTimeMinute));
						minutes.add(min);
						i++;
					}
				}
			}
			if (4 == tag) {
				recordCount_oneTime = minutes.size();
			}else if(2 == tag){
				recordCount_oneDay = minutes.size();
			}
			cursor.close();
			db.close();
		}
		else
		{
			if (4 == tag) {
				recordCount_oneTime = minutes.size();
			}else if(2 == tag){
				recordCount_oneDay = minutes.size();
			}
			cursor.close();
			db.close();
		}
		return minutes;
	}

	//get the startDate from every running
	/**
	 * @param bleTag
	 * @param tag
	 * @return ArrayList
	 */
	public ArrayList getStartDate(String bleTag, int tag)
	{
		// Collects sport_start_date through getInt for rows matching tag. Unlike most getters
		// here, it leaves recordCount_oneTime and recordCount_oneDay unchanged.
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select * from " + record
				+ " where "
				+ BLE_DEVICE_TAG + " = ?;";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(bleTag) });
		recordCount = cursor.getCount();
		if (isDBG) {
			Log.e(TAG, "dataUpdateCount = " + dataUpdateCount);
		}
		ArrayList startDate = new ArrayList();
		if (isDBG) {
			Log.e(TAG, "startDate.size() == " + startDate.size());
		}
		int startTimeslast = 0;
		if (recordCount > 0 && cursor.moveToFirst())
		{
			cursor.getInt(0);
			int i = 0;
			oneTimeOrOneDayTag = cursor.getInt(cursor
					.getColumnIndex(oneTimeOrOneDay));
			if (isDBG) {
				Log.e(TAG, "oneTimeOrOneDayTag == " + oneTimeOrOneDayTag);
			}
			if (tag == oneTimeOrOneDayTag)
			{
				startDate.add(cursor.getInt(cursor.getColumnIndex(sportStartDate)));
				// This log and the one in the loop print every collected date, whatever isDBG
				// holds.
				Log.i(TAG, "startDate.get(0) == " + startDate.get(0));
				i++;
			}
			while (cursor.moveToNext())
			{
				oneTimeOrOneDayTag = cursor.getInt(cursor
						.getColumnIndex(oneTimeOrOneDay));
				if (isDBG) {
					Log.e(TAG, "oneTimeOrOneDayTag == " + oneTimeOrOneDayTag);
				}
				if (tag == oneTimeOrOneDayTag) {
					startDate.add(cursor
							.getInt(cursor.getColumnIndex(sportStartDate)));
					Log.i(TAG, "startTimes[" + (startDate.size() - 1) + "] == "
							+ startDate.get(startDate.size() - 1));
					i++;
				}
			}
			// The last row's date is read only for the debug log. The returned list is unaffected.
			if (cursor.moveToLast()) {
				startTimeslast = cursor.getInt(cursor.getColumnIndex(sportStartDate));
			}
			if (isDBG) {
				Log.e(TAG, "startTimeslast  == " + startTimeslast);
			}
		}
		cursor.close();
		db.close();
		return startDate;
	}

	//get the startTime from every running
	/**
	 * @param bleTag
	 * @param tag
	 * @return ArrayList
	 */
	public ArrayList getSportStartTime(String bleTag, int tag)
	{
		// Collects sport_start_time through getInt for rows matching tag. Like getStartDate, it
		// leaves the per-tag counters alone, and it logs each value with Log.e.
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select * from " + record
				+ " where "
				+ BLE_DEVICE_TAG + " = ?;";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(bleTag) });
		recordCount = cursor.getCount();
		if (isDBG) {
			Log.e(TAG, "dataUpdateCount = " + dataUpdateCount);
		}
		ArrayList startTime = new ArrayList();
		Log.e(TAG, "startTime.size() == " + startTime.size());
		int time = 0;
		if (recordCount > 0 && cursor.moveToFirst())
		{
			int i = 0;
			oneTimeOrOneDayTag = cursor.getInt(cursor
					.getColumnIndex(oneTimeOrOneDay));
			if (isDBG) {
				Log.e(TAG, "oneTimeOrOneDayTag == " + oneTimeOrOneDayTag);
			}
			if (tag == oneTimeOrOneDayTag)
			{
				time = cursor.getInt(cursor.getColumnIndex(sportStartTime));
				startTime.add(time);
				Log.e(TAG, "startTime.get(" + i + ") == " + startTime.get(i));
				i++;
			}
			while (cursor.moveToNext())
			{
				oneTimeOrOneDayTag = cursor.getInt(cursor
						.getColumnIndex(oneTimeOrOneDay));
				if (isDBG) {
					Log.e(TAG, "oneTimeOrOneDayTag == " + oneTimeOrOneDayTag);
				}
				if (tag == oneTimeOrOneDayTag) {
					time = cursor.getInt(cursor.getColumnIndex(sportStartTime));
					startTime.add(time);
					Log.e(TAG, "startTime.get(" + i + ") == " + startTime.get(i));
					i++;
				}
			}
			// Moving to the last row only supplies the debug log. The list was complete before
			// this step.
			if (cursor.moveToLast()) {
				time = cursor.getInt(cursor.getColumnIndex(sportStartTime));
			}
			if (isDBG) {
				Log.e(TAG, "last time  = " + time);
			}
		}
		cursor.close();
		db.close();
		return startTime;
	}

	/**
	 * 1---得到停止运动的总时间
	 */
	public ArrayList getStopTotalTime(String bleTag, int tag)
	{
		// Collects stop_time for rows matching tag. Its three return paths cover rows found, a
		// failed moveToFirst and an empty result, and each publishes the filtered size for tag 4
		// or 2 before closing.
		int time = 0;
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select * from " + record
				+ " where "
				+ BLE_DEVICE_TAG + " = ?;";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(bleTag) });
		recordCount = cursor.getCount();
		ArrayList stopTimes = new ArrayList();
		if (isDBG) {
			Log.e(TAG, "22222stopTimes.size() == " + stopTimes.size());
		}
		if (recordCount > 0)
		{
			if (cursor.moveToFirst())
			{
				oneTimeOrOneDayTag = cursor.getInt(cursor
						.getColumnIndex(oneTimeOrOneDay));
				if (isDBG) {
					Log.e(TAG, "0628, getStopTotalTime(int tag), if (cursor.moveToFirst()), tag = " + tag);
				}
				if (isDBG) {
					Log.e(TAG, "0628, if (cursor.moveToFirst()), dayOrOneTimeRecord 1 == " + oneTimeOrOneDayTag);
				}
				if (tag == oneTimeOrOneDayTag)
				{
					cursor.getInt(0);
					time = cursor.getInt(cursor.getColumnIndex(stop_time));
					stopTimes.add(time);
				}
				// ii-style counter that grows only on matches and is not used for the result.
				int i = 1;
				while (cursor.moveToNext())
				{
					oneTimeOrOneDayTag = cursor.getInt(cursor
							.getColumnIndex(oneTimeOrOneDay));
					if (isDBG) {
						Log.e(TAG, "0628, for, dayOrOneTimeRecord == " + oneTimeOrOneDayTag);
					}
					if (tag == oneTimeOrOneDayTag)
					{
						time = cursor.getInt(cursor.getColumnIndex(stop_time));
						stopTimes.add(time);
						i++;
					}
				}
				if (4 == tag) {
					recordCount_oneTime = stopTimes.size();
				}else if(2 == tag){
					recordCount_oneDay = stopTimes.size();
				}
				cursor.close();
				db.close();
				return stopTimes;
			}
			else
			{
				if (4 == tag) {
					recordCount_oneTime = stopTimes.size();
				}else if(2 == tag){
					recordCount_oneDay = stopTimes.size();
				}
				cursor.close();
				db.close();
				return stopTimes;
			}
		}
		else
		{
			if (4 == tag) {
				recordCount_oneTime = stopTimes.size();
			}else if(2 == tag){
				recordCount_oneDay = stopTimes.size();
			}
			cursor.close();
			db.close();
			return stopTimes;
		}
	}

	/**
	 * 得到走路的总时间
	 */
	public ArrayList getWalkTotalTime(String bleTag, int tag)
	{
		// Collects walk_time for rows matching tag and publishes the filtered size for tag 4 or 2
		// once, after both paths.
		if (isDBG) {
			Log.i(TAG, "0628, getWalkTotalTime(int tag), tag = " + tag);
		}
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select * from " + record
				+ " where "
				+ BLE_DEVICE_TAG + " = ?;";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(bleTag) });
		recordCount = cursor.getCount();
		if (isDBG) {
			Log.e(TAG, "dataUpdateCount = " + dataUpdateCount);
		}
		ArrayList walkTimes = new ArrayList();
		int time = 0;
		if (isDBG) {
			Log.e(TAG, "walkTimes.size() == " + walkTimes.size());
		}
		if (recordCount > 0 && cursor.moveToFirst())
		{
			oneTimeOrOneDayTag = cursor.getInt(cursor
					.getColumnIndex(oneTimeOrOneDay));
			if (isDBG) {
				Log.e(TAG, "0628, if (cursor.moveToFirst())"
						+ "dayOrOneTimeRecord == " + oneTimeOrOneDayTag);
			}
			if (isDBG) {
				Log.e(TAG, "0628, getWalkTotalTime(int tag), tag = " + tag);
			}
			if (tag == oneTimeOrOneDayTag)
			{
				time = cursor.getInt(cursor.getColumnIndex(walk_time));
				walkTimes.add(time);
				if (isDBG) {
					Log.e(TAG, "0628, walkTimes.get(0) == "
							+ walkTimes.get(0));
				}
			}
			int i = 1;
			while (cursor.moveToNext())
			{
				oneTimeOrOneDayTag = cursor.getInt(cursor
						.getColumnIndex(oneTimeOrOneDay));
				if (isDBG) {
					Log.e(TAG, "0628, for(int i = 1; cursor.moveToNext();),"
							+ "dayOrOneTimeRecord 2 == " + oneTimeOrOneDayTag);
				}
				if (tag == oneTimeOrOneDayTag)
				{
					time = cursor.getInt(cursor.getColumnIndex(walk_time));
					walkTimes.add(time);
					if (isDBG) {
						Log.e(TAG, "0628, walkTimes.get(" + i + ") == "
								+ walkTimes.get(i));
					}
				}
				i++;
			}
		}
		if (4 == tag) {
			recordCount_oneTime = walkTimes.size();
		}else if(2 == tag){
			recordCount_oneDay = walkTimes.size();
		}
		cursor.close();
		db.close();
		return walkTimes;
	}

	/**
	 * 3---得到跑步的总时间
	 */
	public ArrayList getRunTotalTime(String bleTag, int tag)
	{
		// Collects run_time for rows matching tag. ii counts matches after the first row and is
		// only used by the guarded debug log.
		if (isDBG) {
			Log.i(TAG, "0628, getRunTotalTime(int tag), tag = " + tag);
		}
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select * from " + record
				+ " where "
				+ BLE_DEVICE_TAG + " = ?;";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(bleTag) });
		recordCount = cursor.getCount();
		if (isDBG) {
			Log.e(TAG, "dataUpdateCount = " + dataUpdateCount);
		}
		ArrayList runTimes = new ArrayList();
		int runTime = 0;
		if (isDBG) {
			Log.e(TAG, "runTimes.size() == " + runTimes.size());
		}
		if (recordCount > 0 && cursor.moveToFirst())
		{
			oneTimeOrOneDayTag = cursor.getInt(cursor
					.getColumnIndex(oneTimeOrOneDay));
			if (isDBG) {
				Log.e(TAG, "0628, if (cursor.moveToFirst()) ,dayOrOneTimeRecord 1 == "
						+ oneTimeOrOneDayTag);
			}
			if (isDBG) {
				Log.e(TAG, "0628, if (cursor.moveToFirst()) getRunTotalTime(int tag), tag = " + tag);
			}
			if (tag == oneTimeOrOneDayTag)
			{
				cursor.getInt(0);
				runTime = cursor.getInt(cursor.getColumnIndex(run_time));
				runTimes.add(runTime);
				if (isDBG) {
					Log.e(TAG, "0628, runTime.get(0)  == " + runTimes.get(0));
				}
			}
			int ii = 1;
			while (cursor.moveToNext())
			{
				oneTimeOrOneDayTag = cursor.getInt(cursor
						.getColumnIndex(oneTimeOrOneDay));
				if (isDBG) {
					Log.e(TAG, "0628, for(int i = 1; cursor.moveToNext(); ), "
							+ "dayOrOneTimeRecord 2 == " + oneTimeOrOneDayTag);
				}
				if (tag == oneTimeOrOneDayTag)
				{
					runTimes.add(cursor.getInt(cursor.getColumnIndex(run_time)));
					if (isDBG) {
						Log.e(TAG, "0628, runTimes.get(" + ii + ") == "
								+ runTimes.get(ii));
					}
					ii++;
				}
			}
		}
		if (4 == tag) {
			recordCount_oneTime = runTimes.size();
		}else if(2 == tag){
			recordCount_oneDay = runTimes.size();
		}
		cursor.close();
		db.close();
		return runTimes;
	}

	/**
	 * 得到停止运动距离
	 */
	public ArrayList getStopDistanceOneTime(String bleTag, int tag)
	{
		// Collects stop_distance for rows matching tag. There is no count check; an empty cursor
		// simply fails moveToFirst and returns an empty list.
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select * from " + record
				+ " where "
				+ BLE_DEVICE_TAG + " = ?;";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(bleTag) });
		recordCount = cursor.getCount();
		ArrayList stopDistance = new ArrayList();
		// Reading the kind flag before the match test keeps the static scratch value in step with
		// the current row.
		if (cursor.moveToFirst())
		{
			oneTimeOrOneDayTag = cursor.getInt(cursor
					.getColumnIndex(oneTimeOrOneDay));
			if (isDBG) {
				Log.e(TAG, "oneTimeOrOneDayTag == " + oneTimeOrOneDayTag);
			}
			cursor.getInt(0);
			if (tag == oneTimeOrOneDayTag) {
				stopDistance.add(cursor
						.getInt(cursor.getColumnIndex(stop_distance)));
			}
			int ii = 1;
			while (cursor.moveToNext()) {
				oneTimeOrOneDayTag = cursor.getInt(cursor.
						getColumnIndex(oneTimeOrOneDay));
				if (tag == oneTimeOrOneDayTag) {
					stopDistance.add(cursor.getInt(cursor
							.getColumnIndex(stop_distance)));
				}
				ii++;
			}
		}
		if (4 == tag) {
			recordCount_oneTime = stopDistance.size();
		}else if(2 == tag){
			recordCount_oneDay = stopDistance.size();
		}
		cursor.close();
		db.close();
		return stopDistance;
	}

	// 2---得到走路距离
	public ArrayList getWalkDistanceOneTime(String bleTag, int tag)
	{
		// Collects walk_distance for rows matching tag and publishes the filtered size for tag 4
		// or 2.
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select * from " + record
				+ " where "
				+ BLE_DEVICE_TAG + " = ?;";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(bleTag) });
		recordCount = cursor.getCount();
		ArrayList walkDistance = new ArrayList();
		if (cursor.moveToFirst())
		{
			oneTimeOrOneDayTag = cursor.getInt(cursor.getColumnIndex(oneTimeOrOneDay));
			if (isDBG) {
				Log.e(TAG, "oneTimeOrOneDayTag == " + oneTimeOrOneDayTag);
			}
			if (tag == oneTimeOrOneDayTag)
			{
				walkDistance.add(cursor.
						getInt(cursor.getColumnIndex(walk_distance)));
				if (isDBG) {
					Log.e(TAG, "walkDistance.get(0) == "
							+ walkDistance.get(0));
				}
			}
			int ii = 1;
			while (cursor.moveToNext())
			{
				oneTimeOrOneDayTag = cursor.getInt(cursor.
						getColumnIndex(oneTimeOrOneDay));
				if (isDBG) {
					Log.e(TAG, "0628, for(int i = 1; cursor.moveToNext(); ), "
							+ "dayOrOneTimeRecord 2 == " + oneTimeOrOneDayTag);
				}
				if (tag == oneTimeOrOneDayTag)
				{
					walkDistance.add(cursor.getInt(cursor.getColumnIndex(
							walk_distance)));
				}
				ii++;
			}
		}
		if (4 == tag) {
			recordCount_oneTime = walkDistance.size();
		}else if(2 == tag){
			recordCount_oneDay = walkDistance.size();
		}
		cursor.close();
		db.close();
		return walkDistance;
	}
	
	// 3---得到跑步距离
	public ArrayList getRunDistanceOneTime(String bleTag, int tag)
	{
		// Collects run_distance for rows matching tag and publishes the filtered size for tag 4 or
		// 2.
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select * from " + record
				+ " where "
				+ BLE_DEVICE_TAG + " = ?;";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(bleTag) });
		recordCount = cursor.getCount();
		ArrayList runDistance = new ArrayList();
		if (cursor.moveToFirst())
		{
			oneTimeOrOneDayTag = cursor.getInt(cursor
					.getColumnIndex(oneTimeOrOneDay));
			if (isDBG) {
				Log.e(TAG, "oneTimeOrOneDayTag == " + oneTimeOrOneDayTag);
			}
			if (tag == oneTimeOrOneDayTag)
			{
				runDistance.add(cursor.getInt(cursor.getColumnIndex(
						run_distance)));
				if (isDBG) {
					Log.e(TAG, "runDistance.get(0)  == " + runDistance.get(0));
				}
			}
			int i = 1;
			while (cursor.moveToNext())
			{
				oneTimeOrOneDayTag = cursor.getInt(cursor
						.getColumnIndex(oneTimeOrOneDay));
				if (tag == oneTimeOrOneDayTag)
				{
					runDistance.add(cursor.getInt(cursor.getColumnIndex(
							run_distance)));
					runDistance.size();
				}
				i++;
			}
		}
		if (4 == tag) {
			recordCount_oneTime = runDistance.size();
		}else if(2 == tag){
			recordCount_oneDay = runDistance.size();
		}
		cursor.close();
		db.close();
		return runDistance;
	}
	
	// 4---得到速度
	public ArrayList getSpeedOneTime(String bleTag, int tag)
	{
		// Collects aver_speed through getDouble, so this list holds Double values where the other
		// getters hold Integer. It leaves the per-tag counters unchanged.
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select * from " + record
				+ " where "
				+ BLE_DEVICE_TAG + " = ?;";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(bleTag) });
		recordCount = cursor.getCount();
		ArrayList speedArray = new ArrayList();
		if (cursor.moveToFirst())
		{
			oneTimeOrOneDayTag = cursor.getInt(cursor
					.getColumnIndex(oneTimeOrOneDay));
			if (isDBG) {
				Log.e(TAG, "oneTimeOrOneDayTag == " + oneTimeOrOneDayTag);
			}
			if (tag == oneTimeOrOneDayTag)
			{
				double speed = cursor.getDouble(
						cursor.getColumnIndex(aver_speed));
				speedArray.add(speed);
				Log.e(TAG, "speedArray.get(0)  == " + speedArray.get(0));
			}
			int i = 1;
			while (cursor.moveToNext())
			{
				oneTimeOrOneDayTag = cursor.getInt(cursor
						.getColumnIndex(oneTimeOrOneDay));
				if (tag == oneTimeOrOneDayTag)
				{
					double speed = cursor.getDouble(
							cursor.getColumnIndex(aver_speed));
					speedArray.add(speed);
					// i counts every row while the list grows only on matches. The size check
					// keeps the debug read inside the list.
					if (speedArray.size() > i)
					{
						if (isDBG) {
							Log.e(TAG, "speedArray.get(" + i + ") == "
									+ speedArray.get(i));
						}
					}
				}
				i++;
			}
		}
		cursor.close();
		db.close();
		return speedArray;
	}

	
	/**
	 * 查询Tag得到累计时间
	 */
	public int[] getEndTime(int type, int tag)
	{
		// Sums time columns over the rows whose kind flag equals tag. Type 0 adds stop, walk and
		// run time per row; types 1 to 3 pick stop, walk or run alone.
		SQLiteDatabase db = this.getReadableDatabase();
		StringBuilder sb = new StringBuilder();
		sb.append("select ");
		sb.append("sum(");
		switch (type) {
			case 0:
				sb.append(stop_time);
				sb.append("+");
				sb.append(walk_time);
				sb.append("+");
				sb.append(run_time);
				break;
			case 1:
				sb.append(stop_time);
				break;
			case 2:
				sb.append(walk_time);
				break;
			case 3:
				sb.append(run_time);
				break;
			default:
				break;
		}
		// The kind flag is selected beside the sum so the row can be checked against tag
		// afterward.
		sb.append("), " + oneTimeOrOneDay);
		sb.append(" from " + record + " where " + oneTimeOrOneDay + " = ?");
		String sql = sb.toString();
		showLog("查询某时间段内,某种类型运动的总消耗时间,查询语句 ：" + sql);
		// An aggregate without GROUP BY always yields exactly one row, so the array has length 1.
		// For example, stop_time values 10 and 20 with type 1 give 30 in time[0].
		Cursor cursor = db.rawQuery(sb.toString(), new String[] { String.valueOf(tag) });
		recordCount = cursor.getCount();
		int[] time = new int[recordCount];
		if (cursor.moveToFirst())
		{
			oneTimeOrOneDayTag = cursor.getInt(cursor
					.getColumnIndex(oneTimeOrOneDay));
			// When any row passed the WHERE clause, the selected flag equals tag and the sum is
			// copied. The loop below finds no further rows.
			if (tag == oneTimeOrOneDayTag) 
			{
				time[0] = cursor.getInt(0);
				int i = 1;
				while (cursor.moveToNext())
				{
					oneTimeOrOneDayTag = cursor.getInt(cursor
							.getColumnIndex(oneTimeOrOneDay));
					if (tag == oneTimeOrOneDayTag)
					{
						time[i] = cursor.getInt(i);
						i++;
					}
				}
			}
			cursor.close();
			db.close();
		}
		else
		{
			cursor.close();
			db.close();
		}
		return time;
	}

	/**
	 * 查询最近的某一条数据
	 */
	public Record selectRecordByTimeDesc()
	{
		// Reads page 1 with a page size of 1, which is the row with the largest sport_start_date
		// across all devices. Returns null when the table is empty.
		showLog("查询最近的一条数据");
		Record mRecord = null;
		ArrayList<Record> list = selectRecordsByPage(1, 1);
		if (list != null && list.size() > 0)
		{
			mRecord = list.get(0);
			return mRecord;
		}
		return mRecord;
	}

	/**
	 * 分页查询
	 * 
	 * @param curPage
	 *            当前页数（值小于1时返回null，在此条件下，值为1时，返回第一页)
	 * @param pageCount
	 *            每页显示的数据量
	 * @return List<Record>
	 */
	public ArrayList<Record> selectRecordsByPage(int curPage, int pageCount)
	{
		// Returns null for curPage below 1 and an empty list when the page lies past the end. The
		// offset is (curPage − 1) × pageCount, so page 3 with 10 per page becomes limit 20,10,
		// newest start date first, over every device.
		ArrayList<Record> list = null;
		if (curPage >= 1)
		{
			SQLiteDatabase db = this.getReadableDatabase();
			// Offset and page size are concatenated ints, not bound arguments.
			String sql = "select * from " + record + " order by " + sportStartDate + " desc limit " + (curPage - 1) * pageCount + "," + pageCount + ";";
			showLog("分页查询,查询语句 ：" + sql);
			Cursor cur = db.rawQuery(sql, null);
			list = new ArrayList<Record>();
			while (cur.moveToNext())
			{
				Record mRecord = new Record();
				mRecord.setId(cur.getInt(cur.getColumnIndex(sportRecordId)));
				mRecord.setDataRecordTag(cur.getString(cur.getColumnIndex(dataRecordTag)));
				mRecord.setUpdateDataCount(cur.getInt(cur.getColumnIndex(dataUpdateCount)));
				mRecord.setSportFlag(cur.getInt(cur.getColumnIndex(oneTimeOrOneDay)));
				mRecord.setSportStartDate(cur.getLong(cur.getColumnIndex(sportStartDate)));
				mRecord.setTotalSteps(cur.getInt(cur.getColumnIndex(stepsTotal)));
				mRecord.setTotalDistance(cur.getInt(cur.getColumnIndex(distanceTotal)));
				mRecord.setAverage_speed(cur.getDouble(cur.getColumnIndex(aver_speed)));
				mRecord.setTotalCalories(cur.getInt(cur.getColumnIndex(caloriesTotal)));
				
				mRecord.setStop_time(cur.getInt(cur.getColumnIndex(stop_time)));
				mRecord.setStop_step(cur.getInt(cur.getColumnIndex(stop_steps)));
				mRecord.setStop_distance(cur.getInt(cur.getColumnIndex(stop_distance)));
				mRecord.setStop_calories(cur.getInt(cur.getColumnIndex(stop_calories)));
				
				
				mRecord.setWalk_time(cur.getInt(cur.getColumnIndex(walk_time)));
				mRecord.setWalk_steps(cur.getInt(cur.getColumnIndex(walk_steps)));
				mRecord.setWalk_distance(cur.getInt(cur.getColumnIndex(walk_distance)));
				mRecord.setWalk_calories(cur.getInt(cur.getColumnIndex(walk_calories)));
				
				mRecord.setRun_time(cur.getInt(cur.getColumnIndex(run_time)));
				mRecord.setRun_steps(cur.getInt(cur.getColumnIndex(run_steps)));
				mRecord.setRun_distance(cur.getInt(cur.getColumnIndex(run_distance)));
				mRecord.setRun_calories(cur.getInt(cur.getColumnIndex(run_calories)));
				list.add(mRecord);
			}
		}
		return list;
	}

	/**-----------------------------------------总公里数----------------------------------------------**/
	// 查询总公里数
	/**
	 * @return int
	 */
	public int selectTotalDistance()
	{
		// Passing 0 for both bounds disables the date filter. This sums distance_total over every
		// sport row of every device.
		return selectTotalDistanceByTimeAndType(0, 0, 0);
	}

	/**
	 * 查询停止状态的总公里数
	 */
	/**
	 * @return int
	 */
	public int selectTotalStopDistance()
	{
		// Type 1 sums stop_distance over the whole sport table.
		return selectTotalDistanceByTimeAndType(0, 0, 1);
	}

	/**
	 * 查询走路的总公里数
	 */
	/**
	 * @return int
	 */
	public int selectTotalWalkDistance()
	{
		// Type 2 sums walk_distance over the whole sport table.
		return selectTotalDistanceByTimeAndType(0, 0, 2);
	}

	/**
	 * 查询跑步的总公里数
	 */
	public int selectTotalRunDistance()
	{
		// Type 3 sums run_distance over the whole sport table.
		return selectTotalDistanceByTimeAndType(0, 0, 3);
	}

	/**--------------------------------------- 查询总热量值--------------------------------------------------*/
	/**
	 * 查询总卡路里数
	 */
	public int selectTotalCalories()
	{
		// Type 0 sums calories_total over the whole sport table.
		return selectTotalCaloriesByTimeAndType(0, 0, 0);
	}

	/**
	 * 查询停止状态的总卡路里数
	 */
	public int selectTotalStopCalories()
	{
		// Type 1 sums stop_calories over the whole sport table.
		return selectTotalCaloriesByTimeAndType(0, 0, 1);
	}

	/**
	 * 查询走路的总卡路里数
	 */
	public int selectTotalWalkCalories()
	{
		// Type 2 sums walk_calories over the whole sport table.
		return selectTotalCaloriesByTimeAndType(0, 0, 2);
	}

	// 查询总时间数
	public int selectTotalTime()
	{
		// Type 0 adds stop, walk and run time per row and sums them over the whole table.
		return selectTotalTimeByTimeAndType(0, 0, 0);
	}

	/**
	 * 查询跑步的总热量值
	 */
	public int selectTotalRunCalories()
	{
		// Type 3 sums run_calories over the whole sport table.
		return selectTotalCaloriesByTimeAndType(0, 0, 3);
	}

	/**
	 * 按照指定某段时间,某种类型查询总公里数
	 */
	public int selectTotalDistanceByTimeAndType(long startTime, long endTime, int type)
	{
		// Builds sum(column) over the sport table, with type choosing the column: 0 the total, 1
		// stop, 2 walk, 3 run.
		SQLiteDatabase db = this.getReadableDatabase();
		StringBuilder sb = new StringBuilder();
		sb.append("select ");
		sb.append("sum(");
		switch (type) {
			case 0:
				sb.append(distanceTotal);
				break;
			case 1:
				sb.append(stop_distance);
				break;
			case 2:
				sb.append(walk_distance);
				break;
			case 3:
				sb.append(run_distance);
				break;
			default:
				break;
		}
		sb.append(")");
		sb.append(" from " + record);
		// The date filter applies only when both bounds are positive and end is after start;
		// otherwise every row is summed. The range is half-open, start ≤ sport_start_date < end,
		// so bounds 100 and 200 leave out a row dated 200.
		if (startTime <= 0 || endTime <= 0 || endTime <= startTime)
		{
		}
		else
		{
			sb.append(" where ");
			sb.append(sportStartDate + " >= " + startTime + " and " + sportStartDate + " < " + endTime);
		}
		String sql = sb.toString();
		showLog("查询某时间段内,某种类型的运动距离,查询语句 ：" + sql);
		Cursor cur = db.rawQuery(sql, null);
		int d = 0;
		if (cur.moveToFirst())
		{
			d = cur.getInt(0);
			// This index only feeds the debug log. The returned value is the sum read from column
			// 0.
			int distances = cur.getColumnIndex(distanceTotal);
			if (isDBG) {
				Log.e(TAG, "selectTotalDistanceByTimeAndType(), d == " + d);
			}
			if (isDBG) {
				Log.e(TAG, "selectTotalDistanceByTimeAndType(), distances == " + distances);
			}
		}
		cur.close();
		db.close();
		return d;
	}

	/**
	 * 1--按照指定某段时间,某种类型查询总热量卡路里
	 */
	public int selectTotalCaloriesByTimeAndType(long startTime, long endTime, int type)
	{
		// Same query builder as the distance sum, over the calories columns. The date filter and
		// its half-open range work the same way.
		SQLiteDatabase db = this.getReadableDatabase();
		StringBuilder sb = new StringBuilder();
		sb.append("select ");
		sb.append("sum(");
		switch (type) {
			case 0:
				sb.append(caloriesTotal);
				break;
			case 1:
				sb.append(stop_calories);
				break;
			case 2:
				sb.append(walk_calories);
				break;
			case 3:
				sb.append(run_calories);
				break;
			default:
				break;
		}
		sb.append(")");
		sb.append(" from " + record);
		if (startTime <= 0 || endTime <= 0 || endTime <= startTime)
		{
		}
		else
		{
			sb.append(" where ");
			sb.append(sportStartDate + " >= " + startTime + " and " + sportStartDate + " < " + endTime);
		}
		String sql = sb.toString();
		showLog("查询某时间段内,某种类型消耗的热量值,查询语句 ：" + sql);
		Cursor cur = db.rawQuery(sql, null);
		int d = 0;
		if (cur.moveToFirst())
		{
			d = cur.getInt(0);
		}
		cur.close();
		db.close();
		return d;
	}

	/**
	 * 按照指定某段时间,某种类型查询总时间
	 */
	public int selectTotalTimeByTimeAndType(long startTime_, long endTime, int type)
	{
		// Type 0 adds stop_time, walk_time and run_time within each row before summing. For
		// example, rows (5, 10, 15) and (1, 2, 3) give 30 + 6 = 36.
		SQLiteDatabase db = this.getReadableDatabase();
		StringBuilder sb = new StringBuilder();
		sb.append("select ");
		sb.append("sum(");
		switch (type) {
			case 0:
				sb.append(stop_time);
				sb.append("+");
				sb.append(walk_time);
				sb.append("+");
				sb.append(run_time);
				break;
			case 1:
				sb.append(stop_time);
				break;
			case 2:
				sb.append(walk_time);
				break;
			case 3:
				sb.append(run_time);
				break;
			default:
				break;
		}
		sb.append(")");
		sb.append(" from " + record);
		// Same rule as the other sums: both bounds must be positive with end after start, or the
		// whole table is summed.
		if (startTime_ <= 0 || endTime <= 0 || endTime <= startTime_)
		{
		}
		else
		{
			sb.append(" where ");
			sb.append(sportStartDate + " >= " + startTime_ + " and " + sportStartDate + " < " + endTime);
		}
		String sql = sb.toString();
		showLog("查询某时间段内,某种类型运动的总消耗时间,查询语句 ：" + sql);
		Cursor cur = db.rawQuery(sb.toString(), null);
		int time = 0;
		if (cur.moveToFirst())
		{
			time = cur.getInt(0);
		}
		cur.close();
		db.close();
		return time;
	}

	/**
	 * 根据tag查询数据，并收集每条数据的步数
	 */
	public void selectRecordByTag(String recordTag)
	{
		// The result a caller can see is stepsTotalOneTime, which holds steps_total for every row
		// carrying the tag, in cursor order. The Record filled from the first row stays local.
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select * from " + record + " where " + dataRecordTag + " = ?";
		Log.d(TAG, "通过id查找一条数据Record,查询语句 ：" + sql);
		Cursor cur = db.rawQuery(sql, new String[] { String.valueOf(recordTag) });
		if (cur.moveToFirst())
		{
			Record mRecord = new Record();
			mRecord.setId(cur.getInt(cur.getColumnIndex(sportRecordId)));
			mRecord.setDataRecordTag(cur.getString(cur
					.getColumnIndex(dataRecordTag)));
			mRecord.setUpdateDataCount(cur.getInt(cur
					.getColumnIndex(dataUpdateCount)));
			mRecord.setSportFlag(cur.getInt(cur.getColumnIndex(oneTimeOrOneDay)));
			mRecord.setSportStartDate(cur.getLong(cur
					.getColumnIndex(sportStartDate)));
			mRecord.setTotalSteps(cur.getInt(cur.getColumnIndex(stepsTotal)));
			// A new list is created only when a first row exists. With no match, the previous
			// list, possibly null, stays in place.
			stepsTotalOneTime = new ArrayList();
			if (isDBG)
			{
				// BLE_DEVICE_TAG is a TEXT column, read with getInt here only for logging.
				Log.i(TAG, "cur.getInt(cur.getColumnIndex(BLE_TAG)) == "
						+ cur.getInt(cur.getColumnIndex(BLE_DEVICE_TAG)));
			}
			stepsTotalOneTime.add(cur.getInt(cur
					.getColumnIndex(stepsTotal)));
			if (isDBG)
			{
				Log.i(TAG, "cur.getInt(cur.getColumnIndex(step)) == "
						+ cur.getInt(cur.getColumnIndex(stepsTotal)));
			}
			mRecord.setTotalDistance(cur.getInt(cur
					.getColumnIndex(distanceTotal)));
			mRecord.setAverage_speed(cur.getDouble(cur
					.getColumnIndex(aver_speed)));
			mRecord.setTotalCalories(cur.getInt(cur
					.getColumnIndex(caloriesTotal)));
			
			mRecord.setStop_time(cur.getInt(cur.getColumnIndex(stop_time)));
			mRecord.setStop_step(cur.getInt(cur.getColumnIndex(stop_steps)));
			mRecord.setStop_distance(cur.getInt(cur
					.getColumnIndex(stop_distance)));
			mRecord.setStop_calories(cur.getInt(cur
					.getColumnIndex(stop_calories)));
			
			
			mRecord.setWalk_time(cur.getInt(cur.getColumnIndex(walk_time)));
			mRecord.setWalk_steps(cur.getInt(cur.getColumnIndex(walk_steps)));
			mRecord.setWalk_distance(cur.getInt(cur
					.getColumnIndex(walk_distance)));
			mRecord.setWalk_calories(cur.getInt(cur
					.getColumnIndex(walk_calories)));
			
			mRecord.setRun_time(cur.getInt(cur.getColumnIndex(run_time)));
			mRecord.setRun_steps(cur.getInt(cur.getColumnIndex(run_steps)));
			mRecord.setRun_distance(cur.getInt(cur
					.getColumnIndex(run_distance)));
			mRecord.setRun_calories(cur.getInt(cur
					.getColumnIndex(run_calories)));
			
		}
		// After a failed moveToFirst, moveToNext also finds nothing, so this loop runs only when
		// the first row was read and the list exists.
		while (cur.moveToNext())
		{
			if (isDBG)
			{
				Log.e(TAG, "cur.getInt(cur.getColumnIndex(BLE_TAG)) == "
						+ cur.getInt(cur.getColumnIndex(BLE_DEVICE_TAG)));
			}
			stepsTotalOneTime.add(cur.getInt(cur
					.getColumnIndex(stepsTotal)));
			if (isDBG)
			{
				Log.e(TAG, "cur.getInt(cur.getColumnIndex(step)) == "
						+ cur.getInt(cur.getColumnIndex(stepsTotal)));
			}
		}
		cur.close();
		db.close();
	}

	/**
	 * 根据id查询一条数据
	 */
	public Record selectRecordByID(int id)
	{
		// The id is concatenated into the SQL. Returns null when no row has this sport_record_id,
		// otherwise a Record filled from that row.
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select * from " + record + " where " + sportRecordId + " = " + id;
		Log.d(TAG, "通过id查找一条数据Record,查询语句 ：" + sql);
		Cursor cur = db.rawQuery(sql, null);
		Record mRecord = null;
		if (cur.moveToFirst())
		{
			mRecord = new Record();
			mRecord.setId(cur.getInt(cur.getColumnIndex(sportRecordId)));
			mRecord.setDataRecordTag(cur.getString(cur.getColumnIndex(dataRecordTag)));
			mRecord.setUpdateDataCount(cur.getInt(cur.getColumnIndex(dataUpdateCount)));
			mRecord.setSportFlag(cur.getInt(cur.getColumnIndex(oneTimeOrOneDay)));
			mRecord.setSportStartDate(cur.getLong(cur.getColumnIndex(sportStartDate)));
			mRecord.setTotalSteps(cur.getInt(cur.getColumnIndex(stepsTotal)));
			mRecord.setTotalDistance(cur.getInt(cur.getColumnIndex(distanceTotal)));
			mRecord.setAverage_speed(cur.getDouble(cur.getColumnIndex(aver_speed)));
			mRecord.setTotalCalories(cur.getInt(cur.getColumnIndex(caloriesTotal)));
			
			
			mRecord.setStop_time(cur.getInt(cur.getColumnIndex(stop_time)));
			mRecord.setStop_step(cur.getInt(cur.getColumnIndex(stop_steps)));
			mRecord.setStop_distance(cur.getInt(cur.getColumnIndex(stop_distance)));
			mRecord.setStop_calories(cur.getInt(cur.getColumnIndex(stop_calories)));
			
			
			mRecord.setWalk_time(cur.getInt(cur.getColumnIndex(walk_time)));
			mRecord.setWalk_steps(cur.getInt(cur.getColumnIndex(walk_steps)));
			mRecord.setWalk_distance(cur.getInt(cur.getColumnIndex(walk_distance)));
			mRecord.setWalk_calories(cur.getInt(cur.getColumnIndex(walk_calories)));
			
			mRecord.setRun_time(cur.getInt(cur.getColumnIndex(run_time)));
			mRecord.setRun_steps(cur.getInt(cur.getColumnIndex(run_steps)));
			mRecord.setRun_distance(cur.getInt(cur.getColumnIndex(run_distance)));
			mRecord.setRun_calories(cur.getInt(cur.getColumnIndex(run_calories)));
		}
		cur.close();
		db.close();
		return mRecord;
	}

	/**
	 * Builds the sleep row from static fields on Record, with the device tag from HomeActivity.
	 * The item argument's own fields are not read.
	 */
	public void addSleepData(Record item)
	{
		showLog("addSleepData()");
		// 睡眠数据添加
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(BLE_DEVICE_TAG, HomeActivity.BleDeviceTag);
		// Sleep values are process-wide statics on Record, so whatever was last assigned to them
		// is what gets stored.
		cv.put(sleepTag, Record.sleepTag);
		cv.put(updateCountsForSleep, Record.countsForSleep);
		Log.i(TAG, "addSleepData(),item.sleepStartTime == " + Record.startMinutes);
		cv.put(sleepStartDate, Record.startDays);
		cv.put(sleepStartTime, Record.startMinutes);
		cv.put(sleepEndDate, Record.endDays);
		cv.put(sleepEndTime, Record.endMinutes);
		cv.put(sleepTotalTime, Record.sleepTotalTime);
		cv.put(lightSleepTotalTime, Record.lightSleepTime);
		cv.put(sleepSoundlyTotalTime, Record.sleepSoundlyTime);
		cv.put(turnOverCounts, Record.turnOverCounts);

		showLog("往数据库里添加一条sleep数据Record");
		db.insert(sleepStatus, null, cv);
		db.close();
		Log.e(TAG, "2a9c, addSleepData successful");
	}

	/**
	 * 根据睡眠标识符来更新睡眠数据：查询这条数据(根据sleep_tag)是否已经存在，若存在则更新；若不存在则添加。
	 */
	public void updateSleepDataByTag(Record item)
	{
		// Upsert keyed on the static Record.sleepTag. A zero counter inserts the row; otherwise
		// the counter becomes the stored value plus one and every sleep column except the two tags
		// is overwritten.
		int c = getCountsBySleepTag(Record.sleepTag);
		if (c == 0) {
			addSleepData(item);
		} else {
			// The bumped counter is written back into Record.countsForSleep before it is stored,
			// so the static and the row agree.
			Record.countsForSleep = c + 1;
			SQLiteDatabase db = this.getReadableDatabase();
			ContentValues cv = new ContentValues();
			cv.put(updateCountsForSleep, Record.countsForSleep);
			cv.put(sleepStartDate, Record.startDays);
			cv.put(sleepStartTime, Record.startMinutes);
			cv.put(sleepEndDate, Record.endDays);
			cv.put(sleepEndTime, Record.endMinutes);
			cv.put(sleepTotalTime, Record.sleepTotalTime);
			cv.put(lightSleepTotalTime, Record.lightSleepTime);
			cv.put(sleepSoundlyTotalTime, Record.sleepSoundlyTime);
			cv.put(turnOverCounts, Record.turnOverCounts);

			String whereClause = sleepTag + "=?";
			String[] whereArgs =
			{ Record.sleepTag };
			showLog("根据标识符更新sleep data");
			db.update(sleepStatus, cv, whereClause, whereArgs);
			db.close();
		}
	}

	/**
	 * 得到该设备所有睡眠数据的Id
	 */
	public int[] getSleepStatusTableId(String bleTag)
	{
		// Returns the sleep row ids of the device in cursor order, in an array sized to the row
		// count. No rows give a zero-length array.
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select * from " + sleepStatus + " where " + BLE_DEVICE_TAG + " = ?;";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(bleTag) });
		int count = cursor.getCount();
		if (isDBG)
		{
			Log.i(TAG, "count = " + count);
		}
		int[] id = new int[count];
		if (isDBG)
		{
			Log.i(TAG, "id.length == " + id.length);
		}
		if (cursor.moveToFirst())
		{
			cursor.getInt(0);
			id[0] = cursor.getInt(cursor.getColumnIndex(sleepStatus_Id));
			if (isDBG)
			{
				Log.i(TAG, "id[0]  == " + id[0]);
			}
			int i = 1;
			while (cursor.moveToNext())
			{
				id[i] = cursor.getInt(cursor.getColumnIndex(sleepStatus_Id));
				if (isDBG)
				{
					Log.i(TAG, "id[" + i + "] == " + id[i]);
				}
				i++;
			}
		}
		cursor.close();
		db.close();
		return id;
	}

	/**
	 * Same walk as getSleepStatusTableId, reading sleep_start_date from each of the device's sleep
	 * rows.
	 */
	public int[] getSleepStatusStartDate(String bleTag)
	{
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select * from " + sleepStatus
				+ " where "
				+ BLE_DEVICE_TAG + " = ?;";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(bleTag) });
		int count = cursor.getCount();
		int[] sleepStartDates = new int[count];
		if (cursor.moveToFirst())
		{
			cursor.getInt(0);
			sleepStartDates[0] = cursor.getInt(cursor.getColumnIndex(sleepStartDate));
			int i = 1;
			while (cursor.moveToNext())
			{
				sleepStartDates[i] = cursor.getInt(cursor.getColumnIndex(sleepStartDate));
				i++;
			}
		}
		cursor.close();
		db.close();
		return sleepStartDates;
	}

	/**
	 * Reads sleep_start_time per sleep row of the device. The count check skips the cursor walk
	 * when there are no rows.
	 */
	public int[] getSleepStatusStartTime(String bleTag)
	{
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select * from " + sleepStatus
				+ " where "
				+ BLE_DEVICE_TAG + " = ?;";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(bleTag) });
		int count = cursor.getCount();
		int[] sleepStartTimes = new int[count];
		if (count > 0 && cursor.moveToFirst())
		{
			cursor.getInt(0);
			sleepStartTimes[0] = cursor.getInt(cursor
					.getColumnIndex(sleepStartTime));
			int i = 1;
			while (cursor.moveToNext())
			{
				sleepStartTimes[i] = cursor.getInt(cursor
						.getColumnIndex(sleepStartTime));
				i++;
			}
		}
		cursor.close();
		db.close();
		return sleepStartTimes;
	}

	/**
	 * 得到该设备每条睡眠数据的结束时间
	 */
	public int[] getSleepStatusEndTime(String bleTag)
	{
		// Reads sleep_end_time per row. The column index is fetched once for the first row and
		// again on each loop pass.
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select * from " + sleepStatus
				+ " where "
				+ BLE_DEVICE_TAG + " = ?;";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(bleTag) });
		int count = cursor.getCount();
		int[] sleepEndTimes = new int[count];
		if (count > 0 && cursor.moveToFirst())
		{
			int idx = cursor.getColumnIndex(sleepEndTime);
			sleepEndTimes[0] = cursor.getInt(idx);
			if (isDBG)
			{
				Log.i(TAG, "sleepEndTimes[0]  == " + sleepEndTimes[0]);
			}
			int i = 1;
			while (cursor.moveToNext())
			{
				sleepEndTimes[i] = cursor.getInt(cursor
						.getColumnIndex(sleepEndTime));
				i++;
			}
		}
		cursor.close();
		db.close();
		return sleepEndTimes;
	}

	/**
	 * 得到该设备每条睡眠数据的浅睡眠总时间
	 */
	public int[] getLightSleepTotalTime(String bleTag)
	{
		// Reads light_sleep_total_time per sleep row of the device, in cursor order.
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select * from " + sleepStatus
				+ " where "
				+ BLE_DEVICE_TAG + " = ?;";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(bleTag) });
		int count = cursor.getCount();
		int[] lightSleepTotalTimes = new int[count];
		if (count > 0 && cursor.moveToFirst())
		{
			cursor.getInt(0);
			lightSleepTotalTimes[0] = cursor.getInt(cursor
					.getColumnIndex(lightSleepTotalTime));
			int i = 1;
			while (cursor.moveToNext())
			{
				lightSleepTotalTimes[i] = cursor.getInt(cursor
						.getColumnIndex(lightSleepTotalTime));
				i++;
			}
		}
		cursor.close();
		db.close();
		return lightSleepTotalTimes;
	}

	/**
	 * 得到该设备每条睡眠数据的深睡眠总时间
	 */
	public int[] getSleepSoundlyTotalTime(String bleTag)
	{
		// Reads sleep_soundly_total_time per sleep row inside try/catch/finally. On an exception
		// it returns whatever array has been built, or null if allocation had not happened, and
		// the finally block closes the handles again.
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select * from " + sleepStatus
				+ " where "
				+ BLE_DEVICE_TAG + " = ?;";
		Cursor cursor = null;
		int[] sleepSoundlyTimes = null;
		// The array is created inside the try, after the query, so its length always matches the
		// cursor that filled it.
		try
		{
			cursor = db.rawQuery(sql, new String[] { String.valueOf(bleTag) });
			int count = cursor.getCount();
			sleepSoundlyTimes = new int[count];
			if (count > 0 && cursor.moveToFirst())
			{
				cursor.getInt(0);
				sleepSoundlyTimes[0] = cursor.getInt(cursor
						.getColumnIndex(sleepSoundlyTotalTime));
				int i = 1;
				while (cursor.moveToNext())
				{
					sleepSoundlyTimes[i] = cursor.getInt(cursor
							.getColumnIndex(sleepSoundlyTotalTime));
					i++;
				}
			}
			cursor.close();
			db.close();
		}
		catch (Exception e)
		{
			cursor.close();
			db.close();
			return sleepSoundlyTimes;
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
			db.close();
		}
		return sleepSoundlyTimes;
	}

	// 得到睡眠总时间
	public int[] getSleepTotalTime(String bleTag)
	{
		// Reads sleep_total_time per sleep row of the device and also publishes the row count in
		// the static sleepCounts.
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select * from " + sleepStatus
				+ " where "
				+ BLE_DEVICE_TAG + " = ?;";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(bleTag) });
		// Log.e below prints this count whatever isDBG holds.
		sleepCounts = cursor.getCount();
		Log.e(TAG, "getSleepTotalTime(),sleepCounts = " + sleepCounts);
		int[] totalTimes = new int[sleepCounts];
		if (sleepCounts > 0 && cursor.moveToFirst())
		{
			cursor.getInt(0);
			totalTimes[0] = cursor.getInt(cursor
					.getColumnIndex(sleepTotalTime));
			int i = 1;
			while (cursor.moveToNext())
			{
				totalTimes[i] = cursor.getInt(cursor
						.getColumnIndex(sleepTotalTime));
				i++;
			}
		}
		cursor.close();
		db.close();
		return totalTimes;
	}

	/**
	 * 删除所有的这个表中的数据
	 */
	public void deleteAllRecords()
	{
		SQLiteDatabase db = this.getWritableDatabase();
		// An empty where clause makes delete remove every sport row of every device. The sleep and
		// alarm tables are untouched.
		db.delete(record, "", null);
		db.close();
	}

	/**
	 * 根据标识符更新系统闹钟数据的总体闹钟功能
	 */
	public void updateAlarmClockByTag(SmartAlarmClock item)
	{
		// The counter is looked up with SmartAlarmClock.realId as the alarm_clock_id, while the
		// update below targets SmartAlarmClock.alarmClockId. A zero counter inserts item through
		// addAlarmClock, which assigns a new realid.
		int c = getCountsByAlarmClockTag(SmartAlarmClock.realId);
		if (c == 0) {
			addAlarmClock(item);
		} else {
			SmartAlarmClock.updateCountsAlarmClock = c + 1;
			SQLiteDatabase db = this.getReadableDatabase();
			ContentValues cv = new ContentValues();
			cv.put(updateCountsForAlarmClock, SmartAlarmClock.updateCountsAlarmClock);
			cv.put(alarm_hour, item.getHour());
			cv.put(alarm_minute, item.getMinute());
			cv.put(alarm_am_pm, item.getAM_PM());
			// Booleans are stored as 1 or 0 because the columns are INTEGER. The readers treat any
			// value above 0 as true.
			if (item.isEnable())
			{
				cv.put(alarm_enable, 1);
			}
			else
			{
				cv.put(alarm_enable, 0);
			}
			// getDayOfWeekEnableFlag is called once per day and must return at least seven
			// entries, Sunday first.
			cv.put(sundayEnableFlag, item.getDayOfWeekEnableFlag()[0]);
			cv.put(mondayEnableFlag, item.getDayOfWeekEnableFlag()[1]);
			cv.put(tuesdayEnableFlag, item.getDayOfWeekEnableFlag()[2]);
			cv.put(wednesdayEnableFlag, item.getDayOfWeekEnableFlag()[3]);
			cv.put(thursdayEnableFlag, item.getDayOfWeekEnableFlag()[4]);
			cv.put(fridayEnableFlag, item.getDayOfWeekEnableFlag()[5]);
			cv.put(saturdayEnableFlag, item.getDayOfWeekEnableFlag()[6]);
			if (item.isVibrate())
			{
				cv.put(clock_vibrate, 1);
			}
			else
			{
				cv.put(clock_vibrate, 0);
			}
			cv.put(clock_music, item.getMusicUrl());
			// Rows are matched by the autoincrement id, so realid does not change on this path.
			String whereClause = alarmClock_id + "=?";
			String[] whereArgs =
			{ String.valueOf(SmartAlarmClock.alarmClockId) };
			showLog("根据标识符更新闹钟数据");
			db.update(alarmClockTab, cv, whereClause, whereArgs);
			db.close();
		}
	}
	
	/**
	 * 根据标识符更新闹钟的使能
	 */
	public void updateSqlite(int id)
	{
		// Writes only the enable flag, taken from the static SmartAlarmClock.clockEnable, to rows
		// whose realid equals id. No counter is bumped.
		SQLiteDatabase db = this.getReadableDatabase();
		ContentValues cv = new ContentValues();
		String whereClause = realID + "=?";
		String[] whereArgs =
				{ Integer.toString(id) };
		if (isDBG)
		{
			Log.i(TAG, "SmartAlarmClock.clockEnable == " + SmartAlarmClock.clockEnable);
		}
		if (SmartAlarmClock.clockEnable)
		{
			cv.put(alarm_enable, 1);
		}
		else
		{
			cv.put(alarm_enable, 0);
		}
		if (isDBG)
		{
			Log.i(TAG, "id  = " + id);
		}
		db.update(alarmClockTab, cv, whereClause, whereArgs);
		showLog("根据标识符更新闹钟数据库数据");
		if (isDBG)
		{
			Log.e(TAG, "updateSqlite()");
		}
		db.close();
	}

	/**
	 * 根据realid更新闹钟的时间、周期和使能
	 */
	public void updateAlarmTimeByTag(int id)
	{
		if (isDBG)
		{
			Log.i(TAG, "updateAlarmTimeByTag(),id == " + id);
		}
		// Rewrites hour, minute, AM/PM, enable and the seven day flags from SmartAlarmClock
		// statics for rows with the given realid. Vibrate, music and the counter keep their stored
		// values.
		SQLiteDatabase db = this.getReadableDatabase();
		ContentValues cv = new ContentValues();
		if (isDBG)
		{
			Log.e(TAG, "SmartAlarmClock.hour == " + SmartAlarmClock.hour);
		}
		if (isDBG)
		{
			Log.e(TAG, "SmartAlarmClock.minute == " + SmartAlarmClock.minute);
		}
		cv.put(alarm_hour, SmartAlarmClock.hour);
		cv.put(alarm_minute, SmartAlarmClock.minute);
		cv.put(alarm_am_pm, SmartAlarmClock.am_pm);
		if (SmartAlarmClock.clockEnable)
		{
			cv.put(alarm_enable, 1);
		}
		else
		{
			cv.put(alarm_enable, 0);
		}
		cv.put(sundayEnableFlag, SmartAlarmClock.sundayEnableFlag);
		cv.put(mondayEnableFlag, SmartAlarmClock.mondayEnableFlag);
		cv.put(tuesdayEnableFlag, SmartAlarmClock.tuesdayEnableFlag);
		cv.put(wednesdayEnableFlag, SmartAlarmClock.wednesdayEnableFlag);
		cv.put(thursdayEnableFlag, SmartAlarmClock.thursdayEnableFlag);
		cv.put(fridayEnableFlag, SmartAlarmClock.fridayEnableFlag);
		cv.put(saturdayEnableFlag, SmartAlarmClock.saturdayEnableFlag);
		// The match is on realid, the dense position, not the autoincrement alarm_clock_id.
		String whereClause = realID + "=?";
		String[] whereArgs =
		{ String.valueOf(id) };
		showLog("根据标识符更新闹钟数据");
		db.update(alarmClockTab, cv, whereClause, whereArgs);
		db.close();
	}

	/**
	 * 根据标识符更新系统闹钟数据的使能
	 */
	public void updateAlarmClockEnableByTag(SmartAlarmClock item)
	{
		// Looks up and updates by SmartAlarmClock.alarmClockId. A zero counter inserts item as a
		// new alarm; otherwise only the enable flag changes.
		int count = getCountsByAlarmClockTag(SmartAlarmClock.alarmClockId);
		if (isDBG)
		{
			Log.e(TAG, "updateAlarmClockEnableByTag(),count == " + count);
		}
		if (count == 0)
		{
			addAlarmClock(item);
		}
		else
		{
			// The bumped counter is kept only in the static field. It is not put into this update.
			SmartAlarmClock.updateCountsAlarmClock = count + 1;
			SQLiteDatabase db = this.getReadableDatabase();
			ContentValues cv = new ContentValues();
			if (isDBG)
			{
				Log.e(TAG, "SmartAlarmClock.clockEnable == " + SmartAlarmClock.clockEnable);
			}
			if (SmartAlarmClock.clockEnable)
			{
				cv.put(alarm_enable, 1);
			}
			else
			{
				cv.put(alarm_enable, 0);
			}
			String whereClause = alarmClock_id + "=?";
			String[] whereArgs =
			{ String.valueOf(SmartAlarmClock.alarmClockId) };
			showLog("根据标识符更新闹钟数据");
			db.update(alarmClockTab, cv, whereClause, whereArgs);
			db.close();
		}
	}

	/**
	 * 根据tag查询uploadCount值
	 */
	public int getCountsByAlarmClockTag(int id)
	{
		// Keyed on alarm_clock_id, which is concatenated into the SQL. Returns 0 when no alarm has
		// that id.
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select " + updateCountsForAlarmClock + " from " + alarmClockTab + " where " + alarmClock_id + " = " + id + ";";
		showLog("根据tag查询更新次数count,查询语句 ：" + sql);
		Cursor cur = db.rawQuery(sql, null);
		int count = 0;
		if (cur.moveToFirst())
		{
			count = cur.getInt(0);
		}
		cur.close();
		db.close();
		return count;
	}

	/**
	 * 添加一个新的闹钟
	 */
	public void addAlarmClock(SmartAlarmClock item)
	{
		SQLiteDatabase db = this.getReadableDatabase();
		ContentValues cv = new ContentValues();

		// getRealId runs before the insert, so the new row takes the lowest free realid. For
		// example, with realids 1 and 3 the new alarm gets 2.
		int realid = getRealId();
		if (isDBG)
		{
			Log.i(TAG, "addAlarmClock(), realid == " + realid);
		}
		cv.put(realID, realid);
		// A new alarm starts with write counter 1, so a later tag-based update stores 2.
		cv.put(updateCountsForAlarmClock, 1);
		cv.put(alarm_hour, item.getHour());
		cv.put(alarm_minute, item.getMinute());
		cv.put(alarm_am_pm, item.getAM_PM());
		if (item.isEnable())
		{
			cv.put(alarm_enable, 1);
		}
		else
		{
			cv.put(alarm_enable, 0);
		}
		cv.put(sundayEnableFlag, item.getDayOfWeekEnableFlag()[0]);
		cv.put(mondayEnableFlag, item.getDayOfWeekEnableFlag()[1]);
		cv.put(tuesdayEnableFlag, item.getDayOfWeekEnableFlag()[2]);
		cv.put(wednesdayEnableFlag, item.getDayOfWeekEnableFlag()[3]);
		cv.put(thursdayEnableFlag, item.getDayOfWeekEnableFlag()[4]);
		cv.put(fridayEnableFlag, item.getDayOfWeekEnableFlag()[5]);
		cv.put(saturdayEnableFlag, item.getDayOfWeekEnableFlag()[6]);
		if (item.isVibrate())
		{
			cv.put(clock_vibrate, 1);
		}
		else
		{
			cv.put(clock_vibrate, 0);
		}
		cv.put(clock_music, item.getMusicUrl());
		showLog("往数据库里添加一条数据SmartAlarmClock");
		db.insert(alarmClockTab, null, cv);
		db.close();
	}

	/**
	 * 得到闹钟总数
	 */
	public int getAlarmClockCounts()
	{
		// A column compared with itself matches every row where it is not NULL. alarm_clock_id is
		// NOT NULL, so this counts all alarms.
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select * from " + alarmClockTab + " where " + alarmClock_id + " = " + alarmClock_id;
		Cursor cursor = db.rawQuery(sql, null);
		return cursor.getCount();
	}

	/**
	 * 删除所有闹钟
	 */
	public void deleteAllAlarmClocks()
	{
		// An empty where clause removes every alarm row. getRealId then starts again at 1.
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(alarmClockTab, "", null);
		showLog("删除所有MyAlarmClock表中的数据");
		db.close();
	}

	/**
	 * 根据id删除数据中某个闹钟
	 */
	public void deleteAlarmClock(int id)
	{
		// Deletes by realid, not by alarm_clock_id, then compacts the remaining realids so
		// getRealId and the realid-based lookups stay dense.
		if (isDBG)
		{
			Log.i(TAG, "deleteAlarmClock()");
		}
		SQLiteDatabase db = this.getWritableDatabase();
		String[] args =
		{ String.valueOf(id) };
		// realid is bound as a parameter. Every row sharing that value is removed.
		db.delete(alarmClockTab, realID + "=?", args);
		int realid = rearrangementRealId();
		if (isDBG)
		{
			Log.i(TAG, "deleteAlarmClock(), realid == " + realid);
		}
		showLog("根据id删除一条SmartAlarmClock, id : " + id);
		db.close();
	}

	/**
	 * 根据id删除数据表中的一条数据
	 */
	public void delete(int id)
	{
		// Deletes by the autoincrement alarm_clock_id and does not renumber the remaining realids.
		SQLiteDatabase db = this.getWritableDatabase();
		String where = alarmClock_id + "=?";
		String[] whereValue =
		{ Integer.toString(id) };
		db.delete(alarmClockTab, where, whereValue);
	}

	/**
	 * 根据id查询一条闹钟
	 */
	public SmartAlarmClock selectAlarmClockById(int id)
	{
		// Selects by realid. When several rows share it, each later row with realid ≥ 1 replaces
		// the clock, so the last one is returned. Returns null when none match.
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select * from " + alarmClockTab + " where " + realID + " = " + id;
		Cursor cur = db.rawQuery(sql, null);
		SmartAlarmClock mClock = null;
		if (cur.moveToFirst())
		{
			mClock = new SmartAlarmClock();
			mClock.setId(cur.getInt(cur.getColumnIndex(alarmClock_id)));
			mClock.setHour(cur.getInt(cur.getColumnIndex(alarm_hour)));
			mClock.setMinute(cur.getInt(cur.getColumnIndex(alarm_minute)));
			mClock.setAM_PM(cur.getInt(cur.getColumnIndex(alarm_am_pm)));
			int enable = cur.getInt(cur.getColumnIndex(alarm_enable));
			mClock.setEnable(enable > 0 ? true : false);
			dayOfWeekFlag = new int[7];
			dayOfWeekFlag[0] = cur.getInt(cur.getColumnIndex(sundayEnableFlag));
			dayOfWeekFlag[1] = cur.getInt(cur.getColumnIndex(mondayEnableFlag));
			dayOfWeekFlag[2] = cur.getInt(cur.getColumnIndex(tuesdayEnableFlag));
			dayOfWeekFlag[3] = cur.getInt(cur.getColumnIndex(wednesdayEnableFlag));
			dayOfWeekFlag[4] = cur.getInt(cur.getColumnIndex(thursdayEnableFlag));
			dayOfWeekFlag[5] = cur.getInt(cur.getColumnIndex(fridayEnableFlag));
			dayOfWeekFlag[6] = cur.getInt(cur.getColumnIndex(saturdayEnableFlag));
			mClock.setDays(dayOfWeekFlag);
			int vibrate = cur.getInt(cur.getColumnIndex(clock_vibrate));
			mClock.setVibrate(vibrate > 0 ? true : false);
			mClock.setMusicUrl(cur.getString(cur.getColumnIndex(clock_music)));
		}
		// Uses the same column mapping as the first row and allocates a fresh day array for each
		// replacement.
		while (cur.moveToNext())
		{
			if (cur.getInt(cur.getColumnIndex(realID)) >= 1)
			{
				mClock = new SmartAlarmClock();
				mClock.setId(cur.getInt(cur.getColumnIndex(alarmClock_id)));
				mClock.setHour(cur.getInt(cur.getColumnIndex(alarm_hour)));
				if (isDBG)
				{
					Log.e(TAG, "cur.getInt(cur.getColumnIndex(clock_hour) == "
							+ cur.getInt(cur.getColumnIndex(alarm_hour)));
				}
				mClock.setMinute(cur.getInt(cur.getColumnIndex(alarm_minute)));
				mClock.setAM_PM(cur.getInt(cur.getColumnIndex(alarm_am_pm)));
				int enable = cur.getInt(cur.getColumnIndex(alarm_enable));
				mClock.setEnable(enable > 0 ? true : false);
				dayOfWeekFlag = new int[7];
				dayOfWeekFlag[0] = cur.getInt(cur
						.getColumnIndex(sundayEnableFlag));
				dayOfWeekFlag[1] = cur.getInt(cur
						.getColumnIndex(mondayEnableFlag));
				dayOfWeekFlag[2] = cur.getInt(cur
						.getColumnIndex(tuesdayEnableFlag));
				dayOfWeekFlag[3] = cur.getInt(cur
						.getColumnIndex(wednesdayEnableFlag));
				dayOfWeekFlag[4] = cur.getInt(cur
						.getColumnIndex(thursdayEnableFlag));
				dayOfWeekFlag[5] = cur.getInt(cur
						.getColumnIndex(fridayEnableFlag));
				dayOfWeekFlag[6] = cur.getInt(cur
						.getColumnIndex(saturdayEnableFlag));
				mClock.setDays(dayOfWeekFlag);
				int vibrate = cur.getInt(cur.getColumnIndex(clock_vibrate));
				mClock.setVibrate(vibrate > 0 ? true : false);
				mClock.setMusicUrl(cur.getString(cur
						.getColumnIndex(clock_music)));
			}
		}
		cur.close();
		db.close();
		return mClock;
	}

	/**
	 * 分页查询
	 * 
	 * @param curPage
	 *            当前页数（值小于1时返回null，在此条件下，值为1时，返回第一页)
	 * @param pageCount
	 *            每页显示的数据量
	 * @return List<MyAlarmClock>
	 */
	public ArrayList<SmartAlarmClock> selectAlarmClocksByPage(int curPage, int pageCount)
	{
		// Orders alarms by hour, then minute, both ascending. The offset is (curPage − 1) ×
		// pageCount, so page 2 with 5 per page reads limit 5,5, and curPage below 1 returns null.
		ArrayList<SmartAlarmClock> list = null;
		if (curPage >= 1)
		{
			SQLiteDatabase db = this.getReadableDatabase();
			// Page numbers are concatenated ints, as in selectRecordsByPage.
			String sql = "select * from " + alarmClockTab + " order by " + alarm_hour + "," + alarm_minute + " asc limit " + (curPage - 1) * pageCount + "," + pageCount + ";";
			showLog("分页查询闹钟,查询语句 ：" + sql);
			Cursor cur = db.rawQuery(sql, null);
			list = new ArrayList<SmartAlarmClock>();
			while (cur.moveToNext())
			{
				SmartAlarmClock mClock = new SmartAlarmClock();
				mClock.setId(cur.getInt(cur.getColumnIndex(alarmClock_id)));
				mClock.setHour(cur.getInt(cur.getColumnIndex(alarm_hour)));
				mClock.setMinute(cur.getInt(cur.getColumnIndex(alarm_minute)));
				int enable = cur.getInt(cur.getColumnIndex(alarm_enable));
				mClock.setEnable(enable > 0 ? true : false);
				dayOfWeekFlag = new int[7];
				dayOfWeekFlag[0] = cur.getInt(cur.getColumnIndex(sundayEnableFlag));
				dayOfWeekFlag[1] = cur.getInt(cur.getColumnIndex(mondayEnableFlag));
				dayOfWeekFlag[2] = cur.getInt(cur.getColumnIndex(tuesdayEnableFlag));
				dayOfWeekFlag[3] = cur.getInt(cur.getColumnIndex(wednesdayEnableFlag));
				dayOfWeekFlag[4] = cur.getInt(cur.getColumnIndex(thursdayEnableFlag));
				dayOfWeekFlag[5] = cur.getInt(cur.getColumnIndex(fridayEnableFlag));
				dayOfWeekFlag[6] = cur.getInt(cur.getColumnIndex(saturdayEnableFlag));
				mClock.setDays(dayOfWeekFlag);
				int vibrate = cur.getInt(cur.getColumnIndex(clock_vibrate));
				mClock.setVibrate(vibrate > 0 ? true : false);
				mClock.setMusicUrl(cur.getString(cur.getColumnIndex(clock_music)));
				list.add(mClock);
			}
		}
		return list;
	}

	/**
	 * 重新排列realid，使其从1开始连续
	 * 
	 */
	public int rearrangementRealId()
	{
		// Walks alarms in ascending realid. Where a row's realid differs from its expected
		// position, the row holding expected + 1 is renamed to expected. For example, after
		// deleting 2 from 1, 2, 3 the rows hold 1 and 3: row 1 matches, 3 differs from 2, so 3
		// becomes 2, and the method returns 3. An empty table returns 1.
		SQLiteDatabase db = this.getWritableDatabase();
		// One ContentValues is reused across rows. Each put replaces its single realid entry.
		ContentValues cv = new ContentValues();
		int realid = 1; // realid起始值,与查询语句中ASC(升序)连用
		// select opens its own cursor ordered by realid. Index 15 is realid, per the column order
		// in onCreate.
		Cursor cursor = this.select();
		String whereClause;
		if (cursor.moveToFirst())
		{
			if (realid != cursor.getInt(15))
			{
				whereClause = realID + "=?";
				// The +1 and −1 leave realid at the expected value while whereArgs names the value
				// one above it.
				realid = realid + 1;
				String[] whereArgs =
				{ Integer.toString(realid) };
				if (isDBG)
				{
					Log.e(TAG, "getRealId(),realid 1  = " + realid);
				}
				realid = realid - 1;

				if (isDBG)
				{
					Log.e(TAG, "getRealId(),realid 2 = " + realid);
				}
				cv.put(realID, realid);
				db.update(alarmClockTab, cv, whereClause, whereArgs);
			}
			realid++;
			if (isDBG)
			{
				Log.e(TAG, "realid++  = " + realid);
			}
			// realid advances once per row whether or not the row was renamed, so it keeps
			// counting positions from 1.
			while (cursor.moveToNext())
			{
				if (realid == cursor.getInt(15))
				{
				}
				else
				{
					if (isDBG)
					{
						Log.e(TAG, "getRealId(), cursor.getInt(14) 2= " + cursor.getInt(14));
					}
					whereClause = realID + "=?";
					realid = realid + 1;
					String[] whereArgs =
					{ Integer.toString(realid) };
					if (isDBG)
					{
						Log.e(TAG, "getRealId(),realid 1  = " + realid);
					}
					realid = realid - 1;

					if (isDBG)
					{
						Log.e(TAG, "getRealId(),realid 2 = " + realid);
					}
					cv.put(realID, realid);
					db.update(alarmClockTab, cv, whereClause, whereArgs);
				}
				realid++;
			}
			cursor.close();
			db.close();
			return realid;
		}
		return realid;
	}

	/**
	 * 获取第一个可用的realid，查询按照realid ASC
	 */
	public int getRealId()
	{
		// Returns the first gap in the ascending realids, or one past the last. For example, 1, 2,
		// 4 gives 3; 1, 2, 3 gives 4; an empty table gives 1.
		int realid = 1; // realid起始值,与查询语句中ASC(升序)连用
		// Column 15 read below is realid, per the column order in onCreate.
		Cursor cursor = this.select();
		if (cursor.moveToFirst())
		{
			do
			{
				if (realid == cursor.getInt(15))
				{
				}
				else
				{
					return realid;
				}
				realid++;
			} while (cursor.moveToNext());
			cursor.close();
		}
		return realid;
	}

	/**
	 * 查询闹钟表中的全部数据，按realid升序排列
	 */
	public Cursor select()
	{
		// The caller owns the returned cursor and must close it. Rows come in ascending realid,
		// which getRealId and rearrangementRealId depend on.
		SQLiteDatabase db = this.getReadableDatabase();
		return db.query(alarmClockTab, null, null, null, null, null, realID + " ASC");
	}

	public int[] getAlarmClockId()
	{
		// The self-comparison selects every alarm. Ids come back in cursor order, one per row, in
		// an array sized to the count.
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select * from " + alarmClockTab + " where " + alarmClock_id + " = " + alarmClock_id;
		Cursor cursor = db.rawQuery(sql, null);
		int count = cursor.getCount();
		if (isDBG)
		{
			Log.e(TAG, "getAlarmClockId(), count = " + count);
		}
		int[] alarmClockId = new int[count];
		if (cursor.moveToFirst())
		{
			alarmClockId[0] = cursor.getInt(cursor
					.getColumnIndex(alarmClock_id));
			if (isDBG)
			{
				Log.e(TAG, "getAlarmClockId(),alarmClockId[0]  == " + alarmClockId[0]);
			}
			int i = 1;
			while (cursor.moveToNext())
			{
				alarmClockId[i] = cursor.getInt(cursor
						.getColumnIndex(alarmClock_id));
				i++;
			}
		}
		cursor.close();
		db.close();
		return alarmClockId;
	}

	public int[] getAlarmRealID()
	{
		SQLiteDatabase db = this.getReadableDatabase();
		// Comparing realid with itself leaves out rows whose realid is NULL, because NULL = NULL
		// is not true in SQL.
		String sql = "select * from " + alarmClockTab + " where " + realID + " = " + realID;
		Cursor cursor = db.rawQuery(sql, null);
		int count = cursor.getCount();
		int[] realId = new int[count];
		if (cursor.moveToFirst())
		{
			cursor.getInt(0);
			realId[0] = cursor.getInt(cursor.getColumnIndex(realID));
			int i = 1;
			while (cursor.moveToNext())
			{
				realId[i] = cursor.getInt(cursor.getColumnIndex(realID));
				i++;
			}
			// Reading the last row again does not change the returned array.
			if (cursor.moveToLast())
			{
				cursor.getInt(cursor.getColumnIndex(realID));
			}
		}
		cursor.close();
		db.close();
		return realId;
	}

	/**
	 * 控制日志是否显示
	 * 
	 * @param log
	 */
	private void showLog(String log)
	{
		// Messages go through Log.i only when isDBG is set.
		if (isDBG)
		{
			Log.i(TAG, log);
		}
	}

	/**
	 * 添加数据，设定起始的基数。
	 */
	public void addData()
	{
		// Inserts 29 rows with tags built from a fixed prefix, then "0", then i for i from 1 to
		// 29, each with counter 1 and distance i. For example, i = 12 gives the prefix followed by
		// 012.
		for (int i = 1; i < 30; i++)
		{
			Record mRecord = new Record();
			mRecord.setDataRecordTag("201412056" + "0" + i);
			// Seeding the counter with 1 makes the later staged updates find each row and update
			// it rather than insert a new one.
			mRecord.setUpdateDataCount(1);
			mRecord.setTotalDistance(i);
			addRecord(mRecord);
		}
	}

	public void updateData()
	{
		// Runs the four stages over the seeded tags, so each seeded row ends with counter 5: the
		// seeded 1 plus one bump per stage.
		for (int i = 1; i < 30; i++)
		{
			Record mRecord = new Record();
			mRecord.setDataRecordTag("201412056" + "0" + i);
			// Stage one doubles the seeded distance. For example, the row for i = 7 goes from 7 to
			// 14.
			mRecord.setTotalDistance(i * 2);
			updateRecordOneByTag(mRecord);
		}
		for (int i = 1; i < 30; i++)
		{
			Record mRecord = new Record();
			mRecord.setDataRecordTag("201412056" + "0" + i);
			mRecord.setStop_distance(i);
			updateRecordTwoByTag(mRecord);
		}
		for (int i = 1; i < 30; i++)
		{
			Record mRecord = new Record();
			mRecord.setDataRecordTag("201412056" + "0" + i);
			mRecord.setWalk_calories(i);
			updateRecordThreeByTag(mRecord);
		}
		// The fourth loop runs to 39. Tags for 30 to 39 have no row yet, so addRecord inserts them
		// in full with the counter the fresh Record carries.
		for (int i = 1; i < 40; i++)
		{
			Record mRecord = new Record();
			mRecord.setDataRecordTag("201412056" + "0" + i);
			mRecord.setRun_steps(i);
			updateRecordFourByTag(mRecord);
		}
	}

}
