/*
 * Lets the user pick a province prefix from a grid and type the rest of a plate number, then binds
 * the combined plate to the account through a Rest request. onInitViews fills the grid adapter
 * from the fixed province list and preselects the prefix of the plate already held by the global
 * user, putting the rest of that plate in the text field. Grid taps move the adapter's selection,
 * which bindCarNo later reads back to rebuild the full plate. A successful bind writes the plate
 * to the global user and closes the screen, optionally opening IParkActivity first.
 */
package ixrolor.com.ixrolor.activitys.park;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import ixrolor.com.ixrolor.BaseActivity;
import ixrolor.com.ixrolor.GlobalApplication;
import ixrolor.com.ixrolor.R;
import ixrolor.com.ixrolor.adapter.ProvinceListAdapter;
import ixrolor.com.ixrolor.entity.User;
import ixrolor.com.ixrolor.utils.HttpCallback;
import ixrolor.com.ixrolor.utils.IntentUtil;
import ixrolor.com.ixrolor.utils.Rest;

import org.json.JSONObject;

public class BindLincenceActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Single-character prefixes. Their order is the adapter index used for selection, so
     * reordering them shifts what the default index in onInitViews points at.
     */
    private static final String[] provinces = new String[]{
            "京", "津", "冀", "晋", "蒙", "辽", "吉", "黑", "沪", "苏", "浙", "皖", "闽",
            "赣", "鲁", "鄂", "湘", "粤", "桂", "琼", "渝", "川", "贵", "云", "藏", "陕",
            "甘", "青", "宁", "新"};

    private GridView mProvinceGv;

    private EditText mCarNoView;
    private TextView tvCard;
    private ProvinceListAdapter mListAdapter;

    private String isFinsh;

    /**
     * Read from the launching intent and false when the extra is absent; it decides whether a
     * successful bind opens IParkActivity before finishing.
     */
    private boolean mRedirect;

    private View mBindCarNoView;
    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_bind_lincence);
        setTitle("绑定车牌号");
        isFinsh=getIntent().getStringExtra("finsh");
        mRedirect = getIntent().getBooleanExtra("redirect", false);
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();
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

        User user = GlobalApplication.getInstance().user;

        String carNo = user.getCarNo();


        String province = "";

        // A stored plate such as 京A12345 splits into prefix 京 and remainder A12345. A null or
        // empty plate leaves province empty, so no grid entry matches and the default selection
        // stands.
        if (carNo != null && !carNo.isEmpty()) {
            province = carNo.charAt(0) + "";
            String number = carNo.substring(1, carNo.length());
            mCarNoView.setText(number);
        }


        int i = 0;
        // Default selection, applied before matching. A later match overrides it; with no match,
        // tvCard keeps whatever text it already had.
        mListAdapter.setSelection(18);
        for (String prov : provinces) {

            mListAdapter.getDataSet().add(prov);
            if (prov.equals(province)) {
                mListAdapter.setSelection(i);
                tvCard.setText(prov);
            }
            i++;
        }

        mListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Re-tapping the cell that is already selected does nothing, which avoids a needless
        // redraw.
        if ((position != mListAdapter.getSelection())) {
            mListAdapter.setSelection(position);
            mListAdapter.notifyDataSetChanged();

            String province = mListAdapter.getDataSet().get(position);
            tvCard.setText(province);
        }
    }

    private void bindCarNo() {

        int selection = mListAdapter.getSelection();

        final String carNo = mCarNoView.getText().toString();

        // A selection of -1 means no province is chosen. The typed part must be exactly 6 or 7
        // characters, so the plate sent, prefix included, is 7 or 8 characters long.
        if (selection == -1) {
            toast("请选择地区");
        } else if (carNo.length() != 6 && carNo.length() != 7) {
            toast("请输入后6位车牌号码（新能源车为后7位）");
        } else {

            String province = mListAdapter.getDataSet().get(selection);

            final String number = province + carNo;
            Rest rest = new Rest("m_User.AddCarNo.eg");
            rest.addParam("CarNo", number);
            rest.addParam("token", GlobalApplication.getInstance().token);

            rest.get(new HttpCallback() {
                @Override
                public void onSuccess(JSONObject rawJsonObj, int state, String msg) {
                    toast("绑定成功");

                    User user = GlobalApplication.getInstance().user;
                    // Updates the in-memory user so later screens see the new plate without
                    // fetching it again.
                    user.setCarNo(number);


                    // The redirect target is started before finish, so the parking screen opens in
                    // place of the one that launched this.
                    if (mRedirect) {
                        new IntentUtil().setClass(BindLincenceActivity.this, IParkActivity.class).start();
                    }
                    finish();
                }

                @Override
                public void onFailure(JSONObject rawJsonObj, int state, String msg) {
                    toast(msg);
                }

                @Override
                public void onError() {
                    toast("绑定失败");
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bindCarNo) {
            bindCarNo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
