/*
 * Lists past parking records, showing the entry time, park name, a formatted duration and the
 * total cost. getView turns getParkingTime, a count of minutes, into days, hours and minutes,
 * dropping a trailing zero part.
 */
package com.ixrolor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrolor.R;
import com.ixrolor.entity.ParkRecord;

public class ParkRecordListAdapter extends RefreshBaseAdapter<ParkRecord> {

	public ParkRecordListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder viewHolder = null;
		ParkRecord record = mData.get(position);
		if (view == null) {
			view = mInflater
					.inflate(R.layout.index_park_record_item, parent, false);
			viewHolder = new Holder();
			viewHolder.dateTv = (TextView) view.findViewById(R.id.date);
			viewHolder.addressTv = (TextView) view.findViewById(R.id.address);
			viewHolder.durationTv = (TextView) view.findViewById(R.id.duration);
			viewHolder.moneyTv = (TextView) view.findViewById(R.id.money);
			view.setTag(viewHolder);
		} else {
			viewHolder = (Holder) view.getTag();
		}
		viewHolder.dateTv.setText(record.getInTime());
		viewHolder.addressTv.setText(record.getPark_name());
		int parkingTime = record.getParkingTime();
		// Under 60 minutes only minutes are shown, e.g. 45 gives 45分钟.
		if(parkingTime < 60){
			viewHolder.durationTv.setText("停车时间：" + parkingTime+"分钟");
		}else if(parkingTime < 60*24){
			int hour = parkingTime/60;
			int minute = parkingTime%60;
			if(minute == 0){
				viewHolder.durationTv.setText("停车时间：" + hour+"小时");
			}else{
				viewHolder.durationTv.setText("停车时间：" + hour+"小时"+minute+"分钟");
			}
		}else{
			// From one day up, 1440 gives 1天 and 1500 gives 1天1小时, since 60 minutes remain as one
			// hour and zero minutes; 1445 gives 1天0小时5分, because the zero hour is kept whenever
			// minutes are non-zero.
			int day = parkingTime/(60*24);
			int leaveMinute = parkingTime%(60*24);
			int hour = leaveMinute/60;
			int minute = leaveMinute%60;
			if(hour==0 && minute==0){
				viewHolder.durationTv.setText("停车时间：" + day+"天");
			}else if(minute == 0){
				viewHolder.durationTv.setText("停车时间：" + day+"天"+hour+"小时");
			}else{
				viewHolder.durationTv.setText("停车时间：" + day+"天"+hour+"小时"+minute+"分");
			}
		}
		viewHolder.moneyTv.setText("花费：" + record.getTotalSum()+"元");
		return view;
	}

	class Holder {
		TextView dateTv;
		TextView addressTv;
		TextView durationTv;
		TextView moneyTv;
	}

}
