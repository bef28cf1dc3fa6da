/*
 * Wraps a scan response: message, return time, a text success value and the nested ScanData, with
 * no Code member, unlike TakeReturn and PayBean.
 */
package com.ixrolor.entity;

public class ScanReturn
{
    private String Message;
    private String RetTime;
    private ScanData Data;
    /**
     * isSuccess is a String, null until set, so callers compare text rather than test a boolean.
     */
    private String isSuccess;

    public String getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getRetTime() {
        return RetTime;
    }

    public void setRetTime(String retTime) {
        RetTime = retTime;
    }

    public ScanData getData() {
        return Data;
    }

    public void setData(ScanData data) {
        Data = data;
    }
}
