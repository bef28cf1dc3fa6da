/*
 * Holds one parking-place row as plain mutable state: identifiers, car and status flags, first and
 * last times, lease, payment and free-use fields, remark and location. Each field has a
 * getter/setter pair that stores and returns the value unchanged, with no checks and no derived
 * values. Most values, including times and amounts, are kept as strings, and the int flags read 0
 * until set.
 */
package com.ixrolor.entity;

public class ParkPlace
{
    /**
     * These fields carry no access modifier, so any class in this package can read or write them
     * directly and bypass the setters; every String field starts as null.
     */
    String carparking_no;
    String Equipment_id;
    String carpark_id;
    String MgrBox_id;
    /**
     * Status, hasCar, payed, pay_type, isFree and leasetype are ints with no range check, so an
     * unset one reads 0 and any int value is accepted.
     */
    int Status;
    int hasCar;
    /**
     * FirstTime and LastTime are plain strings: nothing here parses them or checks that LastTime
     * comes after FirstTime.
     */
    String FirstTime;
    String LastTime;
    String Lease_id;
    int payed;
    int pay_type;
    String pay_time;
    /**
     * TotalSum and Received are strings, so this class does no arithmetic on them and callers must
     * convert them before comparing or adding.
     */
    String TotalSum;
    String Received;
    int isFree;
    String proof;
    String Member_id;
    String Remark;
    String Location;
    String id;
    String park_no;
    /**
     * totaltime is also text and is not computed from FirstTime or LastTime anywhere in this
     * class.
     */
    String totaltime;

    String BoxNo;
    int leasetype;//租用类型

    public String getTotaltime() {
        return totaltime;
    }

    public void setTotaltime(String totaltime) {
        this.totaltime = totaltime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCarparking_no() {
        return carparking_no;
    }

    public void setCarparking_no(String carparking_no) {
        this.carparking_no = carparking_no;
    }

    public String getEquipment_id() {
        return Equipment_id;
    }

    /**
     * The parameter differs from the field Equipment_id only in case, and Java names are
     * case-sensitive, so this assignment reaches the field; renaming the parameter to Equipment_id
     * would make it assign to itself unless this. is added, and the same holds for the other
     * capitalised fields.
     */
    public void setEquipment_id(String equipment_id) {
        Equipment_id = equipment_id;
    }

    public String getCarpark_id() {
        return carpark_id;
    }

    public void setCarpark_id(String carpark_id) {
        this.carpark_id = carpark_id;
    }

    public String getMgrBox_id() {
        return MgrBox_id;
    }

    public void setMgrBox_id(String mgrBox_id) {
        MgrBox_id = mgrBox_id;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getHasCar() {
        return hasCar;
    }

    public void setHasCar(int hasCar) {
        this.hasCar = hasCar;
    }

    public String getFirstTime() {
        return FirstTime;
    }

    public void setFirstTime(String firstTime) {
        FirstTime = firstTime;
    }

    public String getLastTime() {
        return LastTime;
    }

    public void setLastTime(String lastTime) {
        LastTime = lastTime;
    }

    public String getLease_id() {
        return Lease_id;
    }

    public void setLease_id(String lease_id) {
        Lease_id = lease_id;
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

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getTotalSum() {
        return TotalSum;
    }

    public void setTotalSum(String totalSum) {
        TotalSum = totalSum;
    }

    public String getReceived() {
        return Received;
    }

    public void setReceived(String received) {
        Received = received;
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

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getPark_no() {
        return park_no;
    }

    public void setPark_no(String park_no) {
        this.park_no = park_no;
    }

    public String getBoxNo() {
        return BoxNo;
    }

    public void setBoxNo(String boxNo) {
        BoxNo = boxNo;
    }

    public int getLeasetype() {
        return leasetype;
    }

    public void setLeasetype(int leasetype) {
        this.leasetype = leasetype;
    }
}
