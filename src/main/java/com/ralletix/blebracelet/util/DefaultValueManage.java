/*
 * Stores app settings, user profile values, alarm flags and running sport figures as key/value
 * pairs in one private SharedPreferences file named by SharedPreferenceskey. Each public getter or
 * setter pairs a fixed key with a default and hands off to one typed private helper. That helper
 * opens the file again on every call, and nothing is cached here, so a setter's value is visible
 * to the next getter. A getter returns its default until the matching setter has run once.
 */
package com.ralletix.blebracelet.util;

import android.content.Context;
import android.content.SharedPreferences;

public class DefaultValueManage {
	/**
	 * Every helper reads this field on each call. It is public and not final, so reassigning it
	 * sends all later reads and writes to a different preferences file and leaves earlier values
	 * behind.
	 */
	public static String SharedPreferenceskey = "BLEBracelet";
	/**
	 * Request codes kept as mutable statics, separate from the ones in Constant.
	 */
	public static int REQUEST_ENABLE_BT = 100;
	public static int REQUEST_RESET_BTDEVICE = 200;
	
	/**
	 * Returns true until setFirstTimeUse has stored a value, so a fresh install reads as first
	 * use.
	 */
	public static Boolean getFirstTimeUse(Context context) {
		return getBoolean(context,"FIRST_TIME_USE",true);
	}
	
	/**
	 * Flag is boxed and putBoolean unboxes it for the editor, so passing null throws
	 * NullPointerException.
	 */
	public static void setFirstTimeUse(Context context, Boolean Flag) {
		putBoolean(context,"FIRST_TIME_USE",Flag);
	}

	/**
	 * An empty string means no device address has been saved yet; the same "" default applies to
	 * name, photo path, phone, email and CID.
	 */
	public static String getDeviceAddress(Context context) {
		return getString(context,"DEVICE_ADDRESS", "");
	}
	
	public static void setDeviceAddress(Context context,String address) {
		putString(context,"DEVICE_ADDRESS",address);
	}
	
	public static String getDeviceName(Context context) {
		return getString(context,"DEVICE_NAME", "");
	}
	
	public static void setDeviceName(Context context,String name) {
		putString(context,"DEVICE_NAME",name);
	}
	
	public static int getBatteryValue(Context context) {
		return getInt(context, "BatteryValue", 0);
	}
	public static void setBatteryValue(Context context,int v){
		putInt(context, "BatteryValue",v);
	}

	public static String getUserPhotoPath(Context context)
	{
		return getString(context,"UserPhotoPath","");
	}
	
	public static void setUserPhotoPath(Context context,String path)
	{
		putString(context,"UserPhotoPath",path);
	}
	
	public static String getUserName(Context context)
	{
		return getString(context,"UserName","");
	}

	public static void setUserName(Context context,String name)
	{
		putString(context,"UserName",name);
	}

	public static void setSex(Context context,int sex)
	{
		putInt(context,"Sex", sex);
	}
	/**
	 * Defaults to 1 when nothing is stored; the meaning of each number is left to callers.
	 */
	public static int getSex(Context context)
	{
		return getInt(context,"Sex", 1);
	}
	
	/**
	 * Falls back to a fixed slash-separated date string when no birthday is stored.
	 */
	public static String getBirthday(Context context)
	{
		return getString(context,"Birthday", "1990/1/1");
	}

	public static void setBirthday(Context context,String birthday)
	{
		putString(context,"Birthday", birthday);
	}
	
	/**
	 * The int height lives under "Hight" and the float height under "height_in". The keys are
	 * independent: for example, setHight(170) leaves getHeightFloat returning its default 180 if
	 * nothing was stored there.
	 */
	public static void setHight(Context context,int height)
	{
		putInt(context,"Hight", height);
	}
	public static void setHeightFloat(Context context,float height)
	{
		putFloat(context,"height_in", height);
	}
	
	public static int getHeight(Context context)
	{
		return getInt(context,"Hight", 175);
	}
	public static float getHeightFloat(Context context)
	{
		return getFloat(context,"height_in", 180);
	}

	/**
	 * Weight is split the same way: the int under "Weight" and the float under "Weight_lb", each
	 * defaulting to 70.
	 */
	public static int getWeight(Context context)
	{
		return getInt(context,"Weight", 70);
	}
	
	public static void setWeight(Context context,int weight)
	{
		putInt(context,"Weight", weight);
	}
	public static float getWeightFloat(Context context)
	{
		return getFloat(context,"Weight_lb", 70);
	}
	public static void setWeightFloat(Context context,float weight)
	{
		putFloat(context,"Weight_lb", weight);
	}

