// Stand-in for the Baidu map SDK's BaiduMapNavigation: as in the SDK, navigation is handed to the Baidu Maps
// app; when that app is not installed (as here), it throws BaiduMapAppNotSupportNaviException.
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class BaiduMapNavigation {
    private static final String BAIDU_MAP_APP = "com.baidu.BaiduMap";

    public static void openBaiduMapNavi(NaviParaOption para, Context context)
            throws BaiduMapAppNotSupportNaviException {
        try {
            context.getPackageManager().getPackageInfo(BAIDU_MAP_APP, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new BaiduMapAppNotSupportNaviException("未安装百度地图app");
        }
        String origin = para.mStartPoint == null ? "" : "&origin=name:" + para.mStartName + "|latlng:"
                + para.mStartPoint.latitude + "," + para.mStartPoint.longitude;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?destination=name:"
                + para.mEndName + "|latlng:" + para.mEndPoint.latitude + "," + para.mEndPoint.longitude + origin));
        intent.setPackage(BAIDU_MAP_APP);
        context.startActivity(intent);
    }
}
