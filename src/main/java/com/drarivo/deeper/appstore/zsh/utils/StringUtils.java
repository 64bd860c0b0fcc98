/*
 * Replaces null or empty strings with a default; text of spaces only counts as present and is
 * returned unchanged.
 */
package com.drarivo.deeper.appstore.zsh.utils;

import android.text.TextUtils;

public class StringUtils {

	/**
	 * @return value；为null或空时返回def
	 */
	public static String propString(String value, String def) {
		return TextUtils.isEmpty(value) ? def : value;
	}
}
