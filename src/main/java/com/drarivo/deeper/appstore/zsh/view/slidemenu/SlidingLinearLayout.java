/*
 * A LinearLayout that takes over the touch stream from its children when a gesture starts within
 * 120 pixels of the screen's left edge, or while the slide menu is marked open.
 */
package com.drarivo.deeper.appstore.zsh.view.slidemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class SlidingLinearLayout extends LinearLayout {
	public SlidingLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Starts at -1, so before any down event the edge test below passes and the layout intercepts.
	 */
	private float lastMotionX = -1;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Raw X is a screen coordinate, so the 120-pixel test is against the screen edge, not
			// this view's edge.
			lastMotionX = (int) ev.getRawX();// 按下的点到屏幕的要从联动距离
		}
		if (lastMotionX < 120 || MenuHorizontalScrollView.menuOut) {
			return true;
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}
}
