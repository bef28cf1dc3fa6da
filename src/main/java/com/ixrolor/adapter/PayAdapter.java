/*
 * Shows the user's current parking records with a pay button, or a parking notice when a record
 * has no plate number. Tapping pay hands the record to the caller's Handler as a message with what
 * set to 0. Records without carparking_no get placeholder text and call showContent, which fetches
 * the notice text from the server into that row. For other records, the amount shown is the total
 * minus what was already paid. The pay button appears only while that difference is positive.
 */
package com.ixrolor.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrolor.R;
import com.ixrolor.entity.Bike.BikeReturnData;
import com.ixrolor.entity.ParkObj;
import com.ixrolor.utils.HttpCallback;
import com.ixrolor.utils.JsonUtil;
import com.ixrolor.utils.Rest;

import org.json.JSONObject;

public class PayAdapter extends RefreshBaseAdapter<ParkObj> {
	
	private Context mContext;
	public Handler mHandler;

	public PayAdapter(Context context, Handler handler) {
		super(context);
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder viewHolder = null;
		final ParkObj item = mData.get(position);
		if (view == null) {
			view = mInflater.inflate(R.layout.item_pay,
					parent, false);
			viewHolder = new Holder();
			viewHolder.mCarNoTv = (TextView) view.findViewById(R.id.carNo);
			viewHolder.mUnPayTv = (TextView) view.findViewById(R.id.un_payed);
			viewHolder.tvContent = (TextView) view.findViewById(R.id.tvContent);
			viewHolder.mStartTimeTv = (TextView) view.findViewById(R.id.startTime);
			viewHolder.mDurationTv = (TextView) view.findViewById(R.id.duration);
			viewHolder.mMoneyTv = (TextView) view.findViewById(R.id.payMoney);
			viewHolder.mPayBtn = (Button) view.findViewById(R.id.pay);
			view.setTag(viewHolder);
		} else {
			viewHolder = (Holder) view.getTag();
		}
		// 每次绑定时重设点击事件，使复用的条目发送当前记录
		viewHolder.mPayBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 0;
				msg.obj = item;
				// mHandler must be non-null when the button is tapped; the receiver finds the
				// ParkObj in msg.obj.
				mHandler.sendMessage(msg);
			}
		});
		
		//当停车记录为空时，显示提示信息
		if(item.getCarparking_no() == null){
			//将有关记录信息的TextView用--占位
			viewHolder.mCarNoTv.setText("--");
			viewHolder.mStartTimeTv.setText("--");
			viewHolder.mDurationTv.setText("--");
			viewHolder.mMoneyTv.setText("--");
			// Cleared because a recycled row may still show a paid or unpaid label from another
			// record.
			viewHolder.mUnPayTv.setText("");
			
			//将支付按钮隐藏
			viewHolder.mPayBtn.setVisibility(View.GONE);
			
			//加载出提示信息
			viewHolder.tvContent.setVisibility(View.VISIBLE);
			// A server request starts each time such a row is bound, and the reply is written into
			// the TextView passed in.
			showContent(viewHolder.tvContent);
			// Returning here skips the amount and payment-state logic below, which reads the
			// record's times and sums.
			return view;
		}else{
			viewHolder.tvContent.setVisibility(View.GONE);
		}
		
		// 将支付按钮隐藏
		viewHolder.mPayBtn.setVisibility(View.GONE);
		
		viewHolder.mCarNoTv.setText(item.getCarparking_no());
		// Replaces every space with a line break, so a date and time string shows the date and the
		// time on separate lines.
		viewHolder.mStartTimeTv.setText(item.getInTime().replace(" ", "\n"));
		viewHolder.mDurationTv.setText(item.getTotalTime());
		
		String payed = String.valueOf(item.getPaySum());
		if(payed == null || payed.isEmpty()){
			//paySum为null，表示从未缴费
			viewHolder.mMoneyTv.setText(String.valueOf(item.getTotalSum()));
		}else{
			// E.g. a total of 10 with 4 paid leaves 6.0, marked 待缴费 with the button shown; with 10
			// paid the result is 0.0, marked 已缴费.
			float notPay = item.getTotalSum() - item.getPaySum();
			viewHolder.mMoneyTv.setText(""+notPay);
			if(notPay > 0){
				//代表尚未缴费完毕
				viewHolder.mUnPayTv.setText("待缴费");
				viewHolder.mPayBtn.setVisibility(View.VISIBLE);
			}else{
				//代表已缴费
				viewHolder.mUnPayTv.setText("已缴费");
				viewHolder.mPayBtn.setVisibility(View.GONE);
			}
		}
		return view;
	}
	
	/**
	 * 获取停车须知信息（当停车卡内容为空时）
	 */
	private void showContent(final TextView tvContent){
		Rest rest = new Rest("m_Park.GetParkNotice.eg", mContext);
		rest.setWrapped(false);
		rest.get(new HttpCallback() {
			
			@Override
			public void onSuccess(JSONObject responseJson, int errCode,
					String errMsg) {
				BikeReturnData fromJson = JsonUtil.jsonStringToObject(responseJson.toString(), BikeReturnData.class);
				// The notice text is taken from the message field of the parsed reply.
				tvContent.setText(fromJson.getMessage());
			}
			
			@Override
			public void onFailure(JSONObject responseJson, int errCode,
					String errMsg) {
				Toast.makeText(mContext, errMsg, Toast.LENGTH_LONG).show();
			}
			
			@Override
			public void onError() {
				Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_LONG).show();
			}
		});
	}

	class Holder {
		TextView mCarNoTv;	//车牌号
		TextView mUnPayTv;	//待缴费还是已缴费
		TextView mStartTimeTv;	//停车时间
		TextView mDurationTv;	//停车时长
		TextView mMoneyTv;	//应缴费用
		TextView tvContent;	//停车须知
		Button mPayBtn;
	}

}
