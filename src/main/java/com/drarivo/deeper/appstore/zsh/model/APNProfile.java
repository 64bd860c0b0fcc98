package com.drarivo.deeper.appstore.zsh.model;

/**
 * APN策略
 * 
 */
public class APNProfile {
	/**
	 * 连接名称
	 */
	public String APNConnectName;//		APNConnectName
	/**
	 * 单位
	 */
	public String APNUnit;//		APNUnit
	/**
	 * 代理服务器
	 */
	public String APNProxy;//		APNProxy
	/**
	 * 代理服务器端口
	 */
	public String APNProt;//		APNProt
	/**
	 * 用户名
	 */
	public String APNUserName;//		APNUserName
	/**
	 * 服务器
	 */
	public String APNServer;//		APNServer
	/**
	 * 密码
	 */
	public String APNPassWord;//		APNPassWord
	/**
	 * 彩信中心
	 */
	public String MMSC;//		MMSC
	/**
	 * MCC
	 */
	public String MCC;//		MCC
	/**
	 * MNC
	 */
	public String MNC;//		MNC	
	/**
	 * 运营商代码
	 */
	public String OperatorCode;//		OperatorCode
	/**
	 * 彩信代理
	 */
	public String MMSProxy;//		MMSProxy	
	/**
	 * 彩信端口
	 */
	public String MMSPort;//		MMSPort
	/**
	 * 认证类型
	 */
	public String IDVerifyType;//		IDVerifyType
	/**
	 * APN类型
	 */
	public String ApnType;//		ApnType
	/**
	 * 连接协议
	 */
	public String ANPAgreement;//		ANPAgreement
	/**
	 * ANP开始或ANP阻塞
	 */
	public String ANPStartOrBlockup;//		ANPStartOrBlockup
	/**
	 * 构建系统
	 */
	public String LoadSystem;//		LoadSystem

	/**
	 * Joins every field in declaration order with no separator, so the text includes APNPassWord.
	 * A null field adds the text null.
	 */
	@Override
	public String toString() {
		return (APNConnectName + APNUnit + APNProxy + APNProt
				+ APNUserName + APNServer + APNPassWord + MMSC + MCC + MNC
				+ OperatorCode + MMSProxy + MMSPort + IDVerifyType + ApnType
				+ ANPAgreement + ANPStartOrBlockup + LoadSystem);
	}
		 /**
		  * Package-private. False only when every field is non-null and the joined text is blank.
		  * A new field must also go into toString to count here.
		  */
		 boolean enable(){
			if (!"".equals(this.toString().trim())) {
				return true;
			}
			return false;
		}
}
