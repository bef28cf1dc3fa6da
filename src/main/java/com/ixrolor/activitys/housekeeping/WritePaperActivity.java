/*
 * Shows a contract page for an appointment in an embedded WebView and lets the user confirm
 * signing it through a server call. onInit builds the page address from the intent's id, and
 * onFindViews configures the WebView and loads that address. The sign button calls sign(), which
 * sends the same id to the server and reports the result with a toast without leaving the screen.
 */
package com.ixrolor.activitys.housekeeping;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.ixrolor.BaseActivity;
import com.ixrolor.R;
import com.ixrolor.utils.HttpCallback;
import com.ixrolor.utils.Rest;
import com.gyf.immersionbar.ImmersionBar;

import org.json.JSONObject;

/**
 * 签约
 */
public class WritePaperActivity extends BaseActivity {

    private String mUrl;
    private String mAppointmentId;
    private View mSignView;
    private WebView mWebView;

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_write_paper);
        mAppointmentId = getIntent().getStringExtra("id");
        // The appointment id is appended as a query parameter. If the extra is missing, the text
        // "null" is appended.
        mUrl = "http://app.service-host.example:90/contract_view.aspx?id=" + mAppointmentId;
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();


        View statusBarView = findViewById(R.id.statusBarView);
        ImmersionBar.with(this).statusBarView(statusBarView)
                .statusBarDarkFont(true)
                .init();
        ImageView imageView = findViewById(R.id.back_action);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSignView = findViewById(R.id.sign);
        mSignView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sign();
            }
        });

        mWebView = (WebView) findViewById(R.id.webview);
        // Returning true after loading the link in this view keeps every link tap inside the
        // embedded WebView.
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);//使用当前WebView处理跳转
                return true;//true表示此事件在此处被处理
            }
        });
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setAllowContentAccess(true);
        // JavaScript is enabled so the contract page can run its scripts.
        webSettings.setJavaScriptEnabled(true);
        mWebView.requestFocus();
        mWebView.setFocusable(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
            }
        });
        mWebView.loadUrl(mUrl);

    }

    protected void sign() {
        // Sends only the appointment id. Success, failure and error all just show a toast, so a
        // user can tap sign again.
        Rest rest = new Rest("m_homemaking.Contract.eg", this);
        rest.addParam("id", mAppointmentId);
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject rawJson, int errCode, String retMsg) {
                toast("签约成功");
            }

            @Override
            public void onFailure(JSONObject rawJson, int errCode, String retMsg) {
                toast(retMsg);
            }

            @Override
            public void onError() {
                toast("签约失败");
            }
        });
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
    }
}
