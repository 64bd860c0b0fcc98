/*
 * Checks whether the server is reachable by requesting testnet.aspx under Constant.BASE_URL, then
 * records the result in Constant.internetAvailable. On success the base and push-channel URLs are
 * written to Constant and to shared preferences. The callback always runs exactly once, whichever
 * way the check ends.
 */
package com.drarivo.deeper.appstore.zsh.logic;

import com.drarivo.deeper.appstore.zsh.common.Constant;
import com.drarivo.deeper.appstore.zsh.interfaces.IHttpRequest;
import com.drarivo.deeper.appstore.zsh.model.AppHttpStatus;
import com.drarivo.deeper.appstore.zsh.utils.SharedPreferencesUtil;

import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class SplashLogic {

	public static void checkNetworkTask(AppHttpStatus appHttpStatus,IHttpRequest iHttpRequest)
	{
		HttpClient httpClient = null;
		try {
			HttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is established.
			// The default value is zero, that means the timeout is not used.
			int timeoutConnection = 2000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutConnection);
			httpClient = new DefaultHttpClient(httpParameters);
			HttpGet request = new HttpGet(Constant.BASE_URL+"/testnet.aspx");

			// Get the status of the request and see if it's what we expect.
			if (HttpStatus.SC_OK == httpClient.execute(request).getStatusLine().getStatusCode()) {
				Constant.internetAvailable = true;
				// Stores BASE_URL and INTERNET_CHANNEL_URL into Constant fields and preferences so
				// later requests and restarts use them.
				commitServerUrl(Constant.BASE_URL,Constant.INTERNET_CHANNEL_URL);
				// The callback runs before the finally block shuts the client down; the return
				// keeps it from being invoked a second time below.
				iHttpRequest.httpExeute(appHttpStatus,null);
				return;
			}
			Constant.internetAvailable = false;
		} catch (Exception e) { 
			e.printStackTrace();
			Constant.internetAvailable = false;
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}

		// Reached after a non-200 status or an exception, with internetAvailable already false.
		iHttpRequest.httpExeute(appHttpStatus,null);
	}

	/**
	 * Updates the static URLs first so readers in this process see them immediately, then persists
	 * both values under their preference keys.
	 */
	private static void commitServerUrl(String baseUrl,String pushUrl){
		Constant.BASE_URL = baseUrl;
		Constant.URL_PUSH_CHANNEL = pushUrl;
		SharedPreferencesUtil.getInstance().setValues(Constant.PREF_BASE_URL,Constant.BASE_URL);
		SharedPreferencesUtil.getInstance().setValues(Constant.PREF_URL_PUSH_CHANNEL,Constant.URL_PUSH_CHANNEL);
	}
	
}
