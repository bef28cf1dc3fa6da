/*
 * Lets a user reset a forgotten password by phone. getCode asks the server to send an SMS
 * verification code to the typed number. postData validates the form and submits the number, the
 * code and the new password together. Both requests go through Rest, and each HttpCallback outcome
 * is shown only as a toast, so the screen stays open after a successful change.
 */
package com.ixrolor.activitys.account;

import android.view.View;
import android.widget.EditText;

import com.ixrolor.BaseActivity;
import com.ixrolor.R;
import com.ixrolor.utils.HttpCallback;
import com.ixrolor.utils.Rest;

import org.json.JSONObject;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
    private EditText mPhoneView;
    private EditText mVcodeView;
    private EditText mPasswordView;
    private EditText mPassword2View;

    private View mGetCodeView;
    private View mRegView;

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_forget_pwd);
        setTitle("找回密码");
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();

        mPhoneView = (EditText) findViewById(R.id.phone);
        mVcodeView = (EditText) findViewById(R.id.vcode);
        mPasswordView = (EditText) findViewById(R.id.new_password);
        mPassword2View = (EditText) findViewById(R.id.confirm_password);

        // Both buttons use this activity as their listener, and onClick tells them apart by view
        // id.
        mGetCodeView = findViewById(R.id.getcode);
        mGetCodeView.setOnClickListener(this);

        mRegView = findViewById(R.id.submit);
        mRegView.setOnClickListener(this);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getcode:
                getCode();
                break;

            case R.id.submit:
                postData();
                break;
        }
    }

    /**
     * Only the phone field is checked here; if it is empty, a prompt is shown and nothing is sent.
     * The number goes out as the Mobile parameter of a GET. The SMS arrives outside the app, so
     * the user must type the code into the vcode field before submitting.
     */
    private void getCode() {
        String phone = mPhoneView.getText().toString();
        String code = mVcodeView.getText().toString();
        String password = mPasswordView.getText().toString();
        String password2 = mPassword2View.getText().toString();
        if (phone.isEmpty()) {
            toast("请输入手机号码");
            return;
        }

        Rest rest = new Rest("m_Base.NewValiNo.eg");
        rest.addParam("Mobile", phone);
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject rawJsonObj, int state, String msg) {
                toast("短信已经发送到您的手机，请注意查收");
            }

            @Override
            public void onFailure(JSONObject rawJsonObj, int state, String msg) {
                toast(msg);
            }

            @Override
            public void onError() {
                toast("发送短信失败");
            }
        });
    }

    /**
     * Checks run in a fixed order, and the first one that fails shows a toast and returns. With
     * both phone and code empty, only the phone prompt appears.
     */
    private void postData() {
        String phone = mPhoneView.getText().toString();
        String code = mVcodeView.getText().toString();
        String password = mPasswordView.getText().toString();
        String password2 = mPassword2View.getText().toString();
        if (phone.isEmpty()) {
            toast("请输入手机号码");
            return;
        }
        if (code.isEmpty()) {
            toast("请输入验证码");
            return;
        }
        if (password.isEmpty()) {
            toast("请输入密码");
            return;
        }
        if (password2.isEmpty()) {
            toast("请输入确认密码");
            return;
        }

        // This is an exact string comparison, so "abc" against "abc " is rejected.
        if (!password2.equals(password)) {
            toast("请输入一致的密码");
            return;
        }

        // Only the first password is sent, as PWD; the confirmation serves just the local check
        // above.
        Rest rest = new Rest("m_Base.GetBackPWD.eg");
        rest.addParam("Mobile", phone);
        rest.addParam("ValiNo", code);
        rest.addParam("PWD", password);

        rest.post(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject rawJsonObj, int state, String msg) {
                toast("修改成功");
            }

            @Override
            public void onFailure(JSONObject rawJsonObj, int state, String msg) {
                // Rejections reported through onFailure show the msg passed to the callback, while
                // onError below uses a fixed text.
                toast(msg);
            }

            @Override
            public void onError() {
                toast("修改失败");
            }
        });
    }
}
