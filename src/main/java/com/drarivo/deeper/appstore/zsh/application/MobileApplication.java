/*
 * Fills process-wide static fields once, when the application is created. Other code reads these
 * fields. init loads the saved URLs and a scan flag from the default shared preferences into
 * Constant, reads the system build properties, and derives a device id. It then records the app
 * name, version, package and storage directories. All of this happens only when Constant.BASE_URL
 * is non-empty at startup. getAppStorage reads EXT_STORAGE and appContext, so init sets both
 * before calling it.
 */
package com.drarivo.deeper.appstore.zsh.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.drarivo.deeper.appstore.zsh.common.Constant;
import com.drarivo.deeper.appstore.zsh.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.Iterator;
import java.util.Properties;
import java.util.Stack;

public class MobileApplication extends Application {
	public static Context appContext; // 全局context
	public static String USERID;
	
	public static String DEVICE_ID; // 设备ID（ANDROID_ID或WIFI Mac）
	public static String APP_NAME;// 应用名称
	public static int APP_VERSION_CODE; // 应用版本号
	public static String APP_VERSION_NAME; // 应用版本名称
	public static String APP_PACKAGE; // 应用包名

	public static Properties BUILD_PROPS; // 系统构建配置

	public static File EXT_STORAGE; // 扩展存储情况（SDCARD）
	public static File APP_STORAGE; // 应用存储目录
	
	/**
	 * Activities pushed here are later finished by clearActivity, which leaves them in the stack.
	 */
	public Stack<Activity> activityStack = new Stack<Activity>();

	
	
	@Override
	public void onCreate() {
		super.onCreate();
		init();
	}

	/**
	 * 在程序创建时初始化应用程序，如全局信息、设备ID、版本等信息
	 */
	protected void init() {
		// Set first because getAppStorage falls back to appContext.getFilesDir().
		MobileApplication.appContext = getApplicationContext();
		SharedPreferences sps = PreferenceManager.getDefaultSharedPreferences(this);
		// If BASE_URL is empty, every static below keeps its default of null or zero.
		if (!TextUtils.isEmpty(Constant.BASE_URL)) {
			Constant.URL_PUSH_CHANNEL = sps.getString("url_push_channel", Constant.URL_PUSH_CHANNEL);
			// The pattern strips every trailing slash, not just one: "base//" becomes "base".
			Constant.BASE_URL = sps.getString("url_app_store_base", Constant.BASE_URL).replaceFirst("/+$", ""); // saved as probed (ends in "/"); calls add "/api/..."
			Constant.autoScanNet = sps.getBoolean("PREF_AUTOSCANNET", Constant.autoScanNet);
	
			BUILD_PROPS = new Properties();
			// If the file is missing or unreadable, BUILD_PROPS stays empty, because every error
			// is swallowed.
			try (FileInputStream in = new FileInputStream("/system/build.prop")) {
				BUILD_PROPS.load(in);
			} catch (Throwable e) {
			}
	
			WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
	
			DEVICE_ID = getAndroidId();
	
			Log.i(MobileApplication.class.getSimpleName(), "DEVICE_ID:" + DEVICE_ID);
	
			// Falls back to the Wi-Fi MAC address only when ANDROID_ID is null, so "aa:bb" becomes
			// "aabb".
			if (DEVICE_ID == null) {
				DEVICE_ID = wm.getConnectionInfo().getMacAddress();
				if (DEVICE_ID != null) { // 处理部分设备上获取MAC地址产生的
											// ":" 号
					DEVICE_ID = DEVICE_ID.replaceAll(":", "");
				}
			}
	
			PackageManager packageManager = getPackageManager();
			try {
				PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
				// labelRes is a resource id, and it is resolved here to the label string.
				APP_NAME = getString(packageInfo.applicationInfo.labelRes);
				APP_VERSION_CODE = packageInfo.versionCode;
				APP_VERSION_NAME = StringUtils.propString(packageInfo.versionName, "TEST");
				APP_PACKAGE = packageInfo.packageName;
	
				// This must be set before getAppStorage runs, because that method reads it.
				EXT_STORAGE = Environment.getExternalStorageDirectory();
				APP_STORAGE = getAppStorage(APP_PACKAGE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}

	/**
	 * 获取应用缓存目录
	 * 
	 * @param appPackage
	 *            应用包名
	 * @return
	 */
	protected File getAppStorage(String appPackage) {
		File dir = EXT_STORAGE;
		if (dir != null) {
			// The hidden directory is the package name with a leading dot. If it is neither
			// present nor creatable, dir stays the storage root itself.
			File appDir = new File(dir, "." + appPackage);
			if (appDir.isDirectory() || appDir.mkdir()) {
				// 缓存目录在SDCARD
				dir = appDir;
			}
		} else {
			// SDCARD不可用，使用应用内部目录
			dir = appContext.getFilesDir();
		}
		// Creates the internal fallback directory, or the storage root, if it does not yet exist.
		dir.mkdirs();
		return dir.getAbsoluteFile();
	}

	private String getAndroidId() {
		return Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);

	}
	
	/**
	 * Calls finish on each activity in iteration order but removes none, so a second call finishes
	 * them again.
	 */
	public void clearActivity() {
		Iterator<Activity> iterator = activityStack.iterator();
		while (iterator.hasNext()) {
			Activity activity = iterator.next();
			activity.finish();
		}
	}

}
