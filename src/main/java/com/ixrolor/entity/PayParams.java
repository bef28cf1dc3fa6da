/*
 * Holds the parameter set of a payment as strings. The upper-case fields and the lower-case appid,
 * partnerid, prepayid, noncestr, timestamp and signtxt fields sit side by side, and each has a
 * getter and setter that store and return the value unchanged. Nothing here fills, formats or
 * signs them, so amounts and times must arrive as already-formatted text.
 */
package com.ixrolor.entity;

public class PayParams {
	private String INSTITUTIONCODE;
	private String INSTITUTIONTYPE;
	private String SERVICE;
	private String MERCHANTID;
	private String SUBMERCHANTID;
	private String ORDERSEQ;
	private String ORDERREQTRANSEQ;
	private String TRADENO;
	private String ORDERTIME;
	private String ORDERVALIDITYTIME;
	/**
	 * ORDERAMOUNT, like ORDERTIME, is a string, so this class does no numeric or date check on
	 * either.
	 */
	private String ORDERAMOUNT;
	private String CURTYPE;
	private String PRODUCTDESC;
	private String SWTICHACC;
	private String SUBJECT;
	/**
	 * SIGN and signtxt are separate fields: setting one leaves the other untouched.
	 */
	private String SIGN;
	private String appid;
	private String partnerid;
	private String prepayid;
	private String noncestr;
	private String timestamp;
	private String signtxt;

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getSigntxt() {
		return signtxt;
	}

	public void setSigntxt(String signtxt) {
		this.signtxt = signtxt;
	}

	/**
	 * Under java.beans.Introspector rules, a getter whose name after get starts with two capitals
	 * keeps that case, so this property is INSTITUTIONCODE while getAppid yields appid; renaming
	 * either getter changes the derived property name.
	 */
	public String getINSTITUTIONCODE() {
		return INSTITUTIONCODE;
	}

	/**
	 * The parameter iNSTITUTIONCODE differs from the field only in case, so the assignment without
	 * this. reaches the field; the other upper-case setters follow the same pattern.
	 */
	public void setINSTITUTIONCODE(String iNSTITUTIONCODE) {
		INSTITUTIONCODE = iNSTITUTIONCODE;
	}

	public String getINSTITUTIONTYPE() {
		return INSTITUTIONTYPE;
	}

	public void setINSTITUTIONTYPE(String iNSTITUTIONTYPE) {
		INSTITUTIONTYPE = iNSTITUTIONTYPE;
	}

	public String getSERVICE() {
		return SERVICE;
	}

	public void setSERVICE(String sERVICE) {
		SERVICE = sERVICE;
	}

	public String getMERCHANTID() {
		return MERCHANTID;
	}

	public void setMERCHANTID(String mERCHANTID) {
		MERCHANTID = mERCHANTID;
	}

	public String getSUBMERCHANTID() {
		return SUBMERCHANTID;
	}

	public void setSUBMERCHANTID(String sUBMERCHANTID) {
		SUBMERCHANTID = sUBMERCHANTID;
	}

	public String getORDERSEQ() {
		return ORDERSEQ;
	}

	public void setORDERSEQ(String oRDERSEQ) {
		ORDERSEQ = oRDERSEQ;
	}

	public String getORDERREQTRANSEQ() {
		return ORDERREQTRANSEQ;
	}

	public void setORDERREQTRANSEQ(String oRDERREQTRANSEQ) {
		ORDERREQTRANSEQ = oRDERREQTRANSEQ;
	}

	public String getTRADENO() {
		return TRADENO;
	}

	public void setTRADENO(String tRADENO) {
		TRADENO = tRADENO;
	}

	public String getORDERTIME() {
		return ORDERTIME;
	}

	public void setORDERTIME(String oRDERTIME) {
		ORDERTIME = oRDERTIME;
	}

	public String getORDERVALIDITYTIME() {
		return ORDERVALIDITYTIME;
	}

	public void setORDERVALIDITYTIME(String oRDERVALIDITYTIME) {
		ORDERVALIDITYTIME = oRDERVALIDITYTIME;
	}

	public String getORDERAMOUNT() {
		return ORDERAMOUNT;
	}

	public void setORDERAMOUNT(String oRDERAMOUNT) {
		ORDERAMOUNT = oRDERAMOUNT;
	}

	public String getCURTYPE() {
		return CURTYPE;
	}

	public void setCURTYPE(String cURTYPE) {
		CURTYPE = cURTYPE;
	}

	public String getPRODUCTDESC() {
		return PRODUCTDESC;
	}

	public void setPRODUCTDESC(String pRODUCTDESC) {
		PRODUCTDESC = pRODUCTDESC;
	}

	public String getSWTICHACC() {
		return SWTICHACC;
	}

	public void setSWTICHACC(String sWTICHACC) {
		SWTICHACC = sWTICHACC;
	}

	public String getSUBJECT() {
		return SUBJECT;
	}

	public void setSUBJECT(String sUBJECT) {
		SUBJECT = sUBJECT;
	}

	public String getSIGN() {
		return SIGN;
	}

	public void setSIGN(String sIGN) {
		SIGN = sIGN;
	}
}
