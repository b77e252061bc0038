/*
 * Draws a circular progress indicator as a custom View: a dark gray filled disc, a ring in the
 * background color, then the progress in one of two styles. In STROKE style it draws an arc, a
 * small ball at the arc's end with the percentage inside it, and an optional center label; in FILL
 * style it draws a pie wedge. Colors, sizes, max, style and label visibility come from the
 * ColorProgressBar styleable attributes, with defaults. setProgress requests a redraw; the other
 * setters only store values, which show on the next draw. Both circle coordinates come from
 * width/2, so the layout follows the view's width alone.
 */
package com.ralletix.blebracelet.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralletix.blebracelet.R;

public class ColorProgressBar2 extends View {

	/**
	 * One Paint is reused for every shape, so each section of onDraw sets color, style and stroke
	 * width again before drawing.
	 */
	private Paint paint;
	private int roundColor;//背景圆环颜色
	private int progressColor;//进度圆环颜色
	private int progress;//当前进度
	private int textColor; // 数值画笔颜色  
	private float textSize; // 文字大小
	private String text;//显示的文本  
	private float roundWidth;//背景圆弧宽度  
	private int max;//总进度 
	private boolean textIsDisplayable; // 是否显示中间的进度 
	private int style;// 进度的形状
	/**
	 * Values for style; any other value draws the rings but no progress.
	 */
	public static final int STROKE = 0;
	public static final int FILL = 1;
	private float circleRradius;//当前圆球半径
	private String circleText;//当前圆球显示的文本
	private int circleColor;//当前圆球显示的颜色
	private int circleTextColor;//圆球数值画笔颜色
	private float circleTextSize;//当前圆球数值显示的文本大小
	public ColorProgressBar2(Context context) {  
        this(context, null);  
    }  
   
    public ColorProgressBar2(Context context, AttributeSet attrs) {  
        this(context, attrs, 0);  
    }  
      
