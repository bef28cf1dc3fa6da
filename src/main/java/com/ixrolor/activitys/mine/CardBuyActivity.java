/*
 * Submits a monthly card request as soon as the screen opens, sending the card number and the
 * intent's "id" to the server and showing its reply message. A reply sets GlobalApplication.isLoad
 * to 1 so that the card wallet reloads when it resumes.
 */
package com.ixrolor.activitys.mine;

import android.widget.TextView;

import com.ixrolor.BaseActivity;
import com.ixrolor.GlobalApplication;
import com.ixrolor.R;
import com.ixrolor.config.Constants;
import com.ixrolor.entity.CardBuy;
import com.ixrolor.utils.HttpCallback;
import com.ixrolor.utils.JsonUtil;
import com.ixrolor.utils.Rest;

import org.json.JSONObject;

/**
 * 申请月卡
 */
public class CardBuyActivity extends BaseActivity {

    private String id,card_no;

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_card_buy);
        setTitle("月卡购买");
        id = getIntent().getStringExtra("id");
        card_no = getIntent().getStringExtra(Constants.EXTRA_CARD_NO);
        init();
    }

    private void init() {
        final TextView tvMessage = (TextView) findViewById(R.id.tv_message);
        Rest rest = new Rest("m_card.buyCard.eg",this);
        rest.addParam("carno",card_no);
        rest.addParam("id",id);
        rest.setWrapped(false);
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, int i, String s) {
                CardBuy cardBuy= JsonUtil.jsonStringToObject(jsonObject.toString(), CardBuy.class);
                tvMessage.setText(cardBuy.getMessage());
                // Set for every reply that reaches onSuccess, whatever its message says.
                GlobalApplication.getInstance().isLoad = 1;
            }

            @Override
            public void onFailure(JSONObject jsonObject, int i, String s) {
            }

            @Override
            public void onError() {
                tvMessage.setText("申请提交失败");
            }
        });
    }
}
