/*
 * Fetches the user's list from m_User.getBindCarList.eg, maps the response onto ParkObject and
 * shows its rows in a ListView. The list is fetched during onInit and again on every onResume, so
 * it reloads after returning from another screen. The add button opens BindLincenceActivity and
 * forwards the redirect and finsh extras this screen received. It also closes this screen when
 * finsh is "true".
 */
package com.ixrolor.activitys.mine;

import android.view.View;
import android.widget.ListView;

import com.ixrolor.BaseActivity;
import com.ixrolor.R;
import com.ixrolor.activitys.park.BindLincenceActivity;
import com.ixrolor.adapter.ParkListAdapter;
import com.ixrolor.entity.ParkList;
import com.ixrolor.entity.ParkObject;
import com.ixrolor.utils.HttpCallback;
import com.ixrolor.utils.IntentUtil;
import com.ixrolor.utils.JsonUtil;
import com.ixrolor.utils.Rest;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ParkListActivity extends BaseActivity {


    private ListView mListView;
    /**
     * Kept as the raw string extra; it is forwarded unchanged and compared against the literal
     * "true".
     */
    private String isFinsh;
    private boolean mRedirect;
    private List<ParkList> mList = new ArrayList<>();

    @Override
    protected void onInit() {
        super.onInit();

        setContentView(R.layout.activity_park_list);
        isFinsh = getIntent().getStringExtra("finsh");

        mRedirect = getIntent().getBooleanExtra("redirect", false);

        init();
    }

    private void init() {
        final View statusBarView = findViewById(R.id.statusBarView);
        ImmersionBar.with(this)
                .statusBarView(statusBarView)
                .statusBarDarkFont(true)
                .init();
        findViewById(R.id.back_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.ic_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the bind screen before finishing, so when finsh is "true", back
                // navigation from the bind screen skips this list.
                new IntentUtil().setClass(ParkListActivity.this, BindLincenceActivity.class).put("redirect", mRedirect).put("finsh", isFinsh).start();
                if (isFinsh.equals("true")){
                    finish();
                }
            }
        });
        mListView = (ListView) findViewById(R.id.parklist_listview);

        getData();
    }

    private void getData() {
        Rest rest = new Rest("m_User.getBindCarList.eg", this);
        rest.setWrapped(false);
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject body, int code, String msg) {
                // Turns the whole body back into a string so JsonUtil can map it; each load
                // replaces mList and sets a fresh adapter rather than updating the old one.
                ParkObject object = JsonUtil.jsonStringToObject(body.toString(), ParkObject.class);
                mList = object.getRows();
                mListView.setAdapter(new ParkListAdapter(ParkListActivity.this, mList));
            }

            // A failed or errored load shows no message to the user.
            @Override
            public void onFailure(JSONObject body, int error, String msg) {

            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the previous rows before requesting new ones; onSuccess then swaps in the freshly
        // parsed list.
        if (mList != null){
            mList.clear();
        }
        getData();
    }

}
