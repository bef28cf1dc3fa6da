/*
 * Shows housekeeping categories in a grid and opens the service list for a tapped category.
 * onInitViews requests the categories once. The success handler reads the "Rows" array, maps it to
 * Category objects, stores them and gives them to the grid adapter. A tap takes the Category at
 * that grid position and starts the list screen with its id as the "id" extra.
 */
package com.ixrolor.activitys.housekeeping;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixrolor.BaseActivity;
import com.ixrolor.R;
import com.ixrolor.adapter.HouseKeepCategoryAdapter;
import com.ixrolor.adapter.RefreshBaseAdapter;
import com.ixrolor.entity.Category;
import com.ixrolor.utils.HttpCallback;
import com.ixrolor.utils.IntentUtil;
import com.ixrolor.utils.JsonUtil;
import com.ixrolor.utils.Rest;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseKeepGuildActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {

	private GridView mCategoryView;
	private RefreshBaseAdapter mAdapter;
	private List<Category> mCategoryList;

	@Override
	protected void onInit() {
		super.onInit();
		this.setContentView(R.layout.activity_house_keep_guild);
	}

	@Override
	protected void onFindViews() {
		super.onFindViews();
		// 沉浸式状态栏，start
		View statusBarView = this.findViewById(R.id.statusBarView);
		ImmersionBar.with(this)
			.statusBarView(statusBarView)
			.init();
		// 沉浸式状态栏，end
		
		ImageView backView = (ImageView)this.findViewById(R.id.back_action);
		backView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HouseKeepGuildActivity.this.finish();
			}
		});
	
		mCategoryView = (GridView)this.findViewById(R.id.category);
		mAdapter = new HouseKeepCategoryAdapter(this);
		mCategoryView.setAdapter(mAdapter);
		mCategoryView.setOnItemClickListener(this);
	}

	@Override
	protected void onInitViews() {
		super.onInitViews();
		getCategoryList();
	}
	
	// 获取分类列表
	protected void getCategoryList() {
		Rest rest = new Rest("m_homemaking.Category.eg", this);
		rest.setWrapped(false);
		rest.get(new HttpCallback() {
			@Override
			public void onSuccess(JSONObject data, int statusCode, String message) {
				System.out.println("首页广告数据 = \n" + data.toString());
				try {
					// If the "Rows" key is missing a JSONException is thrown and caught below; the
					// list and the grid then keep what they had.
					JSONArray array = data.getJSONArray("Rows");
					mCategoryList = JsonUtil.jsonArrayStringToList(array.toString(), Category.class);
					// The adapter's data is replaced and then the adapter is notified; without the
					// notify call the grid would keep drawing the old items.
					mAdapter.setDataSet(mCategoryList);
					mAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Failure and error are ignored, so the grid keeps whatever it showed before.
			@Override
			public void onFailure(JSONObject data, int statusCode, String message) {}
			@Override
			public void onError() {
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast expects the adapter to hold Category objects, which is what setDataSet gave it.
		Category obj = (Category)parent.getItemAtPosition(position);
		new IntentUtil().setClass(this, HouseKeepListActivity.class).put("id", obj.getId()).start();
	}

	@Override
	public void onClick(View view) {
	}

}
