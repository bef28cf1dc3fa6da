/*
 * Collects an IC card number, rejects blank input with a toast, and posts the trimmed number to
 * the bike account via IdCardConfimActivity.submit, which shows progress and closes the page with
 * RESULT_OK when the server accepts it.
 */
package com.ixrolor.activitys.Bike;

import android.view.View;
import android.widget.EditText;

import com.gyf.immersionbar.ImmersionBar;
import com.ixrolor.BaseActivity;
import com.ixrolor.R;
import com.ixrolor.utils.Rest;

/**
 * 绑定IC卡 (钱包页按请求码打开): 卡号记入单车账户
 */
public class IcCardConfirmActivity extends BaseActivity {

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_iccard_confirm);
        ImmersionBar.with(this).statusBarView(findViewById(R.id.statusBarView)).statusBarDarkFont(true).init();
        setTitle("绑定IC卡");
        findViewById(R.id.back_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final EditText cardNo = findViewById(R.id.card_no);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty, and the value is trimmed again below so
                // no surrounding spaces are posted.
                if (cardNo.getText().toString().trim().isEmpty()) {
                    toast("请输入IC卡号");
                    return;
                }
                Rest rest = new Rest("p_bike.PostBindCard.eg", IcCardConfirmActivity.this);
                rest.addParam("cardNo", cardNo.getText().toString().trim());
                // submit finishes this activity only on success, so after a failure the user stays
                // here and can correct the number.
                IdCardConfimActivity.submit(IcCardConfirmActivity.this, rest);
            }
        });
    }
}
