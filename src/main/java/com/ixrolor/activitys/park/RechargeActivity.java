/*
 * Screen for topping up a wallet balance: it fetches the current balance from the server, offers
 * four fixed amounts in a grid and lets the user pay by WeChat or Alipay. Once a payment provider
 * reports success, buy() records the recharge on the server with a type code and a payment proof,
 * then reloads the balance. Alipay reports back through a callback, while WeChat reports later
 * through a broadcast caught by the receiver registered in onInit(). The chosen WeChat amount is
 * therefore kept in mTotalFee between starting the payment and receiving its result.
 */
package com.ixrolor.activitys.park;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrolor.BaseActivity;
import com.ixrolor.GlobalApplication;
import com.ixrolor.R;
import com.ixrolor.adapter.MoneyListAdapter;
import com.ixrolor.utils.AlipayUtil;
import com.ixrolor.utils.Callback;
import com.ixrolor.utils.HttpCallback;
import com.ixrolor.utils.ICommonReceiver;
import com.ixrolor.utils.Rest;
import com.ixrolor.utils.WechatPayUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity
        implements View.OnClickListener {

    private TextView mBalanceTv;
    private GridView mMoneyGridView;
    private MoneyListAdapter mAdapter;
    private RadioGroup mPayMethodView;
    private View mPayView;

    /**
     * Kept for the activity's lifetime because the broadcast handler later reads its mPrepayId as
     * the proof of a WeChat payment.
     */
    private WechatPayUtil wechatPayUtil;
    /**
     * Amount of the pending WeChat payment, set in onClick() just before the payment starts and
     * read back when the success broadcast arrives.
     */
    private String mTotalFee;

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_recharge);
        setTitle("快速充值");

        wechatPayUtil = new WechatPayUtil(this);

        // On success the remembered amount is sent with type "1" and the prepay id as proof; on
        // failure only a toast is shown and nothing is recorded.
        registerCommonReceiver(new ICommonReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("wechat.pay.success")) {
                    buy(mTotalFee, "1", wechatPayUtil.mPrepayId);

                } else if (action.equals("wechat.pay.fail")) {
                    toast("充值失败");
                }
            }
        });

        registerCommonReceiverAction("wechat.pay.success");
        registerCommonReceiverAction("wechat.pay.fail");
        registerReceiverFilter();

    }

    @Override
    protected void onFindViews() {
        super.onFindViews();
        mBalanceTv = (TextView) findViewById(R.id.balance);
        mMoneyGridView = (GridView) findViewById(R.id.moneyList);
        mAdapter = new MoneyListAdapter(this);
        mMoneyGridView.setAdapter(mAdapter);
        // Amounts are added as strings in display order, so grid position 0 is "100" and position
        // 3 is "10"; onClick() looks the chosen amount up by this position.
        mAdapter.getDataSet().add("100");
        mAdapter.getDataSet().add("50");
        mAdapter.getDataSet().add("20");
        mAdapter.getDataSet().add("10");
        mAdapter.notifyDataSetChanged();

        mPayMethodView = (RadioGroup) findViewById(R.id.pay_method);
        mPayView = findViewById(R.id.pay);
        mPayView.setOnClickListener(this);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        getBalance();
    }

    /**
     * Asks the server for the balance with the session token and shows the response's "Message"
     * field as the balance text; if that field is missing the error is only logged and the old
     * text stays. Also called after each successful recharge.
     */
    protected void getBalance() {
        Rest rest = new Rest("m_User.getBalance.eg");
        rest.addParam("token", GlobalApplication.getInstance().token);
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject rawJsonObj, int state, String msg) {
                try {
                    String balance = rawJsonObj.getString("Message");
                    mBalanceTv.setText(balance);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(JSONObject rawJsonObj, int state, String msg) {
                Toast.makeText(RechargeActivity.this, msg, Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onError() {
                Toast.makeText(RechargeActivity.this, "获取余额信息失败",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reads the Alipay app id and key from string resources and starts the payment; the callback
     * receives a trade number, and an empty one means the payment did not go through.
     */
    protected void alipay(final String money) {
        String appid = getString(R.string.alipay_appid);
        String rsa2 = getString(R.string.alipay_rsa2);
        AlipayUtil.pay(appid, rsa2,
                this, money, "app钱包充值", new Callback() {
                    @Override
                    public void call(Object obj) {
                        String tradeNo = (String) obj;
                        if (!tradeNo.isEmpty()) {
                            // Type "2" marks an Alipay recharge, with the trade number as proof.
                            buy(money, "2", tradeNo);

                        } else {
                            Toast.makeText(RechargeActivity.this, "支付失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Records a completed payment on the server: money is the amount string, type is "1" for
     * WeChat or "2" for Alipay as the callers pass it, and Proof is the provider's id. The
     * progress dialog is hidden on success, failure and error alike.
     */
    protected void buy(String money, String type, String Proof) {
        Rest rest = new Rest("m_User.Recharge.eg");
        rest.addParam("token", GlobalApplication.getInstance().token);
        rest.addParam("Money", money);
        rest.addParam("type", type);
        rest.addParam("Proof", Proof);
        showProgressDialog();
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(final JSONObject rawJsonObj, int state, String msg) {
                hideProgressDialog();
                Toast.makeText(RechargeActivity.this, "充值成功", Toast.LENGTH_SHORT)
                        .show();
                // Reloads the balance so the new amount is displayed.
                getBalance();
            }

            @Override
            public void onFailure(JSONObject rawJsonObj, int state, String msg) {
                hideProgressDialog();
                Toast.makeText(RechargeActivity.this, msg, Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onError() {
                hideProgressDialog();
                Toast.makeText(RechargeActivity.this, "充值失败", Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pay) {
            // selection is the adapter's current grid index, mapped to an amount string through
            // the data set filled in onFindViews().
            String money = mAdapter.getDataSet().get(mAdapter.selection);
            int payTypeId = mPayMethodView.getCheckedRadioButtonId();
            if (payTypeId == R.id.wechat) {
                // Stored before pay() because the result comes back asynchronously through the
                // broadcast handler, which has no other way to know the amount.
                mTotalFee = money;
                wechatPayUtil.pay("app钱包充值", money);

            } else if (payTypeId == R.id.alipay) {
                // The Alipay path carries the amount into its own callback, so mTotalFee is not
                // used here.
                alipay(money);
            }
        }
    }
}
