/*
 * Hosts TabParkFragment in a plain FragmentActivity, without any server, and clicks each of its
 * six tiles in turn, checking which activity each one starts. The tiles and screens arrays are
 * paired by index, so they must keep the same length and order.
 */
package com.ixrolor.fragments;

import android.support.v4.app.FragmentActivity;

import com.ixrolor.R;
import com.ixrolor.activitys.park.AlarmSettingActivity;
import com.ixrolor.activitys.park.IParkActivity;
import com.ixrolor.activitys.park.NewsListActivity;
import com.ixrolor.activitys.park.ParkRecordActivity;
import com.ixrolor.activitys.park.PayAndGoActivity;
import com.ixrolor.activitys.park.RechargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabParkFragmentTest {

    @Test
    public void theParkingTabOpensItsScreens() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        TabParkFragment fragment = new TabParkFragment();
        // commitNow attaches the fragment at once, so getView is non-null in the loop.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        int[] tiles = {R.id.parkBtn, R.id.pay, R.id.record, R.id.recharge, R.id.alarm, R.id.news};
        Class<?>[] screens = {IParkActivity.class, PayAndGoActivity.class, ParkRecordActivity.class,
                RechargeActivity.class, AlarmSettingActivity.class, NewsListActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            fragment.getView().findViewById(tiles[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // activity started by its own tile.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
