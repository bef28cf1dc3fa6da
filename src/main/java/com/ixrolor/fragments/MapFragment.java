/*
 * Shows a map centred and zoomed on the app-wide stored address when one is set, with a marker
 * there, then adds parking site markers fetched from a remote service. findViews builds the map
 * view, copies a style file out of assets and applies it, then calls initView, which starts the
 * fetch. The asynchronous callback adds one marker per site, tags each with an extras bundle, and
 * installs a click listener that opens the parking detail screen from that bundle. Resume, pause
 * and view-destroy are forwarded to mMapView, so findViews must run in onCreateView before those
 * callbacks use it.
 */
package com.ixrolor.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.ixrolor.GlobalApplication;
import com.ixrolor.R;
import com.ixrolor.activitys.near.NearParkActivity;
import com.ixrolor.entity.Address;
import com.ixrolor.entity.CarSite;
import com.ixrolor.utils.HttpCallback;
import com.ixrolor.utils.IntentUtil;
import com.ixrolor.utils.JsonUtil;
import com.ixrolor.utils.Rest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MapFragment extends Fragment {
    private View mContentView;
    private FrameLayout mMapLayout;
    private MapView mMapView;
    /**
     * Shared across iterations of the site loop in the fetch callback; it is reassigned only when
     * a site's park type is "1" or "2".
     */
    private BitmapDescriptor mBitmap;
    /**
     * 定制样式开关
     */
    private boolean mEnableCustomStyle = true;
    /**
     * 样式文件的文件名，放置在assets/customConfigdir目录下
     */
    private static String PATH = "custom_config.txt";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment framework attaches the returned view itself.
        mContentView = inflater.inflate(R.layout.layout_map, container, false);
        findViews();
        return mContentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view has its own lifecycle, so each fragment lifecycle step is passed on to it.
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
        // Tied to the view rather than the fragment, because a new MapView is built each time
        // onCreateView runs.
        mMapView.onDestroy();
    }

    protected void findViews() {
        mMapLayout = (FrameLayout) mContentView.findViewById(R.id.map_layout);
        // When address is null no marker is added and the builder gets no target, so the map
        // animates to a default status.
        Address address = GlobalApplication.getInstance().address;
        mMapView = new MapView(getActivity(), new BaiduMapOptions());
        MapStatus.Builder builder = new MapStatus.Builder();
        if (address != null) {
            LatLng LatLng = new LatLng(address.getLatitude(), address.getLongitude());
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.jz_fujianhot);
            MarkerOptions options = new MarkerOptions().position(LatLng).icon(bitmap);
            Overlay overlay = mMapView.getMap().addOverlay(options);
            Bundle bundle = new Bundle();
            // Read by the marker click listener: markers flagged self=true open nothing when
            // tapped.
            bundle.putBoolean("self", true);
            overlay.setExtraInfo(bundle);
            // Zoom 18 gives a street-level view around the stored position.
            builder.target(LatLng).zoom(18f);
        }
        // Copies the style file and sets its path before the map view is added to the layout.
        setMapCustomFile(getActivity(), PATH);
        mMapView.getMap().animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        mMapView.getMap().setIndoorEnable(true);
        initView(getActivity());
        mMapLayout.addView(mMapView);
        // Turns on custom styling globally, using the path set at the end of setMapCustomFile.
        MapView.setMapCustomEnable(true);
    }

    protected void getCarSiteList() {
        Rest rest = new Rest("m_Park.nearPark.eg", getContext());
        Address address = GlobalApplication.getInstance().address;
        if (address != null) {
            // Longitude is sent as x and latitude as y; for latitude 30.5 and longitude 114.3 the
            // params are x="114.3" and y="30.5", with + "" turning each double into text.
            rest.addParam("x", address.getLongitude() + "");
            rest.addParam("y", address.getLatitude() + "");
        }
        rest.setWrapped(false);
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject fullRes, int rspCode, String rspMsg) {
                try {
                    // Parses the top-level "Rows" array into CarSite objects; if "Rows" is
                    // missing, a JSONException skips all markers and the click listener.
                    List<CarSite> carSites = JsonUtil.jsonArrayStringToList(fullRes.getJSONArray("Rows").toString(), CarSite.class);
                    for (CarSite site : carSites) {
                        System.out.println("发现停车场: " + site.getPark_name());
                        System.out.println("site.getY() " + site.getY());
                        System.out.println("site.getX() " + site.getX());
                        // LatLng takes latitude first, which is why the site's y comes before its
                        // x.
                        LatLng LatLng = new LatLng(site.getY(), site.getX());
                        if (site.getPark_type().equals("1")) {
                            mBitmap = BitmapDescriptorFactory.fromResource(R.mipmap.icon_lubiantingche);
                        } else if (site.getPark_type().equals("2")) {
                            mBitmap = BitmapDescriptorFactory.fromResource(R.mipmap.icon_dixiatingche);
                        }
                        MarkerOptions options = new MarkerOptions().position(LatLng).icon(mBitmap);
                        Overlay overlay = mMapView.getMap().addOverlay(options);
                        Bundle bundle = new Bundle();
                        // The bundle carries everything the click listener needs, so opening a
                        // site requires no lookup.
                        bundle.putBoolean("self", false);
                        bundle.putString("id", site.getId());
                        bundle.putString("name", site.getPark_name());
                        bundle.putString("park_type", site.getPark_type());
                        overlay.setExtraInfo(bundle);
                    }
                    // Installed after the markers, so it is active only after a fetch succeeds.
                    mMapView.getMap().setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker marker) {
                            Bundle bundle = marker.getExtraInfo();
                            boolean self = bundle.getBoolean("self");
                            if (!self) {
                                String id = bundle.getString("id");
                                String name = bundle.getString("name");
                                new IntentUtil().setClass(getContext(), NearParkActivity.class)
                                        .put("id", id)
                                        .put("name", name)
                                        .put("park_type", bundle.getString("park_type"))
                                        .start();
                            }
                            // Returning true consumes the tap for every marker, including the self
                            // marker, which does nothing else.
                            return true;
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures and errors are ignored, so the map keeps only the self marker, if one was
            // added.
            @Override
            public void onFailure(JSONObject fullRes, int rspCode, String rspMsg) {
            }

            @Override
            public void onError() {

            }
        });
    }

    private void initView(Context context) {
        getCarSiteList();
    }

    /**
     * 把assets/customConfigdir目录下的样式文件复制到应用的files目录，并设为地图自定义样式
     *
     * @param context  上下文
     * @param BDcudstomFile 你要拷贝的文件名
     */
    private void setMapCustomFile(Context context, String BDcudstomFile) {
        FileOutputStream out = null;
        InputStream inputStream = null;
        String moduleName = null;
        try {
            // Reads the style file from the customConfigdir folder inside assets.
            inputStream = context.getAssets().open("customConfigdir/" + BDcudstomFile);
            byte[] b = new byte[inputStream.available()];
            inputStream.read(b);
            moduleName = context.getFilesDir().getAbsolutePath();
            File file = new File(moduleName + "/" + BDcudstomFile);
            // Deletes any earlier copy so the file is rewritten from assets every time the view is
            // built.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            out = new FileOutputStream(file);
            out.write(b);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if(out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Points the map style at the copy in the app's files directory, for example
        // <filesDir>/custom_config.txt.
        MapView.setCustomMapStylePath(moduleName + "/" + BDcudstomFile);
    }
}
