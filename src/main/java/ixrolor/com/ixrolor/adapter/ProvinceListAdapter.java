/*
 * Shows province names as rows and highlights the one whose index equals mSelection in green with
 * white text.
 */
package ixrolor.com.ixrolor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ixrolor.com.ixrolor.R;

/**
 * 选择省的Adapter
 */
public class ProvinceListAdapter extends RefreshBaseAdapter<String> {

    /**
     * Starts at -1, which matches no position, so no row is highlighted until setSelection is
     * called.
     */
    public int mSelection = -1;

    public ProvinceListAdapter(Context context) {
        super(context);
    }

    /**
     * Only stores the index; the caller must make the list redraw before the highlight moves.
     */
    public void setSelection(int position) {
        this.mSelection = position;
    }

    public int getSelection() {
        return this.mSelection;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final String item = mData.get(position);
        Holder holder;

        // convertView空时创建View
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.index_province_item, parent, false);
            holder = new Holder();
            holder.titleTv = (TextView) convertView.findViewById(R.id.name);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.titleTv.setText(item);

        // Both branches set background and text colour so a recycled row that was highlighted is
        // reset when it shows another province.
        if (mSelection == position) {
            holder.titleTv.setBackgroundColor(mContext.getResources().getColor(R.color.common_green));
            holder.titleTv.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.titleTv.setBackgroundColor(mContext.getResources().getColor(R.color.common_bg));
            holder.titleTv.setTextColor(mContext.getResources().getColor(R.color.common_dark));
        }

        return convertView;
    }

    class Holder {
        TextView titleTv;
    }
}
