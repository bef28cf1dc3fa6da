/*
 * One card in the user's card bag as parsed from the server: parking lot, expiry, remark, plate,
 * price and a numeric status, all read-only.
 */
package com.ixrolor.entity;

//我的卡包（m_card.myCard.eg）
public class Card {
	private String id;
	private String park_name;//停车场名称
	private String EXP_date;//有效期
	private String remark;//备注
	private String car_no;//车牌号
	private String card_price;//价格
	private int card_status;//状态

	public String getId() {
		return id;
	}
	public String getPark_name() {
		return park_name;
	}
	public String getEXP_date() {
		return EXP_date;
	}
	public String getRemark() {
		return remark;
	}
	public String getCar_no() {
		return car_no;
	}
	public String getCard_price() {
		return card_price;
	}
	public int getCard_status() {
		return card_status;
	}

}
