/*
 * Shows the activity_near layout in onInit, while the find-views and init-views hooks only defer
 * to the base class, so this screen adds no behaviour of its own.
 */
package com.ixrolor.activitys.near;

import com.ixrolor.BaseActivity;
import com.ixrolor.R;

public class NearActivity extends BaseActivity {

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_near);
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
    }
}
