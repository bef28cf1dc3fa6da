/*
 * Lists the user's appointments, filtered by one of four tabs. A tab click stores its index in
 * mFilter through checkTab and then reloads, sending the index as the "hm_type" parameter.
 * onFindViews only marks tab 0 as selected. The fetch itself happens in loadList, which onResume
 * calls, so the list is requested again with the current filter each time the screen comes back to
 * the foreground.
 */
package com.ixrolor.activitys.housekeeping;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrolor.BaseActivity;
import com.ixrolor.R;
import com.ixrolor.adapter.AppointListAdapter;
import com.ixrolor.adapter.RefreshBaseAdapter;
import com.ixrolor.entity.Appointment;
import com.ixrolor.view.PullToRefreshListView;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;

public class AppointListActivity extends  BaseActivity implements OnItemClickListener{

	private LinearLayout mTabsView;
	/**
	 * Index of the selected tab, from 0 to 3; it starts at 0 and is kept across resumes, so a
	 * reload keeps the last chosen filter.
	 */
	private int mFilter = 0;
	private PullToRefreshListView mPullListView;
	private RefreshBaseAdapter mAdapter;

	@Override
	protected void onInit() {
		super.onInit();
		this.setContentView(R.layout.activity_appoint_list);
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
				AppointListActivity.this.finish();
			}
		});
		
		// The tab bar must have at least four children, each a LinearLayout whose first child is
		// the label TextView and whose second child is the underline view, as the listeners below
		// and checkTab expect.
		mTabsView = (LinearLayout)this.findViewById(R.id.tabs);
		mTabsView.getChildAt(0).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				checkTab(0);
				loadList();
			}
		});
		mTabsView.getChildAt(1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				checkTab(1);
				loadList();
			}
		});
		mTabsView.getChildAt(2).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				checkTab(2);
				loadList();
			}
		});
		mTabsView.getChildAt(3).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				checkTab(3);
				loadList();
			}
		});

		mPullListView = (PullToRefreshListView)this.findViewById(R.id.refresh_listview);
		mAdapter = new AppointListAdapter(this);
		mPullListView.setAdapter(mAdapter);
		mPullListView.mListView.setDividerHeight(1);
		mPullListView.getListView().setOnItemClickListener(this);
		
		// Sets mFilter to 0 and highlights the first tab without sending a request; onResume does
		// the first load.
		checkTab(0);
	}

	// 选择一个页卡
	protected void checkTab(int position) {
		// Goes through every child of the tab bar: the chosen index gets the main colour and a
		// visible underline, and all others get the dark colour with the underline GONE so it
		// takes no space. An index outside the child range leaves no tab highlighted but is still
		// stored in mFilter.
		this.mFilter = position;
		int count = mTabsView.getChildCount();
		for (int i = 0; i < count; i++) {
			LinearLayout tabView = (LinearLayout)mTabsView.getChildAt(i);
			TextView tv = (TextView)tabView.getChildAt(0);
			View iv = tabView.getChildAt(1);
			if (i == position) {
				tv.setTextColor(this.getResources().getColor(R.color.main_style));
				iv.setVisibility(View.VISIBLE);
			} else {
				tv.setTextColor(this.getResources().getColor(R.color.common_dark));
				iv.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onInitViews() {
		super.onInitViews();
	}

	protected void loadList() {
		HashMap<String, String> params = new HashMap<String, String>();
		// The concatenation gives the decimal text of the index, so tab 2 sends hm_type "2".
		params.put("hm_type", "" + mFilter);
		mPullListView.setUrlParams("m_homemaking.order.eg", params, Appointment.class, this);
		mPullListView.load(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, the first one included, so it relies on mPullListView having been
		// set up in onFindViews.
		this.loadList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}

}
