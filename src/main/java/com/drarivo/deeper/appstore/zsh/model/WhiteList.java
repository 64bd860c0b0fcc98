package com.drarivo.deeper.appstore.zsh.model;

/**
 * 市场应用白名单
 * 
 * 
 */
public class WhiteList {
	//白名单应用名称
	 public String WhiteAppName;
	// 白名单应用包名
	 public String WhiteAppPageName;
	// 白名单应用平台
	 public String WhiteAppPlatform;
	 
	@Override
	public String toString() {
		return ((WhiteAppName == null ? "" : WhiteAppName) + (WhiteAppPageName == null ? "" : WhiteAppPageName)
				+ (WhiteAppPlatform == null ? "" : WhiteAppPlatform));
	}
		/**
		 * False when all three fields are null or blank.
		 */
		public boolean enable(){
			if (!"".equals(this.toString().trim())) {
				return true;
			}
			return false;
		}
}
