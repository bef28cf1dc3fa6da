/*
 * Shows the user's parking records in a pull-to-refresh list and filters them by a time range
 * picked from a dialog. onFindViews wires the views and builds the five range options. onInitViews
 * then does a first load with an empty range. Each pick in the dialog reloads the list through
 * getRecordList with that option's day count and shows the option's label. getRecordList relies on
 * mPullListView, which is set in onFindViews.
 */
package ixrolor.com.ixrolor.activitys.park;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import ixrolor.com.ixrolor.BaseActivity;
import ixrolor.com.ixrolor.GlobalApplication;
import ixrolor.com.ixrolor.R;
import ixrolor.com.ixrolor.adapter.ParkRecordListAdapter;
import ixrolor.com.ixrolor.adapter.RefreshBaseAdapter;
import ixrolor.com.ixrolor.entity.DataFilter;
import ixrolor.com.ixrolor.entity.ParkRecord;
import ixrolor.com.ixrolor.utils.Callback;
import ixrolor.com.ixrolor.utils.CommonDialog;
import ixrolor.com.ixrolor.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *  停车记录
 */

public class ParkRecordActivity extends BaseActivity
        implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,View.OnClickListener{

    private PullToRefreshListView mPullListView;
    private RefreshBaseAdapter mAdapter;
    /**
     * Options for the time-range dialog; each DataFilter pairs a shown label with the day count
     * that is sent as timeSlot.
     */
    private List<Object> mFilterList = new ArrayList<>();
    private TextView mFilterNameTv;


    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_park_record);

        setTitle("停车记录");
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();

        mFilterNameTv = (TextView) findViewById(R.id.filterName);
        mFilterNameTv.setOnClickListener(this);

        mPullListView = (PullToRefreshListView) findViewById(R.id.refresh_listview);
        // Sets the list's page size to 50 rows.
        mPullListView.setPageSize(50);
        mPullListView.getListView().setOnItemClickListener(this);
        mPullListView.setEmptyView("暂无数据",0);
        mPullListView.getListView().setOnItemLongClickListener(this);

        // The second argument is what getDay returns when this option is picked, e.g. choosing
        // "1个月" sends timeSlot "30".
        mFilterList.add(new DataFilter("7天","7"));
        mFilterList.add(new DataFilter("15天","15"));
        mFilterList.add(new DataFilter("1个月","30"));
        mFilterList.add(new DataFilter("2个月","60"));
        mFilterList.add(new DataFilter("3个月","90"));
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        // The first load sends an empty timeSlot because no range has been picked yet.
        getRecordList("");
    }

    // 加载停车数据
    protected void getRecordList(String days){
        // A new adapter is built and attached on every call, so the list starts empty for the new
        // range instead of keeping rows from the previous one.
        mAdapter=new ParkRecordListAdapter(this);

        mPullListView.setAdapter(mAdapter);
        HashMap<String,String> params = new HashMap<>();
        params.put("token", GlobalApplication.getInstance().token);
        params.put("timeSlot", days);
        Log.e("test",days);
        // Registers the endpoint, the request parameters and ParkRecord as the row type;
        // load(true) below then does the fetch.
        mPullListView.setUrlParams("m_Park.Lease.eg", params, ParkRecord.class);
        mPullListView.load(true);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.filterName){
            Callback callback = new Callback() {
                @Override
                public void call(Object obj) {
                    // obj is the entry picked from mFilterList, so the cast matches the DataFilter
                    // objects added in onFindViews.
                    DataFilter data = (DataFilter) obj;
                    getRecordList(data.getDay());
                    mFilterNameTv.setText(data.getName());
                }
            };
            CommonDialog.show(this, "选择时间段查询", mFilterList, callback);
        }
    }
}
