/*
 * Binds a list of ParkPlace records to rows that show the space number, a colored status label,
 * the start time, the duration and the amount still owed, along with two action buttons. getView
 * walks a decision tree over the car-present flag, the free flag, the member id, the paid flag and
 * the balance (totalSum minus received), then calls one of eight show methods. Each show method
 * sets the label, its color and which buttons are visible. It then fills the time and cost fields
 * through showData, or fills dashes through showEmptyData. The pay button opens a confirmation
 * dialog whose OK button calls pay, and tapping the row calls refresh. Both requests update mData
 * and then call notifyDataSetChanged, so the row is bound again through the same tree.
 */
package com.ixrolor.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrolor.R;
import com.ixrolor.activitys.mine.ParkFreeActivity;
import com.ixrolor.entity.ParkPlace;
import com.ixrolor.utils.CommonDialog;
import com.ixrolor.utils.HttpCallback;
import com.ixrolor.utils.IntentUtil;
import com.ixrolor.utils.JsonUtil;
import com.ixrolor.utils.Rest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class CarNoListAdapter extends RefreshBaseAdapter<ParkPlace> {

    /**
     * Context used for color resources, the confirmation dialog, toasts, starting activities and
     * building Rest requests.
     */
    private Context mContext;

    public CarNoListAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Declared final so the click listeners below can capture it; the listeners are set again
        // on every bind, so a recycled row always acts on its current item.
        final ParkPlace item = mData.get(position);
        Holder holder;
        // Inflates and caches the child views only for a new row; a recycled row reuses the Holder
        // stored in its tag.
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

        // pick the status display from car presence, free flag, membership and payment
        if(item.getHasCar()==0){

            String totalSum=item.getTotalSum();
            // An empty or null received value counts as "0", so the subtraction below sees the
            // whole total as owed.
            String received=TextUtils.isEmpty(item.getReceived())?"0":item.getReceived();
            if(Float.parseFloat(totalSum)>0){
                if((Float.parseFloat(totalSum)-Float.parseFloat(received)>0)){
                    show2(holder,item);
                }else{
                    show1(holder,item);
                }

            }else{
                show1(holder,item);
            }



        }else if(item.getIsFree()==1){
            show8(holder,item);
        }else if (item.getMember_id() == null||item.getMember_id().isEmpty()) {

            if(item.getPayed()==1){

                String totalSum=item.getTotalSum();
                String received=TextUtils.isEmpty(item.getReceived())?"0":item.getReceived();
                float dd=Float.parseFloat(totalSum);
                if((Float.parseFloat(totalSum)-Float.parseFloat(received)>0)){
                    show4(holder,item);
                }else{
                    show5(holder,item);
                }

            }else{
                show3(holder,item);
            }





        }else{


            // Member branch: if paid with a balance left, show6 (red label, pay button); if paid
            // and settled, show5; if not paid, show7 (red label, both buttons).
            if(item.getPayed()==1){

                String totalSum=item.getTotalSum();
                String received=TextUtils.isEmpty(item.getReceived())?"0":item.getReceived();
                float dd=Float.parseFloat(totalSum);
                if((Float.parseFloat(totalSum)-Float.parseFloat(received)>0)){
                    show6(holder,item);
                }else{
                    show5(holder,item);
                }

            }else{
                show7(holder,item);
            }



        }


        holder.noTv.setText(item.getCarparking_no());
        // Opens ParkFreeActivity for this record, passing its id and lease id.
        holder.parkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new IntentUtil().setClass(mContext,ParkFreeActivity.class)
                .put("id",item.getId())
                        .put("l_id",item.getLease_id())
                        .start();
            }
        });
        holder.payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fills the confirmation dialog's title and four label/value pairs: entry time,
                // exit time, time parked and amount due.
                final Dialog dlg = CommonDialog.confirmPay(mContext);
                TextView mTitle = (TextView) dlg.findViewById(R.id.title);
                mTitle.setText("确认收款");
                TextView miTitle = (TextView) dlg.findViewById(R.id.desc1);
                TextView neTitle = (TextView) dlg.findViewById(R.id.desc2);
                TextView fifTitle = (TextView) dlg.findViewById(R.id.desc3);
                TextView sixTitle = (TextView) dlg.findViewById(R.id.desc4);

                TextView mText = (TextView) dlg.findViewById(R.id.text1);
                TextView miText = (TextView) dlg.findViewById(R.id.text2);
                TextView neText = (TextView) dlg.findViewById(R.id.text3);
                TextView fifText = (TextView) dlg.findViewById(R.id.text4);
                miTitle.setText("进入时间：");
                neTitle.setText("离开时间：");
                fifTitle.setText("停车用时：");
                sixTitle.setText("应缴纳金额：");
                mText.setText(item.getFirstTime());
                miText.setText(item.getLastTime());
                neText.setText(item.getTotaltime());
                String totalSum=item.getTotalSum();
                String received=item.getReceived();
                // The amount due is the full totalSum when nothing has been received, otherwise
                // the float difference. For example, "20" minus "5" displays as "￥15.0".
                if(received==null||received.isEmpty()){
                    fifText.setText("￥"+ totalSum);
                }else{
                    fifText.setText("￥"+ (Float.parseFloat(totalSum)-Float.parseFloat(received)));
                }





                View btnCancel = dlg.findViewById(R.id.cancel);
                View btnOk = dlg.findViewById(R.id.ok);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlg.dismiss();
                    }
                });


                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // pay only starts the request; the row changes when its callback runs, and
                        // the dialog closes right away whatever the result.
                        pay(item);
                        dlg.dismiss();
                    }
                });

            }
        });
        // Tapping the row reloads this record from the server and replaces it at the same
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               refresh(item, position);
            }
        });
        return convertView;
    }

    // minutes from str2 to str1; 0 if either fails to parse
    static long getDistanceTimes(String str1, String str2) {
        // Integer division truncates toward zero, so 90.5 minutes gives 90. If str1 is earlier
        // than str2, the result is negative.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date one;
        Date two;
        long minutes = 0;
        try {
            one = df.parse(str1);
            two = df.parse(str2);
            long time1 = one.getTime();
            long time2 = two.getTime();
            long diff = time1 - time2;

            minutes = diff / (1000 * 60);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return minutes;
    }

    /**
     * Shows the entry time with its spaces turned into line breaks, so the date and clock time sit
     * on separate lines. Cost is the remaining balance, for example "10" minus "2.5" shows "7.5",
     * or the raw totalSum when received is empty.
     */
    protected void showData(CarNoListAdapter.Holder holder, ParkPlace item) {
        String firstTime = item.getFirstTime().split(" ")[0];
        String lastTime = item.getLastTime().split(" ")[0];
        holder.startTimeTv.setText(item.getFirstTime().replace(" ", "\n"));
        holder.durationTv.setText(item.getTotaltime());
        String totalSum=item.getTotalSum();
        String received=item.getReceived();
        if(received==null||received.isEmpty()){
            holder.costTv.setText(totalSum);
        }else{
            float dd=Float.parseFloat(totalSum)-Float.parseFloat(received);
            holder.costTv.setText(""+dd);
        }




    }

    /**
     * Used only for an empty space, which has no times or cost to show.
     */
    protected void showEmptyData(CarNoListAdapter.Holder holder) {
        holder.startTimeTv.setText("--");
        holder.durationTv.setText("--");
        holder.costTv.setText("--");
    }

    /**
     * Free parking: green label, both buttons hidden, times and cost still shown.
     */
    protected void show8(CarNoListAdapter.Holder holder, ParkPlace item) {
        holder.statusTv.setText("免费停车");
        holder.statusTv.setTextColor(mContext.getResources().getColor(R.color.common_green));
        holder.parkBtn.setVisibility(View.GONE);
        holder.payBtn.setVisibility(View.GONE);

        showData(holder, item);


    }

    /**
     * Occupied by a member and not paid: red label, both buttons shown.
     */
    protected void show7(CarNoListAdapter.Holder holder, ParkPlace item) {
        holder.statusTv.setText("停车中");
        holder.statusTv.setTextColor(mContext.getResources().getColor(R.color.red));
        holder.parkBtn.setVisibility(View.VISIBLE);
        holder.payBtn.setVisibility(View.VISIBLE);

        showData(holder, item);


    }

    /**
     * Member has paid but a balance remains: red label, only the pay button shown.
     */
    protected void show6(CarNoListAdapter.Holder holder, ParkPlace item) {
        holder.statusTv.setText("未离开");
        holder.statusTv.setTextColor(mContext.getResources().getColor(R.color.red));
        holder.parkBtn.setVisibility(View.GONE);
        holder.payBtn.setVisibility(View.VISIBLE);

        showData(holder, item);
    }

    /**
     * Paid in full (member or not): green label, both buttons hidden.
     */
    protected void show5(CarNoListAdapter.Holder holder, ParkPlace item) {
        holder.statusTv.setText("未离开");
        holder.statusTv.setTextColor(mContext.getResources().getColor(R.color.common_green));
        holder.parkBtn.setVisibility(View.GONE);
        holder.payBtn.setVisibility(View.GONE);

        showData(holder, item);
    }

    /**
     * Non-member has paid but a balance remains: green label, only the pay button shown.
     */
    protected void show4(CarNoListAdapter.Holder holder, ParkPlace item) {
        holder.statusTv.setText("未离开");
        holder.statusTv.setTextColor(mContext.getResources().getColor(R.color.common_green));
        holder.parkBtn.setVisibility(View.GONE);
        holder.payBtn.setVisibility(View.VISIBLE);

        showData(holder, item);
    }

    /**
     * Occupied by a non-member and not paid: gray label, both buttons shown.
     */
    protected void show3(CarNoListAdapter.Holder holder, ParkPlace item) {
        holder.statusTv.setText("停车中");
        holder.statusTv.setTextColor(mContext.getResources().getColor(R.color.common_gray_light));
        holder.parkBtn.setVisibility(View.VISIBLE);
        holder.payBtn.setVisibility(View.VISIBLE);

        showData(holder, item);
    }

    /**
     * Empty space with money still owed: red label, both buttons shown.
     */
    protected void show2(CarNoListAdapter.Holder holder, ParkPlace item) {
        holder.statusTv.setText("未缴费");
        holder.statusTv.setTextColor(mContext.getResources().getColor(R.color.red));
        holder.parkBtn.setVisibility(View.VISIBLE);
        holder.payBtn.setVisibility(View.VISIBLE);

        showData(holder, item);
    }

    /**
     * Empty and settled space: green label, no buttons, and dashes in place of data.
     */
    protected void show1(CarNoListAdapter.Holder holder, ParkPlace item) {
        holder.statusTv.setText("空车位");
        holder.statusTv.setTextColor(mContext.getResources().getColor(R.color.common_green));
        holder.parkBtn.setVisibility(View.GONE);
        holder.payBtn.setVisibility(View.GONE);

        showEmptyData(holder);
    }


    /**
     * Caches a row's child views so findViewById runs only once per inflated row.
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
     * Sends a GET request to "m_Parking.upPayStatu.eg" with the parking and lease ids. On success
     * it changes the item in place instead of fetching it again: it sets paid to 1, sets received
     * to totalSum so the balance becomes zero, and stamps the current time as the pay time. On the
     * next bind, an occupied, non-free space with a zero balance goes to show5.
     */
    private void pay(final ParkPlace item) {
        Rest rest = new Rest("m_Parking.upPayStatu.eg", mContext);
        rest.addParam("Parking_id", item.getId() + "");
        rest.addParam("Lease_id", item.getLease_id());

        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject data, int statusCode, String msg) {
                Toast.makeText(mContext, "付款成功", Toast.LENGTH_SHORT).show();

                item.setPayed(1);
                final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String formattedTime = sdf.format(new Date());
                item.setReceived(item.getTotalSum());
                item.setPay_time(formattedTime);
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(JSONObject data, int statusCode, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError() {
                Toast.makeText(mContext, "付款失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches this record from "m_Parking.from.eg" by parking id, parses the JSON into a new
     * ParkPlace and stores it at the position captured when the row was bound.
     */
    private void refresh(final ParkPlace parkPlace, final int position) {
        Rest rest = new Rest("m_Parking.from.eg", mContext);
        rest.addParam("Parking_id", "" + parkPlace.getId());
        rest.setWrapped(false);
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject data, int statusCode, String msg) {
                Toast.makeText(mContext, "刷新成功", Toast.LENGTH_SHORT).show();
                ParkPlace newPlace = JsonUtil.jsonStringToObject(data.toString(), ParkPlace.class);
                mData.set(position, newPlace);
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(JSONObject data, int statusCode, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError() {
                Toast.makeText(mContext, "刷新失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
