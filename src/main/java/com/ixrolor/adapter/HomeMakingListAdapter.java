/*
 * Binds HomeMaking records to rows showing a name, a description, a price and an image. Glide
 * loads the image from a fixed server prefix joined with the item's image path.
 */
package com.ixrolor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrolor.R;
import com.ixrolor.entity.HomeMaking;

public class HomeMakingListAdapter extends RefreshBaseAdapter<HomeMaking> {

    public HomeMakingListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // mData, mInflater and mContext come from RefreshBaseAdapter.
        HomeMaking item = mData.get(position);
        Holder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.index_homemaking_item, parent, false);
            holder = new Holder();
            holder.avatarIv = (ImageView) convertView.findViewById(R.id.avatar);
            holder.titleTv = (TextView) convertView.findViewById(R.id.title);
            holder.contentTv = (TextView) convertView.findViewById(R.id.content);
            holder.timeTv = (TextView) convertView.findViewById(R.id.distance);
            holder.addressTv = (TextView) convertView.findViewById(R.id.address);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.titleTv.setText(item.getHm_name());
        holder.contentTv.setText(item.getHm_descript());
        // The price text goes into the view held as addressTv.
        holder.addressTv.setText(item.getHm_price());
        // Glide loads the image in the background and sets it on the ImageView when it is ready;
        // the item path is appended straight after the fixed prefix.
        Glide.with(mContext).load("http://media-server.example:90/" + item.getHm_img()).into(holder.avatarIv);
        return convertView;
    }

    /**
     * Caches the row's views so they are looked up only when the row is first inflated.
     */
    class Holder {
        ImageView avatarIv;
        TextView titleTv;
        TextView contentTv;
        TextView timeTv;
        TextView addressTv;
    }
}
