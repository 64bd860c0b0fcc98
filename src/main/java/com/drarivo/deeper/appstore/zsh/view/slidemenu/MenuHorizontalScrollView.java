/*
 * Slide-out menu built from a horizontal row that scrolls over a menu list lying behind it.
 * initViews must run first: it builds the row and, after the first layout, takes the child widths
 * from a SizeCallBack, sums every width except the last into pageX and scrolls there. clickMenuBtn
 * then flips the static menuOut and menuClick flags and animates the move with a Scroller stepped
 * by the posted slide runnable. Touch handling never intercepts touches meant for children, and it
 * lets touches through only where they land on the uncovered spacer while the menu is out.
 */
package com.drarivo.deeper.appstore.zsh.view.slidemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;

import com.drarivo.deeper.appstore.zsh.view.slidemenu.callback.SizeCallBack;

/**
 * Slide-out menu: a row of {transparent spacer, page} scrolled over the menu list that lies behind
 * it. Scrolled to 0 the spacer uncovers the menu; scrolled to the page the menu is hidden. The user
 * cannot drag it; only clickMenuBtn() moves it.
 */
public class MenuHorizontalScrollView extends HorizontalScrollView {

	/** The menu is out (shown). */
	public static boolean menuOut = false;
	/** Taps on the page content are allowed (the menu is in). */
	public static boolean menuClick = true;

	/** Scroll position that shows the page: the spacer's width. */
	private int pageX = 0;
	/**
	 * Only computes the positions of each 300 ms slide; slide reads them and applies them with
	 * scrollTo.
	 */
	private final Scroller scroller = new Scroller(getContext());
	/** One step of the slide a frame; posted, so it also runs where nothing is drawn. */
	private final Runnable slide = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				scrollTo(scroller.getCurrX(), 0);
				// Re-posts itself every 16 ms, about one frame at 60 Hz, until computeScrollOffset
				// reports that the scroll is finished.
				postDelayed(this, 16);
			}
		}
	};

	public MenuHorizontalScrollView(Context context) {
		super(context);
	}

	public MenuHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Lays children out in a row and, on the first layout, sizes them through sizeCallBack and
	 * scrolls to the last one with the menu hidden. The menu list lies behind this view: taps on
	 * the spacer fall through to it (see onTouchEvent).
	 */
	public void initViews(final View[] children, final SizeCallBack sizeCallBack, ListView menu) {
		// The flags are static and therefore shared by every instance; resetting them here starts
		// each new menu closed, whatever an earlier menu left behind.
		menuOut = false;
		menuClick = true;
		setHorizontalScrollBarEnabled(false);
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(LinearLayout.HORIZONTAL);
		for (View child : children) {
			// natural widths until sized: the menu button gets measured, the plain spacer is 0 wide
			row.addView(child, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
		addView(row);
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removed first so the listener runs only once. Otherwise the relayout caused by
				// setLayoutParams below would run it again and add the widths to pageX a second
				// time.
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
				sizeCallBack.onGlobalLayout();
				for (int i = 0; i < children.length; i++) {
					// Example with SizeCallBackForMenu: a 1080 px wide view and a 120 px menu
					// button give child 0 a width of 960 and the last child 1080.
					int width = sizeCallBack.getViewWidth(i, getWidth());
					children[i].setLayoutParams(new LinearLayout.LayoutParams(width,
							LinearLayout.LayoutParams.MATCH_PARENT));
					if (i < children.length - 1) {
						// The last child is the page, so pageX is the width of everything before
						// it; with {spacer, page} that is the spacer alone, 960 in the example
						// above.
						pageX += width;
					}
				}
				// runs after the layout that the new sizes ask for
				post(new Runnable() {
					@Override
					public void run() {
						scrollTo(pageX, 0);
					}
				});
			}
		});
	}

	public void setMenuBtn(View menuBtn) {
		menuBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickMenuBtn();
			}
		});
	}

	/** Slides the menu out if it is in, and back in if it is out. */
	public void clickMenuBtn() {
		menuOut = !menuOut;
		menuClick = !menuOut;
		int x = menuOut ? 0 : pageX;
		// The slide starts from the current scroll, so a second tap during a slide reverses it
		// from where it is; with the menu in at 960 and going out, this is startScroll(960, 0,
		// -960, 0, 300).
		scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 300);
		// Dropping any pending step first keeps only one slide loop running.
		removeCallbacks(slide);
		post(slide);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false stops HorizontalScrollView from taking touches away from the children
		// for its own scrolling.
		return false;
	}

	/**
	 * Gets the touches no child took. Those on the spacer while the menu is out are left to the
	 * menu list behind; the rest are kept, so the hidden menu never gets them.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// getX is relative to the view, so adding getScrollX gives the position in the content.
		// With the menu out (scroll 0) and pageX 960, a touch at x 500 returns false and falls
		// through to the menu, while a touch at x 1000 is consumed.
		return !(menuOut && ev.getX() + getScrollX() < pageX);
	}
}
