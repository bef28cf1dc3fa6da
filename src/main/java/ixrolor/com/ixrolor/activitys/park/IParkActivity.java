/*
 * Drives the start-parking screen. The user enters a parking number, picks a bound plate from a
 * popup, and sets a duration on an hour wheel and a half-hour wheel. Every wheel change asks the
 * server for an estimated fee for the total minutes and shows it. Submitting sends the parking
 * number and plate to start parking; on success it schedules an alarm for the same wheel duration
 * and closes. The plate popup is filled from the server's list of bound plates, and when none come
 * back, the plate list screen opens instead.
 */
package ixrolor.com.ixrolor.activitys.park;

import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ixrolor.com.ixrolor.BaseActivity;
import ixrolor.com.ixrolor.GlobalApplication;
import ixrolor.com.ixrolor.R;
import ixrolor.com.ixrolor.activitys.mine.ParkListActivity;
import ixrolor.com.ixrolor.entity.ParkList;
import ixrolor.com.ixrolor.entity.ParkObject;
import ixrolor.com.ixrolor.entity.User;
import ixrolor.com.ixrolor.utils.EgoAlarmManager;
import ixrolor.com.ixrolor.utils.HttpCallback;
import ixrolor.com.ixrolor.utils.IntentUtil;
import ixrolor.com.ixrolor.utils.JsonUtil;
import ixrolor.com.ixrolor.utils.Rest;
import ixrolor.com.ixrolor.view.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IParkActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Wheel values go through Integer.parseInt, so every entry here and in hours must stay a plain
     * integer string.
     */
    private static final String[] minutes = new String[]{
            "0", "30"
    };
    private static final String[] hours = new String[]{
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23"
    };

    private TextView mBalanceView;
    private TextView mMoneyView;

    private WheelView wheelMinute;
    private WheelView wheelHour;

    /**
     * Holds the parking number typed by the user, which is sent as ParkingNo.
     */
    private EditText mCarNoView;
    private View mParkCarView;

    /*车牌号*/
    private EditText etCardNumber;
    private ListPopupWindow mListPop;
    /**
     * Backing list for the plate popup, shared by the popup adapter and getData. It holds only the
     * car_no strings taken from server rows.
     */
    private List<String> lists = new ArrayList<String>();

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_ipark);
        setTitle(getString(R.string.iwannpark));

        // Views are bound here rather than in onFindViews. The header action button is relabelled
        // to open the fee rules screen.
        Button mRulesButton = (Button) findViewById(R.id.submit_action);
        mRulesButton.setText(R.string.pay_rules);
        mRulesButton.setOnClickListener(this);

        ImageView icChoose = (ImageView) findViewById(R.id.iv_choose);
        icChoose.setOnClickListener(this);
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

        mCarNoView = (EditText) findViewById(R.id.parkNo);
        mMoneyView = (TextView) findViewById(R.id.money);
        mBalanceView = (TextView) findViewById(R.id.balance);

        User user = GlobalApplication.getInstance().user;
        // The balance is read once from the cached global user when the screen is built.
        mBalanceView.setText("账户余额: " + user.getBalance() + "元");
        mMoneyView.setText("0.00元");

        mParkCarView = findViewById(R.id.submit);
        mParkCarView.setOnClickListener(this);

        mListPop = new ListPopupWindow(this);
        mListPop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mListPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mListPop.setAnchorView(etCardNumber);
        mListPop.setModal(true);
        // Choosing a plate also stores it on the global user, so it becomes the current plate
        // there even if parking is never started.
        mListPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                etCardNumber.setText(lists.get(position));

                User user = GlobalApplication.getInstance().user;
                user.setCarNo(lists.get(position));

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

    protected void onWheelItemChanged() {
        String minStr = wheelMinute.getSeletedItem();
        String hourStr = wheelHour.getSeletedItem();

        // Total minutes equals hours times 60 plus minutes; for example, hour 2 and minute 30 give
        // 150. The Message field of the reply is shown as the fee.
        int minutes = Integer.parseInt(hourStr) * 60 + Integer.parseInt(minStr);

        Rest rest = new Rest("m_Parking.Estimated.eg");
        rest.addParam("token", GlobalApplication.getInstance().token);
        rest.addParam("minutes", minutes + "");
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject rawJsonObj, int state, String msg) {
                try {
                    String money = rawJsonObj.getString("Message");
                    mMoneyView.setText(money + "元");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures and errors change nothing, so the last shown estimate, initially 0.00,
            // stays on screen.
            @Override
            public void onFailure(JSONObject rawJsonObj, int state, String msg) {

            }

            @Override
            public void onError() {

            }
        });
    }

    protected void parkCar() {
        final String carNo = mCarNoView.getText().toString();

        // Both the parking number and the plate must be non-empty. Beyond that, they are sent
        // exactly as they appear in their fields.
        if (carNo.isEmpty()) {
            toast("请输出泊车编号");
        } else if (etCardNumber.getText().toString().isEmpty()) {
            toast("请选择车牌号");
        } else {
            Rest rest = new Rest("m_Parking.StartParking.eg");
            rest.addParam("ParkingNo", carNo);
            rest.addParam("car_no",etCardNumber.getText().toString());
            rest.addParam("token", GlobalApplication.getInstance().token);
            rest.get(new HttpCallback() {
                @Override
                public void onSuccess(JSONObject rawJsonObj, int state, String msg) {
                    toast("您已经开始停车");
                    // The duration is read from the wheels again when the reply arrives. So a
                    // wheel moved while the request was in flight changes the alarm, but not the
                    // request.
                    String minStr = wheelMinute.getSeletedItem();
                    String hourStr = wheelHour.getSeletedItem();
                    int minutes = Integer.parseInt(hourStr) * 60 + Integer.parseInt(minStr);
                    // Hands the total minutes to EgoAlarmManager along with this activity;
                    // choosing 0 hours and 0 minutes passes 0.
                    EgoAlarmManager.addAlarm(IParkActivity.this, minutes);
                    finish();
                }

                @Override
                public void onFailure(JSONObject rawJsonObj, int state, String msg) {
                    toast(msg);
                }

                @Override
                public void onError() {
                    toast("停车操作失败");
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_action:
                new IntentUtil().setClass(this, PayRulesActivity.class).start();
                break;

            case R.id.submit:
                parkCar();
                break;
            case R.id.iv_choose:
                // The list is emptied and the popup shown empty right away. getData then refills
                // the list asynchronously, and popShow sets a fresh adapter once the rows arrive.
                if (lists.size() > 0) {
                    lists.clear();
                }
                mListPop.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lists));
                mListPop.show();
                getData();
                break;

            default:
                break;
        }
    }

    private void getData() {
        Rest rest = new Rest("m_User.getBindCarList.eg");
        rest.addParam("token", GlobalApplication.getInstance().token);
        rest.setWrapped(false);// 不包一层

        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject rawJsonObj, int state, String msg) {

                // Each row's car_no becomes one popup entry, in the order the server returns them.
                // Earlier entries are cleared first, so repeated taps never duplicate plates.
                ParkObject object = JsonUtil.jsonStringToObject(rawJsonObj.toString(), ParkObject.class);
                List<ParkList> prakList = object.getRows();
                lists.clear();
                for (int i = 0; i < prakList.size(); i++) {
                    lists.add(prakList.get(i).getCar_no());
                }

                popShow();
            }

            @Override
            public void onFailure(JSONObject rawJsonObj, int state, String msg) {
            }

            @Override
            public void onError() {
            }
        });
    }

    private void popShow() {
        // An empty result means the account has no bound plates. In that case the plate list
        // screen opens with the extras redirect false and finsh "false".
        if (lists.size() > 0) {
            mListPop.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lists));
            mListPop.show();
        } else {
            new IntentUtil().setClass(this, ParkListActivity.class).
                    put("redirect", false).put("finsh", "false").start();
        }
    }

}
