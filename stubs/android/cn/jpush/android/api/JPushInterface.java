// Stand-in for the JPush SDK (a push service, not served by any registry): a device gets its registration id
// from the push service; there is none here, so the device stays unregistered.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    /** 启动推送服务: 这里没有推送服务可连 */
    public static void init(Context context) {
    }

    /** 推送服务分配的注册 id; 未注册时为空串, 与 SDK 相同 */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
