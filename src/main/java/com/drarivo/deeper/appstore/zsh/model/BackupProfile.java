/*
 * Backup policy whose settings are all held as strings. toString joins them, and enable reports
 * whether any setting carries text. The same toString and enable pattern recurs in the other
 * profile classes.
 */
package com.drarivo.deeper.appstore.zsh.model;

/**
 * 备份策略
 * 
 */
public class BackupProfile {
	/**
	 * 自动备份数据
	 */
	public String AutoBackup;//		AutoBackup
	/**
	 * 备份开始时间
	 */
	public String BackupStartTime;//		BackupStartTime
	/**
	 * 备份周期
	 */
	public String BackupPlan;//		BackupPlan
	/**
	 * 备份最大重试次数
	 */
	public String BiggestBackupRetries;//		BiggestBackupRetries
	/**
	 * 提醒用户备份失败
	 */
	public String ToAlertUsersToBackupFailed;// ToAlertUsersToBackupFailed
	/**
	 * 超过多长时间未备份告警
	 */
	public String OverHowLongNoBackupAlarm;// OverHowLongNoBackupAlarm
	/**
	 * 只利用WIFI上传备份数据
	 */
	public String OnlyUseTheWiFiToUploadTheBackupData;// OnlyUseTheWiFiToUploadTheBackupData
	/**
	 * 允许用户从备份数据中恢复
	 */
	public String AllowsTheUserToRestoreFromTheBackupData;// AllowsTheUserToRestoreFromTheBackupData
	/**
	 * Restore permission for group administrators; like every field here it is a string, not a
	 * boolean.
	 */
	public String AllowGroupAdministratorToRecoverFromBackupData;// AllowGroupAdministratorToRecoverFromBackupData
	public String AllowSuperAdministratorToRecoverFromBackupData;// AllowSuperAdministratorToRecoverFromBackupData
	/**
	 * 强制备份的内容
	 */
	public String ForcedTheBackupContent;// ForcedTheBackupContent
	/**
	 * 用户可定制备份内容
	 */
	public String CustomBackupContent; // CustomBackupContent 用户可定制备份内容

	/**
	 * Joins all twelve fields in declaration order with no separator, so the text can't be split
	 * back into fields.
	 */
	@Override
	public String toString() {
		return (AutoBackup + BackupStartTime + BackupPlan
				+ BiggestBackupRetries + ToAlertUsersToBackupFailed
				+ OverHowLongNoBackupAlarm
				+ OnlyUseTheWiFiToUploadTheBackupData
				+ AllowsTheUserToRestoreFromTheBackupData
				+ AllowGroupAdministratorToRecoverFromBackupData
				+ AllowSuperAdministratorToRecoverFromBackupData
				+ ForcedTheBackupContent + CustomBackupContent);
	}
		/**
		 * False only when every field holds an empty or whitespace-only string; for example "  "
		 * plus "" for all the rest trims to "" and gives false.
		 */
		public boolean enable(){
			if (!"".equals(this.toString().trim())) {
				return true;
			}
			return false;
		}
}
