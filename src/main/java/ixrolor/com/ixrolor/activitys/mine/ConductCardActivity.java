/*
 * Lists the cards the user can apply for, loaded from "m_card.CardList.eg" into a pull-to-refresh
 * list of Conduct rows. As in the other list screens, onFindViews prepares the list before
 * onInitViews calls getConductList, which binds a new ConductCardAdapter and starts the load. Row
 * taps are registered but do nothing.
 */
package ixrolor.com.ixrolor.activitys.mine;

import android.view.View;
import android.widget.AdapterView;

import ixrolor.com.ixrolor.BaseActivity;
import ixrolor.com.ixrolor.GlobalApplication;
import ixrolor.com.ixrolor.R;
import ixrolor.com.ixrolor.adapter.ConductCardAdapter;
import ixrolor.com.ixrolor.adapter.RefreshBaseAdapter;
import ixrolor.com.ixrolor.entity.Conduct;
import ixrolor.com.ixrolor.view.PullToRefreshListView;

import java.util.HashMap;

public class ConductCardActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    private PullToRefreshListView mPullListView;
    private RefreshBaseAdapter mAdapter;

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_conduct_card);
        setTitle("我要办卡");
    }


    @Override
    protected void onFindViews() {
        super.onFindViews();
        //初始化ListView控件
        mPullListView = (PullToRefreshListView) findViewById(R.id.conduct_listview);
        //设置一页加载50条数据
        mPullListView.setPageSize(50);
        mPullListView.getListView().setOnItemClickListener(this);
        //显示暂无数据图标
        mPullListView.setEmptyView("暂无数据", 0);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        getConductList();
    }

    //绑定获取list列表后台
    protected void getConductList() {
        // A new adapter on each call discards rows from any earlier load.
        mAdapter = new ConductCardAdapter(this);
        mPullListView.setAdapter(mAdapter);
        HashMap<String, String> params = new HashMap<>();
        params.put("token", GlobalApplication.getInstance().token);
        // Only page index "1" is sent; the page size of 50 is set on the list itself.
        params.put("pageindex", "1");
        mPullListView.setUrlParams("m_card.CardList.eg", params, Conduct.class);
        mPullListView.load(true);
    }
}
