/*
 * Basic device policy with thirty string settings covering reporting, remote lock and erase, and
 * hardware and app permissions. toString glues every setting into one string. enable uses that
 * string to tell whether the profile carries any content, so the two methods must list the same
 * fields.
 */
package com.drarivo.deeper.appstore.zsh.model;

/**
 * 基本策略
 * 
 */
public class BasicProfile {

	/**
	 * 是否越狱
	 */
	public String IsBreakout;

	/**
	 * 是否上报当前位置
	 */
	public String IsReportCurrentPosition;
	/**
	 * 上报位置的频率
	 */
	public String ReportPositionRate;
	/**
	 * 离线报警频率
	 */
	public String OfflineAlertRate;
	/**
	 * 获取服务端消息频率
	 */
	public String GetServerMessageRate;
	/**
	 * 允许远程锁定
	 */
	public String IsAllowLock;
	/**
	 * 允许远程擦除
	 */
	public String IsAllowErase;
	/**
	 * 允许清空SD卡
	 */
	public String IsAllowEmptySDCard;
	/**
	 * 是否上报短信数量
	 */
	public String IsReportSmsCount;
	/**
	 * 是否上报已安装的应用程序列表
	 */
	public String IsReportInstalledApplicationList;
	/**
	 * 是否检查用户身份
	 */
	public String IsCheckUserIdentity;
	/**
	 * 允许使用摄像头
	 */
	public String IsAllowUseCamera;
	/**
	 * 允许通过云端备份数据
	 */
	public String IsAllowUseCloudBackup;
	/**
	 * 允许同步文档
	 */
	public String IsAllowSynchroDocument;
	/**
	 * 允许安装应用程序
	 */
	public String IsAllowInstallApp;
	/**
	 * 允许使用YouTube
	 */
	public String IsAllowUseYouTube;
	/**
	 * 允许使用iTunes的媒体流
	 */
	public String IsAllowUseImageStream;
	/**
	 * IphoneOS设备允许静默安装应用
	 */
	public String IsAllowInstallAppInSilent;
	/**
	 * IphoneOS设备允许静默卸载应用
	 */
	public String IsAllowUninstallAppInSilent;
	/**
	 * IphoneOS设备允许静默更新应用(notempty)
	 */
	public String IsAllowUpdateAppInSilent;
	/**
	 * 允许用户编辑策略
	 */
	public String IsAllowUserEdit;
	/**
	 * 是否允许在锁屏密码输入界面使用Siri语音助手
	 */
	public String IsAllowUseInLock;
	/**
	 * 是否启用存储卡加密机制
	 */
	public String IsAllowStorageEncryption;
	/**
	 * 允许使用WIFI上网
	 */
	public String IsAllowUseWifi;
	/**
	 * 允许使用蓝牙
	 */
	public String IsAllowBluetooth;
	/**
	 * 允许使用SD卡
	 */
	public String IsAllowUseSDCard;
	/**
	 * 允许通过USB接口使用SD卡
	 */
	public String IsAllowUseSDUsb;

	/**
	 * 允许通过ABD接口使用SD卡(notempty)
	 */
	public String IsAllowUseSDAbd;
	/**
	 * 是否自动上报地理位置
	 */
	public String IsAutoGPS;
	/**
	 * 允许自行卸载业务专用应用(notempty)
	 */
	public String IsAllowDeleteBusinessApp;

	/**
	 * Covers all thirty fields in declaration order; a new field left out here is invisible to
	 * enable.
	 */
	@Override
	public String toString() {
		return (IsBreakout + IsReportCurrentPosition + ReportPositionRate
				+ OfflineAlertRate + GetServerMessageRate + IsAllowLock
				+ IsAllowErase + IsAllowEmptySDCard + IsReportSmsCount
				+ IsReportInstalledApplicationList + IsCheckUserIdentity
				+ IsAllowUseCamera + IsAllowUseCloudBackup
				+ IsAllowSynchroDocument + IsAllowInstallApp + IsAllowUseYouTube
				+ IsAllowUseImageStream + IsAllowInstallAppInSilent
				+ IsAllowUninstallAppInSilent + IsAllowUpdateAppInSilent
				+ IsAllowUserEdit + IsAllowUseInLock + IsAllowStorageEncryption
				+ IsAllowUseWifi + IsAllowBluetooth + IsAllowUseSDCard
				+ IsAllowUseSDUsb + IsAllowUseSDAbd + IsAutoGPS + IsAllowDeleteBusinessApp);
	}
			/**
			 * Example: IsAllowLock is "1" and every other field is "", so the joined text trims to
			 * "1" and the result is true. Only when every field is empty or whitespace does it
			 * return false.
			 */
			public boolean enable(){
				if (!"".equals(this.toString().trim())) {
					return true;
				}
				return false;
			}
}
