// Stand-in for the Baidu map SDK's MapView (a native map renderer, not served): a plain view holding its
// BaiduMap; nothing is drawn, the map keeps what is put on it.
package com.baidu.mapapi.map;

import android.content.Context;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap mMap = new BaiduMap();

    public MapView(Context context, BaiduMapOptions options) {
        super(context);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    /** 生命周期: 这里没有地图渲染线程可暂停或释放 */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** 自定义样式: 这里不绘制地图, 没有样式可用 */
    public static void setMapCustomEnable(boolean enable) {
    }

    public static void setCustomMapStylePath(String path) {
    }
}
