/*
 * Holds one parking record: entry and exit times, parking duration, total charge, payment and
 * free-use flags, and the park and member identifiers it is tied to. All fields are private and
 * reached only through getter/setter pairs that store and return values unchanged, so nothing here
 * checks that OutTime follows InTime or that ParkingTime matches them.
 */
package com.ixrolor.entity;

public class ParkRecord {
    /**
     * n is a plain int with no link to id; it starts at 0 and changes only through setN.
     */
    private int n;
    private String id;
    private String CarParking_id;
    private String InTime;
    private String OutTime;
    /**
     * ParkingTime is an int while InTime and OutTime are strings, and none of them is computed
     * from the others here.
     */
    private int ParkingTime;
    /**
     * TotalSum is a float, unlike the string amounts in ParkPlace, so a value such as 0.1 is held
     * only approximately and totals built from many records can drift by small fractions.
     */
    private float TotalSum;
    private int payed;// 已付款标志
    private int pay_type;// 付款类型
    private int isFree;// 免费标志
    private String proof;// 免费凭证说明
    private String Member_id;
    private String carparkid;
    private String park_no;
    private String carparking_no;
    private String park_name;

    public int getN() {
        return n;
    }

    public void setN(int n) {
        this.n = n;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCarParking_id() {
        return CarParking_id;
    }

    public void setCarParking_id(String carParking_id) {
        // The parameter carParking_id differs from the field CarParking_id only in case, so the
        // plain assignment sets the field.
        CarParking_id = carParking_id;
    }

    public String getInTime() {
        return InTime;
    }

    public void setInTime(String inTime) {
        InTime = inTime;
    }

    public String getOutTime() {
        return OutTime;
    }

    public void setOutTime(String outTime) {
        OutTime = outTime;
    }

    public int getParkingTime() {
        return ParkingTime;
    }

    public void setParkingTime(int parkingTime) {
        ParkingTime = parkingTime;
    }

    public float getTotalSum() {
        return TotalSum;
    }

    public void setTotalSum(float totalSum) {
        TotalSum = totalSum;
    }

    public int getPayed() {
        return payed;
    }

    public void setPayed(int payed) {
        this.payed = payed;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public String getProof() {
        return proof;
    }

    public void setProof(String proof) {
        this.proof = proof;
    }

    public String getMember_id() {
        return Member_id;
    }

    public void setMember_id(String member_id) {
        Member_id = member_id;
    }

    public String getCarparkid() {
        return carparkid;
    }

    public void setCarparkid(String carparkid) {
        this.carparkid = carparkid;
    }

    public String getPark_no() {
        return park_no;
    }

    public void setPark_no(String park_no) {
        this.park_no = park_no;
    }

    public String getCarparking_no() {
        return carparking_no;
    }

    public void setCarparking_no(String carparking_no) {
        this.carparking_no = carparking_no;
    }

    public String getPark_name() {
        return park_name;
    }

    public void setPark_name(String park_name) {
        this.park_name = park_name;
    }
}
