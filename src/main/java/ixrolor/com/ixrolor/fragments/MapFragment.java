/*
 * Shows a map centred on the app's stored location and marks that spot. It also fetches nearby
 * parking sites from the server, marks each one, and opens a detail screen when a site marker is
 * tapped. onCreateView inflates the layout and calls findViews. findViews builds the MapView in
 * code, copies a bundled style file to internal storage, starts the parking request, and adds the
 * map to a FrameLayout. The fragment passes its resume, pause and view-destroy callbacks on to the
 * map. Each marker carries a Bundle whose "self" flag tells the click handler whether it is the
 * user's own position.
 */
package ixrolor.com.ixrolor.fragments;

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

import ixrolor.com.ixrolor.GlobalApplication;
import ixrolor.com.ixrolor.R;
import ixrolor.com.ixrolor.activitys.near.NearParkActivity;
import ixrolor.com.ixrolor.entity.Address;
import ixrolor.com.ixrolor.entity.CarSite;
import ixrolor.com.ixrolor.utils.HttpCallback;
import ixrolor.com.ixrolor.utils.IntentUtil;
import ixrolor.com.ixrolor.utils.JsonUtil;
import ixrolor.com.ixrolor.utils.Rest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图
 */

public class MapFragment extends Fragment {

    /**
     * Root of layout_map. findViews looks up the map container in it, so it must be assigned
     * before findViews runs.
     */
    private View mContentView;
    /**
     * Created in code by findViews rather than inflated. The lifecycle overrides call into it, so
     * they rely on onCreateView having run first.
     */
    private MapView mMapView;
    private FrameLayout mMapLayout;
    /**
     * Icon for the marker being built in getCarSiteList. It is reassigned only for park types "1"
     * and "2"; any other type keeps whatever value the field already holds.
     */
    private BitmapDescriptor mBitmap;
    /**
     * Passed to MapView.setMapCustomEnable once the map is in the layout, switching on the style
     * file registered by setMapCustomFile.
     */
    private boolean mEnableCustomStyle = true;
    /**
     * Used both as the file name under the asset folder customConfigdir and as the name of the
     * copy in internal storage.
     */
    private static String PATH = "custom_config.txt";

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        mContentView = inflater.inflate(R.layout.layout_map, container, false);
        findViews();
        return mContentView;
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
        // Released together with the view rather than in onDestroy, because findViews builds a new
        // MapView each time onCreateView runs.
        mMapView.onDestroy();
    }

    protected void findViews() {
        mMapLayout = (FrameLayout) mContentView.findViewById(R.id.map_layout);
        // When no address is stored, no self marker is added and the builder gets no target or
        // zoom.
        Address address = GlobalApplication.getInstance().address;
        mMapView = new MapView(getActivity(), new BaiduMapOptions());
        MapStatus.Builder builder = new MapStatus.Builder();
        if (address != null) {
            LatLng center = new LatLng(address.getLatitude(), address.getLongitude());
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.jz_fujianhot);
            MarkerOptions option = new MarkerOptions().position(center).icon(bitmap);
            Overlay marker = mMapView.getMap().addOverlay(option);
            Bundle bundle = new Bundle();
            // true marks the user's own marker, so onMarkerClick opens nothing when it is tapped.
            bundle.putBoolean("self", true);
            marker.setExtraInfo(bundle);
            // Zoom 18 is applied only together with a centre taken from the stored address.
            builder.target(center).zoom(18);

        }
        // Copies the style file and registers its path before custom styling is switched on at the
        // end of this method.
        setMapCustomFile(getActivity(), PATH);
        mMapView.getMap().animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        mMapView.getMap().setIndoorEnable(true);
        // initView only calls getCarSiteList, so the parking request starts before the map is
        // attached; markers are added whenever the response arrives.
        initView(getActivity());
        mMapLayout.addView(mMapView);  // 向FrameLayout中动态添加地图控件
        MapView.setMapCustomEnable(mEnableCustomStyle);
    }

    protected void getCarSiteList() {
        // If no address is stored, only the token is sent.
        Rest rest = new Rest("m_Park.nearPark.eg");
        rest.addParam("token", GlobalApplication.getInstance().token);
        Address address = GlobalApplication.getInstance().address;
        if (address != null) {
            // x carries the longitude and y the latitude, matching LatLng(site.getY(),
            // site.getX()) when the response is read.
            rest.addParam("x", "" + address.getLongitude());
            rest.addParam("y", "" + address.getLatitude());
        }
        rest.setWrapped(false);
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject rawJsonObj, int state, String msg) {
                try {
                    // The sites are read from the top-level "Rows" array, which is turned back
                    // into a string and parsed into CarSite objects.
                    JSONArray array = rawJsonObj.getJSONArray("Rows");
                    List<CarSite> data = JsonUtil.jsonArrayStringToList(array.toString(), CarSite.class);
                    for (CarSite site : data) {
                        System.out.println("发现停车场: " + site.getPark_name());
                        System.out.println("site.getY() " + site.getY());
                        System.out.println("site.getX() " + site.getX());
                        // LatLng takes latitude first, so the site's Y comes before its X.
                        LatLng point = new LatLng(site.getY(), site.getX());
                        if (site.getPark_type().equals("1")) {
                            mBitmap = BitmapDescriptorFactory.fromResource(R.mipmap.icon_lubiantingche);
                        } else if (site.getPark_type().equals("2")) {
                            mBitmap = BitmapDescriptorFactory.fromResource(R.mipmap.icon_dixiatingche);
                        }
                        MarkerOptions option = new MarkerOptions().position(point).icon(mBitmap);
                        Overlay marker = mMapView.getMap().addOverlay(option);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("self", false);
                        // The id, name and type ride on the marker itself, so the click handler
                        // needs no reference to the site list.
                        bundle.putString("id", site.getId());
                        bundle.putString("name", site.getPark_name());
                        bundle.putString("park_type", site.getPark_type());
                        marker.setExtraInfo(bundle);
                    }
                    // Installed after the markers are added and replaced on every successful
                    // response. It receives taps on all markers, including the self marker.
                    mMapView.getMap().setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker marker) {
                            Bundle bundle = marker.getExtraInfo();
                            // getBoolean yields false when the key is absent, so such a marker
                            // would be treated as a parking site.
                            boolean self = bundle.getBoolean("self");
                            if (!self) {
                                String id = bundle.getString("id");
                                String name = bundle.getString("name");
                                new IntentUtil()
                                        .setClass(MapFragment.this.getContext(), NearParkActivity.class)
                                        .put("id", id)
                                        .put("name", name)
                                        .put("park_type", bundle.getString("park_type"))
                                        .start();
                            }
                            // Returning true consumes the tap for every marker, including the self
                            // marker.
                            return true;
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(JSONObject rawJsonObj, int state, String msg) {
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
     * Recreates the asset copy in the app's files directory and registers its absolute path as the
     * map style file. The parameter shadows the static field of the same name.
     */
    private void setMapCustomFile(Context context, String PATH) {
        FileOutputStream out = null;
        InputStream inputStream = null;
        String moduleName = null;
        try {
            inputStream = context.getAssets().open("customConfigdir/" + PATH);
            // The buffer is sized from available() and filled by a single read call.
            byte[] b = new byte[inputStream.available()];
            inputStream.read(b);

            moduleName = context.getFilesDir().getAbsolutePath();
            File f = new File(moduleName + "/" + PATH);
            // Any earlier copy is removed, so the file is rewritten from the asset each time the
            // view is built.
            if (f.exists()) {
                f.delete();
            }
            f.createNewFile();
            out = new FileOutputStream(f);
            out.write(b);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // This sits outside the try, so it also runs after an IOException. If opening the asset
        // failed, moduleName is still null and the path string starts with "null/".
        MapView.setCustomMapStylePath(moduleName + "/" + PATH);
    }
}
