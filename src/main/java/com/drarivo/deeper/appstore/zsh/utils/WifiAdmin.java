/*
 * Adds Wi-Fi networks through the system WifiManager. Callers turn Wi-Fi on with openWifi, build a
 * WifiConfiguration with CreateWifiInfo, then pass it to addNetwork, which registers it and
 * connects to it.
 */
package com.drarivo.deeper.appstore.zsh.utils;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

/**
 * WIFI配置：打开WIFI，按SSID、密码和加密方式添加网络
 */
public class WifiAdmin {

	private WifiManager mWifiManager;

	public WifiAdmin(Context context) {
		// The application context is used so the held WifiManager does not keep an activity
		// context alive.
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public void openWifi() {
		if (!mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(true);
		}
	}

	/**
	 * @param type 1不加密，2 WEP，3 WPA
	 */
	public WifiConfiguration CreateWifiInfo(String SSID, String password, int type) {
		WifiConfiguration config = new WifiConfiguration();
		// The platform expects SSIDs and keys wrapped in literal quotes; CorpWiFi becomes
		// "CorpWiFi".
		config.SSID = "\"" + SSID + "\"";
		if (type == 1) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else if (type == 2) {
			config.wepKeys[0] = "\"" + password + "\"";
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.wepTxKeyIndex = 0;
		} else if (type == 3) {
			config.preSharedKey = "\"" + password + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		}
		// Any type other than 1, 2 or 3 returns a config with only the quoted SSID set.
		return config;
	}

	/**
	 * 添加并连接网络
	 * @return 是否成功启用
	 */
	public boolean addNetwork(WifiConfiguration config) {
		int netId = mWifiManager.addNetwork(config);
		// addNetwork returns -1 on failure, and short-circuiting keeps enableNetwork from being
		// called with that id; passing true disables the other configured networks.
		return netId != -1 && mWifiManager.enableNetwork(netId, true);
	}
}
