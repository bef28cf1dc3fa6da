/*
 * A security product list item: id, name, price as text and image, plus a view count that is an
 * int rather than a string.
 */
package com.ixrolor.entity;

//技防产品（m_fighting.list.eg）
public class SecurityProduct {
	private String id;
	private String product_name;//名称
	private String product_price;//价格
	private String product_img;//图片
	private int product_view;//浏览次数

	public String getId() {
		return id;
	}
	public String getProduct_name() {
		return product_name;
	}
	public String getProduct_price() {
		return product_price;
	}
	public String getProduct_img() {
		return product_img;
	}
	public int getProduct_view() {
		return product_view;
	}

}
