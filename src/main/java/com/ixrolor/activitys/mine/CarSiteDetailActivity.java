/*
 * Lists the parking spaces of one car park, taken from the intent "id", filtered by space status
 * and by a chosen space. onInitViews fills the fixed status choices and fetches the space list
 * used by the second filter. onResume and every filter pick rebuild the adapter and reload the
 * grid from the first page with the current filters. The two selected filters persist across
 * reloads, so each stays in force until the user picks another value for it.
 */
package com.ixrolor.activitys.mine;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrolor.BaseActivity;
import com.ixrolor.R;
import com.ixrolor.adapter.CarNoListAdapter;
import com.ixrolor.adapter.RefreshBaseAdapter;
import com.ixrolor.entity.CarSiteItem;
import com.ixrolor.entity.ParkPlace;
import com.ixrolor.utils.Callback;
import com.ixrolor.utils.CommonDialog;
import com.ixrolor.utils.HttpCallback;
import com.ixrolor.utils.JsonUtil;
import com.ixrolor.utils.Rest;
import com.ixrolor.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Description : 车位信息-停车位详情对应的车牌号列表
 */
public class CarSiteDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener {

    private String mTitle,mParkId;
    private PullToRefreshListView mPullListView;
    private RefreshBaseAdapter mAdapter;
    private TextView mCategoryView,mCarNoView;

    /**
     * Fixed status choices shown in the status dialog; each one's id is sent as the Status
     * parameter.
     */
    private List<CarSiteItem> mGroups = new ArrayList<>();
    /**
     * Choices for the space dialog. It stays null until the combo request parses its "data" array.
     */
    private List<CarSiteItem> mCarSiteItems;
    /**
     * Currently selected status and space; while either is null its parameter is left out of the
     * grid request.
     */
    private CarSiteItem mCurrentGroup,mCarSiteItem;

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
        // The list pages 50 rows at a time.
        mPullListView.setPageSize(50);
        mPullListView.getListView().setOnItemClickListener(this);
        mPullListView.setEmptyView("暂无数据", 0);
        mPullListView.getListView().setOnItemLongClickListener(this);
        mPullListView.getListView().setDividerHeight(10);

    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        // Choosing "所有车位" still sends Status=3 rather than dropping the status filter.
        mGroups.add(new CarSiteItem("3","所有车位"));
        mGroups.add(new CarSiteItem("1","停车中"));
        mGroups.add(new CarSiteItem("2","空车位"));
        getCarSiteItems();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen comes back, keeping whatever filters are selected.
        getCarNoList();
    }

    protected void getCarSiteItems(){
        Rest rest = new Rest("m_Parking.combo.eg",this);
        rest.addParam("Park_id",mParkId);
        rest.setWrapped(false);
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, int i, String s) {
                try {
                    // If parsing fails the exception is only logged and mCarSiteItems keeps its
                    // previous value.
                    mCarSiteItems = JsonUtil.jsonArrayStringToList(jsonObject.getJSONArray("data").toString(),CarSiteItem.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(JSONObject jsonObject, int i, String s) {
                Toast.makeText(CarSiteDetailActivity.this, s, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError() {
                Toast.makeText(CarSiteDetailActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 获取数据
    protected void getCarNoList() {
        // A fresh adapter on every load drops the old rows, so a filter change shows only matching
        // spaces instead of appending to them.
        mAdapter = new CarNoListAdapter(this);
        mPullListView.setAdapter(mAdapter);
        HashMap<String, String> params = new HashMap<>();
        params.put("Auth","1");
        params.put("Park_id",mParkId);
        // Example: with "停车中" chosen and a space whose id is 7, the request carries Auth=1,
        // Park_id, Status=1 and Parking_id=7.
        if(mCurrentGroup!=null ){
            params.put("Status",mCurrentGroup.getId());
        }
        if(mCarSiteItem!=null){
            params.put("Parking_id",mCarSiteItem.getId());
        }
        mPullListView.setUrlParams("m_Parking.grid.eg", params, ParkPlace.class,this);
        mPullListView.load(true);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Returning false leaves the long press unconsumed.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.category:
                // The picked item replaces the previous status filter and the grid reloads at
                // once.
                CommonDialog.show(this, "车位状态", mGroups, new Callback() {
                    @Override
                    public void call(Object o) {
                        mCurrentGroup = (CarSiteItem) o;
                        getCarNoList();
                    }
                });
                break;
            case R.id.carNoList:
                // Same pattern for the space filter, using the list loaded by getCarSiteItems.
                CommonDialog.show(this, "查询停车位", mCarSiteItems, new Callback() {
                    @Override
                    public void call(Object o) {
                        mCarSiteItem = (CarSiteItem) o;
                        getCarNoList();
                    }
                });
                break;
        }
    }
}
