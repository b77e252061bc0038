/*
 * Lets the user set exercise targets for time, distance, steps and calories, either for one
 * session or for a whole day, using four SeekBars whose values live in static fields of
 * HomeActivity. onCreateView inflates the layout for the current mode, and initView binds the
 * widgets. onActivityCreated opens the preferences file and wires the listeners, and onResume
 * draws the current mode. Touching a SeekBar copies its progress into the matching HomeActivity
 * field and label, and releasing it also writes that value to SharedPreferences. Tapping one of
 * the two mode buttons flips HomeActivity.isShowSingleExercise and posts a delayed message, and
 * the handler then redraws the same widgets for the other mode.
 */
package com.ralletix.blebracelet.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralletix.blebracelet.HomeActivity;
import com.ralletix.blebracelet.R;

/**
 * Implements both listener interfaces itself, so one onClick and one onTouch serve every
 * registered widget and branch on the view id.
 */
public class SportPlanFragment extends Fragment implements View.OnClickListener, View.OnTouchListener  {

    private static final String TAG = "SportPlanFragment";
    
    /**
     * Name of the private SharedPreferences file that ACTION_UP in onTouch writes into.
     */
    public static final String SportPlanValue = "Sport_Plan_Value";
    /**
     * Keys for the stored targets: the four Single* keys hold single-exercise values and the four
     * Day* keys hold per-day values, so the two modes never overwrite each other.
     */
    public static final String SingleTime = "SingleTime";
    public static final String SingleDistance = "SingleDistance";
    public static final String SingleSteps = "SingleSteps";
    public static final String SingleCalories = "SingleCalories";
    public static final String DayTime = "DayTime";
    public static final String DayDistances = "DayDistances";
    public static final String DaySteps = "DaySteps";
    public static final String DayCalories = "DayCalories";
    
    private ViewGroup containerView;
    private LayoutInflater inflaterSportTarget;
    private Bundle savedInstanceStateBundle;
    
    private Context mContext;
    /**
     * Static, and replaced each time onActivityCreated runs, so the editor always belongs to the
     * most recently attached activity.
     */
    public static SharedPreferences planPrefers;
    public static SharedPreferences.Editor planEditor;
    
    //the button of Sports target
    private Button singleExerciseBtn, everyDayExerciseBtn;

    //the TextView of Sports target
    private TextView plan_time_progress = null; 
    /**
     * Each of these labels shows the current target value followed by its unit string.
     */
    private TextView plan_distance_progress = null; 
    private TextView plan_steps_progress = null;
    private TextView plan_calories_progress = null;
    
    /**
     * Each bar's progress is the target value itself, with no scaling, so the value saved in
     * preferences equals getProgress().
     */
    private SeekBar time_seekbar, distance_seekbar, steps_seekbar, calories_seekbar;
    
    private View view;
    /**
     * Static and recreated in every onActivityCreated; onClick posts to whichever instance was
     * created last.
     */
    private static Handler sportPlanHandler;
    /**
     * Only message code the handler reacts to; any other what value is ignored.
     */
    private static final int updateView = 1;
    
    /**
     * Public handle to the button that opens the host's left panel.
     */
    public ImageButton mButton;
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        
        // Kept in fields for the rest of the fragment; nothing below reads them.
        savedInstanceStateBundle = savedInstanceState;
        containerView = container;
        
        // Picks the layout from the mode flag at creation time. Later mode switches through the
        // handler do not reinflate, so this layout stays for the life of the view.
        if (HomeActivity.isShowSingleExercise) {
            view = inflater.inflate(R.layout.single_exercise_target, null);
        } else {
            view = inflater.inflate(R.layout.exercise_every_day, null);
        }
        inflaterSportTarget = inflater;
        // initView inflates the layout a second time and replaces view, so the view returned
        // below, and every widget found, comes from that second inflation.
        initView(inflater);
        return view;
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        Log.i(TAG, "onActivityCreated(),timeProgress == " + HomeActivity.SingleTimeTargetValue);
        Log.i(TAG, "onActivityCreated(),distanceProgress == " + HomeActivity.SingleDistanceTargetValue);
        Log.i(TAG, "onActivityCreated(),stepsProgress == " + HomeActivity.SingleStepsTargetValue);
        Log.i(TAG, "onActivityCreated(),calProgress == " + HomeActivity.SingleCaloriesTargetValue);

