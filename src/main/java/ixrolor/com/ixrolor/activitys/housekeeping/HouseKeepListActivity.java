/*
 * Lists the housekeeping items of one category with pull to refresh and lets the user switch
 * category from a dialog. onInitViews starts both the item request, filtered by mCategoryId, and
 * the category request; the loaded categories get an extra "all" entry with an empty id at the
 * front. Choosing a category stores its id in mCategoryId and reloads the list, and tapping an
 * item opens its detail screen with that item's id.
 */
package ixrolor.com.ixrolor.activitys.housekeeping;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import ixrolor.com.ixrolor.BaseActivity;
import ixrolor.com.ixrolor.GlobalApplication;
import ixrolor.com.ixrolor.R;
import ixrolor.com.ixrolor.adapter.HomeMakingListAdapter;
import ixrolor.com.ixrolor.adapter.RefreshBaseAdapter;
import ixrolor.com.ixrolor.entity.Category;
import ixrolor.com.ixrolor.entity.HomeMaking;
import ixrolor.com.ixrolor.utils.Callback;
import ixrolor.com.ixrolor.utils.CommonDialog;
import ixrolor.com.ixrolor.utils.HttpCallback;
import ixrolor.com.ixrolor.utils.IntentUtil;
import ixrolor.com.ixrolor.utils.JsonUtil;
import ixrolor.com.ixrolor.utils.Rest;
import ixrolor.com.ixrolor.view.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 家政列表
 */
public class HouseKeepListActivity extends BaseActivity
		implements AdapterView.OnItemClickListener, View.OnClickListener {

	private RefreshBaseAdapter mAdapter;
	private PullToRefreshListView mPullListView;

	private TextView mCategoryView;
	private TextView mNearbyView;

	/**
	 * Sent as category_id; starts as the "id" extra and changes with each choice in the dialog,
	 * becoming an empty string for the all entry.
	 */
	private String mCategoryId;
	/**
	 * Null until the category request succeeds; the category button does nothing while it is null.
	 */
	private List<Category> mCategoryList;
	/**
	 * Set to null when the all entry is chosen.
	 */
	private Category mCategory; // 当前选中的分类

	@Override
	protected void onInit() {
		super.onInit();
		setContentView(R.layout.activity_house_keep_list);
		setTitle("家政服务");
		mCategoryId = getIntent().getStringExtra("id");
	}

	@Override
	protected void onFindViews() {
		super.onFindViews();

		mPullListView = (PullToRefreshListView) findViewById(R.id.refresh_listview);
		mAdapter = new HomeMakingListAdapter(this);

		mPullListView.setAdapter(mAdapter);
		mPullListView.mListView.setDividerHeight(0);
		mPullListView.getListView().setOnItemClickListener(this);

		mCategoryView = (TextView) findViewById(R.id.category);
		mNearbyView = (TextView) findViewById(R.id.nearby);
		mCategoryView.setOnClickListener(this);
		mNearbyView.setOnClickListener(this);
	}

	@Override
	protected void onInitViews() {
		super.onInitViews();

		getList();
		getCategoryList();

	}

	private void getList() {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalApplication.getInstance().token);
		// Null if the extra was missing, or an empty string after the all entry is chosen.
		params.put("category_id", mCategoryId);
		mPullListView.setUrlParams("m_homemaking.list.eg", params,
				HomeMaking.class);
		mPullListView.load(true);
	}

	// 获取家政分类列表
	protected void getCategoryList() {
		String url = "m_homemaking.Category.eg";
		Rest rest = new Rest(url);
		rest.addParam("token", GlobalApplication.getInstance().token);
		rest.setWrapped(false);
		rest.get(new HttpCallback() {
			@Override
			public void onSuccess(JSONObject rawJsonObj, int state,
					String msg) {

				try {
					// Reads categories from the "data" array; any exception is only logged and
					// leaves mCategoryList null, so the dialog never opens.
					mCategoryList = JsonUtil.jsonArrayStringToList(
							rawJsonObj.getJSONArray("data").toString(),
							Category.class);

					Category all = new Category();
					all.setId("");
					all.setText("全部");
					// Inserting at index 0 puts the all entry first, so a server list [A, B]
					// becomes [all, A, B].
					mCategoryList.add(0, all);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(JSONObject rawJsonObj, int state,
					String msg) {
				Toast.makeText(HouseKeepListActivity.this, msg,
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError() {
				Toast.makeText(HouseKeepListActivity.this, "获取分类信息失败",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped row's HomeMaking supplies the id that becomes the detail screen's "id" extra.
		HomeMaking homeMaking = (HomeMaking) parent.getItemAtPosition(position);
		new IntentUtil().setClass(this, HouseKeepDetailActivity.class)
				.put("id", homeMaking.getId()).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 页面分类选择
		case R.id.category:
			// Taps before the category request returns are ignored.
			if (mCategoryList == null) {
				return;
			}
			CommonDialog.show(this, "分类", mCategoryList, new Callback() {
				@Override
				public void call(Object obj) {
					mCategory = (Category) obj;
					mCategoryView.setText(mCategory.getText());
					// 按选中的分类重新加载列表
					mCategoryId = mCategory.getId();

					// The all entry has an empty id, so mCategory is cleared while mCategoryId
					// stays "", and getList sends an empty category_id. Choosing A instead keeps
					// mCategory and sends A's id.
					if (mCategory.getId().isEmpty()) {
						mCategory = null;
					}
					getList();
				}
			});

			break;

		// Clicks on the nearby view reach this branch and trigger no action.
		default:
			break;
		}
	}
}
