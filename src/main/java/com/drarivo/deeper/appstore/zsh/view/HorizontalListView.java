/*
 * A blank View subclass with the three standard View constructors, so it can be inflated from
 * layout XML or built in code.
 */
package com.drarivo.deeper.appstore.zsh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Only the type of the never-assigned ihl_image fields of AboutFragment, ContactUSFragment and
 * ModifyFragment; it shows nothing.
 */
public class HorizontalListView extends View {

	public HorizontalListView(Context context) {
		super(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
