/*
 * Builds a WeChat PayReq and sends it through the app-wide API object. The request is made either
 * from a description and amount, or from prepay parameters prepared by the backend. Both paths set
 * the fixed Sign=WXPay package and go through send.
 */
package com.ixrolor.utils;

import android.app.Activity;
import android.content.Intent;

import com.ixrolor.GlobalApplication;
import com.ixrolor.R;
import com.ixrolor.entity.PayParams;
import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * 微信支付: 把支付请求交给微信客户端; 结果由微信回调页以广播 "wechat.pay.success" / "wechat.pay.fail" 通知
 */
public class WechatPayUtil {

    private final Activity mActivity;
    /** 本次支付的预支付单号, 支付成功后作为支付凭证 */
    public String mPrepayId;

    public WechatPayUtil(Activity activity) {
        mActivity = activity;
    }

    /** 按商品描述和金额 (元) 发起支付 */
    public void pay(String body, String money) {
        PayReq req = new PayReq();
        req.appId = mActivity.getString(R.string.wx_appid);
        req.packageValue = "Sign=WXPay";
        // Description and amount travel only in extData, joined by a comma, e.g. Parking and 5.00
        // give Parking,5.00.
        req.extData = body + "," + money;
        send(req);
    }

    /** 按后台下好的预支付单发起支付 */
    public void pay(PayParams params) {
        PayReq req = new PayReq();
        req.appId = params.getAppid();
        req.partnerId = params.getPartnerid();
        req.prepayId = params.getPrepayid();
        req.nonceStr = params.getNoncestr();
        req.timeStamp = params.getTimestamp();
        req.packageValue = "Sign=WXPay";
        req.sign = params.getSIGN();
        send(req);
    }

    private void send(PayReq req) {
        // The prepay id is recorded before sending; with the description overload it is null,
        // because that request sets none.
        mPrepayId = req.prepayId;
        // 微信客户端没有接收请求时不会有回调, 按支付失败通知
        if (!GlobalApplication.getInstance().mWxApi.sendReq(req)) {
            mActivity.sendBroadcast(new Intent("wechat.pay.fail"));
        }
    }
}
