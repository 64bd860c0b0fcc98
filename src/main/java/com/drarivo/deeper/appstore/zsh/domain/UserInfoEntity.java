/*
 * Carries one user's account, contact, organisation and device fields as plain strings, with no
 * checks or conversion. Each getter returns exactly what its setter stored, or null until set.
 * Profile data sits beside inputs used when logging in or registering, such as the password,
 * device type, device code and SMS code. One instance can therefore hold all of them at once.
 */
package com.drarivo.deeper.appstore.zsh.domain;

/**
 * 用户信息
 */
public class UserInfoEntity {
	private String userID; // 账号
	private String userName; // 姓名
	private String gender; // 性别
	private String phone; // 手机
	private String email; // 邮箱
	private String organization; // 单位
	private String organizationID; // 单位编码
	private String department; // 部门
	private String departmentID; // 部门编码
	private String departmentCodes; // 注册提交的部门编码
	private String photoUrl; // 头像地址
	private String position; // 职位
	private String telephone; // 座机
	private String faxs; // 传真
	private String pwd; // 密码
	private String type; // 设备类型
	private String dcode; // 设备编码
	private String code; // 短信验证码

	/**
	 * No getter trims, validates or defaults; a caller needing "" instead of null must handle it
	 * itself, unlike SearchPeople or UserInfos.departmentName, which start as "".
	 */
	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getOrganization() {
		return organization;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}

	public String getOrganizationID() {
		return organizationID;
	}

	public void setOrganizationID(String organizationID) {
		this.organizationID = organizationID;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	/**
	 * The ID fields hold codes and the plain fields hold display names; nothing here keeps a name
	 * and its code in step.
	 */
	public String getDepartmentID() {
		return departmentID;
	}

	public void setDepartmentID(String departmentID) {
		this.departmentID = departmentID;
	}

	/**
	 * departmentCodes is stored separately from departmentID, so setting one never changes the
	 * other.
	 */
	public String getDepartmentCodes() {
		return departmentCodes;
	}

	public void setDepartmentCodes(String departmentCodes) {
		this.departmentCodes = departmentCodes;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getFaxs() {
		return faxs;
	}

	public void setFaxs(String faxs) {
		this.faxs = faxs;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDcode() {
		return dcode;
	}

	public void setDcode(String dcode) {
		this.dcode = dcode;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
