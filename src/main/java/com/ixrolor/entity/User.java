/*
 * User profile from the user-info request: nickname, avatar, name, sex code, phone, plate and
 * balance, all strings; only the plate can be changed locally, through setCarNo.
 */
package com.ixrolor.entity;

//用户信息（m_User.UserInfo.eg）
public class User {
	private String NickName;//昵称
	private String Headimg;//头像
	private String Username;//姓名
	private String Sex;//性别（0：男 1：女）
	private String Mobile;//手机号
	private String CarNo;//车牌号
	private String Balance;//账户余额

	public String getNickName() {
		return NickName;
	}
	public String getHeadimg() {
		return Headimg;
	}
	public String getUsername() {
		return Username;
	}
	public String getSex() {
		return Sex;
	}
	public String getMobile() {
		return Mobile;
	}
	public String getCarNo() {
		return CarNo;
	}
	public void setCarNo(String carNo) {
		CarNo = carNo;
	}
	public String getBalance() {
		return Balance;
	}

}
