package com.drarivo.deeper.appstore.zsh.model;

/**已安装应用的状态*/
public enum AppStatus {
	/**已安装*/
	STATUS_INSTALLED,
	/**需要更新*/
	STATUS_NEED_UPDATE,
	/**未安装*/
	STATUS_NOT_INSTALLED
}
