package com.drarivo.deeper.appstore.zsh.model;

/**代表用户的登录状态*/
public enum LoginStatus {
	/**登录成功*/
	STATUS_LOGON_SUCCESS,
	/**修改参数，用户不存在或被锁定等*/
	STATUS_USER_DENIED,
	/**修改参数，设备未激活*/
	STATUS_DEVICE_NOT_ACTIVATED,
	/**修改参数，设备未启用*/
	STATUS_DEVICE_DISABLED,
	/**查询用户信息，用户信息未识别，返回的是头像为空*/
	STATUS_USER_NOT_IDENTIFIED,
	/**修改参数，设备和用户未配对*/
	STATUS_DEVICE_AND_USER_UNPAIRED,
	/**修改参数，设备查询埋户信息接口返回异常*/
	STATUS_DEVICE_EXCEPTION,
	/** 待完善，用于捕获修改参数不成功*/
	STATUS_ERROR_STRING_MESSAGE
}
