/*
 * Shows the current parking session for one of the user's bound cars and leads to payment.
 * getCardNo fetches the bound plate numbers into lists and the spinner, then loads the first
 * plate's session through getParkInfo(0). Picking a spinner item calls getParkInfo with that
 * position. getParkInfo stores the response in mParkPlace and fills the views. It shows the pay
 * button only when some amount is still owed. A pay click reads mParkPlace, computes the remaining
 * amount and opens PayAndGoNextActivity with the session id, price, lease type and park name.
 * getCardNo runs again in onResume and on each pay click.
 */
package ixrolor.com.ixrolor.activitys.park;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import ixrolor.com.ixrolor.BaseActivity;
import ixrolor.com.ixrolor.GlobalApplication;
import ixrolor.com.ixrolor.R;
import ixrolor.com.ixrolor.activitys.mine.ParkListActivity;
import ixrolor.com.ixrolor.entity.ParkList;
import ixrolor.com.ixrolor.entity.ParkObj;
import ixrolor.com.ixrolor.entity.ParkObject;
import ixrolor.com.ixrolor.utils.HttpCallback;
import ixrolor.com.ixrolor.utils.IntentUtil;
import ixrolor.com.ixrolor.utils.JsonUtil;
import ixrolor.com.ixrolor.utils.Rest;
import ixrolor.com.ixrolor.view.Spinner.NiceSpinner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*
结算离开
 */
public class PayAndGoActivity extends BaseActivity implements View.OnClickListener{

