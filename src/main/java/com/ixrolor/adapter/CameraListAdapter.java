/*
 * Shows camera devices as list rows, each giving the device name, address and device number after
 * a Chinese label. getView reuses rows through the Holder tag, so the child views are looked up
 * only when a new row is inflated.
 */
package com.ixrolor.adapter;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrolor.R;
import com.ixrolor.entity.CamerList;

public class CameraListAdapter extends RefreshBaseAdapter<CamerList> {

    private Context context;
    private Application application;

    public CameraListAdapter(Context mContext, Application application) {
        super(mContext);
        this.context = mContext;
        this.application = application;
    }

    @Override
    public View getView(int i, View rowView, ViewGroup viewGroup) {
        final CamerList item = mData.get(i);
        Holder holder;
        // A new row is inflated only when no recycled row is offered. Otherwise the cached Holder
        // is taken from the row's tag.
        if (rowView == null) {
            rowView = mInflater.inflate(R.layout.index_camera_item, viewGroup, false);
            holder = new Holder();
            holder.tvName = rowView.findViewById(R.id.name);
            holder.tvAddress = rowView.findViewById(R.id.address);
            holder.tvNumber = rowView.findViewById(R.id.number);
            rowView.setTag(holder);
        } else {
            holder = (Holder) rowView.getTag();
        }

        // Each value is joined to its label by string concatenation, so a null field shows as
        // "null" and does not throw.
        holder.tvName.setText("设备名字:"+item.getCamera_name());
        holder.tvAddress.setText("地址:"+item.getCamera_add());
        holder.tvNumber.setText("设备编号:"+item.getCamera_no());

        return rowView;
    }

    /**
     * Holds the three text views of one row so that refilling a recycled row skips findViewById.
     */
    class Holder {
        TextView tvName;
        TextView tvAddress;
        TextView tvNumber;
    }

}
