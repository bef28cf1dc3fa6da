/*
 * A time-range choice for parking records: the display name shown through toString, and the day
 * count kept as a string.
 */
package com.ixrolor.entity;

//停车记录的时间段筛选
public class DataFilter {
	private String name;//显示名
	private String day;//天数

	public DataFilter(String name, String day) {
		this.name = name;
		this.day = day;
	}

	public String getName() {
		return name;
	}
	public String getDay() {
		return day;
	}

	@Override
	public String toString() {
		return name;
	}

}
