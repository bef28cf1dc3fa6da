/*
 * Holds one advertisement record: supplier, upload time, photo URL, category, image, enabled flag
 * and a sequence number. Each field is read and written only through a plain getter and setter
 * pair, with no checks.
 */
package com.ixrolor.entity;

public class Advertise {
	private String id;
	private String AD_Supplier; //广告提供商
	private String AD_time; //上传时间
	private String AD_url; //照片url
	private int AD_sort;//广告类别
	private String AD_img;//广告图片
	/**
	 * The enabled flag is kept as an int, not a boolean, so callers compare it against numbers;
	 * the setter accepts any int.
	 */
	private int AD_enable;//是否启用
	private int n;//序号
	
	
	public int getN() {
		return n;
	}
	public void setN(int n) {
		this.n = n;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getAD_Supplier() {
		return AD_Supplier;
	}
	public void setAD_Supplier(String aD_Supplier) {
		AD_Supplier = aD_Supplier;
	}
	public String getAD_time() {
		return AD_time;
	}
	public void setAD_time(String aD_time) {
		AD_time = aD_time;
	}
	public String getAD_url() {
		return AD_url;
	}
	public void setAD_url(String aD_url) {
		AD_url = aD_url;
	}
	public int getAD_sort() {
		return AD_sort;
	}
	public void setAD_sort(int aD_sort) {
		AD_sort = aD_sort;
	}
	public String getAD_img() {
		return AD_img;
	}
	public void setAD_img(String aD_img) {
		AD_img = aD_img;
	}
	public int getAD_enable() {
		return AD_enable;
	}
	public void setAD_enable(int aD_enable) {
		AD_enable = aD_enable;
	}
	

}
