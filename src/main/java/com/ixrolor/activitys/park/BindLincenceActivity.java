/*
 * Lets the user pick a plate-region prefix from a grid and type the rest of the plate, then binds
 * the combined plate to the account through a REST call. onInitViews fills the adapter with the
 * region list, preselects the region that matches the first character of the user's saved plate,
 * and puts the remaining characters in the text field. Tapping the bind button validates the
 * selection and the length, then sends the plate. On success the plate is stored on the global
 * user and the screen finishes, first opening the parking screen when it was launched with
 * redirect set.
 */
package com.ixrolor.activitys.park;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrolor.BaseActivity;
import com.ixrolor.GlobalApplication;
import com.ixrolor.R;
import com.ixrolor.adapter.ProvinceListAdapter;
import com.ixrolor.utils.HttpCallback;
import com.ixrolor.utils.IntentUtil;
import com.ixrolor.utils.Rest;
import com.gyf.immersionbar.ImmersionBar;

import org.json.JSONObject;

public class BindLincenceActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener{
    /**
     * Single-character region prefixes shown in the grid. Their array order is the adapter
     * position used by setSelection and read back in bindCarNo.
     */
    private final static String provinces[] = {
            "京", "津", "冀", "晋", "蒙",
            "辽", "吉", "黑",
            "沪", "苏", "浙", "皖", "闽", "赣", "鲁",
            "鄂", "湘",
            "粤", "桂", "琼",
            "渝", "川", "贵", "云",
            "藏",
            "陕", "甘", "青", "宁", "新",
            "豫"
    };

    private GridView mProvinceGv;
    private ProvinceListAdapter mListAdapter;

    private EditText mCarNoView;
    private View mBindCarNoView;

    private String isFinsh;
    /**
     * Comes from the redirect extra and defaults to false. When true, a successful bind opens
     * IParkActivity before this screen closes.
     */
    private boolean mRedirect;
    private TextView tvCard;

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_bind_lincence);
        isFinsh=getIntent().getStringExtra("finsh");
        mRedirect = getIntent().getBooleanExtra("redirect", false);
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();
        View statusBarView = findViewById(R.id.statusBarView);
        ImmersionBar.with(this).statusBarView(statusBarView).statusBarDarkFont(true).init();

        ((ImageView)findViewById(R.id.back_action)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvCard = (TextView) findViewById(R.id.tv_card);
        mProvinceGv = (GridView) findViewById(R.id.province);
        mListAdapter = new ProvinceListAdapter(this);
        mProvinceGv.setAdapter(mListAdapter);
        mProvinceGv.setOnItemClickListener(this);

        mCarNoView = (EditText) findViewById(R.id.carNo);
        mBindCarNoView = findViewById(R.id.bindCarNo);
        mBindCarNoView.setOnClickListener(this);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        String car = GlobalApplication.getInstance().user.getCarNo();
        String province = "";
        // A saved plate such as 京A12345 is split into the prefix 京, used below to pick the region,
        // and A12345 for the input field. A null or empty plate leaves the prefix empty, so no
        // region matches.
        if (car != null && !car.isEmpty()) {
            // 车牌号
            province = car.charAt(0) + "";
            String number=car.substring(1,car.length());
            mCarNoView.setText(number);
        }

        // Position 18 is the fallback selection and is replaced only when a region equals the
        // saved prefix.
        mListAdapter.setSelection(18);
        int i = 0;
        for (String p : provinces) {
            mListAdapter.getDataSet().add(p);
            // 选择习惯的车牌
            if (p.equals(province)) {
                mListAdapter.setSelection(i);
                // The region label is updated only when a match is found during this loop.
                tvCard.setText(p);
            }
            i++;

        }
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Tapping the cell that is already selected does nothing, which avoids a redundant adapter
        // refresh.
        if (i!=mListAdapter.getSelection()){
            mListAdapter.setSelection(i);
            mListAdapter.notifyDataSetChanged();

            final String province = mListAdapter.getDataSet().get(i);
            tvCard.setText(province);
        }

    }

    private void bindCarNo() {
        int selection = mListAdapter.getSelection();
        final  String carNo = mCarNoView.getText().toString();
        // The checks run in order, so a missing region is reported before the plate length is
        // checked.
        if (selection == ListView.INVALID_POSITION) {
            toast("请选择地区");
            return;
        }
        // Only 6 or 7 characters are accepted, and the prefix is not counted. For example,
        // entering A12345 with region 京 selected sends 京A12345.
        if (carNo.length()!=6&&carNo.length()!=7) {
            toast("请输入后6位车牌号码（新能源车为后7位）");
            return;
        }
        final String province = mListAdapter.getDataSet().get(selection);
        final String number = province + carNo;
        Rest rest = new Rest("m_User.AddCarNo.eg", this);
        rest.addParam("CarNo", number);
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject response, int statusCode, String message) {
                toast("绑定成功");
                // The global user is updated only after the server confirms the bind, so later
                // screens read the new plate from it.
                GlobalApplication.getInstance().user.setCarNo(number);
                if (mRedirect) {
                    new IntentUtil()
                            .setClass(BindLincenceActivity.this, IParkActivity.class)
                            .start();
                }
                finish();
            }

            @Override
            public void onFailure(JSONObject response, int errcode, String errmsg) {
                toast(errmsg);
            }

            @Override
            public void onError() {
                toast("绑定失败");

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bindCarNo:
                bindCarNo();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
