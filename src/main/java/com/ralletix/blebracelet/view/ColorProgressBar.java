/*
 * Draws a progress ring by stroking a full circle in color3, then two arcs on top, the second
 * starting where the first ends. Each setter stores its value and calls postInvalidate, so it may
 * be called off the UI thread.
 */
package com.ralletix.blebracelet.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring in three colours: color1 over progress1 percent, then color2 over progress2 percent, and
 * color3 for the rest of the ring.
 */
public class ColorProgressBar extends View {

	private Paint paint;
	private int color1, color2, color3;//三段圆环颜色
	private int progress1, progress2;//前两段的百分比
	private float roundWidth = 5;//圆环宽度

	public ColorProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Only the width is used, so the view is expected to be square. The radius leaves half a
		// stroke inside the bounds: width 100, roundWidth 5 gives centre 50, radius 47.
		int center = getWidth()/2; //获取圆心的x坐标
		int radius = (int) (center - roundWidth/2); //圆环的半径
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setAntiAlias(true);  //消除锯齿

		//第三段颜色画整个圆环，前两段画在上面
		paint.setColor(color3);
		canvas.drawCircle(center, center, radius, paint);

		RectF oval = new RectF(center-radius,center-radius,center+radius,center+radius);
		paint.setColor(color1);
		// Integer maths truncates: progress1 33 gives 11880 / 100 = 118 degrees. Arcs start at
		// angle 0, the three o'clock point, and run clockwise.
		canvas.drawArc(oval, 0, 360*progress1/100, false, paint);
		paint.setColor(color2);
		canvas.drawArc(oval, 360*progress1/100, 360*progress2/100, false, paint);
	}

	public void setColor1(int color1) {
		this.color1 = color1;
		postInvalidate();
	}

	public void setColor2(int color2) {
		this.color2 = color2;
		postInvalidate();
	}

	public void setColor3(int color3) {
		this.color3 = color3;
		postInvalidate();
	}

	public void setProgress1(int progress1) {
		this.progress1 = progress1;
		postInvalidate();
	}

	public void setProgress2(int progress2) {
		this.progress2 = progress2;
		postInvalidate();
	}

	/**
	 * The int is stored in a float field.
	 */
	public void setRoundWidth(int roundWidth) {
		this.roundWidth = roundWidth;
		postInvalidate();
	}
}
