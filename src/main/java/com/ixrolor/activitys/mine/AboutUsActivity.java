/*
 * Shows an about screen with the app's version label, three information items and an update check.
 * The information items each open WebViewActivity on an agreement page, differing only in the page
 * id and title. The update item calls checkVersion(), which fetches the server's latest version
 * code. When it is higher than the installed one, a dialog offers to download the new package in
 * the background with the version-checker library. getVerName and getVersionCode read the
 * installed package info and fall back to an empty name and 0.
 */
package com.ixrolor.activitys.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.ixrolor.BaseActivity;
import com.ixrolor.R;
import com.ixrolor.activitys.WebViewActivity;
import com.ixrolor.entity.VersionData;
import com.ixrolor.entity.VersionDatas;
import com.ixrolor.utils.HttpCallback;
import com.ixrolor.utils.IntentUtil;
import com.ixrolor.utils.JsonUtil;
import com.ixrolor.utils.Rest;
import com.ixrolor.utils.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;

import org.json.JSONObject;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    protected View mIntroItemView;
    protected View mServiceItemView;
    protected View mRechargeItemView;
    private LinearLayout mMessageView;

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_about_us);
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();

        View statusBarView = findViewById(R.id.statusBarView);
        ImmersionBar.with(this).statusBarView(statusBarView)
                .statusBarDarkFont(true)
                .init();
        ImageView imageView = findViewById(R.id.back_action);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mIntroItemView = findViewById(R.id.intro);
        mServiceItemView = findViewById(R.id.service);
        mRechargeItemView = findViewById(R.id.protocol);
        TextView mVersionView= (TextView) findViewById(R.id.version);
        // The label gets a beta suffix only when the Rest base address is the test server address.
        // Otherwise it shows just the version name.
        if (Rest.DEFAULT_URL.equals("http://test.service-host.example:91/")){
            mVersionView.setText("版本号:v"+ getVerName(this) +"beta");
        }else {
            mVersionView.setText("版本号:v"+ getVerName(this));
        }
        mMessageView = (LinearLayout) findViewById(R.id.updateMsg);

        mMessageView.setOnClickListener(this);
        mIntroItemView.setOnClickListener(this);
        mServiceItemView.setOnClickListener(this);
        mRechargeItemView.setOnClickListener(this);
        mMessageView.setOnClickListener(this);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The three items share one page template. Their page ids are 1, 3 and 5 and their titles
        // differ.
        if (id == R.id.intro) {
            new IntentUtil().setClass(this, WebViewActivity.class)
                    .put("url", "http://app.service-host.example:90//Agreement.aspx?id=" + 1)
                    .put("title", "平台介绍")
                    .start();
        } else if (id == R.id.service) {
            new IntentUtil().setClass(this, WebViewActivity.class)
                    .put("url", "http://app.service-host.example:90//Agreement.aspx?id=" + 3)
                    .put("title", "服务协议")
                    .start();
        } else if (id == R.id.protocol) {
            new IntentUtil().setClass(this, WebViewActivity.class)
                    .put("url", "http://app.service-host.example:90//Agreement.aspx?id=" + 5)
                    .put("title", "充值协议")
                    .start();
        }
        else if (id == R.id.updateMsg) {//检查新版本
           checkVersion();
        }
    }

    String url= "http://app.service-host.example:90//file/update/ixrolor.apk";
    boolean hasNewVersion;
    //检查版本
    private void checkVersion() {
        // Requests the latest version record. Only a successful reply can lead to a dialog;
        // failures and errors are ignored silently.
        Rest rest = new Rest("m_Base.GetVersion.eg", this);
        rest.setWrapped(false);
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject rawJson, int errCode, String retMsg) {
                try {
                    // Parses the whole response as VersionData and takes its data part. A parse
                    // problem or a null part throws into the catch below.
                    VersionDatas versionData = JsonUtil.jsonStringToObject(rawJson.toString(),VersionData.class).getData();
                    final int versionCode = versionData.getVersioncode();
                    int oldversionCode = getVersionCode(AboutUsActivity.this);
                    // The download address is built from the file name in the reply, not taken
                    // from the url field.
                    final String url= "http://app.service-host.example:90//file/update/"+versionData.getFile();
                    // For example, a server code of 12 against an installed code of 11 shows the
                    // dialog, while 11 against 11 does nothing. A failed lookup of the installed
                    // package gives 0, so any positive server code shows the dialog.
                    if (versionCode>oldversionCode){
                        new AlertDialog.Builder(AboutUsActivity.this).setTitle("发现新版本，是否升级").setMessage("是否升级app ")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener(){

                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        ToastUtils.show(AboutUsActivity.this,"新版本已进入后台下载，下载完成后请按照提示更新安装");
                                        // Downloads directly, without the library's own prompt or
                                        // a notification. The new version code is passed to the
                                        // library, and the toast above is the only feedback the
                                        // user sees.
                                        DownloadBuilder builder = AllenVersionChecker
                                                .getInstance() .downloadOnly(UIData.create().setDownloadUrl(url));
                                        builder.setDirectDownload(true);
                                        builder.setNewestVersionCode(versionCode);
                                        builder.setShowNotification(false);
                                        builder.executeMission(AboutUsActivity.this);
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).show();
                    }
                }catch (Exception e){
                    // Any exception in parsing or building the dialog is logged, and the user sees
                    // nothing.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(JSONObject rawJson, int errCode, String retMsg) {
            }

            @Override
            public void onError() {
            }
        });
    }
    /**
     * 获取当前app版本名称
     */
    private String getVerName(Context context) {
        // Looks up a fixed package name rather than the context's own. If that package is not
        // found, an empty name is returned and the label ends in just the prefix.
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo("com.ixrolor", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }
    //获取app版本号
    private int getVersionCode(Context context) {
        // Same lookup as getVerName; returns 0 when the package is not found.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo("com.ixrolor", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

}
