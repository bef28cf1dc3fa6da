/*
 * Shows one item picked by the "id" intent extra. A header holds a WebView with that item's page,
 * a comment count and an all-comments link. Below it, a pull-to-refresh list shows Comment rows
 * loaded from "m_fighting.getevaluate.eg". The id read in onInit is shared by the page URL, the
 * comment request, the appointment request and the all-comments launch. The appoint view sends
 * "m_fighting.buy.eg" and, on success, opens AppointListActivity and closes this screen; the tele
 * view opens the dialer.
 */
package com.ixrolor.activitys.camera;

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

import com.ixrolor.BaseActivity;
import com.ixrolor.GlobalApplication;
import com.ixrolor.R;
import com.ixrolor.activitys.housekeeping.AllCommentsListActivity;
import com.ixrolor.activitys.housekeeping.AppointListActivity;
import com.ixrolor.adapter.CommentListAdapter;
import com.ixrolor.adapter.RefreshBaseAdapter;
import com.ixrolor.entity.Comment;
import com.ixrolor.utils.HttpCallback;
import com.ixrolor.utils.IntentUtil;
import com.ixrolor.utils.Rest;
import com.ixrolor.view.PullToRefreshListView;

import java.util.HashMap;

import org.json.JSONObject;

public class ProductDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private PullToRefreshListView mPullListView;
    private RefreshBaseAdapter mAdapter;
    private WebView mWebView;
    private TextView mViewAllCmtView;
    private TextView mCmtCountView;
    private View mAppointView;
    private View mTeleView;
    /**
     * Set once from the "id" extra in onInit and reused by every request and launch below;
     * getStringExtra gives null when the extra is absent.
     */
    String mHouseKeepId;
    private String mUrl;

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_product_detail);
        mHouseKeepId = getIntent().getStringExtra("id");
        setTitle("详情");
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();

        mPullListView = (PullToRefreshListView) findViewById(R.id.refresh_listview);
        mAdapter = new CommentListAdapter(this);
        mPullListView.setAdapter(mAdapter);
        // A zero divider height leaves no line between comment rows.
        mPullListView.mListView.setDividerHeight(0);
        mPullListView.getListView().setOnItemClickListener(this);

        // The header is inflated with no parent and added to the list, so it scrolls with the
        // comments; its children are looked up through headerHomepage below.
        LinearLayout headerHomepage = (LinearLayout) View.inflate(this, R.layout.include_homekeep_detail_headerview, null);

        mPullListView.addHeaderView(headerHomepage);

        // The appoint and tele views come from the activity layout, not from the header.
        mAppointView = findViewById(R.id.appoint);
        mAppointView.setOnClickListener(this);

        mTeleView = findViewById(R.id.tele);
        mTeleView.setOnClickListener(this);

        mCmtCountView = (TextView) headerHomepage.findViewById(R.id.count);
        mViewAllCmtView = (TextView) headerHomepage.findViewById(R.id.all_comments);
        mViewAllCmtView.setOnClickListener(this);

        mWebView = (WebView) headerHomepage.findViewById(R.id.webview);
        // Loading the URL in the same view and returning true keeps followed links inside this
        // WebView instead of passing them to another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });

        WebSettings seting = mWebView.getSettings();
        seting.setAllowContentAccess(true);
        seting.setJavaScriptEnabled(true);
        mWebView.requestFocus();
        mWebView.setFocusable(true);

        //设置Web视图
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
//        加载数据
        mUrl = "http://app.example:90/fighting_info.aspx?id=" + mHouseKeepId;
        // The id is appended to the fixed page address as it is, so an id of 42 ends the query as
        // id=42.
        mWebView.loadUrl(mUrl);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();

        getCommentList();
    }

    /**
     * Gives the list the endpoint name, the token and id parameters, and Comment as the row type,
     * then calls load(true); it needs mPullListView from onFindViews, which is why onInitViews
     * calls it.
     */
    protected void getCommentList() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The token is read from the application singleton when this runs, not cached in the
        // activity.
        params.put("token", GlobalApplication.getInstance().token);
        params.put("id", mHouseKeepId);
        mPullListView.setUrlParams("m_fighting.getevaluate.eg", params, Comment.class);
        mPullListView.load(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Sends the appointment request for mHouseKeepId, and the callback decides what happens next:
     * success shows a toast and leaves for the appointment list, a server failure shows the
     * server's message, and onError shows a general failure toast.
     */
    protected void appoint() {
        Rest rest = new Rest("m_fighting.buy.eg");
        rest.addParam("token", GlobalApplication.getInstance().token);
        rest.addParam("id", mHouseKeepId);
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject rawJsonObj, int state, String msg) {
                toast("预约成功");
                new IntentUtil().setClass(ProductDetailActivity.this, AppointListActivity.class).start();
                // Finishing after starting AppointListActivity takes this screen off the back
                // stack, so Back from the list does not return here.
                ProductDetailActivity.this.finish();
            }

            @Override
            public void onFailure(JSONObject rawJsonObj, int state, String msg) {
                toast(msg);
            }

            @Override
            public void onError() {
                toast("预约失败");
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_comments:
                // The same id goes on under the "id" key to the all-comments screen.
                new IntentUtil().setClass(this, AllCommentsListActivity.class).put("id", mHouseKeepId).start();
                break;
            case R.id.tele:
                String phone = "0000-0000000";
                Uri uri = Uri.parse("tel:" + phone);
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
                break;
            case R.id.appoint:
                appoint();
                break;
        }
    }
}