	public static int getStepWidth(Context context)
	{
		return getInt(context,"stepWidth", 65);
	}
	
	public static void setStepWidth(Context context,int StepWidth)
	{
		putInt(context,"stepWidth", StepWidth);
	}

	public static String getPhoneNumber(Context context)
	{
		return getString(context,"PhoneNumber", "");
	}
	
	public static void setPhoneNumber(Context context,String num)
	{
		putString(context,"PhoneNumber", num);
	}

	public static String getEmail(Context context)
	{
		return getString(context,"Email", "");
	}
	
	public static void setEmail(Context context,String mail)
	{
		putString(context,"Email", mail);
	}
	

	/**
	 * Defaults to 0 when no track id has been stored.
	 */
	public  static int getTrackId(Context context){
		return getInt(context,"trackid", 0);
	}
	public  static void setTrackId(Context context,int TrackId){
		putInt(context,"trackid", TrackId);
	}
	
	public static boolean getGPSConvertFlag(Context context)
	{
		return getBoolean(context,"GPS", false);
	}
	
	public static void setGPSConvertFlag(Context context,boolean Flag)
	{
		putBoolean(context,"GPS", Flag);
	}

	public static boolean getPhoneAlarm(Context context)
	{
		return getBoolean(context,"PhoneAlarm", false);
	}
	
	public static void setPhoneAlarm(Context context,boolean Flag)
	{
		putBoolean(context,"PhoneAlarm", Flag);
	}

	public static boolean getSmsAlarm(Context context)
	{
		return getBoolean(context,"SmsAlarm", false);
	}
	
	public static void setSmsAlarm(Context context,boolean Flag)
	{
		putBoolean(context,"SmsAlarm", Flag);
	}

	public static boolean getLostAlarm(Context context)
	{
		return getBoolean(context,"LostAlarm", false);
	}
	
	public static void setLostAlarm(Context context,boolean Flag)
	{
		putBoolean(context,"LostAlarm", Flag);
	}

	public static String getRingName(Context context)
	{
		return getString(context,"RingName", "alarm.mp3");
	}
	
	public static void setRingName(Context context,String name)
	{
		putString(context,"RingName", name);
	}
	
	
	public static String getRingPath(Context context)
	{
		return getString(context,"RingPath", "");
	}
	
	public static void setRingPath(Context context,String path)
	{
		putString(context,"RingPath", path);
	}
	public static int getDistanceProgress(Context context) {
		return getInt(context,"DistanceProgress", 0);
	}
	
	public static void setDistanceProgress(Context context,int distanceProgress) {
		putInt(context,"DistanceProgress", distanceProgress);
	}

	public  static boolean getUpdateDailyFlag(Context context){
		return  getBoolean(context,  "updateDaily", false);
	}
	public  static void setUpdateDailyFlag(Context context,boolean Flag){
		putBoolean(context,  "updateDaily",Flag) ;
	}
	public  static boolean getUpdateActivityFlag(Context context){
		return  getBoolean(context,  "updateActivity", false);
	}
	public  static void setUpdateActivityFlag(Context context,boolean Flag){
		putBoolean(context,  "updateActivity",Flag) ;
	}

	public static String getSportState(Context context)
	{
		return getString(context,"SportState", "");
	}
	
	public static void setSportState(Context context,String state)
	{
		putString(context,"SportState", state);
	}
	public static int getSportDistance(Context context)
	{
		return getInt(context,"SportDistance", 0);
	}
	
	public static void setSportDistance(Context context,int sportDistance)
	{
		putInt(context,"SportDistance", sportDistance);
	}
	public static int getTotalDistance(Context context)
	{
		return getInt(context,"TotalDistance", 0);
	}
	public static void setTotalDistance(Context context,int distance)
	{
		putInt(context,"TotalDistance", distance);
	}
	
	/**
	 * Sport time and record id are longs; reading these keys through an int or float helper would
	 * make SharedPreferences throw ClassCastException.
	 */
	public static long getSportTime(Context context)
	{
		return getLong(context,"SportTime", 0);
	}

	public static void setSportTime(Context context,long sportTime)
	{
		putLong(context,"SportTime", sportTime);
	}

	public static long getSportRecordID(Context context)
	{
		return getLong(context,"SportRecordID", 0);
	}

	public static void setSportRecordID(Context context,long sportRecordID)
	{
		putLong(context,"SportRecordID", sportRecordID) ;
	}

	public static int getSportCal(Context context)
	{
		return getInt(context,"SportCal", 0);
	}
	public static void setSportCal(Context context,int cal)
	{
		putInt(context,"SportCal", cal);
	}
	
