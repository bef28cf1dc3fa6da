/*
 * Drives a single scan-to-unlock attempt for a Bluetooth lock and shows its progress in three text
 * views. A scanned QR string is parsed into a serial and a type, and a worker thread sends them to
 * the server. The reply is posted back to the main thread, where its MAC address, key and password
 * are stored in lockInfoDoneData before a BLE scan starts. A static callback then moves the lock
 * through a fixed order: found, connected, status checked, power checked, opened. Each step starts
 * the next BleLockUtil command, and any failure status ends the attempt by closing the connection.
 * The callback reaches the screen only through the static instance, which onCreate sets before the
 * lock utility is initialised.
 */
package ixrolor.com.ixrolor.scavengingCar;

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

import ixrolor.com.ixrolor.R;
import ixrolor.com.ixrolor.scavengingCar.waitingDialog.WaittingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    private static final String TAG = "QR_LOCK_TEST";
    /**
     * Request code checked in onActivityResult so that only results from the QR scanner are
     * handled.
     */
    private static final int REQUEST_SCAN_CODE = 1;
    WaittingDialog waitDilog;
    TextView currStepTv,timeDetailTv,lockerrorTv;
    View openLockBtn,initLockBtn,scanOpenLockBtn,resetLockBtn;
    /**
     * Levels for showInfoData: INFO_ERROR writes to lockerrorTv, and INFO_STEP writes to
     * currStepTv and refreshes the timing log. INFO_NORMAL matches neither branch, so its text is
     * not shown anywhere.
     */
    private static final int INFO_STEP=1,INFO_ERROR=-1,INFO_NORMAL=0;
    ModelNet mModelNet;
    /**
     * Created on the main thread in onCreate, so runnables posted to it from the network thread
     * run where views may be changed.
     */
    Handler mHttpHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        setupViews();
        initToolBar();
        waitDilog=new WaittingDialog(this,R.style.CustomDialogStyle,"");
        mModelNet = new ModelNet();
        mHttpHandler = new Handler();
        // Must be set before BleLockUtil.init below, because the static status callback
        // dereferences instance for every status it handles.
        instance=this;
        toolbar_img_left = (ImageView) findViewById(R.id.toolbar_img_left);
        toolbar_img_left.setVisibility(View.VISIBLE);
        toolbar_img_left.setImageResource(R.mipmap.fj_zjtou);
        findViewById(R.id.toolbar_img_right).setVisibility(View.GONE);
        toolbar_text_right = (TextView) findViewById(R.id.toolbar_txt_right);
        toolbar_text_right.setVisibility(View.VISIBLE);
        toolbar_text_right.setText("使用帮助");
        toolbar_text_right.setVisibility(View.GONE);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_title.setText("扫码租车结果");
        // The scanner result from the launching Intent is handed to scanTheOneBle unparsed. This
        // differs from onActivityResult, which parses sn and type and asks the server first.
        String qrCode=getIntent().getStringExtra("result_string");
        Toast.makeText(this, qrCode, Toast.LENGTH_SHORT).show();
        BleLockUtil.init(this,new Handler(),mBleStatusListener, RecordAboutLockInfo.getSharePf(this),false, 50000);
        BleLockUtil.scanTheOneBle(qrCode);
        final Handler   handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(this, 30000);
            }
        };
    }
    public void onLeftClick(View v) {
        finish();
    }
    private void setupViews(){
        currStepTv=(TextView)findViewById(R.id.currStepTv);
        timeDetailTv=(TextView)findViewById(R.id.timeDetailTv);
        lockerrorTv=(TextView)findViewById(R.id.lockerrorTv);
        scanOpenLockBtn=findViewById(R.id.scanOpenLockBtn);
        initLockBtn=findViewById(R.id.initLockBtn);
        openLockBtn=findViewById(R.id.openLockBtn);
        resetLockBtn=findViewById(R.id.resetLockBtn);
        // Open and reset stay disabled and grey until the callback enables them, either when the
        // lock opens or when it is found already open.
        makeEnnableLockAndRest(false);
        scanOpenLockBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent itt=new Intent();
                itt.putExtra("isNeedBle",true);
                itt.setClass(MainActivity.this,ZxingActivity.class);
                // The result comes back in onActivityResult under REQUEST_SCAN_CODE. The lock log
                // is cleared and then gets its "startScanQrTs" entry, so the log shown by
                // showInfoData covers only this attempt.
                MainActivity.this.startActivityForResult(itt, REQUEST_SCAN_CODE);
                RecordAboutLockInfo.clearAboutLockLogInfo(MainActivity.this);
                RecordAboutLockInfo.saveAboutLockLogInfo("startScanQrTs",MainActivity.this);
                makeEnnableLockAndRest(false);
            }
        });
        // Nothing in this class calls setEnabled on initLockBtn again, so it stays disabled and
        // grey after setup.
        initLockBtn.setEnabled(false);
        // Assumes each button is a ViewGroup whose first child is its TextView label; any other
        // layout throws ClassCastException here and in changeEnabl4Btn.
        TextView initTv=(TextView)(((ViewGroup)initLockBtn).getChildAt(0));
        initTv.setTextColor(Color.GRAY);
        initLockBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordAboutLockInfo.clearAboutLockLogInfo(MainActivity.this);
                RecordAboutLockInfo.saveAboutLockLogInfo("startScanQrTs",MainActivity.this);
                waitDilog=new WaittingDialog(MainActivity.this,R.style.CustomDialogStyle,"");
                waitDilog.setWaittingTxt("开锁中...");
                // Runs the same scan flow as the server path, but with a fixed lock configuration
                // instead of a network request.
                testGetLockInfoResult();
            }
        });
        openLockBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                waitDilog.setWaittingTxt("正在开锁...");
                // The dialog is dismissed by the status callback on OPENLOCK_OK or on any status
                // that sets an error message.
                waitDilog.show();
                BleLockUtil.openLock();
            }
        });
        resetLockBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                waitDilog.setWaittingTxt("正在复位锁...");
                waitDilog.show();
                // Dismissed by the callback on RESETLOCK_OK, or through its error path on
                // RESETLOCK_FAIL.
                BleLockUtil.resetLock();
            }
        });
    }
    /**
     * Both buttons always change together. changeEnabl4Btn reads the state back from the view, so
     * it must run after setEnabled.
     */
    private void makeEnnableLockAndRest(boolean isEnnalble){
        openLockBtn.setEnabled(isEnnalble);
        changeEnabl4Btn((ViewGroup) openLockBtn);

        resetLockBtn.setEnabled(isEnnalble);
        changeEnabl4Btn((ViewGroup) resetLockBtn);
    }
    /**
     * Label colour follows the view's current enabled state: white when enabled, grey when
     * disabled.
     */
    private void changeEnabl4Btn(ViewGroup view){
        if(view.isEnabled()){
            TextView tv=(TextView)(view.getChildAt(0));
            tv.setTextColor(Color.WHITE);
        }else{
            TextView tv=(TextView)(view.getChildAt(0));
            tv.setTextColor(Color.GRAY);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SCAN_CODE) {
            // resultCode is not checked; only a missing Intent stops processing, for example when
            // the scanner closes without returning data.
            if (data == null) {
                return;
            }
            String qrCode = data.getStringExtra("result_string");
            Log.e(TAG,qrCode);
            // A null return means the text matched neither accepted format, and the attempt stops
            // with a toast.
            Object[] objects=getUrlStrParm(qrCode);
            if(objects==null){
                Toast.makeText(MainActivity.this
                        , "二维码格式不正确!", Toast.LENGTH_LONG).show();
                return;
            }

            // A null text clears all three views, so messages from an earlier attempt are not
            // mixed with this one.
            showInfoData(INFO_ERROR,null);
            RecordAboutLockInfo.saveAboutLockLogInfo("scanQrTs",MainActivity.this);
            showInfoData(INFO_STEP,"正在向服务器获取锁信息...");
            getLockInfoHttpData(objects);
        }
    }
    /**
     * Written before scanTheOneBle is called, because the callback loads it into BleLockUtil once
     * the scan reports SEARCH_OK.
     */
    private JSONObject lockInfoDoneData;
    /**
     * 联网获取锁信息
     */
    private void getLockInfoHttpData(Object[] objects){
        Map<String, String> params = new HashMap<String, String>();
        String clockQrSn=(String)objects[0];
        // objects[1] is either the Integer 2 or a digit string, and toString handles both.
        // getUrlStrParm has already rejected non-numeric types, so this parse does not throw.
        int clockQrType=Integer.parseInt(objects[1].toString());
        params.put("sn", clockQrSn);
        params.put("type", clockQrType+"");
        waitDilog=new WaittingDialog(this,R.style.CustomDialogStyle,"");
        waitDilog.setWaittingTxt("开锁中...");
        // Made non-cancelable so the dialog stays up during the request. It is dismissed below on
        // failure, or later by the callback.
        waitDilog.setIsCanclable(false);
        waitDilog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocking network call on a worker thread. Its outcome must go back through
                // mHttpHandler, because the code that follows touches views.
                final ModelNet.JsonObjState jsonObjState = mModelNet.fetchHttpData(
                        ModelNet.getLockInfo, params, true);
                // A null return is treated as success; any other string is shown as the failure
                // message.
                final String netReult=jsonObjState.dealInterctState(MainActivity.this);
                mHttpHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (netReult == null) {
                            // the result holds the lock key and password, so it is not logged
                            Log.i(TAG, "!!getLockInfoHttpData!success!!!");
                            dealGetLockInfoResult(jsonObjState.getJsonObj());
                        } else {
                            Toast.makeText(MainActivity.this, netReult,
                                    Toast.LENGTH_LONG).show();
                            showInfoData(INFO_ERROR,netReult);
                            waitDilog.dismiss();
                        }
                    }
                });

            }
        }).start();
    }
    private void dealGetLockInfoResult(JSONObject resultObj){
        JSONObject lockInfoObj;
        try {
            // optJSONObject yields null, not an exception, when "result" is absent or is not an
            // object. The getString calls below throw JSONException for a missing field, which
            // lands in the catch block.
            lockInfoObj=resultObj.optJSONObject("result");
            if(lockInfoObj==null){
                showInfoData(INFO_ERROR,"未找到对应锁配置!");
                waitDilog.dismiss();
                return;
            }
            showInfoData(INFO_NORMAL,"已找到对应锁配置!");
            JSONObject data=new JSONObject();
            // The MAC address is uppercased before it is stored and used as the scan target.
            data.put("macAddr",lockInfoObj.getString("macAddress").toUpperCase());
            data.put("newKey",lockInfoObj.getString("currentKey"));
            data.put("newPwd",lockInfoObj.getString("password"));
            RecordAboutLockInfo.saveAboutLockLogInfo("getLockInfo",MainActivity.this);
            showInfoData(INFO_NORMAL,"正在开锁...");
            lockInfoDoneData=data;
            showInfoData(INFO_STEP,"正在扫描锁mac地址....");
            // BleLockUtil is initialised again for each attempt with the shared static listener
            // and the lock log preferences.
            BleLockUtil.init(this,new Handler(),mBleStatusListener, RecordAboutLockInfo.getSharePf(this),false, 50000);
            BleLockUtil.scanTheOneBle(data.getString("macAddr"));
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(MainActivity.this, R.string.data_interct_jsonfail,
                    Toast.LENGTH_LONG).show();
            showInfoData(INFO_ERROR,getString(R.string.data_interct_jsonfail));
            waitDilog.dismiss();
        }
    }
    private static MainActivity instance;
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static BleLockUtil.OnBleStatusCallback mBleStatusListener=new BleLockUtil.OnBleStatusCallback() {
        @Override
        public void statusChanged(int status) {
            String erroMsg = null;
            if(status==BleLockUtil.OP_STATUS_SEARCH_OK){
                try {
                    // Loads the key and password stored before the scan. A JSONException is only
                    // printed, and the flow still goes on to the connecting step.
                    if(BleLockUtil.loadLockSetting(instance.lockInfoDoneData)){
                        Log.i(TAG, "加载锁配置成功(从网络的配置)!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RecordAboutLockInfo.saveAboutLockLogInfo("scanFindDevice",instance);
                instance.showInfoData(INFO_STEP,"正在和锁建立连接...");
            }else if(status==BleLockUtil.OP_STATUS_CONNECT_OK){
                Log.i(TAG, "设备连接成功...lockVersion is:"+BleLockUtil.lockVersion);
                BleLockUtil.checkLockStatus();
                instance.showInfoData(INFO_STEP,"正在获取锁状态...lockVersion is:"+BleLockUtil.lockVersion);
                RecordAboutLockInfo.saveAboutLockLogInfo("connectSuccess",instance);

            }else if(status==BleLockUtil.OP_STATUS_CHECKSTATUS_OK){//获取电量

                // A lock that is already open is shown as an error, but the buttons are enabled
                // and the dialog dismissed. erroMsg stays null, so the connection is not closed
                // and no power check or open follows.
                if(BleLockUtil.isLockOpen){//开锁状态
                    instance.showInfoData(INFO_ERROR,"锁状态异常!(应该关锁状态,a开锁状态;b锁坏了)1008");
                    instance.makeEnnableLockAndRest(true);
                    instance.waitDilog.dismiss();
                }else{
                    BleLockUtil.checkLockPower();

                    instance.showInfoData(INFO_STEP,"正在获取锁电量...");
                    RecordAboutLockInfo.saveAboutLockLogInfo("getLockStatus",instance);
                }
            }else if(status==BleLockUtil.OP_STATUS_CHECKPOWER_OK){//开锁
                Log.i(TAG, "检测电量成功...");
                RecordAboutLockInfo.saveAboutLockLogInfo("getLockPower",instance);
                instance.showInfoData(INFO_STEP,"正在开锁...");
                // Opening is started only after both the status check (lock closed) and the power
                // check have succeeded.
                BleLockUtil.openLock();
            }else if(status==BleLockUtil.OP_STATUS_OPENLOCK_OK){
                instance.waitDilog.dismiss();
                Log.i(TAG, "开锁成功!!!...");
                RecordAboutLockInfo.saveAboutLockLogInfo("unLock",instance);
                RecordAboutLockInfo.saveAboutLockLogInfo("totalOpenLockTime",instance);
                instance.showInfoData(INFO_STEP,"开锁成功!");
                instance.makeEnnableLockAndRest(true);
            }else if(status==BleLockUtil.OP_STATUS_RESETLOCK_OK){
                instance.waitDilog.dismiss();
                Log.i(TAG, "复位成功!!!...");
            }else if(status==BleLockUtil.OP_STATUS_CLOSELOCK_OK){
                instance.showInfoData(INFO_STEP,"———关锁成功!");
            }
            if(status==BleLockUtil.OP_STATUS_CONNECT_FAIL){
                BleLockUtil.isReconneting=false;
                erroMsg=BleLockUtil.currDiconnetInfo;
            }else if(status==BleLockUtil.OP_STATUS_CONNECT_FAIL){
                BleLockUtil.isReconneting=false;
                erroMsg=BleLockUtil.currDiconnetInfo;
            }else if(status==BleLockUtil.OP_STATUS_CHECKSTATUS_FAIL){
                erroMsg="获取锁状态失败!1009";
            }else if(status==BleLockUtil.OP_STATUS_CHECKPOWER_FAIL){
                erroMsg="获取锁电量失败!1010";
            }else if(status==BleLockUtil.OP_STATUS_OPENLOCK_FAIL){
                erroMsg="开锁操作失败(a.指令回写失败;b.密码错误)1011";
            }else if(status==BleLockUtil.OP_STATUS_TOKEN_ERRO){
                erroMsg="获取token失败(或key,password错误)1012";
            }else if(status==BleLockUtil.OP_STATUS_RESETLOCK_FAIL){
                erroMsg="复位锁失败!";
            }
            // Only failure statuses set erroMsg. Those end the attempt, so the dialog is dropped
            // and the BLE connection closed; success statuses leave the connection open for the
            // open and reset buttons.
            if(erroMsg!=null){
                instance.waitDilog.dismiss();
                instance.showInfoData(INFO_ERROR,erroMsg);
                BleLockUtil.dealBleClose();//当处理的状态是一次结束动作时就需要主动关闭连接!
            }
        }
    };
    /**
     * Builds the same JSON shape as dealGetLockInfoResult, using a literal MAC address and the key
     * and password strings from BleLockUtil's initial byte constants instead of server data.
     */
    private void testGetLockInfoResult(){
        try {
            JSONObject data=new JSONObject();
            data.put("macAddr","C8:FD:19:8c:d2:c5");
            data.put("newKey",BleLockUtil.getStr4Byte(BleLockUtil.INIT_KEY));
            data.put("newPwd",BleLockUtil.getStr4Byte(BleLockUtil.INIT_PWD));
            RecordAboutLockInfo.saveAboutLockLogInfo("getLockInfo",MainActivity.this);
            showInfoData(INFO_NORMAL,"正在开锁...");
            lockInfoDoneData=data;
            showInfoData(INFO_STEP,"正在扫描锁mac地址....");
            BleLockUtil.init(this,new Handler(),mBleStatusListener, RecordAboutLockInfo.getSharePf(this),false, 50000);
            BleLockUtil.scanTheOneBle(data.getString("macAddr"));
            RecordAboutLockInfo.saveAboutLockLogInfo("scanQrTs",this);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    //index0:sn;index1:type
    private Object[] getUrlStrParm(String qrCodeStr){
        if(qrCodeStr==null){
            return null;
        }
        Object[] objects=new Object[2];
        // Plain codes with none of the three markers are used whole as the serial with type 2; for
        // example "ABC123" gives {"ABC123", 2}.
        if((!qrCodeStr.contains("sn="))&&(!qrCodeStr.contains("type="))&&(!qrCodeStr.contains("www.coolqi"))){
            objects[0]=qrCodeStr;
            objects[1]=2;

            return objects;
        }
        if (qrCodeStr.contains("sn=") && qrCodeStr.contains("type=") && qrCodeStr.contains("?")) {
            String[] strs = qrCodeStr.split("\\?");
            String keyValueStr = strs[1];
            strs = keyValueStr.split("&");
            for (String elm : strs) {
                if (elm.startsWith("sn=")) {
                    objects[0] = elm.substring("sn=".length());
                } else if (elm.startsWith("type=")) {
                    objects[1] = elm.substring("type=".length());
                }
            }
            //类型不是数字时按格式不正确处理
            try {
                // The parse result is discarded; this only rejects a non-numeric type such as
                // "type=x". An absent value turns into "null" here and is rejected the same way.
                Integer.parseInt(String.valueOf(objects[1]));
            } catch (NumberFormatException e) {
                return null;
            }
            return objects;
        }
        return null;
    }
    private void showInfoData(int infoLevel,String infoStr){
        if(infoStr==null){
            lockerrorTv.setText("");
            currStepTv.setText("");
            timeDetailTv.setText("");
            return;
        }
        if(infoLevel==INFO_ERROR){
            lockerrorTv.setText(infoStr);
        }else if(infoLevel==INFO_STEP){
            currStepTv.setText(infoStr);
            // Every step message also refreshes the displayed lock log, so the timing entries
            // saved so far appear beside the current step.
            try {
                String logStr=RecordAboutLockInfo.getAboutLockLogInfo(this);
                timeDetailTv.setText(logStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    ImageView toolbar_img_left;
    TextView toolbar_text_right;
    TextView toolbar_title;
    public void initToolBar() {
        // SDK_INT > 18 means API 19 and later, the levels that offer FLAG_TRANSLUCENT_STATUS.
        if (android.os.Build.VERSION.SDK_INT > 18) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            // Color.alpha(250) takes the top byte of 0x000000FA, which is 0, so the tint passed is
            // the colour value 0.
            tintManager.setTintColor(Color.alpha(250));
        }
    }
}
