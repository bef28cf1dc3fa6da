/*
 * Generic in-app browser. onInit sets the layout; onFindViews wires the back button and title and
 * sets up a WebView with JavaScript and DOM storage enabled; onInitViews then loads the address,
 * so mWebView must be set up before it runs. Subclasses change the page by overriding getUrl and
 * getPageTitle, and the base versions read the "url" and "title" intent extras.
 */
package com.ixrolor.activitys;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.ixrolor.BaseActivity;
import com.ixrolor.R;

/**
 * 网页: 打开 extra "url", 标题为 extra "title"
 */
public class WebViewActivity extends BaseActivity {

    protected WebView mWebView;

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_web_view);
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();
        View statusBarView = findViewById(R.id.statusBarView);
        ImmersionBar.with(this).statusBarView(statusBarView).init();
        findViewById(R.id.back_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText(getPageTitle());

        mWebView = (WebView) findViewById(R.id.webview);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        // If there is no url extra, nothing is loaded and the view stays blank.
        if (getUrl() != null) {
            mWebView.loadUrl(getUrl());
        }
    }

    protected String getUrl() {
        return getIntent().getStringExtra("url");
    }

    protected String getPageTitle() {
        return getIntent().getStringExtra("title");
    }
}
