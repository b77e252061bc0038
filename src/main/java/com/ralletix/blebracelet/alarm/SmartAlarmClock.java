/*
 * Holds one alarm setting (time, enabled state, weekday flags, vibration and ring path) in static
 * fields, so every instance reads and writes the same single set of values. Constructing an
 * instance resets most of those fields to defaults: -1 for ids and time, false and zero for flags,
 * and an empty ring path. Setters then fill them, and getters return whatever any instance last
 * wrote.
 */
package com.ralletix.blebracelet.alarm;

public class SmartAlarmClock {
    
    private static final String TAG = "SmartAlarmClock";
    
    public static int alarmClockId=-1;           //闹钟对象ID(这个是数据库表Smart_Alarm_Clock中的ID)
    
    public static int realId = -1;
    
    public static int updateCountsAlarmClock=-1; //数据库该表每次更新次数计数（例如一条记录的DataRecordTag一样）
    public static int alarmClockTag =-1;         //数据库该表主键（例如一条记录的DataRecordTag最后一个数）
    
    
    public static int hour=-1;
    public static int minute=-1;
    
    /**
     * Neither constructor resets this, so it keeps the value from the last setAM_PM call.
     */
    public static int am_pm=-1;
    public static boolean clockEnable=false;
    
    /**
     * Seven entries, with index 0 for Sunday through index 6 for Saturday, matching the order
     * setDays reads.
     */
    public static int[] dayOfWeekEnableFlag=new int[7];
    
    public static int mondayEnableFlag=0;
    public static int tuesdayEnableFlag=0;
    public static int wednesdayEnableFlag=0;
    public static int thursdayEnableFlag=0;
    public static int fridayEnableFlag=0;
    public static int saturdayEnableFlag=0;
    public static int sundayEnableFlag=0;
    public static boolean vibrate;
    public static String musicUrl;
    
    public SmartAlarmClock(){
        //重置为默认值
        alarmClockId=-1;
        
        updateCountsAlarmClock = -1;
        alarmClockTag = -1;
        
        hour=-1;
        minute=-1;
        
        clockEnable=false;
        dayOfWeekEnableFlag=new int[7];
        
        mondayEnableFlag=0;
        tuesdayEnableFlag=0;
        wednesdayEnableFlag=0;
        thursdayEnableFlag=0;
        fridayEnableFlag=0;
        saturdayEnableFlag=0;
        sundayEnableFlag=0;
        vibrate=false;
        musicUrl="";
    }
    
    public SmartAlarmClock(int id){
        //重置为默认值
        alarmClockId=-1;
        
        updateCountsAlarmClock = -1;
        alarmClockTag = -1;
        
        hour=-1;
        minute=-1;
        
        clockEnable=false;
        dayOfWeekEnableFlag=new int[7];
        
        mondayEnableFlag=0;
        tuesdayEnableFlag=0;
        wednesdayEnableFlag=0;
        thursdayEnableFlag=0;
        fridayEnableFlag=0;
        saturdayEnableFlag=0;
        sundayEnableFlag=0;
        vibrate=false;
        musicUrl="";
    }

    public int getId() {
        return alarmClockId;
    }
    
    public int getAlarmClockTag(){
        return alarmClockTag;
    }
    

    public void setId(int id) {
        alarmClockId = id;
    }

    public int getHour() {
        return hour;
    }
    
    /**
     * Returns the value just stored, so a caller can assign and read the tag in one expression.
     */
    public int setAlarmClockTag(int mAlarmClockTag){
        alarmClockTag = mAlarmClockTag;
        return alarmClockTag;
    }

    public void setHour(int hour) {
        SmartAlarmClock.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setAM_PM(int _am_pm) {
        am_pm=_am_pm;
    }
    
    public int getAM_PM(){
        return am_pm;
    }
    
    public void setMinute(int minute) {
        SmartAlarmClock.minute = minute;
    }

    public boolean isEnable() {
        return clockEnable;
    }

    public void setEnable(boolean enable) {
        clockEnable = enable;
    }
    
    public int[] getDayOfWeekEnableFlag(){
        return dayOfWeekEnableFlag;
    }

    /**
     * Needs at least seven entries, else an ArrayIndexOutOfBoundsException is thrown, and index 0
     * is Sunday. For example, {1,0,0,0,0,0,1} enables Sunday and Saturday only. The passed array
     * itself is kept, so later changes by the caller show through getDayOfWeekEnableFlag but not
     * through the separate per-day fields.
     */
    public void setDays(int[] days){
        sundayEnableFlag = days[0];
        mondayEnableFlag = days[1];
        tuesdayEnableFlag = days[2];
        wednesdayEnableFlag = days[3];
        thursdayEnableFlag = days[4];
        fridayEnableFlag = days[5];
        saturdayEnableFlag = days[6];
        dayOfWeekEnableFlag=days;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public void setVibrate(boolean vibrate) {
        SmartAlarmClock.vibrate = vibrate;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        SmartAlarmClock.musicUrl = musicUrl;
    }
}
