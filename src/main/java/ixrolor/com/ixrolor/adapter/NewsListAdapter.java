/*
 * Binds News items to rows showing title, time, a detail link and an optional thumbnail, reusing
 * the Holder kept in each recycled row's tag. The thumbnail is loaded by Glide from a fixed server
 * path joined with the item's image name.
 */
package ixrolor.com.ixrolor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import ixrolor.com.ixrolor.R;
import ixrolor.com.ixrolor.entity.News;

/**
 * Name: 新闻列表Adapter
 */
public class NewsListAdapter extends RefreshBaseAdapter<News> {

    public NewsListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final News item = mData.get(position);
        Holder holder;

        // convertView空时创建View
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.index_news_item, parent, false);
            holder = new Holder();
            holder.titleTv = (TextView) convertView.findViewById(R.id.title);
            holder.timeTv = (TextView) convertView.findViewById(R.id.time);
            holder.viewTv = (TextView) convertView.findViewById(R.id.viewDetail);

            holder.thumbView = (ImageView) convertView.findViewById(R.id.thumb);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.titleTv.setText(item.getNews_title());
        holder.timeTv.setText(item.getNews_time());
        holder.viewTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Visibility is set in both branches because a recycled row may still be hidden or shown
        // from the item it held before; a null or empty image name hides the thumbnail and makes
        // no request.
        if (item.getNews_img() == null || item.getNews_img().isEmpty()) {
            holder.thumbView.setVisibility(View.GONE);
        } else {
            holder.thumbView.setVisibility(View.VISIBLE);
            // Glide.with(mContext) ties the load to that context's lifecycle, and into() replaces
            // any earlier load still pending on this recycled ImageView.
            Glide.with(mContext).load("http://app.example:90/file/CarPark_news/" + item.getNews_img()).into(holder.thumbView);
        }

        return convertView;
    }

    class Holder {
        TextView titleTv;
        TextView timeTv;
        TextView viewTv;

        ImageView thumbView;
    }
}
