/*
 * Sends short notices as MSG_NOTICE messages to one shared Handler, with the text in the message
 * object; the int overloads first turn a string resource id into text. The Context overloads also
 * store the caller's application context in the static context field and use it, while toastSMsg
 * skips the handler and shows a short Toast at once through MobileApplication.appContext.
 */
package com.drarivo.deeper.appstore.zsh.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.drarivo.deeper.appstore.zsh.application.MobileApplication;
import com.drarivo.deeper.appstore.zsh.common.Constant;

/**
 * 提示单元
 */
public class AlertUtils {

	/**
	 * Holds the application context of the last caller of a Context overload; the other overloads
	 * read MobileApplication.appContext instead.
	 */
	public static Context context = null;

	public static Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Constant.MSG_NOTICE:
				break;
			}

		}

	};

	public static void toastMsg(String message) {
		Message msg = new Message();
		msg.what = Constant.MSG_NOTICE;
		msg.obj = message;
		mHandler.sendMessage(msg);
	}

	public static void toastMsg(Context context, String message) {
		AlertUtils.context = context.getApplicationContext(); // 获取当调用方法的上下文。
		Message msg = new Message();
		msg.what = Constant.MSG_NOTICE;
		msg.obj = message;
		mHandler.sendMessage(msg);
	}

	public static void toastMsg(int message) {
		Message msg = new Message();
		msg.what = Constant.MSG_NOTICE;
		msg.obj = MobileApplication.appContext.getString(message);
		mHandler.sendMessage(msg);
	}

	public static void toastMsg(Context context, int message) {
		AlertUtils.context = context.getApplicationContext(); // 获取当调用方法的上下文。
		Message msg = new Message();
		msg.what = Constant.MSG_NOTICE;
		msg.obj = AlertUtils.context.getString(message);
		mHandler.sendMessage(msg);
	}

	public static void toastSMsg(int msgID) {
		Toast.makeText(MobileApplication.appContext, msgID, Toast.LENGTH_SHORT)
				.show();
	}

}
