/*
 * Fills each home grid cell with the bean's icon, as a drawable resource id, and its name.
 */
package com.ixrolor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrolor.R;
import com.ixrolor.entity.TabHomeFuntionBean;

/**
 * 首页功能宫格
 */
public class TabHomeFuntionAdapter extends RefreshBaseAdapter<TabHomeFuntionBean> {

    public TabHomeFuntionAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Only a missing view is inflated; a recycled cell is reused, but its child views are
        // looked up again on each call because there is no holder.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_tab_home_funtion, parent, false);
        }
        TabHomeFuntionBean bean = mData.get(position);
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(bean.getFuntion_url());
        ((TextView) view.findViewById(R.id.name)).setText(bean.getFuntion_name());
        return view;
    }
}
