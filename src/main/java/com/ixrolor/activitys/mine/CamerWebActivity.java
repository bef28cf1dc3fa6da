/*
 * Plays a camera stream in a WebView. On init it requests the stream URLs for the intent's "id",
 * and a successful reply configures the WebView and loads the standard HLS URL. The two text
 * buttons then switch between the standard and HD URLs held in cameraReturn and recolour
 * themselves to mark the active one. The WebChromeClient drives the progress bar from load
 * progress, and the lifecycle methods pause, resume and destroy the WebView along with the
 * activity.
 */
package com.ixrolor.activitys.mine;

import android.os.Build;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixrolor.BaseActivity;
import com.ixrolor.R;
import com.ixrolor.entity.CamerWebReturn;
import com.ixrolor.utils.HttpCallback;
import com.ixrolor.utils.JsonUtil;
import com.ixrolor.utils.Rest;
import com.ixrolor.view.BaseAnimClient;

import org.json.JSONObject;

public class CamerWebActivity extends BaseActivity {

    private WebView mWebView;
    private ContentLoadingProgressBar mainProgressBar;

    /**
     * Parsed reply to the URL request. It stays null until onSuccess parses it, and the click
     * handlers check it before use, so taps before the reply arrives do nothing.
     */
    CamerWebReturn cameraReturn;
     @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_camer_web);
        setTitle("监控视频");
         getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        mWebView=findViewById(R.id.test);
        mainProgressBar = findViewById(R.id.mainProgressBar);
        final TextView  tvNormal = (TextView)findViewById(R.id.normal);
        final TextView  tvHeight = (TextView)findViewById(R.id.height);
        tvNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every link of the chain must be non-null or the tap is ignored, and the colours
                // only change when a load actually starts, so the green label always matches the
                // stream that was requested.
                if(cameraReturn != null && cameraReturn.getData() != null && !(cameraReturn.getData().getHls()==null)){
                    mWebView.loadUrl(cameraReturn.getData().getHls());
                    tvNormal.setTextColor(CamerWebActivity.this.getResources().getColor(R.color.common_green));
                    tvHeight.setTextColor(CamerWebActivity.this.getResources().getColor(R.color.common_dark));
                }
            }
        });
        tvHeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(cameraReturn != null && cameraReturn.getData() != null && !(cameraReturn.getData().getHlsHd() == null)){
                    mWebView.loadUrl(cameraReturn.getData().getHlsHd());
                     tvHeight.setTextColor(CamerWebActivity.this.getResources().getColor(R.color.common_green));
                    tvNormal.setTextColor(CamerWebActivity.this.getResources().getColor(R.color.common_dark));
                }
            }
        });

        // Called after both listeners are attached; the WebView is configured only inside the
        // success path of this request.
        geturl();



    }
    /**
     * 加载web页面
     *
     * @param url
     */
    private void webSeeting(String url) {
        // 启用支持Javascript
        mWebView.getSettings().setJavaScriptEnabled(true);

        //初始缩放比例
        mWebView.setInitialScale(25);

        // The same settings object that getSettings() returned above, so enabling JavaScript again
        // here changes nothing.
        final WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);

        // This setter exists only from API 17; turning it off lets the video start without the
        // user tapping the page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            settings.setMediaPlaybackRequiresUserGesture(false);


        //显示缩放控件
        settings.setBuiltInZoomControls(true);
        //设置支持缩放
        settings.setSupportZoom(true);
        // Wide viewport together with overview mode makes the page fit the screen width, starting
        // from the 25 percent initial scale set above.
        mWebView.getSettings().setUseWideViewPort(true);

        mWebView.getSettings().setLoadWithOverviewMode(true);

        // loadUrl is asynchronous, so the clients set just below are in place before any of this
        // load's callbacks fire.
        mWebView.loadUrl(url);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads followed links in this same WebView instead of handing them to another
                // app; returning true marks the navigation as handled.
                view.loadUrl(url);
                return true;
            }
        });
//      复写WebChromeClient的onProgressChanged方法
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
//              设置进度条进度
                mainProgressBar.setProgress(newProgress);
                // For example, progress 40 with the bar gone fades it in and makes it visible; a
                // later 100 fades it out and sets it GONE. The visibility checks stop the
                // animation from repeating on every progress tick.
                if (newProgress == 100) {
//           加载完成
                    if (mainProgressBar.getVisibility() == View.VISIBLE) {
                        BaseAnimClient.get().goneAlpha(mainProgressBar);
                    }
                    mainProgressBar.setVisibility(View.GONE);
                } else {
//              加载中
                    if (mainProgressBar.getVisibility() == View.GONE) {
                        BaseAnimClient.get().showAlpha(mainProgressBar);
                    }
                    mainProgressBar.setVisibility(View.VISIBLE);
                }

                super.onProgressChanged(view, newProgress);
            }
        });
    }

    protected void geturl() {

        Rest rest = new Rest("m_Camera.getVidioURL.eg", this);
        rest.addParam("id", getIntent().getStringExtra("id"));
        rest.setWrapped(false);
        rest.get(new HttpCallback(){

            // Errors and failures show nothing, so the screen just stays empty.
            @Override
            public void onError() {

            }

            @Override
            public void onFailure(JSONObject jsonObject, int code, String message) {

            }

            @Override
            public void onSuccess(JSONObject jsonObject, int code, String message) {
                try {
                    cameraReturn = JsonUtil.jsonStringToObject(jsonObject.toString(), CamerWebReturn.class);
                    // The success flag arrives as a string and is compared with "true". A null
                    // field or a parse error throws into the catch below, where it is only logged.
                    if(cameraReturn.getIsSuccess().equals("true")){
                        webSeeting(cameraReturn.getData().getHls());
                    }else{
                       toast(cameraReturn.getMessage() );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        // WebView.onPause and onResume exist only from API 11, hence the guards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebView.onPause();
        }
    }

    //处于交互状态的
    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // WebView timers are process-wide, so resuming them before destroying this view keeps any
        // other WebView in the app running.
        mWebView.resumeTimers();//重置定时器
        mWebView.destroy();//销毁webView
    }
}
