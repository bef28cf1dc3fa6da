/*
 * Wraps a camera details response. It has the same isSuccess, Message and Code strings as the
 * other camera responses, but carries a single CamerDetails object in Data instead of a list.
 */
package com.ixrolor.entity;

public class CameraDetailsReturn {
	private String  isSuccess;    // 返回码   
	private String  Message;     //返回说明    
	private String  Code;       //返回编码     
	private CamerDetails   Data;
	
	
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
	public CamerDetails getData() {
		return Data;
	}
	public void setData(CamerDetails data) {
		Data = data;
	}
                                    
	
	
	
	
	

}
