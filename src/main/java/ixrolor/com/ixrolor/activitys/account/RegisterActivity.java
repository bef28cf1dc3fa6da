/*
 * Creates an account from a phone number, an SMS verification code and a password, but only after
 * the agreement box is ticked. LoginActivity starts this screen with openid and platform extras
 * when it could not sign in a QQ or WeChat user. In that case the new token is used to bind that
 * openid through bindQqApi or bindWechatApi before HomeActivity opens. Without those extras,
 * registration goes straight to HomeActivity. getCode requests the SMS code just as the
 * password-reset screen does.
 */
package ixrolor.com.ixrolor.activitys.account;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fm.openinstall.OpenInstall;

import ixrolor.com.ixrolor.BaseActivity;
import ixrolor.com.ixrolor.GlobalApplication;
import ixrolor.com.ixrolor.R;
import ixrolor.com.ixrolor.activitys.HomeActivity;
import ixrolor.com.ixrolor.utils.HttpCallback;
import ixrolor.com.ixrolor.utils.IntentUtil;
import ixrolor.com.ixrolor.utils.Rest;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private EditText mPhoneView;
    private EditText mVcodeView;
    private EditText mPasswordView;
    private EditText mPassword2View;

    private View mGetCodeView;
    private View mRegView;
    private CheckBox mCheckBox;

    /**
     * Both stay null when the activity is opened without extras, as from the register button on
     * the login screen. mPlatform is "1" for QQ and "2" for WeChat.
     */
    private String mOpenId;
    private String mPlatform;

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_register);
        setTitle("注册");

        mOpenId = getIntent().getStringExtra("openid");
        mPlatform = getIntent().getStringExtra("platform");
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();

        mPhoneView = (EditText) findViewById(R.id.phone);
        mVcodeView = (EditText) findViewById(R.id.vcode);
        mPasswordView = (EditText) findViewById(R.id.new_password);
        mPassword2View = (EditText) findViewById(R.id.confirm_password);

        mGetCodeView = findViewById(R.id.getcode);
        mGetCodeView.setOnClickListener(this);

        mCheckBox = (CheckBox) findViewById(R.id.check);

        mRegView = findViewById(R.id.register);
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

            case R.id.register:
                register();
                break;
        }
    }

    /**
     * Only the phone is required. It is sent as Mobile in a GET, and every outcome is just a
     * toast.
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
     * Checks run in order: phone, code, password, confirmation, exact match, then the agreement
     * checkbox. The first one that fails shows a toast and returns, so the checkbox prompt appears
     * only once every field is filled in and both passwords are equal.
     */
    private void register() {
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

        if (!password2.equals(password)) {
            toast("请输入一致的密码");
            return;
        }


        if (!mCheckBox.isChecked()) {
            toast("请先阅读并同意《服务与协议》");
            return;
        }

        // The phone goes out as MobileNo here, not as Mobile like in getCode.
        Rest rest = new Rest("m_Base.RegSite.eg");
        rest.addParam("MobileNo", phone);
        rest.addParam("ValiNo", code);
        rest.addParam("PWD", password);

        rest.post(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject rawJsonObj, int state, String msg) {
                toast("账号注册成功");
                OpenInstall.reportRegister();
                try {
                    // The token from the Message field serves both as the session token and as the
                    // credential for the bind call.
                    String token = rawJsonObj.getString("Message");
                    GlobalApplication.getInstance().token = token;
                    // An empty openid is treated like a missing one, so no bind call is made.
                    if (mOpenId == null || mOpenId.isEmpty()) {
                        new IntentUtil().setClass(RegisterActivity.this, HomeActivity.class).start();
                        finish();
                    } else {
                        // An openid with a null or unrecognised platform matches neither branch,
                        // which leaves the user on this screen after the success toast.
                        if (mPlatform != null) {
                            if (mPlatform.equals("1")) {
                                // QQ
                                bindQqApi(token);
                            } else if (mPlatform.equals("2")) {
                                // WeiXin
                                bindWechatApi(token);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(JSONObject rawJsonObj, int state, String msg) {
                toast(msg);
            }

            @Override
            public void onError() {
                toast("账号注册失败");
            }
        });
    }

    /**
     * Binds the QQ openid to the account just created, sending the new token and mOpenId. Only
     * onSuccess moves on to HomeActivity. On failure or error, the account already exists but the
     * screen stays open with a toast.
     */
    private void bindQqApi(String token) {
        Rest rest = new Rest("m_User.BindQQ.eg");
        rest.addParam("token", token);
        rest.addParam("openid", mOpenId);
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject rawJsonObj, int state, String msg) {
                new IntentUtil().setClass(RegisterActivity.this, HomeActivity.class).start();
                finish();
            }

            @Override
            public void onFailure(JSONObject rawJsonObj, int state, String msg) {
                toast(msg);
            }

            @Override
            public void onError() {
                toast("绑定QQ失败");
            }
        });
    }

    /**
     * Works like bindQqApi but calls the WeChat bind endpoint. The account stays registered even
     * if binding fails.
     */
    private void bindWechatApi(String token) {
        Rest rest = new Rest("m_User.BindWeChat.eg");
        rest.addParam("token", token);
        rest.addParam("openid", mOpenId);
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject rawJsonObj, int state, String msg) {
                new IntentUtil().setClass(RegisterActivity.this, HomeActivity.class).start();
                finish();
            }

            @Override
            public void onFailure(JSONObject rawJsonObj, int state, String msg) {
                toast(msg);
            }

            @Override
            public void onError() {
                toast("绑定微信失败");
            }
        });
    }
}
