/*
 * Holds the fields of a user-check or verification-code response: a result, a message, a name, an
 * email and the department's name and code. Fields other than departmentName are null until set.
 */
package com.drarivo.deeper.appstore.zsh.model;

/**
 * 用户验证和验证码的返回信息
 */
public class UserInfos {
	private String resault;
	private String message;
	private String name;
	private String email;
	/**
	 * Only this field starts as "", so it is the one that can be shown without a null check.
	 */
	private String departmentName = "";
	private String departmentCode;

	public String getResault() {
		return resault;
	}

	public void setResault(String resault) {
		this.resault = resault;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public String getDepartmentCode() {
		return departmentCode;
	}

	public void setDepartmentCode(String departmentCode) {
		this.departmentCode = departmentCode;
	}
}
