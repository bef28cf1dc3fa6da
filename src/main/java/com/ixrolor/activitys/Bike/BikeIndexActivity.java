/*
 * Hosts a bottom tab bar whose three tabs each swap one fragment into the R.id.fragment container,
 * and starts the map SDK and push service when the screen is created. onInit sets the layout, and
 * onFindViews looks up views in it, so the layout must already be inflated when onFindViews runs.
 * Each tab's fragment is created on first selection and then reused, and checking the first tab at
 * the end of onFindViews makes a fragment appear at startup.
 */
package com.ixrolor.activitys.Bike;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.ixrolor.BaseActivity;
import com.ixrolor.R;
import com.ixrolor.fragments.BikeHomeFragment;
import com.ixrolor.fragments.BikePersonFragment;
import com.ixrolor.fragments.BikeWalletFragment;
import com.gyf.immersionbar.ImmersionBar;

public class BikeIndexActivity extends BaseActivity {
    private RadioGroup mRadioGroup;
    private FragmentManager fragmentManager;
    /**
     * The three tab fragments stay null until their tab is first checked, then hold the same
     * instance for the life of the activity.
     */
    private BikePersonFragment mBikePersonFragment;
    private BikeHomeFragment mBikeHomeFragment;
    private BikeWalletFragment mBikeWalletFragment;
    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_bike_index);
        // Map SDK initialization is given the application context rather than this activity.
        SDKInitializer.initialize(getApplicationContext());
        JPushInterface.init(this);
        JPushInterface.init(getApplicationContext());


    }

    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    @Override
    protected void onFindViews() {
        super.onFindViews();
        // Kept in a field because the tab listener below begins every transaction from it.
        fragmentManager = getSupportFragmentManager();
        View statusBarView = findViewById(R.id.statusBarView);
        // Applies immersive status bar styling through the placeholder statusBarView, with dark
        // status bar icons and text.
        ImmersionBar.with(this).statusBarView(statusBarView).statusBarDarkFont(true).init();
        mRadioGroup = (RadioGroup) findViewById(R.id.bottombar);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                FragmentTransaction mFragmentTransaction = null;
                switch (i){
                    case R.id.tab_qixing:
                        // Fragment is built lazily, only the first time this tab is chosen; later
                        // switches hand the cached instance back to replace.
                        if(mBikeHomeFragment == null) {
                            mBikeHomeFragment = (BikeHomeFragment)Fragment.instantiate(BikeIndexActivity.this, BikeHomeFragment.class.getName());
                        }
                        mFragmentTransaction = fragmentManager.beginTransaction();
                        // replace removes whatever fragment currently occupies R.id.fragment, so
                        // only one tab's fragment is shown at any time.
                        mFragmentTransaction.replace(R.id.fragment, mBikeHomeFragment);
                        mFragmentTransaction.commit();
                        break;
                    case R.id.tab_qianbao:

                        if(mBikeWalletFragment == null) {
                            mBikeWalletFragment = (BikeWalletFragment)Fragment.instantiate(BikeIndexActivity.this, BikeWalletFragment.class.getName());
                        }
                        mFragmentTransaction = fragmentManager.beginTransaction();
                        mFragmentTransaction.replace(R.id.fragment, mBikeWalletFragment);
                        mFragmentTransaction.commit();
                        break;
                    case R.id.tab_my:

                        if(mBikePersonFragment == null) {
                            mBikePersonFragment = (BikePersonFragment)Fragment.instantiate(BikeIndexActivity.this, BikePersonFragment.class.getName());
                        }
                        mFragmentTransaction = fragmentManager.beginTransaction();
                        mFragmentTransaction.replace(R.id.fragment, mBikePersonFragment);
                        mFragmentTransaction.commit();
                        break;
                }

            }
        });
        // The listener is registered first, so this check fires it and shows the first child tab's
        // fragment on launch; checking before registering would leave the container empty.
        mRadioGroup.check(mRadioGroup.getChildAt(0).getId());
    }





    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
