/*
 * Shows one card's details from intent extras and lets the user renew it through Alipay, then
 * reports the payment to the server. A renew tap calls aliPay, which on a non-empty trade number
 * calls buy with type 2 and that trade number as proof. buy posts to "m_card.Recharge.eg", shows
 * the server's message, and on success sets GlobalApplication.isLoad to 1 and closes the screen.
 * The status extra decides both the text shown in the time field and whether renewal is allowed.
 */
package ixrolor.com.ixrolor.activitys.mine;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import ixrolor.com.ixrolor.BaseActivity;
import ixrolor.com.ixrolor.GlobalApplication;
import ixrolor.com.ixrolor.R;
import ixrolor.com.ixrolor.config.Constants;
import ixrolor.com.ixrolor.entity.CardBuy;
import ixrolor.com.ixrolor.utils.AlipayUtil;
import ixrolor.com.ixrolor.utils.Callback;
import ixrolor.com.ixrolor.utils.HttpCallback;
import ixrolor.com.ixrolor.utils.JsonUtil;
import ixrolor.com.ixrolor.utils.Rest;

import org.json.JSONObject;

public class CardDetailsActivity extends BaseActivity implements View.OnClickListener{

    /**
     * These fields all come from extras set by CardBagActivity; status is the card status as a
     * string.
     */
    protected String cardId;
    private String money;
    private String title;
    private String status;
    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_card_details);
        cardId=getIntent().getStringExtra(Constants.EXTRA_CARD_ID);
        money=getIntent().getStringExtra(Constants.EXTRA_CARD_PRICE);
        title=getIntent().getStringExtra(Constants.EXTRA_CARD_TITLE);
        status=getIntent().getStringExtra(Constants.EXTRA_CARD_STATUS);
        setTitle(title);
        initView();
    }

    private void initView() {
        String cardExpData=getIntent().getStringExtra(Constants.EXTRA_CARD_DATA);
        String cardRemark=getIntent().getStringExtra(Constants.EXTRA_CARD_REMARK);
        TextView tvTime= (TextView) findViewById(R.id.tv_time);
        TextView tvCardNumber= (TextView) findViewById(R.id.tv_card_number);
        tvCardNumber.setText(getIntent().getStringExtra(Constants.EXTRA_CARD_NO));
        // Status "0" shows under review, "1" approved and awaiting payment, "2" the expiry date,
        // and "3" expired; any other value leaves the time text as the layout set it.
        if(status.equals("0")){
          tvTime.setText("审核中");
        }else if(status.equals("1")){
            tvTime.setText("审核通过，请交费");
        }else if(status.equals("2")){
            tvTime.setText(cardExpData);
        }else if(status.equals("3")){
            tvTime.setText("已过期");
        }

        Button buy= (Button) findViewById(R.id.btn_renew);
        buy.setOnClickListener(this);

        TextView tvPrice= (TextView) findViewById(R.id.tv_price);
        // The price is shown as the raw string from the intent, the same string later charged and
        // parsed in buy.
        tvPrice.setText(money);
    }


    protected void aliPay() {
        String appid = getString(R.string.alipay_roadappid);
        String rsa = getString(R.string.alipay_roadapprsa);
        // The order subject is "月卡." followed by the card title, and the amount is the price
        // string unchanged.
        AlipayUtil.pay(appid, rsa, this, money, "月卡."+title, new Callback() {
            @Override
            public void call(Object obj) {
                String tradeNo = (String) obj;
                // An empty trade number means payment did not complete, so no recharge request is
                // sent and a failure toast is shown.
                if (!tradeNo.isEmpty()) {
                    buy(2, tradeNo);
                } else {
                    Toast.makeText(CardDetailsActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //月卡续费
    protected void buy(int type, String Proof) {
        Rest rest = new Rest("m_card.Recharge.eg");
        rest.addParam("token", GlobalApplication.getInstance().token);
        // The price string must parse as a float; for example "150.00" becomes 150.0, while a
        // non-numeric price throws NumberFormatException before any request is made.
        rest.addParam("money", Float.parseFloat(money));
        rest.addParam("type", type);
        rest.addParam("proof", Proof);
        rest.addParam("id", cardId);
        showProgressDialog();
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject rawJsonObj, int state, String msg) {
                hideProgressDialog();

                    CardBuy card = JsonUtil.jsonStringToObject(rawJsonObj.toString(), CardBuy.class);
                Toast.makeText(CardDetailsActivity.this, card.getMessage(), Toast.LENGTH_SHORT).show();
                    // The shared flag makes the card list reload on its next resume, and finish
                    // returns the user there.
                    GlobalApplication.getInstance().isLoad = 1;
                    finish();
            }

            @Override
            public void onFailure(JSONObject rawJsonObj, int state, String msg) {
                hideProgressDialog();
                // The failure body is parsed the same way as a success, so the server's own error
                // message is shown.
                CardBuy card = JsonUtil.jsonStringToObject(rawJsonObj.toString(), CardBuy.class);
                Toast.makeText(CardDetailsActivity.this, card.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError() {
                hideProgressDialog();
                Toast.makeText(CardDetailsActivity.this, "续费失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_renew:
                // Cards still under review (status "0") ignore the renew button; every other
                // status starts payment.
                if(status.equals("0")){
                    return;
                }else{
                    aliPay();
                }
                break;
        }
    }
}
