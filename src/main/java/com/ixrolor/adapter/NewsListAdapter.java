/*
 * Renders news items as list rows with a title, a time, a detail label and an optional thumbnail.
 * getView reuses the tagged Holder when a recycled view is passed in and fills the texts from the
 * News at the position. It loads the thumbnail with Glide from a fixed file path joined with the
 * image name.
 */
package com.ixrolor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrolor.R;
import com.ixrolor.entity.News;

public class NewsListAdapter extends RefreshBaseAdapter<News> {

	public NewsListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder viewHolder = null;
		News news = mData.get(position);
		if (view == null) {
			view = mInflater.inflate(R.layout.index_news_item, parent, false);
			viewHolder = new Holder();
			viewHolder.titleTv = (TextView) view.findViewById(R.id.title);
			viewHolder.timeTv = (TextView) view.findViewById(R.id.time);
			viewHolder.viewTv = (TextView) view.findViewById(R.id.viewDetail);
			viewHolder.thumbView = (ImageView) view.findViewById(R.id.thumb);
			view.setTag(viewHolder);
		} else {
			viewHolder = (Holder) view.getTag();
		}
		viewHolder.titleTv.setText(news.getNews_title());
		viewHolder.timeTv.setText(news.getNews_time());
		viewHolder.viewTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// The image view is made visible again before loading because a recycled row may have been
		// hidden for an item without an image; a null or empty name hides it with GONE so the row
		// collapses.
		if(news.getNews_img()!=null && !news.getNews_img().isEmpty()){
			viewHolder.thumbView.setVisibility(View.VISIBLE);
			Glide.with(mContext).load("http://files.example:90/file/" + "CarPark_news/" + news.getNews_img()).into(viewHolder.thumbView);
		}else{
			viewHolder.thumbView.setVisibility(View.GONE);
		}
		return view;
	}

	class Holder {
		TextView titleTv;
		TextView timeTv;
		TextView viewTv;
		ImageView thumbView;
	}

}
