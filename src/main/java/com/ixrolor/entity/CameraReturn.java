/*
 * Wraps a camera list response: isSuccess, Message and Code strings, plus Data as a List of
 * CamerList entries. setData stores the given list reference and getData returns that same
 * reference, so the caller and this object share one list.
 */
package com.ixrolor.entity;

import java.util.List;

public class CameraReturn {
	private String  isSuccess;    // 返回码   
	private String  Message;     //返回说明    
	private String  Code;       //返回编码     
	private List<CamerList> Data; //数据

	
	public String getIsSuccess() {
		return isSuccess;
	}
	public void setIsSuccess(String isSuccess) {
		this.isSuccess = isSuccess;
	}
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		Code = code;
	}
	public List<CamerList> getData() {
		return Data;
	}
	public void setData(List<CamerList> data) {
		Data = data;
	}
	
	

}
