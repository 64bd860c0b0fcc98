/*
 * Injects one key press into the app's focused window from a background thread.
 */
package com.drarivo.deeper.appstore.zsh.utils;

import android.app.Instrumentation;

public class KeyCodeUtils {

	/**
	 * 模拟按键（按下并抬起），当前Activity的onKeyDown会收到它。
	 * sendKeyDownUpSync不能在主线程调用，所以放到子线程里执行
	 * @param keyCode 如KeyEvent.KEYCODE_BACK
	 */
	public static void keyCodeEvent(final int keyCode) {
		new Thread() {
			public void run() {
				try {
					// Any exception, including a refused injection, is swallowed; the caller gets
					// no result because the thread returns nothing.
					new Instrumentation().sendKeyDownUpSync(keyCode);
				} catch (Exception e) {
					if (LogUtils.debugEnabled) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}
}
