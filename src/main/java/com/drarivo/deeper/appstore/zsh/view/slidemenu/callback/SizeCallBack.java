package com.drarivo.deeper.appstore.zsh.view.slidemenu.callback;

/**
 * Gives the widths of the children of a MenuHorizontalScrollView once its first layout is done.
 */
public interface SizeCallBack {

	/** Called once after the first layout, before any getViewWidth. */
	public void onGlobalLayout();

	/** The width of child idx in a scroll view that is width wide. */
	public int getViewWidth(int idx, int width);
}
