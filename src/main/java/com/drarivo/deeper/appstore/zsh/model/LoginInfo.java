/*
 * Process-wide static login status and phone number, null until assigned.
 */
package com.drarivo.deeper.appstore.zsh.model;

public class LoginInfo {

	public static String status = null;
	public static String PhoneNum = null;
}
