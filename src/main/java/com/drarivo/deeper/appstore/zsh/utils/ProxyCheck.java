/*
 * Builds a DefaultHttpClient with connect and read timeouts. When the http.proxyHost system
 * property is set, it routes through that proxy.
 */
package com.drarivo.deeper.appstore.zsh.utils;

import android.text.TextUtils;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 创建带超时和设备代理设置的HttpClient
 */
public class ProxyCheck {

	/**
	 * Both timeouts are in milliseconds: 15 s to connect and 30 s of silence while reading.
	 */
	private static final int CONNECT_TIMEOUT = 15000, READ_TIMEOUT = 30000;

	/**
	 * 每次返回新的客户端，调用方用完后可自行shutdown
	 */
	public static HttpClient myHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, READ_TIMEOUT);
		// 系统会把当前网络（APN/WIFI）的代理写入这两个属性
		String host = System.getProperty("http.proxyHost");
		if (!TextUtils.isEmpty(host)) {
			// A missing or non-numeric port leaves 80, because parseInt throws
			// NumberFormatException for both null and bad text.
			int port = 80;
			try {
				port = Integer.parseInt(System.getProperty("http.proxyPort"));
			} catch (NumberFormatException e) {
			}
			params.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(host, port));
		}
		return new DefaultHttpClient(params);
	}
}
