/*
 * Links a third-party openid to a phone account. The openid and platform come in as intent extras,
 * and tapping bind posts phone, password, platform and openid to the login endpoint in one
 * request. On success the returned token is saved and the home screen replaces this one; a refused
 * answer or a network error only shows a toast.
 */
package com.ixrolor.activitys.account;

import android.view.View;
import android.widget.EditText;

import com.ixrolor.BaseActivity;
import com.ixrolor.R;
import com.ixrolor.activitys.HomeActivity;
import com.ixrolor.utils.HttpCallback;
import com.ixrolor.utils.IntentUtil;
import com.ixrolor.utils.Rest;
import com.ixrolor.utils.SharedPreferencesUtil;

import org.json.JSONObject;

/**
 * 第三方账号 (QQ/微信) 绑定手机号: 用手机号和密码登录, 同时绑定 openid
 */
public class BindingActivity extends BaseActivity implements View.OnClickListener {

    private EditText mPhoneView;
    private EditText mPasswordView;
    private String mOpenid;
    private String mPlatform;

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_binding);
        // Both extras are read once at start; if the caller leaves either out, the field stays
        // null.
        mOpenid = getIntent().getStringExtra("openid");
        mPlatform = getIntent().getStringExtra("platform");
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();
        setTitle("绑定手机号");
        mPhoneView = (EditText) findViewById(R.id.phone);
        mPasswordView = (EditText) findViewById(R.id.password);
        findViewById(R.id.bind).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tap builds a new request from whatever the two fields hold at that moment.
        Rest rest = new Rest("m_Base.login.eg", this);
        rest.addParam("MobileNo", mPhoneView.getText().toString());
        rest.addParam("PWD", mPasswordView.getText().toString());
        rest.addParam("type", mPlatform);
        rest.addParam("openid", mOpenid);
        rest.post(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject data, int code, String message) {
                toast("绑定成功");
                // The token arrives in the message argument, not in the JSON data, and is saved
                // under the "token" key.
                new SharedPreferencesUtil(BindingActivity.this).putString("token", message);
                new IntentUtil().setClass(BindingActivity.this, HomeActivity.class).start();
                // Closing this screen means back from home does not return to the binding form.
                finish();
            }

            @Override
            public void onFailure(JSONObject data, int code, String message) {
                toast("绑定失败，" + message);
            }

            @Override
            public void onError() {
                toast("绑定失败");
            }
        });
    }
}
