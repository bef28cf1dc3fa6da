/*
 * A review entry: reviewer name, review text and a service-attitude value, all read-only strings.
 */
package com.ixrolor.entity;

//评论
public class Comment {
	private String username;//评论人
	private String evaluate_content;//评论内容
	private String evaluate_attitude;//服务态度

	public String getUsername() {
		return username;
	}
	public String getEvaluate_content() {
		return evaluate_content;
	}
	public String getEvaluate_attitude() {
		return evaluate_attitude;
	}

}
