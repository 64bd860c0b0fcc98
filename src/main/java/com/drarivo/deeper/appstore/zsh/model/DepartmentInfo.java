/*
 * Organisation record with a name, an id and a nested list of sub-organisations. It is
 * Serializable, so a whole subtree can be passed as one object.
 */
package com.drarivo.deeper.appstore.zsh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 组织机构（列表方式），下级机构在getList()中
 */
public class DepartmentInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String id;
	/**
	 * The list starts empty, never null, and getList returns this live list, so sub-organisations
	 * are added through it.
	 */
	private ArrayList<DepartmentInfo> list = new ArrayList<DepartmentInfo>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<DepartmentInfo> getList() {
		return list;
	}
}
