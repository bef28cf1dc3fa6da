/*
 * Holds one recharge or cost entry of a member: sequence number, id, member id, entry time, name,
 * type, item, total and received amounts, remark and payment type. Each value is stored and
 * returned unchanged through its getter/setter pair.
 */
package com.ixrolor.entity;

public class RechargeRecord {
    private int n;// 序号
    private String id;
    private String member_id;// 会员ID
    private String cost_time;// 入账时间
    private String cost_name;// 名称
    /**
     * cost_type and pay_type are ints with no range check; unset, they read 0.
     */
    private int cost_type;// 收支类型
    private String cost_item;
    /**
     * cost_in and cost_real are strings, so any difference between them must be worked out by
     * callers after parsing.
     */
    private String cost_in;// 总金额
    private String cost_real;// 实收金额
    private String Remark;// 备注
    private int pay_type;// 付款类型

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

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

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getCost_time() {
        return cost_time;
    }

    public void setCost_time(String cost_time) {
        this.cost_time = cost_time;
    }

    public String getCost_name() {
        return cost_name;
    }

    public void setCost_name(String cost_name) {
        this.cost_name = cost_name;
    }

    public int getCost_type() {
        return cost_type;
    }

    public void setCost_type(int cost_type) {
        this.cost_type = cost_type;
    }

    public String getCost_item() {
        return cost_item;
    }

    public void setCost_item(String cost_item) {
        this.cost_item = cost_item;
    }

    public String getCost_in() {
        return cost_in;
    }

    public void setCost_in(String cost_in) {
        this.cost_in = cost_in;
    }

    public String getCost_real() {
        return cost_real;
    }

    public void setCost_real(String cost_real) {
        this.cost_real = cost_real;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        // The parameter remark differs from the field Remark only in case, so the plain assignment
        // sets the field.
        Remark = remark;
    }

}
