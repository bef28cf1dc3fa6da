/*
 * Shows the recharge agreement page in a WebView and waits for the user's choice. Declining closes
 * the screen. Agreeing opens CardBuyActivity with the id and card number this screen was started
 * with.
 */
package com.ixrolor.activitys.mine;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixrolor.BaseActivity;
import com.ixrolor.R;
import com.ixrolor.config.Constants;
import com.ixrolor.utils.IntentUtil;

public class RechargeProtocolActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Neither id nor card_no is used here; both are only passed on to CardBuyActivity.
     */
    private String id;
    private String card_no;

    @Override
    protected void onInit() {
        super.onInit();

        setContentView(R.layout.activity_recharge_protocol);
        this.setTitle("充值协议");

        id = this.getIntent().getStringExtra("id");
        card_no = this.getIntent().getStringExtra(Constants.EXTRA_CARD_NO);
        init();
    }

    private void init() {
        findViewById(R.id.btn_not_agree).setOnClickListener(this);
        findViewById(R.id.btn_agree).setOnClickListener(this);
        WebView webView = (WebView) findViewById(R.id.wb_protocol);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                //返回值是true的时候控制级去WebView打开，为false调用系统浏览器
                //如果为false 可以进行url截取 参数、判断是哪一个页面 进行不同的intent跳转
                view.loadUrl(url);
                return true;
            }
        });

        // Content access and JavaScript are enabled before loadUrl, so the agreement page loads
        // with both settings in effect.
        WebSettings settings = webView.getSettings();

                //允许访问内容提供者
                settings.setAllowContentAccess(true);

                // 设置支持javascript脚本
                settings.setJavaScriptEnabled(true);

                webView.requestFocus();
                webView.setFocusable(true);
                // The agreement always comes from this fixed page, whatever id this screen
                // received.
                webView.loadUrl("http://lxt.parking.example:90//Agreement.aspx?id=8");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_not_agree:
                finish();
                break;
            case R.id.btn_agree:
                // This screen is not finished here, so pressing back in CardBuyActivity returns to
                // the agreement.
                new IntentUtil().setClass(this, CardBuyActivity.class).put("id", id).put(Constants.EXTRA_CARD_NO,card_no).start();
                break;
        }
    }
}
