/*
 * Callback with the same signature as BroadcastReceiver.onReceive.
 */
package com.ixrolor.utils;

import android.content.Context;
import android.content.Intent;

public interface ICommonReceiver {
    void onReceive(Context context, Intent intent);
}
