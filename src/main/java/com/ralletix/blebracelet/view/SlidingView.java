package com.ralletix.blebracelet.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * The centre of SlidingMenu. It scrolls its content aside to show the left or right frame lying
 * behind it: a negative scrollX shows the left frame, a positive one the right frame.
 */
public class SlidingView extends ViewGroup {

	/** A horizontal drag slides the centre only while this is true. */
	public static boolean isSlidingView = true;
	private Scroller mScroller;
	private View mLeftView, mRightView;
	private float mLastX, mDownY;
	private boolean mDragging;
	private int mTouchSlop;

	public SlidingView(Context context) {
		super(context);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	void setViews(View left, View center, View right) {
		mLeftView = left;
		mRightView = right;
		addView(center);
		// Both side frames start hidden, since the centre starts at scrollX 0.
		showSides(0);
	}

	/**
	 * Slides the centre to show the left frame, or back when it is shown. The callers may ask twice
	 * for one slide (a menu row, then the section it opens), so this goes by where the centre
	 * stands and not by where it is heading.
	 */
	public void showLeftView() {
		smoothScrollTo(getScrollX() < 0 ? 0 : -sideWidth(mLeftView));
	}

	/** Slides the centre to show the right frame, or back when it is shown. */
	public void showRightView() {
		smoothScrollTo(getScrollX() > 0 ? 0 : sideWidth(mRightView));
	}

	/** The switches turn the centre's drag off and on through their own SlidingView: the flag is shared. */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		isSlidingView = enabled;
	}

	private int sideWidth(View side) {
		return side == null ? 0 : side.getLayoutParams().width;
	}

	private void smoothScrollTo(int x) {
		// startScroll takes a distance rather than a target; the slide lasts 300 ms.
		mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 300);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// This runs on each draw while the slide lasts. postInvalidate asks for the next frame
		// until the scroller finishes.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Side visibility follows every scroll, whether from a drag or an animation.
		showSides(l);
	}

	// Only the side being uncovered is shown, so the two frames never show through each other.
	private void showSides(int scrollX) {
		if (mLeftView != null) mLeftView.setVisibility(scrollX < 0 ? VISIBLE : INVISIBLE);
		if (mRightView != null) mRightView.setVisibility(scrollX > 0 ? VISIBLE : INVISIBLE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Each child is laid out at this view's full size, so it is measured at exactly that size.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			// Every child fills the view; scrollTo shifts them rather than the layout.
			getChildAt(i).layout(0, 0, r - l, b - t);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!isSlidingView) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The down event is never intercepted, so the child receives it and taps keep working.
			mLastX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mLastX);
			// A drag is taken only past the touch slop and when it is more horizontal than
			// vertical, so vertical scrolls stay with the child.
			if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
				mDragging = true;
				// Stops a running slide so the drag moves on from where the centre stands.
				mScroller.forceFinished(true);
				// Resetting mLastX keeps the distance covered before the slop was passed from
				// jumping the centre.
				mLastX = ev.getX();
			}
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isSlidingView) {
			return false;
		}
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press on an uncovered side frame is left to that frame.
			if (x < -getScrollX() || x > getWidth() - getScrollX()) {
				return false;
			}
			mScroller.forceFinished(true);
			mLastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger right raises x, which lowers scrollX and uncovers the left frame.
			int scrollX = (int) (getScrollX() + mLastX - x);
			mLastX = x;
			// The scroll is clamped to the side widths; a missing side has width 0, so there is no
			// slide that way.
			scrollTo(Math.max(-sideWidth(mLeftView), Math.min(sideWidth(mRightView), scrollX)), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Snaps to the side that is more than half shown, else back to the centre.
			int left = sideWidth(mLeftView), right = sideWidth(mRightView), sx = getScrollX();
			// Example with left = 720: sx -400 snaps to -720, while sx -300 snaps back to 0.
			smoothScrollTo(sx < -left / 2 ? -left : (sx > right / 2 ? right : 0));
			mDragging = false;
			break;
		}
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}
}
