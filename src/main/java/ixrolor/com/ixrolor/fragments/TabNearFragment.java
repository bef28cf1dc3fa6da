/*
 * Builds the nearby tab, which swaps one container between a map fragment and a car-site list
 * fragment and also offers a search entry. findViews binds search, map and list to this fragment's
 * onClick and shows the map by default. switchMap and switchList each recolour the two tab labels,
 * toggle the indicator beside them, create their child fragment on first use and replace the
 * container's content with it. Both child fragments are cached in fields, so switching back reuses
 * the same instance.
 */
package ixrolor.com.ixrolor.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixrolor.com.ixrolor.R;
import ixrolor.com.ixrolor.activitys.near.SearchCarSiteActivity;
import ixrolor.com.ixrolor.utils.IntentUtil;

public class TabNearFragment extends BaseFragment implements View.OnClickListener {

    private View mContentView;

    private View mMapView;
    private View mListView;
    private View mSearchView;

    /**
     * Created lazily on the first switch and kept afterwards, so later switches reuse it instead
     * of instantiating it again.
     */
    private MapFragment mMapFragment;
    private CarSiteListFragment mListFragment;


    public TabNearFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_tab_near, container, false);
        findViews();

        return mContentView;
    }

    @SuppressLint("NewApi")
    private void findViews() {

        // 搜索
        mSearchView = mContentView.findViewById(R.id.search);
        mSearchView.setOnClickListener(this);

        // 地图模式 / 列表模式
        mMapView = mContentView.findViewById(R.id.mapItem);
        mListView = mContentView.findViewById(R.id.listItem);

        mMapView.setOnClickListener(this);
        mListView.setOnClickListener(this);

        // 默认地图
        switchMap();
    }

    /**
     * Highlights the map label and shows its indicator. The indicator is taken to be child 1 of
     * the label's parent LinearLayout, so that layout structure must hold. It then shows the map
     * fragment in R.id.fragment.
     */
    protected void switchMap() {
        ((TextView)mMapView).setTextColor(getResources().getColor(R.color.common_green));
        ((TextView)mListView).setTextColor(getResources().getColor(R.color.common_dark));

        ((LinearLayout)mMapView.getParent()).getChildAt(1).setVisibility(View.VISIBLE);
        ((LinearLayout)mListView.getParent()).getChildAt(1).setVisibility(View.INVISIBLE);

        // This is the activity's support fragment manager, not the child manager, so R.id.fragment
        // is resolved in the activity's view hierarchy.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        if (mMapFragment == null) {
            mMapFragment = (MapFragment)
                    Fragment.instantiate(getActivity(), MapFragment.class.getName());
        }
        FragmentTransaction tran = fm.beginTransaction();
        tran.replace(R.id.fragment, mMapFragment);
        tran.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // commit is asynchronous and throws if called after the activity has saved its state.
        // Tapping the tab that is already selected replaces the fragment with itself again.
        tran.commit();
    }

    /**
     * Mirrors switchMap with the roles of the two labels and fragments swapped.
     */
    protected void switchList() {
        ((TextView)mListView).setTextColor(getResources().getColor(R.color.common_green));
        ((TextView)mMapView).setTextColor(getResources().getColor(R.color.common_dark));

        ((LinearLayout)mListView.getParent()).getChildAt(1).setVisibility(View.VISIBLE);
        ((LinearLayout)mMapView.getParent()).getChildAt(1).setVisibility(View.INVISIBLE);

        FragmentManager fm = getActivity().getSupportFragmentManager();
        if (mListFragment == null) {
            mListFragment = (CarSiteListFragment)
                    Fragment.instantiate(getActivity(), CarSiteListFragment.class.getName());
        }
        FragmentTransaction tran = fm.beginTransaction();
        tran.replace(R.id.fragment, mListFragment);
        tran.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        tran.commit();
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
    public void onClick(View view) {
        // Search opens the search screen, and the map and list labels delegate to the switch
        // methods.
        switch (view.getId()) {
            case R.id.search:
                new IntentUtil().setClass(getContext(), SearchCarSiteActivity.class).start();
                break;
            case R.id.mapItem:
                switchMap();
                break;
            case R.id.listItem:
                switchList();
                break;
            case R.id.parkBtn:
                break;
        }
    }
}
