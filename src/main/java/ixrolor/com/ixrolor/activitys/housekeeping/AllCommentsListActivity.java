/*
 * Shows the full pull-to-refresh list of comments for one housekeeping item, identified by the
 * "id" intent extra. The id read in onInit feeds the token and id parameters that onInitViews
 * hands to the list view, which fetches the evaluation endpoint and fills a CommentListAdapter
 * with Comment objects.
 */
package ixrolor.com.ixrolor.activitys.housekeeping;

import android.view.View;
import android.widget.AdapterView;

import ixrolor.com.ixrolor.BaseActivity;
import ixrolor.com.ixrolor.GlobalApplication;
import ixrolor.com.ixrolor.R;
import ixrolor.com.ixrolor.adapter.CommentListAdapter;
import ixrolor.com.ixrolor.adapter.RefreshBaseAdapter;
import ixrolor.com.ixrolor.entity.Comment;
import ixrolor.com.ixrolor.view.PullToRefreshListView;

import java.util.HashMap;

public class AllCommentsListActivity extends BaseActivity
		implements AdapterView.OnItemClickListener {

	private RefreshBaseAdapter mAdapter;
	private PullToRefreshListView mPullListView;
	/**
	 * Item id taken from the "id" extra; it must be set before onInitViews builds the request
	 * parameters.
	 */
	private String mHouseKeepId;

	@Override
	protected void onInit() {
		super.onInit();
		setContentView(R.layout.activity_all_comments_list);
		setTitle("全部评论");
		mHouseKeepId = getIntent().getStringExtra("id");
	}

	@Override
	protected void onFindViews() {
		super.onFindViews();
		mPullListView = (PullToRefreshListView) findViewById(R.id.refresh_listview);
		mAdapter = new CommentListAdapter(this);

		mPullListView.setAdapter(mAdapter);
		// A zero divider height removes separator lines between comment rows.
		mPullListView.mListView.setDividerHeight(0);
		mPullListView.getListView().setOnItemClickListener(this);

	}

	@Override
	protected void onInitViews() {
		super.onInitViews();

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalApplication.getInstance().token);
		params.put("id", mHouseKeepId);
		mPullListView.setUrlParams("m_homemaking.getevaluate.eg", params,
				Comment.class);
		mPullListView.load(true);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

}
