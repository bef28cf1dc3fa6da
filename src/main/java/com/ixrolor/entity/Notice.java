/*
 * A message from the notice list: title, content and time, each a read-only string shown by
 * InformationAdapter.
 */
package com.ixrolor.entity;

//消息（m_User.Notice.eg 的 Rows）
public class Notice {
	private String notice_title;//标题
	private String notice_content;//内容
	private String notice_time;//时间

	public String getNotice_title() {
		return notice_title;
	}
	public String getNotice_content() {
		return notice_content;
	}
	public String getNotice_time() {
		return notice_time;
	}

}
