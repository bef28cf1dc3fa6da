/*
 * Lists the housekeeping services of one category and lets the user switch category. The category
 * id from the "id" intent extra becomes the "category_id" filter of the list request. onInitViews
 * starts the list load and also fetches all categories into mCategoryList, with an extra first
 * entry that has an empty id and the label 全部. Tapping the category label opens a dialog over that
 * list. The choice updates the label and mCategoryId, then reloads the list.
 */
package com.ixrolor.activitys.housekeeping;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrolor.BaseActivity;
import com.ixrolor.R;
import com.ixrolor.adapter.HomeMakingListAdapter;
import com.ixrolor.adapter.RefreshBaseAdapter;
import com.ixrolor.entity.Category;
import com.ixrolor.entity.HomeMaking;
import com.ixrolor.utils.Callback;
import com.ixrolor.utils.CommonDialog;
import com.ixrolor.utils.HttpCallback;
import com.ixrolor.utils.IntentUtil;
import com.ixrolor.utils.JsonUtil;
import com.ixrolor.utils.Rest;
import com.ixrolor.view.PullToRefreshListView;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class HouseKeepListActivity extends BaseActivity implements OnItemClickListener, View.OnClickListener {

	private PullToRefreshListView mPullListView;
	private RefreshBaseAdapter mAdapter;
	/**
	 * The current filter: it starts as the intent extra and is replaced by each dialog choice,
	 * with an empty string for the all-categories entry.
	 */
	private String mCategoryId;
	/**
	 * Stays null until the category request succeeds, and until then a tap on the category label
	 * does nothing.
	 */
	private List<Category> mCategoryList;
	private TextView mCategoryView;
	private TextView mNearbyView;
	/**
	 * The last chosen category, or null when the all-categories entry was picked.
	 */
	private Category mCategory;

	@Override
	protected void onInit() {
		super.onInit();
		this.setContentView(R.layout.activity_house_keep_list);
		mCategoryId = this.getIntent().getStringExtra("id");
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
				HouseKeepListActivity.this.finish();
			}
		});
	
		mPullListView = (PullToRefreshListView)this.findViewById(R.id.refresh_listview);
		mAdapter = new HomeMakingListAdapter(this);
		mPullListView.setAdapter(mAdapter);
		mPullListView.mListView.setDividerHeight(0);
		mPullListView.getListView().setOnItemClickListener(this);
	
		mCategoryView = (TextView)this.findViewById(R.id.category);
		mNearbyView = (TextView)this.findViewById(R.id.nearby);
		mCategoryView.setOnClickListener(this);
		// Both labels use this activity's onClick, which acts only on the category id.
		mNearbyView.setOnClickListener(this);
	}
	
	@Override
	protected void onInitViews() {
		super.onInitViews();
		getList();
		getCategoryList();
	}

	/**
	 * The params are rebuilt from the current mCategoryId on each call, so calling this after a
	 * dialog choice fetches with the new filter.
	 */
	private void getList() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("category_id", mCategoryId);
		mPullListView.setUrlParams("m_homemaking.list.eg", params, HomeMaking.class, this);
		mPullListView.load(true);
	}
	
	protected void getCategoryList() {
		Rest rest = new Rest("m_homemaking.Category.eg", this);
		rest.setWrapped(false);
		rest.get(new HttpCallback() {
			@Override
			public void onSuccess(JSONObject data, int statusCode, String message) {
				try {
					// Here the categories are read from the "data" array. Any exception is caught
					// and printed; if it happens before the assignment, mCategoryList keeps its
					// old value.
					mCategoryList = JsonUtil.jsonArrayStringToList(data.getJSONArray("data").toString(), Category.class);	
					// The entry added at index 0 has an empty id, so the dialog lists the
					// all-categories option first, and its empty id is what the dialog callback
					// treats as no category.
					Category obj = new Category();
					obj.setId("");
					obj.setText("全部");
					mCategoryList.add(0, obj);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			@Override
			public void onFailure(JSONObject data, int statusCode, String message) {
				Toast.makeText(HouseKeepListActivity.this, message, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError() {
				Toast.makeText(HouseKeepListActivity.this, "获取分类信息失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HomeMaking obj = (HomeMaking)parent.getItemAtPosition(position);
		new IntentUtil().setClass(this, HouseKeepDetailActivity.class).put("id", obj.getId()).start();
	}

	@Override
	public void onClick(android.view.View view) {
		int id = view.getId();
		if (id == R.id.category) {
			// With no list loaded there is nothing for the dialog to show, so the tap is ignored.
			if (mCategoryList == null) {
				return;
			}
			CommonDialog.show(this, "分类", mCategoryList, new Callback() {
				@Override
				public void call(Object selected) {
					// The selection is cast to Category. For example, picking the first entry sets
					// the label to 全部 and mCategoryId to "", so the reload sends category_id as an
					// empty string.
					mCategory = (Category)selected;
					mCategoryView.setText(mCategory.getText());
					mCategoryId = mCategory.getId();
					// An empty id marks the all-categories entry, so mCategory is cleared to null
					// while the label and mCategoryId keep the values just set.
					if (mCategory.getId().isEmpty()) {
						mCategory = null;
					}
					getList();
				}
			});
		}
	}
}
