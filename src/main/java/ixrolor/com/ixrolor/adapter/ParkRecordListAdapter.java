/*
 * Binds ParkRecord items to rows showing entry time, car park name, parking duration and amount
 * spent, turning the minute count into Chinese text made of days, hours and minutes.
 */
package ixrolor.com.ixrolor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ixrolor.com.ixrolor.R;
import ixrolor.com.ixrolor.entity.ParkRecord;

/**
 * 停车记录
 */
public class ParkRecordListAdapter extends RefreshBaseAdapter<ParkRecord> {

    public ParkRecordListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ParkRecord item = mData.get(position);
        Holder holder;

        // convertView空时创建View
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.index_park_record_item, parent, false);
            holder = new Holder();
            holder.dateTv = (TextView) convertView.findViewById(R.id.date);
            holder.addressTv = (TextView) convertView.findViewById(R.id.address);
            holder.durationTv = (TextView) convertView.findViewById(R.id.duration);
            holder.moneyTv = (TextView) convertView.findViewById(R.id.money);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.dateTv.setText(item.getInTime());
        holder.addressTv.setText(item.getPark_name());

        // 停车时长，分钟为单位
        int minutes = item.getParkingTime();
        // Under 60 minutes, including zero or negative values, the raw minutes are shown; below a
        // day they split into hours and minutes, and a whole number of hours drops the minute
        // part, so 90 gives 1小时30分钟 and 120 gives 2小时.
        if (minutes < 60) {
            holder.durationTv.setText("停车时间：" + minutes + "分钟");
        } else if (minutes < (24 * 60)) {
            int hour = minutes / 60;
            int min = minutes % 60;
            if (min == 0) {
                holder.durationTv.setText("停车时间：" + hour + "小时");
            } else {
                holder.durationTv.setText("停车时间：" + hour + "小时"+ min + "分钟");
            }
        } else {
            // From 1440 minutes on, days take the quotient and the remainder splits into hours and
            // minutes: 1500 gives 1 day with 60 left, so 1天1小时, while 1441 gives 1天0小时1分 because
            // the hour is kept whenever minutes remain.
            int day = minutes / (24 * 60);
            int hour = (minutes % (24 * 60)) / 60;
            int min = (minutes % (24 * 60)) % 60;
            if (hour == 0 && min == 0) {
                holder.durationTv.setText("停车时间：" + day+"天" );
            } else if (min == 0) {
                holder.durationTv.setText("停车时间：" + day+"天" + hour + "小时");
            } else {
                holder.durationTv.setText("停车时间：" + day+"天" + hour + "小时" + min + "分");
            }
        }

        holder.moneyTv.setText("花费：" + item.getTotalSum() + "元");

        return convertView;
    }

    class Holder {
        TextView dateTv;
        TextView addressTv;
        TextView durationTv;
        TextView moneyTv;
    }
}
