/*
 * Looks up a string resource through MobileApplication.appContext, so it needs no Activity but
 * only works once that context is set.
 */
package com.drarivo.deeper.appstore.zsh.utils;

import com.drarivo.deeper.appstore.zsh.application.MobileApplication;

public class ResourceUtils {

	public static String getStringRes(int resId) {
		return MobileApplication.appContext.getString(resId);
	}
}
