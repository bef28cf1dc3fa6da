/*
 * Fragment whose content depends on the "text" argument, which newInstance stores. In
 * onViewCreated, only the value "行程" sets up a pull-to-refresh list. That list loads trip records
 * from "p_bike.PostPerTripRecords.eg", 50 per page, starting at page index 1. Any other text
 * leaves the inflated layout without data.
 */
package com.ixrolor.activitys.Bike;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrolor.R;
import com.ixrolor.adapter.RefreshBaseAdapter;
import com.ixrolor.adapter.RouteListAdapter;
import com.ixrolor.entity.Bike.BikeListData;
import com.ixrolor.view.PullToRefreshListView;

import java.util.HashMap;

public class BlankFragment extends Fragment {
    private PullToRefreshListView mPullListView;
    private RefreshBaseAdapter mAdapter;
    private View mRedPacketDialogView;

    /**
     * The framework recreates fragments through this no-argument constructor and restores the
     * arguments bundle. newInstance therefore passes text with setArguments and not with a
     * constructor.
     */
    public BlankFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     */
    public static BlankFragment newInstance(String s) {
        BlankFragment fragment = new BlankFragment();
        Bundle args = new Bundle();
        args.putString("text", s);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_blank, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires the arguments set by newInstance, with the "text" key present.
        String text = getArguments().getString("text");
        if (text.equals("行程")) {
            mPullListView = view.findViewById(R.id.route_listview);
            mPullListView.setPageSize(50);
            mPullListView.setPullable(true);
            mPullListView.setEmptyView("暂无数据", 0);
            mAdapter = new RouteListAdapter(getContext());
            mPullListView.setAdapter(mAdapter);
            // The page size, empty text, adapter and params are all set before load(true) starts
            // the first request.
            mPullListView.setIsData("true");
            HashMap<String, String> params = new HashMap<>();
            params.put("pageindex", "1");
            mPullListView.setUrlParams("p_bike.PostPerTripRecords.eg", params, BikeListData.class, getContext());
            mPullListView.load(true);
        }
    }
}
