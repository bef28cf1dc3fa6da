/*
 * Opens the meal-ordering page by taking its URL and title from string resources instead of intent
 * extras.
 */
package com.ixrolor.activitys;

import com.ixrolor.R;

/**
 * 订餐网页
 */
public class MealWebViewActivity extends WebViewActivity {

    @Override
    protected String getUrl() {
        return getString(R.string.meal_web_url);
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.meal_web_title);
    }
}
