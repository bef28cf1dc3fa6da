// Stand-in for lib_zxing's CodeUtils (a camera QR scanner, not served by any registry): there is no camera here,
// so the torch has nothing to switch and no code is ever decoded (the screens' manual number entry is the way in).
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

public class CodeUtils {
    static final String LAYOUT_ID = "layout_id";

    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap mBitmap, String result);

        void onAnalyzeFailed();
    }

    /** 扫码界面使用的自定义布局 */
    public static void setFragmentArgs(CaptureFragment captureFragment, int layoutId) {
        if (captureFragment == null || layoutId == -1) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(LAYOUT_ID, layoutId);
        captureFragment.setArguments(bundle);
    }

    /** 闪光灯开关: 没有相机 */
    public static void isLightEnable(boolean isEnable) {
    }
}
