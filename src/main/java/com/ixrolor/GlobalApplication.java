/*
 * Holds app-wide state and starts services when the process launches. onCreate stores the
 * singleton, sets up the preference manager, reads the screen size, initializes the Baidu map SDK
 * with BD09LL coordinates, starts a location request, registers with WeChat and initializes
 * OpenInstall. The location listener turns the first fix that carries an address into an Address
 * and writes province and city preferences, then detaches itself. Camera channel lists are
 * searched by device code, and an activity list lets callers finish pages in bulk.
 */
package com.ixrolor;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.fm.openinstall.OpenInstall;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.ixrolor.activitys.camera.entity.ChannelInfo;
import com.ixrolor.entity.Address;
import com.ixrolor.entity.User;
import com.ixrolor.utils.FileUtil;
import com.ixrolor.utils.PfUtil;
import com.ixrolor.utils.SDcardUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * Android全局Application, App启动时自动实例化,在退出时自动销毁
 * 
 * 自定义应用程序应放置集中管理,启动时初始化对象
 * 
 */
public class GlobalApplication extends Application {

	private static final String TAG = GlobalApplication.class.getName();
	/**
	 * 全局对象实例
	 */
	private static GlobalApplication mInstance = null;

	/**
	 * 屏幕宽高（像素）
	 */
	public static int WINDOWS_WIDTH_PX = 720;
	public static int WINDOWS_HEIGHT_PX = 1280;
	public static PfUtil PREF_MANAGER;

	public static String URL_BUY = "http://www.vendor.example";
	public static String URL_ABOUT = "http://www.vendor.example";
	public static String URL_HELP = "http://cs.vendor.example/wx/list.aspx?id=40";

	// 创建OkHttpClient
	private final OkHttpClient client = new OkHttpClient();

	/**
	 * 退出应用程序使用
	 */
	public List<Activity> mActivityList = new ArrayList<Activity>();

	public int isLoad = 0;
	public User user;
	public IWXAPI mWxApi;
	public Address address;
	public String token;
	public String cameraTolen;
	public List<ChannelInfo> mChannelInfoList = new ArrayList<ChannelInfo>();	//自己摄像机列表
	private List<ChannelInfo> mSharedChannelInfoList = new ArrayList<ChannelInfo>();  //他人摄像机列表
	private List<ChannelInfo> mBeAuthChannelInfoList = new ArrayList<ChannelInfo>(); //设备共享列表

	/**
	 * Searches the own list, then the shared list, then the device-sharing list, returning the
	 * first channel whose device code equals code, or null when none matches.
	 */
	public ChannelInfo getChannel(String code){
		for(ChannelInfo chl: mChannelInfoList) if(chl.getDeviceCode().equals(code)) return chl;
		for(ChannelInfo chl: mSharedChannelInfoList) if(chl.getDeviceCode().equals(code)) return chl;
		for(ChannelInfo chl: mBeAuthChannelInfoList) if(chl.getDeviceCode().equals(code)) return chl;
		return null;
	}

	/**
	 * Returns null until onCreate has assigned mInstance.
	 */
	public static synchronized GlobalApplication getInstance() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;

		// 获取系统首选项操作对象
		PREF_MANAGER = PfUtil.getInstance();
		// Preferences must be initialized before startLocation, because the location listener
		// writes to PREF_MANAGER.
		PREF_MANAGER.init(getApplicationContext());

		// 获取系统分辨率
		start();

		mInstance = this;
		//初始化百度定位和地图
		SDKInitializer.initialize(this);
		//设置坐标类型为百度经纬度坐标
		SDKInitializer.setCoordType(CoordType.BD09LL);
		startLocation();	//开启定位
		registToWX();		//注册微信分享

