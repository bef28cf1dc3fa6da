/*
 * Home screen that keeps a four-page ViewPager and a bottom RadioGroup in step: choosing a tab
 * moves the pager through idMap, and swiping checks the radio child at the same index. idMap must
 * be filled before the group's first check, because that check already runs onCheckedChanged. When
 * the views are set up, the current user is fetched with the global token and stored in
 * GlobalApplication. Pressing back twice within two seconds ends the process.
 */
package com.ixrolor.activitys;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.ixrolor.BaseActivity;
import com.ixrolor.GlobalApplication;
import com.ixrolor.R;
import com.ixrolor.adapter.MainFragmentAdapter;
import com.ixrolor.entity.Address;
import com.ixrolor.entity.User;
import com.ixrolor.utils.HttpCallback;
import com.ixrolor.utils.JsonUtil;
import com.ixrolor.utils.Rest;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 系统首页
 */

public class HomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        RadioGroup.OnCheckedChangeListener {
    private MainFragmentAdapter fragmentAdapter;
    private ViewPager viewPager;
    private RadioGroup mRadioGroup;
    private long mExitTime;//退出时的时间
    /**
     * Maps each tab's view id to its page index, and must match the order of the RadioGroup's
     * children.
     */
    private HashMap<Integer, Integer> idMap = new HashMap<>();

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_main);

        idMap.put(R.id.tab_act, 0);
        idMap.put(R.id.tab_im, 1);
        idMap.put(R.id.tab_card, 2);
        idMap.put(R.id.tab_my, 3);
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();
        FragmentManager fragmentManager = getSupportFragmentManager();
        viewPager = (ViewPager) findViewById(R.id.content_frame_pager);
        fragmentAdapter = new MainFragmentAdapter(fragmentManager, this);
        viewPager.setAdapter(fragmentAdapter);
        viewPager.setOnPageChangeListener(this);
        // Keeps the three pages beside the current one alive, so all four stay in memory.
        viewPager.setOffscreenPageLimit(3);
        mRadioGroup = (RadioGroup) findViewById(R.id.bottombar);
        mRadioGroup.setOnCheckedChangeListener(this);
        // Selects the first tab, which opens page 0 through onCheckedChanged.
        mRadioGroup.check(mRadioGroup.getChildAt(0).getId());
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        getUserInfos();
    }

    /**
     * Uses only the last cached GPS fix and asks for no new one. If there is none, the global
     * address is left unchanged.
     */
    protected void getLocation(){
        // 获取手机本地定位服务
        LocationManager locationManager =(LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // 获取最后一次定位信息
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if(location == null) return;

        Address address = new Address();
        address.setLatitude(location.getLatitude());
        address.setLongitude(location.getLongitude());
        GlobalApplication.getInstance().address = address;

        System.out.println("location.getLatitude() = " + location.getLatitude());
        System.out.println("location.getLongitude() = " + location.getLongitude());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Checking the tab calls onCheckedChanged back, but that only sets the page that is
        // already current.
        mRadioGroup.check(mRadioGroup.getChildAt(position).getId());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the four tab ids have an entry here.
        int position = idMap.get(checkedId);
        viewPager.setCurrentItem(position);
    }

    protected void getUserInfos(){
        Rest rest = new Rest("m_User.UserInfo.eg");
        rest.setWrapped(false);
        rest.addParam("token",GlobalApplication.getInstance().token);
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject rawJsonObj, int state, String msg) {
                // Maps the whole unwrapped response onto User and replaces the global user. On
                // failure or error nothing is stored, so the previous value stays.
                User user = JsonUtil.jsonStringToObject(rawJsonObj.toString(), User.class);

                GlobalApplication.getInstance().user = user;
                System.out.println("获取到用户数据 = " + user.getMobile());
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means holding back down cannot count as the second press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    //退出程序
    public void exit() {
        // mExitTime starts at 0, so the first press shows the hint. A second press 1500 ms later
        // exits, while one 2500 ms later shows the hint again and restarts the timer.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }
}
