/*
 * A charging period: start and end times as strings, and whether the period is free of charge.
 */
package com.ixrolor.entity;

//收费时间段（m_Park.getPriceTime.eg）
public class FeePeroid {
	private String start_time;//开始时间
	private String end_time;//结束时间
	private boolean isFree;//是否免费

	public String getStart_time() {
		return start_time;
	}
	public String getEnd_time() {
		return end_time;
	}
	public boolean isFree() {
		return isFree;
	}

}
