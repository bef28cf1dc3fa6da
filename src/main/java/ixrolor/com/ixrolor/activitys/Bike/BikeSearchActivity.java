/*
 * Lets the user search rental bikes by keyword and pick one from the results. Submitting the
 * search field replaces the list adapter and sends a request with the keyword, the session token
 * and a range of 500. The JSON reply is parsed into a bean whose data list fills the adapter.
 * Tapping a result opens SearchDetailsActivity with the bike's and the caller's coordinates under
 * request code 2. An OK reply from that screen is relayed back to this screen's caller before it
 * finishes.
 */
package ixrolor.com.ixrolor.activitys.Bike;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import ixrolor.com.ixrolor.BaseActivity;
import ixrolor.com.ixrolor.GlobalApplication;
import ixrolor.com.ixrolor.R;
import ixrolor.com.ixrolor.adapter.RefreshBaseAdapter;
import ixrolor.com.ixrolor.adapter.SearchBikeAdapter;
import ixrolor.com.ixrolor.entity.Bike.BikeHaveNear;
import ixrolor.com.ixrolor.entity.Bike.BikeNearBean;
import ixrolor.com.ixrolor.utils.HttpCallback;
import ixrolor.com.ixrolor.utils.JsonUtil;
import ixrolor.com.ixrolor.utils.Rest;
import ixrolor.com.ixrolor.view.PullToRefreshListView;

import java.util.List;

import org.json.JSONObject;

public class BikeSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private EditText mSearchView;
    private RefreshBaseAdapter mAdapter;
    private PullToRefreshListView mPullListView;
    List<BikeHaveNear> mList;
    /**
     * The caller's location, copied from the launching intent and passed on to the details screen;
     * each is 0 when its extra is missing.
     */
    Double currentLatitude,currentLongitude;

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_bike_search);
        setTitle("搜索");
        initView();
        //获取传入的当前定位坐标
        currentLatitude = getIntent().getDoubleExtra("currentLatitude",0);
        currentLongitude = getIntent().getDoubleExtra("currentLongitude",0);
    }

    private void initView() {
        mSearchView = (EditText) findViewById(R.id.searchView);
        TextView tvcancle = (TextView) findViewById(R.id.tv_cancle);
        tvcancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchView.setText("");
                hideKeyboard();
            }
        });
        mSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the keyboard's search action or a hardware Enter key; event can
                // be null for soft-keyboard actions, hence the check before reading its key code.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    String key = mSearchView.getText().toString();

                    // An empty field shows a hint and still returns true, so the editor action
                    // counts as handled without sending a request.
                    if (key.isEmpty()) {
                        toast("请输入搜索内容");
                        return true;
                    }
                    getCarNoList(key);
                    return true;
                }
                return false;
            }
        });

        // 添加选中事件
        mPullListView = (PullToRefreshListView) findViewById(R.id.refresh_listview);
        //一页显示100条数据
        mPullListView.setPageSize(100);
        mPullListView.getListView().setOnItemClickListener(this);
        mPullListView.setEmptyView("暂无数据", 0);

    }

    protected void getCarNoList(String key) {
        // 初始化适配器
        mAdapter = new SearchBikeAdapter(BikeSearchActivity.this);
        mPullListView.setAdapter(mAdapter);

        Rest rest = new Rest("p_bike.PostQueryDevices.eg");
        rest.addParam("token", GlobalApplication.getInstance().token);
        rest.addParam("range", 500);
        rest.addParam("keyword", key);
        rest.setWrapped(false);

        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject rawJsonObj, int state, String msg) {
                try {
                    // A parse error is caught and printed, leaving the new empty adapter in place;
                    // onFailure and onError likewise leave it unchanged.
                    BikeNearBean bean = JsonUtil.jsonStringToObject(rawJsonObj.toString(), BikeNearBean.class);
                    mList = bean.getData();
                    mAdapter.setDataSet(mList);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the clicked row from the list's own adapter. The coordinate must be two
        // comma-separated numbers, e.g. "120.1,30.2" gives x = 120.1 and y = 30.2.
        BikeHaveNear data = (BikeHaveNear) parent.getItemAtPosition(position);
        String coordinate = data.getCoordinate();
        String[] strs = coordinate.split(",");

        Intent intent = new Intent(BikeSearchActivity.this,SearchDetailsActivity.class);
        //车辆坐标
        intent.putExtra("currentLatitude",currentLatitude);
        intent.putExtra("x", Double.parseDouble(strs[0]));
        intent.putExtra("y",Double.parseDouble(strs[1]));
        //当前坐标
        intent.putExtra("currentLongitude",currentLongitude);

        intent.putExtra("name",data.getDeviceName());
        intent.putExtra("address",data.getAddress());

        // Request code 2 is the one onActivityResult checks for the details screen's answer.
        startActivityForResult(intent, 2);
    }
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard only when an input method is active and the focused view still has a
        // window token.
        if (imm.isActive()) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 2 :
                // A cancelled details screen leaves the search open. An OK result copies its
                // "result" string into a new intent, returns it to this activity's caller and
                // closes, so the pick reaches the screen that opened the search.
                if (RESULT_OK == resultCode){
                    Intent intent = new Intent();
                    String result = data.getStringExtra("result");
                    intent.putExtra("result",result);
                    setResult(RESULT_OK,intent);
                    finish();
                }
                break;
            default:break;
        }
    }
}
