/*
 * Builds each row of a product list: getView reuses a recycled row when one is passed in,
 * otherwise inflates the item layout and caches its child views in a Holder set as the row's tag,
 * then fills in title, yen-prefixed price, view count and a Glide-loaded image. Rows read from
 * mData and inflate with mInflater, both inherited from the superclass.
 */
package com.ixrolor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.ixrolor.R;
import com.ixrolor.entity.SecurityProduct;

/**
 * 安全防盗商品
 */
public class SecurityProductListAdapter extends RefreshBaseAdapter<SecurityProduct> {

    public SecurityProductListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final SecurityProduct data = mData.get(position);
        Holder holder;

        // convertView空时创建View
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.index_security_product_item, parent, false);
            holder = new Holder();
            holder.titleTv = (TextView) convertView.findViewById(R.id.title);
            holder.viewTv = (TextView) convertView.findViewById(R.id.view);
            holder.priveTv = (TextView) convertView.findViewById(R.id.price);

            holder.imgView = (ImageView) convertView.findViewById(R.id.img);

            convertView.setTag(holder);
        } else {
            // Assumes every recycled row was built by the branch above, so its tag is a Holder.
            holder = (Holder) convertView.getTag();
        }

        holder.titleTv.setText(data.getProduct_name());
        holder.priveTv.setText("￥" + data.getProduct_price());
        // The image address is a fixed base plus the product's relative image path.
        Glide.with(mContext).load("http://app.example:90/" + data.getProduct_img()).into(holder.imgView);
        // A view count of 12 shows as "12次".
        holder.viewTv.setText(data.getProduct_view() + "次");

        return convertView;
    }

    class Holder {
        TextView titleTv;
        TextView statusIv;
        TextView viewTv;
        TextView priveTv;

        ImageView imgView;
    }
}
