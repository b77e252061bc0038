/*
 * Draws a two-state sex selector as a bitmap slider and keeps the choice in SettingFragment's
 * shared preferences under "sex", with 1 for man and 2 for woman. Touch events update NowX, OnSlip
 * and NowChoose and then call invalidate. onDraw reads those fields and the stored value, paints
 * the matching background, label and thumb, and writes the value it drew back to preferences. When
 * a touch ends, the listener from setOnChangedListener is called only if NowChoose changed, and
 * setCheck can force the right-hand state for one draw.
 */
package com.ralletix.blebracelet.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ralletix.blebracelet.R;

public class SlipButton extends View implements View.OnTouchListener {
    private String TAG = "SlipButton";
    private boolean isChecked;
    
    private SlidingView mSlidingView;

    /**
     * True means the right-hand (woman) side; it changes only when a touch ends or through
     * setCheck.
     */
    private boolean NowChoose = false;
    /**
     * True from an ACTION_DOWN inside the bitmap until UP or CANCEL; onDraw uses it to choose
     * between the touch state and the stored preference.
     */
    private boolean OnSlip = false;
    private float DownX, NowX;//滑动to
    /**
     * Btn_On is the thumb rectangle at the left edge and Btn_Off the one at the right edge; only
     * their left coordinates are read when drawing.
     */
    private Rect Btn_On, Btn_Off;//左右两边区域

    /**
     * Set only by setOnChangedListener, so ChgLsn is non-null whenever this is true.
     */
    private boolean isChgLsnOn = false;  // 是否改变监听
    private Bitmap woman_bg, man_bg, slip_btn;//左，右，中间按钮背景图
    private OnChangedListener ChgLsn;

    private String mMan = "man";
    private String mWoman = "woman";
    /**
     * Mirrors the stored "sex" preference; it is re-read in init and at the start of every onDraw.
     */
    private int sexTag = 0;

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlipButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public SlipButton(Context context) {
        super(context);
        init();
    }

    private void init(){
    	mSlidingView = new SlidingView(getContext());
    	mMan = this.getResources().getString(R.string.setting_sex_man);
		mWoman = this.getResources().getString(R.string.setting_sex_woman);
		// SettingFragment.settingPrefers must already exist when this view is built; the default 1
		// selects man when nothing is stored.
		sexTag = SettingFragment.settingPrefers.getInt("sex", 1);
		Log.e(TAG, "init(), sexTag == " + sexTag);
		woman_bg = BitmapFactory.decodeResource(getResources(), R.drawable.slide_switch_woman);
        man_bg = BitmapFactory.decodeResource(getResources(), R.drawable.slide_switch_man);
        
        slip_btn = BitmapFactory.decodeResource(getResources(), R.drawable.white_circle);
        Btn_On = new Rect(0, 0, slip_btn.getWidth(), slip_btn.getHeight());
        // Example: man_bg 200 px wide and slip_btn 60 px gives Btn_Off x 140..200, so the thumb
        // sits flush with the right edge.
        Btn_Off = new Rect(man_bg.getWidth()- slip_btn.getWidth(), 0, man_bg.getWidth(), slip_btn.getHeight());
        // The view handles its own touches, so onTouch below drives every state change.
        setOnTouchListener(this);
    }
    
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float BtnLeft = 0;
        
		sexTag = SettingFragment.settingPrefers.getInt("sex", 1);
        Matrix matrix = new Matrix();
        Paint paint = new Paint();

        // The first background follows the finger: the left half shows man_bg and the right half
        // woman_bg; the branches below paint over it.
        if (NowX < (woman_bg.getWidth() / 2)) // 背景
        {
        	float slipLeft = NowX - (slip_btn.getWidth() / 2);
            canvas.drawBitmap(man_bg, matrix, paint);// 画出关闭时的背景
        } else {
        	float slipLeft = woman_bg.getWidth() - (slip_btn.getWidth() / 2);
            canvas.drawBitmap(woman_bg, matrix, paint);// 画出打开时的背景
        }
        if (OnSlip) // 是否是在滑动状态,
        {
            // While dragging, the thumb centre follows NowX, held at the right end past the width
            // and at 0 for negative x.
            if (NowX >= woman_bg.getWidth())// 是否划出指定范围,不能让它划出边界
            {	
            	BtnLeft = woman_bg.getWidth() - (slip_btn.getWidth() / 2);
            } else if (NowX < 0){
            	
            } else {
            	BtnLeft = NowX - (slip_btn.getWidth() / 2);
            }  
            
            // The side drawn still comes from NowChoose, which changes only when a touch ends, so
            // the thumb sits at the last settled end while the finger moves.
            if (NowChoose)// 根据最后的x坐标确认开关状态
            {
            	sexTag = 2;
                BtnLeft = Btn_Off.left;

                canvas.drawBitmap(woman_bg, matrix, paint);// 画出打开时的背景

                paint.setStrokeWidth(0);
                paint.setColor(getResources().getColor(R.color.white));
                paint.setTextSize(33);
                float textWidth = paint.measureText(mWoman);
                // Each label sits in the half away from the thumb: woman text is centred near a
                // quarter of the width, man text near three quarters.
                canvas.drawText(mWoman, woman_bg.getWidth()/4 - textWidth/2 + 13,
                		woman_bg.getHeight()/2 + 16, paint);
                sexTag = 2;
                // commit writes synchronously on every frame drawn in this state, so the
                // preference always matches what is shown.
                SettingFragment.settingEditor.putInt("sex", 2);
        		SettingFragment.settingEditor.commit();
            } else {
                BtnLeft = Btn_On.left;//换成male
                canvas.drawBitmap(man_bg, matrix, paint);// 画出关闭时的背景
                paint.setStrokeWidth(0);
                paint.setColor(getResources().getColor(R.color.white));
                paint.setTextSize(33);
                float textWidth = paint.measureText(mMan);
                canvas.drawText(mMan, woman_bg.getWidth()*3/4 - textWidth/2 - 15,
                		woman_bg.getHeight()/2 + 16, paint);
                sexTag = 1;
                SettingFragment.settingEditor.putInt("sex", 1);
        		SettingFragment.settingEditor.commit();
            }  
        } else {
        	// Outside a drag the stored preference decides the side, so a value changed elsewhere
        	// appears on the next redraw.
        	if(2 == sexTag) {
        		BtnLeft = Btn_Off.left;

                canvas.drawBitmap(woman_bg, matrix, paint);// 画出打开时的背景

                paint.setStrokeWidth(0);
                paint.setColor(getResources().getColor(R.color.white));
                paint.setTextSize(33);
                float textWidth = paint.measureText(mWoman);
                canvas.drawText(mWoman, woman_bg.getWidth()/4 - textWidth/2 + 13,
                		woman_bg.getHeight()/2 + 16, paint);
                sexTag = 2;
                SettingFragment.settingEditor.putInt("sex", 2);
        		SettingFragment.settingEditor.commit();
        	}else {
        		BtnLeft = Btn_On.left;//换成male
        		 canvas.drawBitmap(man_bg, matrix, paint);// 画出关闭时的背景
                 paint.setStrokeWidth(0);
                 paint.setColor(getResources().getColor(R.color.white));
                 paint.setTextSize(33);
                 float textWidth = paint.measureText(mMan);
                 canvas.drawText(mMan, woman_bg.getWidth()*3/4 - textWidth/2 - 15,
                		 woman_bg.getHeight()/2 + 16, paint);
                sexTag = 1;
                SettingFragment.settingEditor.putInt("sex", 1);
        		SettingFragment.settingEditor.commit();
        	}
        }

