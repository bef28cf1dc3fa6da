/*
 * Lists the cards the user can apply for, in a pull-to-refresh list that fetches its own pages.
 * onFindViews sets up the status bar, back button and list; onInitViews then calls getConductList,
 * which binds a fresh adapter and starts loading the first page from the CardList endpoint.
 */
package com.ixrolor.activitys.mine;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ixrolor.BaseActivity;
import com.ixrolor.R;
import com.ixrolor.adapter.ConductCardAdapter;
import com.ixrolor.adapter.RefreshBaseAdapter;
import com.ixrolor.entity.Conduct;
import com.ixrolor.view.PullToRefreshListView;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;

public class ConductCardActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private PullToRefreshListView mPullListView;
    private RefreshBaseAdapter mAdapter;

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_conduct_card);
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();
        View mStatusBarView = findViewById(R.id.statusBarView);
        ImmersionBar.with(this).statusBarView(mStatusBarView).statusBarDarkFont(true).init();
        ((ImageView) findViewById(R.id.back_action)).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mPullListView = (PullToRefreshListView) findViewById(R.id.conduct_listview);
        // Each request asks for up to 50 rows; the empty view shows "暂无数据" when nothing comes
        // back.
        mPullListView.setPageSize(50);
        mPullListView.getListView().setOnItemClickListener(this);
        mPullListView.setEmptyView("暂无数据", 0);
    }

    /**
     * Rows receive taps, but a tap does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        getConductList();
    }

    // 可办理的月卡列表
    protected void getConductList() {
        // A new adapter is bound on each call, so calling this again replaces the rows already
        // shown before page 1 reloads.
        mAdapter = new ConductCardAdapter(this);
        mPullListView.setAdapter(mAdapter);
        HashMap<String, String> params = new HashMap<>();
        params.put("pageindex", "1");
        mPullListView.setUrlParams("m_card.CardList.eg", params, Conduct.class, this);
        mPullListView.load(true);
    }
}
