/*
 * Shows a pull-to-refresh list of car sites and opens a detail screen when one is tapped.
 * onCreateView inflates the layout, findViews wires the list view, then getCarNoList attaches the
 * adapter and configures the "m_Park.nearPark.eg" request with the stored token and, when known,
 * the location. Tapping a row passes that CarSite's id, name and park type to NearParkActivity.
 */
package com.ixrolor.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixrolor.GlobalApplication;
import com.ixrolor.R;
import com.ixrolor.activitys.near.NearParkActivity;
import com.ixrolor.adapter.NearCarSiteListAdapter;
import com.ixrolor.adapter.RefreshBaseAdapter;
import com.ixrolor.entity.Address;
import com.ixrolor.entity.CarSite;
import com.ixrolor.utils.IntentUtil;
import com.ixrolor.view.PullToRefreshListView;

import java.util.HashMap;

/**
 * 停车场列表fragment Fragment
 */

public class CarSiteListFragment extends Fragment implements AdapterView.OnItemClickListener {

    private PullToRefreshListView mPullListView;
    private RefreshBaseAdapter mAdapter;

    private TextView mAreaTv;
    private TextView mDistanceTv;
    private TextView mTimeTv;
    private TextView mHeightTv;
    private TextView mSpeedTv;

    private View mContentView;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_car_site_list, container, false);
        // findViews must run before getCarNoList, which dereferences mPullListView and would fail
        // while it is still null.
        findViews();
        getCarNoList();
        return mContentView;
    }

    protected void findViews() {
        mPullListView = (PullToRefreshListView) mContentView.findViewById(R.id.refresh_listview);
        mPullListView.setPageSize(50);
        // Row taps are routed to this fragment's onItemClick.
        mPullListView.getListView().setOnItemClickListener(this);
        mPullListView.setEmptyView("暂无数据", 0);
    }

    protected void getCarNoList() {
        mAdapter = new NearCarSiteListAdapter(getActivity());
        this.mPullListView.setAdapter(mAdapter);

        HashMap<String, String> params = new HashMap<>();
        params.put("token", GlobalApplication.getInstance().token);

        Address address = GlobalApplication.getInstance().address;
        // Coordinates are optional: with no stored address the request carries only the token. x
        // holds longitude and y latitude.
        if (address != null) {
            params.put("x", "" + address.getLongitude());
            params.put("y", "" + address.getLatitude());
        }

        // Rows returned by the request are parsed as CarSite, which onItemClick relies on when it
        // casts the clicked item.
        this.mPullListView.setUrlParams("m_Park.nearPark.eg", params, CarSite.class);
        this.mPullListView.load(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition goes through the list's adapter, so the item is one of the CarSite
        // rows configured in getCarNoList.
        CarSite data = (CarSite) parent.getItemAtPosition(position);
        new IntentUtil()
                .setClass(getContext(), NearParkActivity.class)
                .put("id", data.getId())
                .put("name", data.getPark_name())
                .put("park_type", data.getPark_type())
                .start();
    }
}
