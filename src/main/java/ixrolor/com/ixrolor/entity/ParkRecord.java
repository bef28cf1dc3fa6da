/*
 * Describes one parking stay on a space: entry and exit times, parked duration, amount due,
 * payment and free flags, proof and resident, with the carpark id, carpark number, space number
 * and carpark name carried alongside. All fields are private and reached only through
 * getter/setter pairs, with no checks or derived values.
 */
package ixrolor.com.ixrolor.entity;

public class ParkRecord {
    //记录表ID
    private String id;
    //车位ID
    private String CarParking_id;
    //进场记录
    private String InTime;
    //出场记录
    private String OutTime;
    //停车时长
    private int ParkingTime;
    //应收费用
    private float TotalSum;
    //是否已缴费
    private int payed;
    //缴费方式
    private int pay_type;

    //序号
    private int n;

    /**
     * n is an int changed only through setN, and it is 0 until set.
     */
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

    /**
     * Parking time is an int while the in and out times are strings; the class does not compute
     * one from the others, so callers must keep them consistent.
     */
    public int getParkingTime() {
        return ParkingTime;
    }

    public void setParkingTime(int parkingTime) {
        ParkingTime = parkingTime;
    }

    /**
     * Unlike ParkPlace, which stores its fee as a string, the amount due here is a float, so it
     * starts at 0.0 rather than null and is subject to float rounding.
     */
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

    /**
     * isFree, proof and Member_id are declared below their accessors; where a field is placed does
     * not matter to Java.
     */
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

    //是否免费
    private int isFree;
    //停车凭证
    private String proof;
    //住户ID
    private String Member_id;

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

    //停车场ID
    private String carparkid;
    //停车场编号
    private String park_no;
    //车位编号
    private String carparking_no;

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

    //停车场名称
    private String park_name;
}
