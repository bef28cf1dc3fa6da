/*
 * Thin wrapper over the private SharedPreferences file named by NAME. Each instance looks the file
 * up again, and writes and removals are saved with apply. Rest reads commonURL, serverURL and
 * token from it.
 */
package com.ixrolor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户信息存储: token, nickName, avatar, commonURL ...
 */
public class SharedPreferencesUtil {
    public static final String NAME = "ixrolor";
    private final SharedPreferences mPreferences;

    public SharedPreferencesUtil(Context context) {
        mPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void remove(String key) {
        mPreferences.edit().remove(key).apply();
    }
}
