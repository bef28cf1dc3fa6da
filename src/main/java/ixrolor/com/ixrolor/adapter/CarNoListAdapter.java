/*
 * Builds one list row per parking space, showing the space number, a colored status label, the
 * entry time, the duration, the amount still owed, and buttons for free parking and for taking
 * payment. getView picks one of eight show methods from the item's hasCar, isFree, member_id,
 * payed, totalSum and received fields. Each show method sets the label, its color and which
 * buttons are visible, then fills or blanks the time and cost columns. Tapping a row refetches
 * that space and replaces it in mData. Confirming the pay dialog posts a payment and then marks
 * the item paid locally. Both successful callbacks call notifyDataSetChanged, which re-runs
 * getView and so picks the state again.
 */
package ixrolor.com.ixrolor.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import ixrolor.com.ixrolor.GlobalApplication;
import ixrolor.com.ixrolor.R;
import ixrolor.com.ixrolor.activitys.mine.ParkFreeActivity;
import ixrolor.com.ixrolor.entity.ParkPlace;
import ixrolor.com.ixrolor.utils.CommonDialog;
import ixrolor.com.ixrolor.utils.HttpCallback;
import ixrolor.com.ixrolor.utils.IntentUtil;
import ixrolor.com.ixrolor.utils.JsonUtil;
import ixrolor.com.ixrolor.utils.Rest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class CarNoListAdapter extends RefreshBaseAdapter<ParkPlace> {
    public CarNoListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ParkPlace item = mData.get(position);
        final Holder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.index_car_no_item, parent, false);
            holder = new Holder();

            holder.noTv = (TextView) convertView.findViewById(R.id.carNo);
            holder.statusTv = (TextView) convertView.findViewById(R.id.status);
            holder.startTimeTv = (TextView) convertView.findViewById(R.id.startTime);
            holder.durationTv = (TextView) convertView.findViewById(R.id.duration);
            holder.costTv = (TextView) convertView.findViewById(R.id.payMoney);
            holder.parkBtn = (Button) convertView.findViewById(R.id.free_park);
            holder.payBtn = (Button) convertView.findViewById(R.id.pay);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // For an empty space the amount owed is totalSum minus received, with an empty received
        // counted as "0". For example, total "12.5" and received "10" give 2.5 > 0, so show2 runs.
        // A total of "0" goes straight to show1. A null or non-numeric totalSum throws out of
        // getView.
        if (item.getHasCar() == 0) {//没有车停在上面
            String total = item.getTotalSum();
            String received = TextUtils.isEmpty(item.getReceived()) ? "0" : item.getReceived();
            float totalSum = Float.parseFloat(total);
            if (totalSum > 0) {
                float pay = Float.parseFloat(total) - Float.parseFloat(received);
                if (pay > 0) show2(holder, item);//有未缴费
                else show1(holder, item);//没有未缴费
            } else {
                show1(holder, item);
            }
        } else {//一.未缴费二.停车中三.未离开
            // For an occupied space, free parking takes precedence over every payment state.
            if (item.getIsFree() == 1) {//正在免费停车

                show8(holder, item);
            } else {
                // A non-empty member_id selects show6 or show7. Otherwise show4 or show3 is used,
                // which differ from them only in label color. Both branches end in show5 once the
                // space is paid in full.
                if (item.getMember_id() != null && !item.getMember_id().isEmpty()) {//用户登录了app
                    // The balance is checked only when payed is 1. A zero or negative result
                    // counts as settled; for example, total "20" and received "20" give 0, so
                    // show5 runs.
                    if (item.getPayed() == 1) {//已缴费
                        String total = item.getTotalSum();
                        String received = TextUtils.isEmpty(item.getReceived()) ? "0" : item.getReceived();
                        float totalSum = Float.parseFloat(total);

                        float pay = Float.parseFloat(total) - Float.parseFloat(received);
                        if (pay > 0) show6(holder, item);//有未缴费
                        else show5(holder, item);//没有未缴费
                    } else {//未缴费
                        show7(holder, item);
                    }
                } else {//用户没有登录app
                    if (item.getPayed() == 1) {//已缴费
                        String total = item.getTotalSum();
                        String received = TextUtils.isEmpty(item.getReceived()) ? "0" : item.getReceived();
                        float totalSum = Float.parseFloat(total);

                        float pay = Float.parseFloat(total) - Float.parseFloat(received);
                        if (pay > 0) show4(holder, item);//有未缴费
                        else show5(holder, item);//没有未缴费
                    } else {//未缴费
                        show3(holder, item);
                    }
                }
            }
        }

        // The space number is set outside the state selection because every state displays it.
        holder.noTv.setText(item.getCarparking_no());
        holder.parkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ParkFreeActivity with this space's id and lease id as the extras "id" and
                // "l_id".
                new IntentUtil().setClass(mContext, ParkFreeActivity.class).put("id", item.getId()).put("l_id", item.getLease_id()).start();
            }
        });
        holder.payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog lists entry time, leave time, duration and amount due, with Cancel
                // and OK wired below.
                final Dialog dlg = CommonDialog.confirmPay(mContext);
                TextView title = (TextView) dlg.findViewById(R.id.title);
                title.setText("确认收款");

                TextView desc1Tv = (TextView) dlg.findViewById(R.id.desc1);
                TextView desc2Tv = (TextView) dlg.findViewById(R.id.desc2);
                TextView desc3Tv = (TextView) dlg.findViewById(R.id.desc3);
                TextView desc4Tv = (TextView) dlg.findViewById(R.id.desc4);

                TextView text1Tv = (TextView) dlg.findViewById(R.id.text1);
                TextView text2Tv = (TextView) dlg.findViewById(R.id.text2);
                TextView text3Tv = (TextView) dlg.findViewById(R.id.text3);
                TextView text4Tv = (TextView) dlg.findViewById(R.id.text4);

                desc1Tv.setText("进入时间：");
                desc2Tv.setText("离开时间：");
                desc3Tv.setText("停车用时：");
                desc4Tv.setText("应缴纳金额：");

                text1Tv.setText(item.getFirstTime());
                text2Tv.setText(item.getLastTime());
                text3Tv.setText(item.getTotaltime());

                // When received is empty, the raw total string is shown unchanged. Otherwise the
                // float difference is shown, so total "30" and received "12" display "￥18.0",
                // because concatenating a float appends ".0".
                String total = item.getTotalSum();
                String received = item.getReceived();

                //再支付时，要减去已收到的钱

                if (received == null || received.isEmpty()) {
                    text4Tv.setText("￥" + total);
                } else {
                    float pay = Float.parseFloat(total) - Float.parseFloat(received);
                    text4Tv.setText("￥" + pay);
                }

                View cancelView = dlg.findViewById(R.id.cancel);
                View okView = dlg.findViewById(R.id.ok);
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlg.dismiss();
                    }
                });
                // The dialog closes at once, and the payment result arrives later as a toast plus
                // a list redraw.
                okView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pay(item);
                        dlg.dismiss();
                    }
                });
            }
        });
        // A tap on the whole row refreshes only this item, using the position captured when the
        // row was bound.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh(item, position);
            }
        });
        return convertView;
    }

    /**
     * The entry time has its space replaced by a newline, so a "date time" value shows the date
     * above the time. Both firstTime and lastTime must be non-null because split is called on
     * each. The cost column uses the same rule as the dialog: "25" minus "5" gives "20.0".
     */
    protected void showData(Holder holder, ParkPlace item) {
        String s = item.getFirstTime().split(" ")[0];
        String s1 = item.getLastTime().split(" ")[0];
        holder.startTimeTv.setText(item.getFirstTime().replace(" ", "\n"));

        holder.durationTv.setText(item.getTotaltime());

        String total = item.getTotalSum();
        String received = item.getReceived();
        if (received == null || received.isEmpty()) {
            holder.costTv.setText(total);
        } else {
            float pay = Float.parseFloat(total) - Float.parseFloat(received);
            holder.costTv.setText(pay + "");
        }
    }

    /**
     * Placeholders for an empty space that has no session to show.
     */
    protected void showEmptyData(Holder holder) {
        holder.startTimeTv.setText("--");

        holder.durationTv.setText("--");

        holder.costTv.setText("--");
    }

    /**
     * Free parking: green label, both buttons hidden.
     */
    protected void show8(Holder holder, ParkPlace item) {
        holder.statusTv.setText("免费停车");
        holder.statusTv.setTextColor(mContext.getResources().getColor(R.color.common_green));
        holder.parkBtn.setVisibility(View.GONE);
        holder.payBtn.setVisibility(View.GONE);
        showData(holder, item);
    }

    /**
     * Logged-in member, not yet paid: red label, both buttons shown.
     */
    protected void show7(Holder holder, ParkPlace item) {
        holder.statusTv.setText("停车中");
        holder.statusTv.setTextColor(mContext.getResources().getColor(R.color.red));
        holder.parkBtn.setVisibility(View.VISIBLE);
        holder.payBtn.setVisibility(View.VISIBLE);
        showData(holder, item);
    }

    /**
     * Paid with a balance left, member logged in: red label, only the pay button shown.
     */
    protected void show6(Holder holder, ParkPlace item) {
        holder.statusTv.setText("未离开");
        holder.statusTv.setTextColor(mContext.getResources().getColor(R.color.red));
        holder.parkBtn.setVisibility(View.GONE);
        holder.payBtn.setVisibility(View.VISIBLE);
        showData(holder, item);
    }

    /**
     * Paid in full and still occupied: green label, no buttons.
     */
    protected void show5(Holder holder, ParkPlace item) {
        holder.statusTv.setText("未离开");
        holder.statusTv.setTextColor(mContext.getResources().getColor(R.color.common_green));
        holder.parkBtn.setVisibility(View.GONE);
        holder.payBtn.setVisibility(View.GONE);
        showData(holder, item);
    }

    /**
     * Paid with a balance left, no member: green label, only the pay button shown.
     */
    protected void show4(Holder holder, ParkPlace item) {
        holder.statusTv.setText("未离开");
        holder.statusTv.setTextColor(mContext.getResources().getColor(R.color.common_green));
        holder.parkBtn.setVisibility(View.GONE);
        holder.payBtn.setVisibility(View.VISIBLE);
        showData(holder, item);
    }

    /**
     * No member, not yet paid: light gray label, both buttons shown.
     */
    protected void show3(Holder holder, ParkPlace item) {
        holder.statusTv.setText("停车中");
        holder.statusTv.setTextColor(mContext.getResources().getColor(R.color.common_gray_light));
        holder.parkBtn.setVisibility(View.VISIBLE);
        holder.payBtn.setVisibility(View.VISIBLE);
        showData(holder, item);
    }

    /**
     * Empty space with money still owed: red label, both buttons shown, data columns filled.
     */
    protected void show2(Holder holder, ParkPlace item) {
        holder.statusTv.setText("未缴费");
        holder.statusTv.setTextColor(mContext.getResources().getColor(R.color.red));
        holder.parkBtn.setVisibility(View.VISIBLE);
        holder.payBtn.setVisibility(View.VISIBLE);
        showData(holder, item);
    }

    /**
     * Empty space with nothing owed: green label, no buttons, columns blanked.
     */
    protected void show1(Holder holder, ParkPlace item) {
        holder.statusTv.setText("空车位");
        holder.statusTv.setTextColor(mContext.getResources().getColor(R.color.common_green));
        holder.parkBtn.setVisibility(View.GONE);
        holder.payBtn.setVisibility(View.GONE);
        showEmptyData(holder);
    }

    /**
     * Caches a row's child views and is stored as the row's tag.
     */
    class Holder {
        TextView noTv;
        TextView statusTv;
        TextView startTimeTv;
        TextView durationTv;
        TextView costTv;

        Button parkBtn;
        Button payBtn;
    }

    /**
     * Parses both strings as "yyyy-MM-dd HH:mm:ss" and returns whole minutes of str1 minus str2,
     * truncated toward zero. For example, 10:30:59 minus 10:00:00 on the same day gives 30. If
     * either string fails to parse, it returns 0, which looks the same as equal times.
     */
    static long getDistanceTimes(String str1, String str2) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date one;
        Date two;
        long min = 0;
        try {
            one = df.parse(str1);
            two = df.parse(str2);
            long time1 = one.getTime();
            long time2 = two.getTime();
            min = (time1 - time2) / (60 * 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return min;
    }

    /**
     * Sends a GET with the token and Parking_id. On success the raw response is parsed into a new
     * ParkPlace that overwrites mData at the captured position. On failure or error only a toast
     * is shown, and the list is left unchanged.
     */
    private void refresh(final ParkPlace item, final int position) {
        Rest rest = new Rest("m_Parking.from.eg");
        rest.addParam("token", GlobalApplication.getInstance().token);
        rest.addParam("Parking_id", item.getId() + "");
        rest.setWrapped(false);
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject rawJsonObj, int state, String msg) {
                Toast.makeText(mContext, "刷新成功", Toast.LENGTH_SHORT).show();
                ParkPlace data = JsonUtil.jsonStringToObject(rawJsonObj.toString(), ParkPlace.class);
                mData.set(position, data);
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(JSONObject rawJsonObj, int state, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError() {
                Toast.makeText(mContext, "刷新失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * On success the item is marked as paid, with received set to totalSum and pay_time set to the
     * current time. The next redraw therefore computes a balance of 0: an occupied non-free space
     * shows show5, and an empty one shows show1. On failure or error the item is left untouched.
     */
    private void pay(final ParkPlace item) {
        Rest rest = new Rest("m_Parking.upPayStatu.eg");
        rest.addParam("token", GlobalApplication.getInstance().token);
        rest.addParam("Parking_id", item.getId() + "");
        rest.addParam("Lease_id", item.getLease_id());
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject rawJsonObj, int state, String msg) {
                Toast.makeText(mContext, "付款成功", Toast.LENGTH_SHORT).show();
                item.setPayed(1);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//格式化当前系统日期
                String dateTime = dateFormat.format(new Date());//格式化当前系统日期
                item.setReceived(item.getTotalSum());
                item.setPay_time(dateTime);
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(JSONObject rawJsonObj, int state, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError() {
                Toast.makeText(mContext, "付款失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
