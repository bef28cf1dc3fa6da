/*
 * Signs a user in by one of three paths and, on success, stores the server token in
 * GlobalApplication and replaces itself with HomeActivity. Phone and password go straight to
 * login(). WeChat sends a SendAuth request, and the receiver registered in onFindViews picks up
 * the resulting broadcast and exchanges its code on a worker thread in getAccessToken. QQ runs
 * through the Tencent SDK, whose result comes back through onActivityResult to BaseUiListener.
 * Both social paths end in checkHasOpenId, which either logs in or hands the openid to
 * RegisterActivity.
 */
package ixrolor.com.ixrolor.activitys.account;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.fm.openinstall.OpenInstall;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import ixrolor.com.ixrolor.BaseActivity;
import ixrolor.com.ixrolor.GlobalApplication;
import ixrolor.com.ixrolor.R;
import ixrolor.com.ixrolor.activitys.HomeActivity;
import ixrolor.com.ixrolor.utils.HttpCallback;
import ixrolor.com.ixrolor.utils.ICommonReceiver;
import ixrolor.com.ixrolor.utils.IntentUtil;
import ixrolor.com.ixrolor.utils.PfUtil;
import ixrolor.com.ixrolor.utils.Rest;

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

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private View mWxLoginView;
    private View mQqLoginView;
    private View mWbLoginView;

    /**
     * Created once in onInit from the qq_appid string resource, and used when the QQ button is
     * clicked.
     */
    private Tencent mTencent;
    /**
     * Built in onInitViews. The same instance is passed to mTencent.login and to
     * Tencent.onActivityResultData, so the result of a login started from the QQ button reaches
     * it.
     */
    private BaseUiListener mIUiListener;
    private UserInfo mUserInfo;

    private EditText mUserNameEt;
    private EditText mPasswordEt;
    private Button mLoginBtn;

    private View mRegisterView;
    private View mForgetView;

    private ImageView mAvatarView;

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_login);

        registToQq();
    }

    private void registToQq() {
        mTencent = Tencent.createInstance(getString(R.string.qq_appid), this);
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();

        mWxLoginView = findViewById(R.id.wechat);
        mQqLoginView = findViewById(R.id.qq);
        mWbLoginView = findViewById(R.id.weibo);

        mWxLoginView.setOnClickListener(this);
        mQqLoginView.setOnClickListener(this);
        mWbLoginView.setOnClickListener(this);

        mUserNameEt = (EditText) findViewById(R.id.user);
        mPasswordEt = (EditText) findViewById(R.id.password);
        mLoginBtn = (Button) findViewById(R.id.login);

        mLoginBtn.setOnClickListener(this);

        mRegisterView = findViewById(R.id.register);
        mForgetView = findViewById(R.id.forget_password);
        mRegisterView.setOnClickListener(this);
        mForgetView.setOnClickListener(this);

        mAvatarView = (ImageView) findViewById(R.id.avatar);
        mAvatarView.setOnClickListener(this);

        // Handles the WeChat result broadcasts; the success one carries the authorization code in
        // the code extra.
        registerCommonReceiver(new ICommonReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("wechat.login.success")) {
                    final String code = intent.getStringExtra("code");
                    // getAccessToken makes a blocking HTTP call, which Android does not allow on
                    // the main thread, so it runs on a new thread.
                    new Thread() {
                        @Override
                        public void run() {
                            getAccessToken(code);
                        }
                    }.start();
                } else if (action.equals("wechat.login.fail")) {
                    toast("微信授权失败");
                }
            }
        });

        // These action strings must match the ones compared in the receiver above, or neither
        // branch can fire.
        registerCommonReceiverAction("wechat.login.success");
        registerCommonReceiverAction("wechat.login.fail");

        registerReceiverFilter();
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();

        mIUiListener = new BaseUiListener();
    }

    /**
     * Sends both fields as typed, with no empty check, as MobileNo and PWD. The progress dialog
     * shown here is hidden in each of the three callbacks.
     */
    private void login() {
        final String username = mUserNameEt.getText().toString();
        final String password = mPasswordEt.getText().toString();
        Rest rest = new Rest("m_Base.login.eg");
        rest.addParam("MobileNo", username);
        rest.addParam("PWD", password);
        showProgressDialog();
        rest.post(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject rawJsonObj, int state, String msg) {
                hideProgressDialog();
                toast("登录成功");

                OpenInstall.reportRegister();


                // The username and password are saved through PfUtil only after the server has
                // accepted them.
                PfUtil pfUtil = PfUtil.getInstance();
                pfUtil.putString("password", password);
                pfUtil.putString("username", username);

                try {
                    // The session token is read from the Message field. If that field is missing,
                    // the JSONException is only printed: the success toast has already shown, but
                    // the activity neither navigates nor finishes.
                    String token = rawJsonObj.getString("Message");
                    GlobalApplication.getInstance().token = token;

                    new IntentUtil().setClass(LoginActivity.this, HomeActivity.class).start();
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(JSONObject rawJsonObj, int state, String msg) {
                hideProgressDialog();
                toast("登录失败，" + msg);
            }

            @Override
            public void onError() {
                hideProgressDialog();
                toast("登录失败");
            }
        });
    }

    /**
     * Exchanges a WeChat authorization code for tokens with a GET to the WeChat OAuth endpoint,
     * with the code appended as a query parameter. Only a 200 reply is parsed. Any other status,
     * or any of the caught exceptions, ends in a null return with nothing shown to the user.
     */
    private String getAccessToken(String code) {
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?" +
                "appid=YOUR_WECHAT_APP_ID&" +
                "secret=YOUR_WECHAT_APP_SECRET&" +
                "code=";
        url += code;
        url += "&grant_type=authorization_code";
        URI uri = null;
        uri = URI.create(url);
        HttpClient client = new DefaultHttpClient();
        HttpGet get = new HttpGet(uri);
        try {
            HttpResponse response = client.execute(get);
            if (response.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = response.getEntity();
                BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent(), "UTF-8"));
                // Reads the body to the end and joins its lines without the line breaks, then
                // parses the result as one JSON object.
                String temp = reader.readLine();
                StringBuilder sb = new StringBuilder();
                while (temp != null) {
                    sb.append(temp);
                    temp = reader.readLine();
                }
                JSONObject object = new JSONObject(sb.toString().trim());
                // getString and getLong throw when a key is missing, so a reply lacking any of
                // these four fields skips checkHasOpenId and returns null.
                String accessToken = object.getString("access_token");
                final String openID = object.getString("openid");
                String refresh_token = object.getString("refresh_token");
                long expires_in = object.getLong("expires_in");

                // Platform "2" tags the openid as WeChat, both for the server and for
                // RegisterActivity's bind branch.
                checkHasOpenId(openID, "2");

                return accessToken;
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
     * Looks up the openid on the server, with platform "1" for QQ and "2" for WeChat. On success,
     * the reply's Message field becomes the session token and HomeActivity opens. On failure, the
     * openid and platform are passed to RegisterActivity, which binds them once the new account
     * exists. onError only shows a toast.
     */
    private void checkHasOpenId(final String openid, final String platform) {
        Rest rest = new Rest("m_Base.applogin.eg");
        rest.addParam("type", platform);
        rest.addParam("openid", openid);
        showProgressDialog();
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject rawJsonObj, int state, String msg) {
                hideProgressDialog();
                hideProgressDialog();
                toast("登录成功");

                try {
                    String token = rawJsonObj.getString("Message");
                    GlobalApplication.getInstance().token = token;

                    new IntentUtil().setClass(LoginActivity.this, HomeActivity.class).start();
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(JSONObject rawJsonObj, int state, String msg) {
                hideProgressDialog();

                new IntentUtil().setClass(LoginActivity.this, RegisterActivity.class)
                        .put("openid", openid)
                        .put("platform", platform)
                        .start();
                finish();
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
        switch (v.getId()) {
            case R.id.wechat:
                // Asks WeChat for the user-info scope. The result does not come back here; it
                // arrives later as one of the wechat.login broadcasts handled by the receiver from
                // onFindViews.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                GlobalApplication.getInstance().mWxApi.sendReq(req);
                break;

            case R.id.qq:
                // Starts QQ login with the "all" scope; the SDK delivers its result through
                // onActivityResult below.
                mTencent.login(this, "all", mIUiListener);
                break;

            case R.id.weibo:
                break;

            case R.id.login:
                login();
                break;

            case R.id.register:
                // Opened without openid or platform extras, so RegisterActivity skips binding and
                // goes straight to HomeActivity after registering.
                new IntentUtil().setClass(this, RegisterActivity.class).start();
                break;

            case R.id.forget_password:
                new IntentUtil().setClass(this, ForgetPwdActivity.class).start();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request code of the QQ login
        if (requestCode == 11101) {
            // Without this forwarding, the Tencent SDK never calls mIUiListener. super still runs
            // for every request code.
            Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Receives the QQ login result. onComplete expects a JSONObject holding openid, access_token
     * and expires_in. A missing key throws before checkHasOpenId is reached, so only a stack trace
     * results.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            final JSONObject obj = (JSONObject) response;
            try {
                final String openID = obj.getString("openid");
                final String accessToken = obj.getString("access_token");
                final String expires = obj.getString("expires_in");
                checkHasOpenId(openID, "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }
    }
}
