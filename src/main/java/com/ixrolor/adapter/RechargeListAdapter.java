/*
 * Lists recharge and payment records with a name, a time, a payment method and the real cost.
 * getView maps the numeric pay_type to a method label and prints getCost_real as plain text.
 */
package com.ixrolor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrolor.R;
import com.ixrolor.entity.RechargeRecord;

public class RechargeListAdapter extends RefreshBaseAdapter<RechargeRecord> {

	public RechargeListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder viewHolder = null;
		RechargeRecord record = mData.get(position);
		if (view == null) {
			view = mInflater
					.inflate(R.layout.index_recharge_item, parent, false);
			viewHolder = new Holder();
			viewHolder.titleTv = (TextView) view.findViewById(R.id.title);
			viewHolder.timeTv = (TextView) view.findViewById(R.id.time);
			viewHolder.typeTv = (TextView) view.findViewById(R.id.type);
			viewHolder.moneyTv = (TextView) view.findViewById(R.id.money);
			view.setTag(viewHolder);
		} else {
			viewHolder = (Holder) view.getTag();
		}
		viewHolder.titleTv.setText(record.getCost_name());
		viewHolder.timeTv.setText(record.getCost_time());
		// Codes 0, 1 and 2 map to the balance label and two online payment labels; every other
		// value, including negatives, shows the admin-charge label.
		if(record.getPay_type() == 0){
			viewHolder.typeTv.setText("余额支付");
		}else if(record.getPay_type() == 1){
			viewHolder.typeTv.setText("微信支付");
		}else if(record.getPay_type() == 2){
			viewHolder.typeTv.setText("支付宝支付");
		}else{
			viewHolder.typeTv.setText("管理员收费");
		}
		// Concatenating with an empty string turns the value into a String, so setText always
		// receives text whatever numeric type the getter returns.
		viewHolder.moneyTv.setText(""+record.getCost_real());
		return view;
	}

	class Holder {
		TextView titleTv;
		TextView timeTv;
		TextView typeTv;
		TextView moneyTv;
	}

}
