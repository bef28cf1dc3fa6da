/*
 * Base for the home tabs: once the host activity is created, each subclass must set up its
 * immersive status bar in initImmersionBar.
 */
package com.ixrolor.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

/**
 * 首页各 Tab 的基类: 视图建好后设置沉浸式状态栏
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initImmersionBar();
    }

    public abstract void initImmersionBar();
}
