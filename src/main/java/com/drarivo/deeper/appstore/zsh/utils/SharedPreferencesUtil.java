/*
 * Reads and writes strings in one private preferences file. It also flattens a ResponseCommand
 * into that file by reflection: string fields are stored under their own names, and other public
 * fields under name.subfield. Every write goes through the shared editor and is committed
 * synchronously.
 */
package com.drarivo.deeper.appstore.zsh.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarivo.deeper.appstore.zsh.application.MobileApplication;
import com.drarivo.deeper.appstore.zsh.common.Constant;
import com.drarivo.deeper.appstore.zsh.model.ResponseCommand;

import java.lang.reflect.Field;

/**
 * 账户信息与下发策略的存储（文件Constant.PRE_PROFILE）。
 * 单例，只持有一个Editor：调用方分两次getInstance()执行editor.clear()和editor.commit()
 */
public class SharedPreferencesUtil {

	private static SharedPreferencesUtil instance;

	private final Context context;
	private final SharedPreferences sp;
	public SharedPreferences.Editor editor;

	private SharedPreferencesUtil(Context context) {
		this.context = context;
		sp = context.getSharedPreferences(Constant.PRE_PROFILE, Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	/**
	 * 使用MobileApplication.appContext（在应用创建时设置）；应用上下文变化时重新创建
	 */
	public static synchronized SharedPreferencesUtil getInstance() {
		// The context is compared by reference; synchronized stops two threads from creating
		// separate instances, each with its own editor.
		if (instance == null || instance.context != MobileApplication.appContext) {
			instance = new SharedPreferencesUtil(MobileApplication.appContext);
		}
		return instance;
	}

	/**
	 * @return 保存的值，没有时返回""
	 */
	public String getValues(String key) {
		return getValues(key, "");
	}

	public String getValues(String key, String def) {
		return sp.getString(key, def);
	}

	public void setValues(String key, String value) {
		editor.putString(key, value);
		// commit writes synchronously, so the calling thread waits on disk.
		editor.commit();
	}

	/**
	 * 保存指令及其策略，键为“字段名”或“策略名.字段名”，如wifiProfile.SSID_STR
	 */
	public void saveProfile(ResponseCommand cmd) {
		try {
			for (Field field : ResponseCommand.class.getFields()) {
				Object value = field.get(cmd);
				// A null field removes its key, so a value missing from a newer command deletes
				// the old one instead of leaving it stale. For example, field wifiProfile holding
				// SSID_STR is stored under "wifiProfile.SSID_STR".
				if (value == null || value instanceof String) {
					putOrRemove(field.getName(), value);
				} else {
					for (Field f : value.getClass().getFields()) {
						// Sub-values are stored through String.valueOf, so non-string sub-fields
						// keep their text form, and a null sub-field removes its key.
						putOrRemove(field.getName() + "." + f.getName(), f.get(value));
					}
				}
			}
		} catch (IllegalAccessException e) {
			if (LogUtils.debugEnabled) {
				e.printStackTrace();
			}
		}
		// One commit after the loop writes the whole command at once; if an IllegalAccessException
		// stops the loop, the keys set before it are still committed.
		editor.commit();
	}

	private void putOrRemove(String key, Object value) {
		if (value == null) {
			editor.remove(key);
		} else {
			editor.putString(key, String.valueOf(value));
		}
	}
}
