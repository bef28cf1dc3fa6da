/*
 * Builds a contact screen from three tappable views and turns each tap into an outside action. The
 * actions are opening a chat URI through ACTION_VIEW, opening the phone dialer with a number
 * filled in, or starting LocActivity. The views are looked up in onFindViews from the layout set
 * in onInit, and all three send their clicks to the one onClick switch.
 */
package com.ixrolor.activitys.camera;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixrolor.BaseActivity;
import com.ixrolor.R;
import com.ixrolor.utils.IntentUtil;

public class ConnectUsActivity extends BaseActivity implements View.OnClickListener {

    private View mIntroView;
    private View mProductView;
    private View mMgrView;

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_connect_us);
        setTitle("安捷技防客服中心");
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();

        mIntroView = findViewById(R.id.intro);
        mProductView = findViewById(R.id.product);
        mMgrView = findViewById(R.id.mgr);

        // Every listener is this activity, so onClick tells the views apart by id alone.
        mIntroView.setOnClickListener(this);
        mProductView.setOnClickListener(this);
        mMgrView.setOnClickListener(this);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mgr:
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + "100000000";
                // ACTION_VIEW lets the system choose an installed app that handles the mqqwpa
                // scheme to open this chat URI.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                break;
            case R.id.intro:
                String phone = "0000-0000000";
                Uri uri = Uri.parse("tel:" + phone);
                // ACTION_DIAL only opens the dialer with the number filled in, and the user still
                // places the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
                break;
            case R.id.product:
                new IntentUtil().setClass(this, LocActivity.class).start();
                break;
        }
    }
}
