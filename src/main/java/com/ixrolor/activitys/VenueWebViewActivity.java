/*
 * Opens the sports venue page by taking its URL and title from string resources instead of intent
 * extras.
 */
package com.ixrolor.activitys;

import com.ixrolor.R;

/**
 * 体育场馆网页
 */
public class VenueWebViewActivity extends WebViewActivity {

    @Override
    protected String getUrl() {
        return getString(R.string.venue_web_url);
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.venue_web_title);
    }
}
