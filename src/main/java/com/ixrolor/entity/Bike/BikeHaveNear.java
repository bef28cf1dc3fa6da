/*
 * A place returned by Baidu Map input suggestions, holding the city, district, suggested keyword
 * and its LatLng position, all of which can be set.
 */
package com.ixrolor.entity.Bike;

import com.baidu.mapapi.model.LatLng;

//搜索到的地点（百度地图输入提示）
public class BikeHaveNear {
    private String city;
    private String district;
    private String key;
    /**
     * Baidu map coordinate; it stays null until setPt is called.
     */
    private LatLng pt;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public LatLng getPt() {
        return pt;
    }

    public void setPt(LatLng pt) {
        this.pt = pt;
    }
}
