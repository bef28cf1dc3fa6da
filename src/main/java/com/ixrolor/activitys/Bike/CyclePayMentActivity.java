package com.ixrolor.activitys.Bike;

import android.view.View;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.ixrolor.BaseActivity;
import com.ixrolor.R;

/**
 * 骑行费用支付: 显示应付金额 (extra "money", 元)
 */
public class CyclePayMentActivity extends BaseActivity {

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_bike_step);
        ImmersionBar.with(this).statusBarView(findViewById(R.id.statusBarView)).statusBarDarkFont(true).init();
        setTitle("支付");
        findViewById(R.id.back_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.content)).setText("应付金额: " + getIntent().getStringExtra("money") + "元");
    }
}
