/*
 * Tests the bike lock flow on MainActivity. A bike number is typed on ZxingActivity's keypad, or a
 * scan result is fed back directly. The lock server is then asked for the lock, and on success a
 * Bluetooth LE scan starts for the MAC address it returned. The lock server is the test server,
 * whose URL is stored under "lockURL" before the screen is built. Cases cover a known bike, an
 * unknown bike, a reply without its password, malformed codes, a resumed scan screen, and an
 * incomplete number.
 */
package com.ixrolor.scavengingCar;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrolor.R;
import com.ixrolor.ServerTest;
import com.ixrolor.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScanUnlockTest extends ServerTest {

    private MainActivity mScreen;
    private TextView mStep;
    private TextView mError;

    @Before
    public void openTheScanScreen() {
        // Both the lock URL and Bluetooth being on must be in place before setup, since the screen
        // is built right after.
        new SharedPreferencesUtil(app).putString("lockURL", server.url());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        mScreen = Robolectric.buildActivity(MainActivity.class).setup().get();
        mStep = (TextView) mScreen.findViewById(R.id.currStepTv);
        mError = (TextView) mScreen.findViewById(R.id.lockerrorTv);
    }

    /** 扫码开锁 -> 输入车编号 -> 确定; 返回扫码页的结果 (编号不完整时为 null) */
    private Intent enterBikeNumber(String number) {
        mScreen.findViewById(R.id.scanOpenLockBtn).performClick();
        // The scan screen is started for a result. Its intent is reused both to build
        // ZxingActivity and to route the result back to MainActivity.
        Intent scan = shadowOf(mScreen).getNextStartedActivityForResult().intent;
        ZxingActivity zxing = Robolectric.buildActivity(ZxingActivity.class, scan).setup().get();
        zxing.findViewById(R.id.qrInputBtn).performClick();
        View keys = zxing.findViewById(R.id.qrInputLyt);
        for (char digit : number.toCharArray()) {
            // Keypad buttons are found by a tag equal to their digit.
            keys.findViewWithTag(String.valueOf(digit)).performClick();
        }
        zxing.findViewById(R.id.softOkBtn).performClick();
        Intent result = shadowOf(zxing).getResultIntent();
        // No result intent is set when the number is refused, so nothing is delivered back and
        // null is returned.
        if (result != null) {
            shadowOf(mScreen).receiveResult(scan, shadowOf(zxing).getResultCode(), result);
        }
        return result;
    }

    @Test
    public void aKnownBikeGetsItsLockFromTheLockServerAndIsScannedFor() {
        enterBikeNumber("10000000001");
        waitFor(() -> mStep.getText().toString().equals("正在扫描锁mac地址...."));
        // The MAC address from the lock server is kept in the static field
        // BleLockUtil.theMacAddress.
        assertEquals("C8:FD:19:8C:D2:C5", BleLockUtil.theMacAddress);
        // Exactly one LE scan callback shows that a single scan was started.
        assertEquals(1, shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().size());
        // 没有锁应答: 连接时限到后报告未扫描到锁
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertEquals("连接失败,未扫描到该mac地址的锁1003", mError.getText().toString());
    }

    @Test
    public void anUnknownBikeFindsNoLockConfiguration() {
        enterBikeNumber("19999999999");
        waitFor(() -> mError.getText().length() > 0);
        assertEquals("未找到对应锁配置", mError.getText().toString());
        assertEquals("未找到对应锁配置", ShadowToast.getTextOfLatestToast());
        // No LE scan is started when the bike has no lock configuration.
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void aLockReplyWithoutItsPasswordIsAFailure() {
        // 锁服务器的回复缺少 password
        server.on("v1/bike/getLockInfo1", call -> new Gson().fromJson(
                "{code: 0, msg: '成功', result: {macAddress: 'c8:fd:19:4a:07:1b', currentKey: '0,0'}}", Map.class));
        // The lock server route is replaced before the number is sent, so this bike gets the reply
        // without a password.
        enterBikeNumber("10000000002");
        waitFor(() -> mError.getText().length() > 0);
        assertEquals("数据解析失败", mError.getText().toString());
        // A parse failure must also dismiss the waiting dialog.
        assertFalse(mScreen.waitDilog.isShowing());
    }

    @Test
    public void aCodeWithoutItsQueryOrWithATextTypeIsABadCode() {
        // One code has no '?' before its query and the other has a non-numeric type. Both must be
        // rejected with the same toast.
        for (String code : new String[] {"www.scooter-co.example/type=2&sn=10000000001", "www.scooter-co.example?type=a&sn=10000000001"}) {
            mScreen.findViewById(R.id.scanOpenLockBtn).performClick();
            Intent scan = shadowOf(mScreen).getNextStartedActivityForResult().intent;
            // Resetting clears the previous pass's toast, so it cannot satisfy this pass's
            // assertion.
            ShadowToast.reset();
            shadowOf(mScreen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_string", code));
            assertEquals("二维码格式不正确!", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void theScanScreenOpenedWithoutBluetoothStaysWhenResumedAgain() {
        // Going through pause and resume again must not finish the scan screen.
        assertFalse(Robolectric.buildActivity(ZxingActivity.class).setup().pause().resume().get().isFinishing());
    }

    @Test
    public void anIncompleteNumberIsNotSent() {
        // Seven digits are fewer than the eleven used elsewhere, so ZxingActivity sets no result
        // and null is returned.
        assertNull(enterBikeNumber("1000000"));
        assertEquals("请输入完整的编号!", ShadowToast.getTextOfLatestToast());
    }
}
