/*
 * Blacklisted-app entry of name, package and platform strings; enable is true unless their joined
 * text is blank.
 */
package com.drarivo.deeper.appstore.zsh.model;

/**
 * 市场应用黑名单
 * 
 * 
 */
public class BlackList {
	//黑名单应用名称
	 public String BlackAppName;
	// 黑名单应用包名
	 public String BlackAppPageName;
	// 黑名单应用平台
	 public String BlackAppPlatform;

	@Override
	public String toString() {
		return (BlackAppName + BlackAppPageName + BlackAppPlatform);
	}
		public boolean enable(){
			if (!"".equals(this.toString().trim())) {
				return true;
			}
			return false;
		}
}
