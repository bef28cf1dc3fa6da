/*
 * Shows one housekeeping item: a header holding an embedded web page and a comment count, then a
 * pull-to-refresh comment list, with buttons to book, call and view all comments. The item id from
 * the intent drives the page address, the comment request and the booking request. Links in the
 * web view stay inside it only when they use http or https on the same host as the item page; all
 * other links go to the system. A successful booking opens the order list and closes this screen.
 */
package ixrolor.com.ixrolor.activitys.housekeeping;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ixrolor.com.ixrolor.BaseActivity;
import ixrolor.com.ixrolor.GlobalApplication;
import ixrolor.com.ixrolor.R;
import ixrolor.com.ixrolor.adapter.CommentListAdapter;
import ixrolor.com.ixrolor.adapter.RefreshBaseAdapter;
import ixrolor.com.ixrolor.entity.Comment;
import ixrolor.com.ixrolor.entity.HomeMaking;
import ixrolor.com.ixrolor.utils.HttpCallback;
import ixrolor.com.ixrolor.utils.IntentUtil;
import ixrolor.com.ixrolor.utils.JsonUtil;
import ixrolor.com.ixrolor.utils.Rest;
import ixrolor.com.ixrolor.view.PullToRefreshListView;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 家政详情
 */
public class HouseKeepDetailActivity extends BaseActivity
		implements AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Item id from the "id" extra, used by the page address, the comment list, booking and the
	 * all-comments screen.
	 */
	String mHouseKeepId;
	private RefreshBaseAdapter mAdapter;
	private PullToRefreshListView mPullListView;

	private View mAppointView; //预约
	private TextView mCmtCountView; // 评论数量
	private TextView mViewAllCmtView; // 查看全部评论
	private View mTeleView; // 打电话
	private WebView mWebView;
	/**
	 * Address of the item page; its host decides which links stay inside the web view.
	 */
	private String mUrl;

	@Override
	protected void onInit() {
		super.onInit();
		setContentView(R.layout.activity_house_keep_detail);
		mHouseKeepId = getIntent().getStringExtra("id");
	}

	@Override
	protected void onFindViews() {
		super.onFindViews();

		mPullListView = (PullToRefreshListView) findViewById(R.id.refresh_listview);
		mAdapter = new CommentListAdapter(this);

		mPullListView.setAdapter(mAdapter);
		mPullListView.mListView.setDividerHeight(0);
		mPullListView.getListView().setOnItemClickListener(this);

		LinearLayout headerHomepage = (LinearLayout) View.inflate(this,
				R.layout.include_homekeep_detail_headerview, null);

		// The header is inflated separately, so its views are looked up on headerHomepage rather
		// than through the activity.
		mPullListView.addHeaderView(headerHomepage);

		// The booking and phone buttons belong to the activity layout, so they are found with the
		// activity's findViewById.
		mAppointView = findViewById(R.id.appoint);
		mAppointView.setOnClickListener(this);
		mTeleView = findViewById(R.id.tele);
		mTeleView.setOnClickListener(this);

		mCmtCountView = (TextView) headerHomepage.findViewById(R.id.count);
		mViewAllCmtView = (TextView) headerHomepage
				.findViewById(R.id.all_comments);
		mViewAllCmtView.setOnClickListener(this);

		mWebView = (WebView) headerHomepage.findViewById(R.id.webview);

		// 本站链接在当前 WebView 内打开，其他链接交给系统处理
		mWebView.setWebViewClient(new WebViewClient() {
			// Both branches return true, so the WebView never follows a link by itself: links on
			// the same host are loaded explicitly, and any other link is sent out as an
			// ACTION_VIEW intent, which is only logged if no app can handle it.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				Uri target = Uri.parse(url);
				if (isHomeSiteUrl(target)) {
					view.loadUrl(url);
					return true;
				}

				try {
					startActivity(new Intent(Intent.ACTION_VIEW, target));
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}

				return true;
			}
		});

		WebSettings seting = mWebView.getSettings();

		seting.setAllowContentAccess(true);

		seting.setJavaScriptEnabled(true);
		mWebView.requestFocus();
		mWebView.setFocusable(true);
		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {

			}
		});

		// mUrl must be set before any link is tapped, because isHomeSiteUrl returns false while it
		// is null.
		mUrl = "http://ixrolor.example:90/homemaking_info.aspx?id=" + mHouseKeepId;
		mWebView.loadUrl(mUrl);

	}

	/**
	 * Compares the scheme and host case-insensitively and ignores the port and path. For example,
	 * an https link to the same host with a different path stays inside the view, while a mailto
	 * link or a link to another host returns false.
	 */
	private boolean isHomeSiteUrl(Uri target) {
		if (mUrl == null || target == null) {
			return false;
		}
		String scheme = target.getScheme();
		if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
			return false;
		}
		String homeHost = Uri.parse(mUrl).getHost();
		// homeHost is checked first so that a page address with no host returns false; a target
		// with no host also returns false, because equalsIgnoreCase(null) is false.
		return homeHost != null && homeHost.equalsIgnoreCase(target.getHost());
	}

	@Override
	protected void onInitViews() {
		super.onInitViews();

		getCommentList();

	}

	/**
	 * Uses the same endpoint and parameters as the all-comments screen; the list view fetches the
	 * data and parses it into Comment objects itself.
	 */
	protected void getCommentList() {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalApplication.getInstance().token);
		params.put("id", mHouseKeepId);
		mPullListView.setUrlParams("m_homemaking.getevaluate.eg", params,
				Comment.class);
		mPullListView.load(true);
	}

	protected void getDetail() {
		String url = "m_homemaking.form.eg";
		Rest rest = new Rest(url);
		rest.addParam("token", GlobalApplication.getInstance().token);
		rest.addParam("id", mHouseKeepId);
		rest.setWrapped(false);
		rest.get(new HttpCallback() {
			@Override
			public void onSuccess(JSONObject rawJsonObj, int state,
					String msg) {

				try {
					// Any parse exception is caught and only logged, so malformed data shows no
					// message.
					HomeMaking homeMaking = JsonUtil.jsonStringToObject(
							rawJsonObj.toString(), HomeMaking.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(JSONObject rawJsonObj, int state,
					String msg) {
				Toast.makeText(HouseKeepDetailActivity.this, msg,
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError() {
				Toast.makeText(HouseKeepDetailActivity.this, "获取信息失败",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	// 预约操作
	protected void appoint() {
		// Books the item with the token and id. On success, finish removes this detail screen, so
		// going back from the order list skips it.
		String url = "m_homemaking.Appointment.eg";
		Rest rest = new Rest(url);
		rest.addParam("token", GlobalApplication.getInstance().token);
		rest.addParam("id", mHouseKeepId);

		rest.get(new HttpCallback() {
			@Override
			public void onSuccess(JSONObject rawJsonObj, int state,
					String msg) {
				HouseKeepDetailActivity.this.toast("预约成功");
				new IntentUtil().setClass(HouseKeepDetailActivity.this,
						AppointListActivity.class).start();
				finish();
			}

			@Override
			public void onFailure(JSONObject rawJsonObj, int state,
					String msg) {
				HouseKeepDetailActivity.this.toast(msg);
			}

			@Override
			public void onError() {
				HouseKeepDetailActivity.this.toast("预约失败");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 预约
		case R.id.appoint:
			appoint();
			break;

		// 电话
		case R.id.tele:
			String phone = "400-000-1234";
			// 用intent启动拨打电话
			Uri uri = Uri.parse("tel:" + phone);
			// ACTION_DIAL opens the dialer with the number filled in but does not place the call;
			// the catch covers devices that have no dialer.
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "无法拨打电话", Toast.LENGTH_SHORT).show();
			}
			break;

		// 查看全部评论
		case R.id.all_comments:
			// Passes the id under "id", which AllCommentsListActivity reads in onInit.
			new IntentUtil().setClass(this, AllCommentsListActivity.class)
					.put("id", mHouseKeepId).start();
			break;

		default:
			break;
		}
	}

}
