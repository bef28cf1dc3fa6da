/*
 * Lists the user's housekeeping orders, filtered by one of four tabs whose index is sent to the
 * server as hm_type. checkTab records the chosen index in mFilter and restyles the tabs; loadList
 * then builds the request from mFilter, so a tab click must call checkTab before loadList for the
 * new filter to apply. The list is reloaded on each onResume, so returning to the screen refreshes
 * the orders with the last selected filter.
 */
package ixrolor.com.ixrolor.activitys.housekeeping;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixrolor.com.ixrolor.BaseActivity;
import ixrolor.com.ixrolor.GlobalApplication;
import ixrolor.com.ixrolor.R;
import ixrolor.com.ixrolor.adapter.AppointListAdapter;
import ixrolor.com.ixrolor.adapter.RefreshBaseAdapter;
import ixrolor.com.ixrolor.entity.Appointment;
import ixrolor.com.ixrolor.view.PullToRefreshListView;

import java.util.HashMap;

/**
 * 订单列表
 */
public class AppointListActivity extends BaseActivity
		implements AdapterView.OnItemClickListener {

	private RefreshBaseAdapter mAdapter;
	private PullToRefreshListView mPullListView;
	/**
	 * Index of the selected tab, 0 to 3, sent as hm_type; starts at the first tab.
	 */
	private int mFilter = 0;
	private LinearLayout mTabsView;

	@Override
	protected void onInit() {
		super.onInit();
		setContentView(R.layout.activity_appoint_list);
		setTitle("我的订单");
	}

	@Override
	protected void onFindViews() {
		super.onFindViews();

		// 标签导航条
		mTabsView = (LinearLayout) findViewById(R.id.tabs);
		// Each of the first four tab children sets its own index and then reloads; the layout
		// needs at least four children, or getChildAt returns null and this call throws.
		mTabsView.getChildAt(0).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkTab(0);
				loadList();
			}
		});
		mTabsView.getChildAt(1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkTab(1);
				loadList();
			}
		});
		mTabsView.getChildAt(2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkTab(2);
				loadList();
			}
		});
		mTabsView.getChildAt(3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkTab(3);
				loadList();
			}
		});

		mPullListView = (PullToRefreshListView) findViewById(R.id.refresh_listview);
		mAdapter = new AppointListAdapter(AppointListActivity.this);

		mPullListView.setAdapter(mAdapter);
		mPullListView.mListView.setDividerHeight(1);
		mPullListView.getListView().setOnItemClickListener(this);

		// Only highlights the first tab; the first request comes from onResume, not from here.
		checkTab(0);
	}

	/**
	 * Each tab must be a LinearLayout whose first child is the label TextView and whose second
	 * child is the underline view, or the casts throw. For example, checkTab(2) turns tab 2's text
	 * green and shows its line, while tabs 0, 1 and 3 get dark text and hidden lines.
	 */
	protected void checkTab(int type) {
		mFilter = type;
		int count = mTabsView.getChildCount();
		for (int n = 0; n < count; n++) {
			LinearLayout childView = (LinearLayout) mTabsView.getChildAt(n);
			TextView text = (TextView) childView.getChildAt(0);
			View line = childView.getChildAt(1);
			if (n == type) {
				text.setTextColor(getResources().getColor(R.color.common_green));
				line.setVisibility(View.VISIBLE);

			} else {
				text.setTextColor(getResources().getColor(R.color.common_dark));
				line.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onInitViews() {
		super.onInitViews();

	}

	protected void loadList() {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalApplication.getInstance().token);
		// String concatenation turns the int into text, so mFilter 3 is sent as "3".
		params.put("hm_type", mFilter + "");
		mPullListView.setUrlParams("m_homemaking.order.eg", params,
				Appointment.class);
		mPullListView.load(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

}
