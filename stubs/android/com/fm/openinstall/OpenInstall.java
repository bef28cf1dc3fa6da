// Stand-in for the OpenInstall SDK (install attribution service, not rebuilt): nothing is reported, and no
// install link wakes the app up here.
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;

import com.fm.openinstall.listener.AppWakeUpAdapter;

public class OpenInstall {
    public static void init(Context context) {
    }

    public static void reportRegister() {
    }

    /**
     * Always false, and the adapter is never called, unlike the OpenInstall SDK, which reads the
     * wake-up data from the intent.
     */
    public static boolean getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
        return false;
    }
}
