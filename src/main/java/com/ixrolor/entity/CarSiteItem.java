/*
 * A parking spot option with an id and display text; toString returns the text, so list widgets
 * show it.
 */
package com.ixrolor.entity;

//车位下拉项（m_Parking.combo.eg 的 data）及车位状态
public class CarSiteItem {
	private String id;
	private String text;

	public CarSiteItem(String id, String text) {
		this.id = id;
		this.text = text;
	}

	public String getId() {
		return id;
	}

	@Override
	public String toString() {
		return text;
	}

}
