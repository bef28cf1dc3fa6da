/*
 * Builds the bike home screen around a Baidu MapView created in code and added to map_container.
 * When the application already has an address, the map is centred there. The search bar opens
 * BikeSearchActivity with that position, and its result adds a marker at the picked point and
 * centres the map on it. The map view's resume, pause and destroy calls follow the fragment's
 * lifecycle, and the scan button opens the scanning screen.
 */
package com.ixrolor.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.ixrolor.GlobalApplication;
import com.ixrolor.R;
import com.ixrolor.activitys.Bike.BikeSearchActivity;
import com.ixrolor.entity.Address;
import com.ixrolor.scavengingCar.MainActivity;

/**
 * 单车首页: 地图 (当前位置), 搜索目的地 (BikeSearchActivity, 请求码 15, 选中的地点标在地图上), 扫码用车
 */
public class BikeHomeFragment extends Fragment {
    /**
     * Serves as the request code and also as the result code that onActivityResult expects back
     * from the search screen.
     */
    private static final int REQUEST_SEARCH = 15;
    private BaiduMap mBaiduMap;
    private MapView mMapView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bike_home, container, false);
        // A new map is made on each onCreateView, and onDestroyView destroys it, so the two calls
        // stay paired.
        mMapView = new MapView(getContext(), new BaiduMapOptions());
        ((ViewGroup) view.findViewById(R.id.map_container)).addView(mMapView);
        mBaiduMap = mMapView.getMap();
        // Read once, when the view is made. If no location has come in yet, the map keeps its
        // default view and the search opens without current coordinates.
        final Address address = GlobalApplication.getInstance().address;
        if (address != null) {
            moveTo(new LatLng(address.getLatitude(), address.getLongitude()));
        }
        view.findViewById(R.id.search_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BikeSearchActivity.class);
                if (address != null) {
                    intent.putExtra("currentLatitude", address.getLatitude());
                    intent.putExtra("currentLongitude", address.getLongitude());
                }
                startActivityForResult(intent, REQUEST_SEARCH);
            }
        });
        view.findViewById(R.id.btn_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MainActivity.class));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMapView.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 15 and data must be present. A back press returns a different result
        // code, so nothing is drawn. Each accepted result adds one more marker, and earlier
        // markers stay.
        if (requestCode == REQUEST_SEARCH && resultCode == REQUEST_SEARCH && data != null) {
            LatLng latLng = data.getParcelableExtra("latlng");
            mBaiduMap.addOverlay(new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_sweep_car_rental)));
            moveTo(latLng);
        }
    }

    /**
     * Animates the map to the point at zoom level 16.
     */
    private void moveTo(LatLng latLng) {
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(latLng).zoom(16).build()));
    }
}
