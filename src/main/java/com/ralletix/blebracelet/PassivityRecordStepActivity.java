/*
 * Shows the day's step count, distance, calories and active time from the bracelet service, with
 * four progress rings measured against the daily targets held in HomeActivity. A receiver
 * registered in onCreate copies each data broadcast into the static passivity* fields. It then
 * calls updateRecoredData to redraw the labels and rings, and updateSportState to swap the state
 * image. Because those fields and the ring percentages are static, a fresh instance shows the last
 * values before any new broadcast arrives. A fast rightward drag closes the screen, and checking
 * radio button 3 or 4 replaces it with HistoryRecordActivity.
 */
package com.ralletix.blebracelet;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralletix.blebracelet.db.DatabaseHelper;
import com.ralletix.blebracelet.service.BLEService;
import com.ralletix.blebracelet.util.Tools;
import com.ralletix.blebracelet.view.ColorProgressBar2;

public class PassivityRecordStepActivity extends Activity implements View.OnTouchListener,
        CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "PassivityRecordStepActivity";
    private static DatabaseHelper dbHelper;
    /**
     * Ring percentages are static and shared by every instance; the end of updateRecoredData
     * pushes all four to the rings, so each must hold a current value by then.
     */
    private static int stepsPercent;
    private static int distancePercent;
    private static int calPercent;
    private static int timePercent;
    /**
     * Holds the most recently created instance; onCheckedChanged uses it as the Intent context.
     */
    private static Context mContext = null;
    private TextView mTitle;
    private Resources mResources;
    private RadioButton mRadioBtn1;
    private RadioButton radioTime;
    private RadioButton radioDate;
    private RadioButton mRadioBtn3;
    private RadioButton mRadioBtn4;
    private RadioButton radioCal;
    private RadioButton radioSpeed;
    private ColorProgressBar2 mStepBar;
    private ColorProgressBar2 mDistanceBar;
    private ColorProgressBar2 mCalBar;
    private ColorProgressBar2 mTimeBar;
    private ImageButton backHomeActivity;
    private Button stateBtn;
    private ImageView sportStateImg; //运动状态：默认静止的人
    private ImageView sport_icon2;
    /********四个数：步数、距离、热量、时间*********/
    private TextView sportSteps;
    private TextView sportDistances;
    private TextView sportCalories;
    private TextView sportTime;
    /***************************/
    public static int passivitySteps = 0;
    private double instant_speed;
    /**
     * Holds feet when HomeActivity.languageFlag is not "CN", because the receiver scales by 3.28;
     * otherwise it holds the raw metric value.
     */
    public static int passivityDistances = 0;
    public static int passivityCalories = 0;
    /**
     * Treated as seconds: the label goes through Tools.secondFormat, and the ring divides by the
     * target times 60.
     */
    public static int passivityTime = 0;
    /**
     * 0, 1 and 2 select the stop, walk and run images in updateSportState; any other value leaves
     * the image as it was.
     */
    public static int sportState;
    /**
     * Only copied and logged here.
     */
    public static int d14;
    public ImageButton mButton;
    View view;
    //标准速度
    private final static int XSPEED_MIN = 200;
    //标准拖动距离
    private final static int XDISTANCE_MIN = 150;
    //速度检测
    private VelocityTracker mVelocityTracker;
    //开始拖动的坐标
    private float xDown;
    //滑动结束时的坐标
    private float xMove;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "SavedRecordStepActivity onCreate()");
        mContext = PassivityRecordStepActivity.this;
        view = getLayoutInflater().inflate(R.layout.history_fragment, null);
        setContentView(view);
        initView(view);
        backHomeActivity = (ImageButton) findViewById(R.id.back_home_activity_btn);
        backHomeActivity.setBackgroundResource(R.drawable.back_btn_selector);
        backHomeActivity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });
        RelativeLayout ll = (RelativeLayout) findViewById(R.id.saved_record_step);
        // The root layout consumes touches so that onTouch can detect the swipe-to-close gesture.
        ll.setOnTouchListener(this);
        IntentFilter intentFilter = new IntentFilter("com.ralletix.bracelet.service.BLEService");
        // Registered after initView, so a broadcast can only arrive once the text views and bars
        // are bound; onDestroy unregisters it.
        registerReceiver(recordSportReceiver, intentFilter);
        Log.d(TAG, "注册蓝牙服务的广播接收器 ：mBleStateReceiver");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts BLEService if its static flag says it is not running; that service is the source
        // of the data broadcasts.
        if (!BLEService.isServiceStarted) {
            startService(new Intent(PassivityRecordStepActivity.this, BLEService.class));
        }

        // onCheckedChanged has no case for radio_button1, so this only restores the selection.
        mRadioBtn1.setChecked(true);
        HomeActivity.isInit = true;

        // The text labels and progress rings are drawn again from the static values.
        updateRecoredData();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(recordSportReceiver);
    }

    /**
     * Binds views, styles the four rings and seeds their progress, then draws the labels.
     * updateRecoredData at the end recomputes every percentage with the language-aware distance
     * divisor, so the values set here are overwritten.
     */
    private void initView(View view) {
        mTitle = (TextView) view.findViewById(R.id.history_title);
        mRadioBtn1 = (RadioButton) view.findViewById(R.id.radio_button1);
        mRadioBtn3 = (RadioButton) view.findViewById(R.id.radio_button3);
        mRadioBtn4 = (RadioButton) view.findViewById(R.id.radio_button4);
        sportStateImg = (ImageView) view.findViewById(R.id.record_step_state_history);
        mStepBar = (ColorProgressBar2) view.findViewById(R.id.colorProgressBar2_step_history);
        mDistanceBar = (ColorProgressBar2) view.findViewById(R.id.colorProgressBar2_distance_history);
        mCalBar = (ColorProgressBar2) view.findViewById(R.id.colorProgressBar2_cal_history);
        mTimeBar = (ColorProgressBar2) view.findViewById(R.id.colorProgressBar2_time_history);
        sportStateImg.setBackgroundResource(R.drawable.record_step_stop);

        /*******步数、距离、热量、时间进度条样式*********/
        mStepBar.setProgressColor(getResources().getColor(R.color.step_text_color));
        mStepBar.setCircleColor(getResources().getColor(R.color.step_text_color));
        // The step ring gets a larger radius and text size than the other three, which all share
        // 46 and 24.
        mStepBar.setCircleRradius(56);
        mStepBar.setCircleTextSize(25);
        mDistanceBar.setProgressColor(getResources().getColor(R.color.distance_text_color));
        mDistanceBar.setCircleColor(getResources().getColor(R.color.distance_text_color));
        mDistanceBar.setCircleRradius(46);
        mDistanceBar.setCircleTextSize(24);
        mCalBar.setProgressColor(getResources().getColor(R.color.cal_text_color));
        mCalBar.setCircleColor(getResources().getColor(R.color.cal_text_color));
        mCalBar.setCircleRradius(46);
        mCalBar.setCircleTextSize(24);
        mTimeBar.setProgressColor(getResources().getColor(R.color.time_text_color));
        mTimeBar.setCircleColor(getResources().getColor(R.color.time_text_color));
        mTimeBar.setCircleRradius(46);
        mTimeBar.setCircleTextSize(24);

        // A zero target skips the division; since the else branch needs a positive target, a
        // negative one leaves the ring untouched. Example: 3500 steps against a 7000 target gives
        // 0.5 × 100 = 50, while 10500 gives 150, passed on unclamped.
        if ((HomeActivity.OneDayStepsTargetValue == 0)) {
            mStepBar.setProgress(0);
        } else if ((HomeActivity.OneDayStepsTargetValue >= 0)) {
            stepsPercent = (int) (((float) passivitySteps / HomeActivity.OneDayStepsTargetValue) * 100);
            Log.i(TAG, "HomeActivity.passivitySteps == " + passivitySteps);
            Log.i(TAG, "HomeActivity.stepsTargetValue == " + HomeActivity.OneDayStepsTargetValue);
            Log.i(TAG, "passivitySteps / HomeActivity.stepsTargetValue == " + (passivitySteps / HomeActivity.OneDayStepsTargetValue));
            Log.i(TAG, "(float)passivitySteps / HomeActivity.stepsTargetValue == " + ((float) passivitySteps / HomeActivity.OneDayStepsTargetValue));
            Log.i(TAG, "(float)passivitySteps / HomeActivity.stepsTargetValue *100 == " + (((float) passivitySteps / HomeActivity.OneDayStepsTargetValue) * 100));
            Log.i(TAG, "stepsPercent == " + stepsPercent);

            mStepBar.setProgress(stepsPercent);
        }
        if ((HomeActivity.OneDayCaloriesTargetValue == 0)) {
            mCalBar.setProgress(0);
        } else if ((HomeActivity.OneDayCaloriesTargetValue >= 0)) {
            calPercent = (int) (((float) passivityCalories / HomeActivity.OneDayCaloriesTargetValue) * 100);
            mCalBar.setProgress(calPercent);
        }
        if ((HomeActivity.OneDayDistanceTargetValue == 0)) {
            mDistanceBar.setProgress(0);
        } else if ((HomeActivity.OneDayDistanceTargetValue >= 0)) {
            // The distance target is multiplied by 5280, so it is compared in feet.
            distancePercent = (int) (((float) passivityDistances / (HomeActivity.OneDayDistanceTargetValue * 5280)) * 100);
            mDistanceBar.setProgress(distancePercent);
        }
        if ((HomeActivity.OneDayTimeTargetValue == 0)) {
            mTimeBar.setProgress(0);
        } else if ((HomeActivity.OneDayTimeTargetValue >= 0)) {
            // The target is in minutes, hence × 60. Example: 900 s against a 30 target gives 900 /
            // 1800 × 100 = 50.
            timePercent = (int) (((float) passivityTime / (HomeActivity.OneDayTimeTargetValue * 60)) * 100);
            Log.i(TAG, "timePercent == " + timePercent);
            mTimeBar.setProgress(timePercent);
        }

        // Checked before the listeners are attached, so no callback fires for it.
        mRadioBtn1.setChecked(true);
        mRadioBtn1.setOnCheckedChangeListener(this);
        mRadioBtn3.setOnCheckedChangeListener(this);
        mRadioBtn4.setOnCheckedChangeListener(this);


        // These must stay bound before the updateRecoredData call below, which writes their text.
        sportSteps = (TextView) view.findViewById(R.id.sport_data_text1);
        sportDistances = (TextView) view.findViewById(R.id.sport_data_text2);
        sportCalories = (TextView) view.findViewById(R.id.sport_data_text3);
        sportTime = (TextView) view.findViewById(R.id.sport_data_text4);

        updateRecoredData();

    }

    /**
     * Redraws the labels and rings from the static passivity* values. It runs on create, on
     * resume and on each data broadcast.
     */
    protected void updateRecoredData() {
        Log.d(TAG, "updateRecoredData()");
        d14 = HomeActivity.d14;

        Log.i(TAG, "updateRecoredData(),passivitySteps == " + passivitySteps);
        Log.i(TAG, "updateRecoredData(),passivityDistances == " + passivityDistances);
        Log.i(TAG, "updateRecoredData(),passivityCalories == " + passivityCalories);
        Log.i(TAG, "updateRecoredData(),d14 == " + d14);

        // The distance text set here is replaced by the language branch below.
        sportSteps.setText(passivitySteps
                + getResources().getString(R.string.steps));
        sportDistances.setText(passivityDistances
                + getResources().getString(R.string.ft_or_mi_unit));
        sportCalories.setText(passivityCalories
                + getResources().getString(R.string.calories));

        // Zero seconds is shown as "0" plus the seconds string instead of going through
        // Tools.secondFormat.
        if (passivityTime == 0) {
            sportTime.setText("0"
                    + getResources().getString(R.string.second));
        } else {
            sportTime.setText(Tools.secondFormat(passivityTime));
        }
        String distance_1;
        String distance_2;
        String distance;
        // In the CN layout, values of 1000 or more are split into a whole part and the first digit
        // of the remainder. Example: 2345 gives "2" and remainder 345, so "2.3". Remainders under
        // 100 show ".0", as in 2050 → "2.0".
        if (HomeActivity.languageFlag.equals("CN")) {
            if (passivityDistances >= 1000) {
                Log.i(TAG, "if(passivityDistances>=1000), passivityDistances == "+passivityDistances);
                distance_1 = String.valueOf(passivityDistances / 1000);
                int distanceRemainder = passivityDistances % 1000;
                Log.e(TAG, "if(passivityDistances>=1000),distanceRemainder == "+distanceRemainder);
                distance_2 = String.valueOf(distanceRemainder);
                if (distanceRemainder >= 100 && distance_2.length() >= 1) {
                    distance_2 = "." + distance_2.substring(0, 1);
                } else {
                    distance_2 = ".0";
                }
                distance = distance_1 + distance_2;
                sportDistances.setText(distance
                        + getResources().getString(R.string.mile_or_km));
            } else {
                sportDistances.setText(passivityDistances
                        + getResources().getString(R.string.ft_or_mi_unit));
            }

        } else {
            if (passivityDistances >= 5280) {
                Log.e(TAG, "if(lastDistanceTotal>=5280), passivityDistances == "+passivityDistances);
                // Whole miles come from integer division; remainders below 528 fall through to
                // ".0", so exactly 5280 ft shows "1.0".
                distance_1 = String.valueOf(passivityDistances / 5280);
                int distanceRemainder = passivityDistances % 5280;
                Log.e(TAG, "if(passivityDistances>=5280),distanceRemainder == "+distanceRemainder);
                distance_2 = String.valueOf(distanceRemainder);
                // 528 ft is a tenth of a mile, so remainders from 528 to 1056 show ".1". Above
                // 1056 the tenth is truncated, e.g. 6800 ft leaves
                // 1520, shown as "1.2"; 5280 + 3000 shows "1.5".
                if (distanceRemainder >= 528 && (distanceRemainder <= 1056) && distance_2.length() >= 1) {
                    distance_2 = ".1";
                } else if (distanceRemainder > 1056 && distance_2.length() >= 1) {
                    distance_2 = "." + (distanceRemainder / 528);
                } else {
                    distance_2 = ".0";
                }

                Log.i(TAG, "distance_1 == " + distance_1);
                Log.i(TAG, "distance_2 == " + distance_2);


                distance = distance_1 + distance_2;
                sportDistances.setText(distance
                        + getResources().getString(R.string.mile_or_km));
            } else {
                sportDistances.setText(passivityDistances
                        + getResources().getString(R.string.ft_or_mi_unit));
            }

        }


        // Unlike initView, a zero target also resets the static percentage, so the final block
        // below does not bring back an old value.
        if ((HomeActivity.OneDayStepsTargetValue == 0)) {
            stepsPercent = 0;
            mStepBar.setProgress(0);
        } else if ((HomeActivity.OneDayStepsTargetValue >= 0)) {
            stepsPercent = (int) (((float) passivitySteps / HomeActivity.OneDayStepsTargetValue) * 100);
            mStepBar.setProgress(stepsPercent);
        }
        if ((HomeActivity.OneDayCaloriesTargetValue == 0)) {
            calPercent = 0;
            mCalBar.setProgress(0);
        } else if ((HomeActivity.OneDayCaloriesTargetValue >= 0)) {
            calPercent = (int) (((float) passivityCalories / HomeActivity.OneDayCaloriesTargetValue) * 100);

            mCalBar.setProgress(calPercent);

        }
        if ((HomeActivity.OneDayDistanceTargetValue == 0)) {
            distancePercent = 0;
            mDistanceBar.setProgress(0);
        } else if ((HomeActivity.OneDayDistanceTargetValue > 0)) {
            if (HomeActivity.languageFlag.equals("CN")) {
                // For CN the target is multiplied by 1000, matching the 1000 split of the label.
                // Example: 2500 against a target of 5 gives 2500 / 5000 × 100 = 50.
                distancePercent = (int) (((float) passivityDistances / (HomeActivity.OneDayDistanceTargetValue * 1000)) * 100);
            } else {
                distancePercent = (int) (((float) passivityDistances / (HomeActivity.OneDayDistanceTargetValue * 5280)) * 100);
            }
            mDistanceBar.setProgress(distancePercent);
        }
        if ((HomeActivity.OneDayTimeTargetValue == 0)) {
            timePercent = 0;
            mTimeBar.setProgress(0);
        } else if ((HomeActivity.OneDayTimeTargetValue >= 0)) {
            // Example: 1800 s against a 60 target gives 1800 / 3600 × 100 = 50.
            timePercent = (int) (((float) passivityTime / (HomeActivity.OneDayTimeTargetValue * 60)) * 100);
            Log.i(TAG, "timePercent == " + timePercent);
            mTimeBar.setProgress(timePercent);
        }


        // This sets the rings again from the static percentages; a zero target has set its own
        // to 0 above.
        mStepBar.setProgress(stepsPercent);
        mCalBar.setProgress(calPercent);
        mDistanceBar.setProgress(distancePercent);
        mTimeBar.setProgress(timePercent);
    }

    /**
     * Called after updateRecoredData on every data broadcast.
     */
    private void updateSportState() {
        switch (sportState) {
            case 0:
                sportStateImg.setBackgroundResource(R.drawable.record_step_stop);
                break;
            case 1:
                sportStateImg.setBackgroundResource(R.drawable.record_step_walk);
                break;
            case 2:
                sportStateImg.setBackgroundResource(R.drawable.record_step_run);
                break;
        }
    }

    private final BroadcastReceiver recordSportReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive()");
            final String action = intent.getAction();
            // Checks the action again even though the filter matches only this one; the "action"
            // extra then selects what to do.
            if ("com.ralletix.bracelet.service.BLEService".equals(action)) {
                int act = intent.getIntExtra("action", 0);//控制的action
                switch (act) {
                    case BLEService.ACTION_DATA_UPDATE:    //收到数据后更新界面
                        Log.i(TAG, "onReceive(),BLEService.ACTION_DATA_UPDATE:");
                        // Every field is overwritten from the extras; any missing extra becomes 0,
                        // so a partial broadcast zeroes the missing fields.
                        passivitySteps = intent.getIntExtra("step", 0);
                        passivityDistances = intent.getIntExtra("distance", 0);
                        if (HomeActivity.languageFlag.equals("CN")) {
                            //中文环境下距离保持公制单位，不做换算
                            passivityDistances = passivityDistances;
                        } else {
                            // Scaled by 3.28 and truncated, e.g. 1000 becomes 3280. This is what
                            // lets the non-CN label and ring work in feet against 5280.
                            passivityDistances = (int) (passivityDistances * 3.28);
                        }
                        instant_speed = intent.getDoubleExtra("instant_speed", 0);
                        passivityCalories = intent.getIntExtra("calories", 0);
                        passivityTime = intent.getIntExtra("totalTime", 0);
                        sportState = intent.getIntExtra("sport_state", 0);
                        d14 = intent.getIntExtra("d14", 0);

                        Log.i(TAG, "onReceive(),实时数据更新,passivitySteps == " + passivitySteps);
                        Log.e(TAG, "onReceive(),实时数据更新,passivityDistances == " + passivityDistances);
                        Log.i(TAG, "onReceive(),实时数据更新,passivityCalories == " + passivityCalories);
                        Log.i(TAG, "onReceive(),实时数据更新,instant_speed == " + instant_speed);
                        Log.i(TAG, "onReceive(),实时数据更新,d14 == " + d14);
                        // The statics are set first, so the redraw and the state image both see
                        // this broadcast's values.
                        updateRecoredData();
                        updateSportState();
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Always returns true. Consuming ACTION_DOWN is what makes the later MOVE and UP events of the
     * gesture arrive here.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //获取速度
        createVelocityTracker(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen X, so the drag distance does not shift as the touched view moves.
                xDown = event.getRawX();
                break;
            case MotionEvent.ACTION_UP:
                //回收速度检测器
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_MOVE:
                xMove = event.getRawX();
                //活动的距离
                int distanceX = (int) (xMove - xDown);
                //获取顺时速度
                int xSpeed = getScrollVelocity();
                //当滑动的距离 > XDISTANCE_MIN 和 顺时速度>XSPEED_MIN 的时候 关闭当前页面
                if (distanceX > XDISTANCE_MIN && xSpeed > XSPEED_MIN) {
                    finish();
                    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 创建速度检测器
     */
    private void createVelocityTracker(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    /**
     * 回收速度检测器
     */
    private void recycleVelocityTracker() {
        mVelocityTracker.recycle();
        // Cleared so that the next gesture's first event obtains a fresh tracker.
        mVelocityTracker = null;
    }

    //获取当前速度
    private int getScrollVelocity() {
        //1000表示按每秒像素数计算速度
        mVelocityTracker.computeCurrentVelocity(1000);
        int velocity = (int) mVelocityTracker.getXVelocity();
        // Made absolute, so direction is judged only by distanceX in onTouch.
        return Math.abs(velocity);
    }

    @Override
    public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
        switch (btn.getId()) {
            case R.id.radio_button3:
                HomeActivity.dayWeekMonthTag = 1;
                if (isChecked) {
                    Intent mIntent3 = new Intent(mContext, HistoryRecordActivity.class);
                    mIntent3.putExtra("HISTORY_TAG", 2);
                    mIntent3.putExtra("HISTORY_FRAGMENT_TAG", 1);
                    startActivity(mIntent3);
                    finish();
                }
                break;
            case R.id.radio_button4:
                HomeActivity.dayWeekMonthTag = 2;
                if (isChecked) {
                    Intent mIntent4 = new Intent(mContext, HistoryRecordActivity.class);
                    mIntent4.putExtra("HISTORY_TAG", 3);
                    mIntent4.putExtra("HISTORY_FRAGMENT_TAG", 1);
                    startActivity(mIntent4);
                    finish();
                }
                break;
        }
    }

}