        // 对开启状态下的按钮位置做调整
        if (isChecked) {
            canvas.drawBitmap(woman_bg, matrix, paint);// 画出打开时的背景
            BtnLeft = Btn_Off.left;
            isChecked = isChecked ? false : true;
        }
        // Keeps the thumb inside the background: with widths 200 and 60, BtnLeft stays within
        // 0..140.
        if (BtnLeft < 0) {
        	BtnLeft = 0;
        } else if (BtnLeft > woman_bg.getWidth() - slip_btn.getWidth()) {
        	BtnLeft = woman_bg.getWidth() - slip_btn.getWidth();
        }
        canvas.drawBitmap(slip_btn, BtnLeft, 0, paint);// 画出游标
    }

    public boolean onTouch(View v, MotionEvent event) {
    	// The separate SlidingView is disabled for the gesture and re-enabled only on ACTION_UP.
    	mSlidingView.setEnabled(false);// swipe when slidingbutton
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                NowX = event.getX();
                break;
            case MotionEvent.ACTION_DOWN:
                // A touch right of or below the background returns false, so the rest of that
                // gesture is not delivered here.
                if (event.getX() > woman_bg.getWidth()
                        || event.getY() > woman_bg.getHeight()) {
                    return false;
                }
                OnSlip = true;
                DownX = event.getX();
                NowX = DownX;
                break;
            case MotionEvent.ACTION_CANCEL:
                OnSlip = false;
                boolean choose = NowChoose;
                
                // CANCEL settles on the last MOVE position, because the cancel event's own
                // coordinates are not read.
                if (NowX >= (woman_bg.getWidth() / 2)) {
                	NowX = woman_bg.getWidth() - (slip_btn.getWidth() / 2);
                    NowChoose = true;
                } else {
                	NowX = NowX - (slip_btn.getWidth() / 2);
                    NowChoose = false;
                }
                if (isChgLsnOn && choose != NowChoose) { // listen bool value change
                    ChgLsn.onChanged(Name, NowChoose);    //invoke ChgLsn
                }
                break;
            case MotionEvent.ACTION_UP:
            	mSlidingView.setEnabled(true);// swipe when slidingbutton
                OnSlip = false;
                boolean LastChoose = NowChoose;
                
                // Example: width 200, thumb 60, finger lifts at x=130, which is ≥ 100, so NowX
                // becomes 170 and NowChoose true; lifting at x=80 gives false.
                if (event.getX() >= (woman_bg.getWidth() / 2)) {
                	NowX = woman_bg.getWidth() - (slip_btn.getWidth() / 2);
                    NowChoose = true;
                } else {
                	NowX = NowX - (slip_btn.getWidth() / 2);
                    NowChoose = false;
                }
                // The listener receives the name given to setOnChangedListener, and only when the
                // side actually changed.
                if (isChgLsnOn && LastChoose != NowChoose) {// 如果改变事件存在，并且两次的布尔值不同
                    ChgLsn.onChanged(Name, NowChoose);// 执行改变事件
                }
                break;
            default:
                break;
        }
        invalidate();//重绘
        // Returning true after an accepted DOWN keeps MOVE and UP events coming to this view.
        return true;
    }

    private String Name;

    /**
     * A later call replaces both the listener and the name.
     */
    public void setOnChangedListener(String name, OnChangedListener l) {
        isChgLsnOn = true;
        ChgLsn = l;
        Name = name;
    }

    public interface OnChangedListener {
        void onChanged(String strName, boolean CheckState);
    }

    /**
     * Also sets NowChoose, so the next settled touch compares against this value when deciding
     * whether to notify.
     */
    public void setCheck(boolean isChecked) {
        this.isChecked = isChecked;
        NowChoose = isChecked;
    }
}
