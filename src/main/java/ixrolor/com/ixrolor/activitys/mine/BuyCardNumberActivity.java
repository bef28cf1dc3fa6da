/*
 * Lets the user enter a licence plate as a province abbreviation picked from a grid plus the
 * remaining characters typed in a field. The field is prefilled from the stored user's plate.
 * onInitViews fills the adapter with the 30 abbreviations and marks the saved province.
 * onItemClick keeps the adapter selection and the tvCard label in step. bindCarNo validates the
 * input and passes the joined plate, with the intent's id, to RechargeProtocolActivity.
 */
package ixrolor.com.ixrolor.activitys.mine;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import ixrolor.com.ixrolor.BaseActivity;
import ixrolor.com.ixrolor.GlobalApplication;
import ixrolor.com.ixrolor.R;
import ixrolor.com.ixrolor.adapter.ProvinceListAdapter;
import ixrolor.com.ixrolor.config.Constants;
import ixrolor.com.ixrolor.entity.User;
import ixrolor.com.ixrolor.utils.IntentUtil;

public class BuyCardNumberActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private GridView mProvinceGv;
    private ProvinceListAdapter mListAdapter;
    private EditText mCarNoView;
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
        tvCard = (TextView) findViewById(R.id.tv_card);
        mProvinceGv = (GridView) findViewById(R.id.province);
        mListAdapter = new ProvinceListAdapter(this);
        mProvinceGv.setAdapter(mListAdapter);
        mProvinceGv.setSelection(18);
        mProvinceGv.setOnItemClickListener(this);

        mCarNoView = (EditText) findViewById(R.id.carNo);

        mBindCarNoView = findViewById(R.id.bindCarNo);
        mBindCarNoView.setOnClickListener(this);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();

        User user = GlobalApplication.getInstance().user;
        String carNo = user.getCarNo();
        String province = "";
        if (carNo != null && !carNo.isEmpty()) {
            // The first character is taken as the province and the rest as the number. For
            // example, "粤B12345" gives province "粤" and field text "B12345".
            province = carNo.charAt(0) + "";

            String number = carNo.substring(1, carNo.length());
            mCarNoView.setText(number);
        }

        int selection = 0;
        // Index 18 is the default selection, which is "桂" in the list below. tvCard is only
        // updated if the saved province matches an entry.
        mListAdapter.setSelection(18);
        // selection counts the position of each added entry, so a match on "粤" selects index 17
        // and overrides the default.
        for (String prov : provinces) {
            mListAdapter.getDataSet().add(prov);

            if (prov.equals(province)) {
                mListAdapter.setSelection(selection);
                tvCard.setText(prov);
            }
            selection++;
        }
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the already selected cell does nothing; any other cell moves the highlight and
        // updates the label.
        if (position != mListAdapter.getSelection()) {
            mListAdapter.setSelection(position);
            mListAdapter.notifyDataSetChanged();
            String province = mListAdapter.getDataSet().get(position);
            tvCard.setText(province);
        }
    }

    private void bindCarNo() {
        int selection = mListAdapter.getSelection();
        String carNo = mCarNoView.getText().toString();

        // -1 is treated as "no region chosen".
        if (selection == -1) {
            toast("请选择地区");
            return;
        }
        // Only the typed part is checked, and it must be 6 or 7 characters long. The province
        // character is not counted.
        if (carNo.length() != 6 && carNo.length() != 7) {
            toast("请输入后6位车牌号码（新能源车为后7位）");
            return;
        }
        String province = mListAdapter.getDataSet().get(selection);
        // The plate is the province plus the typed text, for example "粤" + "B12345" gives
        // "粤B12345".
        String number = province + carNo;
        new IntentUtil().setClass(this, RechargeProtocolActivity.class)
                .put("id", id)
                .put(Constants.EXTRA_CARD_NO, number)
                .start();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bindCarNo:
                bindCarNo();
                break;
        }
    }

    /**
     * There are thirty entries. Their order defines the grid positions that the default index and
     * saved-plate matching refer to.
     */
    private static final String[] provinces = {
            "京", "津", "冀", "晋", "蒙", "辽", "吉",
            "黑", "沪", "苏", "浙", "皖", "闽", "赣",
            "鲁", "鄂", "湘", "粤", "桂", "琼", "渝",
            "川", "贵", "云", "藏", "陕", "甘", "青",
            "宁", "新"
    };
}
