/*
 * Serializable policy entry of name, url, version and two template types, with a fixed
 * serialVersionUID for stored-form compatibility.
 */
package com.drarivo.deeper.appstore.zsh.model;

import java.io.Serializable;

public class ItemEntry implements Serializable{
	private static final long serialVersionUID = -776843441617822069L;
	public String name;// 策略名称
	public String url;// 策略下载地址
	public String version;// 策略版本号
	public String type1;//对应xml文件中的template节点的type1属性
	public String type2;//对应xml文件中的template节点的type2属性
	
	
}
