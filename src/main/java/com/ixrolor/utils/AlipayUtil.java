/*
 * Builds an Alipay app-payment order, signs it with an RSA key using SHA-256 and hands it to the
 * SDK on a background thread. The same sorted parameters produce two strings: the unencoded one
 * that is signed and the URL-encoded one that is sent. PayResult parses the SDK reply, and the
 * callback is posted to the main thread.
 */
package com.ixrolor.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * 支付宝 App 支付: 组装 alipay.trade.app.pay 订单并用 RSA2 私钥签名, 在子线程调起支付,
 * 回到主线程回调: 支付成功 (9000) 时为支付宝交易号, 其余为空串
 */
public class AlipayUtil {

    public static void pay(String appid, String rsa2, final Activity activity, String money, String subject,
                           final Callback callback) {
        // TreeMap keeps the keys sorted, so the signed string and the sent string list the
        // parameters in one order.
        Map<String, String> params = new TreeMap<String, String>();
        params.put("app_id", appid);
        params.put("biz_content", bizContent(money, subject));
        params.put("charset", "utf-8");
        params.put("method", "alipay.trade.app.pay");
        params.put("sign_type", "RSA2");
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        params.put("version", "1.0");

        StringBuilder content = new StringBuilder();
        StringBuilder order = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // The signed content joins raw values with '&' and has no trailing separator, e.g.
            // app_id=A&biz_content={...}; the sent order encodes each value and ends every pair
            // with '&', so sign= can be appended last.
            content.append(content.length() > 0 ? "&" : "").append(param.getKey()).append('=').append(param.getValue());
            order.append(param.getKey()).append('=').append(encode(param.getValue())).append('&');
        }
        final String orderInfo = order.append("sign=").append(encode(sign(content.toString(), rsa2))).toString();

        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // PayTask.pay is a blocking call, so it runs on its own thread; the result is
                // posted back through the main-looper handler so the callback may touch views.
                final PayResult payResult = new PayResult(new PayTask(activity).pay(orderInfo, true));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.call(TextUtils.equals(payResult.getResultStatus(), "9000")
                                ? tradeNo(payResult.getResult()) : "");
                    }
                });
            }
        }).start();
    }

    private static String bizContent(String money, String subject) {
        JSONObject biz = new JSONObject();
        try {
            // The order number is the current time to the second as yyyyMMddHHmmss plus four
            // random digits padded with zeros, e.g. a draw of 42 gives the suffix 0042.
            biz.put("out_trade_no", new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date())
                    + String.format(Locale.CHINA, "%04d", new Random().nextInt(10000)));
            biz.put("total_amount", money);
            biz.put("subject", subject);
            biz.put("product_code", "QUICK_MSECURITY_PAY");
            biz.put("timeout_express", "30m");
        } catch (JSONException e) {
            Log4j.e("alipay order: " + e);
        }
        return biz.toString();
    }

    /** 支付宝交易号, 取自同步返回的 alipay_trade_app_pay_response */
    private static String tradeNo(String result) {
        try {
            // optString yields an empty string when trade_no is absent; malformed JSON or a
            // missing response object falls to the catch, which also returns an empty string.
            return new JSONObject(result).getJSONObject("alipay_trade_app_pay_response").optString("trade_no");
        } catch (Exception e) {
            Log4j.e("alipay result: " + e);
            return "";
        }
    }

    private static String sign(String content, String privateKey) {
        try {
            // The key text is Base64-decoded as a PKCS#8 private key; on any failure sign returns
            // an empty string and the order is sent with that signature.
            Signature signature = Signature.getInstance("SHA256WithRSA");
            signature.initSign(KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))));
            signature.update(content.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            Log4j.e("alipay sign: " + e);
            return "";
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
