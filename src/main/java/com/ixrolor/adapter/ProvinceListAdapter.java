/*
 * Lists province names with at most one highlighted row. getView fills in the name and colours the
 * row with the main style and white text when its position equals mSelection. Otherwise the row
 * gets the common background and dark text.
 */
package com.ixrolor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrolor.R;

public class ProvinceListAdapter extends RefreshBaseAdapter<String> {
	
	/**
	 * -1 matches no position, so nothing is highlighted until setSelection is called.
	 */
	public int mSelection = -1;

	public ProvinceListAdapter(Context context) {
		super(context);
	}
	
	public void setSelection(int position){
		// Only the index is stored; the caller must call notifyDataSetChanged for visible rows to
		// change colour.
		mSelection = position;
	}
	
	public int getSelection(){
		return mSelection;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		Holder viewHolder = null;
		String province = mData.get(position);
		if (view == null) {
			view = mInflater.inflate(R.layout.index_province_item, parent, false);
			viewHolder = new Holder();
			viewHolder.titleTv = (TextView) view.findViewById(R.id.name);
			view.setTag(viewHolder);
		} else {
			viewHolder = (Holder) view.getTag();
		}
		viewHolder.titleTv.setText(province);
		
		if(mSelection == position){
			//选中
			viewHolder.titleTv.setBackgroundColor(mContext.getResources().getColor(R.color.main_style));
			viewHolder.titleTv.setTextColor(mContext.getResources().getColor(R.color.white));
		}else{
			//不选中
			viewHolder.titleTv.setBackgroundColor(mContext.getResources().getColor(R.color.common_bg));
			viewHolder.titleTv.setTextColor(mContext.getResources().getColor(R.color.common_dark));
		}

		return view;
	}

	class Holder {
		TextView titleTv;
	}

}
