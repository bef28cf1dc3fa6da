/*
 * A news item for the news grid: id, title, time and image address, all read-only strings.
 */
package com.ixrolor.entity;

//新闻（m_Park_news.grid.eg）
public class News {
	private String id;
	private String news_title;//标题
	private String news_time;//时间
	private String news_img;//图片

	public String getId() {
		return id;
	}
	public String getNews_title() {
		return news_title;
	}
	public String getNews_time() {
		return news_time;
	}
	public String getNews_img() {
		return news_img;
	}

}
