/*
 * Holds the global debug switch that the other utilities read before printing. logs() writes info
 * lines under the AppStore tag whether or not that switch is on.
 */
package com.drarivo.deeper.appstore.zsh.utils;

import android.util.Log;

/**
 * 日志开关与流程跟踪
 */
public class LogUtils {

	/** 调试开关：打开后才打印异常堆栈、请求地址和返回内容 */
	public static boolean debugEnabled = false;

	private static final String TAG = "AppStore";

	/**
	 * 打印流程步骤，如“开始登陆”
	 * @param msg
	 */
	public static void logs(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}
}
