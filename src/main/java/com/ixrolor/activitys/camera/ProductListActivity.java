/*
 * Lists products from "m_fighting.list.eg" as SecurityProduct rows in a pull-to-refresh list. A
 * tap opens ProductDetailActivity with that product's id as the "id" extra, which the detail
 * screen reads in onInit. onFindViews wires the adapter and click listener, and loadList in
 * onInitViews needs that list to exist.
 */
package com.ixrolor.activitys.camera;

import android.view.View;
import android.widget.AdapterView;

import com.ixrolor.BaseActivity;
import com.ixrolor.GlobalApplication;
import com.ixrolor.R;
import com.ixrolor.adapter.RefreshBaseAdapter;
import com.ixrolor.adapter.SecurityProductListAdapter;
import com.ixrolor.entity.SecurityProduct;
import com.ixrolor.utils.IntentUtil;
import com.ixrolor.view.PullToRefreshListView;

import java.util.HashMap;

public class ProductListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private PullToRefreshListView mPullListView;
    private RefreshBaseAdapter mAdapter;

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_product_list);
        setTitle("安防产品商城");
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();

        mPullListView = (PullToRefreshListView) findViewById(R.id.refresh_listview);
        mAdapter = new SecurityProductListAdapter(this);
        mPullListView.setAdapter(mAdapter);
        // A divider height of 1 keeps a thin line between product rows.
        mPullListView.mListView.setDividerHeight(1);
        mPullListView.getListView().setOnItemClickListener(this);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();

        loadList();
    }

    protected void loadList() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalApplication.getInstance().token);
        // The only request parameter is the token; SecurityProduct tells the list which type each
        // row is parsed into.
        mPullListView.setUrlParams("m_fighting.list.eg", params, SecurityProduct.class);
        mPullListView.load(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast relies on the rows being SecurityProduct, the type given to setUrlParams, so
        // the tapped item's getId() can go on as the detail screen's "id".
        SecurityProduct prd = (SecurityProduct) parent.getItemAtPosition(position);
        new IntentUtil().setClass(this, ProductDetailActivity.class).put("id", prd.getId()).start();
    }
}
