// Stand-in for Alipay's app-pay SDK (a billing service, not rebuilt): no money is ever taken. An order answers
// "cancelled by the user" (6001) unless a test's own call set the next order paid; a paid answer is made from the order.
package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean sNextPaid;
    private static int sTradeCount;

    public PayTask(Activity activity) {
    }

    /** For tests only: the next order is answered as paid. */
    public static void setNextPaid() {
        sNextPaid = true;
    }

    /** orderInfo: the signed order, "app_id=..&biz_content={..}&..." with URL-encoded values. */
    public synchronized String pay(String orderInfo, boolean isShowPayLoading) {
        if (!sNextPaid) {
            return "resultStatus={6001};memo={用户中途取消};result={}";
        }
        sNextPaid = false;
        try {
            Map<String, String> order = new HashMap<String, String>();
            for (String pair : orderInfo.split("&")) {
                int eq = pair.indexOf('=');
                order.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            JSONObject biz = new JSONObject(order.get("biz_content"));
            JSONObject response = new JSONObject();
            response.put("code", "10000");
            response.put("msg", "Success");
            response.put("app_id", order.get("app_id"));
            response.put("out_trade_no", biz.getString("out_trade_no"));
            response.put("trade_no", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++sTradeCount));
            response.put("total_amount", biz.getString("total_amount"));
            response.put("timestamp", order.get("timestamp"));
            JSONObject result = new JSONObject();
            result.put("alipay_trade_app_pay_response", response);
            result.put("sign_type", "RSA2");
            return "resultStatus={9000};memo={};result={" + result + "}";
        } catch (JSONException | UnsupportedEncodingException | RuntimeException e) {
            return "resultStatus={4000};memo={订单信息有误};result={}";
        }
    }
}
