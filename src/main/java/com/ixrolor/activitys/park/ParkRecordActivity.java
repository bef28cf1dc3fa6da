/*
 * Shows a paged list of parking records for one of the user's bound plates, limited to a chosen
 * time window. On start, getCardNo fetches the bound plates, shows the first one in the plate
 * label and calls getRecordList, which queries the records through the pull-to-refresh list. If no
 * plate is bound, no query is made and a dialog offers to open the binding screen instead. Tapping
 * the period or plate label opens a choice dialog, and the chosen value updates days or the label
 * before the list is reloaded. The plate label's text is what getRecordList sends as car_no.
 */
package com.ixrolor.activitys.park;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixrolor.BaseActivity;
import com.ixrolor.R;
import com.ixrolor.activitys.mine.ParkListActivity;
import com.ixrolor.adapter.ParkRecordListAdapter;
import com.ixrolor.adapter.RefreshBaseAdapter;
import com.ixrolor.entity.DataFilter;
import com.ixrolor.entity.ParkList;
import com.ixrolor.entity.ParkObject;
import com.ixrolor.entity.ParkRecord;
import com.ixrolor.utils.Callback;
import com.ixrolor.utils.CommonDialog;
import com.ixrolor.utils.HttpCallback;
import com.ixrolor.utils.IntentUtil;
import com.ixrolor.utils.JsonUtil;
import com.ixrolor.utils.Rest;
import com.ixrolor.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ParkRecordActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, View.OnClickListener {

    private RefreshBaseAdapter mAdapter;
    private PullToRefreshListView mPullListView;
    private TextView mFilterNameTv;
    private TextView mFilterNumTv;
    /**
     * Time-window choices for the period dialog; each DataFilter pairs a visible label with a day
     * count that is sent as timeSlot.
     */
    private List<Object> mFilterList = new ArrayList<>();
    /**
     * Plate numbers from the bound-car response, in response order; index 0 becomes the default
     * plate.
     */
    private List<String> lists = new ArrayList<>();
    /**
     * Stays empty until a period is picked, so the first record query sends an empty timeSlot.
     */
    private String days = "";

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_park_record);
        setTitle("停车记录");
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();
        mFilterNameTv = findViewById(R.id.filterName);
        mFilterNumTv = findViewById(R.id.filterNum);
        mFilterNameTv.setOnClickListener(this);
        mFilterNumTv.setOnClickListener(this);
        mPullListView = findViewById(R.id.refresh_listview);
        mPullListView.setPageSize(50);
        mPullListView.getListView().setOnItemClickListener(this);
        mPullListView.setEmptyView("暂无数据", 0);
        mPullListView.getListView().setOnItemLongClickListener(this);

        // The second argument is the day count, e.g. "1个月" maps to "30".
        mFilterList.add(new DataFilter("7天", "7"));
        mFilterList.add(new DataFilter("15天", "15"));
        mFilterList.add(new DataFilter("1个月", "30"));
        mFilterList.add(new DataFilter("2个月", "60"));
        mFilterList.add(new DataFilter("3个月", "90"));
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        // Records are not loaded here, because the query needs a plate; getCardNo starts the load
        // once one is known.
        getCardNo();
    }

    /**
     * Builds a new adapter on each call, which drops the rows of the previous query, then reloads
     * from the first page with the current days and plate label.
     */
    protected void getRecordList() {
        mAdapter = new ParkRecordListAdapter(ParkRecordActivity.this);
        mPullListView.setAdapter(mAdapter);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("timeSlot", days);
        map.put("car_no", mFilterNumTv.getText().toString());
        Log.e("test", days);
        mPullListView.setUrlParams("m_Park.Lease.eg", map, ParkRecord.class, this);
        mPullListView.load(true);
    }

    private void getCardNo() {
        Rest rest = new Rest("m_User.getBindCarList.eg", this);
        rest.setWrapped(false);
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject response, int statusCode, String msg) {
                // Clearing first keeps repeated calls from adding the same plates twice.
                if (lists.size() > 0) {
                    lists.clear();
                }
                ParkObject data = JsonUtil.jsonStringToObject(response.toString(), ParkObject.class);
                List<ParkList> rows = data.getRows();
                for (int i = 0; i < rows.size(); i++) {
                    lists.add(rows.get(i).getCar_no());
                }
                if (lists.size() > 0) {
                    mFilterNumTv.setText(lists.get(0));
                    getRecordList();
                } else {
                    // With no bound plate, the record list is never loaded; the dialog's button
                    // opens the binding screen with redirect false and finsh "true".
                    final AlertDialog dialog = new AlertDialog.Builder(ParkRecordActivity.this).create();
                    dialog.setTitle("提示");
                    dialog.setMessage("暂未绑定车牌。");
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "去绑定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            new IntentUtil().setClass(ParkRecordActivity.this, ParkListActivity.class).put("redirect", false).put("finsh", "true").start();
                        }
                    });
                    dialog.show();
                }
            }

            // On failure or error the plate list stays as it was and no record query is made.
            @Override
            public void onFailure(JSONObject response, int statusCode, String msg) {
            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.filterName:
                Callback callback = new Callback() {
                    @Override
                    public void call(Object model) {
                        DataFilter dataFilter = (DataFilter) model;
                        // days is set before getRecordList so the new query uses the chosen
                        // window; the label is updated afterwards.
                        days = dataFilter.getDay();
                        getRecordList();
                        mFilterNameTv.setText(dataFilter.getName());
                    }
                };
                CommonDialog.show(this, "选择时间段查询", mFilterList, callback);
                break;
            case R.id.filterNum:
                Callback callback2 = new Callback() {
                    @Override
                    public void call(Object model) {
                        // The label must be set before reloading, since getRecordList reads car_no
                        // from it.
                        String mString = (String) model;
                        mFilterNumTv.setText(mString);
                        getRecordList();
                    }
                };
                CommonDialog.show(this, "选择车牌", lists, callback2);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Returning false leaves the long click unconsumed.
        return false;
    }
}
