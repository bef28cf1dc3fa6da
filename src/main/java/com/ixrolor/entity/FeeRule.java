/*
 * A fee standard row that pairs a time slot with the text of its charging rule.
 */
package com.ixrolor.entity;

//收费标准（m_Park.getPrice.eg）
public class FeeRule {
	private String price_time;//时段
	private String price_role;//收费规则

	public String getPrice_time() {
		return price_time;
	}
	public String getPrice_role() {
		return price_role;
	}

}
