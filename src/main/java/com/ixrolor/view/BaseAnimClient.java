/*
 * Shared instance that fades views in or out over 300 ms, first jumping alpha to the start value;
 * goneAlpha changes only alpha, so the view keeps its space and still takes touches.
 */
package com.ixrolor.view;

import android.view.View;

/**
 * 渐显/渐隐动画
 */
public class BaseAnimClient {

    private static final long DURATION = 300;
    private static final BaseAnimClient INSTANCE = new BaseAnimClient();

    public static BaseAnimClient get() {
        return INSTANCE;
    }

    public void showAlpha(View view) {
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(DURATION).start();
    }

    public void goneAlpha(View view) {
        view.setAlpha(1f);
        view.animate().alpha(0f).setDuration(DURATION).start();
    }
}
