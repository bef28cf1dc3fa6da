/*
 * Fills each my-service grid cell with the bean's icon resource, name and subtitle; the service
 * type is not read here.
 */
package com.ixrolor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrolor.R;
import com.ixrolor.entity.TabHomeMyServiceBean;

/**
 * 首页我的服务宫格
 */
public class TabHomeMyServiceAdapter extends RefreshBaseAdapter<TabHomeMyServiceBean> {

    public TabHomeMyServiceAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A cell is inflated only when none is recycled, and its three child views are found again
        // on every bind.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_tab_home_my_service, parent, false);
        }
        TabHomeMyServiceBean bean = mData.get(position);
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(bean.getService_url());
        ((TextView) view.findViewById(R.id.name)).setText(bean.getService_name());
        ((TextView) view.findViewById(R.id.subtitle)).setText(bean.getService_subtitle());
        return view;
    }
}
