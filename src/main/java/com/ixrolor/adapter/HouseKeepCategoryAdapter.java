/*
 * Binds Category records to grid or list cells showing a category name and an image that Glide
 * loads from a fixed server prefix plus the item's image path.
 */
package com.ixrolor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrolor.R;
import com.ixrolor.entity.Category;

public class HouseKeepCategoryAdapter extends RefreshBaseAdapter<Category> {

    public HouseKeepCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // mData, mInflater and mContext come from RefreshBaseAdapter.
        Category item = mData.get(position);
        Holder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.index_category_item, parent, false);
            holder = new Holder();
            holder.nameTv = (TextView) convertView.findViewById(R.id.text);
            holder.imageIv = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.nameTv.setText(item.getCategory_name());
        // The image path is appended directly to the prefix, and the load finishes in the
        // background.
        Glide.with(mContext).load("http://media-server.example:90/"+item.getCategory_img()).into(holder.imageIv);
        return convertView;
    }

    /**
     * Holds the name and image views so that a recycled cell skips findViewById.
     */
    class Holder {
        TextView nameTv;
        ImageView imageIv;
    }
}
