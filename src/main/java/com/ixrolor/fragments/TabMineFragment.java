/*
 * Shows the signed-in user's nickname and avatar from shared preferences and routes taps on the
 * profile rows to other screens. The cached values live under the "nickName" and "avatar" keys.
 * When both are empty, getUserInfos fetches the profile from the server, writes those keys and
 * fills the views. onResume re-reads the keys through setUser each time the tab comes back. Logout
 * wipes the stored credentials and keys, then sends the user to the login screen.
 */
package com.ixrolor.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixrolor.GlobalApplication;
import com.ixrolor.R;
import com.ixrolor.activitys.MealWebViewActivity;
import com.ixrolor.activitys.account.LoginActivity;
import com.ixrolor.activitys.housekeeping.AppointListActivity;
import com.ixrolor.activitys.mine.AboutUsActivity;
import com.ixrolor.activitys.mine.ParkListActivity;
import com.ixrolor.activitys.mine.RetPasswordActivity;
import com.ixrolor.activitys.mine.UserDetailActivity;
import com.ixrolor.config.Constants;
import com.ixrolor.entity.User;
import com.ixrolor.utils.HttpCallback;
import com.ixrolor.utils.IntentUtil;
import com.ixrolor.utils.JsonUtil;
import com.ixrolor.utils.PfUtil;
import com.ixrolor.utils.Rest;
import com.ixrolor.utils.SharedPreferencesUtil;
import com.ixrolor.view.CircularImage;
import com.gyf.immersionbar.ImmersionBar;

import org.json.JSONObject;

public class TabMineFragment extends BaseFragment implements View.OnClickListener {

	private View mContentView;
	private View statusBarView;
	private View mSecurityView;
	private View mJiazhengView;
	private View mCarNoView;
	private View mAboutView;
	private View mLogoutView;

	public TextView mNameView;
	public CircularImage mAvatarView;
	private SharedPreferencesUtil share;

