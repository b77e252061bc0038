/*
 * Drives the home screen's central panel, which switches among four modes (sport, sleep,
 * notifications and alarm clocks) picked with four radio-style image buttons. onCreateView looks
 * up the views and keeps most of them in public static fields, and onActivityCreated wires the
 * click listeners and renders the current mode once. Each mode press rewrites four public static
 * mode flags, then changeButtonBackGround recolours the mode icons and setMoreView shows, hides
 * and labels a shared set of slot buttons for that mode. The slot listener reads the same flags to
 * choose whether a press toggles a stored alert setting, opens the alarm editor, opens the sleep
 * screen or opens a step-record screen. Alarm lists, sleep history and the device record mode are
 * read from static fields of HomeActivity.
 */
package com.ralletix.blebracelet.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralletix.blebracelet.HomeActivity;
import com.ralletix.blebracelet.InitiativeRecordStepActivity;
import com.ralletix.blebracelet.PassivityRecordStepActivity;
import com.ralletix.blebracelet.R;
import com.ralletix.blebracelet.SleepActivity;
import com.ralletix.blebracelet.db.Record;
import com.ralletix.blebracelet.service.AlarmService;
import com.ralletix.blebracelet.util.DefaultValueManage;
import com.ralletix.blebracelet.util.Tools;

/**
 * The fragment must be hosted by HomeActivity, because the menu button casts getActivity() to that
 * class and the render code reads its static fields throughout.
 */
public class CenterFragment extends Fragment {

    /**
     * Menu button in the title bar; a press asks the host activity to show its left panel.
     */
    public ImageButton mButton;

    /**
     * The four mode buttons. Each press goes through btnClickListener, and changeButtonBackGround
     * repaints all four to match the mode flags.
     */
    private ImageButton mSport;
    private ImageButton mSleep;
    private ImageButton mAlarm;
    private ImageButton mClock;
    
    /**
     * Intent extra key for the alarm slot sent to the alarm editor: 0 to 9 for alarm 1 to 10, or
     * -1 when the bottom centre button asks for a new alarm.
     */
    public static String alarmPosition = "alarmPosition";
    /**
     * Container of the slot buttons; every mode branch of setMoreView makes it visible.
     */
    private RelativeLayout mMoreLayout;

    public static TextView alarm1_value_text;

    /**
     * Captions under the slot buttons. Caption 3 is bound to bottom_center_text, not to a
     * center_more id, because slot 3 is the bottom centre button.
     */
    public static TextView mMoreText1;
    public static TextView mMoreText2;
    public static TextView mMoreText3;
    public static TextView mMoreText4;
    public static TextView mMoreText5;
    public static TextView mMoreText6;
    public static TextView mMoreText7;
    public static TextView mMoreText8;
    public static TextView mMoreText9;
    public static TextView mMoreText10;
    public static TextView mMoreText11;
    
    
    /**
     * Four buttons and captions of the sport-mode bottom row; only the first one launches anything
     * when pressed.
     */
    public static Button sportBottomBtn1;
    public static Button sportBottomBtn2;
    public static Button sportBottomBtn3;
    public static Button sportBottomBtn4;
    public static TextView sportBottomText1;
    public static TextView sportBottomText2;
    public static TextView sportBottomText3;
    public static TextView sportBottomText4;
    /**
     * Slot buttons reused by every mode. mMoreImage3 is the bottom centre button: the calls toggle
     * in notification mode, and the add-alarm button in alarm mode when no alarm exists.
     */
    public static Button mMoreImage1;
    public static Button mMoreImage2;
    public static Button mMoreImage3;
    public static Button mMoreImage4;
    public static Button mMoreImage5;
    public static Button mMoreImage6;
    
    public static Button mMoreImage7;
    public static Button mMoreImage8;
    public static Button mMoreImage9;
    public static Button mMoreImage10;
    public static Button mMoreImage11;
    private boolean mMoreImage1IsChecked;
    private boolean mMoreImage2IsChecked;
    
    /**
     * Step, distance and calorie readouts; setMoreView shows them only in sport mode and hides
     * them in the other three.
     */
    public static TextView stepsText;
    public static TextView distancesText;
    public static TextView caloriesText;
    
    
    private boolean mMoreImage3IsChecked;
    private boolean mMoreImage4IsChecked;

    private boolean mMoreImage5IsChecked;
    
    /**
     * Two bottom buttons whose meaning depends on the mode: proximity and text alerts in
     * notification mode, sleep quality and sleep time in sleep mode.
     */
    public static Button bottomBtn1;
    public static Button bottomBtn2;
    public static Button bottomBtn3;
    public static TextView bottomText1;
    public static TextView bottomText2;
    
    /**
     * Mode flags, one per mode button. Being static, they outlive the fragment's views, so a
     * recreated fragment reopens in the last chosen mode. Sport is the starting mode.
     */
    public static boolean mSportIsChecked = true;
    public static boolean mSleepIsChecked = false;
    public static boolean notificationIsChecked = false;
    public static boolean alarmClockIsChecked = false;
    private static final String TAG = "CenterFragment";
    /**
     * Formatted total sleep shown on bottomBtn2. It stays null until a positive total is seen;
     * TextView.setText(null) shows empty text.
     */
    private String sleepTotalTimeS = null;
    /**
     * Share of sound sleep in total sleep, scaled to 0 to 100. It is an instance field, so sleep
     * mode reuses the last value when no new sound-sleep entry exists.
     */
    private float percent;
    /**
     * Centre row containers; alarm mode hides them, and notification and sleep modes show them
     * again.
     */
    private static RelativeLayout center_button1;
    private static RelativeLayout center_button2;
    
    /**
     * Three alternative bottom rows. Each mode leaves one visible: row 1 for notification and
     * sleep, row 2 for sport, and in alarm mode row 3 when alarm 1 is set, otherwise row 1.
     */
    public static RelativeLayout bottom_layout1 ;
    public static RelativeLayout bottom_layout2 ;
    public static RelativeLayout bottom_layout3 ;
   
    


    /**
     * Only delegates to the Fragment implementation; every screen launch from the listeners below
     * passes through here.
     */
    @Override
    public void startActivity(Intent intent) {
    	 
    	super.startActivity(intent);
    	
        
    }

    /**
     * Scroller around the bottom rows; bound to the bottom_layout id.
     */
    private HorizontalScrollView horizontalScrollView;
    private TextView homeCenterTitle;


