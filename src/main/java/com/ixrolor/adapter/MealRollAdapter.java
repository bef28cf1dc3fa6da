/*
 * Shows a list of MealRollData records in a RecyclerView, each row giving the type name and a
 * purchase date line. onCreateViewHolder inflates a row and wraps it in ViewHolder, whose views
 * are bound through xUtils @ViewInject annotations. onBindViewHolder then fills those views from
 * the record at the given position. A tap on a row's outer layout is passed to the optional
 * OnItemClickListener with that position and record.
 */
package com.ixrolor.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrolor.R;
import com.ixrolor.entity.MealRollData;
import com.ixrolor.view.BaseViewHolder;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class MealRollAdapter extends RecyclerView.Adapter<MealRollAdapter.ViewHolder> {

    /**
     * The caller's list is kept by reference, so after changing it the caller must notify the
     * adapter for getItemCount and binding to match.
     */
    private final ArrayList<MealRollData> arrayList;
    private OnItemClickListener onItemClickListener;

    public MealRollAdapter(ArrayList<MealRollData> arrayList) {
        this.arrayList = arrayList;
        // Null means row taps are ignored until setOnItemClickListener is called.
        onItemClickListener = null;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final MealRollData bean = this.arrayList.get(position);
        holder.tvTitle.setText(bean.getType_name());
        holder.tvTime.setText("购买日期:" + bean.getPay_time());
        holder.mainRl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The field is read at click time, so a listener set after the row was bound still
                // receives its taps.
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(position, bean);
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_order, viewGroup, false);
        return new ViewHolder(inflate);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(int position, MealRollData bean);
    }

    class ViewHolder extends BaseViewHolder {

        @ViewInject(R.id.title)
        private TextView tvTitle;

        @ViewInject(R.id.time)
        private TextView tvTime;

        @ViewInject(R.id.mainRl)
        private RelativeLayout mainRl;


        private ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
