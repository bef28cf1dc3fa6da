/*
 * Registers an account with a phone number, an SMS code and a password. getCode checks only that a
 * phone number is present, starts the countdown view, and requests the code. register checks the
 * fields in a fixed order, stopping at the first problem with a toast, then posts them. On success
 * it stores the token from "Message" and opens HomeActivity. The service text opens the agreement
 * page in WebViewActivity.
 */
package com.ixrolor.activitys.account;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrolor.BaseActivity;
import com.ixrolor.R;
import com.ixrolor.activitys.HomeActivity;
import com.ixrolor.activitys.WebViewActivity;
import com.ixrolor.utils.HttpCallback;
import com.ixrolor.utils.IntentUtil;
import com.ixrolor.utils.Rest;
import com.ixrolor.utils.SharedPreferencesUtil;
import com.ixrolor.view.CountDownTextView;
import com.fm.openinstall.OpenInstall;
import com.gyf.immersionbar.ImmersionBar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for the registration form; it handles its own clicks through onClick.
 */
public class RegisterActivity extends BaseActivity implements  View.OnClickListener {

    private EditText mPhoneView;
    private EditText mVcodeView;
    private CountDownTextView mGetCodeView;
    private EditText mPasswordView;
    private EditText mPassword2View;
    private TextView mServiceTv;
    private CheckBox mCheckBox;
    private View mRegView;

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_register);
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();
        View statusBarView = findViewById(R.id.statusBarView);
        ImmersionBar.with(this)
                .statusBarView(statusBarView)
                .statusBarDarkFont(true)
                .init();
        ((ImageView) findViewById(R.id.back_action)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPhoneView = findViewById(R.id.phone);
        mVcodeView = findViewById(R.id.vcode);
        mPasswordView = findViewById(R.id.new_password);
        mPassword2View = findViewById(R.id.confirm_password);
        mGetCodeView = findViewById(R.id.getcode);
        mServiceTv = (TextView)findViewById(R.id.service_tv);

        mGetCodeView.setOnClickListener(this);
        mServiceTv.setOnClickListener(this);
        mCheckBox = findViewById(R.id.check);
        mRegView = findViewById(R.id.register);
        mRegView.setOnClickListener(this);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
    }

    /**
     * The countdown starts before the request is sent, so it keeps running even when sending the
     * SMS fails; only the phone number is required here.
     */
    private void getCode() {
        String mobileno = mPhoneView.getText().toString();
        String valino = mVcodeView.getText().toString();
        String pwd = mPasswordView.getText().toString();
        String pwd2 = mPassword2View.getText().toString();

        if(mobileno.isEmpty()) {
            toast("请输入手机号码");
            return;
        }

        mGetCodeView.start();

        Rest rest = new Rest("m_Base.NewValiNo.eg", RegisterActivity.this);
        rest.addParam("Mobile", mobileno);
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject data, int code, String message) {
                toast("短信已经发送到您的手机，请注意查收");
            }
            @Override
            public void onFailure(JSONObject data, int code, String message) {
                // Shows the server's own message for the failure.
                toast(message);
            }
            @Override
            public void onError() {
                toast("发送短信失败");
            }
        });
    }

    /**
     * Checks run in this order: phone, code, password present, password format, confirmation
     * present, confirmation equal, agreement ticked. For example, a password of "abc12" fails the
     * format check before the confirmation is looked at.
     */
    private void register() {
        String mobileno = mPhoneView.getText().toString();
        String valino = mVcodeView.getText().toString();
        String pwd = mPasswordView.getText().toString();
        String pwd2 = mPassword2View.getText().toString();

        if(mobileno.isEmpty()) {
            toast("请输入手机号码");
            return;
        }

        if(valino.isEmpty()) {
            toast("请输入验证码");
            return;
        }

        if(pwd.isEmpty()) {
            toast("请输入密码");
            return;
        }

        if (!isPassword(pwd)){
            toast("密码格式不正确，应为6-16位字母和数字组合");
            return;
        }

        if(pwd2.isEmpty()) {
            toast("请输入确认密码");
            return;
        }

        if(!pwd2.equals(pwd)) {
            toast("请输入一致的密码");
            return;
        }

        // The agreement box must be ticked before any request is sent.
        if(!mCheckBox.isChecked()) {
            toast("请先阅读并同意《服务与协议》");
            return;
        }

        Rest rest = new Rest("m_Base.RegSite.eg", RegisterActivity.this);
        rest.addParam("MobileNo", mobileno);
        rest.addParam("ValiNo", valino);
        rest.addParam("PWD", pwd);
        rest.post(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject data, int code, String message) {
                toast("账号注册成功");

                // Reports the new registration to OpenInstall before the token is read.
                OpenInstall.reportRegister();

                try {
                    // The token is read from the "Message" field; if that field is missing, the
                    // exception is logged and the user stays on this screen after the success
                    // toast.
                    String token = data.getString("Message");
                    SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(RegisterActivity.this);
                    sharedPreferencesUtil.putString("token", token);
                    new IntentUtil().setClass(RegisterActivity.this, HomeActivity.class).start();
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(JSONObject data, int code, String message) {
                toast(message);
            }

            @Override
            public void onError() {
                toast("账号注册失败");
            }
        });
    }

    /**
     * The whole string must be 6 to 16 characters, each an ASCII letter or digit. "abc123" passes;
     * "abc12" (five characters) and "abc_123" (underscore) fail.
     */
    public  boolean isPassword(String pwd){
        String reg = "^[a-zA-Z0-9]{6,16}$";
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(pwd);
        return matcher.matches();
    }

    @Override
    public void onClick(View v) {
        // Sends each click to its action by view id; the back arrow has its own listener set in
        // onFindViews.
        switch (v.getId()) {
            case R.id.getcode:
                getCode();
                break;
            case R.id.register:
                register();
                break;
            // Opens the service agreement in WebViewActivity, passing its address in "url" and the
            // page heading in "title".
            case R.id.service_tv: //网页
                 new IntentUtil().setClass(this, WebViewActivity.class)
                .put("url", "http://service.example:90//Agreement.aspx?id=3")
                        .put("title","服务协议")
                        .start();
        }
    }
}
