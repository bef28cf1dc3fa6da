/*
 * Shows the user's wallet balance and links to recharging and to the balance history. onInitViews
 * calls getBalance, which reads the balance as the response's "Message" string and shows it
 * unchanged; failures show a toast with the server message or a fixed text. onClick opens
 * RechargeActivity for the charge view, or WalletDetailActivity for the submit_action id.
 */
package com.ixrolor.activitys.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrolor.BaseActivity;
import com.ixrolor.R;
import com.ixrolor.activitys.park.RechargeActivity;
import com.ixrolor.utils.HttpCallback;
import com.ixrolor.utils.IntentUtil;
import com.ixrolor.utils.Rest;
import com.gyf.immersionbar.ImmersionBar;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletActivity extends BaseActivity implements View.OnClickListener {

    private TextView mBalanceView;
    private View mRechargeView;

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_wallet);
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();
        View statusBar = findViewById(R.id.statusBarView);
        ImmersionBar.with(this)
                .statusBarView(statusBar)
                .statusBarDarkFont(true)
                .init();
        ImageView backView = (ImageView)findViewById(R.id.back_action);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mBalanceView = (TextView)findViewById(R.id.balance);
        mRechargeView = findViewById(R.id.charge);

        mRechargeView.setOnClickListener(this);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        getBalance();
    }

    protected void getBalance() {
        Rest rest = new Rest("m_User.getBalance.eg", this);
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, int status, String message) {
                try {
                    // The balance text is shown exactly as the server sends it, with no number
                    // formatting. If "Message" is missing, the exception is printed and the view
                    // keeps its layout text.
                    String balance = jsonObject.getString("Message");
                    mBalanceView.setText(balance);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(JSONObject jsonObject, int status, String message) {
                Toast.makeText(WalletActivity.this, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError() {
                Toast.makeText(WalletActivity.this, "获取余额信息失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each case builds a new IntentUtil and starts the target screen, passing no extras.
        switch (view.getId()) {
            case R.id.charge:
                IntentUtil intentUtil = new IntentUtil();
                intentUtil.setClass(this, RechargeActivity.class).start();
                break;
            case R.id.submit_action:
                intentUtil = new IntentUtil();
                intentUtil.setClass(this, WalletDetailActivity.class).start();
                break;
        }
    }
}
