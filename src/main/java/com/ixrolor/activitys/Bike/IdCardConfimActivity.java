/*
 * Takes a name and ID number, checks that neither is blank, and posts both to the bike account.
 * Its static submit is also the shared send step for the IC card and payment pages. submit shows a
 * progress dialog, runs the request, and on every outcome hides the dialog before a toast; only
 * success sets RESULT_OK and closes the page, so the opener receives that result.
 */
package com.ixrolor.activitys.Bike;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.gyf.immersionbar.ImmersionBar;
import com.ixrolor.BaseActivity;
import com.ixrolor.R;
import com.ixrolor.utils.HttpCallback;
import com.ixrolor.utils.Rest;

import org.json.JSONObject;

/**
 * 实名认证 (钱包页按请求码打开): 姓名和身份证号记入单车账户
 */
public class IdCardConfimActivity extends BaseActivity {
    private EditText mName;
    private EditText mIdCardNo;

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_idcard_confirm);
        ImmersionBar.with(this).statusBarView(findViewById(R.id.statusBarView)).statusBarDarkFont(true).init();
        setTitle("实名认证");
        findViewById(R.id.back_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mName = findViewById(R.id.name);
        mIdCardNo = findViewById(R.id.idcard_no);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = mName.getText().toString().trim();
                String idCardNo = mIdCardNo.getText().toString().trim();
                // Both values are trimmed first, so whitespace-only entries are stopped here
                // rather than sent.
                if (name.isEmpty() || idCardNo.isEmpty()) {
                    toast("请输入姓名和身份证号");
                    return;
                }
                Rest rest = new Rest("p_bike.PostTrueName.eg", IdCardConfimActivity.this);
                rest.addParam("idCardName", name);
                rest.addParam("idCardNo", idCardNo);
                submit(IdCardConfimActivity.this, rest);
            }
        });
    }

    /** 提交到单车账户: 成功时提示, 设置结果并关闭页面; 失败时提示原因 */
    static void submit(final BaseActivity activity, Rest rest) {
        // The dialog goes up before the request, and each of the three callbacks hides it; any new
        // callback branch must do the same or the dialog stays open.
        activity.showProgressDialog();
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject data, int code, String msg) {
                activity.hideProgressDialog();
                activity.toast(msg);
                activity.setResult(Activity.RESULT_OK);
                // setResult is called before finish so that the RESULT_OK code reaches the
                // activity that opened this page.
                activity.finish();
            }

            @Override
            public void onFailure(JSONObject data, int code, String msg) {
                activity.hideProgressDialog();
                activity.toast(msg);
            }

            @Override
            public void onError() {
                activity.hideProgressDialog();
                activity.toast("网络连接失败");
            }
        });
    }
}
