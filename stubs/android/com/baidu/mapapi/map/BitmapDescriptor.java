// Stand-in for the Baidu map SDK's BitmapDescriptor: a marker icon, by its resource id.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int mResId;

    BitmapDescriptor(int resId) {
        mResId = resId;
    }
}
