package com.drarivo.deeper.appstore.zsh.model;

//定义 HTTP请求的类型，不同的类型，对应的结果返回不同
public enum AppHttpStatus {
	/**
	 * Plain markers with no values of their own. Append new ones last if ordinals are stored.
	 */
	HTTP_DEFAULT,
	// 检查手机网络访问是否正常
	HTTP_CHECK_NETWORK,
	//检查用户的状态
	HTTP_USER_STATUS_CHECK,
	//检查用户和设备是否绑定
	HTTP_CHECK_USER_DEVICE,
	//用户注册
	HTTP_REGISTER,
	// 修改配置信息
	HTTP_MODIFY,
	//保存用户留言HTTP
	HTTP_FEEDBACK_SAVE,
	
	HTTP_TOPIMAGE,
	
	HTTP_ORGNAZITION
	
	

}
