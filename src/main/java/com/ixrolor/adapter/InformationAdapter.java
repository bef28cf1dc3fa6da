/*
 * Binds each notice's title, content and time into a list row, reusing rows through a holder
 * stored in the view's tag.
 */
package com.ixrolor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrolor.R;
import com.ixrolor.entity.Notice;

/**
 * 消息列表
 */
public class InformationAdapter extends RefreshBaseAdapter<Notice> {

	public InformationAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder viewHolder;
		Notice notice = mData.get(position);
		// A new row is inflated and its three text views are looked up once; a recycled row reuses
		// the holder from its tag and skips findViewById.
		if (view == null) {
			view = mInflater.inflate(R.layout.item_information, parent, false);
			viewHolder = new Holder();
			viewHolder.titleTv = (TextView) view.findViewById(R.id.title);
			viewHolder.contentTv = (TextView) view.findViewById(R.id.content);
			viewHolder.timeTv = (TextView) view.findViewById(R.id.time);
			view.setTag(viewHolder);
		} else {
			viewHolder = (Holder) view.getTag();
		}
		viewHolder.titleTv.setText(notice.getNotice_title());
		viewHolder.contentTv.setText(notice.getNotice_content());
		viewHolder.timeTv.setText(notice.getNotice_time());
		return view;
	}

	/**
	 * Caches a row's three text views and is stored as the row's tag.
	 */
	class Holder {
		TextView titleTv;
		TextView contentTv;
		TextView timeTv;
	}

}
