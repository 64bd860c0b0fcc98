package com.drarivo.deeper.appstore.zsh.model;

/**
 * 绑定手机号的返回信息
 */
public class InforForLogin {
	/**
	 * Starting as "" means getMessage gives "" rather than null when no message was set;
	 * OtherLogin inherits this.
	 */
	private String message = "";

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
