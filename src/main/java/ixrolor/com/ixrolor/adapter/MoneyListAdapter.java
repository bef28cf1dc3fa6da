/*
 * Shows a grid of amounts in which exactly one position is highlighted with a green background and
 * white text. Tapping a cell moves the highlight there and redraws every cell so the old one
 * reverts to white.
 */
package ixrolor.com.ixrolor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ixrolor.com.ixrolor.R;

public class MoneyListAdapter extends RefreshBaseAdapter<String> {
    /**
     * Index into mData of the highlighted amount, starting at the first entry. It is public so
     * callers can read the chosen amount.
     */
    public int selection = 0;
    public MoneyListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        String item = mData.get(position);

        Holder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.index_money_item, parent, false);
            holder = new Holder();

            holder.outView = convertView.findViewById(R.id.out);
            holder.moneyTv = (TextView) convertView.findViewById(R.id.money);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Both branches set the background and text color, so a recycled cell never keeps a stale
        // highlight.
        if (position==selection) {
            holder.outView.setBackgroundResource(R.drawable.money_bg_green);
            holder.moneyTv.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.outView.setBackgroundResource(R.drawable.money_bg_white);
            holder.moneyTv.setTextColor(mContext.getResources().getColor(R.color.common_black_light));
        }
        // The amount string is shown with a yuan sign prefixed, for example "50" shows as "￥50".
        holder.moneyTv.setText("￥"+item);
        holder.outView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured position becomes the selection, and a full redraw clears the
                // previous highlight.
                selection = position;
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    class Holder {
        View outView;
        TextView moneyTv;
    }
}
