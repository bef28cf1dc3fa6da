/*
 * Shows the current parking session for a chosen bound plate and hands payment off to
 * PayAndGoNextActivity. getCardNo loads the user's plates into the spinner, selects the first one
 * and calls getParkInfo. getParkInfo queries the current parking record for that plate through the
 * pull-to-refresh list, whose PayAdapter receives mHandler. A handler message with what 0 carries
 * a ParkObj in obj, stores it in mParkPlace, works out the amount still owed and opens the payment
 * screen, then finishes this one. The plate list is shared by the spinner and getParkInfo, and it
 * is reloaded from onInitViews, onResume and the handler.
 */
package com.ixrolor.activitys.park;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrolor.BaseActivity;
import com.ixrolor.R;
import com.ixrolor.activitys.mine.ParkListActivity;
import com.ixrolor.adapter.PayAdapter;
import com.ixrolor.adapter.RefreshBaseAdapter;
import com.ixrolor.entity.Bike.BikeReturnData;
import com.ixrolor.entity.ParkList;
import com.ixrolor.entity.ParkObj;
import com.ixrolor.entity.ParkObject;
import com.ixrolor.utils.HttpCallback;
import com.ixrolor.utils.IntentUtil;
import com.ixrolor.utils.JsonUtil;
import com.ixrolor.utils.Rest;
import com.ixrolor.view.PullToRefreshListView;
import com.ixrolor.view.Spinner.NiceSpinner;
import com.gyf.immersionbar.ImmersionBar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PayAndGoActivity extends BaseActivity implements View.OnClickListener {
    private RefreshBaseAdapter mAdapter;
    private PullToRefreshListView mPullListView;
    private List<String> lists = new ArrayList<>();
    private TextView mDurationTv;
    private TextView mStartTimeTv;
    private TextView mMoneyTv;
    private Button mPayBtn;
    private TextView mUnPayTv;
    /**
     * Last parking record received through mHandler; pay reads its id and lease type.
     */
    private ParkObj mParkPlace;
    private NiceSpinner mSpinner;
    private TextView mCarNoTv;
    private WebView mWebView;

    /**
     * Only messages with what 0 are handled; any other value is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            message.getData();
            if (message.what == 0) {
                // Reloads the bound plates, which re-queries the first plate's parking, before the
                // record in this message is processed.
                getCardNo();
                mParkPlace = (ParkObj) message.obj;
                // A null record only shows a toast; the payment screen is not opened.
                if (mParkPlace == null) {
                    toast("获取当前停车信息失败");
                    return;
                }
                // If the paid sum turns into an empty string, the total is shown in mMoneyTv and
                // the payment screen is not opened.
                String sPaied = String.valueOf(mParkPlace.getPaySum());
                if (sPaied == null || sPaied.isEmpty()) {
                    mMoneyTv.setText(String.valueOf(mParkPlace.getTotalSum()));
                    return;
                }

                mParkPlace.getTotalSum();
                mParkPlace.getPaySum();
                // The amount owed is total minus paid, e.g. total 12.50 and paid 5 give "7.50";
                // both strings must parse as decimal numbers for BigDecimal.
                String sTotal = String.valueOf(mParkPlace.getTotalSum());
                String sPaied2 = String.valueOf(mParkPlace.getPaySum());
                if (sPaied2 == null || sPaied2.isEmpty()) {
                    sPaied2 = sTotal;
                } else {
                    sPaied2 = "" + new BigDecimal(sTotal).subtract(new BigDecimal(sPaied2));
                }

                // Passes the record id, the amount owed as price, a fixed description, the lease
                // type as type and the park name; finish() then removes this screen.
                new IntentUtil().setClass(PayAndGoActivity.this, PayAndGoNextActivity.class)
                        .put("id", mParkPlace.getId())
                        .put("price", sPaied2)
                        .put("desc", "停车结算")
                        .put("type", mParkPlace.getLeasetype() + "")
                        .put("parkName", mParkPlace.getPark_name() + "")
                        .start();
                finish();
            }
        }
    };

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_pay_and_go);

        // ImmersionBar is given this view to use as the status bar area of the custom header.
        View barView = findViewById(R.id.statusBarView);
        TextView bindTv = findViewById(R.id.bind_tv);
        //0.初始化
        ImmersionBar.with(this)
                .statusBarView(barView)
                .init();
        ((ImageView) findViewById(R.id.back_action)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bindTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the binding screen with the same extras that the record screen uses.
                new IntentUtil().setClass(PayAndGoActivity.this, ParkListActivity.class).put("redirect", false).put("finsh", "true").start();
            }
        });


    }

    @Override
    protected void onFindViews() {
        super.onFindViews();
        mPullListView = findViewById(R.id.carnumber_listview);
        mPullListView.setPageSize(50);
        mPullListView.setEmptyView("暂无数据", 0);
        mSpinner = findViewById(R.id.spinner);

        mWebView = findViewById(R.id.wb_price);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //在当前的webview中跳转到新的url
                view.loadUrl(url);
                return true;
            }
        });
        // Requests the park notice; on success the response is parsed into BikeReturnData, and a
        // failure or error shows a toast.
        showContent();
        WebSettings settings = mWebView.getSettings();


        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        settings.setAllowContentAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);//解决图片不显示

        // Mixed content mode is only available from API 21; compatibility mode lets a secure page
        // load some insecure content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.requestFocus();
        mWebView.setFocusable(true);
        // The spinner's data source is lists, so position indexes the same plate in lists.
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                getParkInfo(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        getCardNo();
    }

    /**
     * Unlike the record screen, an empty plate list does nothing here: the spinner keeps its old
     * data and no parking query is made.
     */
    private void getCardNo() {
        Rest rest = new Rest("m_User.getBindCarList.eg", this);
        rest.setWrapped(false);
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject response, int statusCode, String msg) {
                if (lists.size() > 0) {
                    lists.clear();
                }
                ParkObject data = JsonUtil.jsonStringToObject(response.toString(), ParkObject.class);
                List<ParkList> rows = data.getRows();
                for (int i = 0; i < rows.size(); i++) {
                    lists.add(rows.get(i).getCar_no());
                }
                if (lists.size() > 0) {
                    // The first plate is selected and queried directly through getParkInfo(0).
                    mSpinner.attachDataSource(lists);
                    mSpinner.setSelectedIndex(0);
                    getParkInfo(0);
                }
            }

            @Override
            public void onFailure(JSONObject response, int statusCode, String msg) {
            }

            @Override
            public void onError() {

            }
        });

    }

    /**
     * pos must be a valid index into lists. A new PayAdapter, holding mHandler, replaces the old
     * one on each call, and the query sends the plate as Car_no and starts again from the first
     * page.
     */
    protected void getParkInfo(int pos) {
        mAdapter = new PayAdapter(PayAndGoActivity.this, mHandler);
        mPullListView.setAdapter(mAdapter);
        mPullListView.setIsData("true");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Car_no", lists.get(pos));
        mPullListView.setUrlParams("m_Parking.getCurrentParking_1_4.eg", map, ParkObj.class, this);
        mPullListView.load(true);
    }

    private void showContent() {
        Rest rest = new Rest("m_Park.GetParkNotice.eg", this);
        rest.setWrapped(false);
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject response, int statusCode, String msg) {
                BikeReturnData data = JsonUtil.jsonStringToObject(response.toString(), BikeReturnData.class);
            }

            @Override
            public void onFailure(JSONObject response, int statusCode, String msg) {
                toast(msg);
            }

            @Override
            public void onError() {
                toast("获取数据失败");
            }
        });
    }

    /**
     * Runs every time the screen comes to the foreground, for example after returning from the
     * binding screen, so newly bound plates show up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getCardNo();
    }

    /**
     * Ends the stored parking session with pay_type "0", an empty pay_proof and the record's lease
     * type; success shows a toast and closes the screen, while failure shows the server message or
     * a generic error.
     */
    private void pay() {
        if (mParkPlace == null) {
            toast("获取当前停车信息失败");
            return;
        }
        Rest rest = new Rest("m_Parking.EndParking.eg", this);
        rest.addParam("id", mParkPlace.getId());
        rest.addParam("pay_type", "0");
        rest.addParam("pay_proof", "");
        rest.addParam("leasetype", mParkPlace.getLeasetype() + "");

        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject response, int statusCode, String msg) {
                Toast.makeText(PayAndGoActivity.this, "结账成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFailure(JSONObject response, int statusCode, String msg) {
                Toast.makeText(PayAndGoActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError() {
                Toast.makeText(PayAndGoActivity.this, "结账失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

}
