/*
 * Shows the user's balance detail records in a pull-to-refresh list. onFindViews sets up the list.
 * getDetailList then binds a RechargeListAdapter and has the list load the balance-detail endpoint
 * with the session token, turning each row into a RechargeRecord.
 */
package ixrolor.com.ixrolor.activitys.mine;

import android.view.View;
import android.widget.AdapterView;

import ixrolor.com.ixrolor.BaseActivity;
import ixrolor.com.ixrolor.GlobalApplication;
import ixrolor.com.ixrolor.R;
import ixrolor.com.ixrolor.adapter.RechargeListAdapter;
import ixrolor.com.ixrolor.adapter.RefreshBaseAdapter;
import ixrolor.com.ixrolor.entity.RechargeRecord;
import ixrolor.com.ixrolor.view.PullToRefreshListView;

import java.util.HashMap;

/**
 * 账户余额明细
 */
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
        // Each page request asks for up to 50 records.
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

    /**
     * 获取数据列表
     */
    protected void getDetailList() {
        // A new adapter is bound on every call, so earlier rows are dropped. mPullListView must
        // already be found by onFindViews, otherwise this call fails.
        mAdapter = new RechargeListAdapter(this);
        mPullListView.setAdapter(mAdapter);
        // 设置请求链接及条件
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalApplication.getInstance().token);
        mPullListView.setUrlParams("m_User.getBalanceDetail.eg", params, RechargeRecord.class);
        // The list view sends the request and handles paging itself; passing true starts a fresh
        // load.
        mPullListView.load(true);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }
}
