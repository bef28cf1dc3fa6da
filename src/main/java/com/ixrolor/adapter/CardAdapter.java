/*
 * Binds Card records to rows showing the park name and a status text. Each bind also rewrites an
 * outside count label with the size of the whole list.
 */
package com.ixrolor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrolor.R;
import com.ixrolor.entity.Card;

public class CardAdapter extends RefreshBaseAdapter<Card> {
    /**
     * A text view owned by the caller, outside the list rows, that shows the total number of
     * cards.
     */
    private TextView carcount;

    public CardAdapter(Context context, TextView cardcount) {
        super(context);
        this.carcount = cardcount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Card item = mData.get(position);
        // Updated on every row bind, using the full list size and not the position; with 3 cards
        // it reads "查看全部(3)".
        carcount.setText("查看全部(" + mData.size() + ")");
        Holder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_card_list, parent, false);
            holder = new Holder();
            holder.tvCard = (TextView) convertView.findViewById(R.id.tv_card);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.tvCard.setText(item.getPark_name());
        // Status 0 shows the under-review text and status 3 shows the expired text; statuses 1 and
        // 2 clear the label.
        if (item.getCard_status() == 0) {
            holder.tvStatus.setText("审核中");
        } else if (item.getCard_status() == 1) {
            holder.tvStatus.setText("");
        } else if (item.getCard_status() == 2) {
            holder.tvStatus.setText("");
        } else if (item.getCard_status() == 3) {
            holder.tvStatus.setText("已过期");
        }
        return convertView;
    }

    class Holder {
        TextView tvCard;

        TextView tvStatus;

    }
}
