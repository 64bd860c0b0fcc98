/*
 * Formats the current time as year-month-day hour:minute:second text, building a new formatter per
 * call because SimpleDateFormat is not thread-safe.
 */
package com.drarivo.deeper.appstore.zsh.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	/**
	 * 当前时间，格式yyyy-MM-dd HH:mm:ss
	 */
	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}
}
