/*
 * Holds one card offering, gold or ordinary, with a title, content, description text and a float
 * price. It is linked to a park record by park_id, and each field has a plain accessor pair.
 */
package com.ixrolor.entity;

public class Conduct {
	private String id;//id
	private String card_title;// 金卡/普通卡标题
	private String card_content; // 金卡/普通卡内容（描述）
	private String card_descript; // 金卡/普通卡说明
	/**
	 * The price is stored as a float, so amounts like 0.1 are not exact and sums can drift by
	 * small fractions.
	 */
	private float card_price;  // 金卡/普通卡价格

	private String park_id;  // 行车ID
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCard_title() {
		return card_title;
	}
	public void setCard_title(String card_title) {
		this.card_title = card_title;
	}
	public String getCard_content() {
		return card_content;
	}
	public void setCard_content(String card_content) {
		this.card_content = card_content;
	}
	public String getCard_descript() {
		return card_descript;
	}
	public void setCard_descript(String card_descript) {
		this.card_descript = card_descript;
	}
	public float getCard_price() {
		return card_price;
	}
	public void setCard_price(float card_price) {
		this.card_price = card_price;
	}
	public String getPark_id() {
		return park_id;
	}
	public void setPark_id(String park_id) {
		this.park_id = park_id;
	}
	
	
}