		OpenInstall.init(this);
	}

	//将应用注册到微信
	private void registToWX() {
		mWxApi = WXAPIFactory.createWXAPI(this, getString(R.string.wx_appid), false);
		mWxApi.registerApp(getString(R.string.wx_appid));
	}

	/**
	 * 启动定位
	 */
	protected LocationClient mLocationClient = null;
	protected HDLocationLister mLocationListener = null; // 监听器

	/**
	 * 开启定位
	 */
	private void startLocation() {
		mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		// 配置定位SDK参数
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式为高精度定位模式
		option.setCoorType("bd09ll"); // 返回的定位结果类型是百度经纬度
		option.setOpenGps(true); // 打开GPS
		// The listener stops the client after its first callback, so this interval has effect only
		// until that first result arrives.
		option.setScanSpan(5000); // 设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
		option.setNeedDeviceDirect(true); // 返回的定位结果包含手机机头的方向
		mLocationClient.setLocOption(option);
		mLocationListener = new HDLocationLister();		// 注册监听函数
		mLocationClient.registerLocationListener(mLocationListener);
		mLocationClient.start();  // 开始定位
	}

	/**
	 * 应用程序启动的时候，需要一些操作
	 */
	public void start() {

		// 获取系统分辨率
		WINDOWS_HEIGHT_PX = getResources().getDisplayMetrics().heightPixels;
		WINDOWS_WIDTH_PX = getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * HTTP 状态码
	 */

	public final class HttpCode {
		public final static int SC_OK = 200;
		public final static int Bad_Request = 400;
		public final static int Unauthorized = 401;
		public final static int Forbidden = 403;
		public final static int Not_Found = 404;
		public final static int Internal_Server_Error = 500;
		public final static int Service_Unavailable = 503;
		public final static int Precondition_Failed = 412;
	}

	/**
	 * A 1-based position read by clearActivityListInIndex; 0 means there is nothing to remove.
	 */
	public int clearIndex = 0;

	/**
	 * 清除所有的页面
	 */
	public void clearActivityList() {
		// Finishes every tracked activity in list order, then empties the list so no finished
		// activity stays referenced.
		for (int i = 0; i < mActivityList.size(); i++) {
			Activity activity = mActivityList.get(i);
			activity.finish();
		}
		mActivityList.clear();
	}

	/**
	 * 清除界面
	 */
	public void clearActivityListInSize(int doSize) {
		// Removes the doSize entries just below the last one. For example, with size 5 and doSize
		// 2, doSize1 is 2, so indices 3 and 2 are finished and the top entry at index 4 is kept.
		// Walking downward keeps the lower indices valid while removing. This assumes doSize is
		// less than the list size.
		int doSize1 = mActivityList.size() - doSize - 1;
		for (int i = mActivityList.size() - 2; i >= doSize1; i--) {
			Activity activity = mActivityList.get(i);
			activity.finish();
			mActivityList.remove(i);
		}
	}

	/**
	 * 按clearIndex清除界面
	 */
	public void clearActivityListInIndex(int doIndex) {
		// Acts on the clearIndex field rather than the doIndex argument. It finishes and removes
		// the entry at position clearIndex - 1.
		if (clearIndex == 0)
			return;
		int doIndex1 = clearIndex - 1;
		Activity activity = mActivityList.get(doIndex1);
		activity.finish();
		mActivityList.remove(doIndex1);
	}

	/**
	 * 遍历所有Activity并finish
	 */
	public void finish() {
		// Calls onTerminate directly before finishing all activities, since the system does not
		// call it on devices.
		onTerminate();
		// 清除所有的activity
		clearActivityList();
		// 系统垃圾回收
		System.gc();

	}

	/**
	 * 这个方法是在模拟器中调用，退出程序
	 */
	@Override
	public void onTerminate() {
		super.onTerminate();
	}


	/**
	 * 获取图片缓存目录
	 */
	public static String getImageCachePath() {
		// The path ends with a slash so callers can append a file name. The directory is created
		// on each call if it is missing.
		String cacheDir = SDcardUtil.getRoot().getAbsolutePath() + "/xiajia/app/imagecache/";
		FileUtil.createDirIfMissed(cacheDir);
		return cacheDir;
	}


	class HDLocationLister implements BDLocationListener{
		@Override
		public void onReceiveLocation(BDLocation location) {
			//地址
			String mAddr = location.getAddrStr();
			System.out.println(">>>>>>>>>>>> \n 百度定位 = "+mAddr+"\n >>>>>>>>>>>>");
			// Address and preferences change only when the fix includes an address string. The
			// client is stopped in every case.
			if(!TextUtils.isEmpty(mAddr)) {
				//省、市、经纬度(包括纬度、经度)
				String province = location.getProvince();	//省
				String mCity = location.getCity();			//市区
				double latitude = location.getLatitude();	//纬度（baidu）
				double lontitude = location.getLongitude();	//经度（baidu）

				address = new Address();
				address.setAddrStr(mAddr);
				address.setProvice(province);
				address.setCity(mCity);
				address.setLatitude(latitude);
				address.setLongitude(lontitude);

				//城市名含“市”时，去掉末尾一个字后保存
				if (!TextUtils.isEmpty(mCity) && mCity.contains("市")) {
					// Drops the last character whenever the name contains 市, for example turning
					// 广州市 into 广州.
					mCity = mCity.substring(0, mCity.length() - 1);
					GlobalApplication.getInstance().PREF_MANAGER.putString("province", province);
					GlobalApplication.getInstance().PREF_MANAGER.putString("gps", mCity);
					// The city preference is filled only while it is empty, so an existing choice
					// is kept, while province and gps are overwritten on each fix.
					String defaultCity = GlobalApplication.getInstance().PREF_MANAGER.getString("city", "");
					//尚未设置城市时，用定位到的城市填写
					if (defaultCity.isEmpty()) {
						GlobalApplication.getInstance().PREF_MANAGER.putString("city", mCity);
					}
				}
			}
			//停止定位并释放定位资源
			mLocationClient.unRegisterLocationListener(mLocationListener);
			mLocationClient.stop();
		}
	}
}
