/*
 * Provides a map/list toggle for nearby car sites. Tapping a tab recolours both labels, moves the
 * indicator and swaps MapFragment or CarSiteListFragment into the R.id.fragment container. Each
 * child fragment is built on first use and reused on later switches. findViews shows the map
 * first. The search entry opens SearchCarSiteActivity, and the back arrow finishes the host
 * activity.
 */
package com.ixrolor.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrolor.R;
import com.ixrolor.activitys.near.SearchCarSiteActivity;
import com.ixrolor.utils.IntentUtil;
import com.gyf.immersionbar.ImmersionBar;

public class TabNearFragment extends BaseFragment implements View.OnClickListener {

	private View mContentView;
	private View statusBarView;

	/**
	 * Built lazily by switchList and switchMap, then kept so that switching back reuses the same
	 * instance instead of creating a new one.
	 */
	private CarSiteListFragment mListFragment;
	private MapFragment mMapFragment;
	private View mListView;
	private View mMapView;
	private View mSearchView;


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_tab_near, container,
				false);
		findViews();
		return mContentView;
	}

	@SuppressLint("NewApi")
	private void findViews() {
		statusBarView = mContentView.findViewById(R.id.statusBarView);
		ImageView back_action = (ImageView) mContentView.findViewById(R.id.back_action);
		back_action.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		mSearchView = mContentView.findViewById(R.id.search);
		mSearchView.setOnClickListener(this);
		mMapView = mContentView.findViewById(R.id.mapItem);
		mListView = mContentView.findViewById(R.id.listItem);
		mMapView.setOnClickListener(this);
		mListView.setOnClickListener(this);

		// Runs during onCreateView, but commit only schedules the transaction, so the replace
		// executes after this view, which holds R.id.fragment, has been attached.
		switchMap();
	}

	/**
	 * Marks the map tab active with a green label. It treats child index 1 of each tab's parent
	 * LinearLayout as the underline, showing it for the active tab and hiding it for the other
	 * with INVISIBLE, which keeps its space in the layout.
	 */
	protected void switchMap() {

		((TextView) mMapView).setTextColor(getResources().getColor(
				R.color.common_green));
		((TextView) mListView).setTextColor(getResources().getColor(
				R.color.common_dark));

		((LinearLayout) mMapView.getParent()).getChildAt(1).setVisibility(
				View.VISIBLE);
		((LinearLayout) mListView.getParent()).getChildAt(1).setVisibility(
				View.INVISIBLE);

		// Uses the host activity's fragment manager, so the container is looked up in the
		// activity's view tree rather than among this fragment's children.
		FragmentManager fm = getActivity().getSupportFragmentManager();
		if (mMapFragment == null) {
			mMapFragment = (MapFragment) Fragment.instantiate(getActivity(),
					MapFragment.class.getName());
		}
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.fragment, mMapFragment);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commit();

	}

	/**
	 * Mirrors switchMap: the list label turns green, its underline shows, and the cached or newly
	 * built list fragment replaces whatever is in the container.
	 */
	protected void switchList() {
		((TextView) mListView).setTextColor(getResources().getColor(
				R.color.common_green));
		((TextView) mMapView).setTextColor(getResources().getColor(
				R.color.common_dark));

		((LinearLayout) mListView.getParent()).getChildAt(1).setVisibility(
				View.VISIBLE);
		((LinearLayout) mMapView.getParent()).getChildAt(1).setVisibility(
				View.INVISIBLE);

		FragmentManager fm = getActivity().getSupportFragmentManager();
		if (mListFragment == null) {
			mListFragment = (CarSiteListFragment) Fragment.instantiate(
					getActivity(), CarSiteListFragment.class.getName());
		}
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.fragment, mListFragment);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commit();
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
		case R.id.search:
			new IntentUtil().setClass(getContext(), SearchCarSiteActivity.class)
					.start();
			break;
		case R.id.mapItem:
			switchMap();
			break;
		// parkBtn has no action in this tab.
		case R.id.parkBtn:
			break;
		case R.id.listItem:
			switchList();
			break;
		}
	}


	@Override
	public void initImmersionBar() {
		ImmersionBar.with(this).
				statusBarView(statusBarView)
				.statusBarDarkFont(true)
				.init();
	}

}
