// Stand-in for the Baidu location SDK's result: a position from Android's LocationManager and,
// where Android's Geocoder knows it, its address.
package com.baidu.location;

import android.location.Address;
import android.location.Location;

public class BDLocation {
    private final Location mLocation;
    private final Address mAddress;

    public BDLocation(Location location, Address address) {
        mLocation = location;
        mAddress = address;
    }

    public double getLatitude() {
        return mLocation.getLatitude();
    }

    public double getLongitude() {
        return mLocation.getLongitude();
    }

    public String getAddrStr() {
        return mAddress == null ? null : mAddress.getAddressLine(0);
    }

    public String getProvince() {
        return mAddress == null ? null : mAddress.getAdminArea();
    }

    public String getCity() {
        return mAddress == null ? null : mAddress.getLocality();
    }
}
