// Stand-in for the WeChat open SDK (a sign-in and pay service, not rebuilt): registration only.
package com.tencent.mm.opensdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);
}
