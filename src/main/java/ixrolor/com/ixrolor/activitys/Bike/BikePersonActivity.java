/*
 * Shows the rental user's profile screen: the nickname from the shared application user, plus rows
 * that open the route list, dial the hotline, load the rental agreement in a web view, or open the
 * wallet. The account flags and balance arrive as extras from the caller. They are held here only
 * so they can be forwarded unchanged to the wallet screen.
 */
package ixrolor.com.ixrolor.activitys.Bike;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixrolor.com.ixrolor.BaseActivity;
import ixrolor.com.ixrolor.GlobalApplication;
import ixrolor.com.ixrolor.R;
import ixrolor.com.ixrolor.activitys.WebViewActivity;
import ixrolor.com.ixrolor.entity.User;
import ixrolor.com.ixrolor.utils.IntentUtil;

/**
 * 描述：个人资料页面
 * <p/>
 */
public class BikePersonActivity extends BaseActivity implements View.OnClickListener{
    private boolean isShouldBindIdCard = true;//是否需要绑定身份证
    private boolean isShouldDeposite = false;//是否需要去交押金
    private boolean isICuser = false;//是否绑定IC卡
    private float bike_balance;//用户余额

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_bike_person);
        initView();

        // These are read after initView, which is fine because the views do not use these flags.
        // The defaults (ID card must be bound, no deposit owed, no IC card, zero balance) apply
        // when the caller omits an extra.
        isShouldBindIdCard = getIntent().getBooleanExtra("isShouldBindIdCard",true);
        isShouldDeposite = getIntent().getBooleanExtra("isShouldDeposite",false);
        isICuser = getIntent().getBooleanExtra("isICuser",false);
        bike_balance = getIntent().getFloatExtra("bike_balance",0);

    }

    private void initView() {
        //客服热线
        LinearLayout mTeleView = (LinearLayout) findViewById(R.id.hotline);
        mTeleView.setOnClickListener(this);
        //常用路线
        LinearLayout mll_route = (LinearLayout) findViewById(R.id.route_list);
        mll_route.setOnClickListener(this);
        //租车协议
        LinearLayout ll_bikeprotocol = (LinearLayout) findViewById(R.id.bikeprotocol);
        ll_bikeprotocol.setOnClickListener(this);
        //钱包
        LinearLayout ll_bikewallet = (LinearLayout) findViewById(R.id.bike_wallets);
        ll_bikewallet.setOnClickListener(this);
        //用户名称显示
        TextView mNameView = (TextView) findViewById(R.id.tv_name);
        User user = GlobalApplication.getInstance().user;
        // The nickname keeps its layout text when no user is set on the global application.
        if (user != null) {
            mNameView.setText(user.getNickName());
        }
    }
    @Override
    public void onClick(View v) {
        String url;
        switch(v.getId()){
            case R.id.route_list:
                new IntentUtil().setClass(BikePersonActivity.this,RouteListActivity.class).start();
                break;
            //客服热线
            case R.id.hotline:
                String phone = "0000-0000000";
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Uri uri = Uri.parse("tel:"+phone);
                Intent intent = new Intent(Intent.ACTION_DIAL,uri);
                startActivity(intent);
                break;
            //租车协议
            case R.id.bikeprotocol:

                url = "http://app.example:90//Agreement.aspx?id=9";
                new IntentUtil().setClass(this, WebViewActivity.class).put("url", url).put("title", "租车协议").start();
                break;
            //钱包
            case R.id.bike_wallets:
                // Forwards the same four extras under the same keys BikeWalletActivity reads, so a
                // key renamed here must be renamed there too.
                new IntentUtil().setClass(BikePersonActivity.this,BikeWalletActivity.class)
                        .put("isShouldBindIdCard",isShouldBindIdCard)
                        .put("isShouldDeposite",isShouldDeposite)
                        .put("isICuser",isICuser)
                        .put("bike_balance",bike_balance)
                        .start();
                break;
            default:break;

        }
    }
}
