// Stand-in for the Baidu map SDK's Overlay: something put on the map, with the extra info its owner attaches.
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Overlay {
    private Bundle mExtraInfo;

    public void setExtraInfo(Bundle extraInfo) {
        mExtraInfo = extraInfo;
    }

    public Bundle getExtraInfo() {
        return mExtraInfo;
    }
}
