/*
 * Describes one camera entry: number, address, name, serial, video password, access token, and
 * live and playback addresses. CameraReturn carries a list of these as its Data. Every field is a
 * String with a plain accessor pair.
 */
package com.ixrolor.entity;

public class CamerList {
	private String id; // ID
	private String camera_no; // 摄像头编号
	private String camera_add; // 摄像头地址
	private String camera_name; // 摄像头名称
	private String camera_sn; // 摄像头的序列号
	/**
	 * The video password and accessToken are plain String fields, and these accessors hand them
	 * back unchanged.
	 */
	private String validateCode; // 视频密码
	private String accessToken; // accessToken
	/**
	 * Despite the "is" prefix, isView and isBackView hold address strings, not flags; their
	 * accessors are getIsView, setIsView, getIsBackView and setIsBackView.
	 */
	private String  isView ;//直播地址
	private String   isBackView;//回放地址
	
	
	
	
	
	
	public String getIsBackView() {
		return isBackView;
	}
	public void setIsBackView(String isBackView) {
		this.isBackView = isBackView;
	}
	public String getIsView() {
		return isView;
	}
	public void setIsView(String isView) {
		this.isView = isView;
	}
	public String getCamera_sn() {
		return camera_sn;
	}
	public void setCamera_sn(String camera_sn) {
		this.camera_sn = camera_sn;
	}
	public String getAccessToken() {
		return accessToken;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	public String getValidateCode() {
		return validateCode;
	}
	public void setValidateCode(String validateCode) {
		this.validateCode = validateCode;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCamera_no() {
		return camera_no;
	}
	public void setCamera_no(String camera_no) {
		this.camera_no = camera_no;
	}
	public String getCamera_add() {
		return camera_add;
	}
	public void setCamera_add(String camera_add) {
		this.camera_add = camera_add;
	}
	public String getCamera_name() {
		return camera_name;
	}
	public void setCamera_name(String camera_name) {
		this.camera_name = camera_name;
	} 

	

}
