/*
 * A switch View that draws an on/off state from three bitmaps. Almost all of its state is static,
 * so every instance shares one isAlarmOn, thumb position, name and change listener. onTouch
 * updates NowX, OnSlip and isAlarmOn, calls the shared listener when the state flips, and
 * invalidates the view. onDraw then paints the background, the label and the thumb, and copies
 * isAlarmOn into BLEService.alarmClockEnable and SmartAlarmClock.clockEnable. Each instance also
 * takes its saved starting state from HomeActivity.OnOffAL on its first draw that no touch caused,
 * using the shared position counter.
 */
package com.ralletix.blebracelet.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ralletix.blebracelet.HomeActivity;
import com.ralletix.blebracelet.R;
import com.ralletix.blebracelet.alarm.SmartAlarmClock;
import com.ralletix.blebracelet.db.DatabaseHelper;
import com.ralletix.blebracelet.service.BLEService;

public class SlideSwitch extends View implements View.OnTouchListener {

	@SuppressLint("WrongCall")
	private static final String TAG = "SlideSwitch";
	public static SlideSwitch slideSwitch;
	public static SlidingView mSlidingView;
	public static Bitmap on_btn, off_btn;
	public static Bitmap slip_btn;
	private String on_string = "ON";
	private String off = "OFF";
	/**
	 * on_rect.left is the thumb's off position at 0, and off_rect.left is its on position. For
	 * example, an off background 120 wide with a thumb 50 wide gives off_rect.left 70.
	 */
	public static Rect on_rect, off_rect;
	private boolean onSlip = false;
	private float nowX, downX;
	private boolean nowStatus = false;// 当前状态
	public static boolean isAlarmOn = true;//闹钟默认状态为开
	/**
	 * A one-shot flag: the next draw forces the on look and then clears it.
	 */
	public static boolean isChecked;
	private OnChangedListener listener;
	public static OnChangedListener ChgLsn;
	/**
	 * Set by the two-argument setOnChangedListener; the last registration on any instance replaces
	 * the earlier ones.
	 */
	public static boolean isChgLsnOn = false;
	public static String Name;
	public static boolean isSlideSwitch = false;  
	public static boolean isUpdateSlideSwitch = false; 
	public static final int UPDATE_SLIDE_SWITCH = 1;
	/**
	 * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; while it is set, onDraw follows the
	 * finger instead of the stored state.
	 */
	public static boolean OnSlip = false;  // 是否正在滑动	
	public static float DownX, NowX; // 按下时的 X，当前的 X
	public static Canvas cvs;
	/**
	 * This index into HomeActivity.OnOffAL is shared by all instances and advances once per
	 * instance.
	 */
	public static int position = 0;
	private boolean isStateRead = false;// 本开关是否已取过保存的状态
	private DatabaseHelper dbHelper;
	private SmartAlarmClock alarmClock;
	
	public interface OnChangedListener {
		public void onChanged(String name, boolean checkState);
	}

	public SlideSwitch(Context context) {
		super(context);
		dbHelper = new DatabaseHelper(context);
		alarmClock = new SmartAlarmClock();
		init();
	}

