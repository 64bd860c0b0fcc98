/*
 * Holds the HTTP outcome codes as strings: "0" error, "1" success.
 */
package com.drarivo.deeper.appstore.zsh.model;

public class AppHTTPResult {
	//HTTP网络是否正常通信的结果标识，0  是错误状态，1    是正确状态
	public static String HTTP_ERROR = "0";
	
	public static String HTTP_SUCESS = "1";
}
