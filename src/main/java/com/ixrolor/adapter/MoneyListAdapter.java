/*
 * Lists money amounts as selectable tiles, with one position highlighted at a time. getView reuses
 * or inflates a row and colours it green with white text when its position equals selection, or
 * white with dark text otherwise. A tap stores the new position and redraws every row.
 */
package com.ixrolor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrolor.R;

public class MoneyListAdapter extends RefreshBaseAdapter<String> {

	/**
	 * Index of the highlighted tile; it starts on the first amount and is public so callers can
	 * read the choice.
	 */
	public int selection = 0;
	
	public MoneyListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		Holder viewHolder = null;
		String money = mData.get(position);
		if (view == null) {
			view = mInflater.inflate(R.layout.index_money_item, parent, false);
			viewHolder = new Holder();
			viewHolder.outView = view.findViewById(R.id.out);
			viewHolder.moneyTv = (TextView) view.findViewById(R.id.money);
			view.setTag(viewHolder);
		} else {
			viewHolder = (Holder) view.getTag();
		}
		
		if(position == selection){
			viewHolder.outView.setBackgroundResource(R.drawable.money_bg_green);
			viewHolder.moneyTv.setTextColor(mContext.getResources().getColor(R.color.white));
		}else{
			viewHolder.outView.setBackgroundResource(R.drawable.money_bg_white);
			viewHolder.moneyTv.setTextColor(mContext.getResources().getColor(R.color.common_black_light));
		}
		viewHolder.moneyTv.setText("￥" + money);
		
		viewHolder.outView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// notifyDataSetChanged redraws all visible rows so the old tile loses its
				// highlight, e.g. tapping position 2 moves the green background from 0 to 2.
				selection = position;
				notifyDataSetChanged();
			}
		});

		return view;
	}

	class Holder {
		View outView;
		TextView moneyTv;
	}

}
