/*
 * Holds one user's account details for the bike service: a business status, a real-name flag and a
 * card-binding flag, an identity card number and name, a card number, a balance and a deposit.
 * Getters and setters pass values through unchanged, except that cardNo is exposed only through a
 * getter.
 */
package com.ixrolor.entity.Bike;

public class BikeUserInfo {
    private String bizStatus;

    public String getBizStatus() {
        return bizStatus;
    }

    public void setBizStatus(String bizStatus) {
        this.bizStatus = bizStatus;
    }

    /**
     * The real-name and card-binding flags are ints that default to 0. The class attaches no
     * meaning to any particular value.
     */
    public int getIsTrueName() {
        return isTrueName;
    }

    public void setIsTrueName(int isTrueName) {
        this.isTrueName = isTrueName;
    }

    public int getIsBindCard() {
        return isBindCard;
    }

    public void setIsBindCard(int isBindCard) {
        this.isBindCard = isBindCard;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getIdCardName() {
        return idCardName;
    }

    public void setIdCardName(String idCardName) {
        this.idCardName = idCardName;
    }

    public String getCardNo() {
        return cardNo;
    }

    /**
     * Balance and deposit are single-precision floats, so a decimal such as 0.1 is stored as its
     * nearest float value.
     */
    public float getBike_balance() {
        return bike_balance;
    }

    public void setBike_balance(float bike_balance) {
        this.bike_balance = bike_balance;
    }

    public float getBike_deposit() {
        return bike_deposit;
    }

    public void setBike_deposit(float bike_deposit) {
        this.bike_deposit = bike_deposit;
    }

    private int isTrueName;

    private int isBindCard;

    private String idCardNo;

    private String idCardName;

    /**
     * There is no setter for cardNo here, so getCardNo returns whatever the field already holds,
     * which is null for a new instance.
     */
    private String cardNo;

    private float bike_balance;

    private float bike_deposit;
}
