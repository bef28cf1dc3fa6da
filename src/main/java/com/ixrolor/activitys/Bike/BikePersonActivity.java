/*
 * Shows the rider profile screen: it displays the logged-in user's nickname and wires three rows
 * to dial a hotline, open the route list, or open the rental agreement in a WebView. onInit
 * inflates the views before it reads four flags and a balance from the launching intent.
 */
package com.ixrolor.activitys.Bike;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrolor.BaseActivity;
import com.ixrolor.GlobalApplication;
import com.ixrolor.R;
import com.ixrolor.activitys.WebViewActivity;
import com.ixrolor.entity.User;
import com.ixrolor.utils.IntentUtil;

public class BikePersonActivity extends BaseActivity implements View.OnClickListener {

    private boolean isShouldBindIdCard = true;
    private boolean isShouldDeposite = false;
    private boolean isICuser = false;
    private float bike_balance;
    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.fragment_bike_person);
        // initView depends only on the layout and the global user, so it can run before the intent
        // extras are read.
        initView();
        // Missing extras fall back to the same values as the field initializers: true, false,
        // false and 0.
        isShouldBindIdCard = getIntent().getBooleanExtra("isShouldBindIdCard",true);
        isShouldDeposite = getIntent().getBooleanExtra("isShouldDeposite",false);
        isICuser = getIntent().getBooleanExtra("isICuser",false);
        bike_balance = getIntent().getFloatExtra("bike_balance",0);
    }

    private void initView() {
        LinearLayout mHotLine = (LinearLayout) findViewById(R.id.hotline);
        mHotLine.setOnClickListener(this);
        LinearLayout mRouteList = (LinearLayout) findViewById(R.id.route_list);
        mRouteList.setOnClickListener(this);
        LinearLayout mBikeProtocol = (LinearLayout) findViewById(R.id.bikeprotocol);
        mBikeProtocol.setOnClickListener(this);
        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        User user = GlobalApplication.getInstance().user;
        // With no logged-in user the name view keeps whatever text the layout gives it.
        if (user != null) {
            tv_name.setText(user.getNickName());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hotline:
                // ACTION_DIAL only opens the dialer with the number filled in and places no call,
                // so no call permission is required.
                Uri uri = Uri.parse("tel:" + "000-0000000");
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
                break;
            case R.id.route_list:
                // Opens the route list with no extras.
                new IntentUtil().setClass(this , RouteListActivity.class).start();
                break;
            case R.id.bikeprotocol:
                // WebViewActivity receives the page to load under "url" and its header text under
                // "title".
                new IntentUtil().setClass(this , WebViewActivity.class)
                        .put("url","http://agreement.example:90//Agreement.aspx?id=9")
                        .put("title","租车协议")
                        .start();
                break;
        }

    }
}
