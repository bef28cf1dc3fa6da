/*
 * Shows every comment for one housekeeping service, whose id arrives as the "id" intent extra.
 * onInit sets the layout and stores the id. onFindViews sets up the status bar, the back button
 * and a pull-to-refresh list backed by a comment adapter. onInitViews hands the list the comment
 * endpoint and the id, then starts the load. The views looked up in onFindViews exist only after
 * onInit has set the content view, so onInit must run first.
 */
package com.ixrolor.activitys.housekeeping;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;

import com.ixrolor.BaseActivity;
import com.ixrolor.R;
import com.ixrolor.adapter.CommentListAdapter;
import com.ixrolor.adapter.RefreshBaseAdapter;
import com.ixrolor.entity.Comment;
import com.ixrolor.view.PullToRefreshListView;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;

public class AllCommentsListActivity extends  BaseActivity implements OnItemClickListener{

	private PullToRefreshListView mPullListView;
	private RefreshBaseAdapter mAdapter;
	/**
	 * Read once from the launching intent; if the extra is absent this is null, and that null is
	 * put into the request map as is.
	 */
	private String mHouseKeepId;

	@Override
	protected void onInit() {
		super.onInit();
		this.setContentView(R.layout.activity_all_comments_list);
		mHouseKeepId = this.getIntent().getStringExtra("id");
	}

	@Override
	protected void onFindViews() {
		super.onFindViews();
		// 沉浸式状态栏，start
		View statusBarView = this.findViewById(R.id.statusBarView);
		ImmersionBar.with(this)
			.statusBarView(statusBarView)
			.statusBarDarkFont(true)
			.init();
		// 沉浸式状态栏，end
		
		ImageView backView = (ImageView)this.findViewById(R.id.back_action);
		backView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AllCommentsListActivity.this.finish();
			}
		});
	
		mPullListView = (PullToRefreshListView)this.findViewById(R.id.refresh_listview);
		mAdapter = new CommentListAdapter(this);
		mPullListView.setAdapter(mAdapter);
		// A divider height of 0 draws the rows with no separator line between them.
		mPullListView.mListView.setDividerHeight(0);
		mPullListView.getListView().setOnItemClickListener(this);
		
	}
	
	@Override
	protected void onInitViews() {
		super.onInitViews();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", this.mHouseKeepId);
		// The endpoint, the id filter and the Comment row type are set on the list before
		// load(true), so this call must come before any load.
		mPullListView.setUrlParams("m_homemaking.getevaluate.eg", params, Comment.class, this);
		mPullListView.load(true);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

		
}
