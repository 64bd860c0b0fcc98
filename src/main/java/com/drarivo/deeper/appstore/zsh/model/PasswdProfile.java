/*
 * Keeps each password-policy setting as a public string exactly as received, so numbers and
 * true/false flags stay text and callers must parse them. Unset fields stay null, except when read
 * through getAllowSimple.
 */
package com.drarivo.deeper.appstore.zsh.model;

/**
 * 密码策略
 * 
 */
public class PasswdProfile {
	/** 允许简单密码 true/false */
	public String allowSimple;
	/** 需要字母数字 */
	public String requireAlphanumeric;
	/** 最短密码长度 */
	public String minLength;
	/** 最少复杂字符数 */
	public String minComplexChars;
	/** 密码有效期（天） */
	public String maxPINAgeInDays;
	/** 自动锁定时间（分钟） */
	public String maxInactivity;
	/** 密码历史 */
	public String pinHistory;
	/** 锁定宽限期 */
	public String maxGracePeriod;
	/** 允许输入错误次数 */
	public String maxFailedAttempts;

	/**
	 * allowSimple, or "" while no password dict has filled it.
	 */
	public String getAllowSimple() {
		return allowSimple == null ? "" : allowSimple;
	}
}
