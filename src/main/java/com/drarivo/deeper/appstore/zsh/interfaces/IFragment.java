/*
 * Contract for entering a given support Fragment and exiting with a flag.
 */
package com.drarivo.deeper.appstore.zsh.interfaces;

import android.support.v4.app.Fragment;

public interface IFragment {
	public void enterFragment(Fragment fragment);

	public void exitFragment(boolean isMain);
}
