/*
 * Wraps a camera response: isSuccess, Message and Code strings, plus a CamerWebData payload in
 * Data. The capitalized fields pair with getMessage, getCode and getData.
 */
package com.ixrolor.entity;

public class CamerWebReturn {
	private String  isSuccess;    // 返回码   
	private String  Message;     //返回说明    
	private String  Code;       //返回编码     
	private CamerWebData   Data;
	
	
	
	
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
	public CamerWebData getData() {
		return Data;
	}
	public void setData(CamerWebData data) {
		Data = data;
	}
	
	
	
	
	

}
