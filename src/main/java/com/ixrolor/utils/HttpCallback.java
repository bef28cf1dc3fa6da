package com.ixrolor.utils;

import org.json.JSONObject;

/**
 * Rest 请求的回调, 在主线程执行
 */
public interface HttpCallback {

    /** 请求成功: isSuccess 为 true, 或者未包装时的原始 JSON */
    void onSuccess(JSONObject jsonObject, int statusCode, String message);

    /** 服务器返回 isSuccess 为 false, message 为服务器的 Message */
    void onFailure(JSONObject jsonObject, int statusCode, String message);

    /** 网络或解析错误 */
    void onError();
}
