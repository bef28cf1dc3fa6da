/*
 * Shows the parking tab as a set of entries, each opening one parking screen: the park button
 * opens IParkActivity, and the recharge, pay, record, alarm and news rows open their own
 * activities. Nothing is loaded or cached here; findViews only binds view references and registers
 * this fragment as their click listener.
 */
package com.ixrolor.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixrolor.GlobalApplication;
import com.ixrolor.R;
import com.ixrolor.activitys.park.AlarmSettingActivity;
import com.ixrolor.activitys.park.IParkActivity;
import com.ixrolor.activitys.park.NewsListActivity;
import com.ixrolor.activitys.park.ParkRecordActivity;
import com.ixrolor.activitys.park.PayAndGoActivity;
import com.ixrolor.activitys.park.RechargeActivity;
import com.ixrolor.entity.User;
import com.ixrolor.utils.IntentUtil;

public class TabParkFragment extends BaseFragment implements View.OnClickListener {

	private View mContentView;
	private Button mParkBtn;
	private View mRechargeView;
	private View mPayView;
	private View mParkView;
	private View mAlarmView;
	private View mNewsView;

	public TabParkFragment() {
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_tab_park, container,
				false);
		findViews();
		return mContentView;
	}

	@SuppressLint("NewApi")
	private void findViews() {
		mParkBtn = (Button) mContentView.findViewById(R.id.parkBtn);
		mParkBtn.setOnClickListener(this);

		mRechargeView = mContentView.findViewById(R.id.recharge);
		mPayView = mContentView.findViewById(R.id.pay);
		// Despite its name, mParkView is bound to the record row, which opens ParkRecordActivity.
		mParkView = mContentView.findViewById(R.id.record);
		mAlarmView = mContentView.findViewById(R.id.alarm);
		mNewsView = mContentView.findViewById(R.id.news);

		mRechargeView.setOnClickListener(this);
		mPayView.setOnClickListener(this);
		mParkView.setOnClickListener(this);
		mAlarmView.setOnClickListener(this);
		mNewsView.setOnClickListener(this);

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
		case R.id.parkBtn:
			User user = GlobalApplication.getInstance().user;
			new IntentUtil().setClass(getActivity(), IParkActivity.class).start();
			break;

		case R.id.pay:
			new IntentUtil().setClass(getActivity(), PayAndGoActivity.class).start();
			break;

		case R.id.record:
		     new IntentUtil().setClass(getActivity(), ParkRecordActivity.class).start();
			break;

		case R.id.recharge:
			new IntentUtil().setClass(getActivity(), RechargeActivity.class).start();
			break;

		case R.id.alarm:
			new IntentUtil().setClass(getActivity(), AlarmSettingActivity.class).start();
			break;

		case R.id.news:
			new IntentUtil().setClass(getActivity(), NewsListActivity.class).start();
			break;
		}
	}

	/**
	 * Left empty, so this tab does no status-bar setup of its own, unlike the other tabs, which
	 * pass a statusBarView to ImmersionBar.
	 */
	@Override
	public void initImmersionBar() {

	}

}
