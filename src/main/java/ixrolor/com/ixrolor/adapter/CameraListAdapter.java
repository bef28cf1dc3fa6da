/*
 * List adapter for cameras: each row shows an image loaded with Glide from the camera's url, its
 * camera_add text, last update time and an online or offline label. Row views are cached in a
 * Holder stored as the view's tag, so recycled rows skip the view lookups.
 */
package ixrolor.com.ixrolor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import ixrolor.com.ixrolor.R;
import ixrolor.com.ixrolor.entity.Camera;

public class CameraListAdapter
        extends RefreshBaseAdapter<Camera> {

    public CameraListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Camera item = mData.get(position);
        Holder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.index_camera_item, parent,
                    false);
            holder = new Holder();
            holder.logoIv = (ImageView) convertView.findViewById
                    (R.id.logo);
            holder.titleTv = (TextView) convertView.findViewById
                    (R.id.name);
            holder.timeTv = (TextView) convertView.findViewById
                    (R.id.time);
            holder.viewTv = (TextView) convertView.findViewById
                    (R.id.status);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Glide loads the image asynchronously into this row's ImageView, which may be a recycled
        // one.
        Glide.with(mContext).load(item.url).into(holder.logoIv);
        holder.titleTv.setText(item.camera_add);
        holder.timeTv.setText(item.update_time);
        // Status 0 shows the normal label; any other value, including unknown codes, shows
        // offline.
        holder.viewTv.setText(item.status == 0 ? "显示正常" : "离线");

        return convertView;
    }

    class Holder {
        ImageView logoIv;
        TextView titleTv;
        TextView timeTv;
        TextView viewTv;
    }
}
