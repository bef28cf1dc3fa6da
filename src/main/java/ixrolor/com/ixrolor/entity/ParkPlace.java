/*
 * Carries the state of one parking space as a flat bean: identifiers for the space, device,
 * carpark, management box and lease box, lock and occupancy flags, entry and exit times, fee and
 * payment fields, lease and resident links, and a remark. It has no logic, and each field is read
 * and written through its own getter/setter pair. The fields carry no access modifier, so code in
 * the same package can also change them directly and skip the setters.
 */
package ixrolor.com.ixrolor.entity;

/**
 * 停车位实体类
 */
public class ParkPlace {
    //车位ID
    String id;
    //车位编号
    String carparking_no;
    //智能设备ID
    String Equipment_id;
    //停车场ID
    String carpark_id;
    //管理箱ID
    String MgrBox_id;
    //车位锁状态
    int Status;
    //是否有车
    int hasCar;
    //停车时刻
    String FirstTime;
    //离去时刻
    String LastTime;
    //租赁ID
    String Lease_id;
    //费用
    String TotalSum;
    //是否已缴费
    int payed;
    //缴费方式
    int pay_type;
    //缴费时间
    String pay_time;
    //实收费用
    String Received;
    //是否免费
    int isFree;
    //凭证
    String proof;
    //住户ID
    String Member_id;
    //车位位置
    String Location;
    //停车场编号
    String park_no;
    //租赁箱ID
    String BoxNo;

    /**
     * The fee is held as text, not a number, so callers must parse it before any arithmetic; it is
     * null until set.
     */
    public String getTotalSum() {
        return TotalSum;
    }

    public void setTotalSum(String totalSum) {
        TotalSum = totalSum;
    }

    /**
     * Lease type is a plain int with no range check; a space whose lease type was never set
     * reports 0.
     */
    public int getLeasetype() {
        return leasetype;
    }

    public void setLeasetype(int leasetype) {
        this.leasetype = leasetype;
    }

    //租赁方式
    int leasetype;

    /**
     * Total time is kept as an unparsed string, and nothing here ties it to FirstTime or LastTime.
     */
    public String getTotaltime() {
        return totaltime;
    }

    public void setTotaltime(String totaltime) {
        this.totaltime = totaltime;
    }

    String totaltime;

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

    /**
     * Lock status and the occupancy flag below are raw int codes that default to 0; no value is
     * validated or mapped to a meaning here.
     */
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

    /**
     * Entry and exit times are free strings; nothing checks their format or that exit comes after
     * entry.
     */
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

    /**
     * Received is stored apart from TotalSum, and no code here compares the amount paid with the
     * fee due.
     */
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

    /**
     * Remark is declared here among the accessors; the order of field declarations has no effect
     * on behaviour in Java.
     */
    String Remark;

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
}
