/*
 * Shows the rental wallet: the balance, the ID-card and IC-card binding, and the deposit status,
 * each rendered from flags passed in by the caller. onInit reads the extras and derives the
 * arrears flag. onFindViews then toggles which button or text shows for each row, so the flags
 * must be set before the views are found. The bind and deposit buttons start sub-screens with
 * request codes 7, 8 and 9, and onActivityResult updates the matching row when the result code
 * equals the request code. Tapping the paid deposit row offers a refund; a successful refund flips
 * the row back to unpaid and shows a popup over a dimmed window.
 */
package ixrolor.com.ixrolor.activitys.Bike;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixrolor.com.ixrolor.BaseActivity;
import ixrolor.com.ixrolor.GlobalApplication;
import ixrolor.com.ixrolor.R;
import ixrolor.com.ixrolor.entity.Bike.BikeReturnData;
import ixrolor.com.ixrolor.utils.HttpCallback;
import ixrolor.com.ixrolor.utils.IntentUtil;
import ixrolor.com.ixrolor.utils.JsonUtil;
import ixrolor.com.ixrolor.utils.Rest;

import org.json.JSONObject;

/**
 * 描述：钱包
 * <p/>
 */
public class BikeWalletActivity extends BaseActivity implements View.OnClickListener{
    private Button btnIdcard;
    private Button btnIcCard;
    Button btnDeposit;
    private TextView tvIdCard;
    private TextView tvIccard;
    TextView tvDepositContent;
    TextView tvDepositDescript;
    private PopupWindow mPopupWindow;