    private TextView mCarNoTv,mStartTimeTv,mDurationTv,mMoneyTv,mUnPayTv;
    private Button mPayBtn;
    /**
     * Holds the latest session response, replaced on each getParkInfo success; it stays null until
     * the first response arrives, which the pay paths check.
     */
    private ParkObj mParkPlace;
    private NiceSpinner mSpinner;
    /**
     * Plate numbers in server row order; spinner positions index this list, so
     * getParkInfo(position) reads its plate from here.
     */
    private List<String>lists=new ArrayList<>();

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_pay_and_go);
        setTitle("结账离开");
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();

        TextView tv_bindCardNumber= (TextView) findViewById(R.id.tv_bindCardNumber);
        tv_bindCardNumber.setOnClickListener(this);

        mCarNoTv = (TextView) findViewById(R.id.carNo);
        mUnPayTv= (TextView) findViewById(R.id.un_payed);
        mUnPayTv.setOnClickListener(this);

        mStartTimeTv = (TextView) findViewById(R.id.startTime);
        mDurationTv = (TextView) findViewById(R.id.duration);
        mMoneyTv = (TextView) findViewById(R.id.payMoney);
        mPayBtn =(Button) findViewById(R.id.pay);
        mPayBtn.setOnClickListener(this);

        mSpinner = (NiceSpinner) findViewById(R.id.spinner);

        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                getParkInfo(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        getCardNo();
    }

    private void getCardNo() {
        Rest rest=new Rest("m_User.getBindCarList.eg");
        rest.addParam("token",GlobalApplication.getInstance().token);
        rest.setWrapped(false);
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject rawJsonObj, int status, String msg) {
                // Emptied before refilling, so repeated calls from onResume or a pay click don't
                // append the same plates again.
                if(lists.size()>0){
                    lists.clear();
                }
                ParkObject object= JsonUtil.jsonStringToObject(rawJsonObj.toString(),ParkObject.class);

                List<ParkList>prakList=object.getRows();

                for(int i=0;i<prakList.size();i++){
                    lists.add(prakList.get(i).getCar_no());
                }
                // With no bound cars the spinner gets no data and getParkInfo is not called, so
                // mParkPlace keeps whatever it held before.
                if(lists.size()>0) {

                    mSpinner.attachDataSource(lists);
                    mSpinner.setSelectedIndex(0);
                    // Loads the first plate's session directly, matching the index just selected.
                    getParkInfo(0);
                }

            }

            @Override
            public void onFailure(JSONObject rawJsonObj, int status,String msg) {
                toast(msg);
            }

            @Override
            public void onError() {
                toast("获取数据失败");
            }
        });

    }

    // 获取当前停车位置信息
    protected void getParkInfo(int position){
        Rest rest = new Rest("m_Parking.getCurrentParking.eg");
        // position must be a valid index into lists, which holds only when the spinner was fed
        // from the current lists.
        rest.addParam("Car_no",lists.get(position));
        rest.addParam("token", GlobalApplication.getInstance().token);
        rest.setWrapped(false);
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject rawJsonObj, int status, String msg) {
                mParkPlace = JsonUtil.jsonStringToObject(rawJsonObj.toString(),ParkObj.class);
                // A null parking number is treated as the car not being parked: every field shows
                // "--" and the pay button is hidden.
                if (mParkPlace.getCarparking_no() == null){
                    mCarNoTv.setText("--");
                    mStartTimeTv.setText("--");
                    mDurationTv.setText("--");
                    mMoneyTv.setText("--");
                    mPayBtn.setVisibility(View.GONE);

                }else {
                    mPayBtn.setVisibility(View.GONE);

                    mCarNoTv.setText(mParkPlace.getCarparking_no());
                    // Replacing the space puts a "date time" value on two lines.
                    mStartTimeTv.setText(mParkPlace.getInTime().replace(" ","\n"));
                    mDurationTv.setText(mParkPlace.getTotalTime());
                    float f =mParkPlace.getPaySum();
                    String s=String.valueOf(f);
                    if(s==null||s.isEmpty()){
                        mMoneyTv.setText(String.valueOf(mParkPlace.getTotalSum()));
                    }else{
                        // Owed amount is total minus paid, e.g. total 12.5 and paid 2.5 give 10.0,
                        // so the label reads 待缴费 and the pay button shows; 0 or less shows 已缴费 and
                        // hides the button.
                        float money=mParkPlace.getTotalSum()-mParkPlace.getPaySum();
                        mMoneyTv.setText(""+money);
                        if (money > 0){
                            mUnPayTv.setText("待缴费");
                            mPayBtn.setVisibility(View.VISIBLE);

                        }else {
                            mUnPayTv.setText("已缴费");
                            mPayBtn.setVisibility(View.GONE);

                        }
                    }

                }
            }

            @Override
            public void onFailure(JSONObject rawJsonObj, int status,String msg) {
                toast(msg);
            }

            @Override
            public void onError() {
                toast("获取数据失败");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 刷新当前停车数据
        getCardNo();
    }

    /**
     * Ends the session on the server directly, with pay_type "0" and an empty pay_proof, and
     * closes the screen on success; it stops early when no session response has been stored.
     */
    private void pay() {
        if (mParkPlace == null){
            toast("获取当前停车信息失败");
            return;
        }

        Rest rest = new Rest("m_Parking.EndParking.eg");
        rest.addParam("token", GlobalApplication.getInstance().token);
        rest.addParam("id",mParkPlace.getId());
        rest.addParam("pay_type", "0");
        rest.addParam("pay_proof", "");
        rest.addParam("leasetype", "" + mParkPlace.getLeasetype());
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject rawJsonObj, int status,String msg) {
                Toast.makeText(PayAndGoActivity.this,"结账成功",Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFailure(JSONObject rawJsonObj, int status,String msg) {
                Toast.makeText(PayAndGoActivity.this,msg,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError() {
                Toast.makeText(PayAndGoActivity.this,"结账失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
           case R.id.pay:

               // getCardNo only starts an asynchronous refresh, so the checks below still read
               // mParkPlace from the previous response.
               getCardNo();
                if(mParkPlace==null){
                    toast("获取当前停车信息失败");
                    break;
                }
               float f =mParkPlace.getPaySum();
               String s=String.valueOf(f);
               if(s==null||s.isEmpty()){
                   mMoneyTv.setText(String.valueOf(mParkPlace.getTotalSum()));
               }else{
                   float money=mParkPlace.getTotalSum()-mParkPlace.getPaySum();

                   String f1=String.valueOf(mParkPlace.getTotalSum());
                   String f2=String.valueOf(mParkPlace.getPaySum());
                   if(f2!=null&&!f2.isEmpty()){
                       // The price comes from the string forms of both sums, e.g. total 8.0 and
                       // paid 3.0 give f1 "5.0", which is passed on as "price".
                       money = Float.parseFloat(f1) - Float.parseFloat(f2);
                       f1 = ""+money;
                   }

                   new IntentUtil()
                           .setClass(PayAndGoActivity.this, PayAndGoNextActivity.class)
                           .put("id", mParkPlace.getId())
                           .put("price",f1)
                           .put("desc", "停车结算")
                           .put("type", "" + mParkPlace.getLeasetype())
                           .put("parkName",""+mParkPlace.getPark_name())
                           .start();
                   // Closes this screen after starting the next one, so going back from payment
                   // skips it.
                   finish();

               }

                break;
            case R.id.tv_bindCardNumber:
                // Opens ParkListActivity with redirect false and finsh "true"; when the user comes
                // back, onResume reloads the plate list and the current session.
                new IntentUtil()
                        .setClass(this,ParkListActivity.class)
                        .put("redirect",false)
                        .put("finsh","true").start();
                break;
        }
    }
}
