/*
 * Renders each parking lot as a row showing its name, administrator, number of spaces and address,
 * each after a fixed Chinese label. Row views are cached in a Holder kept in the view tag, so
 * recycled rows skip findViewById.
 */
package ixrolor.com.ixrolor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ixrolor.com.ixrolor.R;
import ixrolor.com.ixrolor.entity.CarSite;

public class CarSiteListAdapter extends RefreshBaseAdapter<CarSite> {
    public CarSiteListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarSite item = mData.get(position);

        Holder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.index_car_site_item, parent, false);
            holder = new Holder();

            holder.nameTv = (TextView) convertView.findViewById(R.id.name);
            holder.managerNameTv = (TextView) convertView.findViewById(R.id.managerName);
            holder.countTv = (TextView) convertView.findViewById(R.id.count);
            holder.addressTv = (TextView) convertView.findViewById(R.id.address);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.nameTv.setText(item.getPark_name());
        holder.managerNameTv.setText("管理员:" + item.getCharge());
        // The count is concatenated as is, so whatever type getParkingcount returns appears after
        // the label.
        holder.countTv.setText("车位数:" + item.getParkingcount());
        holder.addressTv.setText("地址: " + item.getPark_add());

        return convertView;
    }

    /**
     * Holds the four text views looked up once per inflated row.
     */
    class Holder {
        TextView nameTv;
        TextView managerNameTv;
        TextView countTv;
        TextView addressTv;
    }
}
