/*
 * Bundles one command reply: an instance of each of the eight policy profiles, plus key and value
 * strings for the command UUID, request type and apk download. Each profile is created at field
 * initialisation, so the profile fields of a new command are never null. The string fields start
 * null. toString reports only the UUID, command key and request type, never the profiles or apk
 * details.
 */
package com.drarivo.deeper.appstore.zsh.model;

/**
 * 指令内容
 * 
 * 
 */
public class ResponseCommand {
	/**
	 * 密码规则
	 */
	public PasswdProfile passwdProfile = new PasswdProfile(); // PasswordProfile<br />
	
	/** wifi策略 **/
	public WifiProfile wifiProfile = new WifiProfile();
	/**
	 * 基本策略
	 */
	public BasicProfile basicProfile = new BasicProfile();// BasicProfile
	/**
	 * 邮件策略
	 */
	public EmailProfile emailProfile = new EmailProfile(); //EmailProfile
	/**
	 * 备份策略
	 */
	public BackupProfile backupProfile = new BackupProfile(); // BackupProfile
	/**
	 * 市场应用黑名单
	 */
	public BlackList blackList = new BlackList(); // BlackList
	
	public WhiteList whiteList = new WhiteList(); //WhiteList
	
	public APNProfile apnProfile = new APNProfile();  //APNProfile
	
	/**下载规则标签*/
	public String commandUUIDKey;
	public String commandUUIDValue;
	/**下载规则包类型*/
	public String commandKey;
	/**
	 * Key and value pair; commandKey above has no matching value field.
	 */
	public String requestTypeKey;
	public String requestTypeValue;
	/**下载规则包下载地址*/
	public String apkUrlKey;
	public String apkUrlValue;
	/**下载规则包名*/
	public String apkNameKey;
	public String apkNameValue;
	/**下载规则包版本号*/
	public String apkVersionKey;
	public String apkVersionValue;
	
	
	@Override
	public String toString() {
		// Starts with the simple class name, giving text like
		// "ResponseCommand-----commandUUIDKey:null--...", since unset fields print as null.
		return (ResponseCommand.class.getSimpleName() + "-----"
				+ "commandUUIDKey:" + commandUUIDKey 
				+ "--commandUUIDValue:" + commandUUIDValue 
				+ "---commandKey:" + commandKey 
				+ "--requestTypeKey:" + requestTypeKey
				+ "--requestTypeValue:" + requestTypeValue 
				);
	}

}
