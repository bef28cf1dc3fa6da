/*
 * Opens the parking payment page by taking its URL and title from string resources instead of
 * intent extras.
 */
package com.ixrolor.activitys;

import com.ixrolor.R;

/**
 * 停车缴费网页
 */
public class ParkPayWebViewActivity extends WebViewActivity {

    @Override
    protected String getUrl() {
        return getString(R.string.park_pay_web_url);
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.park_pay_web_title);
    }
}
