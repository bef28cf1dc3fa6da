/*
 * Exercises the home screen after sign-in, with the seeded phone saved through PfUtil. It covers
 * the four bottom-bar tabs and their pages, the function grid and recommendation list, and the ad
 * carousel with ads and without any. It also covers the mine tab's user info reload, including an
 * answer that arrives after the activity is destroyed, and logout followed by a fresh login. Each
 * test starts from a home screen built in setup.
 */
package com.ixrolor.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixrolor.R;
import com.ixrolor.ServerTest;
import com.ixrolor.activitys.account.LoginActivity;
import com.ixrolor.activitys.near.NearActivity;
import com.ixrolor.adapter.AdsListAdapter;
import com.ixrolor.fragments.TabMineFragment;
import com.ixrolor.utils.PfUtil;
import com.ixrolor.utils.SharedPreferencesUtil;
import com.jude.rollviewpager.RollPagerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends ServerTest {
    /**
     * Kept from setup so that a test can pause, stop and destroy the home screen while a request
     * is still in flight.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private ViewPager pager;

    @Before
    public void openHome() {
        signIn();
        // The saved username lets the logout test see it cleared.
        PfUtil.getInstance().putString("username", "13800000001");
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        pager = (ViewPager) home.findViewById(R.id.content_frame_pager);
    }

    /**
     * Checking a bottom-bar button must move the pager to the given page and put a view from that
     * page into the hierarchy.
     */
    private void showTab(int id, int page, int viewInPage) {
        ((RadioGroup) home.findViewById(R.id.bottombar)).check(id);
        assertEquals(page, pager.getCurrentItem());
        assertNotNull(home.findViewById(viewInPage));
    }

    @Test
    public void eachTabShowsAndATileOpensItsScreen() {
        showTab(R.id.tab_im, 1, R.id.hotline);
        showTab(R.id.tab_card, 2, R.id.statusBarView);
        showTab(R.id.tab_my, 3, R.id.logout);
        showTab(R.id.tab_act, 0, R.id.function_gv);
        // The recommendation list fills from a server answer, so the test waits until it holds 12
        // rows.
        waitFor(() -> home.findViewById(R.id.recommend_lv) != null
                && ((android.widget.ListView) home.findViewById(R.id.recommend_lv)).getCount() == 12);

        GridView tiles = (GridView) home.findViewById(R.id.function_gv);
        // Tapping the first tile must open NearActivity.
        tiles.performItemClick(tiles.getChildAt(0), 0, 0);
        assertEquals(NearActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingTheAdCarouselOpensTheShownAd() {
        RollPagerView ads = (RollPagerView) home.findViewById(R.id.roll_view_pager);
        // Waits until both ads from the server are loaded, so the tap lands on a real ad.
        waitFor(() -> ads.getViewPager().getAdapter().getCount() == 2);
        ads.performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The started web screen must receive the shown ad's address as the "url" extra.
        assertEquals("www.vendor.example", web.getStringExtra("url"));
    }

    @Test
    public void tappingTheAdCarouselWithNoAdsOpensNothing() {
        // With the ads table emptied, a new home screen is built. The carousel is tapped before
        // and after the empty list arrives, and neither tap may start an activity.
        server.table("ads").clear();
        home = Robolectric.setupActivity(HomeActivity.class);
        RollPagerView ads = (RollPagerView) home.findViewById(R.id.roll_view_pager);
        ads.performClick();
        waitFor(() -> ((AdsListAdapter) ads.getViewPager().getAdapter()).getDataList() != null);
        ads.performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void theMineTabShowsAUserWithoutAHeadImageAndAnAnswerAfterLeavingIsDropped() {
        waitFor(() -> "易行用户".equals(text(home.getWindow().getDecorView(), R.id.username)));
        // Removing Headimg from the server record checks that an answer without a head image still
        // fills in the name.
        server.find("users", "Mobile", "13800000001").remove("Headimg");
        TabMineFragment mine = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TabMineFragment) {
                mine = (TabMineFragment) fragment;
            }
        }
        ((TextView) home.findViewById(R.id.username)).setText("");
        // The name was blanked first, so the wait below proves that this reload wrote it.
        mine.getUserInfos();
        waitFor(() -> "易行用户".equals(text(home.getWindow().getDecorView(), R.id.username)));

        // A second request is left in flight while the screen is destroyed. The one-second wait
        // lets its answer arrive, and the test passes only if handling that answer raises nothing.
        mine.getUserInfos();
        controller.pause().stop().destroy();
        long answered = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > answered);
    }

    @Test
    public void logoutReturnsToLoginAndClearsTheSavedAccountAndLoggingInAgainLandsOnHome() {
        showTab(R.id.tab_my, 3, R.id.logout);
        // Logout asks for confirmation, and only the dialog's positive button carries it out.
        home.findViewById(R.id.logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent toLogin = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // Logout must clear both the saved username and the token.
        assertEquals("", PfUtil.getInstance().getString("username", ""));
        assertNull(new SharedPreferencesUtil(app).getString("token", null));

        // Login is built from the intent that logout started. A correct login must then finish it
        // and open home.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.user)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password)).setText("easygo123");
        login.findViewById(R.id.login).performClick();
        waitFor(login::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
