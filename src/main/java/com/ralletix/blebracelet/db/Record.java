/*
 * Carries one sport-data row: identifiers, start times, totals, and separate time, step, distance
 * and calorie figures for the stopped, walking and running states. Getters and setters only copy
 * values in and out, except getTotalTime, which sums the three state durations. The sleep fields
 * are static, so they hold one shared set of sleep results for the whole process rather than one
 * per record. They are read and written directly instead of through accessors.
 */
package com.ralletix.blebracelet.db;

public class Record {
    
    private static String TAG = "Record";
    
    private int id;                         //该表的id，自动增长
    
    private String dataRecordTag;           //DataRecord表的主键
    private int updateDataCount;            //该模块（表）更新Count计数
    
    private int sportFlag;                  //运动模式码：0--在三种运动模式下都有效；1--仅在室外运动模式下有效；
                                            //注：0和1仅与数据库的精确分析表(TalbeSportModel)有关，与其他表无关；
                                            //2--表示累计
                                            
    private long startTimeMinutes;          //各种运动模式持续时间到Minutes
    private long startDate;                 //运动数据信息存放的日期
    private long sportStartTime;            //每种运动模式开始时间-这个时间精确到秒,(以1970开始)(所有运动模式都有)
    private long endTime;                   //每种运动结束时间，也精确到秒(以1970开始)
    
    /**
     * Stored as given. Nothing in this class keeps it equal to stop_step + walk_steps + run_step,
     * unlike the total time, which is always derived.
     */
    private int totalSteps;                 //总运动总步数(停止运动、室内运动、室外运动)
    private int totalDistance;              //总距离
    /**
     * Set directly through setAverage_speed; it is not computed from distance and time here.
     */
    private double aver_speed;              //平均速度
    private int totalCalories;              //总卡路里
    
    private int stop_time;                  //停止运动--持续时间
    private int stop_step;                  //停止运动--步数
    private int stop_distance;              //停止运动--距离
    private int stop_calories;              //停止运动--卡路里
    
    private int walk_time;                  //步走运动--持续时间
    private int walk_steps;                 //步走运动--步数
    private int walk_distance;              //步走运动--距离
    private int walk_calories;              //步走运动--卡路里
    
    private int run_time;                   //跑步运动--持续时间
    private int run_step;                   //跑步运动--步数
    private int run_distance;               //跑步运动--距离
    private int run_calories;               //跑步运动--卡路里
    
    
    //睡眠信息同步以后的起始时间（凌晨12：00开始）
    public static long time;
    
    /**
     * Being static, these counters are shared by every Record and keep their values across
     * instances until some code writes them again.
     */
    public static int sleepTotalTime= 0;     //睡眠状态总时间
    public static int lightSleepTime = 0;    //浅睡时间  sleepStatus---0/1浅睡/熟睡
    public static int sleepSoundlyTime = 0;  //熟睡时间
    public static int countsForSleep = 0;    //读出睡眠总数据的总页数计数
    public static int turnOverCounts = 0;    //翻身次数
    /**
     * These four have no initializer, so as static ints they start at 0 until first assigned.
     */
    public static int startDays;             //入睡时间-天
    public static int startMinutes;          //入睡时间-分钟
    public static int endDays;               //睡醒时间-天
    public static int endMinutes;            //睡醒时间-分钟
    
    /**
     * Starts as null until assigned, since a static String has no other default.
     */
    public static String sleepTag;           //为数据表sleep中的字段（date+count）
    public static int sleepStatusId;         //为数据表sleep中的字段sleepStatusId(0/1浅睡/熟睡)
    
    
    
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    
    public String getDataRecordTag() {
        return dataRecordTag;
    }
    
    public void setDataRecordTag(String dataRecordTag) {
        this.dataRecordTag = dataRecordTag;
    }
    
    public int getUpdateDataCount() {
        return updateDataCount;
    }
    
