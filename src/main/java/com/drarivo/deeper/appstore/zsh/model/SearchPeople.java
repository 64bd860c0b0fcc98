/*
 * Name and department of one person found by search. Both start as "", so display code gets no
 * null unless a setter stores one.
 */
package com.drarivo.deeper.appstore.zsh.model;

/**
 * 搜索到的人员
 */
public class SearchPeople {
	private String name = "";
	private String department = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}
}
