/*
 * Lets the user search parking lots by keyword and pick one. Submitting the search field sends the
 * keyword, plus the current position when it is known, to a paged pull-to-refresh list that loads
 * CarSite rows. Tapping a row opens NearParkActivity with that lot's id, name and park type, the
 * three extras that screen reads.
 */
package com.ixrolor.activitys.near;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrolor.BaseActivity;
import com.ixrolor.GlobalApplication;
import com.ixrolor.R;
import com.ixrolor.adapter.NearCarSiteListAdapter;
import com.ixrolor.adapter.RefreshBaseAdapter;
import com.ixrolor.entity.Address;
import com.ixrolor.entity.CarSite;
import com.ixrolor.utils.IntentUtil;
import com.ixrolor.view.PullToRefreshListView;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;

public class SearchCarSiteActivity extends BaseActivity implements AdapterView.OnItemClickListener {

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
        View statusBarView = findViewById(R.id.statusBarView);
        TextView cancelTv = (TextView) findViewById(R.id.cancel_tv);
        ImmersionBar.with(this).statusBarView(statusBarView).statusBarDarkFont(true).init();
        ((ImageView) findViewById(R.id.back_action)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // This listener replaces the one set on the same back view just above; both of them only
        // finish the screen.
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
                //当actionId == IME_ACTION_SEARCH时触发
                //或者event.getKeyCode == ENTER时也触发
                //event 可能为 null，需先判断
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String search = mSearchView.getText().toString();
                    // Only a zero-length entry is rejected; text made only of spaces counts as
                    // non-empty and is searched as typed.
                    if (search.isEmpty()) {
                        toast("请输入搜索内容");
                    } else {
                        getCarNoList(search);
                    }
                    //处理事件
                    return true;
                }
                return false;
            }
        });
        mPullListView = (PullToRefreshListView) findViewById(R.id.refresh_listview);
        // Results are requested in pages of 50 rows, and the empty view shows its message when a
        // search returns none.
        mPullListView.setPageSize(50);
        mPullListView.getListView().setOnItemClickListener(this);
        mPullListView.setEmptyView("暂无数据", 0);
    }

    /**
     * A fresh adapter is set on every search, so results of the previous keyword are dropped
     * before the new one is loaded.
     */
    protected void getCarNoList(String search) {
        mAdapter = new NearCarSiteListAdapter(SearchCarSiteActivity.this);
        mPullListView.setAdapter(mAdapter);
        HashMap<String, String> params = new HashMap<>();
        Address address = GlobalApplication.getInstance().address;
        if (address != null) {
            // x is longitude and y latitude, the same pairing NearParkActivity sends; without a
            // known position only Keyword goes to the server.
            params.put("x", "" + address.getLongitude());
            params.put("y", "" + address.getLatitude());
            Log.e("xy","x="+""+address.getLongitude()+"====y="+""+address.getLatitude());
        }
        params.put("Keyword", search);
        mPullListView.setUrlParams("m_Park.nearPark.eg", params, CarSite.class, this);
        mPullListView.load(true);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list is loaded with CarSite rows, matching the class given to setUrlParams, which is
        // why this cast holds.
        CarSite item = (CarSite) parent.getItemAtPosition(position);
        // The extra keys id, name and park_type must match the keys NearParkActivity reads in
        // onInit, or that screen gets null values.
        new IntentUtil().setClass(SearchCarSiteActivity.this, NearParkActivity.class)
                .put("id", item.getId()).put("name", item.getPark_name()).put("park_type",item.getPark_type()).start();
    }
}
