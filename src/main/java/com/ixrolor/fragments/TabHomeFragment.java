/*
 * A home tab screen that fills a banner carousel, two icon grids and a recommended news list, and
 * fades its floating title bar in as the page scrolls. onCreateView inflates the layout, then
 * findViews wires every view and fills both grids from fixed local lists, then the ad request and
 * the version check start. The ad callback writes into mAdsAdapter and mRollViewPager, which
 * findViews creates, so that order matters. Recommended news is fetched again on every onResume
 * rather than once. Grid and list taps map an integer type code or a news id to an activity
 * started through IntentUtil.
 */
package com.ixrolor.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.ixrolor.GlobalApplication;
import com.ixrolor.R;
import com.ixrolor.activitys.Bike.BikeIndexActivity;
import com.ixrolor.activitys.ParkPayWebViewActivity;
import com.ixrolor.activitys.VenueWebViewActivity;
import com.ixrolor.activitys.WebViewActivity;
import com.ixrolor.activitys.camera.CameraListActivity;
import com.ixrolor.activitys.camera.SecurityActivity;
import com.ixrolor.activitys.housekeeping.HouseKeepGuildActivity;
import com.ixrolor.activitys.mine.CardBagActivity;
import com.ixrolor.activitys.mine.InformationActivity;
import com.ixrolor.activitys.near.NearActivity;
import com.ixrolor.activitys.park.NewsListActivity;
import com.ixrolor.adapter.AdsListAdapter;
import com.ixrolor.adapter.BannerAdapter;
import com.ixrolor.adapter.RefreshBaseAdapter;
import com.ixrolor.adapter.TabHomeFuntionAdapter;
import com.ixrolor.adapter.TabHomeMyServiceAdapter;
import com.ixrolor.adapter.TabHomeRecommendAdapter;
import com.ixrolor.entity.Address;
import com.ixrolor.entity.Advertise;
import com.ixrolor.entity.HomeMaking;
import com.ixrolor.entity.News;
import com.ixrolor.entity.TabHomeFuntionBean;
import com.ixrolor.entity.TabHomeMyServiceBean;
import com.ixrolor.entity.VersionData;
import com.ixrolor.entity.VersionDatas;
import com.ixrolor.utils.HttpCallback;
import com.ixrolor.utils.IntentUtil;
import com.ixrolor.utils.JsonUtil;
import com.ixrolor.utils.Rest;
import com.ixrolor.utils.ToastUtils;
import com.ixrolor.view.MyScrollView;
import com.ixrolor.view.PullToRefreshListView;
import com.ixrolor.view.ScalableGridView;
import com.ixrolor.view.ScalableListView;
import com.gyf.immersionbar.ImmersionBar;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The interface methods onItemClick and onClick at the bottom have empty bodies, and no view in
 * this class registers the fragment itself; each icon, grid and list attaches its own anonymous
 * listener instead, so new tap handling belongs in those.
 */
