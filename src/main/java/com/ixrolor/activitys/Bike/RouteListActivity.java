/*
 * Shows the trip records screen: a status-bar spacer with dark icons, a back button that closes
 * the activity, and the trip list as a fragment made with the "行程" argument and placed in the
 * R.id.fragment container.
 */
package com.ixrolor.activitys.Bike;

import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.ixrolor.BaseActivity;
import com.ixrolor.R;

/**
 * 骑行记录: 页面内放行程列表 BlankFragment("行程")
 */
public class RouteListActivity extends BaseActivity {

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_route_list);
        ImmersionBar.with(this).statusBarView(findViewById(R.id.statusBarView)).statusBarDarkFont(true).init();
        setTitle("骑行记录");
        findViewById(R.id.back_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment, BlankFragment.newInstance("行程"))
                .commit();
    }
}
