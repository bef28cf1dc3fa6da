package com.ixrolor.entity;

//绑定的车牌（m_User.getBindCarList.eg 的 Rows）
public class ParkList {
	private String car_no;//车牌号

	public String getCar_no() {
		return car_no;
	}

}
