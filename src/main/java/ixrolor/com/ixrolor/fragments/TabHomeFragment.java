/*
 * Builds the home tab. It shows a list whose header holds an auto-scrolling ad banner and a row of
 * shortcut views, each of which opens another screen. onCreateView inflates the layout, wires the
 * header in findViews, then starts two independent requests: one for the banner's ad rows and one
 * for the server's version number. If the server version parses to a larger number than the
 * installed one, a dialog offers to download a new package in the background. Tapping a data row
 * in the list opens a detail screen for that item.
 */
package ixrolor.com.ixrolor.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.jude.rollviewpager.RollPagerView;

import ixrolor.com.ixrolor.GlobalApplication;
import ixrolor.com.ixrolor.R;
import ixrolor.com.ixrolor.activitys.Bike.BikeHomeActivity;
import ixrolor.com.ixrolor.activitys.camera.SecurityActivity;
import ixrolor.com.ixrolor.activitys.housekeeping.HouseKeepDetailActivity;
import ixrolor.com.ixrolor.activitys.housekeeping.HouseKeepGuildActivity;
import ixrolor.com.ixrolor.activitys.mine.CardBagActivity;
import ixrolor.com.ixrolor.activitys.near.NearActivity;
import ixrolor.com.ixrolor.activitys.park.AlarmSettingActivity;
import ixrolor.com.ixrolor.activitys.park.IParkActivity;
import ixrolor.com.ixrolor.activitys.park.NewsListActivity;
import ixrolor.com.ixrolor.activitys.park.ParkRecordActivity;
import ixrolor.com.ixrolor.activitys.park.PayAndGoActivity;
import ixrolor.com.ixrolor.adapter.AdsListAdapter;
import ixrolor.com.ixrolor.adapter.HomeMakingListAdapter;
import ixrolor.com.ixrolor.adapter.RefreshBaseAdapter;
import ixrolor.com.ixrolor.entity.Address;
import ixrolor.com.ixrolor.entity.Advertise;
import ixrolor.com.ixrolor.entity.HomeMaking;
import ixrolor.com.ixrolor.entity.User;
import ixrolor.com.ixrolor.utils.HttpCallback;
import ixrolor.com.ixrolor.utils.IntentUtil;
import ixrolor.com.ixrolor.utils.JsonUtil;
import ixrolor.com.ixrolor.utils.Rest;
import ixrolor.com.ixrolor.utils.ToastUtils;
import ixrolor.com.ixrolor.view.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */

