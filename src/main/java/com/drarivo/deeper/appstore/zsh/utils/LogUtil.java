/*
 * Singleton whose e methods log at error level only while LogUtils.debugEnabled is set; the
 * one-argument form uses the AppStore tag.
 */
package com.drarivo.deeper.appstore.zsh.utils;

import android.util.Log;

/**
 * 调试日志：请求地址、状态码和返回内容，只在LogUtils.debugEnabled打开时输出
 */
public class LogUtil {

	private static final String TAG = "AppStore";
	private static final LogUtil instance = new LogUtil();

	private LogUtil() {
	}

	public static LogUtil getInstance() {
		return instance;
	}

	public void e(String msg) {
		e(TAG, msg);
	}

	public void e(String tag, String msg) {
		if (LogUtils.debugEnabled) {
			// String.valueOf turns a null message into the text "null" instead of passing null on
			// to Log.
			Log.e(tag, String.valueOf(msg));
		}
	}
}
