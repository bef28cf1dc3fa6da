/*
 * Shows one parking lot, identified by the "id" extra, and lets the user start parking or open
 * route navigation. Once the views are set up, three independent requests run. The lot-details
 * request fills in the name, distance and free/total counts and keeps the result in mCarSiteData.
 * The charging-period and fee-rule requests each inflate one row per returned item. Navigation
 * reads mCarSiteData, so it does nothing until the details request has succeeded.
 */
package ixrolor.com.ixrolor.activitys.near;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;

import ixrolor.com.ixrolor.BaseActivity;
import ixrolor.com.ixrolor.GlobalApplication;
import ixrolor.com.ixrolor.R;
import ixrolor.com.ixrolor.activitys.park.IParkActivity;
import ixrolor.com.ixrolor.entity.Address;
import ixrolor.com.ixrolor.entity.CarSite;
import ixrolor.com.ixrolor.entity.FeePeroid;
import ixrolor.com.ixrolor.entity.FeeRule;
import ixrolor.com.ixrolor.entity.User;
import ixrolor.com.ixrolor.utils.HttpCallback;
import ixrolor.com.ixrolor.utils.IntentUtil;
import ixrolor.com.ixrolor.utils.JsonUtil;
import ixrolor.com.ixrolor.utils.Rest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 附近停车-附近停车场
public class NearParkActivity extends BaseActivity implements View.OnClickListener {

	private String mParkingId;
	private TextView mParkNameTv;
	private TextView mDistanceTv;
	private TextView mParkCountTv;
	private TextView mPathView;
	private TextView mDirectionView;
	private Button mParkAllDayBtn;
	private Button mParkBtn;
	private LinearLayout mPeroidLayout;
	private LinearLayout mStandardLayout;

	/**
	 * Null until the details request succeeds; showPath reads the lot's coordinates from it.
	 */
	private CarSite mCarSiteData;

