/*
 * A meal voucher from the voucher list: type, purchase date, validity start and end, expiry,
 * remark, amount and status, all kept as read-only strings.
 */
package com.ixrolor.entity;

//餐券（m_oa_meals.BookList.eg 的 Data）
public class MealRollData {
	private String id;
	private String type_name;//餐券类型
	private String pay_time;//购买日期
	private String start_time;//开始时间
	private String end_time;//结束时间
	private String expired_time;//过期时间
	private String remark;//备注
	private String total_sum;//金额
	/**
	 * Status is a string code, not a number, so checks must compare string values.
	 */
	private String status;//状态（1/2/3）

	public String getId() {
		return id;
	}
	public String getType_name() {
		return type_name;
	}
	public String getPay_time() {
		return pay_time;
	}
	public String getStart_time() {
		return start_time;
	}
	public String getEnd_time() {
		return end_time;
	}
	public String getExpired_time() {
		return expired_time;
	}
	public String getRemark() {
		return remark;
	}
	public String getTotal_sum() {
		return total_sum;
	}
	public String getStatus() {
		return status;
	}

}