	public SlideSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		dbHelper = new DatabaseHelper(context);
		alarmClock = new SmartAlarmClock();
		init();
	}
	
	/**
	 * Called from both constructors and from every onDraw, so the bitmaps, the rects and
	 * mSlidingView are rebuilt on each draw.
	 */
	public void init() {
		mSlidingView = new SlidingView(getContext());
		on_string = getResources().getString(R.string.on);
		off = getResources().getString(R.string.off);
		
		on_btn = BitmapFactory.decodeResource(getResources(),
				R.drawable.alarm_clock_on_bg);
		off_btn = BitmapFactory.decodeResource(getResources(),
				R.drawable.alarm_clock_off_bg);
		slip_btn = BitmapFactory.decodeResource(getResources(),
				R.drawable.white_circle_switch);

		on_rect = new Rect(0, 0, slip_btn.getWidth(), slip_btn.getHeight());
		off_rect = new Rect(off_btn.getWidth() - slip_btn.getWidth(), 0,
				off_btn.getWidth(), slip_btn.getHeight());
		cvs = new Canvas();
		setOnTouchListener(this);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Log.e(TAG, "onDraw(Canvas canvas)");
		init();
		cvs = canvas;
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		float x;
		
		Log.e(TAG, "onDraw(), NowX == " + NowX);
		Log.e(TAG, "onDraw(),(on_btn.getWidth() / 2) == " + (on_btn.getWidth() / 2));
		Log.e(TAG, "onDraw(), OnSlip == " + OnSlip);
		// The x of the finger picks the background; the ON branch below paints over it, while the
		// OFF branch keeps this choice.
		if (NowX < (on_btn.getWidth() / 2)) {
			canvas.drawBitmap(off_btn, matrix, paint);
			x = NowX - (slip_btn.getWidth() / 2);
		} else {
			canvas.drawBitmap(on_btn, matrix, paint);
			x = on_btn.getWidth() - (slip_btn.getWidth() / 2);
		}

		// The thumb is centred on the finger. For example, a 50-wide thumb with NowX 80 gives x
		// 55; values past the right edge pin it there.
		if (OnSlip) {
			if (NowX >= on_btn.getWidth()) {
				x = on_btn.getWidth() - (slip_btn.getWidth() / 2);
			} else if (NowX < 0) {
				x = 0;
			} else {
				x = NowX - (slip_btn.getWidth() / 2);
			}
		} else {
			Log.e(TAG, "onDraw(),isSlideSwitch == " 
					+ isSlideSwitch);
			// isSlideSwitch is false here only when no touch caused this draw, so only such draws
			// may read the saved list.
			if (!isSlideSwitch) {
				// A switch's first draw that no touch causes takes the next entry of
				// HomeActivity.OnOffAL. Successive switches therefore pick up successive saved
				// states; later draws show the shared state as the last read or touch left it.
				if (!isStateRead && position < HomeActivity.OnOffAL.size()) {
					Log.e(TAG, "onDraw(),AlarmClockFragment.OnOffAL.get(" 
							+ position + ") == " + HomeActivity.OnOffAL.get(position));
					if (HomeActivity.OnOffAL.get(position) != null) {
						isAlarmOn = (Boolean) HomeActivity.OnOffAL.get(position);
					}
					position++;
					isStateRead = true;
				}
			}
			if (isAlarmOn) {
				x = off_rect.left;
				canvas.drawBitmap(on_btn, matrix, paint);
				paint.setStrokeWidth(0);
				paint.setColor(getResources().getColor(R.color.white));
				paint.setTextSize(44);
				paint.setTypeface(Typeface.DEFAULT_BOLD);
				float len = paint.measureText(on_string);
				// The label is centred on the left quarter: a width of 200 and a text length of 40
				// put it at x 30.
				canvas.drawText(on_string, ((on_btn.getWidth() / 4) - (len / 2)),
						on_btn.getHeight() / 2 + 23, paint);
				// Drawing is what pushes the state to the service and the alarm clock, so these
				// flags change only when the view is redrawn.
				BLEService.alarmClockEnable = true;
				SmartAlarmClock.clockEnable = true;
				Log.e(TAG, "onDraw(), ON");
			} else {
				x = on_rect.left;
				paint.setStrokeWidth(0);
				paint.setColor(getResources().getColor(R.color.white));
				paint.setTextSize(44);
				paint.setTypeface(Typeface.DEFAULT_BOLD);
				Log.e(TAG, "on_btn.getWidth() == " + on_btn.getWidth());
				Log.e(TAG, "on_btn.getHeight() == " + on_btn.getHeight());
				float textWidth = paint.measureText(off);
				// Centred on the three-quarter point and shifted 15 pixels left: a width of 200
				// and a text width of 60 give x 105.
				canvas.drawText(off,
						((on_btn.getWidth() * 3 / 4) - (textWidth / 2) - 15),
						on_btn.getHeight() / 2 + 23, paint);
				BLEService.alarmClockEnable = false;
				SmartAlarmClock.clockEnable = false;
				Log.e(TAG, "( (on_btn.getWidth() * 3 / 4) - (textWidth / 2) ) == " 
						+ ( (on_btn.getWidth() * 3 / 4) - (textWidth / 2) ) );
				Log.e(TAG, "onDraw(), OFF");
			}
		}

		if (isChecked) {
			canvas.drawBitmap(on_btn, matrix, paint);
			x = off_rect.left;
			isChecked = !isChecked;
		}
		// Keeps the thumb inside the background: with widths of 200 and 50, x is limited to 0
		// through 150, so the value 175 from the on case becomes 150.
		if (x < 0) {
			x = 0;
		} else if (x > on_btn.getWidth() - slip_btn.getWidth()) {
			x = on_btn.getWidth() - slip_btn.getWidth();
		}
		canvas.drawBitmap(slip_btn, x, 0, paint);
		Log.e(TAG, "onDraw(),isSlideSwitch == " 
				+ isSlideSwitch);
		// Clearing this means the next draw that does not come from a touch may read the saved
		// list, if its switch has not read its entry yet.
		isSlideSwitch = false;
		Log.e(TAG, "onDraw(),isUpdateSlideSwitch == " 
				+ isUpdateSlideSwitch);
	}
	
	public void updateView() {
		Canvas canvas = new Canvas();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		Log.e(TAG, "onTouch(View v, MotionEvent event)");
		// The sliding view is disabled for the whole gesture and is enabled again only on
		// ACTION_UP.
		mSlidingView.setClickable(false);
		mSlidingView.setEnabled(false);
		isSlideSwitch = true;
		SlidingView.isSlidingView = false;
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			// A press outside the background returns false, so the touch is not consumed and
			// OnSlip and NowX stay unchanged.
			if (event.getX() > on_btn.getWidth() || event.getY() > on_btn.getHeight())
				return false;
			OnSlip = true;
			DownX = event.getX();
			NowX = DownX;
			isSlideSwitch = true;
			break;

		case MotionEvent.ACTION_MOVE:
			NowX = event.getX();
			isSlideSwitch = true;
			break;

		case MotionEvent.ACTION_UP:
			SlidingView.isSlidingView = true;
			Log.w(TAG, "onTouch(),isSlidingView = " + SlidingView.isSlidingView);
			mSlidingView.setEnabled(true);
			OnSlip = false;
			boolean lastChoose = isAlarmOn;
			// The release point decides the state by integer half-width: with a width of 200, a
			// release at 100 turns it on and one at 99 turns it off.
			if (event.getX() >= on_btn.getWidth() / 2) {
				NowX = on_btn.getWidth() - (slip_btn.getWidth() / 2);
				isAlarmOn = true;
			} else {
				NowX = NowX - (slip_btn.getWidth() / 2);
				isAlarmOn = false;
			}
			// The listener hears only real flips, not a release that leaves the state unchanged.
			if (isChgLsnOn && (lastChoose != isAlarmOn)) {
				ChgLsn.onChanged(Name, isAlarmOn);
			}
			isSlideSwitch = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			Log.i(TAG, "onTouch(),case MotionEvent.ACTION_CANCEL:");
			OnSlip = false;
			boolean choose = isAlarmOn;
			// With a width of 200, the bounds are 100 and 132 (200/3*2), and 66 below. Position
			// 120 turns it off, 140 or 80 turns it on, and 50 turns it off.
			if ( (NowX > (on_btn.getWidth() / 2)) && (NowX < (on_btn.getWidth() / 3 * 2)) ) {
				NowX = NowX - (slip_btn.getWidth() / 2);
				isAlarmOn = false;
			} else if (NowX >= (on_btn.getWidth() / 3)) {
				NowX = on_btn.getWidth() - (slip_btn.getWidth() / 2);
				isAlarmOn = true;
			} else {
				NowX = NowX - (slip_btn.getWidth() / 2);
				isAlarmOn = false;
			}
			if (isChgLsnOn && (choose != isAlarmOn)) {
				ChgLsn.onChanged(Name, isAlarmOn);
			}
			break;
		}
		
		// This schedules onDraw, which shows the new state and pushes it to the alarm flags.
		invalidate();
		return true;
		
	}

	/**
	 * Name and listener are static, so every switch reports under the most recently given name.
	 */
	public void setOnChangedListener(String name, OnChangedListener l) {
		Name = name;
		isChgLsnOn = true;
		ChgLsn = l;
	}
	
	/**
	 * isChecked makes the next draw force the thumb to the on side once, while isAlarmOn keeps the
	 * state for later draws.
	 */
	public void setCheck(boolean isCheck) {
		isChecked = isCheck;
		isAlarmOn = isCheck;
	}

	public void setOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	public void setChecked(boolean checked) {
		if (checked) {
			nowX = off_btn.getWidth();
		} else {
			nowX = 0;
		}
		nowStatus = checked;
	}
	
	/**
	 * Created with no Looper, so messages run on the thread that built the view.
	 * UPDATE_SLIDE_SWITCH redraws the parent of slideSwitch and this view, then clears
	 * isUpdateSlideSwitch.
	 */
	public Handler photohandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
	        case UPDATE_SLIDE_SWITCH:
	          ((View)slideSwitch.getParent()).invalidate();
	          invalidate();
	          isUpdateSlideSwitch = false;
	          Log.e(TAG, "update suceessful 11111");
	          break;
			}
		}
	};

}
