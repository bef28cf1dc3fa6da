/*
 * Signs the user in three ways and, on success, stores a session token and opens HomeActivity.
 * Phone and password are posted to the server directly. A WeChat authorization code arrives by
 * broadcast, is exchanged for an openid on a worker thread, and is passed to checkHasOpenId with
 * platform "2". A QQ login result comes back through onActivityResult to BaseUiListener, which
 * calls checkHasOpenId with platform "1". If the server does not accept the openid,
 * BindingActivity is opened with the openid and platform. mTencent and mIUiListener are created
 * during setup and must exist before a QQ click or result arrives.
 */
package com.ixrolor.activitys.account;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.ixrolor.BaseActivity;
import com.ixrolor.GlobalApplication;
import com.ixrolor.R;
import com.ixrolor.ReLoginReceiver;
import com.ixrolor.activitys.HomeActivity;
import com.ixrolor.config.Constants;
import com.ixrolor.entity.LoginReturn;
import com.ixrolor.utils.HttpCallback;
import com.ixrolor.utils.ICommonReceiver;
import com.ixrolor.utils.IntentUtil;
import com.ixrolor.utils.PfUtil;
import com.ixrolor.utils.Rest;
import com.ixrolor.utils.SharedPreferencesUtil;
import com.fm.openinstall.OpenInstall;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for the login form and the third-party login buttons; it receives its own clicks through
 * onClick.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText mUserNameEt;
    private EditText mPasswordEt;
    private Button mLoginBtn;

    private View mWxLoginView, mQqLoginView, mWbLoginView;
    private View mRegisterView, mForgetView;
    private String mPlatform = "";//平台

    private LinearLayout login_3rd_layout;

    //qq通信
    private Tencent mTencent;

    /**
     * JPush is initialised here so that login() can later read a registration id, and the Tencent
     * client used by the QQ button is created here too.
     */
    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_login);
        JPushInterface.init(this);
        registToQq();

    }

    /**
     * Builds the Tencent client from the app id string resource; onClick uses it to start a QQ
     * login.
     */
    private void registToQq() {
        // tencent的注册 appid.
        mTencent = Tencent.createInstance(getString(R.string.qq_appid), this);
    }

    /**
     * Applies the status-bar styling, binds each button to onClick, and subscribes to the WeChat
     * result broadcasts.
     */
    @Override
    protected void onFindViews() {
        super.onFindViews();
        View statusBarView = findViewById(R.id.statusBarView);
        ImmersionBar.with(this)
                .statusBarView(statusBarView)
                .statusBarDarkFont(true)
                .init();

        mUserNameEt = findViewById(R.id.user);
        mPasswordEt = findViewById(R.id.password);
        mLoginBtn = findViewById(R.id.login);
        mLoginBtn.setOnClickListener(this);
        mRegisterView = findViewById(R.id.register);
        mForgetView = findViewById(R.id.forget_password);
        mRegisterView.setOnClickListener(this);
        mForgetView.setOnClickListener(this);
        login_3rd_layout = (LinearLayout)findViewById(R.id.login_3rd_layout);
        mWxLoginView = findViewById(R.id.wechat);
        mQqLoginView = findViewById(R.id.qq);
        mWbLoginView = findViewById(R.id.weibo);
        mWxLoginView.setOnClickListener(this);
        mQqLoginView.setOnClickListener(this);
        mWbLoginView.setOnClickListener(this);


        //微信登录 注册监听wechat.login.success事件
        registerCommonReceiver(new ICommonReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // A success broadcast carries the authorization code in the "code" extra; a
                // failure broadcast only shows a toast.
                if(action.equals("wechat.login.success")){
                    final String code = intent.getStringExtra("code");
                    // getAccessToken makes a blocking HTTP call, and Android does not allow
                    // network I/O on the main thread, so it runs on a new thread; its returned
                    // token is ignored here.
                    new Thread() {
                        public void run() {
                            getAccessToken(code);
                        }
                    }.start();
                }else if(action.equals("wechat.login.fail")){
                    toast("微信授权失败");
                }
            }
        });
        // Registers the two actions that the receiver above checks for.
        registerCommonReceiverAction("wechat.login.success");
        registerCommonReceiverAction("wechat.login.fail");

        // Any exception from the filter registration is logged and dropped, so view setup still
        // completes.
        try {
            registerReceiverFilter();
        }catch (Exception e){
            e.printStackTrace();
        }



    }

    //    qq相关
    private UserInfo mUserInfo;
    /**
     * The same listener instance is passed to mTencent.login and to Tencent.onActivityResultData,
     * so the QQ result is delivered to it.
     */
    private BaseUiListener mIUiListener;
    private String mOpenid;


    @Override
    protected void onInitViews() {
        super.onInitViews();
        mIUiListener = new BaseUiListener();
    }

    /**
     * Posts the typed phone number and password as they are, with fixed device "1" and ver "1.5".
     */
    private void login() {
        final String username = mUserNameEt.getText().toString();
        final String password = mPasswordEt.getText().toString();
        Rest rest = new Rest("m_Base.login.eg", LoginActivity.this);
        rest.addParam("MobileNo",username);
        rest.addParam("PWD", password);
        rest.addParam("device", "1");
        rest.addParam("ver","1.5");


        // registration_id is sent only when JPush returns one.
        final String regId = JPushInterface.getRegistrationID(getApplicationContext());
        if (regId != null) {
            rest.addParam("registration_id", regId);
        }

        // The dialog is hidden by whichever comes first: a callback below or the 3-second timer
        // thread at the end.
        showProgressDialog();

        rest.post(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject data, int code, String message) {

                hideProgressDialog();
                toast("登录成功");

                // Reports a registration to OpenInstall on every successful login callback.
                OpenInstall.reportRegister();

                // Clears the shared re-login flag so that a later re-login prompt can be raised
                // again.
                ReLoginReceiver.ishaveReLogin= false;

                // 保存登陆信息
                PfUtil instance = PfUtil.getInstance();
                instance.putString("password", password);
                instance.putString("username",username);

                // The JSON is parsed again with Gson into LoginReturn; success is the string
                // "true" in isSuccess, and only then are the token and the meal flag stored.
                LoginReturn l = new Gson().fromJson(String.valueOf(data), LoginReturn.class);
                if (l.getIsSuccess().equals("true")){
                    String token =  l.getData().getToken();
                    SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(LoginActivity.this);
                    sharedPreferencesUtil.putString("token", token);
                    sharedPreferencesUtil.putString(Constants.SP_ISMEAL, l.getData().getIsMeal());
                    // HomeActivity is started and this screen is finished, so Back does not return
                    // to the login form.
                    new IntentUtil().setClass(LoginActivity.this, HomeActivity.class).start();
                    LoginActivity.this.finish();
                }else {
                    toast(l.getMessage());
                    hideProgressDialog();
                }

            }

            @Override
            public void onFailure(JSONObject data, int code, String message) {
                toast("登录失败，" + message);
                hideProgressDialog();
            }

            @Override
            public void onError() {
                toast("登录失败");
                hideProgressDialog();
            }
        });




        //3秒后关闭进度框
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                    hideProgressDialog();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    //    微信登录过程
    private String getAccessToken(String code) {
        URI uri = URI.create("https://api.weixin.qq.com/sns/oauth2/access_token"
                + "?appid=YOUR_WECHAT_APP_ID"
                + "&secret=YOUR_WECHAT_APP_SECRET"
                + "&code=" + code
                + "&grant_type=authorization_code");
        HttpClient client = new DefaultHttpClient();
        HttpGet get = new HttpGet(uri);
        HttpResponse response;
        try {
            response = client.execute(get);


            if (response.getStatusLine().getStatusCode() == 200) {

                // 解析返回值
                HttpEntity entity = response.getEntity();
                BufferedReader reader = null;
                reader = new BufferedReader(new InputStreamReader(entity.getContent(), "UTF-8"));
                StringBuilder builder = new StringBuilder();
                // Joins the lines with no separators; JSON parsing does not depend on the
                // newlines.
                for (String line = null; (line = reader.readLine()) != null; ) {
                    builder.append(line);
                }

                JSONObject object = new JSONObject(builder.toString().trim());

                // getString throws JSONException when the key is absent, for example in an error
                // body; that exception is caught below and null is returned without calling
                // checkHasOpenId.
                String token = object.getString("access_token");
                String openid = object.getString("openid");
                String refresh_token = object.getString("refresh_token");
                long expires_in = object.getLong("expires_in");

                // For WeChat this call runs on the worker thread started by the broadcast
                // receiver.
                checkHasOpenId(openid, "2");
                return token;
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Asks the server to log in by openid. platform is "1" from the QQ listener and "2" from the
     * WeChat path. On success the token is saved and Home opens; on failure the binding screen
     * opens.
     */
    private void checkHasOpenId(final String openid, final String platform) {
        Rest rest = new Rest("m_Base.applogin.eg", LoginActivity.this);
        rest.addParam("type", platform);
        rest.addParam("openid", openid);
        showProgressDialog();
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject data, int code, String message) {

                hideProgressDialog();
                hideProgressDialog();
                toast("登录成功");

                ReLoginReceiver.ishaveReLogin= false;
                try {
                    // Unlike password login, the token here is read from the "Message" field of
                    // the response data; if that field is missing, the exception is logged and the
                    // screen stays open after the success toast.
                    String token = data.getString("Message");
                    SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(LoginActivity.this);
                    sharedPreferencesUtil.putString("token", token);
                    new IntentUtil().setClass(LoginActivity.this, HomeActivity.class).start();
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(JSONObject data, int code, String message) {
                hideProgressDialog();
                toast("登录失败，" + message);
                // Any failure response opens BindingActivity and hands it the openid and platform.
                new IntentUtil().setClass(LoginActivity.this, BindingActivity.class)
                        .put("openid", openid)
                        .put("platform", platform)
                        .start();
            }

            @Override
            public void onError() {
                hideProgressDialog();
                toast("登录失败");
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Sends each click to its action by view id.
        switch (v.getId()) {
            case R.id.login:
                // Exceptions from hiding the keyboard or building the request are logged so that
                // the click cannot crash the screen.
                try {
                    hideKeyboard(mLoginBtn);
                    login();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.register:
                new IntentUtil().setClass(this, RegisterActivity.class).start();
                break;
            case R.id.forget_password:
                new IntentUtil().setClass(this, ForgetPwdActivity.class).start();
                break;
            case R.id.wechat:
                // Sends the WeChat authorization request; the receiver registered in onFindViews
                // handles the wechat.login.success and wechat.login.fail actions.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                GlobalApplication.getInstance().mWxApi.sendReq(req);
                break;
            case R.id.qq:
                // Requests the "all" scope; the result reaches mIUiListener through
                // onActivityResult.
                mTencent.login(this, "all", mIUiListener);
                break;
            // The Weibo button is clickable but does nothing.
            case R.id.weibo:

                break;
        }
    }

    /**
     * 隐藏软键盘
     *
     * @param view
     */
    public static void hideKeyboard(View view) {
        // 获取系统服务 InputMethodManager
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        if (imm != null) {
            // Flag 0 hides the keyboard with no extra conditions, using the window of the given
            // view.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    //    qq
    private class BaseUiListener implements IUiListener {
        /**
         * Casts the QQ result to JSONObject and reads openid, access_token and expires_in; only
         * openid is sent on, with platform "1". If any key is missing, the exception is logged and
         * no server call is made.
         */
        @Override
        public void onComplete(Object o) {
            JSONObject jsonObject = (JSONObject) o;
            String openid = null;
            String access_token = null;
            String expires_in = null;
            try {
                openid = jsonObject.getString("openid");
                access_token = jsonObject.getString("access_token");
                expires_in = jsonObject.getString("expires_in");

                checkHasOpenId(openid, "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * QQ errors and cancellation are ignored, and the user sees no message.
         */
        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {
        }
    }

    //QQ登录的请求码
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with request code 11101 go to the Tencent SDK; super.onActivityResult still
        // runs for every result.
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
