/*
 * Shows the bike wallet and lets the user verify an ID card, bind an IC card, pay or refund the
 * deposit, and repay arrears. userInfo fetches the account state, turns it into four boolean
 * flags, and isResult decides from those flags which buttons and labels are visible. userInfo runs
 * from onInit, from onResume and after the ID-card screen returns. The IC card and deposit buttons
 * first show an agreement popup whose agree button works only after the page is scrolled to its
 * end. The refund dialog posts a refund request, and on success a second popup closes the
 * activity.
 */
package com.ixrolor.activitys.Bike;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrolor.BaseActivity;
import com.ixrolor.R;
import com.ixrolor.entity.Bike.BikeHomeData;
import com.ixrolor.entity.Bike.BikeReturnData;
import com.ixrolor.entity.Bike.BikeUserInfo;
import com.ixrolor.utils.HttpCallback;
import com.ixrolor.utils.IntentUtil;
import com.ixrolor.utils.JsonUtil;
import com.ixrolor.utils.Rest;
import com.ixrolor.view.MyWebView;

import org.json.JSONObject;

public class BikeWalletActivity extends BaseActivity implements View.OnClickListener {
    private TextView balance;
    private PopupWindow mPopupWindow, mDepositPopupWindow;
    Button btnDeposit;
    /**
     * Starts as the intent extra. The user-info response then overwrites it with the deposit
     * amount, which is used only to derive isArrearage; the balance label keeps the extra's value.
     */
    private float bike_balance;
    private Button btnIdcard;
    private String name;
    private String icCardNumber;
    private Button btnIcCard;
    private Button btnRePay;
    /**
     * All four flags start true until a user-info response overwrites them. Before then,
     * isShouldDeposite being true keeps the refund dialog from opening.
     */
    private boolean isArrearage = true;
    private boolean isShouldBindIdCard = true;
    private boolean isShouldDeposite = true;
    private boolean isICuser = true;
    private TextView tvIdCard;
    private TextView tvIccard;
    TextView tvDepositContent;
    Button tvDepositDescript;

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_bike_wallet);
        setTitle("我的钱包");
        Intent intent = getIntent();
        // If the caller put no extra, the balance shows 0.0.
        bike_balance = intent.getFloatExtra("bike_balance", 0.00f);
        // Builds the refund-success popup once, here; the refund callback only shows it.
        initPopu();
        balance = findViewById(R.id.balance);
        balance.setText(String.valueOf(bike_balance));
        btnIdcard = findViewById(R.id.btn_idcard);
        btnIdcard.setOnClickListener(this);
        btnIcCard = findViewById(R.id.btn_icCard);
        btnIcCard.setOnClickListener(this);
        btnDeposit = findViewById(R.id.btn_deposit);
        btnDeposit.setOnClickListener(this);
        btnRePay = findViewById(R.id.btn_replay);
        btnRePay.setOnClickListener(this);
        tvIdCard = findViewById(R.id.tv_idcard);
        tvIccard = findViewById(R.id.tv_Iccard);
        tvDepositContent = findViewById(R.id.tv_deposit_content);
        tvDepositDescript = findViewById(R.id.tv_deposit_descript);
        tvDepositDescript.setOnClickListener(this);
        RelativeLayout rlDeposit = findViewById(R.id.rl_deposit);
        userInfo();
    }

    /**
     * Each call inflates a new popup and replaces mDepositPopupWindow, so it must run before
     * showAtLocation. The tag picks the next screen: "1" goes to IC card confirmation with request
     * 8, "2" goes to deposit payment with request 9, and any other tag only dismisses.
     */
    private void initDepositPopu(final String tag) {
        //  设置PopupWindow的View
        View view = this.getLayoutInflater().inflate(R.layout.kufu_popupwindow, null);
        //  创建PopupWindow对象  PopupWindow(View contentView, int width, int height, boolean focusable)
        mDepositPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //  设置PopupWindow触摸或点击外部区域是否消失
        mDepositPopupWindow.setTouchable(true);
        // Outside taps dismiss the popup, and the dismiss listener resets the window alpha to 1.0.
        mDepositPopupWindow.setOutsideTouchable(true);
        //  设置背景
        mDepositPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //  检测按键
        mDepositPopupWindow.getContentView().setFocusableInTouchMode(true);
        mDepositPopupWindow.getContentView().setFocusable(true);
        //  设置popupWindow源生监听
        mDepositPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //  当popupWindow源生消失时调用
                backgroundAlpha(1.0f);
            }
        });

        // The first MENU key-down closes the popup, as back does, and returns true to consume the
        // key. Every other key returns false and gets normal handling.
        mDepositPopupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //监听手机上的实体按键
                if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //点击menu实体键，也会和返回实体键一样，PopupWindow消失
                    if (mDepositPopupWindow != null && mDepositPopupWindow.isShowing()) {
                        //  如果PopupWindow是打开的，则关掉
                        mDepositPopupWindow.dismiss();
                    }
                    return true;
                }
                return false;
            }
        });

        MyWebView webview = view.findViewById(R.id.webview);
        final Button btnAgree = view.findViewById(R.id.agree);
        // The agree button has no click listener until onPageEnd fires, so the user must scroll
        // the agreement to its bottom. The button then turns green as the cue. Each later
        // onPageEnd sets a new listener that replaces the last one.
        webview.setOnScrollChangeListener(new MyWebView.OnScrollChangeListener() {
            @Override
            public void onPageEnd(int l, int t, int oldl, int oldt) {
                btnAgree.setBackgroundColor(getResources().getColor(R.color.common_green));
                btnAgree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissal comes before the activity starts, so the popup never covers
                        // the returning screen.
                        mDepositPopupWindow.dismiss();
                        if (tag.equals("1")) {
                            IntentUtil intentUtil = new IntentUtil().setClass(BikeWalletActivity.this, IcCardConfirmActivity.class);
                            intentUtil.startForResult(8);
                        } else if (tag.equals("2")) {
                            IntentUtil intentUtil = new IntentUtil().setClass(BikeWalletActivity.this, DepositActivity.class);
                            intentUtil.startForResult(9);
                        }

                    }
                });
            }

            @Override
            public void onPageTop(int l, int t, int oldl, int oldt) {

            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {

            }
        });
        // Returning true after loadUrl keeps followed links inside this WebView instead of handing
        // them to another app.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 在当前WebView中打开链接
                view.loadUrl(url);
                return true;
            }
        });
        WebSettings webSettings = webview.getSettings();
        webSettings.setAllowContentAccess(true);
        webSettings.setJavaScriptEnabled(true);
        String httpUrl = "http://agreement.example:90//Agreement.aspx?id=9";
        webview.loadUrl(httpUrl);
        webview.requestFocus(); //支持获取手势焦点，输入用户名、密码或其他
        webview.setFocusable(true);

        // Declining only closes the popup; no flag or request changes.
        final Button btnNotAgree = view.findViewById(R.id.not_agree);
        btnNotAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDepositPopupWindow.dismiss();
            }
        });
    }

    /**
     * Fetches the account state and derives the flags that isResult reads. A failure or error
     * leaves the fields and views as they were.
     */
    private void userInfo() {
        Rest rest = new Rest("p_bike.PostBizinfo.eg", this);
        rest.setWrapped(false);
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject data, int code, String msg) {
                BikeHomeData result = JsonUtil.jsonStringToObject(data.toString(), BikeHomeData.class);
                BikeUserInfo bikeUserInfo = result.getData();
                String iDcardName = bikeUserInfo.getIdCardName();
                String iCccardNumber = bikeUserInfo.getCardNo();
                if (iDcardName.length() > 0) {
                    // Keeps only the last character of the ID name, for example "ABC" gives "C".
                    // isResult shows it as "*C". An empty name leaves the previous value.
                    name = iDcardName.substring(iDcardName.length() - 1, iDcardName.length());
                }
                if (iCccardNumber.length() > 0) {
                    // Keeps the last four characters of the card number, for example "6212345678"
                    // gives "5678". An empty number leaves the previous value.
                    icCardNumber = iCccardNumber.substring(iCccardNumber.length() - 4, iCccardNumber.length());
                }
                bike_balance = bikeUserInfo.getBike_deposit();
                // Deposit values of zero or more clear the arrears flag, while -2.0 sets it and
                // shows the repay button.
                if (bike_balance >= 0) {
                    isArrearage = false;
                } else {
                    isArrearage = true;
                }
                // An isTrueName of 0 means the ID card is not yet verified. isResult then shows
                // only the ID-card button.
                if (bikeUserInfo.getIsTrueName() == 0) {
                    isShouldBindIdCard = true;
                } else {
                    isShouldBindIdCard = false;
                }
                // An isBindCard of 0 sets isICuser true, which isResult reads as no card bound
                // yet, so it offers the IC card button.
                if (bikeUserInfo.getIsBindCard() == 0) {
                    isICuser = true;
                } else {
                    isICuser = false;
                }
                // Only a deposit above zero counts as paid. For example, 0 sets isArrearage false
                // but isShouldDeposite true.
                if (bikeUserInfo.getBike_deposit() > 0) {
                    isShouldDeposite = false;
                } else {
                    isShouldDeposite = true;
                }
                isResult();
            }

            @Override
            public void onFailure(JSONObject data, int code, String msg) {

            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Verification gates everything else: until the ID is verified, only the ID button shows.
     * After that, the card branch runs before the deposit branch. A deposit counts only when no
     * card is bound, and a bound card hides the deposit button.
     */
    private void isResult() {
        if (isArrearage) {
            btnRePay.setVisibility(View.VISIBLE);
        } else {
            btnRePay.setVisibility(View.GONE);
        }

        if (!isShouldBindIdCard) {
            tvIdCard.setVisibility(View.VISIBLE);
            tvIdCard.setText("已认证  *" + name);
            btnIdcard.setVisibility(View.GONE);

            if (!isICuser) {
                tvIccard.setVisibility(View.VISIBLE);
                tvIccard.setText("已绑定  *" + icCardNumber);
                btnIcCard.setVisibility(View.GONE);
                btnDeposit.setVisibility(View.GONE);
            } else {
                tvIccard.setVisibility(View.GONE);
                btnIcCard.setVisibility(View.VISIBLE);
                if (!isShouldDeposite) {
                    // A paid deposit hides the IC button as well, overriding the VISIBLE set just
                    // above, and shows the refund link instead.
                    btnIdcard.setVisibility(View.GONE);
                    btnIcCard.setVisibility(View.GONE);
                    btnDeposit.setVisibility(View.GONE);
                    tvDepositContent.setText("已交");
                    tvDepositContent.setTextColor(getResources().getColor(R.color.text_contet));
                    tvDepositDescript.setVisibility(View.VISIBLE);
                } else {
                    // With no deposit paid, the IC card button from above and the deposit button
                    // both stay visible, and the label turns orange.
                    btnIdcard.setVisibility(View.GONE);
                    btnDeposit.setVisibility(View.VISIBLE);
                    tvDepositContent.setText("未交");
                    tvDepositContent.setTextColor(getResources().getColor(R.color.text_orange));
                    tvDepositDescript.setVisibility(View.GONE);
                }
            }
        } else {
            tvIdCard.setVisibility(View.GONE);
            btnIdcard.setVisibility(View.VISIBLE);
            btnIcCard.setVisibility(View.GONE);
            btnDeposit.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_idcard:
                IntentUtil intentUtil = new IntentUtil().setClass(this, IdCardConfimActivity.class);
                // Request 7 makes onActivityResult reload the user info, so the verified name
                // appears.
                intentUtil.startForResult(7);
                break;
            case R.id.btn_replay:
                // This is not started for a result. The new state comes from the userInfo call in
                // onResume when this screen returns.
                new IntentUtil().setClass(this, CyclePayMentActivity.class).put("money", "2").start();
                break;
            case R.id.btn_icCard:
                initDepositPopu("1");
                // The popup is centred over the wallet root layout.
                mDepositPopupWindow.showAtLocation((View) findViewById(R.id.ll_wallet),
                        Gravity.CENTER, 0, 0);
                break;
            case R.id.btn_deposit:
                initDepositPopu("2");
                mDepositPopupWindow.showAtLocation((View) findViewById(R.id.ll_wallet),
                        Gravity.CENTER, 0, 0);
                break;
            case R.id.tv_deposit_descript:
                // The refund dialog opens only when the last response showed a paid deposit.
                if (!isShouldDeposite) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setMessage("请注意！为保障资金安全，退押金后72小时内无法再次缴纳押金");
                    dialog.setTitle("提示");
                    dialog.setPositiveButton("退押金", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.dismiss();
                            Rest rest = new Rest("p_bike.returnDeposit.eg", BikeWalletActivity.this);
                            rest.setWrapped(false);
                            rest.get(new HttpCallback() {
                                @Override
                                public void onSuccess(JSONObject data, int code, String msg) {
                                    BikeReturnData result = JsonUtil.jsonStringToObject(data.toString(), BikeReturnData.class);
                                    // The success flag arrives as the string "true", not a
                                    // boolean.
                                    if (result.getIsSuccess().equals("true")) {
                                        // Marks the deposit unpaid locally and redraws without
                                        // fetching again. The popup is then shown with the window
                                        // dimmed to 0.4, and its dismissal restores 1.0.
                                        isShouldDeposite = true;
                                        isResult();
                                        mPopupWindow.showAtLocation((View) findViewById(R.id.ll_wallet), Gravity.CENTER, 0, 0);
                                        backgroundAlpha((float) 0.4);
                                    } else {
                                        toast(result.getMessage());
                                    }
                                }

                                @Override
                                public void onFailure(JSONObject data, int code, String msg) {

                                }

                                @Override
                                public void onError() {
                                    // Only a transport error shows a toast. onFailure stays
                                    // silent.
                                    toast("退押金失败");
                                }
                            });

                        }
                    });
                    dialog.setNegativeButton("留下来", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    dialog.create().show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The confirm label in this popup both dismisses it and finishes the activity, so refund
     * success always leaves the wallet.
     */
    private void initPopu() {
        // 加载布局
        View popview = this.getLayoutInflater().inflate(R.layout.deposit_popupwindow, null);
        //  创建PopupWindow对象  PopupWindow(View contentView, int width, int height, boolean focusable)
        mPopupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //  设置PopupWindow触摸或点击外部区域是否消失
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        //  检测按键
        mPopupWindow.getContentView().setFocusableInTouchMode(true);
        mPopupWindow.getContentView().setFocusable(true);
        //  设置popupWindow源生监听
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //  当popupWindow源生消失时调用
                backgroundAlpha(1.0f);
            }
        });

        mPopupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //监听手机上的实体按键
                if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //点击menu实体键，也会和返回实体键一样，PopupWindow消失
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        //  如果PopupWindow是打开的，则关掉
                        mPopupWindow.dismiss();
                    }
                    return true;
                }
                return false;
            }
        });

        TextView tvSure = popview.findViewById(R.id.pop_sure);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
                finish();
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The alpha applies to the whole activity window. 1.0 is opaque, and the 0.4 used during
        // refund dims it.
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any popup still showing, so it does not outlive the destroyed activity's
        // window.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        if (mDepositPopupWindow != null && mDepositPopupWindow.isShowing()) {
            mDepositPopupWindow.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        userInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch uses only requestCode; resultCode is ignored, so a cancelled child still
        // triggers the action. Request 7 reloads the state, while 8 and 9 close the wallet.
        switch (requestCode) {
            case 7:
                userInfo();
                break;
            case 8:
                finish();
                break;
            case 9:
                finish();
                break;
        }
    }
}
