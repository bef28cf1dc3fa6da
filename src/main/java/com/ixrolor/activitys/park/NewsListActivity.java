/*
 * Shows a pull-to-refresh list of news items loaded from the m_Park_news.grid.eg endpoint, with a
 * page size of fifty. onFindViews configures the list, onInitViews triggers the first load, and
 * tapping an item opens its full text in WebViewActivity at an address built from the item's id.
 */
package com.ixrolor.activitys.park;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ixrolor.BaseActivity;
import com.ixrolor.R;
import com.ixrolor.activitys.WebViewActivity;
import com.ixrolor.adapter.NewsListAdapter;
import com.ixrolor.adapter.RefreshBaseAdapter;
import com.ixrolor.entity.News;
import com.ixrolor.utils.IntentUtil;
import com.ixrolor.view.PullToRefreshListView;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;

/**
 * 新闻动态
 */

public class NewsListActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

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

        View statusBarView = findViewById(R.id.statusBarView);
        ImmersionBar.with(this).statusBarView(statusBarView).init();
        ((ImageView)findViewById(R.id.back_action)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mPullListView = (PullToRefreshListView) findViewById(R.id.news_listview);
        // Fifty items are requested per page. The text given to setEmptyView is shown when the
        // list has no data.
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
        // A fresh adapter replaces the previous one on each call, so calling this again starts the
        // list over rather than adding to it.
        mAdapter = new NewsListAdapter(this);
        mPullListView.setAdapter(mAdapter);

        // The query map is passed empty, so the request carries no extra parameters.
        HashMap<String, String> queries = new HashMap<String, String>();
        mPullListView.setUrlParams("m_Park_news.grid.eg", queries, News.class, this);
        mPullListView.load(true);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        final String urlStart = "http://news.example:90//CarNews_view.aspx?id=";
        // The cast relies on each row being a News, which is the class registered in setUrlParams.
        News news = (News) adapterView.getItemAtPosition(i);
        String url = urlStart + news.getId();
        new IntentUtil()
                .setClass(this, WebViewActivity.class)
                .put("url", url)
                .put("title", "全文")
                .start();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Returning false marks the long press as not handled, so this screen takes no long-press
        // action.
        return false;
    }
}
