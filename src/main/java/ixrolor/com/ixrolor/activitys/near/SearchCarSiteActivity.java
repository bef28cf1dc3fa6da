/*
 * Searches parking lots by keyword. Pressing the keyboard's search action or Enter runs
 * getCarNoList. That method rebinds the pull-to-refresh list to the nearby-park endpoint with the
 * keyword, token and stored coordinates. Tapping a result opens NearParkActivity with that lot's
 * id, name and type.
 */
package ixrolor.com.ixrolor.activitys.near;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import ixrolor.com.ixrolor.BaseActivity;
import ixrolor.com.ixrolor.GlobalApplication;
import ixrolor.com.ixrolor.R;
import ixrolor.com.ixrolor.adapter.NearCarSiteListAdapter;
import ixrolor.com.ixrolor.adapter.RefreshBaseAdapter;
import ixrolor.com.ixrolor.entity.Address;
import ixrolor.com.ixrolor.entity.CarSite;
import ixrolor.com.ixrolor.utils.IntentUtil;
import ixrolor.com.ixrolor.view.PullToRefreshListView;

import java.util.HashMap;

// 停车搜索界面
public class SearchCarSiteActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private View mBackView;
	private EditText mSearchView;
	private PullToRefreshListView mPullListView;
	private RefreshBaseAdapter mAdapter;
	
	@Override
	protected void onInit() {
		super.onInit();
		setContentView(R.layout.activity_search_car_site);
	}
	
	@Override
	protected void onFindViews() {
		super.onFindViews();
		mBackView = findViewById(R.id.back_action);
		mBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSearchView = (EditText) findViewById(R.id.searchView);
		mSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Either the IME search action or an Enter key event starts a search. The event
				// can be null for IME actions, so it is checked before reading its key code.
				if ((actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
					String keyword = mSearchView.getText().toString();
					if (keyword.isEmpty()){
						toast("请输入搜索内容");
						// Returning true consumes the action even for an empty keyword, so the
						// toast is the only effect and no request is sent.
						return true ;
					}else{
						getCarNoList(keyword);
					}
					return true;
				}
				return false;
			}
		});
		mPullListView = (PullToRefreshListView) findViewById(R.id.refresh_listview);
		mPullListView.setPageSize(50);
		mPullListView.getListView().setOnItemClickListener(this);
		mPullListView.setEmptyView("暂无数据", 0);
	}
	
	/**
	 * 获取数据列表
	 */
	protected void getCarNoList(String keyword) {
		// A new adapter per search discards the previous results before the new load.
		mAdapter = new NearCarSiteListAdapter(this);
		mPullListView.setAdapter(mAdapter);
		// 设置请求链接及条件
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalApplication.getInstance().token);
		Address address = GlobalApplication.getInstance().address;
		if (address != null) {
			// x carries longitude and y latitude; with no stored address the server gets no
			// position.
			params.put("x", address.getLongitude() + "");
			params.put("y", address.getLatitude() + "");
			Log.e("xy","x="+address.getLongitude()+"====y="+address.getLatitude());
		}

		// The parameter name "Keyword" is capitalised, unlike the other parameters.
		params.put("Keyword", keyword);
		mPullListView.setUrlParams("m_Park.nearPark.eg", params, CarSite.class);
		mPullListView.load(true);
	}
	
	@Override
	protected void onInitViews() {
		super.onInitViews();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CarSite data = (CarSite) parent.getItemAtPosition(position);
		// The id drives every request in NearParkActivity, the name becomes its title, and
		// park_type decides whether its time-period section is shown.
		new IntentUtil().setClass(this, NearParkActivity.class)
                .put("id", data.getId())
                .put("name", data.getPark_name())
				.put("park_type",data.getPark_type())
                .start();
	}

	

}
