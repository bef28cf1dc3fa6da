/*
 * Renders appointment orders as list rows, each with a title, order time and amount, a status
 * label and at most one action button. getView reuses rows through the Holder tag and fills the
 * common text. It then switches on the order status to a helper that sets the label and decides
 * whether the action button appears. The action can be signing a contract, paying or commenting.
 * These helpers open other screens through IntentUtil, always passing the order id, and for
 * payment also the price, category and order type.
 */
package com.ixrolor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrolor.R;
import com.ixrolor.activitys.housekeeping.CommentActivity;
import com.ixrolor.activitys.housekeeping.PayActivity;
import com.ixrolor.activitys.housekeeping.WritePaperActivity;
import com.ixrolor.entity.Appointment;
import com.ixrolor.utils.IntentUtil;

public class AppointListAdapter extends RefreshBaseAdapter<Appointment> {

    public AppointListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int i, View rowView, ViewGroup viewGroup) {
        // mData and mInflater are inherited from RefreshBaseAdapter and are not declared in this
        // class.
        final Appointment item = mData.get(i);
        Holder holder;
        // Inflates only when the list offers no recycled row. A recycled row carries its Holder in
        // its tag, so the findViewById lookups run once per row view.
        if (rowView == null) {
            rowView = mInflater.inflate(R.layout.index_appoint_item, viewGroup, false);
            holder = new Holder();
            holder.statusTv = rowView.findViewById(R.id.status);
            holder.titleTv = rowView.findViewById(R.id.title);
            holder.contentTv = rowView.findViewById(R.id.content);
            holder.priveTv = rowView.findViewById(R.id.price);
            holder.actionTv = rowView.findViewById(R.id.action);
            rowView.setTag(holder);
        } else {
            holder = (Holder) rowView.getTag();
        }
        final int order_type = item.getOrder_type();
        // Order type 1 takes its title from getHm_name, and every other type uses the product
        // name.
        if (order_type == 1)
        {
            holder.titleTv.setText(item.getHm_name());
        }
        else
        {
            holder.titleTv.setText(item.getProduct_name());
        }
        holder.contentTv.setText(item.getHm_content());
        // The content text is filled in but the view is always hidden, so the row shows only the
        // title, price line, status and action.
        holder.contentTv.setVisibility(View.GONE);
        // An empty price string shows the amount as still to be decided. Otherwise the price is
        // shown after a yuan sign, for example "￥120" when the price is "120".
        if (item.getHm_price().isEmpty()) {
            holder.priveTv.setText("下单时间：" + item.getOrder_time() + "\n订单金额：费用待定" );
        } else {
            holder.priveTv.setText("下单时间：" + item.getOrder_time() + "\n订单金额：￥" + item.getHm_price() );
        }
        /*
            订单状态：0：预约中、1：试用中、2：用工中、3：合同中、4：支付完成、7：已取消、8：已完成、9：已中断
         */

        switch (item.getOrder_status()) {
            // The branches set the label and the action's visibility again because a recycled row
            // keeps whatever state the previous order left on it.
            case Appointment.STATUS_APPOINTING:
                inAppointIng(holder);
                break;
            case Appointment.STATUS_TRIAL:
                inTrial(holder);
                break;
            case Appointment.STATUS_DOING:
                atWork(holder, item);
                break;
            case Appointment.STATUS_PAPER:
                inPaper(holder, item);
                break;
            case Appointment.STATUS_PAYED:
                inPayed(holder, item);
                break;
            case Appointment.STATUS_CANCEL:
                canceled(holder);
                break;
            case Appointment.STATUS_DONE:
                done(holder);
                break;
            case Appointment.STATUS_STOP:
                stoped(holder, item);
                break;
            default:
                // Statuses outside the known set clear the label and hide the action, so no stale
                // button from a recycled row remains.
                holder.statusTv.setText("");
                holder.actionTv.setVisibility(View.GONE);
                break;
        }
        return rowView;
    }

    protected void canceled(Holder holder) {
        holder.statusTv.setText("已取消");
        holder.actionTv.setVisibility(View.GONE);
    }

    protected void stoped(Holder holder, final Appointment data) {
        holder.statusTv.setText("已中断");
        String price = data.getHm_price();
        // Payment is offered for an interrupted order only when the price is positive. For
        // example, "120.5" shows the pay button, while "0" or an empty string hides it. The empty
        // check runs first, so parseFloat never receives an empty string.
        if (!price.isEmpty() && Float.parseFloat(price) > 0) {
            holder.actionTv.setVisibility(View.VISIBLE);
            holder.actionTv.setText("立即支付");
            holder.actionTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pay(data);
                }
            });
        } else {
            holder.actionTv.setVisibility(View.GONE);
        }
    }

    protected void done(Holder holder) {
        holder.statusTv.setText("已完成");
        holder.actionTv.setVisibility(View.GONE);
    }

    protected void inAppointIng(Holder holder) {
        holder.statusTv.setText("预约中");
        holder.actionTv.setVisibility(View.GONE);
    }

    protected void inTrial(Holder holder) {
        holder.statusTv.setText("试用中");
        holder.actionTv.setVisibility(View.GONE);
    }

    protected void atWork(Holder holder, final Appointment data) {
        holder.statusTv.setText("用工中");
        // The action is shown before must_sign is checked, so the branches below only choose its
        // text and click target.
        holder.actionTv.setVisibility(View.VISIBLE);
        String must_sign = data.getMust_sign();
        // 1：需签订合同；0：无需签订合同，直接支付
        if (must_sign.equals("1")) {
            holder.actionTv.setText("签订合同");
            holder.actionTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    writePaper(data);
                }
            });
        } else if (must_sign.equals("0")) {
            holder.actionTv.setText("立即支付");
            holder.actionTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pay(data);
                }
            });
        }
    }

    protected void inPaper(Holder holder, final Appointment data) {
        holder.statusTv.setText("合同中");
        // Once an order is in the contract stage, payment is the only next step, so the pay action
        // is always offered.
        holder.actionTv.setVisibility(View.VISIBLE);
        holder.actionTv.setText("立即支付");
        holder.actionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pay(data);
            }
        });
    }

    protected void inPayed(Holder holder, final Appointment data) {
        holder.statusTv.setText("支付完成");
        // An evaluated value of 0 means no comment has been left yet, so the action opens the
        // comment screen. A value of 1 hides the action.
        if (data.getEvaluated() == 0) {
            holder.actionTv.setVisibility(View.VISIBLE);
            holder.actionTv.setText("待评价");
            holder.actionTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    comment(data);
                }
            });
        } else if (data.getEvaluated() == 1) {
            holder.actionTv.setVisibility(View.GONE);
            holder.actionTv.setText("已评价");
        }
    }

    /**
     * All three status paths that offer payment end here. PayActivity receives the order id, the
     * price, the category under the key "desc" and the order type under the key "type".
     */
    protected void pay(Appointment item) {
        new IntentUtil()
                .setClass(mContext, PayActivity.class) // 指定类名
                .put("id", item.getId()) // 设置参数，并指定参数别名
                .put("price", item.getHm_price()) // 设置参数，并指定参数别名
                .put("desc",item.getCategory())
                .put("type", item.getOrder_type())
                .start();
    }

    /**
     * Only the order id is passed, so the comment screen has to identify the order from the id
     * alone.
     */
    protected void comment(Appointment item) {
        new IntentUtil()
                .setClass(mContext, CommentActivity.class)// 指定类名
                .put("id", item.getId()) // 设置参数，并指定参数别名
                .start();
    }

    /**
     * Opens the contract screen for this order. The stored status changes only through other
     * screens, and the row shows the new state after the data is reloaded.
     */
    protected void writePaper(Appointment item) {
        new IntentUtil()
                .setClass(mContext, WritePaperActivity.class)// 指定类名
                .put("id", item.getId())// 设置参数，并指定参数别名
                .start();
    }

    /**
     * Caches each row's views in the row's tag, so a recycled row can be refilled without looking
     * its views up again.
     */
    class Holder {
        TextView statusTv;
        TextView titleTv;
        TextView contentTv;
        TextView priveTv;
        TextView actionTv;
    }
}
