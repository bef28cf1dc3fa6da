/*
 * Lists the parking spaces of one park, identified by the intent's id, in a pull-to-refresh list
 * with pages of 50. Two optional filters are chosen from dialogs: a status from mGroups, and an
 * entry from mCarSiteItems, which getCarSiteItems loads once. Every filter change and every
 * onResume goes through getCarNoList. That method rebuilds the adapter and asks the list to load
 * the grid endpoint with the park id plus whichever filters are set. The filters live in fields,
 * so they are still applied after returning to this screen.
 */
package ixrolor.com.ixrolor.activitys.mine;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import ixrolor.com.ixrolor.BaseActivity;
import ixrolor.com.ixrolor.GlobalApplication;
import ixrolor.com.ixrolor.R;
import ixrolor.com.ixrolor.adapter.CarNoListAdapter;
import ixrolor.com.ixrolor.adapter.RefreshBaseAdapter;
import ixrolor.com.ixrolor.entity.CarSiteItem;
import ixrolor.com.ixrolor.entity.ParkPlace;
import ixrolor.com.ixrolor.utils.Callback;
import ixrolor.com.ixrolor.utils.CommonDialog;
import ixrolor.com.ixrolor.utils.HttpCallback;
import ixrolor.com.ixrolor.utils.JsonUtil;
import ixrolor.com.ixrolor.utils.Rest;
import ixrolor.com.ixrolor.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CarSiteDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, View.OnClickListener {

    /**
     * Status choices for the category dialog, with ids "3" (all), "1" (parked) and "2" (empty).
     * They are filled in onInitViews.
     */
    private List<CarSiteItem> mGroups = new ArrayList<CarSiteItem>();
    private String mTitle;
    private String mParkId;
    private RefreshBaseAdapter mAdapter;
    private PullToRefreshListView mPullListView;
    private TextView mCategoryView;
    /**
     * Chosen status filter; null until the user picks one, and then Status is left out of the
     * request.
     */
    private CarSiteItem mCurrentGroup;
    private TextView mCarNoView;
    /**
     * Options for the second dialog. This stays null until the combo request succeeds.
     */
    private List<CarSiteItem> mCarSiteItems;
    /**
     * Chosen entry from mCarSiteItems, sent as Parking_id when set.
     */
    private CarSiteItem mCarSiteItem;

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_car_site_detail);

        mTitle = getIntent().getStringExtra("title");
        mParkId = getIntent().getStringExtra("id");

        setTitle(mTitle);
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();

        mCategoryView = (TextView) findViewById(R.id.category);
        mCarNoView = (TextView) findViewById(R.id.carNoList);
        mCategoryView.setOnClickListener(this);
        mCarNoView.setOnClickListener(this);

        mPullListView = (PullToRefreshListView) findViewById(R.id.refresh_listview);
        mPullListView.setPageSize(50);
        mPullListView.getListView().setOnItemClickListener(this);
        mPullListView.setEmptyView("暂无数据", 0);
        mPullListView.getListView().setOnItemLongClickListener(this);
        mPullListView.getListView().setDividerHeight(10);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();

        mGroups.add(new CarSiteItem("3", "所有车位"));
        mGroups.add(new CarSiteItem("1", "停车中"));
        mGroups.add(new CarSiteItem("2", "空车位"));

        // Started once; the result fills mCarSiteItems asynchronously.
        this.getCarSiteItems();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen. This uses mPullListView, so it relies on
        // onFindViews having run first.
        getCarNoList();
    }

    protected void getCarSiteItems() {
        Rest rest = new Rest("m_Parking.combo.eg");
        rest.addParam("token", GlobalApplication.getInstance().token);
        rest.addParam("Park_id", mParkId);
        rest.setWrapped(false);

        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject rawJsonObj, int state, String msg) {
                try {
                    // The data array is converted to CarSiteItem objects. Any parse error is
                    // printed and leaves mCarSiteItems unchanged.
                    mCarSiteItems = JsonUtil.jsonArrayStringToList(rawJsonObj.getJSONArray("data").toString(),
                            CarSiteItem.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(JSONObject rawJsonObj, int state, String msg) {
                Toast.makeText(CarSiteDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError() {
                Toast.makeText(CarSiteDetailActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected void getCarNoList() {
        // A fresh adapter replaces the old one each time, so rows from the earlier filter are not
        // kept.
        mAdapter = new CarNoListAdapter(this);
        mPullListView.setAdapter(mAdapter);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalApplication.getInstance().token);
        // Auth is always "1", and the park id is always sent. Status and Parking_id are added only
        // when their filter is set, so both filters can apply together.
        params.put("Auth", "1");
        params.put("Park_id", mParkId);
        if (mCurrentGroup != null) {
            params.put("Status", mCurrentGroup.getId());
        }
        if (mCarSiteItem != null) {
            params.put("Parking_id", mCarSiteItem.getId());
        }

        mPullListView.setUrlParams("m_Parking.grid.eg", params, ParkPlace.class);
        // Starts the load with the grid endpoint and params just configured on the list.
        mPullListView.load(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Returning false leaves the long press unconsumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.category:
                // Picking a status stores it and reloads the list with the new filter.
                CommonDialog.show(this, "车位状态", mGroups, new Callback() {
                    @Override
                    public void call(Object obj) {
                        mCurrentGroup = (CarSiteItem) obj;
                        getCarNoList();
                    }
                });
                break;
            case R.id.carNoList:
                // Picking an entry stores it as the second filter and reloads. Any status already
                // chosen is kept.
                CommonDialog.show(this, "查询停车位", mCarSiteItems, new Callback() {
                    @Override
                    public void call(Object obj) {
                        mCarSiteItem = (CarSiteItem) obj;
                        getCarNoList();
                    }
                });
                break;
        }
    }
}
