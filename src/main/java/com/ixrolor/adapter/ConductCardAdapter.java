/*
 * Binds Conduct records to rows showing a card title, description and monthly price, each with a
 * buy button. The button opens BuyCardNumberActivity and passes the record's id.
 */
package com.ixrolor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrolor.R;
import com.ixrolor.activitys.mine.BuyCardNumberActivity;
import com.ixrolor.entity.Conduct;
import com.ixrolor.utils.IntentUtil;

/**
 * 优惠车卡list
 */

public class ConductCardAdapter extends RefreshBaseAdapter<Conduct> {

    public ConductCardAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Declared final so the buy button's listener can capture it; the listener is set again on
        // every bind, so a recycled row opens the current item.
        final Conduct item = mData.get(position);
        Holder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.conduct_item, parent, false);
            holder = new Holder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvDescript = (TextView) convertView.findViewById(R.id.tv_descript);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.btnBuy = (Button) convertView.findViewById(R.id.btn_buy);
            holder.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.tvTitle.setText(item.getCard_title());
        holder.tvDescript.setText(item.getCard_descript());
        // The price is wrapped with a currency sign and a per-month suffix, so a price of 30 shows
        // as "¥30/月".
        holder.tvPrice.setText("¥" + item.getCard_price() +"/月");


        holder.btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext here is the context held by RefreshBaseAdapter.
                new IntentUtil().setClass(mContext,BuyCardNumberActivity.class)
                        .put("id",item.getId())
                        .start();

            }
        });
        return convertView;
    }

    /**
     * Caches the row's views so they are looked up only when the row is first inflated.
     */
    class Holder {
        TextView tvTitle;
        TextView tvDescript;
        ImageView ivPhoto;
        Button btnBuy;
        TextView tvPrice;
    }
}
