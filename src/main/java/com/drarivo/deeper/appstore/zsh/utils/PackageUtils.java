/*
 * Tells whether an app is installed and whether the store offers a newer version. It asks
 * PackageManager for the package and compares dotted version strings part by part. checkAppStatus
 * feeds the installed versionName and AppInfo.appVersion into checkAppVersion.
 */
package com.drarivo.deeper.appstore.zsh.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.drarivo.deeper.appstore.zsh.application.MobileApplication;
import com.drarivo.deeper.appstore.zsh.model.AppInfo;
import com.drarivo.deeper.appstore.zsh.model.AppStatus;

public class PackageUtils {

	/**
	 * 判断是否安装
	 * @param context
	 * @param mainPackageName
	 * @return
	 */
	public static boolean checkApkExist(Context context, String mainPackageName) {
		// Null or empty names return false without asking PackageManager.
		if (mainPackageName == null || "".equals(mainPackageName))
			return false;
		try {
			// GET_UNINSTALLED_PACKAGES also matches apps removed with their data kept. An unknown
			// name ends in NameNotFoundException, which gives false.
			context.getPackageManager()
					.getApplicationInfo(mainPackageName,
							PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 应用状态：appSoftwareCode为包名，与本机已安装版本比较appVersion
	 * @return 未安装、需要更新或已安装，不返回null
	 */
	public static AppStatus checkAppStatus(AppInfo info) {
		String versionName;
		try {
			// An unknown package makes getPackageInfo throw NameNotFoundException, and the broad
			// catch also covers a null package name.
			versionName = MobileApplication.appContext.getPackageManager()
					.getPackageInfo(info.appSoftwareCode, 0).versionName;
		} catch (Exception e) {
			// 包名为空或未安装
			return AppStatus.STATUS_NOT_INSTALLED;
		}
		// versionName can be null; checkAppVersion reads null as having no parts, so any server
		// part above 0 reports an update.
		return checkAppVersion(versionName, info.appVersion);
	}

	/**
	 * 比较点分版本号，如1.2.10比1.2.9新；非数字部分按0计
	 * @param local 本地版本
	 * @param server 服务器版本
	 * @return 服务器版本更新时STATUS_NEED_UPDATE，否则STATUS_INSTALLED
	 */
	public static AppStatus checkAppVersion(String local, String server) {
		// Missing parts count as 0, so "1.2" equals "1.2.0". Local "1.2.9" against server "1.2.10"
		// compares 1=1, 2=2, then 9<10, giving STATUS_NEED_UPDATE. Local "2.0" against "1.9" stops
		// at 2>1, giving STATUS_INSTALLED.
		String[] locals = local == null ? new String[0] : local.trim().split("\\.");
		String[] servers = server == null ? new String[0] : server.trim().split("\\.");
		for (int i = 0; i < Math.max(locals.length, servers.length); i++) {
			int l = i < locals.length ? toInt(locals[i]) : 0;
			int s = i < servers.length ? toInt(servers[i]) : 0;
			// The first differing part decides; a lower server version still reports
			// STATUS_INSTALLED.
			if (s != l) {
				return s > l ? AppStatus.STATUS_NEED_UPDATE : AppStatus.STATUS_INSTALLED;
			}
		}
		return AppStatus.STATUS_INSTALLED;
	}

	private static int toInt(String part) {
		try {
			// Text such as "0-beta", or a number too big for int, throws NumberFormatException and
			// counts as 0.
			return Integer.parseInt(part.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
