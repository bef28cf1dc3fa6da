/*
 * Shows the user's notices in a pull-to-refresh list. onInit sets the layout, onFindViews wires
 * the status bar, back button and the list's click and long-click listeners, and onInitViews calls
 * getNewsList. That method binds an InformationAdapter and loads page 1 of the Notice endpoint,
 * parsing rows into Notice objects.
 */
package com.ixrolor.activitys.mine;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ixrolor.BaseActivity;
import com.ixrolor.R;
import com.ixrolor.adapter.InformationAdapter;
import com.ixrolor.adapter.RefreshBaseAdapter;
import com.ixrolor.entity.Notice;
import com.ixrolor.view.PullToRefreshListView;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;

/**
 * 消息列表
 */

public class InformationActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private PullToRefreshListView mPullListView;
    private RefreshBaseAdapter mAdapter;

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_news_list);
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();
        View mStatusBarView = findViewById(R.id.statusBarView);
        // Dark status bar text is not requested here, so the bar keeps the library's default text
        // color.
        ImmersionBar.with(this).statusBarView(mStatusBarView).init();
        ((ImageView) findViewById(R.id.back_action)).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mPullListView = (PullToRefreshListView) findViewById(R.id.news_listview);
        // Pages hold up to 50 notices; "暂无数据" appears when the list is empty.
        mPullListView.setPageSize(50);
        mPullListView.getListView().setOnItemClickListener(this);
        mPullListView.setEmptyView("暂无数据", 0);
        mPullListView.getListView().setOnItemLongClickListener(this);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        getNewsList();
    }

    protected void getNewsList() {
        // A new adapter is bound on each call, replacing any rows already shown before page 1
        // loads.
        mAdapter = new InformationAdapter(this);
        mPullListView.setAdapter(mAdapter);
        HashMap<String, String> params = new HashMap<>();
        params.put("pageindex", "1");
        mPullListView.setUrlParams("m_User.Notice.eg", params, Notice.class, this);
        mPullListView.load(true);
    }

    /**
     * Taps on a notice are accepted but do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Returning false leaves the long press unconsumed; no action is taken.
        return false;
    }
}
