package com.ralletix.blebracelet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Holds the left and right frames behind and a SlidingView with the centre frame on top.
 */
public class SlidingMenu extends RelativeLayout {

	private View mLeftView, mRightView;
	private SlidingView mSlidingView;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// The side frames are 240dp wide; the centre slides by that much to show one.
	private LayoutParams sideParams() {
		// 240dp converted to pixels, for example 720 px at density 3. SlidingView reads this width
		// to know how far to slide.
		return new LayoutParams((int) (240 * getResources().getDisplayMetrics().density),
				LayoutParams.MATCH_PARENT);
	}

	public void setLeftView(View view) {
		mLeftView = view;
		addView(view, sideParams());
	}

	public void setRightView(View view) {
		LayoutParams params = sideParams();
		params.addRule(ALIGN_PARENT_RIGHT);
		mRightView = view;
		addView(view, params);
	}

	/**
	 * setLeftView and setRightView must run before this, because SlidingView takes the side frames
	 * here. The centre is added last so it lies on top.
	 */
	public void setCenterView(View view) {
		mSlidingView = new SlidingView(getContext());
		mSlidingView.setViews(mLeftView, view, mRightView);
		addView(mSlidingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void showLeftView() {
		// This works only after setCenterView has created mSlidingView.
		mSlidingView.showLeftView();
	}

	public void showRightView() {
		mSlidingView.showRightView();
	}
}
