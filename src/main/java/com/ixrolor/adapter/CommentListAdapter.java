/*
 * Binds Comment records to rows showing the username, the comment text and a star rating parsed
 * from the attitude field.
 */
package com.ixrolor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixrolor.R;
import com.ixrolor.entity.Comment;

public class CommentListAdapter extends RefreshBaseAdapter<Comment> {

    public CommentListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Comment item = mData.get(position);
        Holder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.index_comment_item, parent, false);
            holder = new Holder();
            holder.titleTv = (TextView) convertView.findViewById(R.id.name);
            holder.contentTv = (TextView) convertView.findViewById(R.id.text);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rate);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.titleTv.setText(item.getUsername());
        holder.contentTv.setText(item.getEvaluate_content());
        String level= item.getEvaluate_attitude();
        // A non-empty level is parsed as a float and used both as the star count (truncated) and
        // as the rating, so "4" shows 4 filled stars. An empty or null level sets the rating to 0.
        if(level!=null&&!level.isEmpty()){
            float number = Float.parseFloat(level);
            holder.ratingBar.setNumStars((int)number);
            holder.ratingBar.setRating(number);
        }else{
            holder.ratingBar.setRating(0);
        }


        return convertView;
    }

    class Holder {
        TextView titleTv;
        TextView contentTv;
        RatingBar ratingBar;
    }
}
