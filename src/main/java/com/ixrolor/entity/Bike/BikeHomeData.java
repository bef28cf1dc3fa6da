/*
 * Response wrapper whose only field, Data, carries the bike user info.
 */
package com.ixrolor.entity.Bike;

//单车用户信息的返回（p_bike.PostBizinfo.eg）
public class BikeHomeData {
    private BikeUserInfo Data;

    public BikeUserInfo getData() {
        return Data;
    }
}