    public void setUpdateDataCount(int updateDataCount) {
        this.updateDataCount = updateDataCount;
    }
    
    public int getSportFlag() {
        return sportFlag;
    }
    
    public void setSportFlag(int sportFlag) {
        this.sportFlag = sportFlag;
    }
    
    public void setStartTimeMinutes(long startTimeMinutes) {
        this.startTimeMinutes = startTimeMinutes;
    }
    
    public long getStartTimeMinutes() {
        return startTimeMinutes;
    }
    
    /**
     * Reads the startDate field, which setSportStartDate below writes.
     */
    public long getSportStartDate() {
        return startDate;
    }
    public void setSportStartDate(long startDate) {
        this.startDate = startDate;
    }
    public void setSportStartTime(long sportStartTime) {
        this.sportStartTime = sportStartTime;
    }
    public long getSportStartTime() {
        return sportStartTime;
    }
    
    /**
     * No field backs this value. Each call recomputes it from the three state durations, so
     * changing any of them changes the total. For stop 10, walk 20 and run 5 it returns 35. A sum
     * past Integer.MAX_VALUE wraps to a negative number.
     */
    public int getTotalTime() {
        
        int sportTotalTime=0;
        sportTotalTime=this.getStop_time()+this.getWalk_time()+this.getRun_time();
        return sportTotalTime;  
    }
    
    public int getTotalSteps() {
        return totalSteps;
    }
    public void setTotalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
    }
    
    public int getTotalDistance() {
        return totalDistance;
    }
    
    public void setTotalDistance(int totalDistance) {
        this.totalDistance = totalDistance;
    }
    
    public double getAverage_speed() {
        return aver_speed;
    }
    
    public void setAverage_speed(double aver_speed) {
        this.aver_speed = aver_speed;
    }
    
    public int getTotalCalories() {
        return totalCalories;
    }
    
    public void setTotalCalories(int totalCalories) {
        this.totalCalories = totalCalories;
    }
    
    public int getStop_time() {
        return stop_time;
    }
    /**
     * The stop, walk and run time setters feed getTotalTime directly.
     */
    public void setStop_time(int stop_time) {
        this.stop_time=stop_time;
    }
    
    public int getStop_step() {
        return stop_step;
    }
    
    public void setStop_step(int stop_step) {
        this.stop_step = stop_step;
    }
    
    public int getStop_distance() {
        return stop_distance;
    }
    
    public void setStop_distance(int stop_distance) {
        this.stop_distance = stop_distance;
    }
    
    public int getStop_calories() {
        return stop_calories;
    }
    
    public void setStop_calories(int stop_calories) {
        this.stop_calories = stop_calories;
    }
    public int getWalk_time() {
        return walk_time;
    }
    public void setWalk_time(int walk_time) {
        this.walk_time = walk_time;
    }
    
    public int getWalk_steps() {
        return walk_steps;
    }
    
    public void setWalk_steps(int walk_steps) {
        this.walk_steps = walk_steps;
    }
    
    public int getWalk_distance() {
        return walk_distance;
    }
    
    public void setWalk_distance(int walk_distance) {
        this.walk_distance = walk_distance;
    }

    public int getWalk_calories() {
        return walk_calories;
    }
    
    public void setWalk_calories(int walk_calories) {
        this.walk_calories = walk_calories;
    }
    
    public int getRun_time() {
        return run_time;
    }
    public void setRun_time(int run_time) {
        this.run_time = run_time;
    }
    
    /**
     * The plural accessor names read and write the singular run_step field.
     */
    public int getRun_steps() {
        return run_step;
    }
    
    public void setRun_steps(int run_step) {
        this.run_step = run_step;
    }
    
    public int getRun_distance() {
        return run_distance;
    }
    
    public void setRun_distance(int run_distance) {
        this.run_distance = run_distance;
    }
    
    public int getRun_calories() {
        return run_calories;
    }
    
    public void setRun_calories(int run_calories) {
        this.run_calories = run_calories;
    }

}
