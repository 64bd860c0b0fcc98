/*
 * Returns a new HttpClient from ProxyCheck.myHttpClient, with the same timeouts and proxy setting.
 */
package com.drarivo.deeper.appstore.zsh.utils;

import org.apache.http.client.HttpClient;

public class IntegratedHttpClient {

	public static HttpClient getHttpClient() {
		return ProxyCheck.myHttpClient();
	}
}
