/*
 * Binds RechargeRecord items to rows showing the charge name, time, payment method and real
 * amount, using the data and inflater inherited from RefreshBaseAdapter.
 */
package ixrolor.com.ixrolor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ixrolor.com.ixrolor.R;
import ixrolor.com.ixrolor.entity.RechargeRecord;

/**
 * 交易记录
 */
public class RechargeListAdapter extends RefreshBaseAdapter<RechargeRecord> {

    public RechargeListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final RechargeRecord item = mData.get(position);
        Holder holder;

        // convertView空时创建View
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.index_recharge_item, parent, false);
            holder = new Holder();
            holder.titleTv = (TextView) convertView.findViewById(R.id.title);
            holder.timeTv = (TextView) convertView.findViewById(R.id.time);
            holder.typeTv = (TextView) convertView.findViewById(R.id.type);
            holder.moneyTv = (TextView) convertView.findViewById(R.id.money);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.titleTv.setText(item.getCost_name());
        holder.timeTv.setText(item.getCost_time());
        // Pay type 0 shows balance payment, 1 WeChat Pay and 2 Alipay; every other value, negative
        // ones included, falls through to the administrator charge label.
        if(item.getPay_type() ==0){
            holder.typeTv.setText("余额支付");
        }else if(item.getPay_type() ==1){
            holder.typeTv.setText("微信支付");
        }else if (item.getPay_type() ==2){
            holder.typeTv.setText("支付宝支付");
        } else{
            holder.typeTv.setText("管理员收费");
        }

        // String concatenation turns the amount into text for setText whatever its type; a bare
        // int passed to setText would be looked up as a resource id instead.
        holder.moneyTv.setText(item.getCost_real()+"");

        return convertView;
    }

    class Holder {
        TextView titleTv;
        TextView typeTv;
        TextView timeTv;
        TextView moneyTv;
    }
}
