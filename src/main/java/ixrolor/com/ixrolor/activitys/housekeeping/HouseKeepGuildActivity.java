/*
 * Shows housekeeping service categories in a grid and opens the item list for the category the
 * user taps. getCategoryList, started from onInitViews, reads the "Rows" array of the unwrapped
 * response, stores it in mCategoryList and hands it to the adapter. Tapping a cell passes that
 * category's id to HouseKeepListActivity as the "id" extra.
 */
package ixrolor.com.ixrolor.activitys.housekeeping;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import ixrolor.com.ixrolor.BaseActivity;
import ixrolor.com.ixrolor.GlobalApplication;
import ixrolor.com.ixrolor.R;
import ixrolor.com.ixrolor.adapter.HouseKeepCategoryAdapter;
import ixrolor.com.ixrolor.adapter.RefreshBaseAdapter;
import ixrolor.com.ixrolor.entity.Category;
import ixrolor.com.ixrolor.utils.HttpCallback;
import ixrolor.com.ixrolor.utils.IntentUtil;
import ixrolor.com.ixrolor.utils.JsonUtil;
import ixrolor.com.ixrolor.utils.Rest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家政服务分类
 */
public class HouseKeepGuildActivity extends BaseActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener {

	private GridView mCategoryView;
	private RefreshBaseAdapter mAdapter;
	/**
	 * Null until the category request succeeds.
	 */
	private List<Category> mCategoryList;

	@Override
	protected void onInit() {
		super.onInit();
		setContentView(R.layout.activity_house_keep_guild);
		setTitle("家政服务");
	}

	@Override
	protected void onFindViews() {
		super.onFindViews();

		mCategoryView = (GridView) findViewById(R.id.category);
		mAdapter = new HouseKeepCategoryAdapter(this);
		mCategoryView.setAdapter(mAdapter);
		mCategoryView.setOnItemClickListener(this);
	}

	@Override
	protected void onInitViews() {
		super.onInitViews();
		getCategoryList();
	}

	/**
	 * 获取列表
	 */
	protected void getCategoryList() {
		String url = "m_homemaking.Category.eg";
		Rest rest = new Rest(url);
		rest.addParam("token", GlobalApplication.getInstance().token);
		rest.setWrapped(false);
		rest.get(new HttpCallback() {
			@Override
			public void onSuccess(JSONObject rawJsonObj, int state,
					String msg) {
				System.out.println("首页广告数据 = \n" + rawJsonObj.toString());

				try {
					// A response with no "Rows" array throws JSONException, which is only logged,
					// so the grid keeps its previous contents.
					JSONArray array = rawJsonObj.getJSONArray("Rows");
					mCategoryList = JsonUtil.jsonArrayStringToList(
							array.toString(), Category.class);
					mAdapter.setDataSet(mCategoryList);
					// notifyDataSetChanged makes the grid redraw with the new data set.
					mAdapter.notifyDataSetChanged();

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			// Failure and error show no message; the grid simply stays as it was.
			@Override
			public void onFailure(JSONObject rawJsonObj, int state,
					String msg) {

			}

			@Override
			public void onError() {

			}
		});

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// getItemAtPosition returns the adapter's item for that cell, which is cast to Category;
		// any other type throws ClassCastException.
		Category category = (Category) parent.getItemAtPosition(position);
		new IntentUtil().setClass(this, HouseKeepListActivity.class)
				.put("id", category.getId()).start();
	}

}
