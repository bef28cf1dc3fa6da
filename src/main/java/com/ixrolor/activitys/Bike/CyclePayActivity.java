/*
 * Payment prompt screen. status is fixed to "2", so initView hides the IC card section and shows
 * the amount-due section. The pay button opens CyclePayMentActivity with money "2". The back icon,
 * the back row and the hardware back key each set RESULT_OK with an empty intent before the
 * activity closes, so the caller sees success on every exit path.
 */
package com.ixrolor.activitys.Bike;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixrolor.BaseActivity;
import com.ixrolor.R;
import com.ixrolor.utils.IntentUtil;
import com.gyf.immersionbar.ImmersionBar;

public class CyclePayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * "1" would show the IC card section instead of the amount due, and no code here changes it.
     */
    private String status = "2";

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_cycle_pay);
        View statusBarView = findViewById(R.id.statusBarView);
        ImmersionBar.with(this)
                .statusBarView(statusBarView)
                .statusBarDarkFont(true)
                .init();

        ((ImageView) findViewById(R.id.back_action)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        ((ImageView) findViewById(R.id.back_action)).setOnClickListener(this);
        initView();
    }

    private void initView() {
        LinearLayout llIccard = findViewById(R.id.ll_iccard);
        LinearLayout llBack = findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);
        RelativeLayout rlshouldPay = findViewById(R.id.ll_should_pay);

        Button btnPay = findViewById(R.id.btn_pay);
        btnPay.setOnClickListener(this);
        if (status.equals("1")) {
            llIccard.setVisibility(View.VISIBLE);
            rlshouldPay.setVisibility(View.GONE);
        } else {
            llIccard.setVisibility(View.GONE);
            rlshouldPay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_action:
                result();
                finish();
                break;
            case R.id.btn_pay:
                new IntentUtil().setClass(this, CyclePayMentActivity.class).put("money", "2").start();
                break;
            case R.id.ll_back:
                result();
                finish();
                break;
        }
    }

    /**
     * Sets the result on back and leaves the closing to the superclass's default key handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            result();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * RESULT_OK with an empty intent tells the caller the screen was left normally, with no data
     * attached.
     */
    private void result() {
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
    }
}
