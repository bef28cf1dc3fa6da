/*
 * Shows the user's notices from "m_User.Notice.eg" in a pull-to-refresh list of Notice rows. The
 * layout and list are set up in onInit and onFindViews, and then onInitViews calls getNewsList,
 * which binds a fresh InformationAdapter and starts the load. Taps do nothing, and long presses
 * return false, so neither one changes the list.
 */
package ixrolor.com.ixrolor.activitys.mine;

import android.view.View;
import android.widget.AdapterView;

import ixrolor.com.ixrolor.BaseActivity;
import ixrolor.com.ixrolor.GlobalApplication;
import ixrolor.com.ixrolor.R;
import ixrolor.com.ixrolor.adapter.InformationAdapter;
import ixrolor.com.ixrolor.adapter.RefreshBaseAdapter;
import ixrolor.com.ixrolor.entity.Notice;
import ixrolor.com.ixrolor.view.PullToRefreshListView;

import java.util.HashMap;

public class InformationActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener{

	private PullToRefreshListView mPullListView;
	private RefreshBaseAdapter mAdapter;

	@Override
	protected void onInit() {
		super.onInit();
		setContentView(R.layout.activity_news_list);
		setTitle("消息");

	}

	@Override
	protected void onFindViews() {
		super.onFindViews();
		mPullListView = (PullToRefreshListView) findViewById(R.id.news_listview);
		//设置一页加载50条数据
		mPullListView.setPageSize(50);
		mPullListView.getListView().setOnItemClickListener(this);
		//显示暂无数据图标
		mPullListView.setEmptyView("暂无数据", 0);
		mPullListView.getListView().setOnItemLongClickListener(this);
	}

	@Override
	protected void onInitViews() {
		super.onInitViews();
		getNewsList();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	//绑定获取消息列表后台
	protected void getNewsList() {
		// Replacing the adapter on each call means no rows from an earlier load are kept.
		mAdapter = new InformationAdapter(this);
		mPullListView.setAdapter(mAdapter);
		HashMap<String, String> params = new HashMap<>();
		params.put("token", GlobalApplication.getInstance().token);
		// The page index is fixed at "1"; the token identifies the user.
		params.put("pageindex", "1");
		mPullListView.setUrlParams("m_User.Notice.eg", params, Notice.class);
		mPullListView.load(true);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Returning false lets the long press fall through to the list's default handling.
		return false;
	}
}
