package com.ixrolor.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.xutils.x;

/**
 * RecyclerView 的 ViewHolder 基类: 用 xUtils 注入子类中 @ViewInject 标注的控件
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
        x.view().inject(this, itemView);
    }
}
