/*
 * Lists the user's balance detail records in a pull-to-refresh list. getDetailList gives the list
 * a RechargeListAdapter, the detail endpoint name, an empty parameter map and RechargeRecord as
 * the row type, then calls load(true). Taps do nothing, and long presses are left unconsumed.
 */
package com.ixrolor.activitys.mine;

import android.view.View;
import android.widget.AdapterView;

import com.ixrolor.BaseActivity;
import com.ixrolor.R;
import com.ixrolor.adapter.RechargeListAdapter;
import com.ixrolor.adapter.RefreshBaseAdapter;
import com.ixrolor.entity.RechargeRecord;
import com.ixrolor.view.PullToRefreshListView;

import java.util.HashMap;

public class WalletDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private PullToRefreshListView mPullListView;
    private RefreshBaseAdapter mAdapter;

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_wallet_detail);
        setTitle("明细");
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();
        mPullListView = (PullToRefreshListView) findViewById(R.id.refresh_listview);
        // The list's page size is set to 50, and 暂无数据 is its empty-state text.
        mPullListView.setPageSize(50);
        mPullListView.getListView().setOnItemClickListener(this);
        mPullListView.setEmptyView("暂无数据", 0);
        mPullListView.getListView().setOnItemLongClickListener(this);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        getDetailList();
    }

    protected void getDetailList() {
        // A fresh adapter is created on every call and set on the list before loading starts.
        mAdapter = new RechargeListAdapter(this);
        mPullListView.setAdapter(mAdapter);
        HashMap<String, String> params = new HashMap<>();
        mPullListView.setUrlParams("m_User.getBalanceDetail.eg", params, RechargeRecord.class, this);
        mPullListView.load(true);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int index, long l) {
        // Returning false tells the list the long press was not consumed.
        return false;
    }
}
