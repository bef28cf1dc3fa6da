/*
 * Starts a parking session. The user picks an expected duration on an hour wheel and a half-hour
 * wheel, sees a server-side fee estimate, enters a parking number, chooses one of the account's
 * bound plates and submits. Each wheel change recomputes the total minutes from both wheels and
 * requests a new estimate for the fee text. The plate picker fetches the bound plates into the
 * shared lists field and shows them in a popup, or opens ParkListActivity when the list comes back
 * empty. A successful start schedules an alarm for the chosen duration through EgoAlarmManager and
 * then closes the screen.
 */
package com.ixrolor.activitys.park;

import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrolor.BaseActivity;
import com.ixrolor.GlobalApplication;
import com.ixrolor.R;
import com.ixrolor.activitys.mine.ParkListActivity;
import com.ixrolor.entity.ParkList;
import com.ixrolor.entity.ParkObject;
import com.ixrolor.entity.User;
import com.ixrolor.utils.EgoAlarmManager;
import com.ixrolor.utils.HttpCallback;
import com.ixrolor.utils.IntentUtil;
import com.ixrolor.utils.JsonUtil;
import com.ixrolor.utils.Rest;
import com.ixrolor.view.WheelView;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IParkActivity extends BaseActivity implements View.OnClickListener{
    private WheelView wheelHour, wheelMinute;
    /**
     * Wheel values are parsed as integers, so every entry must stay numeric. Hours run from 0 to
     * 23, and minutes allow only 0 or 30.
     */
    private static final String hours[] = {"0", "1", "2", "3", "4", "5", "6",
            "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17",
            "18", "19", "20", "21", "22", "23"};
    private static final String minutes[] = {"0", "30"};
    private EditText etCardNumber;
    private EditText mCarNoView;
    /**
     * Holds the plate numbers behind the popup. getData clears and refills it, and the popup's
     * item click indexes into it, so its positions must match the adapter built from it.
     */
    private List<String> lists=new ArrayList<>();
    private ListPopupWindow mListPop;
    private TextView mMoneyView;
    private TextView mBalanceView;
    private View mParkCarView;

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_ipark);
        final View statusBar = findViewById(R.id.statusBarView);
        ImmersionBar.with(this).statusBarView(statusBar).statusBarDarkFont(true).init();
        final ImageView backView = (ImageView) findViewById(R.id.back_action);
        TextView rule_tv=(TextView) findViewById(R.id.rule_tv);
        rule_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new IntentUtil()
                        .setClass(IParkActivity.this, PayRulesActivity.class)
                        .start();
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView ivChoose = (ImageView) findViewById(R.id.iv_choose);
        ivChoose.setOnClickListener(this);
        etCardNumber = (EditText) findViewById(R.id.et_car_number);

        wheelHour = (WheelView) findViewById(R.id.hoursWheel);
        wheelHour.setOffset(1);
        wheelHour.setItems(Arrays.asList(hours));
        wheelHour.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

            @Override
            public void onSelected(int selectedIndex, String item) {
                onWheelItemChanged();
            }

        });


        wheelMinute = (WheelView) findViewById(R.id.minutesWheel);
        wheelMinute.setOffset(1);
        wheelMinute.setItems(Arrays.asList(minutes));
        wheelMinute.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                onWheelItemChanged();
            }
        });

        // 停车编号
        mCarNoView = (EditText) findViewById(R.id.parkNo);
        // 支付金额
        mMoneyView = (TextView) findViewById(R.id.money);
        // 账户余额
        mBalanceView = (TextView) findViewById(R.id.balance);
        User user = GlobalApplication.getInstance().user;
        // The balance is read once, when the screen is created, and this class never refreshes it
        // afterwards.
        mBalanceView.setText("账户余额: " + user.getBalance() + "元");
        mMoneyView.setText("0.00元");

        mParkCarView = findViewById(R.id.submit);
        mParkCarView.setOnClickListener(this);

        mListPop = new ListPopupWindow(this);
        mListPop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mListPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is anchored to the plate field and set modal, so it takes input focus while it
        // is shown.
        mListPop.setAnchorView(etCardNumber);
        mListPop.setModal(true);

        mListPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A chosen plate also becomes the global user's plate, so the selection is kept
                // after this screen closes.
                etCardNumber.setText(lists.get(i));
                GlobalApplication.getInstance().user.setCarNo(lists.get(i));
                mListPop.dismiss();
            }
        });
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
    }

    // 滚轮点击
    protected void onWheelItemChanged() {
        String m = wheelMinute.getSeletedItem();
        String h = wheelHour.getSeletedItem();
        // Both wheels are read on every change, whichever one moved. For example, hours 2 and
        // minutes 30 send 2 * 60 + 30 = 150 minutes.
        int _minute = Integer.parseInt(h) * 60 + Integer.parseInt(m);
        Rest rest = new Rest("m_Parking.Estimated.eg", this);
        rest.addParam("minutes", "" + _minute);
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject response, int statusCode, String message) {
                try {
                    // The estimated fee arrives as the Message string. If that key is missing, the
                    // exception is only printed and the amount already shown stays in place.
                    String money = response.getString("Message");
                    mMoneyView.setText(money + "元");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures and errors leave the displayed amount unchanged. It reads 0.00 until an
            // estimate succeeds.
            @Override
            public void onFailure(JSONObject response, int errcode, String errmsg) {
            }

            @Override
            public void onError() {
            }
        });
    }

    // 开始停车
    protected void parkCar() {
        String parkNo = mCarNoView.getText().toString();
        // The parking number is checked before the plate, so each attempt shows at most one
        // message.
        if (parkNo.isEmpty()) {
            toast("请输出泊车编号");
            return;
        } else if (etCardNumber.getText().toString().isEmpty()){
            toast("请选择车牌号");
            return;
        }

        Rest rest = new Rest("m_Parking.StartParking.eg", this);
        rest.addParam("ParkingNo", parkNo);
        rest.addParam("car_no",etCardNumber.getText().toString());
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject response, int statusCode, String message) {
                toast("您已经开始停车");
                String m = wheelMinute.getSeletedItem();
                String h = wheelHour.getSeletedItem();
                // The duration is read from the wheels again when the request succeeds. Moving a
                // wheel while the request is pending therefore changes the alarm length.
                int _minute = Integer.parseInt(h) * 60 + Integer.parseInt(m);
                EgoAlarmManager.addAlarm(IParkActivity.this,_minute);
                finish();
            }

            @Override
            public void onFailure(JSONObject response, int errcode, String errmsg) {
                toast(errmsg);
            }

            @Override
            public void onError() {
                toast("停车操作失败");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.submit:
                parkCar();
                break;
            case R.id.iv_choose:
                if (lists.size() > 0) {
                    lists.clear();
                }
                // The popup is first shown with the just-cleared, empty list. It is rebuilt with a
                // new adapter once getData returns.
                mListPop.setAdapter(new ArrayAdapter<String>(IParkActivity.this, android.R.layout.simple_list_item_1, lists));
                mListPop.show();
                getData();
                break;
        }
    }
    // 获取车辆列表
    private void getData() {
        Rest rest=new Rest("m_User.getBindCarList.eg",this);
        rest.setWrapped(false);
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject response, int statusCode, String message) {
                // The response is mapped as a whole onto ParkObject. Each row then adds its car_no
                // to lists, in row order.
                ParkObject parkObject= JsonUtil.jsonStringToObject(response.toString(),ParkObject.class);
                List<ParkList> rows=parkObject.getRows();
                lists.clear();
                for (int i=0;i<rows.size();i++){
                    lists.add(rows.get(i).getCar_no());
                }
                popShow();

            }

            @Override
            public void onFailure(JSONObject response, int errcode, String errmsg) {
            }

            @Override
            public void onError() {
            }
        });
    }
    // 下拉列表
    private void popShow() {
        // When the result is empty, the user is sent to ParkListActivity with redirect set to
        // false and finsh set to "false", instead of seeing an empty popup.
        if (lists.size()>0){
            mListPop.setAdapter(new ArrayAdapter<String>(IParkActivity.this,android.R.layout.simple_list_item_1,lists));
            mListPop.show();
        }else {
            new IntentUtil()
                    .setClass(IParkActivity.this, ParkListActivity.class)
                    .put("redirect",false)
                    .put("finsh","false")
                    .start();
        }
    }
}
