/*
 * Holds a payment response: message, return time, code, a success value and the nested PayData,
 * each stored and returned unchanged.
 */
package com.ixrolor.entity;

public class PayBean {
	private String Message;
	private String RetTime;
	private String Code;
	private PayData Data;
	/**
	 * isSuccess is a String, not a boolean, so callers must compare text; it is null until set.
	 */
	private String isSuccess;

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

	public String getRetTime() {
		return RetTime;
	}

	public void setRetTime(String retTime) {
		RetTime = retTime;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public PayData getData() {
		return Data;
	}

	public void setData(PayData data) {
		Data = data;
	}

}