    public ColorProgressBar2(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle); 
        paint = new Paint();
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorProgressBar);  
          
        //获取自定义属性和默认值
        roundColor = mTypedArray.getColor(R.styleable.ColorProgressBar_roundColor, Color.BLACK);//背景圆环颜色  
        progressColor = mTypedArray.getColor(R.styleable.ColorProgressBar_progressColor, Color.RED);//进度圆环颜色  
        textColor = mTypedArray.getColor(R.styleable.ColorProgressBar_textColor, Color.WHITE);//数值画笔颜色  
        // getDimension returns these defaults unchanged, so they are raw pixels.
        textSize = mTypedArray.getDimension(R.styleable.ColorProgressBar_textSize, 8);  
        roundWidth = mTypedArray.getDimension(R.styleable.ColorProgressBar_roundWidth, 5);  
        max = mTypedArray.getInteger(R.styleable.ColorProgressBar_max, 100);  
        textIsDisplayable = mTypedArray.getBoolean(R.styleable.ColorProgressBar_textIsDisplayable, false);  
        style = mTypedArray.getInt(R.styleable.ColorProgressBar_style, STROKE);
        circleTextColor = textColor;//默认
        // By default the ball radius is the ring width plus 10, and its text is 0.75 of that; a
        // ring width of 5 gives radius 15 and text size 11.25.
        circleRradius = roundWidth + 10f;
        circleTextSize = circleRradius * 0.75f;
        circleColor = progressColor;
        mTypedArray.recycle();  
    }  
  
    @Override  
    protected void onDraw(Canvas canvas) {  
    	super.onDraw(canvas);
        int center = getWidth()/2; //获取圆心的x坐标
        // The ring radius leaves room for half the stroke and the ball; with width 200, ring width
        // 5 and ball radius 15 it is 100 - 2.5 - 15 = 82.5, truncated to 82.
        int radius = (int) (center - roundWidth/2 - circleRradius); //圆环的半径
        //画进度圆环的深灰色背景
        paint.setColor(Color.DKGRAY);  
        paint.setStyle(Paint.Style.FILL);  
        paint.setStrokeWidth(roundWidth+26);  
        paint.setAntiAlias(true);  //消除锯齿
        canvas.drawCircle(center, center, radius, paint); //画深灰色背景圆
        
        //画背景圆环
        paint.setColor(roundColor); //设置背景圆环的颜色
        paint.setStyle(Paint.Style.STROKE);  
        paint.setStrokeWidth(roundWidth);  
        paint.setAntiAlias(true);  //消除锯齿
        canvas.drawCircle(center, center, radius, paint); //画出圆环
          
        /*画进度文字比例显示*/
        //设置进度文字样式
        paint.setStrokeWidth(0);  
        paint.setColor(textColor);
        paint.setTextSize(textSize);  
        // Without a text set by setText, the label shows the progress of this draw.
        String shown = (text==null || "".equals(text)) ? progress+"%" : text;//默认以百分比显示
        float textWidth = paint.measureText(shown);//测量字体宽度，我们需要根据字体的宽度设置在圆环中间
        // The center label appears only when it is enabled and the style is STROKE; the baseline
        // at center+textSize/2 places the text roughly at the vertical middle.
        if(textIsDisplayable && !"".equals(shown)&&style == STROKE){
             canvas.drawText(shown, center - textWidth / 2, center+textSize/2, paint); //画出文字
        }  
          
        paint.setStrokeWidth(roundWidth);  
        paint.setColor(progressColor);  
        RectF oval = new RectF(center-radius,center-radius,center+radius,center+radius);

        //画进度圆弧，分样式
        switch (style) {  
        case STROKE:{  
            paint.setStyle(Paint.Style.STROKE);  
            // The sweep is computed with integers and truncates, so progress 1 of max 7 gives 51
            // degrees; progress above max is not capped here, so the sweep can exceed 360.
            canvas.drawArc(oval, 0, 360*progress/max , false, paint);  //根据进度画圆弧 

            //画进度圆弧中的圆球
            paint.setColor(circleColor);
            // Example: progress 25 with max 100 sweeps 360*25/100 = 90 degrees, starting at 3
            // o'clock and going clockwise.
            paint.setStyle(Paint.Style.FILL);  
            paint.setAntiAlias(true);  //消除锯齿
            //圆球圆心坐标
            float x = center + (float) (radius*Math.cos(2*Math.PI*progress/max));
            float y = center + (float) (radius*Math.sin(2*Math.PI*progress/max));
            canvas.drawCircle(x, y, circleRradius, paint); //画出小圆球
            
            //画进度圆球中的数值
        	paint.setStrokeWidth(0);  
            paint.setColor(circleTextColor);  
            paint.setTextSize(circleTextSize);
            // Recomputed on every draw, so getCircleText returns the percentage from the latest
            // draw and is null before the first.
            circleText = progress+"%";
            float circleTextWidth = paint.measureText(circleText);//测量字体宽度，根据字体的宽度设置在圆球中间
            if(circleText!=null && !"".equals(circleText)){
                 canvas.drawText(circleText, x - circleTextWidth / 2, y+circleTextSize/2, paint); //画出圆球中的文字
            }  
            break;  
        }  
        case FILL:{  
            paint.setStyle(Paint.Style.FILL_AND_STROKE);  
            // Zero progress draws no wedge; useCenter true closes the arc through the center into
            // a pie slice.
            if(progress !=0)  
                canvas.drawArc(oval, 0, 360*progress/max, true, paint);  //根据进度画圆弧  
            break;  
        }  
        default:
			break;
        }  
    }  
  
    /**
     * max must be above 0, since onDraw divides by it.
     */
    public synchronized void setMax(int max) {  
        if(max <= 0){  
            throw new IllegalArgumentException("max not less than 1");  
        }  
        this.max = max;  
    }  
  
    public synchronized int getProgress() {  
        return progress;  
    }  
  
    /**
     * Negative values throw, and there is no upper bound; postInvalidate queues a redraw and may
     * be called from a non-UI thread.
     */
    public synchronized void setProgress(int progress) {  
        if(progress < 0){  
            throw new IllegalArgumentException("progress not less than 0");  
        }  
        this.progress = progress;  
        postInvalidate();  
    }  
  
    public int getRoundColor() {  
        return roundColor;  
    }  
  
    /**
     * Like the other plain setters below, this stores the value without requesting a redraw.
     */
    public void setRoundColor(int roundColor) {  
        this.roundColor = roundColor;  
    }  
  
    public int getProgressColor() {  
        return progressColor;  
    }  
  
    public void setProgressColor(int progressColor) {  
        this.progressColor = progressColor;  
    }  
  
    public boolean isTextIsDisplayable() {  
        return textIsDisplayable;  
    }  
  
    public void setTextIsDisplayable(boolean textIsDisplayable) {  
        this.textIsDisplayable = textIsDisplayable;  
    }  
 
    public String getText() {  
    	return text;  
    }  
    
    public void setText(String text) {  
    	this.text = text;  
    }  
  
    public int getTextColor() {  
        return textColor;  
    }  
  
    public void setTextColor(int textColor) {  
        this.textColor = textColor;  
    }  
  
    public float getTextSize() {  
        return textSize;  
    }  
  
    public void setTextSize(float textSize) {  
        this.textSize = textSize;  
    }  
  
    public float getRoundWidth() {  
        return roundWidth;  
    }  
  
    public void setRoundWidth(float roundWidth) {  
        this.roundWidth = roundWidth;  
    }  

    public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	/**
	 * When the ball radius is not larger than the ring width, it is replaced and stored as ring
	 * width plus 5, so width 5 with radius 4 yields 10; onDraw reads the field directly, so the
	 * change applies only to draws after this call.
	 */
	public float getCircleRradius() {
		if(circleRradius > getRoundWidth()){//否则以当前圆环宽度+5的像素值为圆球半径
			return circleRradius;
		}else {
			return circleRradius = getRoundWidth() + 5f;
		}
	}

	public void setCircleRradius(float circleRradius) {
		this.circleRradius = circleRradius;
	}

	public int getCircleColor() {
		// A color of 0 counts as unset, and the progress color is stored in its place.
		if(circleColor == 0){//如果没有设置，就以当前进度圆环的颜色设为默认值
			return circleColor = getProgressColor();
		}else {
			return circleColor;
		}
	}

	public void setCircleColor(int circleColor) {
		this.circleColor = circleColor;
	}

	public String getCircleText() {
		return circleText;
	}

	public int getCircleTextColor() {
		return circleTextColor;
	}

	public void setCircleTextColor(int circleTextColor) {
		this.circleTextColor = circleTextColor;
	}

	public float getCircleTextSize() {
		return circleTextSize;
	}

	public void setCircleTextSize(float circleTextSize) {
		this.circleTextSize = circleTextSize;
	}

   
}
