/*
 * A horizontal scroll view that ignores touch input and moves only when code calls smoothScrollBy.
 * The motion is animated through a Scroller that computeScroll steps on each draw, and isScroll
 * reports whether that animation is still moving.
 */
package com.drarivo.deeper.appstore.zsh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.Scroller;

public class MyHorizontalScrollView extends HorizontalScrollView {
	
	private Scroller scroller;
	
	private boolean isScroll = false;
	
	public boolean isScroll() {
		return isScroll;
	}
	
	public MyHorizontalScrollView(Context context) {
		super(context);
		scroller = new Scroller(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}
	
	public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}
	
	public void smoothScrollBy(int dx) {
			// Animates from the current X by dx over 400 ms; invalidate causes a draw, which calls
			// computeScroll to apply each step.
			scroller.startScroll(getScrollX(), 0, dx, 0, 400);
			invalidate();
	}
	
	@Override
	public void computeScroll() {
		super.computeScroll();;
		if(scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			isScroll = true;
		} else {
			isScroll = false;
		}
			
		// A redraw is requested on every pass, so computeScroll keeps running and isScroll stays
		// current.
		postInvalidate();
	}
	
	@Override
	public void fling(int velocityX) {
		super.fling(velocityX);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false from both touch handlers means user drags never scroll this view.
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
