/*
 * Lets the user pick a province character from a grid and type the rest of a plate number, then
 * passes the combined plate and the intent's id to RechargeProtocolActivity. onInitViews fills the
 * grid from the fixed province list and pre-selects the province and number from the user's saved
 * plate. onItemClick keeps the adapter's selection and the tvCard label in step. bindCarNo checks
 * the input and builds the plate.
 */
package com.ixrolor.activitys.mine;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ixrolor.BaseActivity;
import com.ixrolor.GlobalApplication;
import com.ixrolor.R;
import com.ixrolor.adapter.ProvinceListAdapter;
import com.ixrolor.config.Constants;
import com.ixrolor.utils.IntentUtil;

/**
 * 绑定车牌号
 */
public class BuyCardNumberActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private ProvinceListAdapter mListAdapter;
    private GridView mProvinceGv;
    private EditText mCarNoView;

    /**
     * 31 one-character province abbreviations. Their order sets the grid positions used by the
     * adapter's selection.
     */
    private static final String[] provinces = {"京", "津", "冀", "晋", "蒙", "辽", "吉", "黑", "沪", "苏", "浙", "皖",
            "闽", "赣", "鲁", "鄂", "湘", "粤", "桂", "琼", "渝", "川", "贵", "云", "藏", "陕", "甘", "青", "宁", "新", "豫"};
    private View mBindCarNoView;
    private String id;
    private TextView tvCard;

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_buy_card_number);
        id = getIntent().getStringExtra("id");
        setTitle("绑定车牌号");

    }

    @Override
    protected void onFindViews() {
        super.onFindViews();
        tvCard = findViewById(R.id.tv_card);
        mProvinceGv = (GridView) findViewById(R.id.province);

        mListAdapter = new ProvinceListAdapter(this);
        mProvinceGv.setAdapter(mListAdapter);
        // Scrolls the grid to position 18. onInitViews marks the same position as selected by
        // default.
        mProvinceGv.setSelection(18);
        mProvinceGv.setOnItemClickListener(this);
        mCarNoView = (EditText) findViewById(R.id.carNo);
        mBindCarNoView = findViewById(R.id.bindCarNo);
        mBindCarNoView.setOnClickListener(this);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        String carNo = GlobalApplication.getInstance().user.getCarNo();
        String province = "";
        // The saved plate is split into its first character and the rest. For example, "粤B12345"
        // puts "B12345" in the input, and "粤" is matched below.
        if (carNo != null && !carNo.isEmpty()) {
            province = carNo.charAt(0) + "";
            carNo = carNo.substring(1,carNo.length());
            mCarNoView.setText(carNo);
        }

        // Position 18 stays selected unless the saved province matches an entry in the loop.
        // tvCard is only set on a match.
        mListAdapter.setSelection(18);
        int i = 0;
        for (String p : provinces) {
            mListAdapter.getDataSet().add(p);
            if (p.equals(province)) { //当前车牌省为用户选择的省
                mListAdapter.setSelection(i);
                tvCard.setText(p);
            }
            i++;
        }
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the province that is already selected changes nothing.
        if (position == mListAdapter.getSelection()) {
            return;
        }
        mListAdapter.setSelection(position);
        mListAdapter.notifyDataSetChanged();
        String s = mListAdapter.getDataSet().get(position);
        tvCard.setText(s);
    }

    private void bindCarNo() {
        int position = mListAdapter.getSelection();
        String carNo = mCarNoView.getText().toString();

        // The typed part must be 6 or 7 characters, with no other format check.
        if (position == -1) {
            toast("请选择地区");
            return;
        } else if (carNo.length() != 6 && carNo.length() != 7) {
            toast("请输入后6位车牌号码（新能源车为后7位）");
            return;
        }

        // For example, "粤" and "B12345" become "粤B12345", which is passed on together with the id
        // from the launching intent.
        String cardNo = mListAdapter.getDataSet().get(position) + carNo;
        new IntentUtil().setClass( this, RechargeProtocolActivity.class).put( "id",id).put( Constants.EXTRA_CARD_NO, cardNo).start();
    }

    @Override
    public void onClick(View v) {
        // This local id is the view id. bindCarNo reads the id field taken from the intent.
        int id = v.getId();
        if (id == R.id.bindCarNo) {
            bindCarNo();
        }
    }
}
