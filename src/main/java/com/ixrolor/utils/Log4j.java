/*
 * Writes error messages to the Android log under one fixed tag.
 */
package com.ixrolor.utils;

import android.util.Log;

public class Log4j {
    private static final String TAG = "ixrolor";

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