        // The context must come from the attached activity, so preferences can only be opened here
        // and not in onCreateView.
        mContext = getActivity();
        // MODE_PRIVATE keeps the file readable only by this app. The editor is created once and
        // reused for every later commit.
        planPrefers = mContext.getSharedPreferences(SportPlanValue, Context.MODE_PRIVATE);
        planEditor = planPrefers.edit();
        
        //set button listener
        singleExerciseBtn.setOnClickListener(this);
        // Listeners are registered only after planEditor exists, so onTouch's ACTION_UP can never
        // reach a null editor.
        everyDayExerciseBtn.setOnClickListener(this);
        
        //seekbar listener
        plan_time_progress.setOnClickListener(this);
        // These click registrations reach onClick, but their ids match no case there, so a click
        // on them only clears SlidingView.isSlidingView.
        time_seekbar.setOnClickListener(this);
        distance_seekbar.setOnClickListener(this);
        steps_seekbar.setOnClickListener(this);
        calories_seekbar.setOnClickListener(this);
        
        // The touch listener is what records the values; SeekBar.OnSeekBarChangeListener is not
        // used.
        time_seekbar.setOnTouchListener(this);
        distance_seekbar.setOnTouchListener(this);
        steps_seekbar.setOnTouchListener(this);
        calories_seekbar.setOnTouchListener(this);
        
        
        // Draws the buttons and labels for the current mode, but does not set the SeekBar
        // progress; onResume, which runs right after, does that.
        if (HomeActivity.isShowSingleExercise) {
            singleExerciseBtn.setBackgroundResource(R.drawable.exercise_selected_bg);
            everyDayExerciseBtn.setBackgroundResource(R.drawable.exercise_every_day_bg);
            
            plan_time_progress.setText(R.string.max240min);
            // A single session is capped at 240 minutes on the time bar. The other three bars keep
            // the max set in the layout.
            time_seekbar.setMax(240);
            plan_time_progress.setText(String.valueOf(HomeActivity.SingleTimeTargetValue) + getResources().getString(R.string.min));
            plan_distance_progress.setText(String.valueOf(HomeActivity.SingleDistanceTargetValue) + getResources().getString(R.string.mile_km_unit));
            plan_steps_progress.setText(String.valueOf(HomeActivity.SingleStepsTargetValue) + getResources().getString(R.string.step));
            plan_calories_progress.setText(String.valueOf(HomeActivity.SingleCaloriesTargetValue) + getResources().getString(R.string.calories));
            
        } else {
            singleExerciseBtn.setBackgroundResource(R.drawable.exercise_every_day_bg);
            everyDayExerciseBtn.setBackgroundResource(R.drawable.exercise_selected_bg);
            
            plan_time_progress.setText(R.string.max1440min);
            // The daily time cap is 1440 minutes, which is 24 × 60, one full day.
            time_seekbar.setMax(1440);
            plan_time_progress.setText(String.valueOf(HomeActivity.OneDayTimeTargetValue) + getResources().getString(R.string.min));
            plan_distance_progress.setText(String.valueOf(HomeActivity.OneDayDistanceTargetValue) + getResources().getString(R.string.mile_km_unit));
            plan_steps_progress.setText(String.valueOf(HomeActivity.OneDayStepsTargetValue) + getResources().getString(R.string.step));
            plan_calories_progress.setText(String.valueOf(HomeActivity.OneDayCaloriesTargetValue) + getResources().getString(R.string.calories));
            
        }
        
