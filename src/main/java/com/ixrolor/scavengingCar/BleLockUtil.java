/*
 * Drives one Bluetooth LE lock through a single lazily created instance reached by static methods.
 * init stores the context, handler and listener; scanTheOneBle scans for a MAC and connects GATT.
 * The GATT callback then discovers services, enables notifications and, once the descriptor write
 * completes, requests a session token. Every frame is 16 bytes, AES-encrypted with the current key
 * and written to one characteristic; the lock answers on the notifying characteristic with an
 * acknowledgement echoing the command header, then a result frame. Commands only set currOption
 * and call sendSpecificData, which writes after 200 ms and watches for the reply on a worker
 * thread, and results return as OP_STATUS_* codes through OnBleStatusCallback.
 */
package com.ixrolor.scavengingCar;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.widget.Toast;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static entry points reach the one instance created in init and need init to have run first;
 * openLock is the only command method that returns quietly when instance is null.
 */
@RequiresApi(api = 18)
public class BleLockUtil {
    private static final String TAG = "coolqilock";

    /**
     * Values of currOption. OP_FREE means idle, and only then is an incoming frame (once a token
     * exists) passed to dealInitiativeData. OP_GET_TOKEN is set by onDescriptorWrite, and
     * dealResultOp maps each of the others to an ok/fail pair and returns currOption to OP_FREE.
     */
    private static final int OP_FREE = 0;
    private static final int OP_GET_TOKEN = -1;
    private static final int OP_OPNELOCK = 1;
    private static final int OP_COLSELOCK = 2;
    private static final int OP_CHECKPOWER = 3;
    private static final int OP_CHECKSTATUS = 4;
    private static final int OP_CHANGEPWD = 5;
    private static final int OP_CHANGEKEY = 6;
    private static final int OP_RESETLOCK = 7;


    /**
     * Codes passed to statusChanged. Ok/fail pairs are chosen by dealResultOp from its isSuccess
     * flag; CONNECT_FAIL leaves its reason in currDiconnetInfo, and the PRECHENGE codes are posted
     * just before a new password or key frame is written.
     */
    public static final int OP_STATUS_RECONNECT = -1;
    public static final int OP_STATUS_SEARCH_OK = 0;
    public static final int OP_STATUS_CONNECT_OK = 1;
    public static final int OP_STATUS_CONNECT_FAIL = 2;
    public static final int OP_STATUS_TOKEN_ERRO = 3;
    public static final int OP_STATUS_OPENLOCK_OK = 4;
    public static final int OP_STATUS_OPENLOCK_FAIL = 5;
    public static final int OP_STATUS_CLOSELOCK_OK = 6;
    public static final int OP_STATUS_CLOSELOCK_FAIL = 7;
    public static final int OP_STATUS_CHECKPOWER_OK = 8;
    public static final int OP_STATUS_CHECKPOWER_FAIL = 9;
    public static final int OP_STATUS_CHECKSTATUS_OK = 10;
    public static final int OP_STATUS_CHECKSTATUS_FAIL = 11;
    public static final int OP_STATUS_CHANGEPWD_OK = 12;
    public static final int OP_STATUS_CHANGEPWD_FAIL = 13;
    public static final int OP_STATUS_CHANGEKEY_OK = 14;
    public static final int OP_STATUS_CHANGEKEY_FAIL = 15;
    public static final int OP_STATUS_RESETLOCK_OK = 16;
    public static final int OP_STATUS_RESETLOCK_FAIL = 17;
    public static final int OP_STATUS_PRECHENGE_PWD = 18;
    public static final int OP_STATUS_PRECHENGE_KEY = 19;
    public static final int OP_STATUS_HEARTBEAT_OK = 20;
    public static final int OP_STATUS_HEARTBEAT_BLE_CONNECTING = 21;
    public static final int OP_STATUS_HEARTBEAT_FAIL = 22;

    public static final int OP_STATUS_ABORD = -2;

    /**
     * Volatile because the reply-wait thread in sendSpecificData compares a snapshot with the live
     * value to stop waiting once another operation replaces it, while the GATT and handler threads
     * write it.
     */
    private volatile int currOption;

    /**
     * Some calls arrive through mHandler.post, but SEARCH_OK is called straight from the scan
     * callback and reconnected calls CONNECT_FAIL on its caller's thread, so an implementation
     * cannot rely on one thread.
     */
    public interface OnBleStatusCallback{
        void statusChanged(int status);
    }

    /**
     * Private so the only instance is the one made in init.
     */
    private BleLockUtil(){

    }

    private OnBleStatusCallback mBleStatusListenner;
    private Context mContext;
    /**
     * Assigned only in onServicesDiscovered and nulled by the disconnect paths; every command
     * writes through it. Though static, it is also reached as instance.mGattPeripheral.
     */
    public static BluetoothGatt mGattPeripheral = null;
    private BluetoothAdapter mBluetoothAdapter;
    // mDevice是当前连接的蓝牙设备
    private BluetoothDevice mDevice = null;
    // 中心服务的UUID
    public static final UUID bltServerUUID = UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb");
    // 读数据的UUID
    public static final UUID readDataUUID = UUID.fromString("000036f6-0000-1000-8000-00805f9b34fb");
    /**
     * handshakeRrigger writes the enable-notification value to this descriptor of the read
     * characteristic, and the completion of that write in onDescriptorWrite starts the token
     * request.
     */
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG =  UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    // 写数据的UUID
    public static final UUID writeDataUUID = UUID.fromString("000036f5-0000-1000-8000-00805f9b34fb");
    /**
     * Taken from the service in handshakeRrigger; every send method calls setValue on it, so no
     * command can be written before the handshake has run.
     */
    private BluetoothGattCharacteristic writeCharacteristic;

