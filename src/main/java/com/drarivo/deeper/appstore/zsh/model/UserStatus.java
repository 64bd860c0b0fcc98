package com.drarivo.deeper.appstore.zsh.model;

/**代表用户的状态*/
public enum UserStatus {

	/**Apk增加绑定结果**/
	/**配置软件未安装*/
	STATUS_CONFIG_NOT_INSTALLED,
	/**手机未激活*/
	STATUS_DEVICE_NOT_ACTIVATED,
	/**用户需要登录*/
	STATUS_LOGON_NEEDED,
	/**用户不需要登录，手机绑定了用户名	 */
	STATUS_LOGON_NOT_NEEDED,
	/**手机被禁用*/
	STATUS_DEVICE_DISABLED,
	/**连接服务器出错*/
	STATUS_ERROR,
	/**注册成功*/
	REGISTER_SUCCESS,
	/**用户名或密码错误*/
	REGISTER_PARAM_ERROR,
	/**注册出错*/
	REGISTER_ERROR,
	/**需要进行未注册*/
	REGISTER_NEED,
	/**注册过默认*/
	REGISTER_NO_NEED;

}