	@Override
	protected void onInit() {
		super.onInit();
		setContentView(R.layout.activity_near_park);

		// This lot id is sent as "id" in all three requests.
		mParkingId = getIntent().getStringExtra("id");
		String name = getIntent().getStringExtra("name");
		setTitle(name);
		LinearLayout llTime=(LinearLayout)findViewById(R.id.ll_time);
		// 按停车场类型显示或隐藏时段
		String park_type = getIntent().getStringExtra("park_type");
		// Type "1" shows the time-period section and type "2" hides it; any other value leaves the
		// layout's default visibility.
		if (park_type.equals("1")){
			llTime.setVisibility(View.VISIBLE);
		}else if (park_type.equals("2")){
			llTime.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onFindViews() {
		super.onFindViews();
		mParkNameTv = (TextView) findViewById(R.id.parkName);
		mDistanceTv = (TextView) findViewById(R.id.distance);
		mParkCountTv = (TextView) findViewById(R.id.count);
		mPathView = (TextView) findViewById(R.id.path);
		mDirectionView = (TextView) findViewById(R.id.direction);

		mPathView.setOnClickListener(this);
		mDirectionView.setOnClickListener(this);

		mParkAllDayBtn = (Button) findViewById(R.id.parkAllDay);
		mParkAllDayBtn.setOnClickListener(this);

		mParkBtn = (Button) findViewById(R.id.parkCar);
		mParkBtn.setOnClickListener(this);

		mPeroidLayout = (LinearLayout) findViewById(R.id.timePeriods);
		mStandardLayout = (LinearLayout) findViewById(R.id.feeStandard);
	}

	@Override
	protected void onInitViews() {
		super.onInitViews();
		getParkInfos();
		getPeroidData();
		getRulesData();
	}

	/**
	 * 获取停车场具体信息
	 */
	protected void getParkInfos() {
		Rest rest = new Rest("m_Park.nearParkform.eg");
		rest.addParam("token", GlobalApplication.getInstance().token);
		Address address = GlobalApplication.getInstance().address;
		if (address != null) {
			// The server's x is longitude and y is latitude; with no known address the request
			// carries no position.
			rest.addParam("x", address.getLongitude() + "");
			rest.addParam("y", address.getLatitude() + "");
		}
		rest.addParam("id", mParkingId);
		rest.setWrapped(false);

		rest.get(new HttpCallback() {
			@Override
			public void onSuccess(JSONObject rawJsonObj, int state, String msg) {
				 // The whole response body is parsed as a CarSite rather than taken from a nested
				 // field.
				 mCarSiteData = JsonUtil.jsonStringToObject(rawJsonObj.toString(), CarSite.class);
				mParkNameTv.setText(mCarSiteData.getPark_name());
				mDistanceTv.setText(mCarSiteData.getDistance());
				// Shows free spaces over total spaces, e.g. 12 empty of 80 gives "12/80".
				mParkCountTv.setText(mCarSiteData.getEmptyparking() + "/" + mCarSiteData.getParkingcount());
			}

			@Override
			public void onFailure(JSONObject rawJsonObj, int state, String msg) {
				toast(msg);
			}

			@Override
			public void onError() {
				toast("获取数据失败");
			}
		});
	}

	/**
	 * 获取收费时段数据
	 */

	protected void getPeroidData() {
		Rest rest = new Rest("m_Park.getPriceTime.eg");
		rest.addParam("token", GlobalApplication.getInstance().token);
		rest.addParam("id", mParkingId);
		rest.setWrapped(false);

		rest.get(new HttpCallback() {
			@Override
			public void onSuccess(JSONObject rawJsonObj, int state, String msg) {
				List<FeePeroid> data = null;
				try {
					// Items come from the "Rows" array. A missing array or malformed JSON leaves
					// data null, and nothing is drawn.
					data = JsonUtil.jsonArrayStringToList(rawJsonObj.getJSONArray("Rows").toString(), FeePeroid.class);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (data == null) {
					return;
				}
				for (FeePeroid item : data) {
					View layout = getLayoutInflater().inflate(R.layout.index_fee_period_item, null);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

					// Each period appends one row to mPeroidLayout, in the order the server
					// returns them.
					mPeroidLayout.addView(layout, params);
					TextView timeView = (TextView) layout.findViewById(R.id.time);
					TextView statusView = (TextView) layout.findViewById(R.id.status);
					// The time text is start_time and end_time joined by a hyphen.
					timeView.setText(item.getStart_time() + "-" + item.getEnd_time());
					statusView.setText(item.isFree() ? "免费" : "收费");
					//判断是否免费
					if (item.isFree()){
						timeView.setTextColor(getResources().getColor(R.color.common_dark));
						statusView.setTextColor(getResources().getColor(R.color.common_gray_light));
					}else {
						timeView.setTextColor(getResources().getColor(R.color.common_green));
						statusView.setTextColor(getResources().getColor(R.color.common_green));
					}
				}
			}

			// Failures and errors are ignored here, so the period section simply stays empty.
			@Override
			public void onFailure(JSONObject rawJsonObj, int state, String msg) {

			}

			@Override
			public void onError() {

			}
		});
	}

	/**
	 * 获取规则数据
	 */
	protected void getRulesData() {
		Rest rest = new Rest("m_Park.getPrice.eg");
		rest.addParam("token", GlobalApplication.getInstance().token);
		rest.addParam("id", mParkingId);
		rest.setWrapped(false);

		rest.get(new HttpCallback() {
			@Override
			public void onSuccess(JSONObject rawJsonObj, int state, String msg) {
				List<FeeRule> data = null;
				try {
					// Uses the same "Rows" parsing as the periods request; null data ends the
					// callback without drawing anything.
					data = JsonUtil.jsonArrayStringToList(rawJsonObj.getJSONArray("Rows").toString(), FeeRule.class);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (data == null) {
					return;
				}
				for (FeeRule item : data) {
					View layout = getLayoutInflater().inflate(R.layout.index_fee_rule_item, null);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

					mStandardLayout.addView(layout, params);
					TextView timeView = (TextView) layout.findViewById(R.id.time);
					TextView statusView = (TextView) layout.findViewById(R.id.status);
					// Rule rows always use one colour pair: price_time in the time slot and
					// price_role in the status slot.
					timeView.setText(item.getPrice_time());
					statusView.setText(item.getPrice_role());

					timeView.setTextColor(getResources().getColor(R.color.common_dark));
					statusView.setTextColor(getResources().getColor(R.color.common_gray_light));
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

	/**
	 * 路径导航
	 */
	protected  void showPath(){
		// Without lot details there is no destination, so the tap is ignored.
		if (mCarSiteData == null) {
			return;
		}
		NaviParaOption para = new NaviParaOption();
		Address address = GlobalApplication.getInstance().address;
		if (address!=null){
			// With no known address, no start point is set on the route.
			para.startPoint(new LatLng(address.getLatitude(),address.getLongitude()));
		}
		// LatLng takes latitude first, so the lot's y is used as latitude and x as longitude,
		// matching the x/y request parameters.
		para.endPoint(new LatLng(mCarSiteData.getY(),mCarSiteData.getX()));
		para.startName("从这里开始");
		para.endName("到这里结束");
		try {

			// Hands the route to the Baidu Map app; this throws when that app cannot navigate, for
			// example when it is not installed.
			BaiduMapNavigation.openBaiduMapNavi(para, this);

		} catch (BaiduMapAppNotSupportNaviException e) {
			e.printStackTrace();

			// Informs the user that the Baidu Map app is missing or too old; the only button just
			// closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("您尚未安装百度地图app或app版本过低？");
			builder.setTitle("提示");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});

			builder.create().show();

		}
	}
	/**
	 * 导航
	 */


	protected void navigation() {

	}

	@Override
	public void onClick(View v) {
		// The route and navigation entries both open the same Baidu navigation. Parking opens
		// IParkActivity without passing this lot.
		switch (v.getId()) {
			case R.id.parkCar:// 停车
				User user = GlobalApplication.getInstance().user;
				new IntentUtil().setClass(this, IParkActivity.class).start();
				break;
			case R.id.path:// 路线
				showPath();
				break;
			case R.id.direction:// 导航
				showPath();
				break;
		}
	}
}
