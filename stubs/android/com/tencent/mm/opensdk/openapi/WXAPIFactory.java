// Stand-in for the WeChat open SDK's factory: hands out an API object that talks to no WeChat app.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // no WeChat app here: nothing is sent (so nobody signs in and nothing is paid)
                return false;
            }
        };
    }
}