    /**
     * Default 6-byte password. The open and change-password frames copy the current password into
     * bytes 3 to 8, and changePassword compares against this to skip the lock when a reset is
     * asked for.
     */
    public static final byte[] INIT_PWD = new byte[]{48,48,48,48,48,48};
    // 出厂默认密钥
    public static final byte[] INIT_KEY = new byte[]{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
    /**
     * Four session bytes from the token reply, null until the handshake finishes and cleared on
     * each scan and in dealBleClose. Every sender except the token request returns without writing
     * while it is null, and the connect timeout then reports a token timeout.
     */
    private byte[] token;
    /**
     * Current password and key. init resets both to the factory values, loadLockSetting can load
     * stored ones, and dealResultOp installs newPwd or newKey only after a confirmed change. The
     * key both encrypts frames and decrypts replies, so with a wrong key replies will not decode
     * to the expected headers.
     */
    private byte[] password;
    private byte[] key;
    /**
     * Level from byte 3 of a power reply; the byte is signed, so a raw value above 127 reads
     * negative.
     */
    public static int battery;
    /**
     * Built from bytes 8 and 9 of the token reply, e.g. 1 and 3 give "1.3"; reset to null on each
     * scan.
     */
    public static String lockVersion;

    private static BleLockUtil instance;
    private BluetoothManager mBluetoothManager;
    /**
     * A new callback object is made per scan, so its acknowledgement flag starts clear.
     */
    private MyBluetoothGattCallback mGattCallback;
    /**
     * Kept from the first init call; it delays command writes and the connect timeout and carries
     * most listener calls.
     */
    private Handler mHandler;
    /**
     * Plaintext of the latest frame; isSendDataSucess checks that an acknowledgement echoes its
     * first two bytes, and the connect timeout logs it.
     */
    private byte[] currSendData;
    /**
     * Set by a successful status check and cleared by init and dealBleClose.
     */
    public static boolean isLockOpen = false;
    public static String theMacAddress = null;
    /**
     * Key string given to changeKey(String); while set, creatKey returns it ahead of a reset or
     * random key, and only init clears it.
     */
    private static String theWillingKey = null;
    /**
     * Credentials being installed by a change. newPwd also marks progress: null means the first
     * password frame is still to go, and once set sendChangPwdData writes nothing more.
     */
    private static byte[] newPwd = null;
    private static byte[] newKey = null;
    /**
     * Delay after a scan starts before connectTimeoutRunable runs.
     */
    private static int max_connect_time;
    /**
     * Adapter state receiver, registered once with the context of the first init call.
     */
    private static BleBroadCastRec bleBroadcastRec;
    /**
     * True from the moment a command is queued until dealResultOp runs; the wait thread polls it,
     * and the connect timeout uses it to tell a command timeout from a scan or token failure.
     */
    private volatile static boolean isTimeout = false;
    /**
     * True when the legacy scan fell back to getRemoteDevice after 10 s instead of a matched
     * advertisement; the API 21 timeout prefixes it to currDiconnetInfo.
     */
    public static boolean isGetRemoteDevice = false;
    /**
     * True on the BluetoothLeScanner path and false on the legacy one; it adds a prefix to the
     * failure text on the former.
     */
    public static boolean isUp5_0 = false;
    /**
     * Follows the raw GATT link: set when it comes up, cleared on disconnect, at a matched legacy
     * scan and in dealBleClose.
     */
    private volatile static boolean isInitConnected = false;
    /**
     * Reason read by the listener after CONNECT_FAIL; each variant ends in a numeric tag, such as
     * 1003 when no device was found.
     */
    public static String currDiconnetInfo;
    /**
     * Write retries count false results from writeCharacteristic, read retries count replies that
     * never came; each allows three extra attempts and is zeroed by dealResultOp, init and
     * dealBleClose.
     */
    private volatile static int retryWriteTime = 0;
    private volatile static int retryReadTime = 0;
    private SharedPreferences sharePre;
    private boolean isReset2InitSetting;

    /**
     * Set by changePassword and changeKey; when true, creatPassword and creatKey return the
     * factory values so the change restores defaults.
     */
    private boolean isPwdRest = false;
    private boolean isKeyRest = false;

    private boolean isLoadPreKey = false;
    private boolean isLoadPrePwd = false;
    /**
     * True between writing the first and second half of a new key; onCharacteristicChanged uses it
     * to decide whether the next acknowledgement still belongs to the first half.
     */
    private static boolean changKeyFirst = false;

    /**
     * Set when reconnected asks the listener to reconnect; cleared there when no listener exists.
     */
    public static boolean isReconneting = false;

    /**
     * @param maxConnectTime  最大连接时间(毫秒)，必须大于0
     */
    public static void init(Context mContext, Handler mHandler, OnBleStatusCallback mBleStatusListenner,
                            SharedPreferences sharePre, boolean isReset2InitSetting,
                            int maxConnectTime){
        // Clears the previous session's MAC, pending credentials and retry counts, then creates
        // the instance once. Listener and context are replaced on each call, but the handler is
        // kept from the first one, and key and password return to factory values, so
        // loadLockSetting has to come after init and after scanTheOneBle has set the MAC.
        isLockOpen = false;
        theMacAddress = null;
        theWillingKey = null;
        newPwd = null;
        newKey = null;
        max_connect_time = maxConnectTime;
        retryReadTime = 0;
        retryWriteTime = 0;
        if(maxConnectTime <=0){
            throw new IllegalArgumentException("最大连接时间不合法!!!");
        }
        if(instance == null){
            instance = new BleLockUtil();
        }
        instance.sharePre = sharePre;
        instance.isReset2InitSetting = isReset2InitSetting;
        instance.key = INIT_KEY;
        instance.password = INIT_PWD;

        if(instance.mHandler == null){
            instance.mHandler = mHandler;
        }
        instance.mBleStatusListenner = mBleStatusListenner;
        instance.mContext = mContext;
        if(bleBroadcastRec == null){
            //监听蓝牙状态广播
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
            bleBroadcastRec = new BleBroadCastRec();
            mContext.registerReceiver(bleBroadcastRec,filter);
        }
    }

    /**
     *
     * @param data : 数据格式：{"macAddr":local mac,"newPwd":"byte数组记录的字符串","newKey":"byte数组记录的字符串"}
     */
    public static boolean loadLockSetting(JSONObject data) throws JSONException {
        // A null object changes nothing. macAddr must equal theMacAddress from scanTheOneBle, or
        // IllegalArgumentException is thrown; newPwd and newKey are decoded by getByte4Str, and a
        // missing field keeps the current value.
        Log.i(TAG, "loadLockSetting");
        if(data == null){
            return true;
        }
        String macAddr = data.optString("macAddr");
        if(macAddr != null && macAddr.equals(theMacAddress)){
            //用户自己设定了新的密码，则获取新设置的密码
            if(data.has("newPwd")){
                instance.password = getByte4Str(data.getString("newPwd"));
            }
            if(data.has("newKey")){
                instance.key = getByte4Str(data.getString("newKey"));
            }
        }else{
            throw new IllegalArgumentException("mac address 非法!");
        }
        return true;
    }

    /**
     *
     * @param macAddr  要扫描并连接的锁的mac地址
     */
    public static void scanTheOneBle(String macAddr){
        // Closes any earlier GATT link so a new scan does not leave it open, then records the MAC
        // and starts the legacy scan.
        if(instance.mGattPeripheral != null){
            instance.mGattPeripheral.disconnect();
            instance.mGattPeripheral.close();
            instance.mGattPeripheral = null;
        }
        theMacAddress = macAddr;
        instance.initBleAndScan(theMacAddress);
    }

    /**
     * A null address is ignored. With Bluetooth absent or off only a toast is posted and no status
     * is reported; otherwise a fresh GATT callback is made before scanning.
     */
    private void initBleAndScan(String macAdress){
        if(macAdress == null){
            return;
        }
        mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            //未查询到或者未打开蓝牙设备
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "请先打开蓝牙!", Toast.LENGTH_LONG).show();
                }
            });
        }else{
            mGattCallback = new MyBluetoothGattCallback();
            scanLeDevice(macAdress);
        }
    }

    /**
     * Kept in a field so the API 21 timeout runnable can stop the scan.
     */
    BluetoothLeScanner mBluetoothLeScanner;
    /**
     * Scans with an upper-cased address filter and connects straight to the first accepted result.
     * Results count only when scan record bytes 5 and 6 hold the tested values, and once mDevice
     * is set later results are ignored.
     */
    @RequiresApi(api = 21)
    public void scanLeDeviceNew( final String macAddr) {
        isUp5_0 = true;
        mBluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
        List<ScanFilter> scanFilters =  new ArrayList<ScanFilter>();
        String macAdress = macAddr.toUpperCase();
        scanFilters.add(new ScanFilter.Builder().setDeviceAddress(macAdress).build());
        ScanSettings scanSettings=new ScanSettings.Builder().build();//创建对象
        isTimeout = false;
        mDevice = null;
        token = null;
        lockVersion = null;
        final long scanStartTime = System.currentTimeMillis();
        final ScanCallback scanCallback = new ScanCallback() {

            @Override
            public void onScanResult(int callbackType, final ScanResult result) {
                if(mDevice != null){
                    return;
                }
                BluetoothDevice device = result.getDevice();
                byte[] scanRecord=result.getScanRecord().getBytes();
                if( scanRecord[5] == 0x01 && scanRecord[6] == 0x02){
                    mBluetoothLeScanner.stopScan(this);////停止扫描
                    mDevice = device;
                    mDevice.connectGatt(mContext, false, mGattCallback);
                    theMacAddress = macAdress;
                    isGetRemoteDevice = false;
                    mBleStatusListenner.statusChanged(OP_STATUS_SEARCH_OK);
                    Log.e(TAG, "SCAN_MAC ADDR TIME IS(>5.0):" + (System.currentTimeMillis() - scanStartTime));
                }
            }
        };
        // Only one connect timeout is pending at a time: the previous scan's runnable is cancelled
        // before a new one is posted.
        if(connectTimeoutRunable != null){
            mHandler.removeCallbacks(connectTimeoutRunable);
            connectTimeoutRunable = null;
        }
        connectTimeoutRunable = new Runnable() {
            @Override
            public void run() {
                // Runs once after max_connect_time whether or not the connection worked and takes
                // the first failure that applies: no device, then no token, then a command still
                // waiting. E.g. with a device and token and nothing pending, the text stays null,
                // no status is sent and only the scan stops.
                currDiconnetInfo = null;
                if(mDevice == null){
                    currDiconnetInfo = "连接失败,未扫描到该mac地址的锁";
                    currDiconnetInfo += "1003";
                }else if(token == null){
                    currDiconnetInfo ="连接失败，获取token超时";
                    currDiconnetInfo += "1005";
                }else if(isTimeout){
                    currDiconnetInfo ="发送指令,设备返回相应超时...";
                    currDiconnetInfo += "currOp="+currOption + ", currSendData:" + currSendData;
                    currDiconnetInfo += "1006";
                }
                if(currDiconnetInfo != null){
                    if(isGetRemoteDevice){
                        currDiconnetInfo = "isGetRemoteDevice" + currDiconnetInfo;
                    }
                    if(isUp5_0) {
                        currDiconnetInfo = " 5.0以上版本"+ currDiconnetInfo;
                    }
                    mBleStatusListenner.statusChanged(OP_STATUS_CONNECT_FAIL);
                }

                mBluetoothLeScanner.stopScan(scanCallback);
            }
        };
        mHandler.postDelayed(connectTimeoutRunable,max_connect_time);
        mBluetoothLeScanner.startScan(scanFilters,scanSettings,scanCallback);
    }
    /**
     * 扫描指定mac地址的蓝牙
     *
     * @param macAdress
     */
    private void scanLeDevice(final String macAdress) {
        // Resets the previous session's device, token, version and battery first, so the timeout
        // runnable judges only this attempt.
        theMacAddress = macAdress;
        isUp5_0 = false;
        isTimeout = false;
        mDevice = null;
        token = null;
        lockVersion = null;
        battery = 0;
        final long scanStartTime = System.currentTimeMillis();
        final BleConnectionCompat bleCC = new BleConnectionCompat(mContext);
        final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
            private boolean isGetRemote = false;
            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                if(mDevice != null){
                    mBluetoothAdapter.stopLeScan(this);
                    return;
                }
                String macAddr=device.getAddress();
                // A result is taken when its address matches ignoring case and the record bytes
                // match. The scan stops, while mDevice is set and connectGatt runs later on the
                // handler; SEARCH_OK is reported here on the scan thread.
                if( scanRecord[5] == 0x01 && scanRecord[6] == 0x02 &&
                        !isGetRemote &&
                        macAddr.equalsIgnoreCase(macAdress)
                    ) {
                    Log.e(TAG, "before!!!-----scan====");
                    mBluetoothAdapter.stopLeScan(this);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mDevice = mBluetoothAdapter.getRemoteDevice(macAdress);
                            mDevice.connectGatt(mContext, false, mGattCallback);
                        }
                    });

                    Log.i(TAG, "...scan====mDevice.connectGatt(mContext, false, mGattCallback)...");
                    isGetRemoteDevice = false;
                    mBleStatusListenner.statusChanged(OP_STATUS_SEARCH_OK);
                    Log.e(TAG, "SCAN_MAC ADDR TIME IS:" + (System.currentTimeMillis() - scanStartTime));
                    isInitConnected = false;
                    return;
                }
                // This fallback is checked only inside onLeScan, so it runs when some
                // advertisement arrives more than 10 s after the start; it then connects by
                // address through bleCC without having seen the lock's own advertisement.
                if(System.currentTimeMillis() - scanStartTime > 10*1000){
                    if(mDevice == null) {
                        // 扫描超过10秒仍未找到时，直接按mac地址获取设备并连接
                        isGetRemote = true;
                        mDevice = mBluetoothAdapter.getRemoteDevice(macAdress);
                        mBluetoothAdapter.stopLeScan(this);
                        bleCC.connectGatt(mDevice, false, mGattCallback);
                        Log.e(TAG, "...getRemoteDevice -mDevice.connectGatt(mContext, false, mGattCallback)...");
                        isGetRemoteDevice = true;
                        mBleStatusListenner.statusChanged(OP_STATUS_SEARCH_OK);
                    }
                }
            }
        };
        mBluetoothAdapter.startLeScan(mLeScanCallback);

        if(connectTimeoutRunable != null){
            mHandler.removeCallbacks(connectTimeoutRunable);
            connectTimeoutRunable = null;
        }
        connectTimeoutRunable = new Runnable() {
            @Override
            public void run() {
                // Same choice of failure as in the API 21 path, without its prefixes, and it stops
                // the legacy scan.
                currDiconnetInfo = null;
                if(mDevice == null){
                    currDiconnetInfo = "连接失败,未扫描到该mac地址的锁";
                    currDiconnetInfo += "1003";
                }else if(token == null){
                    currDiconnetInfo ="连接失败，获取token超时";
                    currDiconnetInfo += "1005";
                }else if(isTimeout){
                    currDiconnetInfo ="发送指令,设备返回相应超时...";
                    currDiconnetInfo += "currOp="+currOption + ", currSendData:" + currSendData;
                    currDiconnetInfo += "1006";
                }
                if(currDiconnetInfo != null){
                    mBleStatusListenner.statusChanged(OP_STATUS_CONNECT_FAIL);
                }
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            }
        };
        mHandler.postDelayed(connectTimeoutRunable,max_connect_time);
    }
    /**
     * Pending connect timeout, kept so each new scan and dealBleClose can cancel it.
     */
    Runnable connectTimeoutRunable;

    /**
     * True only when services were discovered, a device was chosen and BluetoothManager reports
     * GATT connected for it; false before init.
     */
    public static boolean isBleConnected(){
        return instance != null &&
                instance.mGattPeripheral != null &&
                instance.mDevice != null &&
                instance.mBluetoothManager != null &&
                instance.mBluetoothManager.getConnectionState(instance.mDevice,BluetoothProfile.GATT) == BluetoothProfile.STATE_CONNECTED;
    }

    /*****************************
     * 这些是指令
     **************************/
    public static void openLock(){
        // Sets the operation and queues the write; the outcome arrives later as OPENLOCK_OK or
        // OPENLOCK_FAIL.
        if(instance ==null){
            return;
        }
        instance.currOption = OP_OPNELOCK;
        instance.sendSpecificData();
    }

    public static void changePassword(boolean isRestSet){
        instance.isPwdRest = isRestSet;
        instance.currOption = OP_CHANGEPWD;
        // Cleared because sendChangPwdData takes a null newPwd to mean the first frame is still to
        // be sent.
        newPwd = null;
        // Resetting a password that is already the factory one sends nothing: newPwd becomes
        // INIT_PWD and dealResultOp(true) reports CHANGEPWD_OK directly.
        if(isBytesEq(instance.password,INIT_PWD) && isRestSet){
            newPwd = INIT_PWD;
            instance.dealResultOp(true);
        }else{
            instance.sendSpecificData();
        }
    }

    public static void changeKey(boolean isRestSet){
        instance.isKeyRest = isRestSet;
        instance.currOption = OP_CHANGEKEY;
        // Same shortcut as changePassword: a reset of a factory key reports CHANGEKEY_OK without
        // writing to the lock.
        if(isBytesEq(instance.key,INIT_KEY) && isRestSet){
            newKey = INIT_KEY;
            instance.dealResultOp(true);
        }else{
            instance.sendSpecificData();
        }
    }
    /**
     * The given key stays in theWillingKey, so later changeKey(boolean) calls also install it
     * until init clears it.
     */
    public static void changeKey(String theWillingKey_){
        theWillingKey = theWillingKey_;
        instance.currOption = OP_CHANGEKEY;
        instance.sendSpecificData();
    }

    public static void resetLock(){
        instance.currOption = OP_RESETLOCK;
        instance.sendSpecificData();
    }

    /**
     * The result lands in isLockOpen before CHECKSTATUS_OK is reported.
     */
    public static void checkLockStatus(){
        instance.currOption = OP_CHECKSTATUS;
        instance.sendSpecificData();
    }

    /**
     * The level lands in battery before CHECKPOWER_OK is reported.
     */
    public static void checkLockPower(){
        instance.currOption = OP_CHECKPOWER;
        instance.sendSpecificData();
    }

    /*****************************
     * 这些是请求各种命令得到结果后的处理
     **************************/
    private void dealResultOp(final boolean isSuccess){
        // Clears retry counters and isTimeout at once, so the wait thread stops at its next poll;
        // the status choice and the return to OP_FREE run later on the handler. An operation with
        // no branch, such as OP_GET_TOKEN, gets no callback and stays set.
        retryWriteTime = 0;
        retryReadTime = 0;
        isTimeout = false;
        Log.i(TAG, "currOption:" + currOption+ ", isSuccess:" + isSuccess);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (currOption == OP_OPNELOCK) {
                    currOption = OP_FREE;
                    mBleStatusListenner.statusChanged(isSuccess?OP_STATUS_OPENLOCK_OK:OP_STATUS_OPENLOCK_FAIL);
                } else if (currOption == OP_COLSELOCK) {
                    currOption = OP_FREE;
                    mBleStatusListenner.statusChanged(isSuccess?OP_STATUS_CLOSELOCK_OK:OP_STATUS_CLOSELOCK_FAIL);
                } else if(currOption == OP_CHECKPOWER){
                    currOption = OP_FREE;
                    mBleStatusListenner.statusChanged(isSuccess?OP_STATUS_CHECKPOWER_OK:OP_STATUS_CHECKPOWER_FAIL);
                } else if(currOption == OP_CHECKSTATUS){
                    currOption = OP_FREE;
                    mBleStatusListenner.statusChanged(isSuccess?OP_STATUS_CHECKSTATUS_OK:OP_STATUS_CHECKSTATUS_FAIL);
                } else if(currOption == OP_RESETLOCK){
                    currOption = OP_FREE;
                    mBleStatusListenner.statusChanged(isSuccess?OP_STATUS_RESETLOCK_OK:OP_STATUS_RESETLOCK_FAIL);
                } else if (currOption == OP_CHANGEPWD) {
                    currOption = OP_FREE;
                    if(isSuccess){
                        // newPwd stays set after the commit; changePassword clears it before the
                        // next change.
                        password = newPwd; //更新密码
                    }
                    mBleStatusListenner.statusChanged(isSuccess?OP_STATUS_CHANGEPWD_OK:OP_STATUS_CHANGEPWD_FAIL);
                } else if (currOption == OP_CHANGEKEY) {
                    currOption = OP_FREE;
                    if(isSuccess){
                        key = newKey; //更新密钥
                    }
                    mBleStatusListenner.statusChanged(isSuccess?OP_STATUS_CHANGEKEY_OK:OP_STATUS_CHANGEKEY_FAIL);
                }
            }
        });
    }

    /**
     * Writes the frame for currOption at once, without the 200 ms delay, the isTimeout flag or any
     * retry or reply watch.
     */
    private void sendSpecDataNotDelay(){
        if(currOption == OP_GET_TOKEN){
            sendGetTokenData(mGattPeripheral);
        }else if(currOption == OP_OPNELOCK){
            sendOpenLockData(mGattPeripheral);
        }else if(currOption == OP_CHECKPOWER){
            sendCheckPowerData(mGattPeripheral);
        }else if(currOption == OP_CHECKSTATUS){
            sendCheckStatusData(mGattPeripheral);
        }else if(currOption == OP_RESETLOCK){
            sendRestLock(mGattPeripheral);
        }else if(currOption == OP_CHANGEPWD){
            sendChangPwdData(mGattPeripheral,true);
        }else if(currOption == OP_CHANGEKEY){
            sendChangKeyData(mGattPeripheral,true);
        }
    }

    /**
     * Queues the write for currOption 200 ms later on the handler and then supervises it.
     * isTimeout is raised before the post so the wait thread and the connect timeout see a command
     * in flight.
     */
    private void sendSpecificData(){
        isTimeout = true;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isWriteCharacteristicOk = true;
                System.currentTimeMillis();
                if(currOption == OP_GET_TOKEN) {
                    isWriteCharacteristicOk = sendGetTokenData(mGattPeripheral);
                }else if(currOption == OP_OPNELOCK){
                    isWriteCharacteristicOk = sendOpenLockData(mGattPeripheral);
                }else if(currOption == OP_CHECKPOWER) {
                    isWriteCharacteristicOk = sendCheckPowerData(mGattPeripheral);
                }else if(currOption == OP_CHECKSTATUS){
                    isWriteCharacteristicOk = sendCheckStatusData(mGattPeripheral);
                }else if(currOption == OP_RESETLOCK){
                    isWriteCharacteristicOk = sendRestLock(mGattPeripheral);
                }else if(currOption == OP_CHANGEPWD){
                    sendChangPwdData(mGattPeripheral,true);
                }else if(currOption == OP_CHANGEKEY){
                    sendChangKeyData(mGattPeripheral,true);
                }
                Log.w(TAG, "isWriteCharacteristicOk:" + isWriteCharacteristicOk);
                // A failed write is retried up to three times, each about 300 ms of sleeps plus
                // the 200 ms post delay later. Password and key changes report no write result, so
                // they skip this and go straight to waiting.
                if(!isWriteCharacteristicOk && retryWriteTime<3){
                    Log.e(TAG,"aaaa retry!!!!!!...");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for(int i = 0; i < 15; i++){
                                try {
                                    Thread.sleep(20);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            retryWriteTime++;
                            sendSpecificData();
                        }
                    }).start();
                }else if(!isWriteCharacteristicOk){
                    dealResultOp(false);
                } else{
                    // 等待设备应答，超时则重发，最多重发三次
                    new Thread(new Runnable() {
                        int timeCount = 0;
                        @Override
                        public void run() {
                            int currOp = currOption;
                            while (timeCount++ < 100){
                                if(!isTimeout) return;
                                if(currOp != currOption) return;
                                try {
                                    Thread.sleep(50);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                if(!isTimeout) return;
                                if(currOp != currOption) return;
                            }
                                if(isTimeout && retryReadTime<3){
                                    // If the operation has already returned to OP_FREE, the flags
                                    // are just reset instead of resending.
                                    if(currOption == OP_FREE){
                                        isTimeout = false;
                                        retryReadTime = 0;
                                        return;
                                    }
                                    Log.e(TAG,"bbbb retry~~~~~~~ currOp:" + currOption);
                                    retryReadTime++;
                                    sendSpecificData();
                                }else{
                                    dealResultOp(false);
                                }
                        }
                    }).start();
                }
            }
        },200);
    }

    /**
     设备握手：
     1、获取读写特征，打开读特征通知
     2、描述符写入后下发GETTOKEN指令，发送不成功时最多重发三次
     3、在回调中获取Token，并把Token数据填充到后续数据中
     */
    private void handshakeRrigger(){
        //服务
        BluetoothGattService service = mGattPeripheral.getService(bltServerUUID);
        //读特性
        BluetoothGattCharacteristic readCharacteristic = service
                .getCharacteristic(readDataUUID);
        //写特性
        writeCharacteristic = service
                .getCharacteristic(writeDataUUID);
        //注册打开特征通知
        mGattPeripheral.setCharacteristicNotification(readCharacteristic, true);
        //写入通知描述符，写入完成后下发GETTOKEN
        //在回调函数中获取TOKEN
        BluetoothGattDescriptor descChara = readCharacteristic
                .getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        // setCharacteristicNotification only enables local delivery; writing this descriptor is
        // what asks the lock to notify, and its completion triggers the token request.
        descChara.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        mGattPeripheral.writeDescriptor(descChara);
    }



    /**
     * 向锁发送GETTOKEN指令
     * Power	 	 Info	 Data
     * 6	 	           1	   1
     * */
    private boolean sendGetTokenData(BluetoothGatt gatt) {
        // The only frame built without a token, so it can go first; the boolean from
        // writeCharacteristic drives the write retries in sendSpecificData.
        byte[] gettoken =new byte[]{ 6, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
        currSendData = gettoken;
        byte[] miwen = Encrypt(gettoken,key);
        if(miwen != null){
            writeCharacteristic.setValue(miwen);
            return gatt.writeCharacteristic(writeCharacteristic);
        }
        return false;
    }
    /**
     * 向锁发送GETTOKEN指令,此时认为key 和 mac是己知的，用于重连时使用
     * * */
    public static void sendGetTokenData(byte[] key) {
        // For a link that already finished the handshake: replaces the stored key and writes one
        // token request without setting currOption, isTimeout or any retry.
        instance.key = key;
        byte[] gettoken =new byte[]{ 6, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
        instance.currSendData = gettoken;
        byte[] miwen = instance.Encrypt(gettoken,key);
        if(miwen != null){
            instance.writeCharacteristic.setValue(miwen);
            instance.mGattPeripheral.writeCharacteristic(instance.writeCharacteristic);
        }
    }

    /**
     * Decrypts the first 16 notified bytes and accepts the frame only if it is a full block with
     * header 6,2; the token is bytes 3 to 6. Anything else leaves token null.
     */
    private void getToken(BluetoothGattCharacteristic characteristic){
        byte[] values = characteristic.getValue();
        byte[] x = new byte[16];
        System.arraycopy(values,0,x,0,16);
        byte[] mingwen = Decrypt(x,key);
        if(mingwen !=null && mingwen.length == 16
                && mingwen[0] == 6 && mingwen[1] == 2){
            token = new byte[4];
            token[0] = mingwen[3];
            token[1] = mingwen[4];
            token[2] = mingwen[5];
            token[3] = mingwen[6];
            lockVersion = "" + mingwen[8] + "." +mingwen[9];
        }
    }

    /**
     * Header in bytes 0 to 3, token in 4 to 7, rest zero; without a token nothing is written and
     * false is returned.
     */
    private boolean sendRestLock(BluetoothGatt gatt){
        if(token == null){
            return false;
        }
        byte[] resetLock =new byte[]{ 5, 12, 1, 1, token[0], token[1],token[2],token[3],0,0,0,0,0,0,0,0};
        currSendData = resetLock;
        byte[] miwen = Encrypt(resetLock,key);
        if(miwen != null){
            writeCharacteristic.setValue(miwen);
            return gatt.writeCharacteristic(writeCharacteristic);
        }
        return false;
    }


    /**
     * 向锁发送开锁指令
     * Power	 	 Info	 Data
     * 5	 	         1	   6
     * */
    private boolean sendOpenLockData(BluetoothGatt gatt){
        // Header 5,1,6, password over bytes 3 to 8, token in 9 to 12. The password must be 6
        // bytes, as a longer one overwrites the token slot; an exception from the write becomes
        // false and so a write retry.
        if(token == null){
            return false;
        }
        byte[] openLock =new byte[]{ 5, 1, 6, 0, 0, 0, 0, 0, 0, token[0], token[1],token[2],token[3],0,0,0};

        System.arraycopy(password, 0, openLock, 3, password.length);
        currSendData = openLock;
        byte[] miwen = Encrypt(openLock,key);
        if(miwen != null){
            try {
                writeCharacteristic.setValue(miwen);
                return gatt.writeCharacteristic(writeCharacteristic);
            }catch (Exception e){
                return false;
            }
        }
        return false;
    }

    /**
     * 向锁发送电量检测指令
     * Power	 	 Info	 Data
     * 2	 	         1	   1
     * */
    private boolean sendCheckPowerData(BluetoothGatt gatt){
        // Token in bytes 4 to 7; the reply header 2,2,1 is checked and the level stored in
        // isOprationSuccess.
        if(token == null){
            return false;
        }
        //        Power	 	 Info	 Data
        //        2	 	         1	   1
        byte[] checkPower =new byte[]{ 2, 1, 1, 1, token[0], token[1],token[2],token[3],0,0,0,0,0,0,0,0};
        currSendData = checkPower;
        byte[] miwen = Encrypt(checkPower,key);
        if(miwen != null){
            writeCharacteristic.setValue(miwen);
            Log.e(TAG,"发送检测电量");
            return gatt.writeCharacteristic(writeCharacteristic);
        }
        return false;
    }

    /**
     * 向锁发送【检测锁状态】指令
     * Power	 	 Info	 Data
     * 5	 	         14	   1
     * */
    private boolean sendCheckStatusData(BluetoothGatt gatt){
        // Token in bytes 4 to 7; isOprationSuccess expects a reply header of 5,15,1.
        if(token == null){
            return false;
        }
        byte[] checkStatus = new byte[]{5, 14, 1, 1,
                token[0], token[1], token[2], token[3],0,0,0,0,0,0,0,0};
        currSendData = checkStatus;
        byte[] miwen = Encrypt(checkStatus,key);
        if(miwen != null){
            writeCharacteristic.setValue(miwen);
            Log.e(TAG,"发送指令,获取锁状态");
            return gatt.writeCharacteristic(writeCharacteristic);
        }
        return false;
    }

    /**
     * 向锁发送修改密码指令
     * @param isFirt
     Power	 	Info	Data
     5	 	         3	   6
     5	 	         4	   6
     * */
    private void sendChangPwdData(BluetoothGatt gatt,boolean isFirt){
        // With no token, or once newPwd exists, nothing is written. The first frame carries the
        // current password in bytes 3 to 8; after its acknowledgement onCharacteristicChanged
        // calls this with isFirt false, which generates newPwd, posts PRECHENGE_PWD and sends it
        // in the same slot. No write result is returned, so neither frame gets a write retry.
        if(token == null || newPwd != null){
            return;
        }
        if(isFirt){
            newPwd = null;
            byte[] changpwd =new byte[]{ 5, 3, 6, 0, 0, 0, 0, 0, 0, token[0], token[1],token[2],token[3],0,0,0};
            System.arraycopy(password, 0, changpwd, 3, password.length);
            currSendData = changpwd;
            byte[] miwen = Encrypt(changpwd,key);
            if(miwen != null){
                writeCharacteristic.setValue(miwen);
                gatt.writeCharacteristic(writeCharacteristic);
            }
        }else{
            byte[] changpwd =new byte[]{ 5, 4, 6, 0, 0, 0, 0, 0, 0, token[0], token[1],token[2],token[3],0,0,0};
            newPwd = creatPassword();
            instance.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    instance.mBleStatusListenner.statusChanged(OP_STATUS_PRECHENGE_PWD);
                }
            });
            System.arraycopy(newPwd, 0, changpwd, 3, newPwd.length);
            currSendData = changpwd;
            byte[] miwen = Encrypt(changpwd,key);
            if(miwen != null){
                writeCharacteristic.setValue(miwen);
                gatt.writeCharacteristic(writeCharacteristic);
            }
        }

    }

    /**
     修改密钥
     向锁发送修改密钥指令,有两次指令，此时需要知道原来的密钥
     Power	 	Info	Data
     7	 	         1	   8
     7	 	         2	   8

     * @param isFirst
     */
    private void sendChangKeyData(BluetoothGatt gatt,boolean isFirst){
        // Sends the key in two halves over bytes 3 to 10 with the token in 11 to 14: newKey bytes
        // 0 to 7 first, then 8 to 15. newKey is regenerated on each first-half send, read retries
        // included, and must be at least 16 bytes or the copy throws.
        if(token == null){
            return;
        }
        if(isFirst){
            byte[] changkey =new byte[]{ 7, 1, 8, 0, 0, 0, 0, 0, 0, 0, 0, token[0], token[1],token[2],token[3],0};
            newKey = creatKey();
            instance.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    instance.mBleStatusListenner.statusChanged(OP_STATUS_PRECHENGE_KEY);
                }
            });
            System.arraycopy(newKey, 0, changkey, 3, 8);
            currSendData = changkey;
            byte[] miwen = Encrypt(changkey,key);
            if(miwen != null){
                writeCharacteristic.setValue(miwen);
                gatt.writeCharacteristic(writeCharacteristic);
            }
            changKeyFirst = true;
        }else{
            byte[] changkey =new byte[]{ 7, 2, 8, 0, 0, 0, 0, 0, 0, 0, 0, token[0], token[1],token[2],token[3],0};
            System.arraycopy(newKey, 8, changkey, 3, 8);
            currSendData = changkey;
            byte[] miwen = Encrypt(changkey,key);
            if(miwen != null){
                writeCharacteristic.setValue(miwen);
                gatt.writeCharacteristic(writeCharacteristic);
            }
            changKeyFirst = false;
        }
    }

    /**
     * 收到消息开锁/关锁消息
     * @param characteristic
     * @return
     */
    private boolean dealInitiativeData(BluetoothGattCharacteristic characteristic){
        // A frame decrypting to 5,8,1,0 is taken as the lock reporting it closed: currOption
        // becomes OP_COLSELOCK so dealResultOp reports CLOSELOCK_OK. Any other frame returns
        // false, and dealResultOp then reports nothing because currOption is OP_FREE.
        if(currOption != OP_FREE){
            return false;
        }
        byte[] values = characteristic.getValue();
        byte[] x = new byte[16];
        System.arraycopy(values,0,x,0,16);
        byte[] mingwen = Decrypt(x,key);
        if(mingwen[0] == 5 && mingwen[1] == 8 && mingwen[2] == 1 &&
                mingwen[3] == 0){
            currOption = OP_COLSELOCK;
            return true;
        }
        return false;
    }

    /**
     * Matches the decrypted result against the reply expected for currOption, e.g. open expects
     * 5,2,1 with status 0 in byte 3; power and status replies also store their data before
     * returning true.
     */
    private boolean isOprationSuccess(BluetoothGattCharacteristic characteristic){
        byte[] values = characteristic.getValue();
        byte[] x = new byte[16];
        System.arraycopy(values,0,x,0,16);
        byte[] mingwen = Decrypt(x,key);
         if(currOption == OP_OPNELOCK && mingwen[0] == 5 && mingwen[1] == 2 && mingwen[2] == 1 &&
                mingwen[3] == 0){
                return true;
        } else if(currOption == OP_CHECKPOWER && mingwen[0] == 2 && mingwen[1] == 2 && mingwen[2] == 1 &&
                mingwen[3] != 0x0ffffffff){
             // Reached only if byte 3 is not 0xFF: the byte widens to int and the literal
             // 0x0ffffffff is -1.
             battery = mingwen[3];
            return true;
        }else if(currOption == OP_CHECKSTATUS && mingwen[0] == 5 && mingwen[1] == 15 && mingwen[2] == 1){
             // Byte 3 zero means open; any other value means closed.
             if(mingwen[3] == (byte) 0x00){
                 Log.i(TAG, "isLockOpen>>>>>>>开锁状态");
                 isLockOpen = true;
             }else {
                 Log.i(TAG, "isLockOpen>>>>>>>CLOSE");
                 isLockOpen = false;
             }
             return true;
        }else if(currOption == OP_CHANGEPWD && mingwen[0] == 5 && mingwen[1] == 5 &&
                mingwen[2] == 1 && mingwen[3] == 0){
//            Power	 	Info	Data
//            5	 	         5	   1	   0
             return  true;
        }else if(currOption == OP_CHANGEKEY && mingwen[0] == 7 && mingwen[1] == 3 &&
                 mingwen[2] == 1 && mingwen[3] == 0){
//            Power	 	Info	Data
//            7	 	         3	   1	   0
                return  true;
        }else if(currOption == OP_RESETLOCK && mingwen[0] == 5 && mingwen[1] == 13 &&
                mingwen[2] == 1 && mingwen[3] == 0){
//            Power	 	Info	Data
//            5	 	         13	   1	   0
            return  true;

        }
        return false;
    }

    /**
     * The decrypted reply must start with 0xCB and then the first two bytes of currSendData, e.g.
     * after sending 5,3,6 the acknowledgement is CB,5,3.
     */
    private boolean isSendDataSucess(BluetoothGattCharacteristic characteristic){
        byte[] values = characteristic.getValue();
        byte[] x = new byte[16];
        System.arraycopy(values,0,x,0,16);
        byte[] mingwen = Decrypt(x,key);
//        发送的数据          返回的数据
//  pwd  5,3,6               CB,5,3,1,0
//  key  7,1,8               CB,7,1,1,0
        if(mingwen[0] == (byte) 0x0CB && mingwen[1] == currSendData[0] &&
                mingwen[2] == currSendData[1]){
            return true;
        }
        return false;
    }

    /**
     生成新的密码
     */
    private static byte[] creatPassword(){
        // A reset gets INIT_PWD; otherwise six bytes come from SecureRandom, so any byte value can
        // appear.
        if(instance.isPwdRest){
            return INIT_PWD;
        }
        byte[] password = new byte[6];
        new SecureRandom().nextBytes(password);
        return password;
    }

    /**生成16长度的密钥
     */
    private static byte[] creatKey(){
        // A key from changeKey(String) wins over a reset request, which wins over 16 random bytes.
        if(theWillingKey != null){
            return getByte4Str(theWillingKey);
        }
        if(instance.isKeyRest){
            return INIT_KEY;
        }
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        return key;
    }

    /**
     * AES in ECB mode without padding: input must be whole 16-byte blocks, here exactly one frame,
     * and the key 16, 24 or 32 bytes. Any exception, a wrong length included, yields null, which
     * the senders treat as nothing written.
     */
    public byte[] Encrypt(byte[] sSrc,byte[] sKey) {
        try{
            SecretKeySpec skeySpec = new SecretKeySpec(sKey, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            byte[] encrypted = cipher.doFinal(sSrc);

            return encrypted;
        }catch(Exception e){
            return null;
        }
    }

    /**
     * Same key and length rules as Encrypt; any exception yields null.
     */
    public byte[] Decrypt(byte[] sSrc,byte[] sKey) {
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(sKey, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");

            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] dncrypted = cipher.doFinal(sSrc);
            return dncrypted;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Runs on the Bluetooth callback thread: a link up leads to service discovery, discovery to
     * the handshake, the descriptor write to the token request, and notifications to token parsing
     * and command results.
     */
    private class MyBluetoothGattCallback extends BluetoothGattCallback {
        /**
         * Whether the acknowledgement of the frame in flight has arrived; it decides if the next
         * notification is read as an ack or as a result.
         */
        private boolean isSendDataSuccess = false;

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                            int newState) {
            // Only discovery starts here; mGattPeripheral is assigned later in
            // onServicesDiscovered.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                isInitConnected = true;
                Log.w(TAG,"找到设备，初步连接成功...");
                //连接成功,获取center
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Both the stored and the given GATT objects are closed, leaving mGattPeripheral
                // null until services are found again.
                isInitConnected = false;
                if(mGattPeripheral != null){
                    mGattPeripheral.disconnect();
                    mGattPeripheral.close();
                    mGattPeripheral = null;
                }
                gatt.close();
                // 状态133或62时，1秒后重新扫描连接
                if(status == 133 || status == 62){
                    // Other disconnect statuses get no rescan and no status callback here.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scanTheOneBle(theMacAddress);
                        }
                    },1000);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failed discovery is only logged; the connect timeout later reports it as a token
            // timeout.
            if(status == BluetoothGatt.GATT_SUCCESS){
                Log.w(TAG,"！连接成功获取center：" + gatt + ", status:" + status);
                mGattPeripheral = gatt;
                handshakeRrigger();

            }else{
                Log.w(TAG,"获取center失败连接！！！" + gatt);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt,
                                      BluetoothGattDescriptor descriptor, int status) {

            // The descriptor write status is not checked; currOption is set first because
            // sendSpecificData sends the frame for it.
            instance.currOption = OP_GET_TOKEN;
                sendSpecificData();
        }

        //        注意：在回复的数据中，CB为错误应答返回值。
        //        E.g.：4B 01 01 01 00 00 00 00 00 00 00 00 00 00 00 00
        //        CB 4B 01 01 01 00 00 00 00 00 00 00 00 00 00 00
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            Log.w(TAG, "！！！onCharacteristicChanged！！！" +
                    "currOption:" + currOption +
                    ", isSendDataSuccess:" + isSendDataSuccess +
                    ", characteristic.getValue:::" + getStr4Byte(characteristic.getValue()));
            // Before a token exists, notifications belong to the handshake: the token request's
            // ack, then the token reply. A non-ack frame posts TOKEN_ERRO and leaves the flag
            // clear, so the next frame is checked as the ack again; CONNECT_OK is posted once
            // getToken returns, and if it left token null the next frame lands here too.
            if(token == null){
                if(!isSendDataSuccess){
                    isSendDataSuccess = isSendDataSucess(characteristic);
                    if(!isSendDataSuccess){
                        Log.e(TAG,"**写token操作失败，需要待处理！！！");
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mBleStatusListenner.statusChanged(OP_STATUS_TOKEN_ERRO);
                            }
                        });
                    }
                }else{
                    getToken(characteristic);
                    isSendDataSuccess = false;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mBleStatusListenner.statusChanged(OP_STATUS_CONNECT_OK);
                        }
                    });
                }
            }else if(currOption == OP_FREE) {
                // Idle with a token: the frame is one the lock sent unprompted.
                boolean isSuccess = dealInitiativeData(characteristic);
                dealResultOp(isSuccess);
            }else{
                // A command is in flight: its first matching frame is the ack and the next is the
                // result, which dealResultOp reports before the flag is cleared for the next
                // command.
                if(!isSendDataSuccess) {
                    isSendDataSuccess = BleLockUtil.this.isSendDataSucess(characteristic);
                    if (!isSendDataSuccess) {
                        Log.e(TAG, "**写操作失败，需要待处理！！！");
                    } else {
                        // The first frame's ack (newPwd still null) clears the flag and sends the
                        // new password; the second ack keeps it set, the call then writes nothing
                        // because newPwd exists, and the next frame is read as the result.
                        if (currOption == OP_CHANGEPWD) {
                            if(newPwd == null) isSendDataSuccess = false;
                            sendChangPwdData(mGattPeripheral, false);
                        } else if (currOption == OP_CHANGEKEY) {
                            // After the first half's ack the flag is cleared so the second half's
                            // ack is also checked before any result is read.
                            if(changKeyFirst) isSendDataSuccess = false;
                            sendChangKeyData(mGattPeripheral, false);
                        }
                    }
                }else{
                    boolean isSuccess = isOprationSuccess(characteristic);
                    dealResultOp(isSuccess);
                    isSendDataSuccess = false;
                }
            }
        }
    };


    /**
     * 蓝牙打开关闭处理
     */
    public static void dealBleClose(){
        // Called as Bluetooth turns off. Retry counters are zeroed even without an instance; the
        // rest runs only if a GATT object exists, and it also cancels the pending connect timeout
        // so that no CONNECT_FAIL comes from it.
        retryWriteTime = 0;
        retryReadTime = 0;
        if(instance == null) return;
        isLockOpen = false;
        if(mGattPeripheral != null && instance != null){
            try{
            instance.mGattPeripheral.disconnect();
            instance.mGattPeripheral.close();
            }catch (NullPointerException e){

            }
            instance.mGattPeripheral = null;
            isTimeout = false;
            instance.mDevice = null;
            instance.token = null;
            lockVersion = null;
            if(instance.connectTimeoutRunable != null){
                instance.mHandler.removeCallbacks(instance.connectTimeoutRunable);
                instance.connectTimeoutRunable = null;
            }
            isInitConnected = false;
        }
    }

    /**
     * @return 当前蓝牙打开是否下发传递给触发者。若true，则不尝试重连，是由触发者拥有调用重连权
     */
    public static boolean reconnected(){
        // Called when Bluetooth comes on. Returns true only if the adapter still reads as
        // disabled, after reporting CONNECT_FAIL; otherwise false, and if not connected it sets
        // isReconneting and sends RECONNECT so the listener starts the reconnect itself.
        if(instance.mBleStatusListenner == null){
            isReconneting = false;
            return false;
        }
        if(!BleLockUtil.isBleEnnable()){
            instance.mBleStatusListenner.statusChanged(OP_STATUS_CONNECT_FAIL);
            return true;
        }else{
            if(isBleConnected()){
                return false;
            }else{
                isReconneting = true;
                instance.mBleStatusListenner.statusChanged(OP_STATUS_RECONNECT);
                return false;
            }
        }
    }

    /**
     * False until a scan method has fetched the adapter, even with Bluetooth on.
     */
    public static boolean isBleEnnable(){
        return  instance.mBluetoothAdapter != null && instance.mBluetoothAdapter.isEnabled();
    }

    static class BleBroadCastRec extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.bluetooth.adapter.action.STATE_CHANGED")) {
                // A missing state extra gives Integer.MIN_VALUE, which matches no case and is
                // ignored.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE);
                switch (blueState) {
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Log.d(TAG, "STATE_TURNING_ON 手机蓝牙正在开启");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        Log.d(TAG, "STATE_ON 手机蓝牙开启");
                        reconnected();
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Log.d(TAG, "STATE_TURNING_OFF 手机蓝牙正在关闭");
                        //关闭
                        dealBleClose();
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        // The connection was already torn down while turning off; the off state
                        // only reports CONNECT_FAIL with its reason when a listener exists.
                        Log.d(TAG, "STATE_OFF 手机蓝牙关闭");
                        if(instance.mBleStatusListenner != null){
                            currDiconnetInfo = "STATE_OFF 手机蓝牙关闭";
                            currDiconnetInfo += "1007";
                            instance.mBleStatusListenner.statusChanged(BleLockUtil.OP_STATUS_CONNECT_FAIL);
                        }
                        break;
                }
            }
        }
    }

    /**
     * 比较两个byte数组内容是否相同
     */
    public static boolean isBytesEq(byte[] one,byte[] others){
        // Two nulls or the same array are equal and one null is not; otherwise lengths, then bytes
        // in order, are compared.
        if(one == null && others == null){
            return true;
        }else if(one == others){
            return true;
        }else if(one == null && others != null){
            return false;
        }else if(one != null && others == null){
            return false;
        }
        if(one.length != others.length){
            return false;
        }
        for(int i=0; i<one.length; i++){
            if(one[i] != others[i]){
                return false;
            }
        }
        return true;
    }

    /**
     * Logs the bytes as signed decimals joined by commas, e.g. {1,-2} as head followed by "1,-2";
     * with an empty array the trailing-comma delete gets a negative start and throws
     * StringIndexOutOfBoundsException.
     */
    public static void printBytes(String head, byte[] bytes){
        StringBuilder sb = new StringBuilder();
        for(int b : bytes){
            sb.append(b+",");
        }
        sb.delete(sb.length() - 1, sb.length());
        Log.e(TAG,head + sb);
    }

    /**
     * byte转字符串
     */
    public static String getStr4Byte(byte[] bytes){
        // Same format as printBytes; it is the stored form that getByte4Str reads back, and it
        // needs at least one byte.
        StringBuilder sb = new StringBuilder();
        for(int b : bytes){
            sb.append(b+",");
        }
        sb.delete(sb.length() - 1, sb.length());
        return sb.toString();
    }

    /**
     * 字符串转byte
     * @param byteStr
     */
    public static byte[] getByte4Str(String byteStr){
        // Inverse of getStr4Byte: "7,-1,16" becomes {7,-1,16}. Each item must parse as a byte in
        // -128..127, so spaces or larger numbers throw NumberFormatException.
        String[] byteStrArr = byteStr.split(",");
        byte[] bytes = new byte[byteStrArr.length];
        for(int i=0; i<byteStrArr.length; i++){
            bytes[i] = Byte.parseByte(byteStrArr[i]);
        }
        return bytes;
    }

    /*********************
     *扫描附近的锁
     *****************************/
    private static int scanedCount = 0;
    /**
     * With Bluetooth absent or off it starts the system enable request and returns false;
     * otherwise it makes a fresh GATT callback and returns true.
     */
    private boolean initBleAnd4Scan(){
        BluetoothManager bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        if (null == mBluetoothAdapter || !mBluetoothAdapter.isEnabled()) {
            //未查询到或者未打开蓝牙设备
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            mContext.startActivity(enableBtIntent);
            return false;
        }else{
            mGattCallback = new MyBluetoothGattCallback();
        }
        return true;
    }

    /**
     * 蓝牙结果
     */
    public static class LockRefrLngDataInfos{
        /**
         * Only macAddr, rssi and isFit are set by this class; the survey scan skips entries whose
         * isFit or isHasDealed is true.
         */
        public LockRefrLngDataInfos(String macAddr,int rssi){
            this.macAddr = macAddr;
            this.rssi = rssi;
            isFit = false;
        }

        public boolean isFit;

        public String macAddr;
        public int rssi;
        public String sn;
        public String province;
        public String city;
        public String countyOrDistrict;
        public String type;
        public String bikeState;
        public String unNormalBike;
        public double centerLatitude;
        public double centerLongitude;

        public boolean isHasDealed;
    }

    /**
     * 扫描5秒，记录附近锁的mac地址和信号强度
     * @param lockMackAndRssiMap
     * @param listenner
     */
    public static void scan4Locks4Partner(Map<String,LockRefrLngDataInfos> lockMackAndRssiMap, onPartnerLockScanDoneI listenner){
        // Scans 5 s and records lock advertisements in the caller's map keyed by address. scanDone
        // gets -1 when Bluetooth is unavailable, otherwise the number of inserts, which can count
        // one lock more than once.
        scanedCount = 0;
        if(!instance.initBleAnd4Scan()){
            if(listenner != null)
                listenner.scanDone(-1);
            return;
        }
        final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                if( scanRecord[5] == 0x01 && scanRecord[6] == 0x02){
                    String macAddr=device.getAddress();
                    LockRefrLngDataInfos lockMacAndRssi = lockMackAndRssiMap.get(macAddr);
                    if(lockMacAndRssi != null && (lockMacAndRssi.isHasDealed || lockMacAndRssi.isFit))
                        return;
                    // An entry is replaced only by a weaker reading: stored -60 and new -70 gives
                    // a fresh entry with -70 and one more count, while -50 leaves it as it is.
                    if(lockMacAndRssi != null){
                        if(lockMacAndRssi.rssi > rssi ){
                            lockMackAndRssiMap.put(macAddr,new LockRefrLngDataInfos(macAddr,rssi));
                            scanedCount++;
                        }
                    }else{
                        lockMackAndRssiMap.put(macAddr,new LockRefrLngDataInfos(macAddr,rssi));
                        scanedCount++;
                    }
                }
            }
        };

        // After 5 s on the handler the scan stops and the count is reported; it is reset to 0 only
        // when a listener was given.
        instance.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                instance.mBluetoothAdapter.stopLeScan(mLeScanCallback);
                if(listenner != null){
                    listenner.scanDone(scanedCount);
                    scanedCount = 0;
                }
            }
        },5000);
        instance.mBluetoothAdapter.startLeScan(mLeScanCallback);
    }

    /**
     * 扫描5秒，检查是否能扫描到指定mac地址的锁
     */
    public static void scanLocks4TheMacAddr(final String theMacAddress,onPartnerLockScanDoneI listenner){
        // Reports 1 if the address was seen, ignoring case, 0 if not, and -1 if Bluetooth was
        // unavailable.
        scanedCount = 0;
        if(!instance.initBleAnd4Scan()){
            if(listenner != null)
                listenner.scanDone(-1);
            return;
        }
        final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                if( scanRecord[5] == 0x01 && scanRecord[6] == 0x02){
                    String macAddr=device.getAddress();
                    if(macAddr.equalsIgnoreCase(theMacAddress)){
                        scanedCount = 1;
                    }
                }
            }
        };

        instance.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                instance.mBluetoothAdapter.stopLeScan(mLeScanCallback);
                if(listenner != null){
                    listenner.scanDone(scanedCount);
                    scanedCount = 0;
                }
            }
        },5000);
        instance.mBluetoothAdapter.startLeScan(mLeScanCallback);
    }

    /**
     * lockNum is -1 when the scan could not start, otherwise the count each scan method reports.
     */
    public interface onPartnerLockScanDoneI{
        void scanDone(int lockNum);
    }

}
