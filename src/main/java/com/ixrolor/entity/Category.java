/*
 * A housekeeping category; text is its dropdown label and what toString returns, while
 * category_name and category_img hold its name and image.
 */
package com.ixrolor.entity;

//家政分类（m_homemaking.Category.eg）
public class Category {
	private String id;
	private String text;//分类名（下拉）
	private String category_name;//分类名
	private String category_img;//分类图片

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getCategory_name() {
		return category_name;
	}
	public String getCategory_img() {
		return category_img;
	}

	@Override
	public String toString() {
		return text;
	}

}
