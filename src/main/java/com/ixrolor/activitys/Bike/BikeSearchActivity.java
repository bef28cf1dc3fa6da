/*
 * Lets the user type a place name and shows map suggestion results, all restricted to one fixed
 * city, in a pull-to-refresh list. Each edit, cancel or search key sends a request through the
 * SuggestionSearch. Its results arrive asynchronously in onGetSuggestionResult, which turns them
 * into BikeHaveNear items inside a new adapter. Tapping an item returns its coordinates to the
 * caller with result code 15. The caller's position arrives as intent extras and is passed to
 * every adapter; the search object is created in onInit and destroyed in onDestroy.
 */
package com.ixrolor.activitys.Bike;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.ixrolor.BaseActivity;
import com.ixrolor.R;
import com.ixrolor.adapter.RefreshBaseAdapter;
import com.ixrolor.adapter.SearchBikeAdapter;
import com.ixrolor.entity.Bike.BikeHaveNear;
import com.ixrolor.entity.Bike.BikeNearBean;
import com.ixrolor.utils.HttpCallback;
import com.ixrolor.utils.JsonUtil;
import com.ixrolor.utils.Rest;
import com.ixrolor.view.PullToRefreshListView;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BikeSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnGetSuggestionResultListener {
    private EditText mSearchView;
    private PullToRefreshListView mPullListView;
    private RefreshBaseAdapter mAdapter;
    /**
     * Boxed coordinates of the caller's position, read from intent extras with 0 as the default
     * and handed to each new SearchBikeAdapter.
     */
    Double currentLatitude;
    Double currentLongitude;

    private String editString;
    /**
     * Created in onInit before initView registers the text listeners that call it.
     */
    private SuggestionSearch mSuggestionSearch = null;

    private List<SuggestionResult.SuggestionInfo> suggestionInfoList;

    private Handler handler = new Handler();
    /**
     * When run, this sends a suggestion request for editString in the fixed city; editString must
     * be non-null by then or toString throws.
     */
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
                    .keyword(editString.toString()).city("柳州"));

        }
    };

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_bike_search);
        View statusBarView = findViewById(R.id.statusBarView);
        ImmersionBar.with(this).statusBarView(statusBarView).statusBarDarkFont(true).init();
        ((ImageView) findViewById(R.id.back_action)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //建议搜索
        mSuggestionSearch = SuggestionSearch.newInstance();
        // Routes every suggestion response to onGetSuggestionResult.
        mSuggestionSearch.setOnGetSuggestionResultListener(this);

        initView();
        currentLatitude = getIntent().getDoubleExtra("currentLatitude", 0);
        currentLongitude = getIntent().getDoubleExtra("currentLongitude", 0);
    }

    private void initView() {

        mSearchView = (EditText) findViewById(R.id.searchView);
        TextView tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which sends a request with an empty
                // keyword.
                mSearchView.setText("");
                hideKeyboard();
            }
        });
        mSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Every edit, deletions included, sends its own request; responses return
                // asynchronously, and each one replaces the list with a new adapter.
                mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
                        .keyword(s.toString()).city("柳州"));

            }

        });
        mSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions may arrive with a null event, so the Enter-key test is guarded;
                // either the search action or a hardware Enter triggers a query.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String text=mSearchView.getText().toString();
                    // Blank input shows a prompt and consumes the action without querying.
                    if (text.isEmpty()) {
                        toast("请输入搜索内容");
                        return true;
                    }
                    mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
                            .keyword(text.toString()).city("柳州"));

                    return true;
                }
                // Returning false leaves any other editor action to its default handling.
                return false;

            }
        });

        mPullListView = (PullToRefreshListView) findViewById(R.id.refresh_listview);
        // Page size 100 is the list's page size setting for this screen.
        mPullListView.setPageSize(100);
        mPullListView.getListView().setOnItemClickListener(this);
        mPullListView.setEmptyView("暂无数据", 0);
    }

    /**
     * Swaps in a fresh, empty adapter before the request starts, then queries devices matching the
     * keyword with range 500 and an unwrapped response; parse errors are only printed.
     */
    protected void getCarNoList(String str) {
        mAdapter = new SearchBikeAdapter(BikeSearchActivity.this, currentLatitude, currentLongitude);
        mPullListView.setAdapter(mAdapter);
        Rest call = new Rest("p_bike.PostQueryDevices.eg", this);
        call.addParam("range", 500);
        call.addParam("keyword", str);
        call.setWrapped(false);
        call.get(new HttpCallback() {
            @Override
            public void onError() {
            }

            @Override
            public void onFailure(JSONObject object, int statusCode, String message) {
            }

            @Override
            public void onSuccess(JSONObject jsonObject, int statusCode, String message) {
                try {
                    BikeNearBean bean = JsonUtil.jsonStringToObject(jsonObject.toString(), BikeNearBean.class);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The cast matches what onGetSuggestionResult puts in the adapter; a suggestion with a
            // null pt throws on the next line, which the catch prints, leaving the activity open.
            BikeHaveNear selectedBike = (BikeHaveNear) parent.getItemAtPosition(position);
            selectedBike.getPt().toString().split(",");
            Intent intent = new Intent();
            intent.putExtra("currentLatitude", currentLatitude);
            intent.putExtra("latlng", selectedBike.getPt());
            intent.putExtra("x", selectedBike.getPt().latitude);
            intent.putExtra("y", selectedBike.getPt().longitude);
            // Result code 15 carries the full LatLng under "latlng" plus latitude as "x" and
            // longitude as "y".
            setResult(15, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //隐藏键盘
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            // Hiding needs a focused view's window token, so nothing happens when no view has
            // focus.
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful request 2 forwards its "result" string to this screen's own caller and
        // closes this screen as well.
        if (requestCode == 2 && RESULT_OK == resultCode) {
            Intent result = new Intent();
            result.putExtra("result", data.getStringExtra("result"));
            setResult(RESULT_OK, result);
            finish();
        }
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {
        // A null response or one without suggestions leaves the current list unchanged.
        if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {
            return;
        }
        // A new adapter per response ensures older results never mix with new ones.
        mAdapter = new SearchBikeAdapter(this, currentLatitude, currentLongitude);
        mPullListView.setAdapter(mAdapter);
        List<BikeHaveNear> nearBeanList = new ArrayList<>();
        BikeHaveNear bikeHaveNear;
        suggestionInfoList = suggestionResult.getAllSuggestions();
        // Copies city, pt, key and district from each suggestion; for example, three suggestions
        // give three BikeHaveNear items in the same order.
        for (int i = 0; i < suggestionInfoList.size(); i++) {
            bikeHaveNear = new BikeHaveNear();
            bikeHaveNear.setCity(suggestionInfoList.get(i).city);
            bikeHaveNear.setPt(suggestionInfoList.get(i).pt);
            bikeHaveNear.setKey(suggestionInfoList.get(i).key);
            bikeHaveNear.setDistrict(suggestionInfoList.get(i).district);
            nearBeanList.add(bikeHaveNear);

        }
        Log.e("test", nearBeanList.size() + "s");
        mAdapter.setDataSet(nearBeanList);
        mAdapter.notifyDataSetChanged();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the suggestion search when the activity is destroyed.
        mSuggestionSearch.destroy();
    }
}
