/*
 * Implements SizeCallBack for the two-child slide menu. onGlobalLayout stores the button's
 * measured width and getViewWidth reads it afterwards, which is why the interface calls
 * onGlobalLayout before any width is asked for.
 */
package com.drarivo.deeper.appstore.zsh.view.slidemenu.callback;

import android.content.Context;
import android.view.View;

/**
 * Sizes the slide menu's children: child 0 (the spacer over the menu) is the screen less the menu
 * button's width, so that strip of the page stays in sight while the menu is out; the page is the
 * whole screen.
 */
public class SizeCallBackForMenu implements SizeCallBack {

	private View menuBtn;
	private int menuBtnWidth;

	/** context is the hosting activity; the sizes come from the scroll view and the button. */
	public SizeCallBackForMenu(View menuBtn, Context context) {
		this.menuBtn = menuBtn;
	}

	@Override
	public void onGlobalLayout() {
		menuBtnWidth = menuBtn.getMeasuredWidth();
	}

	@Override
	public int getViewWidth(int idx, int width) {
		// Before onGlobalLayout has run, menuBtnWidth is 0 and child 0 would get the full width.
		return idx == 0 ? width - menuBtnWidth : width;
	}
}
