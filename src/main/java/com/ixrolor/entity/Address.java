/*
 * A position found on the device: coordinates plus the address text, province and city set by the
 * locating code; only the coordinates have getters.
 */
package com.ixrolor.entity;

//当前定位地址（不来自服务器）
public class Address {
	/**
	 * Stays 0.0 until the setter is called.
	 */
	private double latitude;//纬度
	private double longitude;//经度
	private String addrStr;//详细地址
	private String provice;//省
	private String city;//城市

	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}
	public void setProvice(String provice) {
		this.provice = provice;
	}
	public void setCity(String city) {
		this.city = city;
	}

}
