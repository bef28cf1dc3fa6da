/*
 * Serves as the splash screen. It loads a boot advertisement image from the server into the
 * background view and then routes the user based on stored credentials. With no saved username it
 * opens the login screen after 3 seconds. Otherwise it posts a login request: on success it stores
 * the returned token in the global application and in shared preferences, then opens the home
 * screen after 1 second; on failure or error it shows a toast and opens the login screen. The skip
 * button cancels the pending redirect on mHandler and goes to login. OpenInstall wake-up data is
 * read on creation and on each new intent, and is only logged.
 */
package com.ixrolor;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

import com.ixrolor.activitys.HomeActivity;
import com.ixrolor.activitys.account.LoginActivity;
import com.ixrolor.utils.HttpCallback;
import com.ixrolor.utils.IntentUtil;
import com.ixrolor.utils.PfUtil;
import com.ixrolor.utils.Rest;
import com.ixrolor.utils.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动界面
 */
public class StartupActivity extends BaseActivity implements View.OnClickListener {

    private Button mSkipView;
    private ImageView mBgImageView;
    /**
     * Holds the 3-second redirect to login so that skip() can cancel it by clearing every callback
     * on this handler.
     */
    private Handler mHandler = new Handler();

    //注册唤醒监听者
    AppWakeUpAdapter wakeUpAdapter = new AppWakeUpAdapter() {
        @Override
        public void onWakeUp(AppData appData) {
            String channelCode = appData.getChannel();
            String bindData = appData.getData();
            // Both values read above go no further than this method; the data only reaches the
            // log.
            Log.d("OpenInstall", "getWakeUp : wakeupData = " + appData.toString());
        }
    };

    @Override
    protected void onInit() {
        super.onInit();

        setContentView(R.layout.activity_startup);

        //获取唤醒参数
        OpenInstall.getWakeUp(getIntent(), wakeUpAdapter);
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();

        mSkipView = (Button)findViewById(R.id.skip);
        // This activity is the listener, and onClick picks the action by view id.
        mSkipView.setOnClickListener(this);
        mBgImageView = (ImageView)findViewById(R.id.background);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //获取绑定数据
        OpenInstall.getWakeUp(intent, wakeUpAdapter);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        //获取启动图
        Rest rest = new Rest("m_Base.GetBootAD.eg");
        // The request is asynchronous and only onSuccess acts, so on failure or error the
        // background stays as the layout defines it.
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject rawJsonObj, int successCode, String successMsg) {
                //加载启动广告图
                if (rawJsonObj.has("Message")) {
                    String filename = null;
                    try {
                        // Message carries only a file name, which is appended to the fixed media
                        // path; for example "ad1.jpg" loads the path ending in "/file/AD/ad1.jpg".
                        filename = rawJsonObj.getString("Message");
                        Glide.with(StartupActivity.this).load("http://media.provider.example:90//file/AD/" + filename)
                                .into(mBgImageView);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(JSONObject rawJsonObj, int errorCode, String errorMsg) {
            }

            @Override
            public void onError() {
            }
        });

        PfUtil mPfUtil = PfUtil.getInstance();
        // An empty default means missing preferences take the login-screen branch below rather
        // than returning null.
        String password = mPfUtil.getString("password","");
        String username = mPfUtil.getString("username","");
        // Only the username decides the branch; an empty password with a saved username still
        // attempts auto-login.
        if (username.isEmpty()){
            //3s 后自动跳到登录界面
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new IntentUtil().setClass(StartupActivity.this, LoginActivity.class).start();
                    finish();
                }
            }, 3000);
        }else {
            //自动登录
            autoLogin(username,password);
        }
    }

    /**
     * Posts the stored mobile number and password as MobileNo and PWD, and finishes this activity
     * on every callback path except a JSON parse failure.
     */
    private void autoLogin(String username,String password) {
        //登录
        Rest rest = new Rest("m_Base.login.eg");
        rest.addParam("MobileNo",username);
        rest.addParam("PWD",password);
        rest.post(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject rawJsonObj, int successCode, String successMsg) {
                try {
                    // If the response lacks Message, getString throws and the catch only prints
                    // it, so no navigation happens and the splash screen stays open.
                    String token = rawJsonObj.getString("Message");
                    //全局设置用户token
                    GlobalApplication.getInstance().token = token;
                    new SharedPreferencesUtil(StartupActivity.this).putString("token", token);
                    //登录成功，进入主界面
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new IntentUtil().setClass(StartupActivity.this, HomeActivity.class).start();
                            finish();
                        }
                    }, 1000);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(JSONObject rawJsonObj, int errorCode, String errorMsg) {
                // The server's error message is appended to the fixed failure text.
                toast("登录失败，" + errorMsg);
                new IntentUtil().setClass(StartupActivity.this, LoginActivity.class).start();
                finish();
            }

            @Override
            public void onError() {
                toast("登录失败");
                new IntentUtil().setClass(StartupActivity.this, LoginActivity.class).start();
                finish();
            }
        });
    }

    private void skip() {
        // Passing null removes every pending runnable and message on mHandler, including the
        // 3-second login redirect.
        mHandler.removeCallbacksAndMessages(null);
        new IntentUtil().setClass(this, LoginActivity.class).start();
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the skip button is handled; other ids are ignored.
        switch (v.getId()) {
            case R.id.skip:
                skip();
                break;
            default:
                break;
        }
    }

}
