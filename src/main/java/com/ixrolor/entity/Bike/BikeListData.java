/*
 * A mutable holder for one bike hire record: the bike, the amount charged, the hire and return
 * stations, times, park numbers and coordinates, the order id and the total time. Every field is a
 * String except money, and each is read and written only through plain getters and setters that do
 * no validation or conversion. Nothing is computed from other fields, so values stay exactly as
 * callers set them. A new instance holds null in each String and 0 in money.
 */
package com.ixrolor.entity.Bike;

public class BikeListData {
    private String bikeId;

    public String getBikeId() {
        return bikeId;
    }

    public void setBikeId(String bikeId) {
        this.bikeId = bikeId;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    /**
     * Money is an int, so it defaults to 0 until setMoney is called and holds only whole units; a
     * value such as 12.5 cannot be stored here.
     */
    private int money;

    /**
     * The hire status is kept as free text and is not checked against any set of allowed values.
     */
    private String hireStatus;
    private String restoreTime;
    private String hireTime;
    private String hireStationid;
    private String hireStationName;
    private String hireParknum;
    private String hireCoord;
    private String restoreStationId;
    private String restoreStationName;
    private String restoreCoord;
    private String orderId;
    private String restoreParkNum;

    public String getTotaltime() {
        return totaltime;
    }

    public void setTotaltime(String totaltime) {
        this.totaltime = totaltime;
    }

    /**
     * The total time is stored as given. Nothing here derives it from hireTime and restoreTime, so
     * the three can disagree if callers set them separately.
     */
    private String totaltime;

    /**
     * getBikeid and setBikeid form a second accessor pair over the same bikeId field as getBikeId
     * and setBikeId. For example, setBikeid("B7") followed by getBikeId() returns "B7".
     */
    public String getBikeid() {
        return bikeId;
    }

    public void setBikeid(String bikeid) {
        bikeId = bikeid;
    }

    public String getHireStatus() {
        return hireStatus;
    }

    public void setHireStatus(String hireStatus) {
        this.hireStatus = hireStatus;
    }

    public String getRestoreTime() {
        return restoreTime;
    }

    public void setRestoreTime(String restoreTime) {
        this.restoreTime = restoreTime;
    }

    public String getHireTime() {
        return hireTime;
    }

    public void setHireTime(String hireTime) {
        this.hireTime = hireTime;
    }

    /**
     * The hire station id uses a lower-case "id" while the restore station id uses "Id". Renaming
     * either accessor changes the property name seen by anything that binds by accessor name.
     */
    public String getHireStationid() {
        return hireStationid;
    }

    public void setHireStationid(String hireStationid) {
        this.hireStationid = hireStationid;
    }

    public String getHireStationName() {
        return hireStationName;
    }

    public void setHireStationName(String hireStationName) {
        this.hireStationName = hireStationName;
    }

    public String getHireParknum() {
        return hireParknum;
    }

    public void setHireParknum(String hireParknum) {
        this.hireParknum = hireParknum;
    }

    public String getHireCoord() {
        return hireCoord;
    }

    public void setHireCoord(String hireCoord) {
        this.hireCoord = hireCoord;
    }

    public String getRestoreStationId() {
        return restoreStationId;
    }

    public void setRestoreStationId(String restoreStationId) {
        this.restoreStationId = restoreStationId;
    }

    public String getRestoreStationName() {
        return restoreStationName;
    }

    public void setRestoreStationName(String restoreStationName) {
        this.restoreStationName = restoreStationName;
    }

    public String getRestoreCoord() {
        return restoreCoord;
    }

    public void setRestoreCoord(String restoreCoord) {
        this.restoreCoord = restoreCoord;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getRestoreParkNum() {
        return restoreParkNum;
    }

    public void setRestoreParkNum(String restoreParkNum) {
        this.restoreParkNum = restoreParkNum;
    }
}
