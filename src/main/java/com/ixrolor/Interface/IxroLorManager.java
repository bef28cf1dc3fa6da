/*
 * Lazily created singleton that hands out one shared IPayUtils; its WeChat path takes the
 * parameters from the PayBean's data and passes them to a new WechatPayUtil bound to the calling
 * activity.
 */
package com.ixrolor.Interface;

import android.app.Activity;

import com.ixrolor.entity.PayBean;
import com.ixrolor.utils.WechatPayUtil;

/**
 * 全局管理入口: 支付工具
 */
public class IxroLorManager {

    private static IxroLorManager sInstance;

    private final IPayUtils iPayUtils = new IPayUtils() {
        @Override
        public void payForWx(Activity activity, PayBean payBean) {
            new WechatPayUtil(activity).pay(payBean.getData().getParams());
        }
    };

    /**
     * Synchronized so that two threads making the first call cannot each create an instance.
     */
    public static synchronized IxroLorManager getInstance() {
        if (sInstance == null) {
            sInstance = new IxroLorManager();
        }
        return sInstance;
    }

    public IPayUtils getiPayUtils() {
        return iPayUtils;
    }
}
