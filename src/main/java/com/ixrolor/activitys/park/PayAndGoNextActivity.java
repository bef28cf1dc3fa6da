/*
 * Checkout screen for one parking record. It reads the record id, description, price, park name
 * and lease type from the launching intent, shows the price and description, and when the pay view
 * is tapped it picks cash, WeChat or Alipay from the checked radio button. Every successful path
 * ends in payApi, which reports the record id, a pay type code and a payment proof to the server,
 * then opens the parking record list and closes this screen. WeChat results come back later as
 * broadcasts, which are registered in onInit. Lease type "3" changes the offered methods and the
 * Alipay credentials.
 */
package com.ixrolor.activitys.park;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrolor.BaseActivity;
import com.ixrolor.GlobalApplication;
import com.ixrolor.R;
import com.ixrolor.utils.AlipayUtil;
import com.ixrolor.utils.Callback;
import com.ixrolor.utils.HttpCallback;
import com.ixrolor.utils.ICommonReceiver;
import com.ixrolor.utils.IntentUtil;
import com.ixrolor.utils.Rest;
import com.ixrolor.utils.WechatPayUtil;

import org.json.JSONObject;

public class PayAndGoNextActivity extends BaseActivity implements View.OnClickListener {

    private String mId, mDesc, mPrice,mLeaseType,parkName;
    private String payContent="";
    private TextView mPriceTv,mDescTv;
    private RadioGroup mPayMethodView;
    private View mPayView;

    // 支付相关
    private WechatPayUtil wechatPayUtil;
    private String rsa,appid;

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_pay_park);
        setTitle("结算中心");

        Intent intent = getIntent();
        mId = intent.getStringExtra("id");
        mDesc = intent.getStringExtra("desc");
        mPrice = intent.getStringExtra("price");
        parkName=intent.getStringExtra("parkName");
        mLeaseType=intent.getStringExtra("type");

        RadioButton payCrash=(RadioButton)findViewById(R.id.cash);
        RadioButton payWechat=(RadioButton)findViewById(R.id.wechat);
        appid =getString(R.string.alipay_appid);
        rsa = getString(R.string.alipay_rsa2);

        // Type "3" hides cash and WeChat, so only Alipay is left, and swaps in the separate road
        // app id and key. Any other type keeps all three methods and the default Alipay
        // credentials.
        if(mLeaseType.equals("3")) {
            payContent = "临时停车缴费." + parkName;
            payCrash.setVisibility(View.GONE);
            payWechat.setVisibility(View.GONE);
            appid = getString(R.string.alipay_roadappid);
            rsa = getString(R.string.alipay_roadapprsa);
        }else{
            payContent = "路面停车缴费路面停车充值";
        }
        wechatPayUtil = new WechatPayUtil(this);
        // 注册广播，监听支付结果
        registerCommonReceiver(new ICommonReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("wechat.pay.success")){
                    // The WeChat prepay id that the helper keeps from its pay call becomes the
                    // proof, sent with pay type "1".
                    payApi("1", wechatPayUtil.mPrepayId);
                }else if (action.equals("wechat.pay.fail")){
                    toast("支付失败");
                }
            }
        });
        // These two actions match the two branches in onReceive above, and both are added before
        // registerReceiverFilter is called.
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
        mPayView = findViewById(R.id.pay);
        mPayView.setOnClickListener(this);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        mPriceTv.setText(""+mPrice);
        mDescTv.setText(mDesc);
    }

    protected void pay(){
        // If no radio button is checked, the id is -1, none of the branches match, and the tap
        // does nothing.
        int selectedId = mPayMethodView.getCheckedRadioButtonId();
        if (selectedId == R.id.cash){
            // 现金支付
            payApi("0","");
        }else if (selectedId == R.id.wechat){
            // 微信支付
            wechatPayUtil.pay(payContent, "" + mPrice);

        }else if (selectedId == R.id.alipay){
            // 支付宝支付
            AlipayUtil.pay(appid, rsa,this,""+mPrice,payContent,new Callback(){
                @Override
                public void call(Object obj){
                    String tradeNo=(String)obj;
                    // An empty trade number from Alipay counts as failure. A non-empty one is sent
                    // as proof with pay type "2".
                    if(!tradeNo.isEmpty()) {
                        payApi("2",tradeNo);
                    }else {
                        Toast.makeText(PayAndGoNextActivity.this,"支付失败",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

    }
    /**
     * Callers pass pay type "0" for cash, "1" for WeChat and "2" for Alipay. The lease type from
     * the intent is sent back unchanged.
     */
    private void payApi(String type,String proof){
        Rest rest = new Rest("m_Parking.EndParking.eg");
        rest.addParam("token", GlobalApplication.getInstance().token);
        rest.addParam("id",mId);
        rest.addParam("pay_type", type);
        rest.addParam("pay_proof", proof);
        rest.addParam("leasetype", mLeaseType);
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject rawJsonObj, int status, String msg) {
                Toast.makeText(PayAndGoNextActivity.this,"结账成功",Toast.LENGTH_SHORT).show();
                new IntentUtil()
                        .setClass(PayAndGoNextActivity.this, ParkRecordActivity.class)
                        .start();
                // Finishing after starting the record list removes this paid checkout from the
                // back stack.
                finish();
            }

            @Override
            public void onFailure(JSONObject rawJsonObj, int status,String msg) {
                // The server's message is shown, and the screen stays open so payment can be tried
                // again.
                Toast.makeText(PayAndGoNextActivity.this,msg,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError() {
                Toast.makeText(PayAndGoNextActivity.this,"结账失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pay:
                pay();
                break;
        }
    }
}
