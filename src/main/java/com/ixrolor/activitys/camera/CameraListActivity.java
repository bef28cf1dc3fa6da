/*
 * Lists the user's cameras. The adapter is attached in onFindViews, then onInitViews requests the
 * list and parses the body into CameraReturn. A "true" isSuccess string replaces the adapter data;
 * otherwise the server message is shown as a toast. Tapping a row opens CamerWebActivity with that
 * camera's id.
 */
package com.ixrolor.activitys.camera;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixrolor.BaseActivity;
import com.ixrolor.R;
import com.ixrolor.activitys.mine.CamerWebActivity;
import com.ixrolor.adapter.CameraListAdapter;
import com.ixrolor.entity.CamerList;
import com.ixrolor.entity.CameraReturn;
import com.ixrolor.utils.HttpCallback;
import com.ixrolor.utils.IntentUtil;
import com.ixrolor.utils.JsonUtil;
import com.ixrolor.utils.Rest;

import org.json.JSONObject;

/**
 * 视频监控: 用户的摄像头列表, 点击进入实时画面
 */
public class CameraListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private CameraListAdapter mAdapter;

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_camera_list);
        setTitle("视频监控");
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();
        ListView listView = (ListView) findViewById(R.id.camera_listview);
        mAdapter = new CameraListAdapter(this, getApplication());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        getData();
    }

    private void getData() {
        Rest rest = new Rest("m_Camera.getCameraList.eg", this);
        rest.setWrapped(false);
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject body, int code, String msg) {
                // The body is serialised back to a string and parsed as CameraReturn; isSuccess is
                // a string, so it is compared with the literal "true", and a null value counts as
                // failure.
                CameraReturn cameraReturn = JsonUtil.jsonStringToObject(body.toString(), CameraReturn.class);
                if ("true".equals(cameraReturn.getIsSuccess())) {
                    // setDataSet swaps the list without notifying, so notifyDataSetChanged must
                    // follow; a null list becomes an empty one.
                    mAdapter.setDataSet(cameraReturn.getData());
                    mAdapter.notifyDataSetChanged();
                } else {
                    toast(cameraReturn.getMessage());
                }
            }

            // A server-side failure shows nothing, and the list keeps whatever it held before.
            @Override
            public void onFailure(JSONObject body, int code, String msg) {
            }

            @Override
            public void onError() {
                toast("网络连接失败");
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast relies on CameraListAdapter returning CamerList objects from getItem.
        CamerList camera = (CamerList) parent.getItemAtPosition(position);
        new IntentUtil().setClass(this, CamerWebActivity.class).put("id", camera.getId()).start();
    }
}
