/*
 * One home banner slide: a local drawable id and the page that opens on tap, both read-only.
 */
package com.ixrolor.entity;

//首页轮播图
public class BannerData {
	private int resId;//图片资源ID
	private String url;//点击打开的网页

	public int getResId() {
		return resId;
	}
	public String getUrl() {
		return url;
	}

}
