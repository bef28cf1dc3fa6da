package com.ixrolor.entity.Bike;

//附近单车的返回（p_bike.PostQueryDevices.eg），只解析不读取
public class BikeNearBean {
}
