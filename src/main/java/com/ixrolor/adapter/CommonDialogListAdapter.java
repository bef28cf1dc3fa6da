/*
 * Shows any list of objects as single-line rows, using each item's toString as the text.
 */
package com.ixrolor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrolor.R;

/**
 * Typed as Object so any value can be listed; what each row shows depends only on that value's
 * toString.
 */
public class CommonDialogListAdapter extends RefreshBaseAdapter<Object> {

    public CommonDialogListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = mData.get(position);
        Holder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.index_dialog_item, parent, false);
            holder = new Holder();
            holder.titleTv = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.titleTv.setText(item.toString());
        return convertView;
    }

    class Holder {
        TextView titleTv;
    }
}
