/*
 * Implements FlowIndicat with the two standard View constructors, so it can be inflated from
 * layout XML; setViewFlow, onScrolled and onSwitched keep no state and change nothing about the
 * view.
 */
package com.drarivo.deeper.appstore.zsh.view.gallay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Only the type of the never-assigned MainView.indic field: no ViewFlow ever drives it, so it
 * draws nothing and the calls below have nothing to do.
 */
public class CircleFlowIndicator extends View implements FlowIndicat {

	public CircleFlowIndicator(Context context) {
		super(context);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setViewFlow(ViewFlow view) {
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
	}

	@Override
	public void onSwitched(View view, int position) {
	}
}