	public TabMineFragment() {
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_tab_mine, container,
				false);
		// Must exist before findViews runs, because findViews reads the cached profile from it;
		// setUser and the logout handler reuse the same helper.
		share=new SharedPreferencesUtil(getContext());
		findViews();
		return mContentView;
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@SuppressLint("NewApi")
	private void findViews() {
		statusBarView = mContentView.findViewById(R.id.statusBarView);
		mAvatarView = (CircularImage) mContentView.findViewById(R.id.avatar);
		mNameView = (TextView) mContentView.findViewById(R.id.username);
		mAvatarView.setOnClickListener(this);

		String name = share.getString("nickName", "");
		String avatar = share.getString("avatar", "");

		// The network fetch happens only when both cached fields are empty; if either one is
		// present, the cached values are shown as they are.
		if (TextUtils.isEmpty(name) && TextUtils.isEmpty(avatar)) {
			getUserInfos();
		}else {
			mNameView.setText(name);
			// relative avatar paths are resolved against the server host
			if (!avatar.startsWith("http"))
				avatar = "http://app.example:90/" + avatar;
			// A stored relative value such as uploads/a.png is loaded as the base address followed
			// by uploads/a.png, while values already starting with http pass through unchanged;
			// Glide shows icon_logo01 if the load fails.
			Glide.with(getActivity()).load(avatar)
					.apply(new RequestOptions().error(R.mipmap.icon_logo01))
					.into(mAvatarView);
		}
		mSecurityView = mContentView.findViewById(R.id.securitySetting);
		mJiazhengView = mContentView.findViewById(R.id.jiazheng);
		mCarNoView = mContentView.findViewById(R.id.bindCarNo);
		mAboutView = mContentView.findViewById(R.id.aboutUs);
		mLogoutView = mContentView.findViewById(R.id.logout);
		mSecurityView.setOnClickListener(this);
		mJiazhengView.setOnClickListener(this);
		mCarNoView.setOnClickListener(this);
		mAboutView.setOnClickListener(this);
		mLogoutView.setOnClickListener(this);
		TextView tv_order=(TextView)mContentView.findViewById(R.id.tv_order);
		tv_order.setOnClickListener(this);
		// An SP_ISMEAL value of "0" hides the meal order entry and "1" shows it; any other value,
		// including the empty default, leaves the visibility set in the layout.
		if(share.getString(Constants.SP_ISMEAL,"").equals("0")){
			tv_order.setVisibility(View.GONE);
		}else if(share.getString(Constants.SP_ISMEAL,"").equals("1")){
			tv_order.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Requests the profile, then on success caches the nickname and head image in preferences for
	 * later setUser calls and shows them at once. Failures and errors are ignored, so the views
	 * keep whatever they showed before.
	 */
	public void getUserInfos(){
		Rest rest=new Rest("m_User.UserInfo.eg",getActivity());

		rest.setWrapped(false);
		rest.get(new HttpCallback() {
			@Override
			public void onSuccess(JSONObject response, int statusCode, String message) {
				// The response can arrive after the fragment is detached, and then getActivity is
				// null; both the preferences helper and Glide need it, so the result is dropped.
				if (getActivity() == null)
					return;
				User user= JsonUtil.jsonStringToObject(response.toString(),User.class);
				SharedPreferencesUtil util=new SharedPreferencesUtil(getActivity());
				util.putString("nickName",user.getNickName());
				util.putString("avatar",user.getHeadimg());
				String avatar=user.getHeadimg();
				mNameView.setText(user.getNickName());
				// Unlike the cached path, this one checks for a null head image first, so a null
				// value is passed to Glide without the prefix.
				if (avatar != null && !avatar.startsWith("http"))
					avatar = "http://app.example:90/" + avatar;
				Glide.with(getActivity()).load(avatar)
						.apply(new RequestOptions().error(R.mipmap.icon_logo01))
						.into(mAvatarView);
			}

			@Override
			public void onFailure(JSONObject errorResponse, int errorCode, String msg) {

			}

			@Override
			public void onError() {

			}
		});

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Re-reads the cache on every resume, so values written to preferences while the tab was
		// hidden, including those written by getUserInfos, are shown.
		setUser();
	}

	/**
	 * Uses the same prefixing rule as findViews but has no empty check, so an empty cached avatar
	 * becomes the bare base address.
	 */
	private void setUser() {
		mNameView.setText(share.getString("nickName","")
		);
		String avatar=share.getString("avatar","");

		if (!avatar.startsWith("http"))
			avatar = "http://app.example:90/" + avatar;
		Glide.with(getActivity()).load(avatar)
				.apply(new RequestOptions().error(R.mipmap.icon_logo01))
				.into(mAvatarView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.avatar:
			new IntentUtil().setClass(getActivity(), UserDetailActivity.class).start();
			break;
		case R.id.securitySetting:
			new IntentUtil().setClass(getActivity(), RetPasswordActivity.class).start();
			break;
		case R.id.jiazheng:
			new IntentUtil().setClass(getActivity(), AppointListActivity.class).start();
			break;

		case R.id.bindCarNo:
			new IntentUtil().setClass(getActivity(), ParkListActivity.class).put("redirect", false)
					.put("finsh", "false").start();
			break;

		case R.id.aboutUs:
			new IntentUtil().setClass(getActivity(), AboutUsActivity.class).start();
			break;
		case R.id.logout:
			new AlertDialog.Builder(getActivity()).setTitle("提示")
					.setMessage("确定要退出吗？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Blanks the saved username and password in PfUtil and removes the
							// server URL, profile, token and meal flag from preferences, so none
							// of this session's values stay in these stores.
							PfUtil pfUtil = PfUtil.getInstance();
							pfUtil.putString("password", "");
							pfUtil.putString("username", "");
							share.remove("commonURL");
							share.remove("nickName");
							share.remove("avatar");
							share.remove("token");
							share.remove(Constants.SP_ISMEAL);
							// Clears the application's tracked activity list and opens the login
							// screen, then also finishes the host activity.
							GlobalApplication.getInstance().clearActivityList();
							new IntentUtil().setClass(getContext(),LoginActivity.class).start();
							getActivity().finish();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
			break;
			case R.id.tv_order:
				startActivity(new Intent(getActivity(),MealWebViewActivity.class));
				break;
		}

	}


	/**
	 * Lets ImmersionBar fit statusBarView to the status bar; this relies on findViews having
	 * already set the field in onCreateView.
	 */
	@Override
	public void initImmersionBar() {
		ImmersionBar.with(this).
				statusBarView(statusBarView)
				.init();
	}

}
