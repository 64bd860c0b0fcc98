/*
 * Serves only as a home for ViewSwitchListener, a one-method callback that reports which page
 * became current; the class itself has no state or behaviour.
 */
package com.drarivo.deeper.appstore.zsh.view.gallay;

import android.view.View;

/**
 * Holds the switch callback that FlowIndicat extends; nothing creates a ViewFlow (only the unused
 * fragments/MainView declares a field of this type).
 */
public class ViewFlow {

	public interface ViewSwitchListener {
		/** The page at position became the current one. */
		void onSwitched(View view, int position);
	}
}
