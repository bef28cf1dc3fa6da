/*
 * Registers the app with the WeChat SDK, using the app id from a string resource, each time a
 * broadcast reaches it. It handles every intent the same way and does not check the action.
 */
package com.ixrolor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Created with a null app id; the id is supplied in the registerApp call below.
		final IWXAPI api = WXAPIFactory.createWXAPI(context, null);

		// 将该app注册到微信
		api.registerApp(context.getString(R.string.wx_appid));
	}

}