        // Opens the host's left panel through HomeActivity.showLeft().
        mButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                
                // The cast requires the host to be HomeActivity; any other host would throw
                // ClassCastException here.
                HomeActivity mActivity = (HomeActivity)getActivity();
                mActivity.showLeft();
                
                
            }
        });
        
        
        
        // Created on the main thread, so handleMessage runs on the UI thread and can touch the
        // widgets directly.
        sportPlanHandler = new Handler() {
            public void handleMessage(Message msg) {

                switch (msg.what) {
                // Repeats onResume's redraw for the newly chosen mode: backgrounds, time max, the
                // four labels and the four progress values.
                case updateView:

                    Log.i(TAG, "handleMessage(), case updateView:");
                    if (HomeActivity.isShowSingleExercise) {
                        singleExerciseBtn.setBackgroundResource(R.drawable.exercise_selected_bg);
                        everyDayExerciseBtn.setBackgroundResource(R.drawable.exercise_every_day_bg);
                        
                        plan_time_progress.setText(R.string.max240min);
                        // setMax must run before setProgress because progress is clamped to [0,
                        // max]. Example: going to the daily mode with a stored 600 while the max
                        // is still 240 would clamp the bar to 240; raising the max to 1440 first
                        // keeps 600.
                        time_seekbar.setMax(240);
                        plan_time_progress.setText(String.valueOf(HomeActivity.SingleTimeTargetValue) + getResources().getString(R.string.min));
                        plan_distance_progress.setText(String.valueOf(HomeActivity.SingleDistanceTargetValue) + getResources().getString(R.string.mile_km_unit));
                        plan_steps_progress.setText(String.valueOf(HomeActivity.SingleStepsTargetValue) + getResources().getString(R.string.step));
                        plan_calories_progress.setText(String.valueOf(HomeActivity.SingleCaloriesTargetValue) + getResources().getString(R.string.calories));
                        
                        // Restores each bar from the stored value of the newly selected mode, so
                        // switching modes never mixes one mode's bar positions with the other
                        // mode's values.
                        time_seekbar.setProgress(HomeActivity.SingleTimeTargetValue);
                        distance_seekbar.setProgress(HomeActivity.SingleDistanceTargetValue);
                        steps_seekbar.setProgress(HomeActivity.SingleStepsTargetValue);
                        calories_seekbar.setProgress(HomeActivity.SingleCaloriesTargetValue);
                        
                    } else {
                        singleExerciseBtn.setBackgroundResource(R.drawable.exercise_every_day_bg);
                        everyDayExerciseBtn.setBackgroundResource(R.drawable.exercise_selected_bg);
                        
                        plan_time_progress.setText(R.string.max1440min);
                        time_seekbar.setMax(1440);
                        plan_time_progress.setText(String.valueOf(HomeActivity.OneDayTimeTargetValue) + getResources().getString(R.string.min));
                        plan_distance_progress.setText(String.valueOf(HomeActivity.OneDayDistanceTargetValue) + getResources().getString(R.string.mile_km_unit));
                        plan_steps_progress.setText(String.valueOf(HomeActivity.OneDayStepsTargetValue) + getResources().getString(R.string.step));
                        plan_calories_progress.setText(String.valueOf(HomeActivity.OneDayCaloriesTargetValue) + getResources().getString(R.string.calories));
                        
                        time_seekbar.setProgress(HomeActivity.OneDayTimeTargetValue);
                        distance_seekbar.setProgress(HomeActivity.OneDayDistanceTargetValue);
                        steps_seekbar.setProgress(HomeActivity.OneDayStepsTargetValue);
                        calories_seekbar.setProgress(HomeActivity.OneDayCaloriesTargetValue);
                        
                    }
                    break;

                }

            }
        };
        
        
    }

    
    
    /**
     * Inflates the layout for the current mode and looks up every widget the other methods use. It
     * must run before onActivityCreated, which dereferences all these fields without checks.
     */
    private void initView(LayoutInflater inflater) {
        Log.i(TAG, "initView(),HomeActivity.isShowSingleExercise == " + HomeActivity.isShowSingleExercise);
        if (HomeActivity.isShowSingleExercise) {
            view = inflater.inflate(R.layout.single_exercise_target, null);
        } else {
            view = inflater.inflate(R.layout.exercise_every_day, null);
        }
        
        // Both layouts must define each of these ids; a missing one leaves its field null, which
        // fails later in onActivityCreated.
        mButton = (ImageButton) view.findViewById(R.id.plan_showLeft);
        
        //the btn of Sports target
        singleExerciseBtn = (Button) view.findViewById(R.id.single_exercise_id);
        everyDayExerciseBtn = (Button) view.findViewById(R.id.exercise_every_day_id);
        
        //the progress of Sports target
        plan_time_progress = (TextView) view.findViewById(R.id.plan_time_progress_max);
        plan_distance_progress = (TextView) view.findViewById(R.id.plan_distance_progress_max);
        plan_steps_progress = (TextView) view.findViewById(R.id.plan_step_progress_max);
        plan_calories_progress = (TextView) view.findViewById(R.id.plan_cal_progress_max);
        
        //the SeekBar of Sports target
        time_seekbar = (SeekBar)view.findViewById(R.id.time_seekbar);
        distance_seekbar = (SeekBar)view.findViewById(R.id.plan_distance_bar);
        steps_seekbar = (SeekBar)view.findViewById(R.id.steps_bar);
        calories_seekbar = (SeekBar)view.findViewById(R.id.plan_cal_bar);
    }
    
    @Override
    public void onClick(View v) {
        
        Log.i(TAG, "onClick()");
        
        // Cleared before the id is checked, so any registered view's click clears it.
        SlidingView.isSlidingView = false;
        switch(v.getId()) {
            case R.id.single_exercise_id:
                HomeActivity.isShowSingleExercise = true;
                // The redraw is posted with a 20 ms delay, not done inline, so the handler reads
                // the flag set on the line above.
                sportPlanHandler.sendEmptyMessageDelayed(updateView, 20);
                
                break;
                
            case R.id.exercise_every_day_id:
                HomeActivity.isShowSingleExercise = false;
                sportPlanHandler.sendEmptyMessageDelayed(updateView, 20);
                
                break;
                
            default:
                break;
            
                
        }
        
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        Log.i(TAG, "onTouch(View v, MotionEvent event)");
        
        SlidingView.isSlidingView = false;
        
        // Only DOWN, MOVE and UP are handled. Other actions, such as ACTION_CANCEL, match no case
        // and change nothing.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:

            Log.i(TAG, "onTouch(),case MotionEvent.ACTION_DOWN:");

            // Pure logging per bar; the real work is done by the blocks that follow.
            switch (view.getId()) {
            case R.id.time_seekbar:

                Log.i(TAG, "onTouch(),case R.id.time_seekbar:");
                break;
                
            case R.id.plan_distance_bar:

                Log.i(TAG, "onTouch(),case R.id.plan_distance_bar:");
                break;
                
            case R.id.steps_bar:

                Log.i(TAG, "onTouch(),case R.id.steps_bar:");
                break;
                
            case R.id.plan_cal_bar:

                Log.i(TAG, "onTouch(),case R.id.plan_cal_bar:");
                break;
            }
            // falls through: a press also updates and saves the current progress


        case MotionEvent.ACTION_MOVE:

            Log.e(TAG, "onTouch(),case MotionEvent.ACTION_MOVE:");

            // Copies the bar's progress into the static target for the active mode and refreshes
            // its label, so other readers of HomeActivity see the value while dragging.
            switch (view.getId()) {
            case R.id.time_seekbar:
                Log.i(TAG, "onTouch(),case R.id.time_seekbar:");
                
                // The mode flag decides which of the two target sets receives the value; the bar
                // itself is shared by both modes.
                if (HomeActivity.isShowSingleExercise) {
                    HomeActivity.SingleTimeTargetValue = time_seekbar.getProgress();
                    plan_time_progress.setText(String.valueOf(HomeActivity.SingleTimeTargetValue) + getResources().getString(R.string.min));
                    Log.i(TAG, "onTouch(),case R.id.time_seekbar: HomeActivity.SingleTimeTargetValue = " + HomeActivity.SingleTimeTargetValue);
                } else {
                    HomeActivity.OneDayTimeTargetValue = time_seekbar.getProgress();
                    plan_time_progress.setText(String.valueOf(HomeActivity.OneDayTimeTargetValue) + getResources().getString(R.string.min));
                    Log.i(TAG, "onTouch(),case R.id.time_seekbar: HomeActivity.OneDayTimeTargetValue = " + HomeActivity.OneDayTimeTargetValue);
                }
                
                break;
                
            case R.id.plan_distance_bar:
                Log.i(TAG, "onTouch(),case R.id.plan_distance_bar:");
                
                if (HomeActivity.isShowSingleExercise) {
                    HomeActivity.SingleDistanceTargetValue = distance_seekbar.getProgress();
                    plan_distance_progress.setText(String.valueOf(HomeActivity.SingleDistanceTargetValue) + getResources().getString(R.string.mile_km_unit));
                } else {
                    HomeActivity.OneDayDistanceTargetValue = distance_seekbar.getProgress();
                    plan_distance_progress.setText(String.valueOf(HomeActivity.OneDayDistanceTargetValue) + getResources().getString(R.string.mile_km_unit));
                }
                
                Log.i(TAG, "onTouch(),case R.id.plan_distance_bar: distanceProgress = " + HomeActivity.SingleDistanceTargetValue);
                break;
                
            case R.id.steps_bar:
                Log.i(TAG, "onTouch(),case R.id.steps_bar:");
                
                if (HomeActivity.isShowSingleExercise) {
                    HomeActivity.SingleStepsTargetValue = steps_seekbar.getProgress();
                    plan_steps_progress.setText(String.valueOf(HomeActivity.SingleStepsTargetValue) + getResources().getString(R.string.step));
                    Log.i(TAG, "onTouch(),case R.id.steps_bar: SingleStepsTargetValue = " + HomeActivity.SingleStepsTargetValue);
                } else {
                    HomeActivity.OneDayStepsTargetValue = steps_seekbar.getProgress();
                    plan_steps_progress.setText(String.valueOf(HomeActivity.OneDayStepsTargetValue) + getResources().getString(R.string.step));
                }
                
                break;
                
            case R.id.plan_cal_bar:
                Log.i(TAG, "onTouch(),case R.id.plan_cal_bar:");
                
                if (HomeActivity.isShowSingleExercise) {
                    HomeActivity.SingleCaloriesTargetValue = calories_seekbar.getProgress();
                    plan_calories_progress.setText(String.valueOf(HomeActivity.SingleCaloriesTargetValue) + getResources().getString(R.string.calories));
                    Log.i(TAG, "onTouch(),case R.id.plan_cal_bar: SingleCaloriesTargetValue = " + HomeActivity.SingleCaloriesTargetValue);
                } else {
                    HomeActivity.OneDayCaloriesTargetValue = calories_seekbar.getProgress();
                    plan_calories_progress.setText(String.valueOf(HomeActivity.OneDayCaloriesTargetValue) + getResources().getString(R.string.calories));
                    Log.i(TAG, "onTouch(),case R.id.time_seekbar: HomeActivity.OneDayCaloriesTargetValue = " + HomeActivity.OneDayCaloriesTargetValue);
                }
                
                break;
            }
            // falls through: every move also saves the progress

        case MotionEvent.ACTION_UP:
            
            Log.e(TAG, "onTouch(),case MotionEvent.ACTION_UP:");
            
            // Repeats the field and label update, and then writes the value under the mode's own
            // key. Example: releasing the time bar at 30 in single mode stores 30 under
            // SingleTime, and in daily mode stores it under DayTime.
            switch (view.getId()) {
            case R.id.time_seekbar:
                Log.i(TAG, "onTouch(),case R.id.time_seekbar:");
                
                if (HomeActivity.isShowSingleExercise) {
                    HomeActivity.SingleTimeTargetValue = time_seekbar.getProgress();
                    planEditor.putInt(SingleTime, HomeActivity.SingleTimeTargetValue);
                    // commit() writes synchronously on the UI thread and returns a success flag
                    // that is not checked here.
                    planEditor.commit();
                    
                    plan_time_progress.setText(String.valueOf(HomeActivity.SingleTimeTargetValue) + getResources().getString(R.string.min));
                    Log.i(TAG, "onTouch(),case R.id.time_seekbar: HomeActivity.SingleTimeTargetValue = " + HomeActivity.SingleTimeTargetValue);
                } else {
                    HomeActivity.OneDayTimeTargetValue = time_seekbar.getProgress();
                    planEditor.putInt(DayTime, HomeActivity.OneDayTimeTargetValue);
                    planEditor.commit();
                    
                    plan_time_progress.setText(String.valueOf(HomeActivity.OneDayTimeTargetValue) + getResources().getString(R.string.min));
                    Log.i(TAG, "onTouch(),case R.id.time_seekbar: HomeActivity.OneDayTimeTargetValue = " + HomeActivity.OneDayTimeTargetValue);
                }
                
                break;
                
            case R.id.plan_distance_bar:
                Log.i(TAG, "onTouch(),case R.id.plan_distance_bar:");
                
                if (HomeActivity.isShowSingleExercise) {
                    HomeActivity.SingleDistanceTargetValue = distance_seekbar.getProgress();
                    planEditor.putInt(SingleDistance, HomeActivity.SingleDistanceTargetValue);
                    planEditor.commit();
                    
                    plan_distance_progress.setText(String.valueOf(HomeActivity.SingleDistanceTargetValue) + getResources().getString(R.string.mile_km_unit));

                } else {
                    HomeActivity.OneDayDistanceTargetValue = distance_seekbar.getProgress();
                    planEditor.putInt(DayDistances, HomeActivity.OneDayDistanceTargetValue);
                    planEditor.commit();
                    
                    plan_distance_progress.setText(String.valueOf(HomeActivity.OneDayDistanceTargetValue) + getResources().getString(R.string.mile_km_unit));
                }
                break;
                
            case R.id.steps_bar:
                Log.i(TAG, "onTouch(),case R.id.steps_bar:");
                
                if (HomeActivity.isShowSingleExercise) {
                    HomeActivity.SingleStepsTargetValue = steps_seekbar.getProgress();
                    planEditor.putInt(SingleSteps, HomeActivity.SingleStepsTargetValue);
                    planEditor.commit();
                    
                    plan_steps_progress.setText(String.valueOf(HomeActivity.SingleStepsTargetValue) + getResources().getString(R.string.step));
                    Log.i(TAG, "onTouch(),case R.id.steps_bar: SingleStepsTargetValue == " + HomeActivity.SingleStepsTargetValue);
                } else {
                    HomeActivity.OneDayStepsTargetValue = steps_seekbar.getProgress();
                    planEditor.putInt(DaySteps, HomeActivity.OneDayStepsTargetValue);
                    planEditor.commit();
                    
                    plan_steps_progress.setText(String.valueOf(HomeActivity.OneDayStepsTargetValue) + getResources().getString(R.string.step));
                }
                
                break;
                
            case R.id.plan_cal_bar:
                Log.i(TAG, "onTouch(),case R.id.plan_cal_bar:");
                
                if (HomeActivity.isShowSingleExercise) {
                    HomeActivity.SingleCaloriesTargetValue = calories_seekbar.getProgress();
                    planEditor.putInt(SingleCalories, HomeActivity.SingleCaloriesTargetValue);
                    planEditor.commit();
                    
                    plan_calories_progress.setText(String.valueOf(HomeActivity.SingleCaloriesTargetValue) + getResources().getString(R.string.calories));
                    Log.i(TAG, "onTouch(),case R.id.plan_cal_bar: SingleCaloriesTargetValue = " + HomeActivity.SingleCaloriesTargetValue);
                } else {
                    HomeActivity.OneDayCaloriesTargetValue = calories_seekbar.getProgress();
                    planEditor.putInt(DayCalories, HomeActivity.OneDayCaloriesTargetValue);
                    planEditor.commit();
                    
                    plan_calories_progress.setText(String.valueOf(HomeActivity.OneDayCaloriesTargetValue) + getResources().getString(R.string.calories));
                    Log.i(TAG, "onTouch(),case R.id.time_seekbar: HomeActivity.OneDayCaloriesTargetValue == " + HomeActivity.OneDayCaloriesTargetValue);
                }
                
                break;
            }
        }

        
        // Returning false leaves the event unconsumed, so the SeekBar still handles it and moves
        // its thumb.
        return false;
    }
    
    
    @Override
    public void onResume(){
        super.onResume();
        Log.i(TAG, "onActivityCreated(),timeProgress == " + HomeActivity.SingleTimeTargetValue);
        Log.i(TAG, "onActivityCreated(),distanceProgress == " + HomeActivity.SingleDistanceTargetValue);
        Log.i(TAG, "onActivityCreated(),stepsProgress == " + HomeActivity.SingleStepsTargetValue);
        Log.i(TAG, "onActivityCreated(),calProgress == " + HomeActivity.SingleCaloriesTargetValue);

        if (HomeActivity.isShowSingleExercise) {
            singleExerciseBtn.setBackgroundResource(R.drawable.exercise_selected_bg);
            everyDayExerciseBtn.setBackgroundResource(R.drawable.exercise_every_day_bg);
            
            plan_time_progress.setText(R.string.max240min);
            // As in the handler, the max is set before the progress values below so that they are
            // not clamped by an earlier max.
            time_seekbar.setMax(240);
            plan_time_progress.setText(String.valueOf(HomeActivity.SingleTimeTargetValue) + getResources().getString(R.string.min));
            plan_distance_progress.setText(String.valueOf(HomeActivity.SingleDistanceTargetValue) + getResources().getString(R.string.mile_km_unit));
            plan_steps_progress.setText(String.valueOf(HomeActivity.SingleStepsTargetValue) + getResources().getString(R.string.step));
            plan_calories_progress.setText(String.valueOf(HomeActivity.SingleCaloriesTargetValue) + getResources().getString(R.string.calories));
            
            time_seekbar.setProgress(HomeActivity.SingleTimeTargetValue);
            distance_seekbar.setProgress(HomeActivity.SingleDistanceTargetValue);
            steps_seekbar.setProgress(HomeActivity.SingleStepsTargetValue);
            calories_seekbar.setProgress(HomeActivity.SingleCaloriesTargetValue);
            
        } else {
            singleExerciseBtn.setBackgroundResource(R.drawable.exercise_every_day_bg);
            everyDayExerciseBtn.setBackgroundResource(R.drawable.exercise_selected_bg);
            
            plan_time_progress.setText(R.string.max1440min);
            // Switching back to daily mode raises the time bar's max from 240 to 1440 before the
            // stored daily time is applied.
            time_seekbar.setMax(1440);
            plan_time_progress.setText(String.valueOf(HomeActivity.OneDayTimeTargetValue) + getResources().getString(R.string.min));
            plan_distance_progress.setText(String.valueOf(HomeActivity.OneDayDistanceTargetValue) + getResources().getString(R.string.mile_km_unit));
            plan_steps_progress.setText(String.valueOf(HomeActivity.OneDayStepsTargetValue) + getResources().getString(R.string.step));
            plan_calories_progress.setText(String.valueOf(HomeActivity.OneDayCaloriesTargetValue) + getResources().getString(R.string.calories));
            
            time_seekbar.setProgress(HomeActivity.OneDayTimeTargetValue);
            distance_seekbar.setProgress(HomeActivity.OneDayDistanceTargetValue);
            steps_seekbar.setProgress(HomeActivity.OneDayStepsTargetValue);
            calories_seekbar.setProgress(HomeActivity.OneDayCaloriesTargetValue);
        }
    }

}
