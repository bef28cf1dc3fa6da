/*
 * Represents a parking site or spot: identity, charge item, area, name, address, capacity counts,
 * map coordinates, image, description, entry flag and free flag. Distance and travel time are each
 * kept twice, as a display string and as a separate value. All members are plain fields behind
 * getter and setter pairs, and no method derives one field from another. Callers must keep related
 * fields consistent themselves.
 */
package com.ixrolor.entity;

//车位
public class CarSite {
	private String id; //车位ID
	private String park_no; // 车位编号
	private String charge_id; // 收费项目ID
	private String charge; //收费项目内容
	/**
	 * Status, Area and Area_id are capitalized and reached through getStatus, getArea and
	 * getArea_id. Their setters assign without "this" because the parameter names differ in case.
	 */
	private int Status; //状态
	private String Area; //区域
	private String Area_id; //区域ID
	private String park_name; //车位名称
	/**
	 * The total, full and empty counts are stored independently. Nothing here keeps full plus
	 * empty equal to the total, so values of 10, 4 and 7 would all be accepted.
	 */
	private int parkingcount; //车位总数
	private int fullparking; //满车位
	private int emptyparking; //空车位
	private String park_add; // 车位地址
	private String distance; //距离
	/**
	 * The numeric distance sits beside the text in distance; the two are set separately and
	 * nothing keeps them in step.
	 */
	private int distance_val;//距离值
	private String duration;//路程时间
	/**
	 * Unlike distance_val, the travel-time value is a String here, so it must be parsed before any
	 * numeric comparison.
	 */
	private String duration_val;//路程时间值

	/**
	 * The lease type is held as the text codes "0" or "1", not an int, so comparisons must use
	 * string equality.
	 */
	private String park_type; // 车位类型（0：车位共享  1：停车充电）

	// 坐标
	private float x;
	/**
	 * The coordinates are floats, which carry about seven significant digits, while HomeMaking
	 * stores its coordinates as doubles.
	 */
	private float y;

	// 排序号
	private int n;
	// 车位图片
	private String park_image;
	// 车位描述
	private String remark;
	//是否入驻
	private String parking;
	//是否免费(0-收费 1-免费)
	private int isFree;
	public String getPark_type() {
		return park_type;
	}
	public void setPark_type(String park_type) {
		this.park_type = park_type;
	}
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
	
	public String getArea_id() {
		return Area_id;
	}
	public void setArea_id(String area_id) {
		Area_id = area_id;
	}
	public String getPark_name() {
		return park_name;
	}
	public void setPark_name(String park_name) {
		this.park_name = park_name;
	}
	public String getPark_no() {
		return park_no;
	}
	public void setPark_no(String park_no) {
		this.park_no = park_no;
	}
	public float getX() {
		return x;
	}
	public void setX(float x) {
		this.x = x;
	}
	public float getY() {
		return y;
	}
	public void setY(float y) {
		this.y = y;
	}
	public String getPark_add() {
		return park_add;
	}
	public void setPark_add(String park_add) {
		this.park_add = park_add;
	}
	public String getParking() {
		return parking;
	}
	public void setParking(String parking) {
		this.parking = parking;
	}
	/**
	 * isFree is an int code read back exactly as stored; setIsFree does not limit it to 0 or 1.
	 */
	public int getIsFree() {
		return isFree;
	}
	public void setIsFree(int isFree) {
		this.isFree = isFree;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getPark_image() {
		return park_image;
	}
	public void setPark_image(String park_image) {
		this.park_image = park_image;
	}
	public String getCharge_id() {
		return charge_id;
	}
	public void setCharge_id(String charge_id) {
		this.charge_id = charge_id;
	}
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}
	public String getCharge() {
		return charge;
	}
	public void setCharge(String charge) {
		this.charge = charge;
	}
	public String getArea() {
		return Area;
	}
	public void setArea(String area) {
		Area = area;
	}
	public int getParkingcount() {
		return parkingcount;
	}
	public void setParkingcount(int parkingcount) {
		this.parkingcount = parkingcount;
	}
	public int getFullparking() {
		return fullparking;
	}
	public void setFullparking(int fullparking) {
		this.fullparking = fullparking;
	}
	public int getEmptyparking() {
		return emptyparking;
	}
	public void setEmptyparking(int emptyparking) {
		this.emptyparking = emptyparking;
	}
	
	//-------------------------------------------------------------------------------get输出,set赋值------
	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public int getDistance_val() {
		return distance_val;
	}

	public void setDistance_val(int distance_val) {
		this.distance_val = distance_val;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getDuration_val() {
		return duration_val;
	}

	public void setDuration_val(String duration_val) {
		this.duration_val = duration_val;
	}


}
