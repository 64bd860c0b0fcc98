/*
 * Base for the app's activities: on creation it drops the window title bar, which has to be
 * requested before any content view is set, and adds the activity to the application's shared
 * activityStack.
 */
package com.drarivo.deeper.appstore.zsh.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.drarivo.deeper.appstore.zsh.application.MobileApplication;

public class BaseActivity extends FragmentActivity {

	private MobileApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		application = (MobileApplication)getApplication();
		application.activityStack.add(this);
	}
}
