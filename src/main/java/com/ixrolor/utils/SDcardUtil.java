/*
 * Reports whether external storage is mounted, and returns its root without checking that state.
 */
package com.ixrolor.utils;

import android.os.Environment;

import java.io.File;

public class SDcardUtil {
    public static boolean sdcardExists() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static File getRoot() {
        return Environment.getExternalStorageDirectory();
    }
}
