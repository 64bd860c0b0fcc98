package com.drarivo.deeper.appstore.zsh.model;

/**
 * Constants carry no numeric code; HTTP_404 is only a name.
 */
public enum HttpStatus {
	/**请求成功*/
	HTTP_SUCESS,
	/**手机网络故障*/
	HTTP_NET_ERROR,
	/**服务端故障*/
	HTTP_404,
	/**请求错误*/
	HTTP_ERROR,
	/**请求超时*/
	HTTP_TIMEOUT
}
