/*
 * Fee rules screen that fills two vertical containers from two separate server requests. One
 * request lists time periods, each marked free or charged. The other lists fee standard rows. Both
 * requests start in onInitViews, after onFindViews has looked up the containers. Each success
 * handler reads the "Rows" array from the raw response, turns it into entity objects, and inflates
 * one row view per item into its own container. Because each handler touches only its own
 * container, the two responses can arrive in either order. Failures and errors are ignored, so the
 * affected section stays empty.
 */
package com.ixrolor.activitys.park;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrolor.BaseActivity;
import com.ixrolor.GlobalApplication;
import com.ixrolor.R;
import com.ixrolor.entity.FeePeroid;
import com.ixrolor.entity.FeeRule;
import com.ixrolor.utils.HttpCallback;
import com.ixrolor.utils.JsonUtil;
import com.ixrolor.utils.Rest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  收费规则页面
 */

public class PayRulesActivity extends BaseActivity{

    private LinearLayout mPeroidLayout,mStandardLayout;

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_pay_rules);

        setTitle("收费规则");
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();

        mPeroidLayout = (LinearLayout) findViewById(R.id.timePeriods);
        mStandardLayout = (LinearLayout) findViewById(R.id.feeStandard);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        getPeroidData();
        // The two loads do not depend on each other; the second starts without waiting for the
        // first.
        getRulesData();
    }

    // 获取时间段规则
    protected void getPeroidData(){
        Rest rest = new Rest("m_Park.getPriceTime.eg");
        rest.addParam("token", GlobalApplication.getInstance().token);
        // Wrapping is turned off here, and the success handler reads "Rows" directly from the raw
        // object.
        rest.setWrapped(false);
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject rawJsonObj, int state,String msg) {

                List<FeePeroid> data=null;
                try {
                    // If "Rows" is missing or is not an array, the JSONException is caught and
                    // data stays null. The null check below then returns without adding any rows.
                    data = JsonUtil.jsonArrayStringToList(rawJsonObj.getJSONArray("Rows").toString(), FeePeroid.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(data==null){
                    return;
                }
                for(FeePeroid item:data){
                    // The row is inflated with no parent, so its root layout attributes are not
                    // applied. The explicit params give it full width and content height.
                    View layout = getLayoutInflater().inflate(R.layout.index_fee_period_item, null);
                    LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    mPeroidLayout.addView(layout,params);
                    TextView timeView = (TextView) layout.findViewById(R.id.time);
                    TextView statusView = (TextView) layout.findViewById(R.id.status);
                    // A period with start "08:00" and end "20:00" is shown as "08:00-20:00".
                    timeView.setText(item.getStart_time() + "-" + item.getEnd_time());
                    statusView.setText(item.isFree() ? "免费" : "收费");
                    // Free periods use dark time text and light gray status text. Charged periods
                    // show both texts in green.
                    if(item.isFree()){
                        timeView.setTextColor(getResources().getColor(R.color.common_dark));
                        statusView.setTextColor(getResources().getColor(R.color.common_gray_light));
                    }else{
                        timeView.setTextColor(getResources().getColor(R.color.common_green));
                        statusView.setTextColor(getResources().getColor(R.color.common_green));
                    }
                }
            }

            // Failure and error are both no-ops, so the user sees an empty periods section with no
            // message.
            @Override
            public void onFailure(JSONObject rawJsonObj, int state,String msg) {

            }

            @Override
            public void onError() {

            }
        });
    }

    // 获取收费标准
    protected void getRulesData(){
        Rest rest = new Rest("m_Park.getPrice.eg");
        rest.addParam("token", GlobalApplication.getInstance().token);
        rest.setWrapped(false);
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject rawJsonObj, int state,String msg) {
                List<FeeRule> data=null;
                try {
                    data = JsonUtil.jsonArrayStringToList(rawJsonObj.getJSONArray("Rows").toString(), FeeRule.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(data==null){
                    return;
                }
                for(FeeRule item:data){
                    // Fee rule rows reuse the time and status view ids. They show the price time
                    // and the price role, always in dark and light gray, with no free/charged
                    // styling.
                    View layout = getLayoutInflater().inflate(R.layout.index_fee_rule_item, null);
                    LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    mStandardLayout.addView(layout,params);
                    TextView timeView = (TextView) layout.findViewById(R.id.time);
                    TextView statusView = (TextView) layout.findViewById(R.id.status);

                    timeView.setText(item.getPrice_time());
                    statusView.setText(item.getPrice_role());

                    timeView.setTextColor(getResources().getColor(R.color.common_dark));
                    statusView.setTextColor(getResources().getColor(R.color.common_gray_light));

                }
            }

            @Override
            public void onFailure(JSONObject rawJsonObj, int state,String msg) {

            }

            @Override
            public void onError() {

            }
        });
    }

}
