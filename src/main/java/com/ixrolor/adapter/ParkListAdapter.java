/*
 * Lists the user's bound parking cards and lets each one be deleted on the server. getView shows
 * the card number from the ParkList at the position and wires the row's delete label to
 * deleteData. deleteData sends the card number to the server and, only on a success reply, removes
 * that entry from the shared list and refreshes the adapter. Failure replies and network errors
 * are shown as toasts.
 */
package com.ixrolor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrolor.R;
import com.ixrolor.entity.CardBuy;
import com.ixrolor.entity.ParkList;
import com.ixrolor.utils.HttpCallback;
import com.ixrolor.utils.JsonUtil;
import com.ixrolor.utils.Rest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ParkListAdapter extends BaseAdapter {

	public List<ParkList> list = new ArrayList<ParkList>();
	public Context mContext;
	public LayoutInflater inflater;

	/*************************** 构造器 **********************************/

	public ParkListAdapter(Context context, List<ParkList> list) {
		this.mContext = context;
		// The list passed in replaces the default empty list and is held by reference, so a
		// successful delete also removes the entry from the caller's list.
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	/*************************** 重写父类方法 **********************************/

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 声明控件
		ViewHolder holder;
		// 当未加载出来时加载布局以及控件
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_park_list, null);
			holder.tvDelete = (TextView) convertView
					.findViewById(R.id.tv_delete);
			holder.tvCardNumber = (TextView) convertView
					.findViewById(R.id.tv_card_number);
			convertView.setTag(holder);
		} else {
			// 如果肯能已经加载出来，就直接还原这些控件
			holder = (ViewHolder) convertView.getTag();
		}
		// 设置停车卡编号
		holder.tvCardNumber.setText(list.get(position).getCar_no());
		// 为删除按钮添加点击事件，点击的时候删除固定的一行
		holder.tvDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteData(position);
			}
		});
		return convertView;
	}

	/*************************** 自定义方法 **********************************/

	// 服务器删除当前条目
	private void deleteData(final int position) {
		// The item is captured before the request so the later removal targets this object, not
		// whatever sits at that index once the list has changed.
		final ParkList item = list.get(position);
		Rest rest = new Rest("m_User.DelCarNo.eg", mContext);
		rest.addParam("carno", item.getCar_no());
		rest.setWrapped(false);
		rest.get(new HttpCallback() {

				@Override
				public void onSuccess(JSONObject responseJson, int errCode,
						String errMsg) {
					// 解析返回的JSONObject元素，判断是否成功
					CardBuy parseJson = JsonUtil.jsonStringToObject(
							responseJson.toString(), CardBuy.class);
					// A reply that parses but does not report success leaves the list unchanged
					// and shows nothing.
					if (parseJson.isSuccess()) {
						Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
						// list.remove(Object) removes the first element equal to item, and
						// notifyDataSetChanged then redraws the rows from the shortened list.
						list.remove(item);
						ParkListAdapter.this.notifyDataSetChanged();
					}
				}

				@Override
				public void onFailure(JSONObject responseJson, int errCode,
						String errMsg) {
					// 解析返回的JSONObject元素，获取错误信息
					CardBuy fromJson = JsonUtil.jsonStringToObject(
							responseJson.toString(), CardBuy.class);
					// The toast text comes from the message field of the parsed failure body.
					Toast.makeText(mContext, fromJson.getMessage(), Toast.LENGTH_SHORT)
							.show();
				}

				@Override
				public void onError() {
					Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();

				}
		});
	}

	/*************************** 效率控件 **********************************/
	public class ViewHolder {
		public TextView tvDelete;
		public TextView tvCardNumber;
	}

}
