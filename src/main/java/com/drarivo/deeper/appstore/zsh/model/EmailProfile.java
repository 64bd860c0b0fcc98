/*
 * Mail policy holding seventeen string settings for account setup and the incoming and outgoing
 * servers. Ports and SSL flags are text, not numbers or booleans. toString concatenates all
 * seventeen, and enable tests that text for any non-blank content.
 */
package com.drarivo.deeper.appstore.zsh.model;

/**
 * 邮件策略
 * 
 */
public class EmailProfile {

	/**
	 * 自动配置邮件客户端
	 */
	public String AutoConfigEmailClient;//		AutoConfigEmailClient
	/**
	 * 邮箱域名
	 */
	public String EmailDomain;//		EmailDomain
	/**
	 * 登录邮箱用户名模板格式
	 */
	public String LoginEmailUserNameFormat;//		LoginEmailUserNameFormat
	/**
	 * 账户类型
	 */
	public String AccountType;//		AccountType
	/**
	 * 账户描述
	 */
	public String AccountDescribe;//		AccountDescribe
	/**
	 * 收邮件验证模式
	 */
	public String ReceiveMailVerificationMode;//		ReceiveMailVerificationMode
	/**
	 * 收邮件服务器地址
	 */
	public String ReceiveMailServerAddress;//		ReceiveMailServerAddress
	/**
	 * 收邮件服务器端口号
	 */
	public String ReceiveMailServerPortNumber;//		ReceiveMailServerPortNumber
	/**
	 * 收邮件是否使用SSL
	 */
	public String ReceiveMailSSL;//		ReceiveMailSSL
	/**
	 * 收邮件登录用户名
	 */
	public String ReceiveMailUserName;//		ReceiveMailUserName
	/**
	 * 收邮件登录密码
	 */
	public String ReceiveMailPassWord;//		ReceiveMailPassWord
	/**
	 * 发邮件验证模式
	 */
	public String SendMailVerifyMode;//		SendMailVerifyMode
	/**
	 * 发邮件服务器地址
	 */
	public String SendMailServerAddress;//		SendMailServerAddress
	/**
	 * 发邮件服务器端口号
	 */
	public String SendMailServerPortNumber;//		SendMailServerPortNumber
	/**
	 * 发邮件是否使用SSL
	 */
	public String SendMailSSL;//		SendMailSSL
	/**
	 * 发邮件登录用户名
	 */
	public String SendMailUserName;//		SendMailUserName
	/**
	 * 发邮件登录密码
	 */
	public String SendMailPassWord;//		SendMailPassWord

	@Override
	public String toString() {
		// Joins all seventeen fields in declaration order, so the result includes both passwords;
		// keep it out of logs.
		return (AutoConfigEmailClient + EmailDomain
				+ LoginEmailUserNameFormat + AccountType + AccountDescribe
				+ ReceiveMailVerificationMode + ReceiveMailServerAddress
				+ ReceiveMailServerPortNumber + ReceiveMailSSL + ReceiveMailUserName
				+ ReceiveMailPassWord + SendMailVerifyMode + SendMailServerAddress
				+ SendMailServerPortNumber + SendMailSSL + SendMailUserName
				+ SendMailPassWord);
	}
		/**
		 * False only when every field is an empty or whitespace-only string.
		 */
		public boolean enable(){
			if (!"".equals(this.toString().trim())) {
				return true;
			}
			return false;
		}
}
