/*
 * Lists public bicycle ride records with the charge, the return time, and a line combining the
 * bike number and the ride time. getView reads the BikeListData at each position and writes these
 * three texts into a Holder kept as the recycled view's tag.
 */
package com.ixrolor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrolor.R;
import com.ixrolor.entity.Bike.BikeListData;

/**
 * 公共自行车骑行记录
 */
public class RouteListAdapter extends RefreshBaseAdapter<BikeListData> {

	public RouteListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder viewHolder = null;
		BikeListData record = mData.get(position);
		if (view == null) {
			view = mInflater.inflate(R.layout.item_route_list, parent, false);
			viewHolder = new Holder();
			viewHolder.tvMoney = (TextView) view.findViewById(R.id.tv_money);
			viewHolder.tvTime = (TextView) view.findViewById(R.id.tv_time);
			viewHolder.tvContent = (TextView) view
					.findViewById(R.id.tv_content);
			view.setTag(viewHolder);
		} else {
			viewHolder = (Holder) view.getTag();
		}
		// The stored amount is divided by 100 before the 元 suffix is appended.
		viewHolder.tvMoney.setText(record.getMoney() / 100 + "元");
		viewHolder.tvTime.setText(record.getRestoreTime());
		viewHolder.tvContent.setText("车辆编号:" + record.getBikeid() + " | 骑行时间:"
				+ record.getTotaltime());
		return view;
	}

	class Holder {
		TextView tvMoney;
		TextView tvTime;
		TextView tvContent;
	}

}