    /**
     * Inflates without a parent, since the fragment manager attaches the returned view. Each call
     * replaces the static view references, so they always point at the latest inflated layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.center_fragment, null);
        
        mButton = (ImageButton) view.findViewById(R.id.center_showLeft);
        mSport = (ImageButton) view.findViewById(R.id.center_radio_btn1_img);
        mSleep = (ImageButton) view.findViewById(R.id.center_radio_btn2_img);
        mAlarm = (ImageButton) view.findViewById(R.id.center_radio_btn3_img);
        mClock = (ImageButton) view.findViewById(R.id.center_radio_btn4_img);
        mMoreLayout = (RelativeLayout) view.findViewById(R.id.center_more_layout);
        sportBottomBtn1 = (Button) view.findViewById(R.id.bottom_activity_button1);
        sportBottomBtn2 = (Button) view.findViewById(R.id.bottom_activity_button2);
        sportBottomBtn3 = (Button) view.findViewById(R.id.bottom_activity_button3);
        sportBottomBtn4 = (Button) view.findViewById(R.id.bottom_activity_button4);
        sportBottomText1 = (TextView) view.findViewById(R.id.bottom_text1);
        sportBottomText2 = (TextView) view.findViewById(R.id.bottom_text2);
        sportBottomText3 = (TextView) view.findViewById(R.id.bottom_text3);
        sportBottomText4 = (TextView) view.findViewById(R.id.bottom_text4);
        mMoreImage1 = (Button) view.findViewById(R.id.center_more_btn1_img);
        mMoreImage2 = (Button) view.findViewById(R.id.center_more_btn2_img);
        // Slot 3 is the bottom centre button rather than a center_more button; the click listeners
        // switch on bottom_center_btn for it.
        mMoreImage3 = (Button) view.findViewById(R.id.bottom_center_btn);
        mMoreImage4 = (Button) view.findViewById(R.id.center_more_btn4_img);
        mMoreImage5 = (Button) view.findViewById(R.id.center_more_btn5_img);
        mMoreImage6 = (Button) view.findViewById(R.id.center_more_btn6_img);
        
        mMoreImage7 = (Button) view.findViewById(R.id.center_more_btn7_img);
        mMoreImage8 = (Button) view.findViewById(R.id.center_more_btn8_img);
        mMoreImage9 = (Button) view.findViewById(R.id.center_more_btn9_img);
        mMoreImage10 = (Button) view.findViewById(R.id.center_more_btn10_img);
        mMoreImage11 = (Button) view.findViewById(R.id.center_more_btn11_img);
        mMoreText1 = (TextView) view.findViewById(R.id.center_more_btn1_text);
        mMoreText2 = (TextView) view.findViewById(R.id.center_more_btn2_text);
        mMoreText3 = (TextView) view.findViewById(R.id.bottom_center_text);
        mMoreText4 = (TextView) view.findViewById(R.id.center_more_btn4_text);
        mMoreText5 = (TextView) view.findViewById(R.id.center_more_btn5_text);
        
        mMoreText6 = (TextView) view.findViewById(R.id.center_more_btn6_text);
        mMoreText7 = (TextView) view.findViewById(R.id.center_more_btn7_text);
        mMoreText8 = (TextView) view.findViewById(R.id.center_more_btn8_text);
        mMoreText9 = (TextView) view.findViewById(R.id.center_more_btn9_text);
        mMoreText10 = (TextView) view.findViewById(R.id.center_more_btn10_text);
        mMoreText11 = (TextView) view.findViewById(R.id.center_more_btn11_text);
        
        distancesText = (TextView) view.findViewById(R.id.distances_text);
        caloriesText = (TextView) view.findViewById(R.id.calori_text);
        stepsText = (TextView) view.findViewById(R.id.steps_text);
        
        
        bottomBtn1 = (Button) view.findViewById(R.id.bottom_btn1);
        bottomBtn2 = (Button) view.findViewById(R.id.bottom_btn2);
        bottomText1 = (TextView) view.findViewById(R.id.bottomText1);
        bottomText2 = (TextView) view.findViewById(R.id.bottomText2);
        
        bottom_layout1 = (RelativeLayout) view.findViewById(R.id.bottom_layout1);
        bottom_layout2= (RelativeLayout) view.findViewById(R.id.bottom_layout2);
        bottom_layout3= (RelativeLayout) view.findViewById(R.id.bottom_layout3);
        center_button1 = (RelativeLayout) view.findViewById(R.id.center_button1);
        center_button2 = (RelativeLayout) view.findViewById(R.id.center_button2);
        horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.bottom_layout);
        // The title text below is picked from HomeActivity.bleDeviceLog, compared as the strings
        // 1, 2, 4 and 3; any other code keeps the text the layout provides.
        homeCenterTitle = (TextView) view.findViewById(R.id.center_title);
        // Title depends on the brand of the connected device
        if(HomeActivity.bleDeviceLog.equals("1")){
        	homeCenterTitle.setText("ALPHAFIT");
        }else
        if(HomeActivity.bleDeviceLog.equals("2")){
        	homeCenterTitle.setText("BETAWEAR");
        }else
        if(HomeActivity.bleDeviceLog.equals("4")){
        	homeCenterTitle.setText("GAMMALINE");
        }else
        if(HomeActivity.bleDeviceLog.equals("3")){
        	homeCenterTitle.setText("蓝山智能");
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The listeners and setMoreView run after this point and need mContext and the host
        // activity, which is why the wiring is done here and not in onCreateView.
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated()");
        // Must be assigned before setMoreView and any click, since both read settings and
        // resources through it.
        mContext = getActivity();
        // Casts the host to HomeActivity and calls showLeft on it.
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
               HomeActivity mActivity = (HomeActivity)getActivity();
               mActivity.showLeft();
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "Thread run()");
                    }
                });
                t.start();
            }
        });

        // All four mode buttons share one listener that branches on the view id.
        mAlarm.setOnClickListener(btnClickListener);
        mClock.setOnClickListener(btnClickListener);
        mSleep.setOnClickListener(btnClickListener);
        mSport.setOnClickListener(btnClickListener);
        
        // First render, using the current static mode flags: sport on a fresh process, or the last
        // chosen mode after the fragment is recreated.
        setMoreView();

        // Every slot and bottom button shares one listener; what a press does depends on which
        // mode flag is set when it happens.
        mMoreImage1.setOnClickListener(moreViewClickListener);
        mMoreImage2.setOnClickListener(moreViewClickListener);
        mMoreImage3.setOnClickListener(moreViewClickListener);
        mMoreImage4.setOnClickListener(moreViewClickListener );
        mMoreImage5.setOnClickListener(moreViewClickListener);
        mMoreImage6.setOnClickListener(moreViewClickListener);
        mMoreImage7.setOnClickListener(moreViewClickListener);
        mMoreImage8.setOnClickListener(moreViewClickListener);
        mMoreImage9.setOnClickListener(moreViewClickListener);
        mMoreImage10.setOnClickListener(moreViewClickListener);
        mMoreImage11.setOnClickListener(moreViewClickListener);
        bottomBtn1.setOnClickListener(moreViewClickListener);
        bottomBtn2.setOnClickListener(moreViewClickListener);
        sportBottomBtn1.setOnClickListener(moreViewClickListener);
        sportBottomBtn2.setOnClickListener(moreViewClickListener);
        sportBottomBtn3.setOnClickListener(moreViewClickListener);
        sportBottomBtn4.setOnClickListener(moreViewClickListener);
        // These calls must follow setOnClickListener, because that call marks a view clickable
        // again. In reverse order buttons 2 to 4 would accept presses. setMoreView repeats them on
        // every sport render.
        sportBottomBtn2.setClickable(false);
        sportBottomBtn3.setClickable(false);
        sportBottomBtn4.setClickable(false);
        
        // The formatted value is Record.sleepTotalTime, and it is computed only when the history
        // array is non-empty and its last entry is positive. Otherwise sleepTotalTimeS stays null
        // and sleep mode shows no time until setMoreView formats the history itself.
        if(HomeActivity.sleepTatalTimes.length>0&&HomeActivity.sleepTatalTimes[HomeActivity.sleepTatalTimes.length - 1] > 0){
        	sleepTotalTimeS = Tools.minuteFormatHHmm(Record.sleepTotalTime, 2);
        }
        // The numerator is cast to float, so the quotient is a float: 150 sound minutes over 300
        // total gives 0.5, then 50.0 after scaling. A zero total yields NaN or infinity instead of
        // an exception.
        percent = (float) Record.sleepSoundlyTime / Record.sleepTotalTime;
    	percent *= 100;
        Log.i(TAG, "onActivityCreated(), percent == " + percent);
    }

	/**
	 * Each case sets its own flag and clears the other three, so after any press only the chosen
	 * mode is on. Pressing the mode that is already on leaves the flags alone but still repaints
	 * and rebuilds the panel.
	 */
	private View.OnClickListener btnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.center_radio_btn1_img:
                    if (!mSportIsChecked) {
                        notificationIsChecked = false;
                        alarmClockIsChecked = false;
                        mSleepIsChecked = false;
                        mSportIsChecked = true;
                    }
                    break;
                case R.id.center_radio_btn2_img:
                    if (!mSleepIsChecked) {
                        notificationIsChecked = false;
                        alarmClockIsChecked = false;
                        mSleepIsChecked = true;
                        mSportIsChecked = false;
                    }
                    break;
                case R.id.center_radio_btn3_img:
                    if (!notificationIsChecked) {
                        notificationIsChecked = true;
                        alarmClockIsChecked = false;
                        mSleepIsChecked = false;
                        mSportIsChecked = false;
                    }
                    break;
                case R.id.center_radio_btn4_img:
                    if (!alarmClockIsChecked) {
                        notificationIsChecked = false;
                        alarmClockIsChecked = true;
                        mSleepIsChecked = false;
                        mSportIsChecked = false;
                    }
                    break;
                default:
                    break;
            }
            // Icons first, then the panel; setMoreView also sets the active mode's icon, so the
            // two stay in agreement.
            changeButtonBackGround();
            setMoreView();
        }
    };
	
    // Index of the alarm being edited on the alarm setting screen
    public static int selectedAlarm = -1;
    /**
     * Value of HomeActivity.isSetAlarm1 copied at the start of each alarm-mode render, before the
     * alarm lists are read again.
     */
    private static boolean isSetAlarm = false;
    int i =14294;
    
    /**
     * Only the first true flag, checked in the order notification, alarm clock, sleep, sport,
     * decides the action; a press that has no case in that mode does nothing.
     */
    private View.OnClickListener moreViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each notification button toggles a flag stored through DefaultValueManage and
            // repaints its own icon at once. setMoreView reads the same flags, so a later rebuild
            // shows the same state.
            if (notificationIsChecked) {
                switch (v.getId()) {
                    case R.id.bottom_btn1:
                        // Proximity alert toggle. Turning it off also stops AlarmService when that
                        // service's static flag reports it as started; turning it on starts
                        // nothing.
                        boolean flag1 = DefaultValueManage.getLostAlarm(mContext);
                        Log.e(TAG, "99999onClick(View v),flag1 == "+flag1);
                        if (flag1) {
                            DefaultValueManage.setLostAlarm(mContext, false);
                            if (AlarmService.isStartAlarmService) {
                                Intent musicIntent = new Intent();
                                musicIntent.setClass(mContext, AlarmService.class);
                                mContext.stopService(musicIntent);
                            }
                            bottomBtn1.setBackgroundResource(R.drawable.home_more_lost_gray);
                        } else {
                            DefaultValueManage.setLostAlarm(mContext, true);
                            bottomBtn1.setBackgroundResource(R.drawable.home_more_lost);
                        }
                        break;
                    // Text-message alert toggle: the coloured icon when enabled, grey when
                    // disabled.
                    case R.id.bottom_btn2:
                        boolean flag3 = DefaultValueManage.getSmsAlarm(mContext);
                        if (flag3) {

                            DefaultValueManage.setSmsAlarm(mContext, false);
                            bottomBtn2.setBackgroundResource(R.drawable.home_more_sms_gray);
                        } else {

                            DefaultValueManage.setSmsAlarm(mContext, true);
                            bottomBtn2.setBackgroundResource(R.drawable.home_more_sms);
                            
                        }
                        break;
                    
                    // Call alert toggle, on the bottom centre button that is slot 3 in
                    // notification mode.
                    case R.id.bottom_center_btn:
                        boolean flag2 = DefaultValueManage.getPhoneAlarm(mContext);
                        if (flag2) {
                            DefaultValueManage.setPhoneAlarm(mContext, false);
                            mMoreImage3.setBackgroundResource(R.drawable.home_more_phone_gray);
                        } else {
                            DefaultValueManage.setPhoneAlarm(mContext, true);
                            mMoreImage3.setBackgroundResource(R.drawable.home_more_phone);
                        }
                        break;
                    default:
                        break;
                }
            } else if (alarmClockIsChecked) {
                Intent intent = new Intent();
                switch (v.getId()) {
                    // Alarm 1: itemPosition becomes 0 in either case, and isAddAlarm is written
                    // only when alarm 1 already exists.
                    case R.id.center_more_btn1_img:
                    	intent.setComponent(new ComponentName("com.ralletix.blebracelet", "com.ralletix.blebracelet.alarm.SetAlarm"));
                    	intent.putExtra(alarmPosition, 0);
                        startActivity(intent);
                        AlarmClockFragment.itemPosition = 0;
                        selectedAlarm = 1;
                        if(HomeActivity.isSetAlarm1){
                        	AlarmClockFragment.isAddAlarm = false;
                        }
                        break;
                    // Alarm 2, extra 1. An existing alarm opens for editing at item 1; an empty
                    // slot sets add mode and leaves itemPosition as it was.
                    case R.id.center_more_btn2_img:
                    	intent.setComponent(new ComponentName("com.ralletix.blebracelet", "com.ralletix.blebracelet.alarm.SetAlarm"));
                    	intent.putExtra(alarmPosition, 1);
                        startActivity(intent);
                        selectedAlarm = 2;
                        if(HomeActivity.isSetAlarm2){
                        	AlarmClockFragment.itemPosition = 1;
                        	AlarmClockFragment.isAddAlarm = false;
                        }else{
                        	AlarmClockFragment.isAddAlarm = true;
                        }
                        break;
                    // The btn4 button holds alarm 3, because slot 3 is the bottom centre button;
                    // from here on the extra is the button number minus 2 and selectedAlarm is the
                    // button number minus 1.
                    case R.id.center_more_btn4_img:
                    	intent.setComponent(new ComponentName("com.ralletix.blebracelet", "com.ralletix.blebracelet.alarm.SetAlarm"));
                    	intent.putExtra(alarmPosition, 2);
                        startActivity(intent);
                        selectedAlarm = 3;
                        if(HomeActivity.isSetAlarm3){
                        	AlarmClockFragment.itemPosition = 2;
                        	AlarmClockFragment.isAddAlarm = false;
                        }else{
                        	AlarmClockFragment.isAddAlarm = true;
                        }
                        break;
                    // Alarm 4, extra 3; edit mode at item 3 when it exists, add mode otherwise.
                    case R.id.center_more_btn5_img:
                    	intent.setComponent(new ComponentName("com.ralletix.blebracelet", "com.ralletix.blebracelet.alarm.SetAlarm"));
                    	intent.putExtra(alarmPosition, 3);
                        startActivity(intent);
                        selectedAlarm = 4;
                        if(HomeActivity.isSetAlarm4){
                        	AlarmClockFragment.isAddAlarm = false;
                        	AlarmClockFragment.itemPosition = 3;
                        }else{
                        	AlarmClockFragment.isAddAlarm = true;
                        }
                        break;
                    // Alarm 5, extra 4; edit mode at item 4 when it exists, add mode otherwise.
                    case R.id.center_more_btn6_img:
                    	intent.setComponent(new ComponentName("com.ralletix.blebracelet", "com.ralletix.blebracelet.alarm.SetAlarm"));
                    	intent.putExtra(alarmPosition, 4);
                        startActivity(intent);
                        selectedAlarm = 5;
                        if(HomeActivity.isSetAlarm5){
                        	AlarmClockFragment.isAddAlarm = false;
                        	AlarmClockFragment.itemPosition = 4;
                        }else{
                        	AlarmClockFragment.isAddAlarm = true;
                        }
                        break;
                    // Alarm 6, extra 5; edit mode at item 5 when it exists, add mode otherwise.
                    case R.id.center_more_btn7_img:
                    	intent.setComponent(new ComponentName("com.ralletix.blebracelet", "com.ralletix.blebracelet.alarm.SetAlarm"));
                    	intent.putExtra(alarmPosition, 5);
                        startActivity(intent);
                        selectedAlarm = 6;
                        if(HomeActivity.isSetAlarm6){
                        	AlarmClockFragment.isAddAlarm = false;
                        	AlarmClockFragment.itemPosition = 5;
                        }else{
                        	AlarmClockFragment.isAddAlarm = true;
                        }
                        break;
                    // Alarm 7, extra 6; edit mode at item 6 when it exists, add mode otherwise.
                    case R.id.center_more_btn8_img:
                    	intent.setComponent(new ComponentName("com.ralletix.blebracelet", "com.ralletix.blebracelet.alarm.SetAlarm"));
                    	intent.putExtra(alarmPosition, 6);
                        startActivity(intent);
                        selectedAlarm = 7;
                        if(HomeActivity.isSetAlarm7){
                        	AlarmClockFragment.isAddAlarm = false;
                        	AlarmClockFragment.itemPosition = 6;
                        }else{
                        	AlarmClockFragment.isAddAlarm = true;
                        }
                        break;
                    // Alarm 8, extra 7; edit mode at item 7 when it exists, add mode otherwise.
                    case R.id.center_more_btn9_img:
                    	intent.setComponent(new ComponentName("com.ralletix.blebracelet", "com.ralletix.blebracelet.alarm.SetAlarm"));
                    	intent.putExtra(alarmPosition, 7);
                        startActivity(intent);
                        selectedAlarm = 8;
                        if(HomeActivity.isSetAlarm8){
                        	AlarmClockFragment.isAddAlarm = false;
                        	AlarmClockFragment.itemPosition = 7;
                        }else{
                        	AlarmClockFragment.isAddAlarm = true;
                        }
                        break;
                    // Alarm 9, extra 8; edit mode at item 8 when it exists, add mode otherwise.
                    case R.id.center_more_btn10_img:
                    	intent.setComponent(new ComponentName("com.ralletix.blebracelet", "com.ralletix.blebracelet.alarm.SetAlarm"));
                    	intent.putExtra(alarmPosition, 8);
                        startActivity(intent);
                        selectedAlarm = 9;
                        if(HomeActivity.isSetAlarm9){
                        	AlarmClockFragment.isAddAlarm = false;
                        	AlarmClockFragment.itemPosition = 8;
                        }else{
                        	AlarmClockFragment.isAddAlarm = true;
                        }
                        break;
                    // Alarm 10, the last slot, extra 9; edit mode at item 9 when it exists, add
                    // mode otherwise.
                    case R.id.center_more_btn11_img:
                    	intent.setComponent(new ComponentName("com.ralletix.blebracelet", "com.ralletix.blebracelet.alarm.SetAlarm"));
                    	intent.putExtra(alarmPosition, 9);
                        startActivity(intent);
                        selectedAlarm = 10;
                        if(HomeActivity.isSetAlarm10){
                        	AlarmClockFragment.isAddAlarm = false;
                        	AlarmClockFragment.itemPosition = 9;
                        }else{
                        	AlarmClockFragment.isAddAlarm = true;
                        }
                        break;
                    // The bottom centre button is shown here only as the add button, so it always
                    // asks for a new alarm: extra -1, itemPosition -1, selectedAlarm 0.
                    case R.id.bottom_center_btn:
                    	intent.setComponent(new ComponentName("com.ralletix.blebracelet", "com.ralletix.blebracelet.alarm.SetAlarm"));
                    	intent.putExtra(alarmPosition, -1);
                        startActivity(intent);
                        AlarmClockFragment.itemPosition = -1;
						selectedAlarm = 0;
						AlarmClockFragment.isAddAlarm = true;
                        break;
                    default:
                        break;
                }
            } else if (mSleepIsChecked) {
                // Both sleep buttons, quality and time, open the same SleepActivity.
                switch (v.getId()) {
                    case R.id.bottom_btn1:
                    	startActivity(new Intent(mContext, SleepActivity.class));
                        break;
                    case R.id.bottom_btn2:
                        startActivity(new Intent(mContext, SleepActivity.class));
                        break;
                    default:
                        break;
                }
            }

            else if (mSportIsChecked) {

                // Only the first sport button launches a screen; buttons 3 and 4 have empty cases
                // and are kept non-clickable.
                switch (v.getId()) {
                                    
                    case R.id.bottom_activity_button1:
                    	
                    	// Record mode 1 opens the passive step-record screen and mode 3 the
                    	// initiative one, each after setting the matching icon. Any other value
                    	// changes nothing.
                    	if(HomeActivity.data14Byte==1){
                    	sportBottomBtn1.setBackgroundResource(R.drawable.passivity_record_model);
                    	startActivity( new Intent(mContext ,PassivityRecordStepActivity.class));
                    	}else if(HomeActivity.data14Byte==3){
                            sportBottomBtn1.setBackgroundResource(R.drawable.initiative_record_model);
                            startActivity(new Intent(mContext ,InitiativeRecordStepActivity.class));
                        }
                        break;
                    case R.id.bottom_activity_button2:
                    	// In record mode 3 this paints slot 1's background with the initiative
                    	// icon; no screen is opened.
                    	if(HomeActivity.data14Byte==3){
                    		mMoreImage1.setBackgroundResource(R.drawable.initiative_record_model);
                    	}
                        break;
                    case R.id.bottom_activity_button3:
                        break;
                    case R.id.bottom_activity_button4:
                        break;
                    default:
                        break;
                }
            }
        }
    };

	/**
	 * Host activity, assigned in onActivityCreated; it is null before then, so nothing that reads
	 * settings or resources may run earlier.
	 */
	private Context mContext;

    /**
     * Rebuilds the shared slot views for the first true mode flag, in the order notification,
     * alarm clock, sleep, sport. The modes reuse the same buttons, so each branch resets the
     * visibility, text and background of every view it relies on.
     */
    public void setMoreView() {
        Log.e(TAG, "mSportIsChecked == " + mSportIsChecked);
        Log.e(TAG, "mSleepIsChecked == " + mSleepIsChecked);
        Log.e(TAG, "notificationIsChecked == " + notificationIsChecked);
        Log.e(TAG, "alarmClockIsChecked == " + alarmClockIsChecked);
        if (notificationIsChecked) {
        	
        	// Notification mode: bottom row 1 shows the proximity and text toggles, and the bottom
        	// centre slot shows the call toggle.
        	horizontalScrollView.setAlwaysDrawnWithCacheEnabled(true);
            bottom_layout1.setVisibility(View.VISIBLE);
            bottom_layout2.setVisibility(View.GONE);
            bottom_layout3.setVisibility(View.GONE);
            mAlarm.setBackgroundResource(R.drawable.home_remind);
            mMoreLayout.setVisibility(View.VISIBLE);
            mMoreText1.setVisibility(View.VISIBLE);
            mMoreImage1.setVisibility(View.VISIBLE);
            mMoreText2.setVisibility(View.GONE);
            mMoreImage2.setVisibility(View.GONE);
            mMoreText3.setVisibility(View.VISIBLE);
            mMoreImage3.setVisibility(View.VISIBLE);
            mMoreText4.setVisibility(View.GONE);
            mMoreImage4.setVisibility(View.GONE);
            mMoreText5.setVisibility(View.VISIBLE);
            mMoreImage5.setVisibility(View.VISIBLE);
            // Clears text that alarm and sleep modes write into the same buttons, such as alarm
            // times and sleep values.
            mMoreImage1.setText("");
            mMoreImage2.setText("");
            mMoreImage3.setText("");
            mMoreImage4.setText("");
            mMoreImage5.setText("");
            bottomBtn1.setText("");
            bottomBtn2.setText("");
            bottomText1.setText("");
            bottomText2.setText("");
            
            mMoreImage6.setVisibility(View.GONE);
            mMoreImage7.setVisibility(View.GONE);
            mMoreImage8.setVisibility(View.GONE);
            mMoreImage9.setVisibility(View.GONE);
            mMoreImage10.setVisibility(View.GONE);
            mMoreImage11.setVisibility(View.GONE);
            mMoreText6.setVisibility(View.GONE);
            mMoreText7.setVisibility(View.GONE);
            mMoreText8.setVisibility(View.GONE);
            mMoreText9.setVisibility(View.GONE);
            mMoreText10.setVisibility(View.GONE);
            mMoreText11.setVisibility(View.GONE);
            
            // Shown again here because alarm mode hides the centre row.
            center_button1.setVisibility(View.VISIBLE);
            center_button2.setVisibility(View.VISIBLE);

            // Each toggle icon follows its stored flag, coloured when on and grey when off; the
            // click listener repaints the same way.
            bottomText1.setText(R.string.Proximity);
            if (DefaultValueManage.getLostAlarm(mContext)) {

                bottomBtn1.setBackgroundResource(R.drawable.home_more_lost);
            } else {

                bottomBtn1.setBackgroundResource(R.drawable.home_more_lost_gray);
            }

            mMoreText3.setText(R.string.Calls);
            if (DefaultValueManage.getPhoneAlarm(mContext)) {
                mMoreImage3.setBackgroundResource(R.drawable.home_more_phone);
            } else {
                mMoreImage3.setBackgroundResource(R.drawable.home_more_phone_gray);
            }
            bottomText2.setText(R.string.Texts);
            if (DefaultValueManage.getSmsAlarm(mContext)) {
                bottomBtn2.setBackgroundResource(R.drawable.home_more_sms);
            } else {
                bottomBtn2.setBackgroundResource(R.drawable.home_more_sms_gray);
            }
            // The step readouts are hidden, since they belong to sport mode only.
            distancesText.setVisibility(View.INVISIBLE);
            caloriesText.setVisibility(View.INVISIBLE);
            stepsText.setVisibility(View.INVISIBLE);
        } else if (alarmClockIsChecked) {
            // Alarm mode starts from the no-alarm layout (row 1, centre row hidden) and then
            // reveals slots according to the alarm lists. Slots 1, 2, 4 and 5 are made INVISIBLE
            // so they keep their space; slots 6 to 11 are GONE.
            bottom_layout1.setVisibility(View.VISIBLE);
            bottom_layout2.setVisibility(View.GONE);
            bottom_layout3.setVisibility(View.GONE);
            center_button1.setVisibility(View.GONE);
            center_button2.setVisibility(View.GONE);
            mClock.setBackgroundResource(R.drawable.home_clock);
            mMoreLayout.setVisibility(View.VISIBLE);
            mMoreImage1.setVisibility(View.INVISIBLE);
            
            mMoreImage2.setVisibility(View.INVISIBLE);
            mMoreImage4.setVisibility(View.INVISIBLE);
            mMoreImage5.setVisibility(View.INVISIBLE);
            mMoreImage1.setText("");
            mMoreImage2.setText("");
            mMoreImage3.setText("");
            mMoreImage4.setText("");
            mMoreImage5.setText("");
            mMoreText1.setText("");
            mMoreText2.setText("");
            mMoreText3.setText("");
            mMoreText4.setText("");
            mMoreText5.setText("");
            
            distancesText.setVisibility(View.INVISIBLE);
            caloriesText.setVisibility(View.INVISIBLE);
            stepsText.setVisibility(View.INVISIBLE);
            mMoreImage6.setVisibility(View.GONE);
            mMoreImage7.setVisibility(View.GONE);
            mMoreImage8.setVisibility(View.GONE);
            mMoreImage9.setVisibility(View.GONE);
            mMoreImage10.setVisibility(View.GONE);
            mMoreImage11.setVisibility(View.GONE);
            mMoreText6.setVisibility(View.INVISIBLE);
            mMoreText7.setVisibility(View.INVISIBLE);
            mMoreText8.setVisibility(View.INVISIBLE);
            mMoreText9.setVisibility(View.INVISIBLE);
            mMoreText10.setVisibility(View.INVISIBLE);
            mMoreText11.setVisibility(View.INVISIBLE);
            
              // Snapshot used by the check further down, taken before isSetAlarm1 is recomputed
              // from the list.
              isSetAlarm = HomeActivity.isSetAlarm1;
                
          // Build the "hour:minute\nAM/PM" label of each alarm from the alarm lists
          if(HomeActivity.hourAL!= null){
        	  
        	  
                // hourAL, minuteAL and am_pmAL are read at the same index, so the other two lists
                // need at least as many entries as hourAL. When hourAL is null, all ten isSetAlarm
                // flags and alarmClock labels keep their earlier values.
                if(HomeActivity.hourAL.size() > 0){
                	HomeActivity.isSetAlarm1 = true;
                	
                	bottom_layout1.setVisibility(View.GONE);
                    bottom_layout2.setVisibility(View.GONE);
                    bottom_layout3.setVisibility(View.VISIBLE);
                    
                    mMoreImage1.setVisibility(View.VISIBLE);
                    mMoreText1.setVisibility(View.VISIBLE);
                    mMoreImage2.setVisibility(View.VISIBLE);
                    mMoreText2.setVisibility(View.VISIBLE);
               
                    	// Builds the label as hour, colon, two-digit minute, newline, then the AM
                    	// or PM string. For example hour 7, minute 5 and flag 0 give 7:05 on the
                    	// first line; the hour is not padded.
                    	String hour = String.valueOf(HomeActivity.hourAL.get(0));
                	int min = HomeActivity.minuteAL.get(0);
                	String minute = "";
                	
			// Minute padding: 0 becomes 00 by appending a zero, 1 to 9 get a leading zero (5
			// becomes 05), and 10 to 59 are used as they are.
			if (min == 0) {
				minute = String.valueOf(HomeActivity.minuteAL.get(0)) + "0";
			} else if (min < 10) {
				minute = "0" + HomeActivity.minuteAL.get(0);
			} else {
				minute = String.valueOf(HomeActivity.minuteAL.get(0));
			}
			
	        				// A flag of 0 selects the am resource string; any other value selects
	        				// pm.
	        				if(HomeActivity.am_pmAL.get(0)==0){
	        					HomeActivity.alarmClock1 = hour+":"+minute+"\n"+mContext.getResources().getString(R.string.am);
	        				}else{
	        					HomeActivity.alarmClock1 = hour+":"+minute+"\n"+mContext.getResources().getString(R.string.pm);
	        				}
                        }else{
	                        // An empty list clears alarm 1, and every later size test fails too,
	                        // so all ten flags end up false.
	                        HomeActivity.isSetAlarm1 = false;
                        }
                
                // Alarm 2 is list index 1. Its slot 2 is revealed together with the bottom centre
                // slot, which the add-button step below hides again once alarm 2 exists.
                if(HomeActivity.hourAL.size()>1){
                mMoreImage2.setVisibility(View.VISIBLE);
                mMoreText2.setVisibility(View.VISIBLE);
                mMoreImage3.setVisibility(View.VISIBLE);
                mMoreText3.setVisibility(View.VISIBLE);
                HomeActivity.isSetAlarm2 = true;
                
            	String hour = String.valueOf(HomeActivity.hourAL.get(1));
            	int min = HomeActivity.minuteAL.get(1);
            	String minute = "";
		       if (min == 0) {
					minute = String.valueOf(HomeActivity.minuteAL.get(1)) + "0";
				} else if (min < 10) {
					minute = "0" + HomeActivity.minuteAL.get(1);
				} else {
					minute = String.valueOf(HomeActivity.minuteAL.get(1));
				}
        				if(HomeActivity.am_pmAL.get(1)==0){
        					HomeActivity.alarmClock2 = hour+":"+minute+"\n"+mContext.getResources().getString(R.string.am);
        				}else{
        					HomeActivity.alarmClock2 = hour+":"+minute+"\n"+mContext.getResources().getString(R.string.pm);
        				}
                    }else{
                    	HomeActivity.isSetAlarm2 = false;
                    }
                
                // Alarm 3, index 2, is displayed in slot 4; the bottom centre slot is revealed
                // again here.
                if(HomeActivity.hourAL.size()>2){
                	mMoreImage4.setVisibility(View.VISIBLE);
                	mMoreText4.setVisibility(View.VISIBLE);
                    mMoreImage3.setVisibility(View.VISIBLE);
                    mMoreText3.setVisibility(View.VISIBLE);
                HomeActivity.isSetAlarm3 = true;
            	String hour = String.valueOf(HomeActivity.hourAL.get(2));
            	int min = HomeActivity.minuteAL.get(2);
            	String minute = "";
				if (min == 0) {
					minute = String.valueOf(HomeActivity.minuteAL.get(2)) + "0";
				} else if (min < 10) {
					minute = "0" + HomeActivity.minuteAL.get(2);
				} else {
					minute = String.valueOf(HomeActivity.minuteAL.get(2));
				}
	        				if(HomeActivity.am_pmAL.get(2)==0){
	        					HomeActivity.alarmClock3 = hour+":"+minute+"\n"+mContext.getResources().getString(R.string.am);
	        					}else{
	        						HomeActivity.alarmClock3 = hour+":"+minute+"\n"+mContext.getResources().getString(R.string.pm);
	        						}
                    }else{
                    	HomeActivity.isSetAlarm3 = false;
                    	}
                
                // Alarm 4, index 3, goes to slot 5. Slot 4 is revealed again, and slot 5 is
                // revealed for its label.
                if(HomeActivity.hourAL.size()>3){
                	mMoreImage4.setVisibility(View.VISIBLE);
                	mMoreText4.setVisibility(View.VISIBLE);
                    mMoreImage5.setVisibility(View.VISIBLE);
                    mMoreText5.setVisibility(View.VISIBLE);
                HomeActivity.isSetAlarm4 = true;
            	String hour = String.valueOf(HomeActivity.hourAL.get(3));
            	int min = HomeActivity.minuteAL.get(3);
            	String minute = "";
				if (min == 0) {
					minute = String.valueOf(HomeActivity.minuteAL.get(3)) + "0";
				} else if (min < 10) {
					minute = "0" + HomeActivity.minuteAL.get(3);
				} else {
					minute = String.valueOf(HomeActivity.minuteAL.get(3));
				}
	        				if(HomeActivity.am_pmAL.get(3)==0){
	        					HomeActivity.alarmClock4 = hour+":"+minute+"\n"+mContext.getResources().getString(R.string.am);
	        					}else{
	        						HomeActivity.alarmClock4 = hour+":"+minute+"\n"+mContext.getResources().getString(R.string.pm);
	        						}
                    }else{
                    	HomeActivity.isSetAlarm4 = false;
                    	}
                
                // Alarm 5, index 4, goes to slot 6; from here each block also reveals the next
                // slot, where the add button may land.
                if(HomeActivity.hourAL.size()>4){
                	mMoreImage5.setVisibility(View.VISIBLE);
                	mMoreText5.setVisibility(View.VISIBLE);
                    mMoreImage6.setVisibility(View.VISIBLE);
                    mMoreText6.setVisibility(View.VISIBLE);
                HomeActivity.isSetAlarm5 = true;
            	String hour = String.valueOf(HomeActivity.hourAL.get(4));
            	int min = HomeActivity.minuteAL.get(4);
            	String minute = "";
				if (min == 0) {
					minute = String.valueOf(HomeActivity.minuteAL.get(4)) + "0";
				} else if (min < 10) {
					minute = "0" + HomeActivity.minuteAL.get(4);
				} else {
					minute = String.valueOf(HomeActivity.minuteAL.get(4));
				}
	        				if(HomeActivity.am_pmAL.get(4)==0){
	        					HomeActivity.alarmClock5 = hour+":"+minute+"\n"+mContext.getResources().getString(R.string.am);
	        					}else{
	        						HomeActivity.alarmClock5 = hour+":"+minute+"\n"+mContext.getResources().getString(R.string.pm);
	        						}
                    }else{
                    	HomeActivity.isSetAlarm5 = false;
                    	}
                
                // Alarm 6, index 5, goes to slot 7; slot 6 stays visible for alarm 5.
                if(HomeActivity.hourAL.size()>5){
                	mMoreImage6.setVisibility(View.VISIBLE);
                	mMoreText6.setVisibility(View.VISIBLE);
                    mMoreImage7.setVisibility(View.VISIBLE);
                    mMoreText7.setVisibility(View.VISIBLE);
                HomeActivity.isSetAlarm6 = true;
            	String hour = String.valueOf(HomeActivity.hourAL.get(5));
            	int min = HomeActivity.minuteAL.get(5);
            	String minute = "";
				if (min == 0) {
					minute = String.valueOf(HomeActivity.minuteAL.get(5)) + "0";
				} else if (min < 10) {
					minute = "0" + HomeActivity.minuteAL.get(5);
				} else {
					minute = String.valueOf(HomeActivity.minuteAL.get(5));
				}
	        				if(HomeActivity.am_pmAL.get(5)==0){
	        					HomeActivity.alarmClock6 = hour+":"+minute+"\n"+mContext.getResources().getString(R.string.am);
	        					}else{
	        						HomeActivity.alarmClock6 = hour+":"+minute+"\n"+mContext.getResources().getString(R.string.pm);
	        						}
                    }else{
                    	HomeActivity.isSetAlarm6 = false;
                    	}
                
                // Alarm 7, index 6, goes to slot 8.
                if(HomeActivity.hourAL.size()>6){
                	mMoreImage7.setVisibility(View.VISIBLE);
                	mMoreText7.setVisibility(View.VISIBLE);
                    mMoreImage8.setVisibility(View.VISIBLE);
                    mMoreText8.setVisibility(View.VISIBLE);
                HomeActivity.isSetAlarm7 = true;
            	String hour = String.valueOf(HomeActivity.hourAL.get(6));
            	int min = HomeActivity.minuteAL.get(6);
            	String minute = "";
				if (min == 0) {
					minute = String.valueOf(HomeActivity.minuteAL.get(6)) + "0";
				} else if (min < 10) {
					minute = "0" + HomeActivity.minuteAL.get(6);
				} else {
					minute = String.valueOf(HomeActivity.minuteAL.get(6));
				}
	        				if(HomeActivity.am_pmAL.get(6)==0){
	        					HomeActivity.alarmClock7 = hour+":"+minute+"\n"+mContext.getResources().getString(R.string.am);
	        					}else{
	        						HomeActivity.alarmClock7 = hour+":"+minute+"\n"+mContext.getResources().getString(R.string.pm);
	        						}
                    }else{
                    	HomeActivity.isSetAlarm7 = false;
                    	}
                
                // Alarm 8, index 7, goes to slot 9.
                if(HomeActivity.hourAL.size()>7){
                	mMoreImage8.setVisibility(View.VISIBLE);
                	mMoreText8.setVisibility(View.VISIBLE);
                    mMoreImage9.setVisibility(View.VISIBLE);
                    mMoreText9.setVisibility(View.VISIBLE);
                HomeActivity.isSetAlarm8 = true;
            	String hour = String.valueOf(HomeActivity.hourAL.get(7));
            	int min = HomeActivity.minuteAL.get(7);
            	String minute = "";
				if (min == 0) {
					minute = String.valueOf(HomeActivity.minuteAL.get(7)) + "0";
				} else if (min < 10) {
					minute = "0" + HomeActivity.minuteAL.get(7);
				} else {
					minute = String.valueOf(HomeActivity.minuteAL.get(7));
				}
	        				if(HomeActivity.am_pmAL.get(7)==0){
	        					HomeActivity.alarmClock8 = hour+":"+minute+"\n"+mContext.getResources().getString(R.string.am);
	        					}else{
	        						HomeActivity.alarmClock8 = hour+":"+minute+"\n"+mContext.getResources().getString(R.string.pm);
	        						}
                    }else{
                    	HomeActivity.isSetAlarm8 = false;
                    	}
                
                // Alarm 9, index 8, goes to slot 10.
                if(HomeActivity.hourAL.size()>8){
                	mMoreImage9.setVisibility(View.VISIBLE);
                	mMoreText9.setVisibility(View.VISIBLE);
                    mMoreImage10.setVisibility(View.VISIBLE);
                    mMoreText10.setVisibility(View.VISIBLE);
                HomeActivity.isSetAlarm9 = true;
            	String hour = String.valueOf(HomeActivity.hourAL.get(8));
            	int min = HomeActivity.minuteAL.get(8);
            	String minute = "";
				if (min == 0) {
					minute = String.valueOf(HomeActivity.minuteAL.get(8)) + "0";
				} else if (min < 10) {
					minute = "0" + HomeActivity.minuteAL.get(8);
				} else {
					minute = String.valueOf(HomeActivity.minuteAL.get(8));
				}
	        				if(HomeActivity.am_pmAL.get(8)==0){
	        					HomeActivity.alarmClock9 = hour+":"+minute+"\n"+mContext.getResources().getString(R.string.am);
	        					}else{
	        						HomeActivity.alarmClock9 = hour+":"+minute+"\n"+mContext.getResources().getString(R.string.pm);
	        						}
                    }else{
                    	HomeActivity.isSetAlarm9 = false;
                    	}
                
                // Alarm 10, index 9, goes to slot 11, the last slot; more than ten list entries
                // are ignored.
                if(HomeActivity.hourAL.size()>9){
                	mMoreImage10.setVisibility(View.VISIBLE);
                	mMoreText10.setVisibility(View.VISIBLE);
                    mMoreImage11.setVisibility(View.VISIBLE);
                    mMoreText11.setVisibility(View.VISIBLE);
                HomeActivity.isSetAlarm10 = true;
            	String hour = String.valueOf(HomeActivity.hourAL.get(9));
            	int min = HomeActivity.minuteAL.get(9);
            	String minute = "";
				if (min == 0) {
					minute = String.valueOf(HomeActivity.minuteAL.get(9)) + "0";
				} else if (min < 10) {
					minute = "0" + HomeActivity.minuteAL.get(9);
				} else {
					minute = String.valueOf(HomeActivity.minuteAL.get(9));
				}
	        				if(HomeActivity.am_pmAL.get(9)==0){
	        					HomeActivity.alarmClock10 = hour+":"+minute+"\n"+mContext.getResources().getString(R.string.am);
	        					}else{
	        						HomeActivity.alarmClock10 = hour+":"+minute+"\n"+mContext.getResources().getString(R.string.pm);
	        						}
                    }else{
                    	HomeActivity.isSetAlarm10 = false;
                    	}
                
                }
                
             // Depends on the snapshot, so it runs when alarm 1 was unset before this render; it
             // shows row 1 with the add button in the bottom centre slot. The final decision below
             // overrides it when the list now holds alarms.
             if (!isSetAlarm) {
            	bottom_layout1.setVisibility(View.VISIBLE);
                bottom_layout2.setVisibility(View.GONE);
                bottom_layout3.setVisibility(View.GONE);
                
                mMoreText5.setText("");
                mMoreText3.setVisibility(View.VISIBLE);
                mMoreText3.setText(R.string.add_new_clock);
                mMoreImage3.setVisibility(View.VISIBLE);
                mMoreImage3.setBackgroundResource(R.drawable.home_more_clock_add_bg);
            }
            
            // Place the "add new clock" button right after the last set alarm
            if(HomeActivity.isSetAlarm1){
            	// With alarm 1 set, the add button moves to slot 2. Each later block moves it one
            	// slot further, and the label blocks below overwrite every slot that holds an
            	// alarm, so only the slot after the last alarm keeps it.
            	bottom_layout1.setVisibility(View.GONE);
                bottom_layout2.setVisibility(View.GONE);
                bottom_layout3.setVisibility(View.VISIBLE);
                
                mMoreText2.setVisibility(View.VISIBLE);
                mMoreText2.setText(R.string.add_new_clock);
                mMoreImage2.setVisibility(View.VISIBLE);
                mMoreImage2.setText("");
                mMoreImage2.setBackgroundResource(R.drawable.home_more_clock_add_bg);
                }
            
            // Alarm 2 set: the add button goes to slot 4, since slot 3 is the bottom centre
            // button.
            if(HomeActivity.isSetAlarm2){
            	bottom_layout1.setVisibility(View.GONE);
                bottom_layout2.setVisibility(View.GONE);
                bottom_layout3.setVisibility(View.VISIBLE);
                mMoreText4.setVisibility(View.VISIBLE);
            mMoreText4.setText(R.string.add_new_clock);
            mMoreImage4.setVisibility(View.VISIBLE);
            mMoreImage4.setText("");
            mMoreImage4.setBackgroundResource(R.drawable.home_more_clock_add_bg);
                }
            
            // Alarm 3 set: the bottom centre slot is hidden and the add button goes to slot 5.
            // With three alarms, slots 1, 2 and 4 get labels and slot 5 keeps the add button.
            if(HomeActivity.isSetAlarm3){
            	mMoreText3.setVisibility(View.GONE);
                mMoreImage3.setVisibility(View.GONE);
                mMoreText5.setVisibility(View.VISIBLE);
            	mMoreText5.setText(R.string.add_new_clock);
            	mMoreImage5.setVisibility(View.VISIBLE);
            	mMoreImage5.setText("");
            	mMoreImage5.setBackgroundResource(R.drawable.home_more_clock_add_bg);
                }
            
            // Alarm 4 set: the add button goes to slot 6; from here, alarm k places it in slot k
            // plus 2.
            if(HomeActivity.isSetAlarm4){
            	mMoreText6.setVisibility(View.VISIBLE);
            	mMoreText6.setText(R.string.add_new_clock);
            	mMoreImage6.setVisibility(View.VISIBLE);
            	mMoreImage6.setText("");
            	mMoreImage6.setBackgroundResource(R.drawable.home_more_clock_add_bg);
                }
            
            // Alarm 5 set: the add button goes to slot 7.
            if(HomeActivity.isSetAlarm5){
            	mMoreText7.setVisibility(View.VISIBLE);
            	mMoreText7.setText(R.string.add_new_clock);
            	mMoreImage7.setVisibility(View.VISIBLE);
            	mMoreImage7.setText("");
            	mMoreImage7.setBackgroundResource(R.drawable.home_more_clock_add_bg);
                }
            
            // Alarm 6 set: the add button goes to slot 8.
            if(HomeActivity.isSetAlarm6){
            	mMoreText8.setVisibility(View.VISIBLE);
            	mMoreText8.setText(R.string.add_new_clock);
            	mMoreImage8.setVisibility(View.VISIBLE);
            	mMoreImage8.setText("");
            	mMoreImage8.setBackgroundResource(R.drawable.home_more_clock_add_bg);
                }
            
            // Alarm 7 set: the add button goes to slot 9.
            if(HomeActivity.isSetAlarm7){
            	mMoreText9.setVisibility(View.VISIBLE);
            	mMoreText9.setText(R.string.add_new_clock);
            	mMoreImage9.setVisibility(View.VISIBLE);
            	mMoreImage9.setText("");
            	mMoreImage9.setBackgroundResource(R.drawable.home_more_clock_add_bg);
                }
            
            // Alarm 8 set: the add button goes to slot 10.
            if(HomeActivity.isSetAlarm8){
            	mMoreText10.setVisibility(View.VISIBLE);
            	mMoreText10.setText(R.string.add_new_clock);
            	mMoreImage10.setVisibility(View.VISIBLE);
            	mMoreImage10.setText("");
            	mMoreImage10.setBackgroundResource(R.drawable.home_more_clock_add_bg);
                }
            // Slot 11 receives the add button only while alarm 10 is unset; with ten alarms no add
            // button remains, which caps the list at ten.
            if (HomeActivity.isSetAlarm9) {
				if (!HomeActivity.isSetAlarm10) {
					mMoreText11.setVisibility(View.VISIBLE);
					mMoreText11.setText(R.string.add_new_clock);
					mMoreImage11.setVisibility(View.VISIBLE);
					mMoreImage11.setText("");
					mMoreImage11.setBackgroundResource(R.drawable.home_more_clock_add_bg);
				}
			}
            
            Log.e(TAG, "HomeActivity.isSetAlarm1 == "+HomeActivity.isSetAlarm1);
            Log.e(TAG, "HomeActivity.isSetAlarm2 == "+HomeActivity.isSetAlarm2);
            Log.e(TAG, "HomeActivity.isSetAlarm3 == "+HomeActivity.isSetAlarm3);
            	// Final layout decision. With no alarm 1, the time labels are cleared and row 1
            	// shows only the bottom centre add button. Otherwise row 3 shows alarm 1's label,
            	// a caption made of the alarm string plus its number, and the selector background.
            	if(!HomeActivity.isSetAlarm1){
            		mMoreImage1.setText("");
            		mMoreImage2.setText("");
            		mMoreImage4.setText("");
            		mMoreImage5.setText("");
            		bottom_layout1.setVisibility(View.VISIBLE);
                    bottom_layout2.setVisibility(View.GONE);
                    bottom_layout3.setVisibility(View.GONE);
                    mMoreText3.setVisibility(View.VISIBLE);
                    mMoreText3.setText(R.string.add_new_clock);
                    mMoreImage3.setVisibility(View.VISIBLE);
                    mMoreImage3.setBackgroundResource(R.drawable.home_more_clock_add_bg);
            	}else
            	if(HomeActivity.isSetAlarm1){
            		bottom_layout1.setVisibility(View.GONE);
                    bottom_layout2.setVisibility(View.GONE);
                    bottom_layout3.setVisibility(View.VISIBLE);
            		Log.e(TAG, "HomeActivity.alarmClock1 == "+HomeActivity.alarmClock1);
            		
            	mMoreImage1.setVisibility(View.VISIBLE);
            	mMoreImage1.setBackgroundResource(R.drawable.home_bottom_alarm_selector);
            	mMoreImage1.setText(HomeActivity.alarmClock1);
            	mMoreText1.setVisibility(View.VISIBLE);
            	mMoreText1.setText(mContext.getResources().getString(R.string.alarm)+"1");
            	}
   
            	// Alarm 2's label replaces the add button in slot 2 and hides the bottom centre
            	// slot.
            	if(HomeActivity.isSetAlarm2 && HomeActivity.isSetAlarm2){
            		bottom_layout1.setVisibility(View.GONE);
                    bottom_layout2.setVisibility(View.GONE);
                    bottom_layout3.setVisibility(View.VISIBLE);
            		mMoreText3.setVisibility(View.GONE);
                    mMoreImage3.setVisibility(View.GONE);
            	mMoreImage2.setVisibility(View.VISIBLE);
            		mMoreImage2.setText(HomeActivity.alarmClock2);
            		mMoreImage2.setBackgroundResource(R.drawable.home_bottom_alarm_selector);
            		mMoreText2.setVisibility(View.VISIBLE);
            		mMoreText2.setText(mContext.getResources().getString(R.string.alarm)+"2");
                	}
            	// Without alarm 3, slot 5 is hidden. With two alarms, slots 1 and 2 show labels
            	// and slot 4 keeps the add button. With alarm 3, its label replaces the add button
            	// in slot 4.
            	if(!HomeActivity.isSetAlarm3 ){
            		mMoreImage5.setVisibility(View.INVISIBLE);
                	mMoreText5.setVisibility(View.INVISIBLE);
                }else 
            	if(HomeActivity.isSetAlarm3 ){
            		mMoreImage4.setVisibility(View.VISIBLE);
                	mMoreImage4.setText(HomeActivity.alarmClock3);
                	mMoreImage4.setBackgroundResource(R.drawable.home_bottom_alarm_selector);
            	mMoreText4.setVisibility(View.VISIBLE);
                	mMoreText4.setText(mContext.getResources().getString(R.string.alarm)+"3");
                	}
            	
            	// Alarm 4's label goes to slot 5; only the button and caption text change, caption
            	// visibility having been set above.
            	if(HomeActivity.isSetAlarm4 && HomeActivity.isSetAlarm4){
            		mMoreImage5.setVisibility(View.VISIBLE);
                	mMoreImage5.setText(HomeActivity.alarmClock4);
                	mMoreImage5.setBackgroundResource(R.drawable.home_bottom_alarm_selector);
                	mMoreText5.setText(mContext.getResources().getString(R.string.alarm)+"4");
                	}
            	
            	// Alarm 5's label goes to slot 6.
            	if(HomeActivity.isSetAlarm5 && HomeActivity.isSetAlarm5){
            		mMoreImage6.setVisibility(View.VISIBLE);
                	mMoreImage6.setText(HomeActivity.alarmClock5);
                	mMoreImage6.setBackgroundResource(R.drawable.home_bottom_alarm_selector);
                	mMoreText6.setText(mContext.getResources().getString(R.string.alarm)+"5");
                	}
            	
            	// Alarm 6's label goes to slot 7.
            	if(HomeActivity.isSetAlarm6 && HomeActivity.isSetAlarm6){
            		mMoreImage7.setVisibility(View.VISIBLE);
                	mMoreImage7.setText(HomeActivity.alarmClock6);
                	mMoreImage7.setBackgroundResource(R.drawable.home_bottom_alarm_selector);
                	mMoreText7.setText(mContext.getResources().getString(R.string.alarm)+"6");
                	}
            	
                
            	// Alarm 7's label goes to slot 8.
            	if(HomeActivity.isSetAlarm7 && HomeActivity.isSetAlarm7){
            		mMoreImage8.setVisibility(View.VISIBLE);
                	mMoreImage8.setText(HomeActivity.alarmClock7);
                	mMoreImage8.setBackgroundResource(R.drawable.home_bottom_alarm_selector);
                	mMoreText8.setText(mContext.getResources().getString(R.string.alarm)+"7");
                	}
                                        	
            	// Alarm 8's label goes to slot 9.
            	if(HomeActivity.isSetAlarm8 && HomeActivity.isSetAlarm8){
            		mMoreImage9.setVisibility(View.VISIBLE);
                	mMoreImage9.setText(HomeActivity.alarmClock8);
                	mMoreImage9.setBackgroundResource(R.drawable.home_bottom_alarm_selector);
                	mMoreText9.setText(mContext.getResources().getString(R.string.alarm)+"8");
                	}
                                        	
            	// Alarm 9's label goes to slot 10.
            	if(HomeActivity.isSetAlarm9 && HomeActivity.isSetAlarm9){
            		mMoreImage10.setVisibility(View.VISIBLE);
                	mMoreImage10.setText(HomeActivity.alarmClock9);
                	mMoreImage10.setBackgroundResource(R.drawable.home_bottom_alarm_selector);
                	mMoreText10.setText(mContext.getResources().getString(R.string.alarm)+"9");
                	}
                                        	
            	// Alarm 10's label goes to slot 11, the last slot.
            	if(HomeActivity.isSetAlarm10 && HomeActivity.isSetAlarm10){
            		mMoreImage11.setVisibility(View.VISIBLE);
                	mMoreImage11.setText(HomeActivity.alarmClock10);
                	mMoreImage11.setBackgroundResource(R.drawable.home_bottom_alarm_selector);
                	mMoreText11.setText(mContext.getResources().getString(R.string.alarm)+"10");
                	}
        } 
        else if (mSleepIsChecked) {
        	// Sleep mode uses row 1: bottomBtn1 shows a quality word and bottomBtn2 the total
        	// sleep time. Among slots 1 to 5 only 2 and 4 stay visible.
        	bottom_layout1.setVisibility(View.VISIBLE);
            bottom_layout2.setVisibility(View.GONE);
            bottom_layout3.setVisibility(View.GONE);
            
            center_button1.setVisibility(View.VISIBLE);
            center_button2.setVisibility(View.VISIBLE);
            mSleep.setBackgroundResource(R.drawable.home_sleep);

            mMoreImage6.setVisibility(View.GONE);
            mMoreImage7.setVisibility(View.GONE);
            mMoreImage8.setVisibility(View.GONE);
            mMoreImage9.setVisibility(View.GONE);
            mMoreImage10.setVisibility(View.GONE);
            mMoreImage11.setVisibility(View.GONE);
            mMoreText6.setVisibility(View.GONE);
            mMoreText7.setVisibility(View.GONE);
            mMoreText8.setVisibility(View.GONE);
            mMoreText9.setVisibility(View.GONE);
            mMoreText10.setVisibility(View.GONE);
            
            mMoreImage1.setText("");
            mMoreImage2.setText("");
            mMoreImage3.setText("");
            mMoreImage4.setText("");
            mMoreImage5.setText("");
			mMoreLayout.setVisibility(View.VISIBLE);
			mMoreText1.setVisibility(View.GONE);
			mMoreImage1.setVisibility(View.GONE);
            
			mMoreText2.setVisibility(View.VISIBLE);
             mMoreImage2.setVisibility(View.VISIBLE);
			
			mMoreText3.setVisibility(View.GONE);
             mMoreImage3.setVisibility(View.GONE);
			
			mMoreText4.setVisibility(View.VISIBLE);
            mMoreImage4.setVisibility(View.VISIBLE);
			
			mMoreText5.setVisibility(View.GONE);
			mMoreImage5.setVisibility(View.GONE);
            bottomText1.setText(R.string.sleep_quality);
            bottomBtn1.setBackgroundResource(R.drawable.home_more_sleep_1_bg);
            bottomText2.setText(R.string.sleep_time);
            // Shows the value formatted earlier, in onActivityCreated or a previous render; it is
            // replaced just below when the history array holds entries.
            bottomBtn2.setText(sleepTotalTimeS);
           
            if((HomeActivity.sleepTatalTimes.length>0)){
            // The last entry of each history array is the one displayed and rated.
            sleepTotalTimeS = Tools.minuteFormatHHmm(HomeActivity.sleepTatalTimes[HomeActivity.sleepTatalTimes.length - 1], 2);
            bottomBtn2.setText(sleepTotalTimeS);
            if(HomeActivity.sleepSoundlyTimes.length>0){
            percent = HomeActivity.sleepTatalTimes[HomeActivity.sleepTatalTimes.length - 1];
            // Share of sound sleep in the last entry. For example, 120 sound minutes over 300
            // total gives 0.4, shown as 40 after scaling.
            percent = (float) HomeActivity.sleepSoundlyTimes[HomeActivity.sleepSoundlyTimes.length - 1] / HomeActivity.sleepTatalTimes[HomeActivity.sleepTatalTimes.length - 1];
            
            percent *= 100;
        }else
        	if ((HomeActivity.lightSleepTimes[(HomeActivity.lightSleepTimes.length - 1)])> 0) {
                   // Runs only when no sound-sleep entry exists. The threshold chain below still
                   // runs with the previous percent value and may replace this word.
                   bottomBtn1.setText(R.string.bad);
                }
            
            // Sleep quality from the share of sound sleep in the total sleep time
            if (percent >= 41) {
                // Boundaries: 41 or more is optimal, above 30 and below 41 ordinary, 30 or less
                // bad. With a 300-minute total, 123 sound minutes (41) is optimal, 120 (40)
                // ordinary and 90 (30) bad.
                bottomBtn1.setText(R.string.optimal);

            } else if (percent > 30 && percent < 41) {
                bottomBtn1.setText(R.string.ordinary);
            } else  if((HomeActivity.sleepTatalTimes[(HomeActivity.sleepTatalTimes.length - 1)])> 0) {
            	
            	// Reached only when percent is 30 or less, or NaN; the cast truncates toward zero,
            	// so 30.0 becomes 30 and is rated bad.
            	if ((int)percent <= 30) {
            		bottomBtn1.setText(R.string.bad);
            		Log.e(TAG, "bad");
            	}
            } else {
            	bottomBtn1.setText("");
            	bottomBtn2.setText("");
            }
            
        }else{
        	// With an empty history the quality text is cleared and the time shows whatever was
        	// formatted earlier, possibly nothing.
        	bottomBtn1.setText("");
        	bottomBtn2.setText(sleepTotalTimeS);
        }
            // Applied on every sleep path, whether or not history exists.
            bottomBtn2.setBackgroundResource(R.drawable.home_more_sleep_2_bg);
            
            distancesText.setVisibility(View.INVISIBLE);
            caloriesText.setVisibility(View.INVISIBLE);
            stepsText.setVisibility(View.INVISIBLE);
           
        } else if (mSportIsChecked) {
        	
        	// Sport mode uses row 2. The bottom centre slot and slots 6 to 11 are hidden, and the
        	// step, distance and calorie readouts are shown.
        	mMoreLayout.setVisibility(View.VISIBLE);
        	bottom_layout2.setVisibility(View.VISIBLE);
        	bottom_layout1.setVisibility(View.GONE);
        	bottom_layout3.setVisibility(View.GONE);
            mSport.setBackgroundResource(R.drawable.home_sport);
            mMoreImage3.setVisibility(View.GONE);
            mMoreText3.setVisibility(View.GONE);
            mMoreImage6.setVisibility(View.GONE);
            mMoreImage7.setVisibility(View.GONE);
            mMoreImage8.setVisibility(View.GONE);
            mMoreImage9.setVisibility(View.GONE);
            mMoreImage10.setVisibility(View.GONE);
            mMoreImage11.setVisibility(View.GONE);
            mMoreText6.setVisibility(View.GONE);
            mMoreText7.setVisibility(View.GONE);
            mMoreText8.setVisibility(View.GONE);
            mMoreText9.setVisibility(View.GONE);
            mMoreText10.setVisibility(View.GONE);
            mMoreText11.setVisibility(View.GONE);
            mMoreImage1.setText("");
            mMoreImage2.setText("");
            mMoreImage3.setText("");
            mMoreImage4.setText("");
            // Buttons 2 to 4 only display values and are set non-clickable on every render.
            sportBottomBtn2.setText("");
            sportBottomBtn3.setText("");
            sportBottomBtn4.setText("");
            sportBottomBtn2.setClickable(false);
            sportBottomBtn3.setClickable(false);
            sportBottomBtn4.setClickable(false);
            
            Log.d(TAG, "setMoreView(), mSportIsChecked == " + mSportIsChecked);
            Log.d(TAG, "setMoreView(), HomeActivity.data == " + HomeActivity.data14Byte);
            
            sportBottomText1.setVisibility(View.VISIBLE);
            sportBottomText1.setText(R.string.step_model);
            sportBottomBtn1.setVisibility(View.VISIBLE);
            // Record mode 3 shows the initiative icon and any other value the passive icon, though
            // the click handler launches a screen only for modes 1 and 3.
            if(HomeActivity.data14Byte==3){
            sportBottomBtn1.setBackgroundResource(R.drawable.initiative_record_model);
            }else{
                sportBottomBtn1.setBackgroundResource(R.drawable.passivity_record_model);
            }
                                    
                 distancesText.setVisibility(View.VISIBLE);
                 caloriesText.setVisibility(View.VISIBLE);
                 stepsText.setVisibility(View.VISIBLE);
                 
                 sportBottomText2.setVisibility(View.VISIBLE);
                 sportBottomBtn2.setVisibility(View.VISIBLE);
           sportBottomText2.setText(R.string.sport_distance);
           sportBottomBtn2.setBackgroundResource(R.drawable.home_more_sport_2_bg);
                 
                 sportBottomText3.setVisibility(View.VISIBLE);
                 sportBottomBtn3.setVisibility(View.VISIBLE);
                 sportBottomText3.setText(R.string.consumed_calories);
                 sportBottomBtn3.setBackgroundResource(R.drawable.home_more_sport_3_bg);
                 
                 sportBottomText4.setVisibility(View.VISIBLE);
                 sportBottomText4.setText(R.string.Steps);
                 sportBottomBtn4.setVisibility(View.VISIBLE);
                 sportBottomBtn4.setBackgroundResource(R.drawable.home_more_sport_4_bg);
        }
    }

    /**
     * Paints the coloured icon for each flag that is on and the grey one for each that is off;
     * after a mode press exactly one icon is coloured.
     */
    private void changeButtonBackGround() {
        if (notificationIsChecked) {
            mAlarm.setBackgroundResource(R.drawable.home_remind);
        } else {
            mAlarm.setBackgroundResource(R.drawable.home_remind_gray);
        }
        if (alarmClockIsChecked) {
            mClock.setBackgroundResource(R.drawable.home_clock);
        } else {
            mClock.setBackgroundResource(R.drawable.home_clock_gray);
        }
        if (mSleepIsChecked) {
            mSleep.setBackgroundResource(R.drawable.home_sleep);
        } else {
            mSleep.setBackgroundResource(R.drawable.home_sleep_gray);
        }
        if (mSportIsChecked) {
            mSport.setBackgroundResource(R.drawable.home_sport);
        } else {
            mSport.setBackgroundResource(R.drawable.home_sport_gray);
        }

    }

}
