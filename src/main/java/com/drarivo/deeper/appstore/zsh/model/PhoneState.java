/*
 * Static state and message strings shared process-wide, null until assigned.
 */
package com.drarivo.deeper.appstore.zsh.model;

public class PhoneState {

	public static String State = null;
	public static String message = null;

}
