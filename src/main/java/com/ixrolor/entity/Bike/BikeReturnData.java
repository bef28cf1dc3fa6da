/*
 * Generic reply with a string isSuccess flag and a server Message, both read-only.
 */
package com.ixrolor.entity.Bike;

//通用返回（isSuccess, Message）
public class BikeReturnData {
    private String isSuccess;
    private String Message;

    public String getIsSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return Message;
    }
}
