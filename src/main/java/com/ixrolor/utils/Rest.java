/*
 * Collects request parameters, adds the stored token, and sends the request through one shared
 * OkHttp client as a GET query or a form POST. The URL is the server base plus the API name. The
 * response body is parsed as a JSON object on OkHttp's thread, then deliver posts to the main
 * thread and calls onError, onSuccess or onFailure. The base URL and token are read again on every
 * send, so a changed setting applies from the next request.
 */
package com.ixrolor.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.ixrolor.GlobalApplication;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 后台接口请求: new Rest("m_Park.nearPark.eg", context), addParam(...), get(callback)
 * 服务器地址取自设置 "commonURL", 未设置时取自 "serverURL" (退出登录不清除), 再无则为 DEFAULT_URL;
 * 用户 token 取自设置 "token"; 回调在主线程执行
 */
public class Rest {
    public static final String DEFAULT_URL = "http://app.service-host.example:90/";
    /**
     * One client shared by all requests, so they share its connection pool and dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final String mApi;
    private final Context mContext;
    /**
     * Insertion-ordered, so parameters go out in the order they were added; adding an existing key
     * overwrites its value.
     */
    private final Map<String, String> mParams = new LinkedHashMap<String, String>();
    private boolean mWrapped = true;

    public Rest(String api, Context context) {
        mApi = api;
        // The application context is kept, so a pending request does not hold on to an activity.
        mContext = context.getApplicationContext();
    }

    public Rest(String api) {
        this(api, GlobalApplication.getInstance());
    }

    /** String, 数字或 File (以 base64 上传) */
    public void addParam(String key, Object value) {
        if (value instanceof File) {
            mParams.put(key, fileToBase64((File) value));
        } else if (value != null) {
            mParams.put(key, String.valueOf(value));
        }
    }

    /** true: 按 isSuccess 分发到 onSuccess/onFailure; false: 原始 JSON 交给 onSuccess */
    public void setWrapped(boolean wrapped) {
        mWrapped = wrapped;
    }

    public void get(HttpCallback callback) {
        HttpUrl.Builder url = HttpUrl.get(url()).newBuilder();
        for (Map.Entry<String, String> param : params().entrySet()) {
            url.addQueryParameter(param.getKey(), param.getValue());
        }
        send(new Request.Builder().url(url.build()).build(), callback);
    }

    public void post(HttpCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params().entrySet()) {
            body.add(param.getKey(), param.getValue());
        }
        send(new Request.Builder().url(url()).post(body.build()).build(), callback);
    }

    private String url() {
        SharedPreferencesUtil preferences = new SharedPreferencesUtil(mContext);
        String base = preferences.getString("commonURL", preferences.getString("serverURL", DEFAULT_URL));
        // A slash is added only when the base lacks one, so bases with and without a trailing
        // slash both give base/api.
        return (base.endsWith("/") ? base : base + "/") + mApi;
    }

    private Map<String, String> params() {
        String token = new SharedPreferencesUtil(mContext).getString("token", null);
        // A token the caller added itself wins; the stored token stays in the map, so later sends
        // reuse it.
        if (token != null && !mParams.containsKey("token")) {
            mParams.put("token", token);
        }
        return mParams;
    }

    private void send(Request request, final HttpCallback callback) {
        CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures carry no JSON and code 0, which deliver turns into onError.
                deliver(callback, null, 0);
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject json = null;
                try {
                    // A body that is not a JSON object leaves json null, so such responses end in
                    // onError whatever the HTTP code.
                    json = new JSONObject(response.body().string());
                } catch (Exception e) {
                    Log4j.e(mApi + ": " + e);
                } finally {
                    response.close();
                }
                deliver(callback, json, response.code());
            }
        });
    }

    private void deliver(final HttpCallback callback, final JSONObject json, final int code) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (json == null) {
                    callback.onError();
                } else if (!mWrapped || "true".equalsIgnoreCase(json.optString("isSuccess"))) {
                    callback.onSuccess(json, code, json.optString("Message"));
                } else {
                    callback.onFailure(json, code, json.optString("Message"));
                }
            }
        });
    }

    private static String fileToBase64(File file) {
        try {
            RandomAccessFile in = new RandomAccessFile(file, "r");
            // The whole file is read into memory; a read error is logged and the parameter is sent
            // as an empty string.
            byte[] bytes = new byte[(int) in.length()];
            in.readFully(bytes);
            in.close();
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (IOException e) {
            Log4j.e("base64: " + e);
            return "";
        }
    }
}
