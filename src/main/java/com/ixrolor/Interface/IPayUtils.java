package com.ixrolor.Interface;

import android.app.Activity;

import com.ixrolor.entity.PayBean;

/**
 * 第三方支付
 */
public interface IPayUtils {
    /** 按后台返回的微信预支付单调起微信支付 */
    void payForWx(Activity activity, PayBean payBean);
}
