/*
 * Runs the checkout screen for an order. It reads the order id, description, price and type from
 * the launching intent and shows the price and description. The pay button then goes to cash,
 * WeChat Pay or Alipay, depending on which radio button is checked. Every successful route ends in
 * buy, which reports the payment to the server as a pay_type code plus a proof string: cash sends
 * 0 with an empty proof, WeChat 1 with the prepay id, and Alipay 2 with the code its callback
 * returns. WeChat results arrive later as broadcasts, caught by the receiver that onInit
 * registers.
 */
package ixrolor.com.ixrolor.activitys.housekeeping;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import ixrolor.com.ixrolor.BaseActivity;
import ixrolor.com.ixrolor.GlobalApplication;
import ixrolor.com.ixrolor.R;
import ixrolor.com.ixrolor.utils.AlipayUtil;
import ixrolor.com.ixrolor.utils.Callback;
import ixrolor.com.ixrolor.utils.HttpCallback;
import ixrolor.com.ixrolor.utils.ICommonReceiver;
import ixrolor.com.ixrolor.utils.IntentUtil;
import ixrolor.com.ixrolor.utils.Rest;
import ixrolor.com.ixrolor.utils.WechatPayUtil;

import org.json.JSONObject;

/**
 * 家政支付
 */

public class PayActivity extends BaseActivity implements View.OnClickListener {


    private String mDesc;
    private String mPrice;
    private TextView mDescTv;
    private TextView mPriceTv;
    private String mId;
    private RadioGroup mPayMethodView;
    private View mPayView;
    private WechatPayUtil wechatPayUtil;
    /**
     * Order kind from the intent, defaulting to 1 when absent. It picks the label used in the
     * payment subject and which Alipay credentials are used.
     */
    private int mType;

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_pay);

        setTitle("结算中心");

        mId = getIntent().getStringExtra("id");
        mDesc = getIntent().getStringExtra("desc");
        mPrice = getIntent().getStringExtra("price");
        mType = getIntent().getIntExtra("type", 1);
        // The success broadcast reads this same instance's mPrepayId as the payment proof, so one
        // object serves both the WeChat request and its result.
        wechatPayUtil = new WechatPayUtil(this);
        registerCommonReceiver(new ICommonReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                // The string is checked against the two actions registered below, and each action
                // gets its own branch.
                if (action.equals("wechat.pay.success")) {
                    buy("1", wechatPayUtil.mPrepayId);

                } else if (action.equals("wechat.pay.fail")) {
                    toast("支付失败");
                }
            }
        });
        // Both actions are added before registerReceiverFilter is called, so the filter covers the
        // success and failure broadcasts.
        registerCommonReceiverAction("wechat.pay.success");
        registerCommonReceiverAction("wechat.pay.fail");
        registerReceiverFilter();
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();

        mPriceTv = (TextView) findViewById(R.id.price);
        mDescTv = (TextView) findViewById(R.id.desc);

        mPayMethodView = (RadioGroup) findViewById(R.id.pay_method);
        // Hides the first child of the payment group, so that option cannot be picked on screen.
        mPayMethodView.getChildAt(0).setVisibility(View.GONE);

        mPayView = findViewById(R.id.pay);
        mPayView.setOnClickListener(this);

    }

    @Override
    protected void onInitViews() {
        super.onInitViews();

        mPriceTv.setText("" + mPrice);

        mDescTv.setText(mDesc);
    }


    /**
     * If no button is checked, RadioGroup returns -1, no branch matches and nothing happens.
     */
    protected void pay() {
        int id = mPayMethodView.getCheckedRadioButtonId();
        if (id == R.id.cash) {
            buy("0", "");
        } else if (id == R.id.wechat) {
            // This only starts the WeChat payment. The result comes back through the broadcasts
            // handled in onInit rather than a callback. An mType of 1 gives the first label; any
            // other value gives the second.
            this.wechatPayUtil.pay((mType==1?"家政":"技防") + "结算", "" + this.mPrice);
        } else if (id == R.id.alipay) {
            String appId = getString(R.string.alipay_appid_jiazheng);
            String rsa2 = getString(R.string.alipay_rsa2_jiazheng);
            // Only type 2 swaps in the second app id and key; every other value keeps the first
            // pair.
            if(mType == 2){
                appId = getString(R.string.alipay_appid_jifang);
                rsa2 = getString(R.string.alipay_rsa2_jifang);
            }
            AlipayUtil.pay(appId, rsa2,
                    this, "" + this.mPrice, (mType==1?"家政":"技防") +"结算", new Callback() {
                        @Override
                        public void call(Object obj) {
                            // The callback object is cast to String. A non-empty code counts as
                            // success and is sent as proof with pay_type 2; an empty one only
                            // shows a failure toast.
                            String code = (String) obj;
                            if (!code.isEmpty()) {
                                buy("2", code);
                            } else {
                                Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * Reports the payment to the server, where type is the pay_type code and proof is the payment
     * evidence. Only success leaves this screen.
     */
    protected void buy(String type, String proof) {

        Rest rest = new Rest("m_homemaking.pay.eg");

        rest.addParam("token", GlobalApplication.getInstance().token);
        rest.addParam("id", mId);
        rest.addParam("pay_type", type);
        rest.addParam("pay_proof", proof);

        rest.get(new HttpCallback() {

            @Override
            public void onSuccess(JSONObject rawJsonObj, int state, String msg) {
                // Opens CommentActivity for the same order id, then finishes this activity so Back
                // does not return to checkout.
                Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                new IntentUtil().setClass(PayActivity.this, CommentActivity.class)
                        .put("id", mId)
                        .start();
                PayActivity.this.finish();
            }

            @Override
            public void onFailure(JSONObject rawJsonObj, int state, String msg) {
                // Failure and error only toast, leaving the screen open for another attempt.
                Toast.makeText(PayActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError() {
                Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay:
                pay();
                break;
        }
    }

}
