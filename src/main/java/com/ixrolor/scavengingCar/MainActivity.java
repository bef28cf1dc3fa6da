/*
 * Runs the unlock flow for a Bluetooth lock. A scanned QR string is parsed into a serial number
 * and type. These go to the server through ModelNet on a background thread. The reply's MAC, key
 * and password are kept in lockInfoDoneData, and BleLockUtil then scans for that MAC. The static
 * status callback moves the lock through found, connected, status checked, power checked and
 * opened, logging each step's time through RecordAboutLockInfo and updating the text views through
 * showInfoData. The callback reaches the activity only through the static instance set in
 * onCreate, and each failure status dismisses the dialog, shows an error and closes the Bluetooth
 * link.
 */
package com.ixrolor.scavengingCar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrolor.R;
import com.ixrolor.scavengingCar.waitingDialog.WaittingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity{
	/**
	 * Request code given to startActivityForResult for the scanner; onActivityResult handles only
	 * results carrying it.
	 */
	private static final int REQUEST_SCAN_CODE = 1;

	private static final String TAG = "QR_LOCK_TEST";

	View initLockBtn;

	View openLockBtn;
	View resetLockBtn;
	View scanOpenLockBtn;

	TextView lockerrorTv;
	TextView currStepTv;
	TextView timeDetailTv;

	ImageView toolbar_img_left;
	TextView toolbar_text_right;
	TextView toolbar_title;

	/**
	 * Kinds taken by showInfoData: INFO_ERROR writes lockerrorTv, INFO_STEP writes currStepTv and
	 * refreshes the time log, and INFO_NORMAL with non-null content changes no view.
	 */
	private static final int INFO_ERROR = -1;
	private static final int INFO_NORMAL = 0;
	private static final int INFO_STEP = 1;

	WaittingDialog waitDilog;
	ModelNet mModelNet;
	Handler mHttpHandler;
	/**
	 * Lock settings with the keys macAddr, newKey and newPwd, filled before scanning starts; the
	 * callback hands them to BleLockUtil.loadLockSetting once the device is found.
	 */
	private JSONObject lockInfoDoneData;
	/**
	 * Assigned in onCreate; the static callback touches views and the dialog only through this
	 * reference.
	 */
	private static MainActivity instance;

	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
	public static BleLockUtil.OnBleStatusCallback mBleStatusListener = new BleLockUtil.OnBleStatusCallback() {

		@Override
		public void statusChanged(int bleTag) {

			// Device found by the scan: the server-supplied key and password are loaded before the
			// connection step reports back.
			if(bleTag == BleLockUtil.OP_STATUS_SEARCH_OK){	//设备连接上
				try {

					if(BleLockUtil.loadLockSetting(instance.lockInfoDoneData)){
						Log.i(TAG, "加载锁配置成功(从网络的配置)!");
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
				RecordAboutLockInfo.saveAboutLockLogInfo("scanFindDevice", instance);
				instance.showInfoData(INFO_STEP,"正在和锁建立连接...");

			}else if(bleTag == BleLockUtil.OP_STATUS_CONNECT_OK){

				Log.i(TAG, "设备连接成功...lockVersion is:" + BleLockUtil.lockVersion);
				BleLockUtil.checkLockStatus();

				instance.showInfoData(INFO_STEP,"正在获取锁状态...lockVersion is:" + BleLockUtil.lockVersion);
				RecordAboutLockInfo.saveAboutLockLogInfo("connectSuccess", instance);
			}else if(bleTag == BleLockUtil.OP_STATUS_CHECKSTATUS_OK){

				// The lock must report closed before unlocking; an open report ends the sequence
				// and only enables the manual open and reset buttons.
				if(BleLockUtil.isLockOpen){
					instance.showInfoData(INFO_ERROR,"锁状态异常!(应该关锁状态,a开锁状态;b锁坏了)1008");
					instance.makeEnnableLockAndRest(true);
					instance.waitDilog.dismiss();
				}else{
					BleLockUtil.checkLockPower();

					instance.showInfoData(INFO_STEP,"正在获取锁电量...");
					RecordAboutLockInfo.saveAboutLockLogInfo("getLockStatus", instance);
				}

			}else if(bleTag == BleLockUtil.OP_STATUS_CHECKPOWER_OK){
				Log.i(TAG, "检测电量成功...");
				RecordAboutLockInfo.saveAboutLockLogInfo("getLockPower", instance);

				instance.showInfoData(INFO_STEP,"正在开锁...");
				BleLockUtil.openLock();
			}else if(bleTag == BleLockUtil.OP_STATUS_OPENLOCK_OK){
				// Last step of the sequence: logs the unlock time and the total time, then enables
				// the manual open and reset buttons.
				instance.waitDilog.dismiss();
				Log.i(TAG, "开锁成功!!!...");
				RecordAboutLockInfo.saveAboutLockLogInfo("unLock", instance);
				RecordAboutLockInfo.saveAboutLockLogInfo("totalOpenLockTime", instance);
				instance.showInfoData(INFO_STEP,"开锁成功!");
				instance.makeEnnableLockAndRest(true);
			}else if(bleTag == BleLockUtil.OP_STATUS_RESETLOCK_OK){
				instance.waitDilog.dismiss();
				Log.i(TAG, "复位成功!!!...");
			}else if(bleTag == BleLockUtil.OP_STATUS_CLOSELOCK_OK){
				instance.showInfoData(INFO_STEP,"———关锁成功!");
			}

			// Failure statuses map to a message. It stays null for success or unlisted statuses,
			// and then nothing more is done.
			String disconnectInfo = null;
			// A connect failure clears the reconnect flag and shows the disconnect text kept by
			// BleLockUtil.
			if(bleTag == BleLockUtil.OP_STATUS_CONNECT_FAIL){
				BleLockUtil.isReconneting = false;
				disconnectInfo = BleLockUtil.currDiconnetInfo;
			}else if(bleTag == BleLockUtil.OP_STATUS_CONNECT_FAIL){
				BleLockUtil.isReconneting = false;
				disconnectInfo = BleLockUtil.currDiconnetInfo;
			}else if(bleTag == BleLockUtil.OP_STATUS_CHECKSTATUS_FAIL){
				disconnectInfo = "获取锁状态失败!1009";
			}else if(bleTag == BleLockUtil.OP_STATUS_CHECKPOWER_FAIL){
				disconnectInfo = "获取锁电量失败!1010";
			}else if(bleTag == BleLockUtil.OP_STATUS_OPENLOCK_FAIL){
				disconnectInfo = "开锁操作失败(a.指令回写失败;b.密码错误)1011";
			}else if(bleTag == BleLockUtil.OP_STATUS_TOKEN_ERRO){
				disconnectInfo = "获取token失败(或key,password错误)1012";
			}else if(bleTag == BleLockUtil.OP_STATUS_RESETLOCK_FAIL){
				disconnectInfo = "复位锁失败!";
			}

			// Any failure hides the dialog, shows the message in the error view and closes the
			// Bluetooth connection.
			if(disconnectInfo != null){

				instance.waitDilog.dismiss();

				instance.showInfoData(INFO_ERROR,disconnectInfo);

				BleLockUtil.dealBleClose();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main2);

		setupViews();
		initToolBar();

		// A new dialog replaces this one on each lock-info request, so later show and dismiss
		// calls act on the latest one.
		waitDilog = new WaittingDialog(this,R.style.CustomDialogStyle,"");

		mModelNet = new ModelNet();
		mHttpHandler = new Handler();
		instance = this;

		toolbar_img_left = (ImageView) findViewById(R.id.toolbar_img_left);
		toolbar_img_left.setVisibility(View.VISIBLE);
		toolbar_img_left.setImageResource(R.mipmap.fj_zjtou);

		View toolbar_img_right = findViewById(R.id.toolbar_img_right);
		toolbar_img_right.setVisibility(View.GONE);

		toolbar_text_right = (TextView) findViewById(R.id.toolbar_txt_right);
		toolbar_text_right.setVisibility(View.VISIBLE);
		toolbar_text_right.setText("使用帮助");
		toolbar_text_right.setVisibility(View.GONE);

		toolbar_title = (TextView) findViewById(R.id.toolbar_title);
		toolbar_title.setText("扫码租车结果");


		// The launch string is used directly as the scan target; when it is absent, null is still
		// passed to scanTheOneBle.
		String resultString=getIntent().getStringExtra("result_string");
		if (resultString != null)	// 从首页打开时没有扫码结果
		Toast.makeText(this,resultString,Toast.LENGTH_SHORT).show();

		BleLockUtil.init(this, new Handler(), mBleStatusListener,RecordAboutLockInfo.getSharePf(this), false, 50000);
		BleLockUtil.scanTheOneBle(resultString);

		//定时器,创建后未启动
		final Handler handler = new Handler();
		new Runnable() {
		    @Override
		    public void run() {
		    	handler.postDelayed(this, 1000*30L);
		    }
		};
	}

	public void onLeftClick(View view) {
		finish();
	}

	private void setupViews() {
		currStepTv = (TextView)findViewById(R.id.currStepTv);
		timeDetailTv =(TextView)findViewById(R.id.timeDetailTv);
		lockerrorTv = (TextView)findViewById(R.id.lockerrorTv);

		scanOpenLockBtn = findViewById(R.id.scanOpenLockBtn);
		initLockBtn = findViewById(R.id.initLockBtn);
		openLockBtn = findViewById(R.id.openLockBtn);
		resetLockBtn = findViewById(R.id.resetLockBtn);

		// Open and reset stay disabled until the sequence opens the lock or finds it already open.
		makeEnnableLockAndRest(false);

		// Clears the step log and records the scan start time before the scanner returns; its
		// result comes back through onActivityResult.
		scanOpenLockBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent openCameraIntent = new Intent();
				openCameraIntent.putExtra("isNeedBle",true);
				openCameraIntent.setClass(MainActivity.this, ZxingActivity.class);
				startActivityForResult(openCameraIntent, REQUEST_SCAN_CODE);

				RecordAboutLockInfo.clearAboutLockLogInfo(MainActivity.this);
				RecordAboutLockInfo.saveAboutLockLogInfo("startScanQrTs", MainActivity.this);
				makeEnnableLockAndRest(false);
			}});

		// The init button starts disabled with a grey label. Its click skips the server and calls
		// testGetLockInfoResult.
		initLockBtn.setEnabled(false);
		ViewGroup gropu = (ViewGroup)initLockBtn;
		((TextView)gropu.getChildAt(0)).setTextColor(Color.GRAY);
		initLockBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				RecordAboutLockInfo.clearAboutLockLogInfo(MainActivity.this);
				RecordAboutLockInfo.saveAboutLockLogInfo("startScanQrTs", MainActivity.this);
				waitDilog = new WaittingDialog(MainActivity.this,R.style.CustomDialogStyle,"");
				waitDilog.setWaittingTxt("开锁中...");

				testGetLockInfoResult();
			}});

		openLockBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				waitDilog.setWaittingTxt("正在开锁...");
				waitDilog.show();
				BleLockUtil.openLock();
			}});
		resetLockBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				waitDilog.setWaittingTxt("正在复位锁...");
				waitDilog.show();
				BleLockUtil.resetLock();
			}});
	}

	/**
	 * Enables or disables both manual buttons together and sets their label colours to match.
	 */
	private void makeEnnableLockAndRest(boolean enable){
		openLockBtn.setEnabled(enable);
		changeEnabl4Btn((ViewGroup) openLockBtn);
		resetLockBtn.setEnabled(enable);
		changeEnabl4Btn((ViewGroup)resetLockBtn);
	}

	/**
	 * Expects a ViewGroup whose first child is a TextView; the label is white when enabled and
	 * grey otherwise.
	 */
	private void changeEnabl4Btn(ViewGroup gropu){
		if(gropu.isEnabled()){
			((TextView)gropu.getChildAt(0)).setTextColor(Color.WHITE);
		}else{
			((TextView)gropu.getChildAt(0)).setTextColor(Color.GRAY);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		if(requestCode == REQUEST_SCAN_CODE){
			// A scan that returns no intent leaves the screen unchanged.
			if(intent==null){
				return;
			}

			String result= intent.getStringExtra("result_string");
			Log.e(TAG, result);

			// Null means the code is unusable. Otherwise the result is [sn, type], and passing
			// null content to showInfoData then clears all three text views before the new
			// attempt.
			Object[] paramsObjs = getUrlStrParm(result);
			if(paramsObjs==null){
				Toast.makeText(this, "二维码格式不正确!", Toast.LENGTH_LONG ).show();
				return;
			}else{
				//先清空数据
				showInfoData(INFO_ERROR, null);

				RecordAboutLockInfo.saveAboutLockLogInfo("scanQrTs", this);
				showInfoData(INFO_STEP,"正在向服务器获取锁信息...");
				getLockInfoHttpData(paramsObjs);
			}
		}
	}

	private void getLockInfoHttpData(Object[] paramsObjs){

		Map<String, String> params = new HashMap<String, String>();

		//获取开锁地址,锁型号
		String qrLockSnStringBuff = (String) paramsObjs[0];
		// The type is either a numeric string checked by getUrlStrParm or the Integer 2, whose
		// toString gives "2".
		int qrLockTypeIntBuffer = Integer.parseInt(paramsObjs[1].toString());

		params.put("sn", qrLockSnStringBuff);
		params.put("type", (qrLockTypeIntBuffer+""));

		// The dialog cannot be cancelled. On success it stays up until the Bluetooth callback
		// dismisses it.
		waitDilog = new WaittingDialog(this,R.style.CustomDialogStyle,"");
		waitDilog.setWaittingTxt("开锁中...");
		waitDilog.setIsCanclable(false);
		waitDilog.show();

		// The network fetch runs off the UI thread. The result is posted through mHttpHandler,
		// created on the UI thread in onCreate, so views are updated there.
		new Thread(new Runnable() {
			public void run() {
				final ModelNet.JsonObjState jsonObjState = mModelNet.fetchHttpData(ModelNet.getLockInfo, params, true);
				// A null return means success; any other value is the message to show.
				final String netReult = jsonObjState.dealInterctState(MainActivity.this);
				mHttpHandler.post(new Runnable() {

					public void run() {
						if(netReult == null){
							Log.i(TAG, "!!getLockInfoHttpData!success!!!");
							dealGetLockInfoResult(jsonObjState.getJsonObj());
						}else{
							Toast.makeText(MainActivity.this, netReult, Toast.LENGTH_LONG ).show();
							showInfoData(INFO_ERROR, netReult);

							waitDilog.dismiss();
						}
					}});
			}}).start();
	}

	//处理锁信息结果
	private void dealGetLockInfoResult(JSONObject jsonObject){
		try {
			// A missing result object means no configuration exists for the lock. getString throws
			// if macAddress, currentKey or password is missing, which lands in the catch.
			JSONObject result = jsonObject.optJSONObject("result");
			if(result == null){
				showInfoData(INFO_ERROR, "未找到对应锁配置!");
				waitDilog.dismiss();
			}else{
				showInfoData(INFO_NORMAL, "已找到对应锁配置!");

				JSONObject lockInfo = new JSONObject();

				// The MAC is upper-cased before it is stored and used as the scan target.
				lockInfo.put("macAddr", result.getString("macAddress").toUpperCase());
				lockInfo.put("newKey", result.getString("currentKey"));
				lockInfo.put("newPwd", result.getString("password"));

				RecordAboutLockInfo.saveAboutLockLogInfo("getLockInfo", this);
				showInfoData(INFO_NORMAL, "正在开锁...");
				lockInfoDoneData = lockInfo;

				showInfoData(INFO_STEP,"正在扫描锁mac地址....");

				BleLockUtil.init(this, new Handler(), mBleStatusListener,RecordAboutLockInfo.getSharePf(this), false, 50000);
				BleLockUtil.scanTheOneBle(lockInfo.getString("macAddr"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.data_interct_jsonfail, Toast.LENGTH_LONG ).show();
			showInfoData(INFO_ERROR, getString(R.string.data_interct_jsonfail));
			waitDilog.dismiss();
		}
	}

	/**
	 * Skips the server by building the settings from a fixed MAC and BleLockUtil's initial key and
	 * password, then running the same scan path as dealGetLockInfoResult.
	 */
	private void testGetLockInfoResult(){
		try{
			JSONObject lockInfo = new JSONObject();
			lockInfo.put("macAddr", "C8:FD:19:8c:d2:c5");
			lockInfo.put("newKey",BleLockUtil.getStr4Byte(BleLockUtil.INIT_KEY));
			lockInfo.put("newPwd", BleLockUtil.getStr4Byte(BleLockUtil.INIT_PWD));

			RecordAboutLockInfo.saveAboutLockLogInfo("getLockInfo", this);
			showInfoData(INFO_NORMAL, "正在开锁...");
			lockInfoDoneData = lockInfo;

			showInfoData(INFO_STEP,"正在扫描锁mac地址....");

			BleLockUtil.init(this, new Handler(), mBleStatusListener,RecordAboutLockInfo.getSharePf(this), false, 50000);
			BleLockUtil.scanTheOneBle(lockInfo.getString("macAddr"));

			RecordAboutLockInfo.saveAboutLockLogInfo("scanQrTs", this);
		}catch(JSONException e){
			e.printStackTrace();
		}

	}

	//return:[地址,类型]
	private Object[] getUrlStrParm(String qrCode){
		// Returns null to mean the format is wrong, and a two-item array of serial and type
		// otherwise.
		if(qrCode==null){
			return null;
		}

		//参数
		Object[] retObjs = new Object[2];


		//不带参数时,直接把内容当作地址,类型为2
		if(qrCode.contains("sn=") || qrCode.contains("type=") || qrCode.contains("www.coolqi")){

			//判断是否是本平台的
			if(qrCode.contains("sn=") && qrCode.contains("type=") && qrCode.contains("?")){
				//获取参数
				String[] params_s = qrCode.split("\\?")[1].split("&");
				int length = params_s.length;
				for(int i=0;i<length;i++){
					// For repeated keys the later one wins, so "sn=1&sn=2" gives "2".
					if(params_s[i].startsWith("sn=")){
						int retLength = "sn=".length();
						String paramStr = params_s[i].substring(retLength);
						retObjs[0]=paramStr;
					}else if(params_s[i].startsWith("type=")){
						String paramStr = params_s[i].substring("type=".length());
						retObjs[1]=paramStr;
					}
				}
				//类型不是数字时按格式不正确处理
				try{
					// If no parameter starts with "type=", retObjs[1] is null and String.valueOf
					// gives "null". That fails parsing, and the whole code is rejected.
					Integer.parseInt(String.valueOf(retObjs[1]));
				}catch(NumberFormatException e){
					return null;
				}
			}else{
				// Text that has a marker but lacks sn=, type= or "?" is rejected.
				return null;
			}
		}else{
			// Text with none of the markers is taken whole as the serial, with type 2.
			retObjs[0]=qrCode;
			retObjs[1]=2;
		}
		return retObjs;
	}

	/**
	 * Null content clears all three views whatever the type.
	 */
	private void showInfoData(int type ,String content){
		if(content == null){
			lockerrorTv.setText("");
			currStepTv.setText("");
			timeDetailTv.setText("");
		}else{
			if(type == INFO_ERROR){
				lockerrorTv.setText(content);
			}else if(type == INFO_STEP){
				currStepTv.setText(content);
				try {
					// Step messages also show the stored per-step times from RecordAboutLockInfo;
					// a JSON failure leaves the old text.
					String detailInfoTxt = RecordAboutLockInfo.getAboutLockLogInfo(this);
					timeDetailTv.setText(detailInfoTxt);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/*
	 * 开关沉淀栏后，状态栏底色
	 */
	public void initToolBar() {
		// 4.4以上改变状态栏颜色
		if (android.os.Build.VERSION.SDK_INT > 18) {
			// On SDK levels above 18, the status bar is made translucent and tinted through
			// SystemBarTintManager.
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,//透明状态栏
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// create our manager instance after the content view is set
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			// enable status bar tint
			tintManager.setStatusBarTintEnabled(true);
			// enable navigation bar tint
			tintManager.setNavigationBarTintEnabled(true);
			// set the tint color
			tintManager.setTintColor(Color.alpha(250));
		}
	}
}
