/*
 * Shows one parking lot's details from an id, name and park type passed in the intent. A WebView
 * loads a price page for that id, and three separate requests fill in the lot summary, the
 * charging time periods and the fee rules. onInit has to run before onFindViews, because the park
 * type it reads from the intent decides whether the park button is shown. The summary response is
 * kept in mCarSiteData, which the route and direction views later use to start navigation toward
 * the lot; until that response arrives, tapping them does nothing.
 */
package com.ixrolor.activitys.near;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.ixrolor.BaseActivity;
import com.ixrolor.GlobalApplication;
import com.ixrolor.R;
import com.ixrolor.activitys.park.IParkActivity;
import com.ixrolor.entity.Address;
import com.ixrolor.entity.CarSite;
import com.ixrolor.entity.FeePeroid;
import com.ixrolor.entity.FeeRule;
import com.ixrolor.entity.User;
import com.ixrolor.utils.HttpCallback;
import com.ixrolor.utils.IntentUtil;
import com.ixrolor.utils.JsonUtil;
import com.ixrolor.utils.Rest;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NearParkActivity extends BaseActivity implements View.OnClickListener {

    private TextView mParkNameTv;
    private TextView mDistanceTv;
    private TextView mParkCountTv;
    private TextView mPathView;
    private TextView mDirectionView;
    private Button mParkAllDayBtn;
    private Button mParkBtn;
    /**
     * Intent extra "id"; it is sent as the id parameter of all three requests and appended to the
     * price page address, so every part of the screen describes the same lot.
     */
    private String mParkingId;
    /**
     * Null until the summary request succeeds; showPath checks it before reading the lot's
     * coordinates.
     */
    private CarSite mCarSiteData;

    private LinearLayout mPeroidLayout;
    private LinearLayout mStandardLayout;
    /**
     * Intent extra read in onInit and checked in onFindViews: "1" shows the park button and "2"
     * hides it.
     */
    private String park_type;

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_near_park);
        mParkingId = getIntent().getStringExtra("id");
        String name = getIntent().getStringExtra("name");
        View statusBarView = findViewById(R.id.statusBarView);
        TextView titleTv = (TextView) findViewById(R.id.title_tv);
        // Sizes statusBarView to the height of the system status bar and switches the status-bar
        // icons to dark.
        ImmersionBar.with(this).statusBarView(statusBarView).statusBarDarkFont(true).init();
        ((ImageView) findViewById(R.id.back_action)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleTv.setText(name);
        LinearLayout llTime = (LinearLayout) findViewById(R.id.ll_time);
        park_type = getIntent().getStringExtra("park_type");
        WebView wb = (WebView) findViewById(R.id.wb_price);
        // Loading the url in this same view and returning true keeps links tapped inside the price
        // page within the WebView instead of handing them to another app.
        wb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        String url = "http://carpark.example:90/carpark.aspx?id=" + mParkingId;
        Log.e("test", url);
        WebSettings webSettings = wb.getSettings();
        webSettings.setAllowContentAccess(true);
        webSettings.setJavaScriptEnabled(true);//允许JS交互
        webSettings.setBlockNetworkImage(false);//值为false的时候加载图片，true不加载图片
        // setMixedContentMode exists only from API level 21, so older devices keep their default
        // mixed-content handling.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        wb.requestFocus();
        wb.setFocusable(true);//获取焦点
        wb.loadUrl(url);//加载url
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();
        mParkNameTv = (TextView) findViewById(R.id.parkName);
        mDistanceTv = (TextView) findViewById(R.id.distance);
        mParkCountTv = (TextView) findViewById(R.id.count);
        mPathView = (TextView) findViewById(R.id.path);//路线
        mDirectionView = (TextView) findViewById(R.id.direction);//方向
        mPathView.setOnClickListener(this);
        mDirectionView.setOnClickListener(this);

        mParkAllDayBtn = (Button) findViewById(R.id.parkAllDay);
        mParkAllDayBtn.setOnClickListener(this);
        mParkBtn = (Button) findViewById(R.id.parkCar);
        mParkBtn.setOnClickListener(this);
        // park_type must be non-null here, since equals is called on it; any value other than "1"
        // or "2" leaves the button at the visibility set in the layout.
        if (park_type.equals("1")) {
            mParkBtn.setVisibility(View.VISIBLE);
        } else if (park_type.equals("2")) {
            mParkBtn.setVisibility(View.GONE);
        }
        mPeroidLayout = (LinearLayout) findViewById(R.id.timePeriods);
        mStandardLayout = (LinearLayout) findViewById(R.id.feeStandard);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();

        // Each request fills only its own views through its own callback, so none of the three
        // depends on another's result.
        getParkInfos();
        getPeroidData();
        getRulesData();
    }

    /**
     * Sends the user's position, if known, together with the park id, and maps the whole response
     * object onto a single CarSite.
     */
    protected void getParkInfos() {
        Rest rest = new Rest("m_Park.nearParkform.eg", this);
        // 当前位置
        Address address = GlobalApplication.getInstance().address;
        // Without a known position the x and y parameters are left out entirely rather than sent
        // empty.
        if (address != null) {
            // x carries longitude and y latitude; showPath uses the same pairing when it reads the
            // lot's own x and y back from the CarSite.
            rest.addParam("x", "" + address.getLongitude());
            rest.addParam("y", "" + address.getLatitude());
        }
        rest.addParam("id", mParkingId);
        rest.setWrapped(false);
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, int statusCode, String memo) {
                // Kept for showPath as well as shown here; the count line reads free spaces over
                // total spaces, so 12 free out of 40 shows as "12/40".
                mCarSiteData = JsonUtil.jsonStringToObject(jsonObject.toString(), CarSite.class);
                mParkNameTv.setText(mCarSiteData.getPark_name());
                mDistanceTv.setText(mCarSiteData.getDistance());
                mParkCountTv.setText(mCarSiteData.getEmptyparking() + "/" + mCarSiteData.getParkingcount());
            }

            @Override
            public void onFailure(JSONObject jsonObject, int error_code, String error_msg) {
                // Unlike the two other requests, a failure here is reported to the user with the
                // server's message.
                toast(error_msg);
            }

            @Override
            public void onError() {
                toast("获取数据失败");
            }
        });
    }

    // 时间段
    protected void getPeroidData() {
        Rest rest = new Rest("m_Park.getPriceTime.eg", this);
        rest.addParam("id", mParkingId);
        rest.setWrapped(false);
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, int statusCode, String memo) {
                // data stays null when the response has no "Rows" array, because the JSONException
                // is only printed; the method then returns and the period list stays empty.
                List<FeePeroid> data = null;
                try {
                    data = JsonUtil.jsonArrayStringToList(jsonObject.getJSONArray("Rows").toString(), FeePeroid.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (data == null) {
                    return;
                }
                // One row is inflated per period and appended to mPeroidLayout; nothing clears the
                // layout first, so each successful call adds its rows after any already there.
                for (FeePeroid feePeroid : data) {
                    View itemView = NearParkActivity.this.getLayoutInflater().inflate(R.layout.index_fee_period_item, null);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    mPeroidLayout.addView(itemView, lp);
                    TextView timeTv = (TextView) itemView.findViewById(R.id.time);
                    TextView statusTv = (TextView) itemView.findViewById(R.id.status);
                    // A period from 08:00 to 18:00 shows as "08:00-18:00"; free periods get dark
                    // time text with light-gray status, charged periods get green for both texts.
                    timeTv.setText(feePeroid.getStart_time() + "-" + feePeroid.getEnd_time());
                    statusTv.setText(feePeroid.isFree() ? "免费" : "收费");
                    if (feePeroid.isFree()) {
                        timeTv.setTextColor(NearParkActivity.this.getResources().getColor(R.color.common_dark));
                        statusTv.setTextColor(NearParkActivity.this.getResources().getColor(R.color.common_gray_light));
                    } else {
                        timeTv.setTextColor(NearParkActivity.this.getResources().getColor(R.color.common_green));
                        statusTv.setTextColor(NearParkActivity.this.getResources().getColor(R.color.common_green));
                    }
                }
            }

            // Failures and errors for the period list are ignored, leaving that section empty with
            // no message.
            @Override
            public void onFailure(JSONObject jsonObject, int error_code, String error_msg) {

            }

            @Override
            public void onError() {

            }
        });
    }

    // 收费标准
    protected void getRulesData() {
        Rest rest = new Rest("m_Park.getPrice.eg", this);
        rest.addParam("id", mParkingId);
        rest.setWrapped(false);
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, int statusCode, String memo) {
                // Same "Rows" handling as getPeroidData: a missing array ends the callback with
                // the fee section left empty.
                List<FeeRule> data = null;
                try {
                    data = JsonUtil.jsonArrayStringToList(jsonObject.getJSONArray("Rows").toString(), FeeRule.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (data == null) {
                    return;
                }
                // Each rule shows its price time beside its price text, always in the dark and
                // light-gray colours, with no free or charged distinction.
                for (FeeRule feeRule : data) {
                    View itemView = NearParkActivity.this.getLayoutInflater().inflate(R.layout.index_fee_rule_item, null);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    mStandardLayout.addView(itemView, lp);
                    TextView timeTv = (TextView) itemView.findViewById(R.id.time);
                    TextView statusTv = (TextView) itemView.findViewById(R.id.status);
                    timeTv.setText(feeRule.getPrice_time());
                    statusTv.setText(feeRule.getPrice_role());
                    timeTv.setTextColor(NearParkActivity.this.getResources().getColor(R.color.common_dark));
                    statusTv.setTextColor(NearParkActivity.this.getResources().getColor(R.color.common_gray_light));
                }
            }

            @Override
            public void onFailure(JSONObject jsonObject, int error_code, String error_msg) {

            }

            @Override
            public void onError() {

            }
        });
    }

    protected void navigation() {
    }

    /**
     * Hands a route to the map app's navigation; if openBaiduMapNavi throws because that app is
     * missing or too old, a dialog tells the user instead.
     */
    protected void showPath() {
        // Before the summary response arrives there are no destination coordinates, so the tap is
        // simply ignored.
        if (mCarSiteData == null) {
            return;
        }
        NaviParaOption para = new NaviParaOption();
        Address address = GlobalApplication.getInstance().address;
        // With no known position no start point is set on the option; only the end point is always
        // given.
        if (address != null) {
            para.startPoint(new LatLng(address.getLatitude(), address.getLongitude()));
        }
        // 终点坐标
        para.endPoint(new LatLng(mCarSiteData.getY(), mCarSiteData.getX()));

        para.startName("从这里开始");
        para.endName("到这里结束");
        try {
            BaiduMapNavigation.openBaiduMapNavi(para, NearParkActivity.this);
        } catch (BaiduMapAppNotSupportNaviException e) {
            e.printStackTrace();
            AlertDialog.Builder builder = new AlertDialog.Builder(NearParkActivity.this);
            builder.setMessage("您尚未安装百度地图app或app版本过低？");
            builder.setTitle("提示");
            // The confirm listener does nothing, so pressing it only closes the dialog.
            builder.setPositiveButton("确认",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            builder.create().show();
        }
    }

    @Override
    public void onClick(View v) {
        // The route and direction views both lead to the same navigation call.
        switch (v.getId()) {
            case R.id.path:
                showPath();
                break;
            case R.id.direction:
                showPath();
                break;
            case R.id.parkAllDay:
                break;
            case R.id.parkCar:
                User user = GlobalApplication.getInstance().user;
                // Opens IParkActivity without passing any extras from this screen.
                new IntentUtil().setClass(this, IParkActivity.class).start();
                break;
        }
    }
}
