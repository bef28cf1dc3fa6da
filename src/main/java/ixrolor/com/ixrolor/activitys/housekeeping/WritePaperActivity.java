/*
 * Shows the contract page for an appointment in a WebView and lets the user sign it with a button.
 * The appointment id from the intent does two jobs. It builds the page address in onInit, and it
 * is sent with the session token in the sign request. onFindViews loads that address, so it relies
 * on mUrl having been set first.
 */
package ixrolor.com.ixrolor.activitys.housekeeping;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ixrolor.com.ixrolor.BaseActivity;
import ixrolor.com.ixrolor.GlobalApplication;
import ixrolor.com.ixrolor.R;
import ixrolor.com.ixrolor.utils.HttpCallback;
import ixrolor.com.ixrolor.utils.Rest;

import org.json.JSONObject;

public class WritePaperActivity extends BaseActivity {

    private String mAppointmentId;
    private String mUrl;
    private View mSignView;
    private WebView mWebView;

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_write_paper);
        setTitle("签约合同");

        mAppointmentId = getIntent().getStringExtra("id");
        // The page address is a fixed base with the appointment id appended as the id query
        // parameter.
        this.mUrl = "http://portal.example:90/contract_view.aspx?id=" + mAppointmentId;
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();

        mSignView = findViewById(R.id.sign);
        mSignView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WritePaperActivity.this.sign();
            }
        });
        mWebView = (WebView) findViewById(R.id.webview);
        // Links are loaded in this same WebView instead of being handed to another app. Returning
        // true tells the WebView the navigation has already been handled.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        WebSettings seting = mWebView.getSettings();
        seting.setAllowContentAccess(true);
        // JavaScript is turned on so scripts in the contract page can run.
        seting.setJavaScriptEnabled(true);
        mWebView.requestFocus();
        mWebView.setFocusable(true);

        // The progress callback is left empty, so loading progress is not shown.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
        mWebView.loadUrl(mUrl);
    }

    /**
     * Sends the signing request with the token and appointment id. Every outcome only shows a
     * toast, so the screen stays open after signing.
     */
    protected void sign() {
        Rest rest = new Rest("m_homemaking.Contract.eg");
        rest.addParam("token", GlobalApplication.getInstance().token);
        rest.addParam("id", mAppointmentId);

        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject rawJsonObj, int state, String msg) {
                toast("签约成功");
            }

            @Override
            public void onFailure(JSONObject rawJsonObj, int state, String msg) {
                toast(msg);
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