	public static int getTotalCal(Context context)
	{
		return getInt(context,"TotalCal", 0);
	}
	public static void setTotalCal(Context context,int cal)
	{
		putInt(context,"TotalCal", cal);
	}
	
	public static int getSportIconNum(Context context) {
		return getInt(context,"SportIconNum", 0);
	}

	public static void setSportIconNum(Context context,int num)
	{
		putInt(context,"SportIconNum", num);
	}

	
	/**
	 * Speed is stored as a string with default "0", so callers parse it themselves.
	 */
	public static String getSportSpeed(Context context) {
		return getString(context,"SportSpeed", "0");
	}
	
	public static void setSportSpeed(Context context,String sportSpeed)  
	{
		putString(context,"SportSpeed", sportSpeed) ;
	}
	
	public static String getSportDate(Context context) {
		return getString(context,"SportDate", "");
	}
	
	public static void setSportDate(Context context,String date)
	{
		putString(context,"SportDate", date);
	}

	/**
	 * Accepts any key, so it can collide with a key used elsewhere here. Reading "Weight", which
	 * setWeight stores as an int, makes getFloat throw ClassCastException rather than return
	 * defaultValue.
	 */
	public static  float getDefaultFloatValue(Context context,String Key,float defaultValue){
		return getFloat(context, Key, defaultValue);
	}
	public static void setDefaultFloatValue(Context context, String Key,float Value) {

		putFloat(context,Key, Value);
	}

	public static String getCid(Context context) {
		return getString(context,"CID","");
	}

	public static void setCid(Context context,String cid)
	{
		putString(context,"CID", cid);
	}

	/**
	 * Every put helper follows the same steps: open the file, take a fresh editor, set one key,
	 * then commit. commit writes synchronously before returning, and its boolean success result is
	 * ignored.
	 */
	private static void  putString(Context context,String key,String value)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences(SharedPreferenceskey, Context.MODE_PRIVATE); 
		SharedPreferences.Editor editor =sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	private static void  putInt(Context context,String key,int value)
	{

		SharedPreferences sharedPreferences = context.getSharedPreferences(SharedPreferenceskey, Context.MODE_PRIVATE); 
		SharedPreferences.Editor editor =sharedPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	/**
	 * Takes a boxed Long; callers' primitives autobox, and a null would throw NullPointerException
	 * when unboxed for editor.putLong.
	 */
	private static void  putLong(Context context,String key,Long value)
	{

		SharedPreferences sharedPreferences = context.getSharedPreferences(SharedPreferenceskey, Context.MODE_PRIVATE); 
		SharedPreferences.Editor editor =sharedPreferences.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	/**
	 * Same boxing rule as putLong: a null Float fails when unboxed for editor.putFloat.
	 */
	private static void  putFloat(Context context,String key,Float value)
	{

		SharedPreferences sharedPreferences = context.getSharedPreferences(SharedPreferenceskey, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor =sharedPreferences.edit();
		editor.putFloat(key, value);
		editor.commit();
	}
	private static void  putBoolean(Context context,String key,Boolean value)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences(SharedPreferenceskey, Context.MODE_PRIVATE); 
		SharedPreferences.Editor editor =sharedPreferences.edit();
		editor.putBoolean(key, value); 
		editor.commit();
	}

	/**
	 * Get helpers only read. If a key holds a value of another type, the typed getter throws
	 * ClassCastException instead of returning the default.
	 */
	private static String getString(Context context,String keyword, String defaultValue) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SharedPreferenceskey, Context.MODE_PRIVATE);
		return sharedPreferences.getString(keyword, defaultValue);
	}

	private static int getInt(Context context,String keyword, int defaultValue) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SharedPreferenceskey, Context.MODE_PRIVATE);
		return sharedPreferences.getInt(keyword, defaultValue);
	}

	private static  long getLong(Context context,String keyword, long defaultValue) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SharedPreferenceskey, Context.MODE_PRIVATE);
		return sharedPreferences.getLong(keyword, defaultValue);
	}
	/**
	 * Unlike the other read helpers, this one is public, so any caller can read a float under any
	 * key in this file.
	 */
	public  static  float getFloat(Context context,String keyword, float defaultValue) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SharedPreferenceskey, Context.MODE_PRIVATE);
		return sharedPreferences.getFloat(keyword, defaultValue);
	}

	private static boolean getBoolean(Context context,String keyword, boolean defaultValue) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SharedPreferenceskey, Context.MODE_PRIVATE); 
		return sharedPreferences.getBoolean(keyword, defaultValue);
	}


}
