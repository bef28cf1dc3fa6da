/*
 * Offers customer-service actions: dialing the hotline shown on screen, opening the feedback form
 * and opening the parking notice page in a web view. findViews binds the views during
 * onCreateView, and every action goes through onClick.
 */
package com.ixrolor.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrolor.R;
import com.ixrolor.activitys.WebViewActivity;
import com.ixrolor.activitys.service.FeedbackActivity;
import com.ixrolor.utils.IntentUtil;
import com.gyf.immersionbar.ImmersionBar;

public class TabServiceFragment extends BaseFragment implements View.OnClickListener {

	private View mContentView;
	private View statusBarView;
	private TextView mPhoneView;
	private View mTeleView;
	private View mFeedbackView;
	private View mTipsView;

	public TabServiceFragment() {
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_tab_service,
				container, false);
		findViews();
		return mContentView;
	}

	@SuppressLint("NewApi")
	private void findViews() {
		statusBarView = mContentView.findViewById(R.id.statusBarView);
		mTeleView = mContentView.findViewById(R.id.hotline);
		mFeedbackView = mContentView.findViewById(R.id.feedback);
		mTipsView = mContentView.findViewById(R.id.tips);
		mTeleView.setOnClickListener(this);
		mFeedbackView.setOnClickListener(this);
		mTipsView.setOnClickListener(this);
		// The telephone text is read at tap time, so the dialer receives whatever number the view
		// shows at that moment.
		mPhoneView = (TextView) mContentView.findViewById(R.id.telephone);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hotline:
			// ACTION_DIAL only opens the dialer with the number filled in and places no call, so
			// no call permission is needed; trim drops surrounding spaces, so " 12345 " becomes
			// tel:12345.
			Uri uri = Uri.parse("tel:" + mPhoneView.getText().toString().trim());
			Intent it = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(it);
			break;
		case R.id.feedback:
			new IntentUtil().setClass(getActivity(), FeedbackActivity.class).start();
			break;
		case R.id.tips:
			// Hands the page address and title to WebViewActivity as the url and title extras.
			new IntentUtil().setClass(getActivity(), WebViewActivity.class).put("url", "http://app.example:90//Agreement.aspx?id=4").put("title", "停车须知").start();;
			break;
		}
	}

	@Override
	public void initImmersionBar() {
		// Lets ImmersionBar fit statusBarView to the status bar, using the reference that
		// findViews set in onCreateView.
		ImmersionBar.with(this).
				statusBarView(statusBarView)
				.init();
	}

}
