// Stand-in for the Baidu map SDK's BaiduMap: keeps the overlays put on the map (markers with their extra info)
// and its marker-click listener; nothing is drawn. getOverlays() and tap(Marker) let a run or a test see
// the map's markers and tap one as a user would.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Overlay> mOverlays = new ArrayList<Overlay>();
    private OnMarkerClickListener mMarkerClickListener;

    public Overlay addOverlay(MarkerOptions options) {
        Marker marker = new Marker(options.mPosition, options.mIcon);
        mOverlays.add(marker);
        return marker;
    }

    /** 地图不绘制: 移动视角无事可做 */
    public void animateMapStatus(MapStatusUpdate update) {
    }

    public void setIndoorEnable(boolean enable) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public List<Overlay> getOverlays() {
        return mOverlays;
    }

    /** A tap on a marker of this map: the marker-click listener gets it, as in the SDK. */
    public boolean tap(Marker marker) {
        return mMarkerClickListener != null && mMarkerClickListener.onMarkerClick(marker);
    }
}
