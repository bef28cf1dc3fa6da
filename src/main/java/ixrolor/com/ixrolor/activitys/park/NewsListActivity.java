/*
 * Shows a pull-to-refresh list of parking news loaded from the server in pages of 50. Tapping an
 * item opens its article in WebViewActivity. onInitViews runs the first load after onFindViews has
 * set up the list, because getNewsList needs the list view to exist.
 */
package ixrolor.com.ixrolor.activitys.park;

import android.view.View;
import android.widget.AdapterView;

import ixrolor.com.ixrolor.BaseActivity;
import ixrolor.com.ixrolor.GlobalApplication;
import ixrolor.com.ixrolor.R;
import ixrolor.com.ixrolor.activitys.WebViewActivity;
import ixrolor.com.ixrolor.adapter.NewsListAdapter;
import ixrolor.com.ixrolor.adapter.RefreshBaseAdapter;
import ixrolor.com.ixrolor.entity.News;
import ixrolor.com.ixrolor.utils.IntentUtil;
import ixrolor.com.ixrolor.view.PullToRefreshListView;

import java.util.HashMap;

public class NewsListActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private PullToRefreshListView mPullListView;
    private RefreshBaseAdapter mAdapter;

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_news_list);

        setTitle("停车资讯");

    }


    @Override
    protected void onFindViews() {
        super.onFindViews();
        mPullListView = (PullToRefreshListView) findViewById(R.id.news_listview);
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

    /**
     * Installs a new adapter on each call. The list view is then given the endpoint, the token
     * parameter and the News row type before it is asked to load.
     */
    protected void getNewsList() {
        mAdapter = new NewsListAdapter(this);
        mPullListView.setAdapter(mAdapter);

        HashMap<String, String> params = new HashMap<>();
        params.put("token", GlobalApplication.getInstance().token);
        mPullListView.setUrlParams("m_Park_news.grid.eg", params, News.class);
        mPullListView.load(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        News data = (News) parent.getItemAtPosition(position);
        // The article address is built from the tapped row's id and passed to WebViewActivity with
        // a fixed title.
        String url = "http://news.example:90/" + "/CarNews_view.aspx?id=" + data.getId();

        new IntentUtil().setClass(this, WebViewActivity.class).
                put("url", url).put("title", "全文").start();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false leaves the long press unconsumed, so this screen gives it no handling of
        // its own.
        return false;
    }
}
