/*
 * Only shows the nearby-parking layout; the view hooks defer to BaseActivity and add nothing.
 */
package ixrolor.com.ixrolor.activitys.near;

import ixrolor.com.ixrolor.BaseActivity;
import ixrolor.com.ixrolor.R;

// 附近停车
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