    /**
     * Derived from the balance in onInit rather than passed in; true shows the top-up button.
     */
    private boolean isArrearage = true;//用户是否欠费
    private boolean isShouldBindIdCard = true;//是否需要绑定身份证
    private boolean isShouldDeposite = false;//是否需要去交押金
    private boolean isICuser = false;//是否绑定IC卡
    private float bike_balance;




    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_bike_wallet);
        setTitle("我的钱包");
        isShouldBindIdCard = getIntent().getBooleanExtra("isShouldBindIdCard",true);
        isShouldDeposite = getIntent().getBooleanExtra("isShouldDeposite",false);
        isICuser = getIntent().getBooleanExtra("isICuser",false);
        bike_balance = getIntent().getFloatExtra("bike_balance",0);
        // Zero counts as paid up: a balance of 0 or 3.5 clears the arrears flag, while -2 sets it.
        if(bike_balance>=0){
            isArrearage = false;
        }else{
            isArrearage = true;
        }


    }
    @Override
    protected void onFindViews() {
        super.onFindViews();
        // Builds the refund popup up front so the refund callback can show it without a null
        // check.
        initPopu();
        TextView tvbalance = (TextView) findViewById(R.id.balance);
        // The float is shown as-is, e.g. 12.5 becomes "12.5" and 0 becomes "0.0".
        tvbalance.setText(String.valueOf(bike_balance));
        btnIdcard = (Button) findViewById(R.id.btn_idcard);
        btnIdcard.setOnClickListener(this);
        btnIcCard = (Button) findViewById(R.id.btn_icCard);
        btnIcCard.setOnClickListener(this);
        btnDeposit = (Button) findViewById(R.id.btn_deposit);
        btnDeposit.setOnClickListener(this);
        Button btnReplay = (Button) findViewById(R.id.btn_replay);
        btnReplay.setOnClickListener(this);
        tvIdCard = (TextView) findViewById(R.id.tv_idcard);
        tvIccard = (TextView) findViewById(R.id.tv_Iccard);
        tvDepositContent = (TextView) findViewById(R.id.tv_deposit_content);
        tvDepositDescript = (TextView) findViewById(R.id.tv_deposit_descript);
        RelativeLayout rl_deposit = (RelativeLayout) findViewById(R.id.rl_deposit);
        rl_deposit.setOnClickListener(this);

        if(isArrearage){

            btnReplay.setVisibility(View.VISIBLE);
        }else{

            btnReplay.setVisibility(View.GONE);
        }

        // For each row exactly one of the action button and the status text is visible, chosen
        // from that row's flag.
        if(!isShouldBindIdCard){
            tvIdCard.setVisibility(View.VISIBLE);
            btnIdcard.setVisibility(View.GONE);
        }else{
            btnIdcard.setVisibility(View.VISIBLE);
            tvIdCard.setVisibility(View.GONE);
        }
        // Here false shows the text and hides the button, and true shows the button;
        // onActivityResult for code 8 sets false after binding to match.
        if(!isICuser){
            tvIccard.setVisibility(View.VISIBLE);
            btnIcCard.setVisibility(View.GONE);
        }else{
            tvIccard.setVisibility(View.GONE);
            btnIcCard.setVisibility(View.VISIBLE);
        }
        // Deposit paid (flag false) hides the pay button and shows 已交 in the normal text colour
        // with the description. Deposit owed shows 未交 in orange and hides the description.
        if(!isShouldDeposite){
            btnDeposit.setVisibility(View.GONE);
            tvDepositContent.setText("已交");
            tvDepositContent.setTextColor(getResources().getColor(R.color.text_contet));
            tvDepositDescript.setVisibility(View.VISIBLE);
        }else{
            btnDeposit.setVisibility(View.VISIBLE);
            tvDepositContent.setText("未交");
            tvDepositContent.setTextColor(getResources().getColor(R.color.text_orange));
            tvDepositDescript.setVisibility(View.GONE);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //绑定身份证
            case R.id.btn_idcard:
                // Codes 7, 8 and 9 must match the cases in onActivityResult, and each sub-screen
                // must return its own code as the result code for its row to update.
                new IntentUtil().setClass(this, IdCardConfimActivity.class).startForResult(7);

                break;
            //绑定IC卡
            case R.id.btn_icCard:

                new IntentUtil().setClass(this, IcCardConfirmActivity.class).startForResult(8);

                break;
            //交押金
            case R.id.btn_deposit:
                new IntentUtil().setClass(this, DepositActivity.class).startForResult(9);
                break;
            //欠费充值
            case R.id.btn_replay:
                // The money extra is passed as the string "2".
                new IntentUtil().setClass(BikeWalletActivity.this,CyclePayMentActivity.class).put("money","2").start();
                break;
            //退押金界面
            case R.id.rl_deposit:
                // A refund is offered only while the deposit is recorded as paid; when it is owed
                // the tap does nothing.
                if(isShouldDeposite){
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("让我们继续相伴，一路同行");
                builder.setTitle("载你看不一样的风景");
                builder.setPositiveButton("退押金", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        
                        // Runs only after the user confirms with the positive button; the request
                        // carries just the session token.
                        Rest rest = new Rest("p_bike.returnDeposit.eg");
                        rest.addParam("token", GlobalApplication.getInstance().token);
                        rest.setWrapped(false);
                        rest.get(new HttpCallback() {
                            @Override
                            public void onSuccess(JSONObject rawJsonObj, int state, String msg) {
                                BikeReturnData data = JsonUtil.jsonStringToObject(rawJsonObj.toString(), BikeReturnData.class);
                                // The success flag is compared as the string "true". Any other
                                // value shows the server's message as a toast and leaves the page
                                // as it was.
                                if(data.getIsSuccess().equals("true")){
                                    // Marks the deposit as owed again so the row and any later tap
                                    // behave as unpaid. It then shows the popup centred over the
                                    // wallet layout and dims the window to 0.4.
                                    isShouldDeposite = true;
                                    btnDeposit.setVisibility(View.VISIBLE);
                                    tvDepositContent.setText("未交");
                                    tvDepositContent.setTextColor(getResources().getColor(R.color.text_orange));
                                    tvDepositDescript.setVisibility(View.GONE);
                                    mPopupWindow.showAtLocation(findViewById(R.id.ll_wallet), Gravity.CENTER,0,0);
                                    backgroundAlpha(0.4f);
                                }else{
                                    toast(data.getMessage());
                                }
                            }

                            @Override
                            public void onFailure(JSONObject rawJsonObj, int state, String msg) {

                            }

                            @Override
                            public void onError() {

                            }
                        });
                    }
                });
                builder.setNegativeButton("留下来", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                break;

            default:break;
        }
    }
    private void initPopu() {
        View popuView = this.getLayoutInflater().inflate(R.layout.deposit_popupwindow, null);
        // Focusable, so the popup's content view can receive key events such as the menu key
        // handled below.
        mPopupWindow = new PopupWindow(popuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.getContentView().setFocusableInTouchMode(true);
        mPopupWindow.getContentView().setFocusable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal, whether from the confirm text, an outside touch or the menu
                // key, restores full window opacity after the 0.4 dimming.
                backgroundAlpha(1.0f);
            }
        });
        mPopupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the first, non-repeated down event of the menu key closes the popup and
                // returns true; all other key events return false.
                if ((keyCode == KeyEvent.KEYCODE_MENU) && (event.getRepeatCount() == 0) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {

                        mPopupWindow.dismiss();
                    }
                    return true;
                }
                return false;
            }
        });

        TextView tvSure = (TextView) popuView.findViewById(R.id.pop_sure);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }
    //设置添加屏幕的背景透明度
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The change takes effect only once the modified attributes are written back with
        // setAttributes.
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a popup that is still showing before the activity goes away keeps its window
        // from being leaked.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            //返回刷新界面
            case 7 :
                // A result code of 7 marks the ID card as bound and breaks out. For example,
                // request 7 returning result 8 falls into the next case and updates the IC-card
                // row instead.
                if(7 == resultCode){
                    tvIdCard.setVisibility(View.VISIBLE);
                    btnIdcard.setVisibility(View.GONE);
                    isShouldBindIdCard = false;
                    break;
                }
                //结果码不符时继续按IC卡结果处理
            case 8 :
                if(8 == resultCode){
                    tvIccard.setVisibility(View.VISIBLE);
                    btnIcCard.setVisibility(View.GONE);
                    // Setting false here matches onFindViews, where false shows the status text
                    // and hides the bind button.
                    isICuser = false;
                }
                break;
            case 9:
                // Marks the deposit as paid, restoring the same view state onFindViews uses; with
                // no break this case continues into default, which does nothing.
                if(9 == resultCode){
                    btnDeposit.setVisibility(View.GONE);
                    tvDepositContent.setText("已交");
                    tvDepositContent.setTextColor(getResources().getColor(R.color.text_contet));
                    tvDepositDescript.setVisibility(View.VISIBLE);
                    isShouldDeposite = false;
                }
            default:break;
        }
    }
}
