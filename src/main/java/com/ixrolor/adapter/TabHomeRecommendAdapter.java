/*
 * Uses NewsListAdapter's row binding unchanged for the home recommendation list.
 */
package com.ixrolor.adapter;

import android.content.Context;

/**
 * 首页推荐新闻列表, 与新闻列表相同
 */
public class TabHomeRecommendAdapter extends NewsListAdapter {

    public TabHomeRecommendAdapter(Context context) {
        super(context);
    }
}
