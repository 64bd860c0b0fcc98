/*
 * Serializable pair of a push message's type string and message text.
 */
package com.drarivo.deeper.appstore.zsh.model;

import java.io.Serializable;

public class PushMessageType implements Serializable{

	public String type;
	public String message;
	private static final long serialVersionUID = 1L;
	
}
