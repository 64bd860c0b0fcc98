/*
 * Plain string record of progID, version, address, update log and forceInstall.
 */
package com.drarivo.deeper.appstore.zsh.model;

public class SoftwareInfo {
	public String progID;
	public String softVersion;
	public String softAddr;
	public String updateLog;
	public String forceInstall;
}
