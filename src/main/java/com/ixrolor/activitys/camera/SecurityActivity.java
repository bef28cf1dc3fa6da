/*
 * Builds a menu screen of four tappable views, and each tap opens another screen through
 * IntentUtil. The targets are CameraListActivity, ConnectUsActivity, ProductListActivity, and a
 * WebViewActivity given a page URL and title as extras. The views are looked up in onFindViews
 * from the layout set in onInit, so each id must exist in activity_security. Otherwise
 * findViewById gives null and the setOnClickListener call throws.
 */
package com.ixrolor.activitys.camera;

import android.view.View;

import com.ixrolor.BaseActivity;
import com.ixrolor.R;
import com.ixrolor.activitys.WebViewActivity;
import com.ixrolor.utils.IntentUtil;

public class SecurityActivity extends BaseActivity implements View.OnClickListener {

    private View mIntroView;
    private View mProductView;
    private View mMgrView;
    private View mContactView;


    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_security);
        setTitle("技防监控");
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();

        mIntroView = findViewById(R.id.intro);
        mProductView = findViewById(R.id.product);
        mMgrView = findViewById(R.id.mgr);
        mContactView = findViewById(R.id.contact);

        mIntroView.setOnClickListener(this);
        mProductView.setOnClickListener(this);
        mMgrView.setOnClickListener(this);
        mContactView.setOnClickListener(this);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();

    }

    @Override
    public void onClick(View v) {
        // One switch serves all four views because each one registered this activity as its
        // listener.
        switch (v.getId()) {
            case R.id.mgr:
                new IntentUtil().setClass(this, CameraListActivity.class).start();
                break;
            case R.id.intro:
                String url = "http://app.example:90//Agreement.aspx?id=6";
                // WebViewActivity gets the page address and the screen title through the "url" and
                // "title" extras.
                new IntentUtil().setClass(this, WebViewActivity.class).put("url", url).put("title", "技防业务介绍").start();
                break;
            case R.id.contact:
                new IntentUtil().setClass(this, ConnectUsActivity.class).start();
                break;
            case R.id.product:
                new IntentUtil().setClass(this, ProductListActivity.class).start();
                break;
        }
    }
}
