/*
 * Binds nearby station entries of type BikeHaveNear to rows of the near-site layout, looking up
 * the name, address and distance views once per inflated row and keeping them in a Holder in the
 * view tag. Binding sets only the device name text from each item.
 */
package ixrolor.com.ixrolor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ixrolor.com.ixrolor.R;
import ixrolor.com.ixrolor.entity.Bike.BikeHaveNear;

/**
 * Name:附近站点列表Adapter
 */
public class SearchBikeAdapter extends RefreshBaseAdapter<BikeHaveNear> {

    public SearchBikeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Items come from the inherited mData by position, as in the other RefreshBaseAdapter
        // subclasses here.
        final BikeHaveNear item = mData.get(position);
        Holder holder;

        // convertView空时创建View
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.index_near_bikesite_item, parent, false);
            holder = new Holder();
            holder.nameTv = (TextView) convertView.findViewById(R.id.name);
            holder.addrTv = (TextView) convertView.findViewById(R.id.address);
            holder.distTv = (TextView) convertView.findViewById(R.id.distance);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.nameTv.setText(item.getDeviceName());

        return convertView;
    }

    class Holder {
        TextView nameTv;
        TextView addrTv;
        TextView distTv;
    }
}