public class TabHomeFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    private View mContentView;

    // 广告滚动控件
    private RollPagerView mRollViewPager;
    private AdsListAdapter mAdsAdapter;

    private View home_scavenging_car;
    private View mCameraView;   //看家
    private View mHouseKeepView;
    private View mParkView;     //停车
    private View mStopView;     //停车
    private View mPayView;      //停车
    private View mRapidRechargeView;    //停车
    private View mStopRecordView;       //停车
    private View mAlarmView;
    private View mNewsView;

    private static final int REQUEST_SCAN_CODE = 1;
    /**
     * List whose first row is the shortcut header. The header shifts row positions and is reported
     * to onItemClick with id -1.
     */
    private PullToRefreshListView mPullListView;
    /**
     * Declared as RefreshBaseAdapter but holds a HomeMakingListAdapter.
     */
    private RefreshBaseAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_tab_home, container, false);
        // findViews must run before getAdsData, because the ad callback writes into mAdsAdapter,
        // which findViews creates.
        findViews();
        getAdsData();   //获取广告数据
        //检查更新
        checkVersion();
        return mContentView;
    }

    @SuppressLint("NewApi")
    private void findViews() {
        mPullListView = (PullToRefreshListView) mContentView.findViewById(R.id.refresh_listview);
        // The adapter is set before the header is added, and the list receives both.
        mAdapter = new HomeMakingListAdapter(getActivity());
        this.mPullListView.setAdapter(mAdapter);

        this.mPullListView.mListView.setDividerHeight(0);

        // Clicks go to onItemClick, which filters out the header row by its id.
        this.mPullListView.getListView().setOnItemClickListener(this);

        // Inflated without a parent; the shortcut views below are looked up inside it, not in
        // mContentView.
        LinearLayout headerHomepage = (LinearLayout) View.inflate(getActivity(), R.layout.include_home_headerview, null);

        this.mPullListView.addHeaderView(headerHomepage);

        this.mPullListView.setPullable(false);

        //广告栏
        mRollViewPager = (RollPagerView) headerHomepage.findViewById(R.id.roll_view_pager);
        mRollViewPager.setPlayDelay(3000);
        mRollViewPager.setAnimationDurtion(500);
        // The banner starts with an empty adapter, which getAdsData fills once the response
        // arrives.
        mAdsAdapter = new AdsListAdapter(getActivity());
        mRollViewPager.setAdapter(mAdsAdapter);

        //扫码取车
        home_scavenging_car = headerHomepage.findViewById(R.id.home_scavenging_car);
        // Every shortcut view uses this fragment as its listener, and onClick tells them apart by
        // view ID.
        home_scavenging_car.setOnClickListener(this);
        //停车
        mParkView = headerHomepage.findViewById(R.id.home_park);
        mParkView.setOnClickListener(this);
        //摄像头
        mCameraView = headerHomepage.findViewById(R.id.home_camera);
        mCameraView.setOnClickListener(this);
        //家政
        mHouseKeepView = headerHomepage.findViewById(R.id.home_jiazheng);
        mHouseKeepView.setOnClickListener(this);
        //入场
        mStopView = headerHomepage.findViewById(R.id.stop_car_view);
        mStopView.setOnClickListener(this);
        //缴费
        mPayView = headerHomepage.findViewById(R.id.pay_view);
        mPayView.setOnClickListener(this);
        //快速充值
        mRapidRechargeView = headerHomepage.findViewById(R.id.rapid_recharge_view);
        mRapidRechargeView.setOnClickListener(this);
        //停车记录
        mStopRecordView = headerHomepage.findViewById(R.id.stop_records_view);
        mStopRecordView.setOnClickListener(this);
        //提醒设置
        mAlarmView = headerHomepage.findViewById(R.id.alarm_view);
        mAlarmView.setOnClickListener(this);
        //车友动态
        mNewsView = headerHomepage.findViewById(R.id.news_view);
        mNewsView.setOnClickListener(this);
    }

    /**
     * Sends the token, plus the stored location when there is one, to the list view. The list then
     * runs the request itself and parses each row into a HomeMaking.
     */
    private void getList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", GlobalApplication.getInstance().token);

        Address addr = GlobalApplication.getInstance().address;
        if (addr != null) {
            // y carries the latitude and x the longitude, the same convention as the parking
            // request on the map screen.
            params.put("y", addr.getLatitude() + "");
            params.put("x", addr.getLongitude() + "");
        }
        this.mPullListView.setUrlParams("m_homemaking.list.eg", params, HomeMaking.class);

        // Starts the load through the list view, after the endpoint and parameters are set.
        this.mPullListView.load(true);
    }

    //广告栏数据
    protected void getAdsData() {
        // Requests the banner ads with the session token as the only parameter.
        Rest rest = new Rest("m_AD.grid.eg");
        rest.addParam("token", GlobalApplication.getInstance().token);
        rest.setWrapped(false);
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject rawJsonObj, int state, String msg) {
                System.out.println("首页广告数据 = \n" + rawJsonObj.toString());
                try {
                    // The ads are read from the top-level "Rows" array and replace the banner's
                    // data. notifyDataSetChanged then makes the pager redraw with the new pages.
                    JSONArray array = rawJsonObj.getJSONArray("Rows");
                    List<Advertise> data = JsonUtil.jsonArrayStringToList(array.toString(), Advertise.class);
                    mAdsAdapter.setDataList(data);
                    mAdsAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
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

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A header row reports id -1, so a tap on the shortcut header opens nothing.
        if (id == -1) {
            return;
        }
        // getItemAtPosition goes through the list's own adapter, which accounts for the header, so
        // position maps to the right HomeMaking.
        HomeMaking item = (HomeMaking) parent.getItemAtPosition(position);
        new IntentUtil().setClass(getActivity(), HouseKeepDetailActivity.class)
                .put("id", item.getId())
                .start();
    }

    @Override
    public void onClick(View v) {
        User user = GlobalApplication.getInstance().user;
        // Each shortcut ID starts a different activity with no extras. Any other ID matches no
        // case and does nothing.
        switch (v.getId()) {
            case R.id.home_camera: {
                new IntentUtil().setClass(getActivity(), SecurityActivity.class).start();
                break;
            }
            case R.id.home_park: {
                new IntentUtil().setClass(getActivity(), NearActivity.class).start();
                break;
            }
            case R.id.home_jiazheng: {
                new IntentUtil().setClass(getActivity(), HouseKeepGuildActivity.class).start();
                break;
            }
            case R.id.home_scavenging_car: {
                new IntentUtil().setClass(getActivity(), BikeHomeActivity.class).start();
                break;
            }
            case R.id.stop_car_view: {
                new IntentUtil().setClass(getActivity(), IParkActivity.class).start();
                break;
            }
            case R.id.pay_view: {
                new IntentUtil().setClass(getActivity(), PayAndGoActivity.class).start();
                break;
            }
            case R.id.rapid_recharge_view: {
                new IntentUtil().setClass(getActivity(), CardBagActivity.class).start();
                break;
            }
            case R.id.stop_records_view: {
                new IntentUtil().setClass(getActivity(), ParkRecordActivity.class).start();
                break;
            }
            case R.id.alarm_view: {
                new IntentUtil().setClass(getActivity(), AlarmSettingActivity.class).start();
                break;
            }
            case R.id.news_view: {
                new IntentUtil().setClass(getActivity(), NewsListActivity.class).start();
                break;
            }
        }
    }

    //检查更新
    private void checkVersion() {
        // The version check sends no token.
        Rest rest = new Rest("m_Base.GetVer.eg");
        rest.setWrapped(false);
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject rawJsonObj, int state, String msg) {
                try {
                    // The server's "Message" field holds the version as text. Both versions are
                    // compared as doubles, so "1.2" against an installed "1.1" gives 1.2 > 1.1 and
                    // shows the dialog.
                    String version = rawJsonObj.getString("Message");
                    // A value such as "1.10" parses to 1.1, so it counts as equal to "1.1". A
                    // value with two dots, such as "1.2.3", throws NumberFormatException, and the
                    // catch below ends the check with no dialog.
                    double serverVersion = Double.parseDouble(version);
                    double clientVersion = Double.parseDouble(getVerName(getActivity()));
                    // Only a strictly greater server version prompts; equal versions do not.
                    if (serverVersion > clientVersion) { //判断是否需要更新
                        new AlertDialog.Builder(getActivity())
                                .setTitle("发现新版本")
                                .setMessage("是否升级")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The toast is shown before the download is set up, and it
                                        // is the only message the user gets.
                                        ToastUtils.show(getActivity(), "新版本已进入后台下载，下载完成后请按照提示更新安装");
                                        // downloadOnly skips the library's own version request and
                                        // downloads straight from the given URL.
                                        DownloadBuilder builder = AllenVersionChecker
                                                .getInstance()
                                                .downloadOnly(UIData
                                                        .create()
                                                        .setDownloadUrl("http://update.example:90//file/update/app.apk"));
                                        // The download starts at once with the notification,
                                        // progress dialog and failure dialog all turned off, so it
                                        // runs silently.
                                        builder.setDirectDownload(true);
                                        builder.setShowNotification(false);
                                        builder.setShowDownloadingDialog(false);
                                        builder.setShowDownloadFailDialog(false);
                                        builder.excuteMission(getActivity());
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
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

    //获取版本号
    private String getVerName(Context context) {
        // Reads versionName for the package named "com.ixrolor". If that package is not found, the
        // error is printed and the initial value is returned.
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo("com.ixrolor", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }
}
