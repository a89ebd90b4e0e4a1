/*
 * Serializable value object for one role: id, type, birthday, gender, nickname and a set age.
 * Equality compares all six fields.
 */
package com.le.lemall.tvsdk.login;

import com.le.lemall.tvsdk.utils.StringUtils;

import java.io.Serializable;

public class RoleInfo implements Serializable, Cloneable {
	private static final long serialVersionUID = 3549196885280993711L;
	/**
	 * roleType value that marks a child role.
	 */
	public static final String ROLE_TYPE_CHILD = "1";

	private long roleid; // 角色ID
	private String roleType; // 角色类型
	private String brithday; // 生日
	private String gender; // 性别
	private String nickName; // 角色昵称
	private String setAge; // 儿童设置岁数

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	@Override
	public boolean equals(Object o) {
		// A null argument is unequal. A RoleInfo matches when roleid and all five string fields
		// agree through StringUtils.isEquels. Any other type goes to Object's identity check,
		// which cannot match an object of another class.
		if (o != null) {
			if (o instanceof RoleInfo) {
				RoleInfo other = (RoleInfo) o;
				return (this.roleid == other.getRoleid())
						&& StringUtils.isEquels(this.roleType, other.getRoleType())
						&& StringUtils.isEquels(this.brithday, other.getBrithday())
						&& StringUtils.isEquels(this.gender, other.getGender())
						&& StringUtils.isEquels(this.nickName, other.getNickName())
						&& StringUtils.isEquels(this.setAge, other.getSetAge());
			}
			return super.equals(o);
		}
		return false;
	}

	public String getBrithday() {
		return brithday;
	}

	public String getGender() {
		return gender;
	}

	public String getNickName() {
		return nickName;
	}

	public String getRoleType() {
		return roleType;
	}

	public long getRoleid() {
		return roleid;
	}

	public String getSetAge() {
		return setAge;
	}

	public void setBrithday(String brithday) {
		this.brithday = brithday;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}

	public void setRoleid(long roleid) {
		this.roleid = roleid;
	}

	public void setSetAge(String setAge) {
		this.setAge = setAge;
	}

	@Override
	public String toString() {
		return "RoleInfo{" +
				"roleid=" + roleid +
				", roleType='" + roleType + '\'' +
				", brithday='" + brithday + '\'' +
				", gender='" + gender + '\'' +
				", nickName='" + nickName + '\'' +
				", setAge='" + setAge + '\'' +
				'}';
	}
}
