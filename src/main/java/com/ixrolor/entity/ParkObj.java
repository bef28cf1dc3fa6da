/*
 * Holds one parking record for a car: lease type, entry time, rented spot number, plate, park id
 * and name, total fee, paid flag, paid amount and parking duration. It implements Serializable, so
 * it can be written with Java serialization, and all its fields are String, int or float, which
 * serialize without extra work.
 */
package com.ixrolor.entity;

import java.io.Serializable;

public class ParkObj implements Serializable{
	private String id;//ID
	
	private int leasetype;//泊位类型(0-共享车位，1-车位出租，2-车位出售)
	private String InTime;//入场时间
	private String carparking_no;//车位出租号
	private String Car_no;//车牌
	/**
	 * TotalSum and paySum are separate floats. Nothing here computes one from the other or checks
	 * paySum against TotalSum.
	 */
	private float TotalSum;//总费用
	private int payed;//是否已付款
	private String park_id;
	private float paySum;
	private String park_name;
	/**
	 * The duration is kept as text, so it must be parsed before any arithmetic.
	 */
	private String TotalTime;//停车时长


	public String getPark_name() {
		return park_name;
	}
	public void setPark_name(String park_name) {
		this.park_name = park_name;
	}
	public String getTotalTime() {
		return TotalTime;
	}
	public void setTotalTime(String totalTime) {
		TotalTime = totalTime;
	}
	public String getPark_id() {
		return park_id;
	}
	public void setPark_id(String park_id) {
		this.park_id = park_id;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getLeasetype() {
		return leasetype;
	}
	public void setLeasetype(int leasetype) {
		this.leasetype = leasetype;
	}
	public String getInTime() {
		return InTime;
	}
	public void setInTime(String inTime) {
		InTime = inTime;
	}
	public String getCarparking_no() {
		return carparking_no;
	}
	public void setCarparking_no(String carparking_no) {
		this.carparking_no = carparking_no;
	}


	public float getTotalSum() {
		return TotalSum;
	}
	public void setTotalSum(float totalSum) {
		TotalSum = totalSum;
	}
	public int getPayed() {
		return payed;
	}
	public void setPayed(int payed) {
		this.payed = payed;
	}
	public float getPaySum() {
		return paySum;
	}
	public void setPaySum(float paySum) {
		this.paySum = paySum;
	}
	public String getCar_no() {
		return Car_no;
	}
	public void setCar_no(String car_no) {
		Car_no = car_no;
	}

	
}
