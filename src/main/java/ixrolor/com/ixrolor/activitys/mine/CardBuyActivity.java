/*
 * Submits a card purchase to "m_card.buyCard.eg" as soon as the screen opens, using the card id
 * and plate number from the launching intent. The server's message is shown in the message text.
 * On success it sets GlobalApplication.isLoad to 1 so the card list reloads when the user returns
 * to it.
 */
package ixrolor.com.ixrolor.activitys.mine;

import android.widget.TextView;

import ixrolor.com.ixrolor.BaseActivity;
import ixrolor.com.ixrolor.GlobalApplication;
import ixrolor.com.ixrolor.R;
import ixrolor.com.ixrolor.config.Constants;
import ixrolor.com.ixrolor.entity.CardBuy;
import ixrolor.com.ixrolor.utils.HttpCallback;
import ixrolor.com.ixrolor.utils.JsonUtil;
import ixrolor.com.ixrolor.utils.Rest;

import org.json.JSONObject;

//月卡购买页面
public class CardBuyActivity extends BaseActivity{
    private String id;
    private String card_no;

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_card_buy);
        setTitle("月卡购买");
        // The id is read from the plain "id" extra while the plate uses Constants.EXTRA_CARD_NO;
        // the launching screen has to set both.
        id = getIntent().getStringExtra("id");
        card_no = getIntent().getStringExtra(Constants.EXTRA_CARD_NO);
        init();
    }

    private void init() {
        final TextView tvMessage = (TextView) findViewById(R.id.tv_message);
        Rest rest = new Rest("m_card.buyCard.eg");
        rest.addParam("token", GlobalApplication.getInstance().token);
        rest.addParam("carno", card_no);
        rest.addParam("id", id);
        rest.setWrapped(false);
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject rawJsonObj, int state, String msg) {
                // The whole response object is parsed as a CardBuy, so its top-level fields must
                // match that class.
                CardBuy card = JsonUtil.jsonStringToObject(rawJsonObj.toString(), CardBuy.class);
                tvMessage.setText(card.getMessage());
                // Makes CardBagActivity.onResume reload its list on the next resume.
                GlobalApplication.getInstance().isLoad = 1;
            }

            @Override
            public void onFailure(JSONObject rawJsonObj, int state, String msg) {

            }

            @Override
            public void onError() {

            }
        });
    }

}
