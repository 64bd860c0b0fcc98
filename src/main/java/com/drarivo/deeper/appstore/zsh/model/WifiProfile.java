package com.drarivo.deeper.appstore.zsh.model;

/**
 * wifi策略
 * 
 * 
 */
public class WifiProfile {
	/**
	 * wifi名称 <br />
	 * string
	 */
	public String SSID_STR;// 	SSID_STR<br />
	/**
	 * wifi自动加入 true/false<br />
	 * boolean
	 */
	public String AutoJoin;// AutoJoin<br />
	/**
	 * 是否隐藏网络true/false<br />
	 * boolean
	 */
	public String HIDDEN_NETWORK;// HIDDEN_NETWORK<br />
	/**
	 * 加密类型 NONE或WEP或WPA1或WPA2<br />
	 * string
	 */
	public String EncryptionType;// EncryptionType<br />
	/** password */
	public String Password;// Password<br />
	/**
	 * 代理类型 NONE或MANUAL或AUTO<br />
	 * string
	 */
	public String ProxyType;// ProxyType<br />
	/**
	 * 代理服务器名称<br />
	 * string
	 */
	public String ProxyServer;// ProxyServer<br />
	/**
	 * 代理服务器端口<br />
	 * string
	 */
	public String ProxyServerPort;// ProxyServerPort<br />
	/**
	 * 代理服务器用户名<br />
	 * string
	 */
	public String ProxyUsername;// ProxyUsername<br />
	/**
	 * 代理服务器密码<br />
	 * string
	 */
	public String ProxyPassword;// ProxyPassword<br />
	
	public String getProxyUsername() {
		return ProxyUsername;
	}

	public String getProxyPassword() {
		return ProxyPassword;
	}


	/**
	 * Joins the ten fields with no separator, so the text includes Password and ProxyPassword. A
	 * null field adds nothing.
	 */
	@Override
	public String toString() {
		return ((SSID_STR == null ? "" : SSID_STR) + (AutoJoin == null ? "" : AutoJoin)
				+ (HIDDEN_NETWORK == null ? "" : HIDDEN_NETWORK) + (EncryptionType == null ? "" : EncryptionType)
				+ (Password == null ? "" : Password) + (ProxyType == null ? "" : ProxyType)
				+ (ProxyServer == null ? "" : ProxyServer) + (ProxyServerPort == null ? "" : ProxyServerPort)
				+ (ProxyUsername == null ? "" : ProxyUsername) + (ProxyPassword == null ? "" : ProxyPassword));
	}
			/**
			 * False when every field is null or blank.
			 */
			public boolean enable(){
				if (!"".equals(this.toString().trim())) {
					return true;
				}
				return false;
			}
}
