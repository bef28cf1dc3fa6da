/*
 * Parses the raw Alipay SDK result string into its status and result values; a null or empty input
 * leaves both fields null.
 */
package com.ixrolor.utils;

import android.text.TextUtils;

/**
 * 支付宝支付结果: "resultStatus={9000};memo={...};result={...}"
 * resultStatus: 9000 成功, 8000 处理中, 4000 失败, 6001 用户取消, 6002 网络出错
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        resultStatus = value(rawResult, "resultStatus");
        result = value(rawResult, "result");
    }

    /** 取 key={...} 的值 (值里可能还有成对的大括号, 如 result 的 JSON) */
    private static String value(String raw, String key) {
        String prefix = key + "={";
        // Matches the key at the start or just after a ';'. When the key is absent, indexOf gives
        // -1 and at becomes 0, so the next check tells that apart from a real match at the start.
        int at = raw.startsWith(prefix) ? 0 : raw.indexOf(";" + prefix) + 1;
        if (at == 0 && !raw.startsWith(prefix)) {
            return null;
        }
        int begin = at + prefix.length();
        // Counts nested braces so an inner object does not end the value early, e.g.
        // result={{"a":{}}} gives {"a":{}}; an unclosed value runs to the end of the string.
        int depth = 1;
        for (int i = begin; i < raw.length(); i++) {
            char c = raw.charAt(i);
            if (c == '{') {
                depth++;
            } else if (c == '}' && --depth == 0) {
                return raw.substring(begin, i);
            }
        }
        return raw.substring(begin);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
