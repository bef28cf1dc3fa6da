/*
 * Fluent builder around one Intent. setClass must be called first, because it sets both the target
 * and the context used to launch. The put methods add extras, and start or startForResult launches
 * the activity.
 */
package com.ixrolor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 页面跳转: new IntentUtil().setClass(this, X.class).put("id", id).start()
 */
public class IntentUtil {
    private Context mContext;
    private final Intent mIntent = new Intent();

    public IntentUtil setClass(Context context, Class<?> cls) {
        mContext = context;
        mIntent.setClass(context, cls);
        return this;
    }

    public IntentUtil put(String key, String value) {
        mIntent.putExtra(key, value);
        return this;
    }

    public IntentUtil put(String key, boolean value) {
        mIntent.putExtra(key, value);
        return this;
    }

    public IntentUtil put(String key, int value) {
        mIntent.putExtra(key, value);
        return this;
    }

    public void start() {
        // Starting an activity from a non-activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK, otherwise the platform throws.
        if (!(mContext instanceof Activity)) {
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(mIntent);
    }

    public void startForResult(int requestCode) {
        ((Activity) mContext).startActivityForResult(mIntent, requestCode);
    }
}
