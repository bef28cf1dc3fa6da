/*
 * Reuses the parent's Alipay flow with a fixed deposit amount from resources and its own page
 * title.
 */
package com.ixrolor.activitys.Bike;

import com.ixrolor.R;

/**
 * 缴纳押金 (钱包页按请求码打开): 押金金额以支付宝支付, 同骑行费用支付
 */
public class DepositActivity extends CyclePayMentActivity {

    @Override
    protected void onInit() {
        super.onInit();
        setTitle("缴纳押金");
    }

    @Override
    protected String money() {
        return getString(R.string.bike_deposit);
    }
}
