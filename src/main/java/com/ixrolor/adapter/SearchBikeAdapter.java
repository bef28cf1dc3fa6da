/*
 * Lists bike search results, using each result's key as the name and its city plus district as the
 * address. The latitude and longitude passed to the constructor are used in getView to measure the
 * straight-line distance to each result's point with the map SDK. The distance view itself is
 * hidden.
 */
package com.ixrolor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.ixrolor.R;
import com.ixrolor.entity.Bike.BikeHaveNear;
import com.ixrolor.utils.Utils;

public class SearchBikeAdapter extends RefreshBaseAdapter<BikeHaveNear> {

	//当前位置经纬度
	private Double currentLatitude;
	private Double currentLongitude;
	
	public SearchBikeAdapter(Context context, Double currentLatitude, Double currentLongitude) {
		super(context);
		this.currentLatitude = currentLatitude;
		this.currentLongitude = currentLongitude;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder viewHolder = null;
		BikeHaveNear carSite = mData.get(position);
		if (view == null) {
			view = mInflater.inflate(R.layout.index_near_bikesite_item, parent,
					false);
			viewHolder = new Holder();
			viewHolder.nameTv = (TextView) view.findViewById(R.id.name);
			viewHolder.addrTv = (TextView) view.findViewById(R.id.address);
			viewHolder.distTv = (TextView) view.findViewById(R.id.distance);
			view.setTag(viewHolder);
		} else {
			viewHolder = (Holder) view.getTag();
		}
		
		// Both Double coordinates are unboxed here, so neither may be null when a row is drawn.
		LatLng origLatLng = new LatLng(currentLatitude, currentLongitude);
		LatLng destLatLng = carSite.getPt();
		double distance = DistanceUtil.getDistance(origLatLng, destLatLng);
		// intValue truncates toward zero, e.g. 152.8 becomes 152.
		int station2UserDist = new Double(distance).intValue();
		Utils.distanceFormatter(station2UserDist);
		viewHolder.nameTv.setText(carSite.getKey());
		viewHolder.addrTv.setText(carSite.getCity()+carSite.getDistrict());
		// The distance view is hidden on every bind, so recycled rows never show it either.
		viewHolder.distTv.setVisibility(View.GONE);
		return view;
	}

	class Holder {
		TextView nameTv;
		TextView addrTv;
		TextView distTv;
	}

}
