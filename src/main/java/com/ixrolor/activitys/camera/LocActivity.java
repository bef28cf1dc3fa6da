/*
 * Shows a Baidu map inside the layout's frame, centered on a fixed coordinate with a parking
 * marker, drawn with a custom style copied out of the app's assets. onFindViews builds the MapView
 * in code, adds the marker, installs the style file, sets the camera and attaches the view. The
 * resume, pause and destroy overrides pass each lifecycle event on to that view, so they depend on
 * onFindViews having set mMapView.
 */
package com.ixrolor.activitys.camera;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;

import com.ixrolor.BaseActivity;
import com.ixrolor.GlobalApplication;
import com.ixrolor.R;
import com.ixrolor.entity.Address;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class LocActivity extends BaseActivity {
    /**
     * Style file name, read from the assets folder customConfigdir and written under the same name
     * in the app's files directory.
     */
    private static String PATH = "custom_config.txt";
    private FrameLayout mMapLayout;
    private boolean mEnableCustomStyle = true;
    private MapView mMapView;

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_loc);
        setTitle("我们在这里");
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();
        mMapLayout = (FrameLayout) findViewById(R.id.map_layout);
        Address address = GlobalApplication.getInstance().address;

        // The map view is built in code, not inflated from the layout, and is added to mMapLayout
        // further down.
        mMapView = new MapView(this, new BaiduMapOptions());

        MapStatus.Builder builder = new MapStatus.Builder();
        // The marker and camera target are set only when an address exists; otherwise the camera
        // update below is built from an empty builder.
        if (address != null) {
            LatLng location = new LatLng(24.350982, 109.44354);

            BitmapDescriptor mapIcon =  BitmapDescriptorFactory.fromResource(R.mipmap.parkonmap);
            MarkerOptions markerOp = new MarkerOptions().position(location).icon(mapIcon);
            Overlay marker = mMapView.getMap().addOverlay(markerOp);
            Bundle bundle = new Bundle();
            bundle.putBoolean("self", false);
            marker.setExtraInfo(bundle);

            // The camera target is the marker's coordinate, at zoom level 18.
            builder.target(location).zoom(18.0f);
        }

        // The style path is registered before the view is attached and before custom styling is
        // switched on below.
        setMapCustomFile(this, PATH);
        mMapView.getMap().animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        mMapView.getMap().setIndoorEnable(true);

        mMapLayout.addView(mMapView);
        MapView.setMapCustomEnable(true);

    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Baidu MapView needs each activity lifecycle event passed on to it.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    // Copies the map style file from assets into the app's files dir and registers it as the custom style
    private void setMapCustomFile(Context context, String PATH) {
        FileOutputStream out = null;
        InputStream inputStream = null;
        String moduleName = null;
        try {
            inputStream = context.getAssets().open("customConfigdir/" + PATH);
            // available() is taken as the full asset size, and the whole file is read in one call.
            byte[] b = new byte[inputStream.available()];
            inputStream.read(b);

            moduleName = context.getFilesDir().getAbsolutePath();
            File f = new File(moduleName + "/" + PATH);
            // Any earlier copy is deleted, so each launch writes a fresh copy from the assets.
            if (f.exists()) {
                f.delete();
            }
            f.createNewFile();
            out = new FileOutputStream(f);
            out.write(b);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed only if it was opened before any failure.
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

        MapView.setCustomMapStylePath(moduleName + "/" + PATH);
    }

}
