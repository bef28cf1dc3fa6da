/*
 * Shows a pull-to-refresh list of the user's parking spaces loaded from "m_Park.grid.eg" and opens
 * a detail screen when a row is tapped. The base activity's hooks run in order: onInit sets the
 * layout, onFindViews prepares the list, and onInitViews starts the first load. The list must
 * therefore exist before getCarSiteList runs.
 */
package ixrolor.com.ixrolor.activitys.mine;

import android.view.View;
import android.widget.AdapterView;

import ixrolor.com.ixrolor.BaseActivity;
import ixrolor.com.ixrolor.GlobalApplication;
import ixrolor.com.ixrolor.R;
import ixrolor.com.ixrolor.adapter.CarSiteListAdapter;
import ixrolor.com.ixrolor.adapter.RefreshBaseAdapter;
import ixrolor.com.ixrolor.entity.CarSite;
import ixrolor.com.ixrolor.utils.IntentUtil;
import ixrolor.com.ixrolor.view.PullToRefreshListView;

import java.util.HashMap;

public class CarSiteManagerActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		View.OnClickListener {
	private PullToRefreshListView mPullListView;
	private RefreshBaseAdapter mAdapter;

	@Override
	protected void onInit() {
		super.onInit();
		setContentView(R.layout.activity_car_site_manager);
		setTitle("车位管理");
	}

	@Override
	protected void onFindViews() {
		super.onFindViews();
		mPullListView = (PullToRefreshListView) findViewById(R.id.refresh_listview);
		// Up to 50 rows are asked for per page.
		mPullListView.setPageSize(50);
		mPullListView.getListView().setOnItemClickListener(this);
		mPullListView.setEmptyView("暂无数据", 0);
		mPullListView.getListView().setOnItemLongClickListener(this);
	}

	@Override
	protected void onInitViews() {
		super.onInitViews();
		getCarSiteList();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning false leaves the long press unconsumed, so the list's default handling still
		// runs.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The cast holds because getCarSiteList binds the list to CarSite rows.
		CarSite site = (CarSite) parent.getItemAtPosition(position);
		// The detail screen receives the space's name as "title" and its id as "id".
		new IntentUtil().setClass(this, CarSiteDetailActivity.class)
			.put("title", site.getPark_name())
			.put("id", site.getId())
			.start();
	}

	protected void getCarSiteList() {
		// A new adapter replaces any earlier one, so each call starts from an empty list instead
		// of adding to old rows.
		mAdapter = new CarSiteListAdapter(this);
		mPullListView.setAdapter(mAdapter);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalApplication.getInstance().token);
		// "Auth" is always sent as the fixed string "1" alongside the session token.
		params.put("Auth", "1");
		mPullListView.setUrlParams("m_Park.grid.eg", params, CarSite.class);
		mPullListView.load(true);
	}
}
