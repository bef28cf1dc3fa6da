/*
 * Shows the app version and three links, each of which opens WebViewActivity on an agreement page.
 * There is also an update entry that asks the server for the latest version. checkVersion compares
 * the server's Message value with the local versionName as decimal numbers. When the server's
 * number is larger, it offers a background download of a new package through AllenVersionChecker,
 * with its notification and dialogs turned off. Network failures, server failures and versions
 * that cannot be parsed produce no message.
 */
package ixrolor.com.ixrolor.activitys.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;

import ixrolor.com.ixrolor.BaseActivity;
import ixrolor.com.ixrolor.R;
import ixrolor.com.ixrolor.activitys.WebViewActivity;
import ixrolor.com.ixrolor.utils.HttpCallback;
import ixrolor.com.ixrolor.utils.IntentUtil;
import ixrolor.com.ixrolor.utils.Rest;
import ixrolor.com.ixrolor.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 关于我们
 */

@SuppressWarnings("deprecation")
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    protected View mIntroItemView;
    protected View mServiceItemView;
    protected View mRechargeItemView;
    String url = "http://portal.example:90//file/update/ixrolor.apk";
    private LinearLayout mMessageView;
    boolean hasNewVersion;

    @Override
    protected void onInit() {
        super.onInit();

        setContentView(R.layout.activity_about_us);
        setTitle("关于我们");
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();

        mIntroItemView = findViewById(R.id.intro);
        mServiceItemView = findViewById(R.id.service);
        mRechargeItemView = findViewById(R.id.protocol);
        // The version label is built from getVerName, which falls back to an empty name if the
        // package lookup fails.
        TextView tvVersion = (TextView) findViewById(R.id.version);
        if ("http://portal.example:90/".equals("http://staging.example:90/")) {
            tvVersion.setText("版本号:v" + getVerName(this) + "beta");
        } else {
            tvVersion.setText("版本号:v" + getVerName(this));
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
        String url;
        switch (v.getId()) {
            // The three entries differ only in the agreement page id (1, 3 or 5) and the title
            // passed to WebViewActivity.
            case R.id.intro:
                url = "http://portal.example:90//Agreement.aspx?id=1";
                new IntentUtil().setClass(this, WebViewActivity.class)
                        .put("url", url)
                        .put("title", "平台介绍").start();
                break;
            case R.id.service:
                url = "http://portal.example:90//Agreement.aspx?id=3";
                new IntentUtil().setClass(this, WebViewActivity.class)
                        .put("url", url)
                        .put("title", "服务协议").start();
                break;
            case R.id.protocol:
                url = "http://portal.example:90//Agreement.aspx?id=5";
                new IntentUtil().setClass(this, WebViewActivity.class)
                        .put("url", url)
                        .put("title", "充值协议").start();
                break;
            case R.id.updateMsg:
                //获取服务器上的版本号：
                checkVersion();
                break;
        }
    }

    /**
     * Fetches the server version and decides whether to offer an update. Nothing happens until the
     * request answers.
     */
    private void checkVersion() {
        Rest rest = new Rest("m_Base.GetVer.eg");
        // Unwrapped mode is set before the request, and the success callback then reads Message
        // directly from the raw JSON object.
        rest.setWrapped(false);
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject rawJsonObj, int state, String msg) {
                try {
                    String version = rawJsonObj.getString("Message");
                    // Both versions are parsed as doubles. For example, server "1.3" against
                    // client "1.2" gives 1.3 > 1.2 and shows the dialog. "1.10" against "1.1"
                    // compares equal, so the up-to-date toast appears instead.
                    double serverVersion = Double.parseDouble(version);
                    double clientVersion = Double.parseDouble(getVerName(AboutUsActivity.this));
                    // A value such as "1.2.3", or an empty local name, makes parseDouble throw.
                    // The catch below then swallows it, so neither the dialog nor the toast
                    // appears.
                    if (serverVersion > clientVersion) {
                        new AlertDialog.Builder(AboutUsActivity.this)
                                .setTitle("发现新版本")
                                .setMessage("是否升级")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The toast is shown first, because the download itself
                                        // runs with no notification and no progress or failure
                                        // dialogs.
                                        ToastUtils.show(AboutUsActivity.this, "新版本已进入后台下载，下载完成后请按照提示更新安装");
                                        DownloadBuilder builder = AllenVersionChecker.getInstance().
                                                downloadOnly(UIData.create().
                                                        setDownloadUrl("http://portal.example:90//file/update/lxt.apk"));
                                        // Direct download, with all built-in UI switched off, so
                                        // the user sees only the toast above.
                                        builder.setDirectDownload(true);
                                        builder.setShowNotification(false);
                                        builder.setShowDownloadingDialog(false);
                                        builder.setShowDownloadFailDialog(false);
                                        builder.excuteMission(AboutUsActivity.this);

                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    } else {
                        ToastUtils.show(AboutUsActivity.this, "当前已经是最新版本");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Failure and error are deliberately empty, so a failed check shows nothing.
            @Override
            public void onFailure(JSONObject rawJsonObj, int state, String msg) {
            }

            @Override
            public void onError() {

            }
        });

    }

    /**
     * 获取当前应用的版本号
     */
    private String getVerName(Context context) {
        // Reads versionName for a fixed package name. If that package is not found, the exception
        // is printed and the empty default is returned.
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo("com.ixrolor", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }
}
