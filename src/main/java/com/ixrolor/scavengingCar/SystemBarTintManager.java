/*
 * Colours the area behind a translucent status bar or navigation bar. It adds a plain view to the
 * window's DecorView, sized to the system bar height and pinned to the top or bottom. Each enable
 * call creates its view at most once and afterwards only toggles its visibility. setTintColor
 * paints whichever views exist, so it only has an effect after a bar has been enabled.
 */
package com.ixrolor.scavengingCar;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 透明状态栏/导航栏下的着色: 在窗口的 DecorView 中放一块与状态栏 (导航栏) 同高的色块
 */
public class SystemBarTintManager {
    private final Activity mActivity;
    private View mStatusBarTintView;
    private View mNavBarTintView;

    public SystemBarTintManager(Activity activity) {
        mActivity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        mStatusBarTintView = setTintView(mStatusBarTintView, enabled, "status_bar_height", Gravity.TOP);
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        mNavBarTintView = setTintView(mNavBarTintView, enabled, "navigation_bar_height", Gravity.BOTTOM);
    }

    public void setTintColor(int color) {
        if (mStatusBarTintView != null) {
            mStatusBarTintView.setBackgroundColor(color);
        }
        if (mNavBarTintView != null) {
            mNavBarTintView.setBackgroundColor(color);
        }
    }

    private View setTintView(View view, boolean enabled, String heightName, int gravity) {
        // A view is created only on the first enable; disabling before that leaves the field null,
        // and later calls reuse the same view instead of adding another.
        if (view == null && enabled) {
            view = new View(mActivity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, systemDimen(heightName));
            params.gravity = gravity;
            ((ViewGroup) mActivity.getWindow().getDecorView()).addView(view, params);
        }
        if (view != null) {
            view.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
        return view;
    }

    private int systemDimen(String name) {
        int id = mActivity.getResources().getIdentifier(name, "dimen", "android");
        // If the system has no such dimension, getIdentifier returns 0 and the tint view gets zero
        // height rather than causing an exception.
        return id > 0 ? mActivity.getResources().getDimensionPixelSize(id) : 0;
    }
}
