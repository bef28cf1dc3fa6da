/*
 * Result of buying a card or deleting a plate: a success flag and the server message.
 */
package com.ixrolor.entity;

//购卡、删除车牌的返回
public class CardBuy {
	private boolean isSuccess;//"true"/"false"
	private String Message;

	public boolean isSuccess() {
		return isSuccess;
	}
	public String getMessage() {
		return Message;
	}

}
