/*
 * Pairs a payment type string with the PayParams object that carries its parameters; both start as
 * null.
 */
package com.ixrolor.entity;

public class PayData {
	private String payType;
	private PayParams params;

	public PayParams getParams() {
		return params;
	}

	public void setParams(PayParams params) {
		this.params = params;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}
}
