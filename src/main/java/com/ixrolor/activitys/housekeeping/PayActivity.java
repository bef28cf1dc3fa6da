/*
 * Shows an order's price and description and lets the user pay for it in cash, by WeChat or by
 * Alipay, then opens CommentActivity for the same order id once payment succeeds. The pay button
 * runs pay(), which maps the checked radio button to a pay_type code and passes it to buy(). buy()
 * asks the server to start payment. Cash finishes at once. WeChat hands the server response to the
 * WeChat pay utility, and its outcome comes back as a broadcast to the receiver set up in onInit.
 * Alipay runs PayTask on a worker thread and posts the result to mHandler.
 */
package com.ixrolor.activitys.housekeeping;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.ixrolor.BaseActivity;
import com.ixrolor.Interface.IxroLorManager;
import com.ixrolor.R;
import com.ixrolor.entity.PayBean;
import com.ixrolor.utils.HttpCallback;
import com.ixrolor.utils.ICommonReceiver;
import com.ixrolor.utils.IntentUtil;
import com.ixrolor.utils.JsonUtil;
import com.ixrolor.utils.PayResult;
import com.ixrolor.utils.Rest;
import com.ixrolor.utils.WechatPayUtil;
import com.gyf.immersionbar.ImmersionBar;

import org.json.JSONObject;

/**
 * 支付
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {

    private TextView mPriceTv;
    private TextView mDescTv;
    private RadioGroup mPayMethodView;
    private View mPayView;

    /**
     * Order id from the launching intent. It is sent to the server as id and forwarded to
     * CommentActivity on every success path.
     */
    private String mId;
    private String mDesc;
    private String mPrice;
    private int mType;
    private WechatPayUtil wechatPayUtil;


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    // The status string decides the outcome. Only the success code leaves the
                    // screen, so the user can retry after any other status.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        toast("支付成功");
                        new IntentUtil().setClass(PayActivity.this, CommentActivity.class)
                                .put("id", mId)
                                .start();
                        finish();
                    } else {
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            toast("支付结果确认中");
                        } else {
                            // 其他值提示返回的状态码
                            toast(resultStatus);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_pay);
        View statusBarView = findViewById(R.id.statusBarView);
        ImmersionBar.with(this).statusBarView(statusBarView)
                .statusBarDarkFont(true)
                .init();
        ImageView imageView = findViewById(R.id.back_action);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // mType defaults to 1 when the extra is absent. mDesc and mPrice are null when missing.
        mId = getIntent().getStringExtra("id");
        mDesc = getIntent().getStringExtra("desc");
        mPrice = getIntent().getStringExtra("price");
        mType = getIntent().getIntExtra("type", 1);
        wechatPayUtil = new WechatPayUtil( this );
        // Receives the WeChat outcome, which does not come back through buy(). Success behaves
        // exactly like the Alipay and cash success paths. Failure only shows a toast and keeps the
        // screen open.
        registerCommonReceiver( new ICommonReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("wechat.pay.success")){
                    toast("支付成功");
                    new IntentUtil().setClass(PayActivity.this, CommentActivity.class)
                            .put("id", mId)
                            .start();
                    finish();
                }else if (action.equals("wechat.pay.fail")){
                    toast("支付失败");
                }
            }
        } );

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
        // Hides the first button in the payment-method group, so that option cannot be selected
        // from this screen.
        mPayMethodView.getChildAt(0).setVisibility(View.GONE);
        mPayView = findViewById(R.id.pay);
        mPayView.setOnClickListener(this);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        // String concatenation shows the text "null" when the price extra was not supplied.
        mPriceTv.setText("" + mPrice);
        mDescTv.setText(mDesc);
    }

    protected void pay() {
        // Returns -1 when no button is checked. None of the branches match then, so tapping pay
        // does nothing.
        int id = mPayMethodView.getCheckedRadioButtonId();
        if (id == R.id.cash) { //现金支付
            buy("0");
        } else if (id == R.id.wechat) { //微信支付
            buy("1");
        } else if (id == R.id.alipay) { //支付宝支付
            buy("2");
        }
    }

    protected void buy(final String type) {
        // pay_type is "0" for cash, "1" for WeChat and "2" for Alipay. type is final because the
        // callback below reads it to choose how to finish the payment.
        Rest rest = new Rest("m_homemaking.pay_1_3.eg", this);
        rest.addParam("id", mId);
        rest.addParam("pay_type", type);
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject rawJson, int errCode, String retMsg) {
                // Cash needs no client-side payment step. A successful server reply counts as paid
                // and moves straight on to the comment screen.
                if ( type.equals( "0" ) ) {
                    Toast.makeText( PayActivity.this, "支付成功", Toast.LENGTH_SHORT ).show();
                    new IntentUtil().setClass( PayActivity.this, CommentActivity.class )
                            .put( "id", mId )
                            .start();
                    finish();
                    return;
                } else if ( type.equals( "1" ) ) {
                    // The whole raw response is mapped to PayBean and handed to the WeChat payer.
                    // Nothing more happens here; the result arrives later as a broadcast.
                    PayBean payBean = JsonUtil.jsonStringToObject( rawJson.toString(),PayBean.class );
                    IxroLorManager
                            .getInstance()
                            .getiPayUtils()
                            .payForWx( PayActivity.this, payBean );

                } else {
                    //alipay pay
                    PayBean bean = JsonUtil.jsonStringToObject( rawJson.toString(),PayBean.class );
                    // The signed order string is read from the response's data and params. The
                    // else branch covers every type except "0" and "1".
                    final String singnStr = bean.getData().getParams().getSigntxt();
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // PayTask.pay blocks until the Alipay flow ends, so it runs on its own
                            // thread. The returned string is wrapped in a message with what = 1
                            // for mHandler.
                            PayTask alipay = new PayTask( PayActivity.this );
                            String result = alipay.pay( singnStr, true );
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = result;
                            mHandler.sendMessage( msg );
                        }
                    };
                    //开启线程
                    Thread payThread = new Thread( payRunnable );
                    payThread.start();
                }
            }

            @Override
            public void onFailure(JSONObject rawJson, int errCode, String retMsg) {
                // The server's message is shown as it is and the user stays on this screen.
                Toast.makeText( PayActivity.this, retMsg, Toast.LENGTH_SHORT ).show();
            }

            @Override
            public void onError() {
                Toast.makeText( PayActivity.this, "支付失败", Toast.LENGTH_SHORT ).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pay) {
            pay( );
        }
    }
}
