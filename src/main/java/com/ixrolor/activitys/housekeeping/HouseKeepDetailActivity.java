/*
 * Shows one housekeeping service: a web page with its details sits in a list header above the
 * service's comments, and two buttons offer booking and calling. The service id from the "id"
 * intent extra is used for the web page address, the comment request, the booking request and the
 * all-comments screen. onFindViews builds the list, the header and the web view, and onInitViews
 * loads the comments. onClick sends each button tap to booking, dialing or opening all comments,
 * picked by view id. A successful booking opens the appointment list and closes this screen.
 */
package com.ixrolor.activitys.housekeeping;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrolor.BaseActivity;
import com.ixrolor.R;
import com.ixrolor.adapter.CommentListAdapter;
import com.ixrolor.adapter.RefreshBaseAdapter;
import com.ixrolor.entity.Comment;
import com.ixrolor.entity.HomeMaking;
import com.ixrolor.utils.HttpCallback;
import com.ixrolor.utils.IntentUtil;
import com.ixrolor.utils.JsonUtil;
import com.ixrolor.utils.Rest;
import com.ixrolor.view.PullToRefreshListView;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;

import org.json.JSONObject;

public class HouseKeepDetailActivity extends BaseActivity implements OnItemClickListener, View.OnClickListener {

	private PullToRefreshListView mPullListView;
	private RefreshBaseAdapter mAdapter;
	/**
	 * Set once in onInit from the intent and read by every request and screen change below.
	 */
	String mHouseKeepId;
	private WebView mWebView;
	private String mUrl;
	private View mAppointView;
	private View mTeleView;
	private TextView mCmtCountView;
	private TextView mViewAllCmtView;

	@Override
	protected void onInit() {
		super.onInit();
		this.setContentView(R.layout.activity_house_keep_detail);
		mHouseKeepId = this.getIntent().getStringExtra("id");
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
				HouseKeepDetailActivity.this.finish();
			}
		});
	
		mPullListView = (PullToRefreshListView)this.findViewById(R.id.refresh_listview);
		mAdapter = new CommentListAdapter(this);
		mPullListView.setAdapter(mAdapter);
		mPullListView.mListView.setDividerHeight(0);
		mPullListView.getListView().setOnItemClickListener(this);
	

		// The header is inflated without a parent and added to the list, so it scrolls with the
		// comments; its own children are looked up through headerView.
		LinearLayout headerView = (LinearLayout)View.inflate(this, R.layout.include_homekeep_detail_headerview, null);
		mPullListView.addHeaderView(headerView);
		
		mAppointView = this.findViewById(R.id.appoint);
		// Both buttons use this activity's onClick, which tells them apart by view id.
		mAppointView.setOnClickListener(this);
		mTeleView = this.findViewById(R.id.tele);
		mTeleView.setOnClickListener(this);

		mCmtCountView = (TextView)headerView.findViewById(R.id.count);
		mViewAllCmtView = (TextView)headerView.findViewById(R.id.all_comments);
		mViewAllCmtView.setOnClickListener(this);

		mWebView = (WebView)headerView.findViewById(R.id.webview);
		// 给WebView设置客户端，当添加此代码时，WebView将处理呈现内容的Intent，并在WebView内呈现网页
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});	
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setAllowContentAccess(true);
		webSettings.setJavaScriptEnabled(true);
		mWebView.requestFocus();
		mWebView.setFocusable(true);
		mWebView.setWebChromeClient(new WebChromeClient() {
			 @Override
			 public void onProgressChanged(WebView view, int newProgress) {
			  }
		});	
		
		// The page address is built by appending the id; a null id is appended as the text "null".
		mUrl = "http://homemaking.example:90/homemaking_info.aspx?id=" + mHouseKeepId;
		mWebView.loadUrl(mUrl);
	}
	
	@Override
	protected void onInitViews() {
		super.onInitViews();
		// Only the comment list is requested here; the page content comes from the web view load
		// in onFindViews.
		getCommentList();
	}

	// 获取留言列表
	protected void getCommentList() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", this.mHouseKeepId);
		mPullListView.setUrlParams("m_homemaking.getevaluate.eg", params, Comment.class, this);
		mPullListView.load(true);
	}
	
	protected void getDetail() {
		// Requests the service record by id and parses the response into a HomeMaking; a parse
		// error is printed to the log and nothing else happens.
		Rest rest = new Rest("m_homemaking.form.eg", this);
		rest.addParam("id", mHouseKeepId);
		rest.setWrapped(false);
		rest.get(new HttpCallback() {
			@Override
			public void onFailure(JSONObject data, int statusCode, String message) {
				Toast.makeText(HouseKeepDetailActivity.this, message, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError() {
				Toast.makeText(HouseKeepDetailActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(JSONObject data, int statusCode, String message) {
				try {
					HomeMaking obj = JsonUtil.jsonStringToObject(data.toString(), HomeMaking.class);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	// 预约
	protected void appoint() {
		// Books the service in one request keyed by the service id. On success it opens the
		// appointment list and finishes this screen, so pressing back from that list skips this
		// page. On failure it shows the server's message, and on error a fixed text.
		Rest rest = new Rest("m_homemaking.Appointment.eg", this);
		rest.addParam("id", mHouseKeepId);
		rest.get(new HttpCallback() {
			@Override
			public void onSuccess(JSONObject data, int statusCode, String message) {
				HouseKeepDetailActivity.this.toast("预约成功");
				new IntentUtil().setClass(HouseKeepDetailActivity.this, AppointListActivity.class).start();
				HouseKeepDetailActivity.this.finish();
			}
			@Override
			public void onFailure(JSONObject data, int statusCode, String message) {
				HouseKeepDetailActivity.this.toast(message);
			}
			@Override
			public void onError() {
				HouseKeepDetailActivity.this.toast("预约失败");
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
	}

	@Override
	public void onClick(android.view.View view) {
		switch (view.getId()) {
			case R.id.appoint: // 预约
				appoint();
				break;	
			case R.id.tele: // 电话
				// ACTION_DIAL only puts the number into the dialer and needs no call permission; a
				// device with no dialer throws ActivityNotFoundException, which is caught to show
				// a message instead of crashing.
				String tel = "400-000-1234";
				Uri uri = Uri.parse("tel:" + tel);
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					toast("无法拨打电话");
				}
				break;
			case R.id.all_comments:
				// Passes the same id, so the full list queries the same comment endpoint as the
				// list on this page.
				new IntentUtil().setClass(this, AllCommentsListActivity.class).put("id", mHouseKeepId).start();
				break;
		}
	}

}
