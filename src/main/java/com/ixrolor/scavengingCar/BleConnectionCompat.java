/*
 * Opens a GATT connection to the device, asking for the LE transport where the platform lets a
 * caller choose one; older platforms fall back to the three-argument call.
 */
package com.ixrolor.scavengingCar;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;
import android.os.Build;

/**
 * 蓝牙连接兼容: 6.0 及以上指定以 BLE 方式连接, 避免双模设备走经典蓝牙
 */
public class BleConnectionCompat {
    private final Context mContext;

    public BleConnectionCompat(Context context) {
        mContext = context;
    }

    public BluetoothGatt connectGatt(BluetoothDevice device, boolean autoConnect, BluetoothGattCallback callback) {
        // The transport overload exists only from API 23, so this check must stay ahead of the
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return device.connectGatt(mContext, autoConnect, callback, BluetoothDevice.TRANSPORT_LE);
        }
        return device.connectGatt(mContext, autoConnect, callback);
    }
}
