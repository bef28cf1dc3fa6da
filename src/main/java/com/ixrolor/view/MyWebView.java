/*
 * Extends WebView so that, on each scroll, a listener learns whether the page reached its bottom,
 * its top, or neither. With no listener set, scrolls go to WebView alone.
 */
package com.ixrolor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 可监听是否滚动到顶部/底部的 WebView
 */
public class MyWebView extends WebView {

    public interface OnScrollChangeListener {
        void onPageEnd(int l, int t, int oldl, int oldt);

        void onPageTop(int l, int t, int oldl, int oldt);

        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private OnScrollChangeListener mListener;

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener == null) {
            return;
        }
        // Content height is scaled by screen density to match the pixel units of t and
        // getHeight(), with one pixel of slack for rounding. Bottom is tested first, so a page
        // shorter than the view reports onPageEnd even at t == 0.
        float contentHeight = getContentHeight() * getResources().getDisplayMetrics().density;
        if (t + getHeight() >= contentHeight - 1) {
            mListener.onPageEnd(l, t, oldl, oldt);
        } else if (t == 0) {
            mListener.onPageTop(l, t, oldl, oldt);
        } else {
            mListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
