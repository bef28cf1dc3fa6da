/*
 * Bike profile page. It inflates the layout, shows the current user's nickname when there is a
 * user, and handles three taps: dialling the hotline, opening the ride record list, or opening the
 * rental agreement in WebViewActivity through its url and title extras.
 */
package com.ixrolor.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrolor.GlobalApplication;
import com.ixrolor.R;
import com.ixrolor.activitys.Bike.RouteListActivity;
import com.ixrolor.activitys.WebViewActivity;
import com.ixrolor.entity.User;
import com.ixrolor.utils.IntentUtil;

/**
 * 单车 "我的" 页: 客服热线, 骑行记录, 租车协议 (同 BikePersonActivity)
 */
public class BikePersonFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bike_person, container, false);
        view.findViewById(R.id.hotline).setOnClickListener(this);
        view.findViewById(R.id.route_list).setOnClickListener(this);
        view.findViewById(R.id.bikeprotocol).setOnClickListener(this);
        User user = GlobalApplication.getInstance().user;
        // The global user can be null, and the name view then keeps its layout text.
        if (user != null) {
            ((TextView) view.findViewById(R.id.tv_name)).setText(user.getNickName());
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hotline:
                // ACTION_DIAL only opens the dialer with the number filled in, so it needs no call
                // permission.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "000-0000000")));
                break;
            case R.id.route_list:
                new IntentUtil().setClass(getActivity(), RouteListActivity.class).start();
                break;
            case R.id.bikeprotocol:
                // WebViewActivity reads exactly these extra keys, so they must stay "url" and
                // "title".
                new IntentUtil().setClass(getActivity(), WebViewActivity.class)
                        .put("url", "http://agreement.example:90//Agreement.aspx?id=9")
                        .put("title", "租车协议")
                        .start();
                break;
        }
    }
}
