/*
 * Serializable record of one app's catalogue entry, with every value held as a public String, so
 * counts, sizes and dates arrive as unparsed text. Getter and setter pairs exist only for the
 * eleven fields from ID through appUpdatedDate. The eight fields from largerLogoAddr on have no
 * accessors and are read and written directly. No serialVersionUID is declared, so Java derives
 * one from the class shape.
 */
package com.drarivo.deeper.appstore.zsh.model;

import java.io.Serializable;

public class AppDetail implements Serializable {

//name: 应用名字; 
//appAddr:应用下载地址;
//appType:应用类型;
//logoAddr:应用logo地址;
//appUpdateInfo:升级信息; 
//appInstallCount:安装次数; 
//appVersion:应用版本号;  
//appSize:应用大小; 
//company :提供商; 
//appUpdatedDate:应用升级日期;

	public String ID;
	public String name;
	public String appAddr;
	public String appType;
	public String logoAddr;
	public String appUpdateInfo;
	/**
	 * A count kept as text; parse it before comparing, since as strings "9" sorts after "10".
	 */
	public String appInstallCount;
	public String appVersion;
	public String appSize;
	public String company;
	public String appUpdatedDate;
	/**
	 * First of the eight fields without accessors, so a copy made only through getters and setters
	 * leaves it and the seven below null.
	 */
	public String largerLogoAddr;
	public String appInfo;
	public String softwareCode;
	public String appNeedUpdate;
	public String offline;
	public String appDownLoadType;
	public String supportVersionInfo;
	public String thumbnailAddr;
	
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		this.ID = iD;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAppAddr() {
		return appAddr;
	}
	public void setAppAddr(String appAddr) {
		this.appAddr = appAddr;
	}
	public String getAppType() {
		return appType;
	}
	public void setAppType(String appType) {
		this.appType = appType;
	}
	public String getLogoAddr() {
		return logoAddr;
	}
	public void setLogoAddr(String logoAddr) {
		this.logoAddr = logoAddr;
	}
	public String getAppUpdateInfo() {
		return appUpdateInfo;
	}
	public void setAppUpdateInfo(String appUpdateInfo) {
		this.appUpdateInfo = appUpdateInfo;
	}
	public String getAppInstallCount() {
		return appInstallCount;
	}
	public void setAppInstallCount(String appInstallCount) {
		this.appInstallCount = appInstallCount;
	}
	public String getAppVersion() {
		return appVersion;
	}
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	public String getAppSize() {
		return appSize;
	}
	public void setAppSize(String appSize) {
		this.appSize = appSize;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getAppUpdatedDate() {
		return appUpdatedDate;
	}
	public void setAppUpdatedDate(String appUpdatedDate) {
		this.appUpdatedDate = appUpdatedDate;
	}
	
}
