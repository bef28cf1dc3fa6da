/*
 * Wraps a response with message, return time, code, a text success value and the nested
 * VersionDatas payload; the getters and setters store and return each value unchanged.
 */
package com.ixrolor.entity;

/**
 * 版本检测返回的解析实体类
 */
public class VersionData {

    private String Message;
    private String RetTime;
    private String Code;
    /**
     * Data is typed VersionDatas, a class separate from this one despite the near-identical name,
     * and it stays null until setData is called.
     */
    private VersionDatas Data;
    /**
     * isSuccess is text, not a boolean, so callers must compare strings.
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

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public VersionDatas getData() {
        return Data;
    }

    public void setData(VersionDatas data) {
        Data = data;
    }
}
