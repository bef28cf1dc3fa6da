/*
 * Shows the amount due from money() and, on submit, runs an Alipay payment using the title view's
 * text as the subject. A non-empty trade number from the payment callback is then posted with the
 * amount to the bike account through IdCardConfimActivity.submit, which closes the page with
 * RESULT_OK on success. Subclasses change the amount by overriding money().
 */
package com.ixrolor.activitys.Bike;

import android.view.View;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.ixrolor.BaseActivity;
import com.ixrolor.R;
import com.ixrolor.utils.AlipayUtil;
import com.ixrolor.utils.Callback;
import com.ixrolor.utils.Rest;

/**
 * 骑行费用支付: 应付金额 (extra "money", 元) 以支付宝支付, 支付成功后记入单车账户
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
        ((TextView) findViewById(R.id.content)).setText("应付金额: " + money() + "元");
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipay();
            }
        });
    }

    /**
     * Reads the "money" extra from the launching intent on every call and returns null if it is
     * missing; DepositActivity replaces it with a fixed resource value.
     */
    protected String money() {
        return getIntent().getStringExtra("money");
    }

    private void alipay() {
        AlipayUtil.pay(getString(R.string.alipay_appid), getString(R.string.alipay_rsa2), this, money(),
                ((TextView) findViewById(R.id.title)).getText().toString(), new Callback() {
                    @Override
                    public void call(Object obj) {
                        // The callback object is cast to String, and an empty trade number is
                        // treated as a failed payment.
                        String tradeNo = (String) obj;
                        if (!tradeNo.isEmpty()) {
                            Rest rest = new Rest("p_bike.payDeposit.eg", CyclePayMentActivity.this);
                            rest.addParam("Money", money());
                            // The Alipay trade number goes in Proof, alongside the same amount
                            // that was paid.
                            rest.addParam("Proof", tradeNo);
                            IdCardConfimActivity.submit(CyclePayMentActivity.this, rest);
                        } else {
                            toast("支付失败");
                        }
                    }
                });
    }
}