public class TabHomeFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private ScalableListView mRecommendList;
    /**
     * The floating title bar over the banner, whose background alpha is driven by the scroll
     * listener set up in findViews.
     */
    private LinearLayout xunfu_layout;
    private ScalableGridView mMyServiceGridView;
    private ScalableGridView mFunctionGridView;
    private BannerAdapter mBannerAdapter;
    private PullToRefreshListView mPullListView;
    private RefreshBaseAdapter mAdapter;
    private RollPagerView mRollViewPager;
    private RelativeLayout mHeaderLayout;
    private View home_scavenging_car;
    private View statusBarView;

    private View mParkView;
    private View mHouseKeepView;
    private View mRapidRechargeView;
    private View mNewsView;
    private View mAlarmView;
    private View mPayView;
    private View mCameraView;
    private View mStopView;
    private View mStopRecordView;
    private static final int REQUEST_SCAN_CODE = 1;

    private AdsListAdapter mAdsAdapter;

    private View mContentView;
    /**
     * Set once in findViews to screenWidth / 1.65 and read again by the scroll listener, where the
     * header height minus the title bar height is the scroll distance over which the bar goes from
     * transparent to opaque.
     */
    private int headerHeight;
    private MyScrollView scrollView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must be inflated first because findViews looks up every view through
        // mContentView.
        mContentView = inflater.inflate(R.layout.fragment_tab_home, container, false);
        findViews();
        // Must follow findViews: the ad callbacks call mAdsAdapter.setDataList and
        // mRollViewPager.setBackgroundResource, and both fields are only assigned there.
        getAdsData();

        // 检查版本更新
        checkVersion();

        return mContentView;
    }

    //将域名转换为IP
    private void AnalyseDomain(String domain) {
        try {
            InetAddress address = InetAddress.getByName(domain);
            String ipAddress = address.getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    private void findViews() {

        // The screen width in pixels read here is the only input to the header height computed
        // below.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;

        statusBarView = mContentView.findViewById(R.id.statusBarView);
        ImageView scan_code_iv = (ImageView) mContentView.findViewById(R.id.scan_code_iv);
        ImageView message_iv = (ImageView) mContentView.findViewById(R.id.message_iv);
        // The scan icon opens the same BikeIndexActivity as function type 2 and service type 1.
        scan_code_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new IntentUtil()
                        .setClass(getActivity(), BikeIndexActivity.class)
                        .start();
            }
        });
        message_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new IntentUtil()
                        .setClass(getActivity(), InformationActivity.class)
                        .start();
            }
        });
        mHeaderLayout = mContentView.findViewById(R.id.header_layout);
        mRollViewPager = (RollPagerView) mContentView.findViewById(R.id.roll_view_pager);
        //设置播放时间间隔
        mRollViewPager.setPlayDelay(3000);
        mRollViewPager.setAnimationDurtion(500);
        //设置圆点指示器颜色
        mRollViewPager.setHintView(new ColorPointHintView(
                getActivity(),
                Color.WHITE, Color.LTGRAY));
        mRollViewPager.setHintAlpha(0);


        ViewGroup.LayoutParams lp = mHeaderLayout.getLayoutParams();
        // The header keeps a fixed width-to-height ratio; for a 1080 px wide screen, 1080 / 1.65 =
        // 654.5, and the int cast truncates it to 654 px.
        headerHeight = (int) (screenWidth / 1.65);
        lp.height = headerHeight;
        mHeaderLayout.setLayoutParams(lp);


        scrollView = (MyScrollView) mContentView.findViewById(R.id.scrollView);
        xunfu_layout = (LinearLayout) mContentView.findViewById(R.id.xunfu_layout);
        // The fade distance b is recomputed on every scroll event from the current title bar
        // height. Zero or negative scroll gives a transparent bar. A scroll at or past b gives
        // full opacity. If b is not positive, the middle branch can never run, so any positive
        // scroll shows the opaque bar at once.
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // 标题栏随滚动距离逐渐变为不透明
                float a = (float) (scrollY);
                float b = (float) (headerHeight - xunfu_layout.getHeight());
                if (scrollY <= 0) {
                    xunfu_layout.setBackgroundColor(Color.TRANSPARENT);
                } else if (scrollY > 0 && scrollY < b) {
                    // Alpha grows linearly with scroll. With headerHeight 654 and a 150 px bar, b
                    // is 504; at scrollY 252 the ratio is 0.5, 255 * 0.5 = 127.5, and the cast
                    // gives alpha 127 on the RGB colour 0, 159, 232.
                    xunfu_layout.setBackgroundColor(Color.argb((int) (255 * (a / b)), 0, 159, 232));
                } else {
                    xunfu_layout.setBackgroundColor(Color.argb(255, 0, 159, 232));
                }

            }
        });

        mAdsAdapter = new AdsListAdapter(getActivity());
        mRollViewPager.setAdapter(mAdsAdapter);

        // The current pager item is used as an index into the ad list. The bounds check means that
        // before ads arrive (count 0) advertise is null and the tap does nothing. An ad whose
        // AD_url is empty is also ignored. Otherwise the URL opens in WebViewActivity under a
        // fixed title.
        mRollViewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = mRollViewPager.getViewPager().getCurrentItem();
                Advertise advertise = position < mAdsAdapter.getCount() ? (Advertise) mAdsAdapter.getDataList().get(position) : null;
                if (null != advertise && !TextUtils.isEmpty(advertise.getAD_url())) {
                    new IntentUtil()
                            .setClass(getActivity(), WebViewActivity.class)
                            .put("url", advertise.getAD_url())
                            .put("title", "服务协议")
                            .start();
                }
            }
        });

        mFunctionGridView = (ScalableGridView) mContentView.findViewById(R.id.function_gv);
        mMyServiceGridView = (ScalableGridView) mContentView.findViewById(R.id.my_service_gv);
        mRecommendList = (ScalableListView) mContentView.findViewById(R.id.recommend_lv);


        // Both grids are filled here from local data during view creation, with no network
        // involved; only the recommend list waits for onResume.
        getFuntionData();
        getMyServiceData();

    }

    /**
     * Builds the eight function entries; the third constructor argument is the type code that the
     * switch below dispatches on, independent of the item's position. A new entry needs both a
     * list item and a matching case, since an unmatched code falls through the switch and the tap
     * does nothing.
     */
    private void getFuntionData() {
        List<TabHomeFuntionBean> funtionDataSet = new ArrayList<>();
        funtionDataSet.add(new TabHomeFuntionBean("查找车位", R.mipmap.icon_find_parking_space, 1));
        funtionDataSet.add(new TabHomeFuntionBean("扫码租车", R.mipmap.icon_sweep_car_rental, 2));
        funtionDataSet.add(new TabHomeFuntionBean("家政服务", R.mipmap.icon_housekeeping, 3));
        funtionDataSet.add(new TabHomeFuntionBean("技防产品", R.mipmap.icon_technical_and_preventive_products, 4));
        funtionDataSet.add(new TabHomeFuntionBean("视频监控", R.mipmap.icon_video_surveillance, 5));
        funtionDataSet.add(new TabHomeFuntionBean("停车缴费", R.mipmap.icon_parking_fee, 6));
        funtionDataSet.add(new TabHomeFuntionBean("龙城新闻", R.mipmap.icon_longcheng_news, 7));
        funtionDataSet.add(new TabHomeFuntionBean("体育场馆", R.mipmap.icon_longcheng_news, 8));


        TabHomeFuntionAdapter funtionAdapter = new TabHomeFuntionAdapter(getActivity());
        funtionAdapter.setDataSet(funtionDataSet);
        mFunctionGridView.setAdapter(funtionAdapter);

        mFunctionGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's getItem result is cast straight to TabHomeFuntionBean, so the grid
                // adapter must hold only that type.
                TabHomeFuntionBean bean = (TabHomeFuntionBean) parent.getAdapter().getItem(position);
                switch (bean.getFuntion_type()) {
                    case 1://查找车位
                        new IntentUtil()
                                .setClass(getActivity(), NearActivity.class)
                                .start();
                        break;
                    case 2://扫码租车
                        new IntentUtil()
                                .setClass(getActivity(), BikeIndexActivity.class)
                                .start();
                        break;
                    case 3://家政服务
                        new IntentUtil()
                                .setClass(getActivity(), HouseKeepGuildActivity.class)
                                .start();
                        break;
                    case 4://技防产品
                        new IntentUtil()
                                .setClass(getActivity(), SecurityActivity.class)
                                .start();
                        break;
                    case 5://视频监控
                        new IntentUtil()
                                .setClass(getActivity(), CameraListActivity.class)
                                .start();
                        break;
                    case 6://停车缴费
                        new IntentUtil()
                                .setClass(getActivity(), ParkPayWebViewActivity.class)
                                .start();
                        break;
                    case 7://龙城新闻

                        new IntentUtil()
                                .setClass(getActivity(), NewsListActivity.class)
                                .start();
                        break;
                    case 8://体育场馆

                        new IntentUtil()
                                .setClass(getActivity(), VenueWebViewActivity.class)
                                .start();
                        break;
                }
            }
        });
    }

    /**
     * Builds the four service entries. The type codes here form their own numbering and differ
     * from the function grid: 1 is bike rental and 2 is parking search, the reverse of
     * getFuntionData, so the two switches must not be merged by code value.
     */
    private void getMyServiceData() {
        List<TabHomeMyServiceBean> myServiceDataSet = new ArrayList<>();
        myServiceDataSet.add(new TabHomeMyServiceBean("扫码租车", "一键停车", R.mipmap.icon_sweep_car_rental_01, 1));
        myServiceDataSet.add(new TabHomeMyServiceBean("查找车位", "一键停车", R.mipmap.icon_find_parking_space_01, 2));
        myServiceDataSet.add(new TabHomeMyServiceBean("视频监控", "实时监控", R.mipmap.icon_video_surveillance_01, 3));
        myServiceDataSet.add(new TabHomeMyServiceBean("我的卡包", "我的卡包", R.mipmap.icon_my_card_bag, 4));

        TabHomeMyServiceAdapter myServiceAdapter = new TabHomeMyServiceAdapter(getActivity());
        myServiceAdapter.setDataSet(myServiceDataSet);
        mMyServiceGridView.setAdapter(myServiceAdapter);

        mMyServiceGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TabHomeMyServiceBean bean = (TabHomeMyServiceBean) parent.getAdapter().getItem(position);
                switch (bean.getService_type()) {
                    case 1://扫码租车
                        new IntentUtil()
                                .setClass(getActivity(), BikeIndexActivity.class)
                                .start();
                        break;
                    case 2://查找车位
                        new IntentUtil()
                                .setClass(getActivity(), NearActivity.class)
                                .start();
                        break;
                    case 3://视频监控
                        new IntentUtil()
                                .setClass(getActivity(), CameraListActivity.class)
                                .start();
                        break;
                    case 4://我的卡包
                        new IntentUtil()
                                .setClass(getActivity(), CardBagActivity.class)
                                .start();
                        break;
                }
            }
        });
    }

    /**
     * POSTs a request for page 1 with 20 rows and parses the response's Rows array into News
     * objects. Each call builds a new adapter and item listener and replaces the old ones, so
     * calling it on every resume refreshes the list. On failure or error the callbacks do nothing
     * and the previous list stays shown. A missing Rows key throws JSONException, which is only
     * logged.
     */
    private void getRecommendData() {
        // 获取推荐列表
        Rest rest = new Rest("m_Park_news.grid.eg", getActivity());
        rest.addParam("pageSize", "20");
        rest.addParam("pageindex", "1");
        rest.setWrapped(false);

        rest.post(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject response, int statusCode, String message) {
                try {
                    List list = JsonUtil.jsonArrayStringToList(response.getJSONArray("Rows").toString(), News.class);
                    TabHomeRecommendAdapter recommendDataAdapter = new TabHomeRecommendAdapter(getActivity());
                    recommendDataAdapter.setDataSet(list);
                    mRecommendList.setAdapter(recommendDataAdapter);
                    mRecommendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The full article URL is built by appending the clicked item's id,
                            // and the article opens in WebViewActivity titled 全文.
                            News news = (News) parent.getItemAtPosition(position);
                            String url = "http://news.example:90//CarNews_view.aspx?id=" + news.getId();
                            new IntentUtil()
                                    .setClass(getActivity(), WebViewActivity.class)
                                    .put("url", url)
                                    .put("title", "全文")
                                    .start();
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(JSONObject response, int statusCode, String message) {

            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Sends the stored location as strings, latitude as y and longitude as x. When
     * GlobalApplication has no address, the map goes out empty instead of holding default
     * coordinates. load(true) is passed after the URL parameters are set.
     */
    private void getList() {
        HashMap params = new HashMap();
        Address addr = GlobalApplication.getInstance().address;
        if (addr != null) {
            params.put("y", "" + addr.getLatitude());
            params.put("x", "" + addr.getLongitude());
        }
        mPullListView.setUrlParams("m_homemaking.list.eg", params, HomeMaking.class, getContext());
        mPullListView.load(true);
    }

    //获取广告列表数据
    protected void getAdsData() {
        Rest rest = new Rest("m_AD.grid.eg", getContext());
        rest.setWrapped(false);
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject response, int statusCode, String message) {
                System.out.println("首页广告数据 = \n" + response.toString());
                try {
                    List list = JsonUtil.jsonArrayStringToList(response.getJSONArray("Rows").toString(), Advertise.class);
                    mAdsAdapter.setDataList(list);
                    mAdsAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSONException here means no ad list was set; the adapter keeps whatever
                    // data it had, and the static banner image is shown behind it.
                    mRollViewPager.setBackgroundResource(R.mipmap.img_banner);
                }
            }

            @Override
            public void onFailure(JSONObject response, int statusCode, String message) {
                mRollViewPager.setBackgroundResource(R.mipmap.img_banner);
            }

            @Override
            public void onError() {
                mRollViewPager.setBackgroundResource(R.mipmap.img_banner);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on every resume, including the first one after onCreateView, so returning from a news
     * article reloads the recommend list.
     */
    @Override
    public void onResume() {
        super.onResume();
        getRecommendData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    // 检查更新
    private void checkVersion() {
        Rest rest = new Rest("m_Base.GetVersion.eg", getContext());
        rest.setWrapped(false);

        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject response, int statusCode, String message) {
                try {
                    VersionData versionData = JsonUtil.jsonStringToObject(response.toString(), VersionData.class);
                    VersionDatas versionDatas = versionData.getData();
                    int versionCode = versionDatas.getVersioncode();
                    Log.d("appdev", "服务器app版本号 : " + versionCode);
                    int packageCode = getVersionCode(getActivity());
                    Log.d("appdev", "当前app版本号 : " + packageCode);
                    // The download URL is a fixed update path with the server's file name
                    // appended, built before the comparison and captured by the dialog's click
                    // listener.
                    final String uptateurl="http://news.example:90//file/update/"+versionDatas.getFile();
                    if (versionCode > packageCode) {
                            new AlertDialog.Builder(getActivity())
                                    .setTitle("发现新版本，是否升级")
                                    .setMessage("是否升级app ")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ToastUtils.show(getActivity(),"新版本已进入后台下载，下载完成后请按照提示更新安装");
                                            // Confirming starts a direct background download of
                                            // that URL with the system notification turned off,
                                            // tagged with the server's version code. That is why a
                                            // toast tells the user about the download first.
                                            DownloadBuilder builder = AllenVersionChecker
                                                    .getInstance()
                                                    .downloadOnly(UIData.create().setDownloadUrl(uptateurl));
                                            builder.setDirectDownload(true);
                                            builder.setNewestVersionCode(versionCode);
                                            builder.setShowNotification(false);
                                            builder.executeMission(getActivity());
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
            public void onFailure(JSONObject response, int statusCode, String message) {

            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Looks up the package by the fixed name com.ixrolor rather than the context's own package
     * name. If that lookup throws NameNotFoundException, it returns 0, so any positive server
     * version code then triggers the update dialog.
     */
    private int getVersionCode(Context ctx) {
        int versionCode = 0;
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo("com.ixrolor", 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * statusBarView is only assigned in findViews, so this relies on onCreateView having run
     * before it is called; otherwise null is passed to statusBarView.
     */
    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarView(statusBarView)
                .init();
    }
}
