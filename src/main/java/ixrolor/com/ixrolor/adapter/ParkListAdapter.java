/*
 * Lists the user's registered car numbers, each row with a delete button that asks the server to
 * remove that number and, on success, drops it from the list and redraws. It extends BaseAdapter
 * directly and keeps the caller's List, so deletions change that list as well. The position
 * captured in getView is read again in deleteData, and each server reply is parsed into CardBuy to
 * decide success or to get the error message shown.
 */
package ixrolor.com.ixrolor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import ixrolor.com.ixrolor.GlobalApplication;
import ixrolor.com.ixrolor.R;
import ixrolor.com.ixrolor.entity.CardBuy;
import ixrolor.com.ixrolor.entity.ParkList;
import ixrolor.com.ixrolor.utils.HttpCallback;
import ixrolor.com.ixrolor.utils.JsonUtil;
import ixrolor.com.ixrolor.utils.Rest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ParkListAdapter extends BaseAdapter {
    public Context mContext;
    public LayoutInflater inflater;
    /**
     * The constructor replaces this empty list with its argument, so the adapter shares the
     * caller's list instead of copying it.
     */
    public List<ParkList> list = new ArrayList<ParkList>();

    public ParkListAdapter(Context mContext, List<ParkList> list) {
        this.mContext = mContext;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they shift when an earlier row is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_park_list, null);
            viewHolder.tvDelete = (TextView) convertView.findViewById(R.id.tv_delete);
            viewHolder.tvCardNumber = (TextView) convertView.findViewById(R.id.tv_card_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvCardNumber.setText(list.get(position).getCar_no());
        // A new listener is set on every bind, replacing the one left from the row's previous
        // position.
        viewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteData(position);

            }
        });
        return convertView;
    }

    private void deleteData(final int position) {
        // The item is fetched before the request, so the callback removes that exact object with
        // list.remove(item) rather than whatever sits at the index when the reply arrives.
        final ParkList item = list.get(position);
        Rest rest = new Rest("m_User.DelCarNo.eg");
        rest.addParam("token", GlobalApplication.getInstance().token);
        rest.addParam("carno", item.getCar_no());
        rest.setWrapped(false);
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject rawJsonObj, int state, String msg) {
                CardBuy data = JsonUtil.jsonStringToObject(rawJsonObj.toString(), CardBuy.class);
                // If the reply parses but reports failure, nothing is removed and no message is
                // shown.
                if (data.isSuccess()) {
                    Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                    list.remove(item);
                    ParkListAdapter.this.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(JSONObject rawJsonObj, int state, String msg) {
                CardBuy data = JsonUtil.jsonStringToObject(rawJsonObj.toString(), CardBuy.class);
                Toast.makeText(mContext, data.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError() {
                Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public class ViewHolder {
        public TextView tvCardNumber;
        public TextView tvDelete;
    }
}
