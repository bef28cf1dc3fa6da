/*
 * Shows nearby car sites in a list, one row per CarSite with its park name, address and distance
 * text. getView inflates the row layout only when no recycled view is given and keeps the three
 * TextViews in a Holder stored as the view's tag. Later calls only copy the fields of the record
 * at the position into those views.
 */
package com.ixrolor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrolor.R;
import com.ixrolor.entity.CarSite;

public class NearCarSiteListAdapter extends RefreshBaseAdapter<CarSite> {

	public NearCarSiteListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder viewHolder = null;
		CarSite carSite = mData.get(position);
		if (view == null) {
			view = mInflater.inflate(R.layout.index_near_carsite_item, parent,
					false);
			viewHolder = new Holder();
			viewHolder.nameTv = (TextView) view.findViewById(R.id.name);
			viewHolder.addrTv = (TextView) view.findViewById(R.id.address);
			viewHolder.distTv = (TextView) view.findViewById(R.id.distance);
			view.setTag(viewHolder);
		} else {
			viewHolder = (Holder) view.getTag();
		}
		viewHolder.nameTv.setText(carSite.getPark_name());
		viewHolder.addrTv.setText(carSite.getPark_add());
		viewHolder.distTv.setText(carSite.getDistance());
		return view;
	}

	class Holder {
		TextView nameTv;
		TextView addrTv;
		TextView distTv;
	}

}
