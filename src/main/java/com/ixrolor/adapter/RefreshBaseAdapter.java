/*
 * Base list adapter that keeps its items in a list which subclasses read in getView; the count,
 * item lookup and ids all come from that list.
 */
package com.ixrolor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类, 数据由 PullToRefreshListView 分页加载后追加到 getDataSet()
 */
public abstract class RefreshBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mData = new ArrayList<T>();

    public RefreshBaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay stable when the data changes.
        return position;
    }

    public List<T> getDataSet() {
        return mData;
    }

    public void setDataSet(List<T> data) {
        // A null argument becomes an empty list so getCount never fails; the list passed in is
        // kept as the same reference.
        mData = data != null ? data : new ArrayList<T>();
    }
}
