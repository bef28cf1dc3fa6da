/*
 * Pages through a fixed list of prebuilt views, adding each view to the container when the pager
 * asks for it and removing it on destroy; titles for the tab labels come from a parallel list.
 */
package com.ixrolor.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 每页一个 View 的 ViewPager 适配器, 带页标题 (TabLayout 用)
 */
public class BaseViewPagerAdapter extends PagerAdapter {

    private final List<View> mViews;
    /**
     * Must be at least as long as the view list, because getPageTitle indexes it with the same
     * position.
     */
    private final List<String> mTitles;

    public BaseViewPagerAdapter(List<View> views, List<String> titles) {
        mViews = views;
        mTitles = titles;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
