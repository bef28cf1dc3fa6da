/*
 * Shows one card's details passed in through Intent extras and lets the user pay for 1 to 12
 * months through Alipay. onInit reads the id, unit price, title and status, then initView fills
 * the views and wires the month picker, which keeps monthStatus and the shown total in step. The
 * renew button calls buy, which sends the total and month count to the server, takes the signed
 * order string from the reply and runs the Alipay payment on a worker thread. The payment result
 * comes back through mHandler, which shows the outcome and closes the screen on success.
 */
package com.ixrolor.activitys.mine;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.SinglePicker;

import com.alipay.sdk.app.PayTask;
import com.ixrolor.BaseActivity;
import com.ixrolor.R;
import com.ixrolor.config.Constants;
import com.ixrolor.entity.PayBean;
import com.ixrolor.utils.HttpCallback;
import com.ixrolor.utils.JsonUtil;
import com.ixrolor.utils.PayResult;
import com.ixrolor.utils.Rest;
import com.gyf.immersionbar.ImmersionBar;

import java.util.Locale;

import org.json.JSONObject;

public class CardDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Server-side id of the card, sent as the id parameter of the recharge request.
     */
    protected String cardId;

    /**
     * Price for one month as an int; an empty price extra counts as 0.
     */
    private int money;

    private TextView tvMonth, tvPrice;

    private String title,status;

    /**
     * Number of months picked, from 1 to 12; the shown total is set to money times this both at
     * start and after each pick.
     */
    private int monthStatus = 1;

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_card_details);
        cardId = getIntent().getStringExtra(Constants.EXTRA_CARD_ID);
        if (getIntent().getStringExtra(Constants.EXTRA_CARD_PRICE).equals("")) {
            money = 0;
        } else {
            money = Integer.parseInt(getIntent().getStringExtra(Constants.EXTRA_CARD_PRICE));
        }
        title = getIntent().getStringExtra(Constants.EXTRA_CARD_TITLE);
        status = getIntent().getStringExtra(Constants.EXTRA_CARD_STATUS);
        initView();
    }

    private void initView() {
        String timeM = getIntent().getStringExtra(Constants.EXTRA_CARD_DATA);
        getIntent().getStringExtra(Constants.EXTRA_CARD_REMARK);
        View mStatusBarView = findViewById(R.id.statusBarView);
        TextView mTextView = findViewById(R.id.title_tv);
        ImmersionBar.with(this).statusBarView(mStatusBarView).statusBarDarkFont(true).init();
        ((ImageView) findViewById(R.id.back_action)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTextView.setText(title);


        TextView tvTime = findViewById(R.id.tv_time);
        TextView tvCardNumber = findViewById(R.id.tv_card_number);
        tvCardNumber.setText(getIntent().getStringExtra(Constants.EXTRA_CARD_NO));
        tvMonth = findViewById(R.id.tv_month);
        // Status codes: 0 under review, 1 approved and awaiting payment, 2 shows the date from
        // EXTRA_CARD_DATA, 3 expired; any other value leaves the time view as the layout set it.
        if (status.equals("0")) {
            tvTime.setText("审核中");
        } else if (status.equals("1")) {
            tvTime.setText("审核通过，请交费");
        } else if (status.equals("2")) {
            tvTime.setText(timeM);
        } else if (status.equals("3")) {
            tvTime.setText("已过期");
        }

        Button btnRenew = findViewById(R.id.btn_renew);
        btnRenew.setOnClickListener(this);
        tvPrice = findViewById(R.id.tv_price);
        // Before any pick monthStatus is 1, so the total starts at the one-month price.
        tvPrice.setText(String.valueOf(money * monthStatus));

        RelativeLayout rlMonth = findViewById(R.id.rl_month);
        rlMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String[] datas = new String[]{"1个月", "2个月", "3个月", "4个月", "5个月", "6个月", "7个月", "8个月", "9个月", "10个月", "11个月", "12个月"};
                // Only the picker title switches language; the month labels stay in Chinese.
                boolean isChina = Locale.getDefault().getDisplayLanguage().contains("中文");
                SinglePicker<String> picker = new SinglePicker<>(CardDetailsActivity.this, datas);
                picker.setCanLoop(false);//不循环
                picker.setTopBackgroundColor(0xFFEEEEEE);
                picker.setTopHeight(50);
                picker.setTopLineColor(0xFF33B5E5);
                picker.setTopLineHeight(1);
                picker.setTitleText(isChina ? "请选择" : "Please pick");
                picker.setTitleTextColor(0xFF999999);
                picker.setTitleTextSize(12);
                picker.setCancelTextColor(0xFF33B5E5);
                picker.setCancelTextSize(13);
                picker.setSubmitTextColor(0xFF33B5E5);
                picker.setSubmitTextSize(13);
                picker.setSelectedTextColor(0xFF33B5E5);
                picker.setUnSelectedTextColor(0xFF999999);
                picker.setWheelModeEnable(false);
                LineConfig config = new LineConfig();
                config.setColor(0xFF999999);//线颜色
                config.setAlpha(120);//线透明度
                picker.setLineConfig(config);
                picker.setItemWidth(400);
                picker.setBackgroundColor(0xFFE1E1E1);
                picker.setSelectedIndex(0);
                picker.setOnItemPickListener(new OnItemPickListener<String>() {
                    @Override
                    public void onItemPicked(int index, String item) {
                        // The index is zero-based, so picking "3个月" (index 2) sets 3 months; with
                        // money 30 the total becomes 90.
                        monthStatus = index + 1;
                        tvPrice.setText(String.valueOf(money * monthStatus));
                        tvMonth.setText(item);
                    }
                });
                picker.show();
            }
        });
    }

    /**
     * 购买和续费
     *
     * @param i 类型
     */
    protected void buy(int i) {
        // Takes the month count from the label: "3个月" split on "个" gives "3" as split[0].
        String[] split = tvMonth.getText().toString().split("个");
        Rest rest = new Rest("m_card.Recharge_1_3.eg", this);
        // The amount is read back from the displayed total, so it is whatever initView or the
        // picker last wrote; "90" is sent as 90.0.
        rest.addParam("money", Float.parseFloat(tvPrice.getText().toString()));
        rest.addParam("type", i);
        rest.addParam("id", cardId);
        rest.addParam("month", split[0]);
        this.showProgressDialog();
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject response, int code, String message) {
                hideProgressDialog();
                PayBean head = JsonUtil.jsonStringToObject(response.toString(), PayBean.class);
                // The signed order string from the server reply is what PayTask needs to start the
                // payment.
                final String singnStr = head.getData().getParams().getSigntxt();
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        // PayTask.pay blocks until the Alipay flow ends, so it runs on the
                        // separate thread started below rather than in the callback.
                        PayTask alipay = new PayTask(CardDetailsActivity.this);
                        String result = alipay.pay(singnStr, true);

                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        // The result string goes back through mHandler so the toast and finish run
                        // on the thread that created the handler; what 1 matches its only case.
                        mHandler.sendMessage(msg);
                    }
                };
                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }

            @Override
            public void onFailure(JSONObject response, int code, String message) {
                hideProgressDialog();
                PayBean head = JsonUtil.jsonStringToObject(response.toString(), PayBean.class);
                Toast.makeText(CardDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError() {
                hideProgressDialog();
                Toast.makeText(CardDetailsActivity.this, "续费失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Turns the Alipay result string from the payment thread into feedback: 9000 toasts success
     * and closes the screen, 8000 keeps it open as pending, and any other status code is shown
     * as-is.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        toast("支付宝充值成功");
                        finish();
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        toast("支付结果确认中");
                    } else {
                        toast(resultStatus);
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_renew:
                // A card still under review (status 0) cannot be paid, so the button does nothing;
                // otherwise type 2 is sent to the server as the purchase type.
                if (status.equals("0")) {
                    return;
                }
                buy(2);
                break;
        }
    }
}
