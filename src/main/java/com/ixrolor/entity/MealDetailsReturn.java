/*
 * Wraps a meal details response: an isSuccess code string, Message, RetTime and a MealDetailsData
 * payload. Because MealDetailsData declares no fields, Data carries no values of its own. Unlike
 * MealRoll, this class has no Code field.
 */
package com.ixrolor.entity;

public class MealDetailsReturn {
	private String  isSuccess;    //返回码     正确20  其它40
	private String  Message;     //返回说明    
	private String  RetTime;    // 返回时间，用于客户端请求数据时间字段；不变更条件下，无返回该字段值
	private MealDetailsData   Data;    //返回数据，类型依据模块不同而变化；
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
	public MealDetailsData getData() {
		return Data;
	}
	public void setData(MealDetailsData data) {
		Data = data;
	}
	


}
