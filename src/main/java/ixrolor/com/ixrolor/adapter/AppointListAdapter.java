/*
 * List adapter for the user's service orders: each row shows a title, order time and amount, plus
 * a status label and an optional action button chosen from the order's numeric status. Depending
 * on the status and other fields, the action opens PayActivity, WritePaperActivity or
 * CommentActivity for that order. Rows reuse recycled views through Holder, so the status branches
 * re-set the label and the action button for the row being bound.
 */
package ixrolor.com.ixrolor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ixrolor.com.ixrolor.R;
import ixrolor.com.ixrolor.activitys.housekeeping.CommentActivity;
import ixrolor.com.ixrolor.activitys.housekeeping.PayActivity;
import ixrolor.com.ixrolor.activitys.housekeeping.WritePaperActivity;
import ixrolor.com.ixrolor.entity.Appointment;
import ixrolor.com.ixrolor.utils.IntentUtil;

public class AppointListAdapter
        extends RefreshBaseAdapter<Appointment> {

    public AppointListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Appointment data = mData.get(position);
        Holder holder;
        // A new row is inflated and its views cached in a Holder tag only when there is no
        // recycled view; otherwise the cached Holder is reused.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.index_appoint_item, parent,
                    false);
            holder = new Holder();
            holder.statusTv = (TextView) convertView.findViewById
                    (R.id.status);
            holder.titleTv = (TextView) convertView.findViewById
                    (R.id.title);
            holder.contentTv = (TextView) convertView.findViewById
                    (R.id.content);
            holder.priveTv = (TextView) convertView.findViewById
                    (R.id.price);
            holder.actionTv = (TextView) convertView.findViewById
                    (R.id.action);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Order type 1 takes its title from the hm name field; every other type uses the product
        // name.
        if (data.getOrder_type() == 1) {
            holder.titleTv.setText(data.getHm_name());
        } else {
            holder.titleTv.setText(data.getProduct_name());
        }

        holder.contentTv.setText(data.getHm_content());
        // The content text is set but then hidden, so it never shows in the row.
        holder.contentTv.setVisibility(View.GONE);

        // An empty price shows a pending-cost text in place of an amount; otherwise the price
        // follows a yuan sign.
        if (data.getHm_price().isEmpty()) {
            holder.priveTv.setText("下单时间：" + data.getOrder_time() +
                    "\n订单金额：费用待定");
        } else {
            holder.priveTv.setText("下单时间：" + data.getOrder_time() +
                    "\n订单金额：￥" + data.getHm_price());
        }

        // Status codes 0 to 4 and 7 to 9 each have a helper; 5, 6 and any other value clear the
        // label and hide the action.
        switch (data.getOrder_status()) {
            case 0:
                inAppointIng(holder);
                break;

            case 1:
                inTrial(holder);
                break;

            case 2:
                atWork(holder, data);
                break;

            case 3:
                inPaper(holder, data);
                break;

            case 4:
                inPayed(holder, data);
                break;

            case 7:
                canceled(holder);
                break;

            case 8:
                done(holder);
                break;

            case 9:
                stoped(holder, data);
                break;

            case 6:
            case 5:
            default:
                holder.statusTv.setText("");
                holder.actionTv.setVisibility(View.GONE);
                break;
        }

        return convertView;
    }

    protected void canceled(Holder holder) {
        holder.statusTv.setText("已取消");
        holder.actionTv.setVisibility(View.GONE);
    }

    /**
     * Interrupted orders offer payment only when the price is non-empty and parses above zero: "0"
     * hides the action, while "12.5" shows it.
     */
    protected void stoped(Holder holder, final Appointment data) {
        holder.statusTv.setText("已中断");
        String price = data.getHm_price();
        if (!price.isEmpty() && Float.parseFloat(price) > 0) {
            holder.actionTv.setVisibility(View.VISIBLE);
            holder.actionTv.setText("立即支付");
            holder.actionTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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

    /**
     * A must_sign of "1" makes the action open the contract screen; "0" makes it open payment.
     */
    protected void atWork(Holder holder, final Appointment data) {
        holder.statusTv.setText("用工中");
        holder.actionTv.setVisibility(View.VISIBLE);
        if (data.getMust_sign().equals("1")) {
            holder.actionTv.setText("签订合同");
            holder.actionTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    writePaper(data);
                }
            });

        } else if (data.getMust_sign().equals("0")) {
            holder.actionTv.setText("立即支付");
            holder.actionTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pay(data);
                }
            });
        }
    }

    protected void inPaper(Holder holder, final Appointment data) {
        holder.statusTv.setText("合同中");
        holder.actionTv.setVisibility(View.VISIBLE);
        holder.actionTv.setText("立即支付");
        holder.actionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay(data);
            }
        });
    }

    protected void inPayed(Holder holder, final Appointment data) {
        holder.statusTv.setText("支付完成");
        // An evaluated value of 0 offers a comment action; 1 hides the action.
        if (data.getEvaluated() == 0) {
            holder.actionTv.setVisibility(View.VISIBLE);
            holder.actionTv.setText("待评价");
            holder.actionTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    comment(data);
                }
            });
        } else if (data.getEvaluated() == 1) {
            holder.actionTv.setVisibility(View.GONE);
            holder.actionTv.setText("已评价");
        }
    }

    /**
     * The category is sent under the "desc" key, and the price goes through as the raw string
     * stored on the order.
     */
    protected void pay(Appointment data) {
        new IntentUtil().setClass(mContext, PayActivity.class)
                .put("id", data.getId())
                .put("price", data.getHm_price())
                .put("desc", data.getCategory())
                .put("type", data.getOrder_type())
                .start();
    }

    protected void comment(Appointment data) {
        new IntentUtil().setClass(mContext, CommentActivity.class)
                .put("id", data.getId())
                .start();
    }

    protected void writePaper(Appointment data) {
        new IntentUtil().setClass(mContext, WritePaperActivity.class)
                .put("id", data.getId())
                .start();
    }

    /**
     * Views of one row, cached in the row's tag so recycled rows skip the findViewById lookups.
     */
    class Holder {
        TextView statusTv;
        TextView titleTv;
        TextView contentTv;
        TextView priveTv;
        TextView actionTv;
    }
}
