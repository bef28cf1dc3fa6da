/*
 * Process-wide wrapper around the SharedPreferences file named config. init must run before any
 * get or put, because until then the preferences field is null. Writes use apply, so they are
 * saved to disk asynchronously, while a read right after a write already sees the new value.
 */
package com.ixrolor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 系统首选项 (单例), 在 GlobalApplication 中初始化
 */
public class PfUtil {
    private static final PfUtil INSTANCE = new PfUtil();
    private SharedPreferences mPreferences;

    public static PfUtil getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mPreferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }
}
