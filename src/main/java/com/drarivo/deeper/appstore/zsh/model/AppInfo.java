/*
 * Serializable record of one app as shown in the store, broader than AppDetail: most fields carry
 * an app prefix and it adds an abstract, an image list, a uri and an update time. Every one of the
 * twenty-three fields is public and also has a getter and setter pair. The accessors are plain
 * reads and writes with no checks or conversion, so a value passes through exactly as it was set,
 * null included. All values except the image list are strings, so numbers and dates need parsing
 * by the reader.
 */
package com.drarivo.deeper.appstore.zsh.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AppInfo implements Serializable{

	public String ID;
	public String name;
	public String appAddr;
	public String appType;
	public String applogoAddr;
	public String appUpdateInfo;
	public String appInstallCount;
	public String appVersion;
	public String appSize;
	public String appCompany;
	public String appUpdatedDate;
	public String applargerLogoAddr;
	public String appInfo;
	public String appSoftwareCode;
	public String appNeedUpdate;
	public String appOffline;
	public String appSupportVersionInfo;
	public String appDownLoadType;
	public String appThumbnailAddr;
	public String appAbstract;
	/**
	 * Stays null until set. Its String elements keep the record serializable, since ArrayList and
	 * String both are.
	 */
	public ArrayList<String> appImageList;
	public String uri;
	/**
	 * Kept apart from appUpdatedDate; both are free text, and nothing here relates one to the
	 * other.
	 */
	public String updateTime;
	
	
	
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public String getUri() {
		return uri;
	}
	public void setUri(String uri) {
		this.uri = uri;
	}
	public String getAppAbstract() {
		return appAbstract;
	}
	public void setAppAbstract(String appAbstract) {
		this.appAbstract = appAbstract;
	}
	/**
	 * Returns the held list itself, so adding to or clearing the result changes this record.
	 */
	public ArrayList<String> getAppImageList() {
		return appImageList;
	}
	/**
	 * Stores the caller's list reference without copying, so later edits by the caller show up
	 * here.
	 */
	public void setAppImageList(ArrayList<String> appImageList) {
		this.appImageList = appImageList;
	}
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
	/**
	 * The matching setter sits further down, beside the appSize accessors.
	 */
	public String getAppVersion() {
		return appVersion;
	}
	
	public String getAppDownLoadType() {
		return appDownLoadType;
	}
	public void setAppDownLoadType(String appDownLoadType) {
		this.appDownLoadType = appDownLoadType;
	}
	
	public String getApplogoAddr() {
		return applogoAddr;
	}
	public void setApplogoAddr(String applogoAddr) {
		this.applogoAddr = applogoAddr;
	}
	
	public String getApplargerLogoAddr() {
		return applargerLogoAddr;
	}
	public void setApplargerLogoAddr(String applargerLogoAddr) {
		this.applargerLogoAddr = applargerLogoAddr;
	}
	public String getAppInfo() {
		return appInfo;
	}
	public void setAppInfo(String appInfo) {
		this.appInfo = appInfo;
	}
	public String getAppCompany() {
		return appCompany;
	}
	public void setAppCompany(String appCompany) {
		this.appCompany = appCompany;
	}
	public String getAppThumbnailAddr() {
		return appThumbnailAddr;
	}
	public void setAppThumbnailAddr(String appThumbnailAddr) {
		this.appThumbnailAddr = appThumbnailAddr;
	}
	public String getAppNeedUpdate() {
		return appNeedUpdate;
	}
	public void setAppNeedUpdate(String appNeedUpdate) {
		this.appNeedUpdate = appNeedUpdate;
	}
	public String getAppSoftwareCode() {
		return appSoftwareCode;
	}
	public void setAppSoftwareCode(String appSoftwareCode) {
		this.appSoftwareCode = appSoftwareCode;
	}
	public String getAppOffline() {
		return appOffline;
	}
	public void setAppOffline(String appOffline) {
		this.appOffline = appOffline;
	}
	public String getAppSupportVersionInfo() {
		return appSupportVersionInfo;
	}
	public void setAppSupportVersionInfo(String appSupportVersionInfo) {
		this.appSupportVersionInfo = appSupportVersionInfo;
	}
	/**
	 * Setter for appVersion, whose getter is declared above with the other install fields.
	 */
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	public String getAppSize() {
		return appSize;
	}
	public void setAppSize(String appSize) {
		this.appSize = appSize;
	}
	public String getAppUpdatedDate() {
		return appUpdatedDate;
	}
	public void setAppUpdatedDate(String appUpdatedDate) {
		this.appUpdatedDate = appUpdatedDate;
	}
	
}
