/*
 * Drives the bike screens against the test server, with the seeded user signed in before each
 * test. It covers the wallet and person tabs, a deposit refund, a new user's chain of ID check,
 * deposit payment, IC card binding and paying a fare owed, the empty-input checks, the trip list,
 * and place search. Helpers open the wallet and wait for a view to show, step through the
 * agreement popup, fill and submit forms, and pay twice, once failing and once succeeding. Server
 * tables are read and changed directly to set up and verify the state.
 */
package com.ixrolor.activitys.Bike;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.ixrolor.R;
import com.ixrolor.ServerTest;
import com.ixrolor.fragments.BikePersonFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BikeTest extends ServerTest {

    /**
     * Stores a server-issued token for the seeded user 13800000001 before each test, so every
     * screen's requests are made as that user.
     */
    @Before
    public void signInFirst() {
        signIn();
    }


    @Test
    public void theBikeSectionShowsItsWalletAndPersonTabs() {
        BikeIndexActivity index = Robolectric.buildActivity(BikeIndexActivity.class).setup().get();
        index.findViewById(R.id.tab_qianbao).performClick();
        // The fragment change from the tab click only takes effect once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        View wallet = index.getSupportFragmentManager().findFragmentById(R.id.fragment).getView();
        // The balance comes from a request answered off the main thread, so the test waits for any
        // text before comparing.
        waitFor(() -> text(wallet, R.id.balance).length() > 0);
        assertEquals("12.5", text(wallet, R.id.balance));
        assertEquals("99.0元", text(wallet, R.id.tv_deposit));
        wallet.findViewById(R.id.bike_wallets).performClick();
        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(BikeWalletActivity.class.getName(), next.getComponent().getClassName());
        // Compared with a delta of 0, so the float extra "bike_balance" must be exactly 12.5.
        assertEquals(12.5f, next.getFloatExtra("bike_balance", 0), 0);

        index.findViewById(R.id.tab_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the personal tab is chosen, its route_list entry must open the trip records
        // screen.
        assertTrue(index.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof BikePersonFragment);
        index.findViewById(R.id.route_list).performClick();
        assertEquals(RouteListActivity.class.getName(),
                shadowOf(index).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theWalletShowsTheDepositTheServerHoldsAndARefundZeroesIt() {
        BikeWalletActivity wallet = Robolectric.buildActivity(BikeWalletActivity.class).setup().get();
        // The deposit state appears only after the account request returns; "已交" is expected
        // because the seeded user holds a deposit.
        waitFor(() -> text(wallet.getWindow().getDecorView(), R.id.tv_deposit_content).equals("已交"));
        assertEquals("已认证  *三", text(wallet.getWindow().getDecorView(), R.id.tv_idcard));
        wallet.findViewById(R.id.tv_deposit_descript).performClick();
        // Confirming the refund dialog's positive button is what sends the refund request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 退款成功的提示弹出时窗口变暗
        waitFor(() -> wallet.getWindow().getAttributes().alpha == 0.4f);
        // Reads the server's own record, so the refund is confirmed at the source and not only on
        // screen.
        Map<String, Object> bikeUser = server.find("bikeUsers", "Mobile", "13800000001");
        assertEquals(0, ((Number) bikeUser.get("bike_deposit")).intValue());

        // A freshly built wallet reloads from the server and must now show the unpaid state: the
        // deposit button visible and the refund link gone.
        BikeWalletActivity again = Robolectric.buildActivity(BikeWalletActivity.class).setup().get();
        waitFor(() -> text(again.getWindow().getDecorView(), R.id.tv_deposit_content).equals("未交"));
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_deposit).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.tv_deposit_descript).getVisibility());
    }

    /** Opens the wallet and waits until the account's answer shows the view. */
    private BikeWalletActivity wallet(Intent intent, int shown) {
        // The view to wait for is the one the account's state should reveal, so a wrong state
        // fails after waitFor's ten-second limit.
        BikeWalletActivity wallet = Robolectric.buildActivity(BikeWalletActivity.class, intent).setup().get();
        waitFor(() -> wallet.findViewById(shown).getVisibility() == View.VISIBLE);
        return wallet;
    }

    /** Taps a button of the wallet (and 同意 on the agreement it shows) and opens the screen it starts. */
    private <T extends Activity> T open(BikeWalletActivity wallet, int button, Class<T> screen) {
        wallet.findViewById(button).performClick();
        // The deposit and IC card buttons first show an agreement popup. Its webview is scrolled
        // by one pixel and then 同意 is tapped.
        if (button == R.id.btn_deposit || button == R.id.btn_icCard) {
            View agreement = shadowOf(app).getLatestPopupWindow().getContentView();
            agreement.findViewById(R.id.webview).scrollTo(0, 1);
            agreement.findViewById(R.id.agree).performClick();
        }
        // The intent the wallet started is used to build the expected screen, so that screen gets
        // exactly the extras the wallet supplied.
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static void submit(Activity screen, int id1, String text1, int id2, String text2) {
        ((EditText) screen.findViewById(id1)).setText(text1);
        // An id of 0 means the form has a single field, as the IC card form does.
        if (id2 != 0) {
            ((EditText) screen.findViewById(id2)).setText(text2);
        }
        screen.findViewById(R.id.submit).performClick();
    }

    /** Pays on a payment screen: Alipay's stand-in first answers cancelled, then paid. */
    private static void pay(Activity screen, String amount) {
        // The shown amount must match. The first tap gets the unpaid answer, which must leave the
        // screen open with a 支付失败 toast.
        assertEquals("应付金额: " + amount + "元", text(screen.getWindow().getDecorView(), R.id.content));
        screen.findViewById(R.id.submit).performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // Makes the next payment answer a paid one, so the second tap must finish the screen with
        // a 支付成功 toast.
        PayTask.setNextPaid();
        screen.findViewById(R.id.submit).performClick();
        waitFor(screen::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewUserVerifiesAndPaysTheDepositBindsACardAndPaysAFareOwed() {
        // Emptying bikeUsers makes the seeded user new to the bike service, with no verification,
        // deposit or card on record.
        server.table("bikeUsers").clear();
        BikeIndexActivity index = Robolectric.buildActivity(BikeIndexActivity.class).setup().get();
        index.findViewById(R.id.tab_qianbao).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        index.getSupportFragmentManager().findFragmentById(R.id.fragment).getView().findViewById(R.id.bike_wallets).performClick();
        Intent toWallet = shadowOf(index).getNextStartedActivity();
        // A new user's wallet offers ID verification and hides the deposit button until
        // verification is done.
        BikeWalletActivity wallet = wallet(toWallet, R.id.btn_idcard);
        assertEquals(View.GONE, wallet.findViewById(R.id.btn_deposit).getVisibility());

        IdCardConfimActivity idCard = open(wallet, R.id.btn_idcard, IdCardConfimActivity.class);
        submit(idCard, R.id.name, "李四", R.id.idcard_no, "450202199001011234");
        waitFor(idCard::isFinishing);
        // The two activities are built separately, so the ID screen's result is handed back by
        // hand; the wallet then reloads and shows the deposit button.
        shadowOf(wallet).receiveResult(idCard.getIntent(), shadowOf(idCard).getResultCode(), null);
        waitFor(() -> wallet.findViewById(R.id.btn_deposit).getVisibility() == View.VISIBLE);
        // The verified name is shown only as its last character after a star.
        assertEquals("已认证  *四", text(wallet.getWindow().getDecorView(), R.id.tv_idcard));

        // Paying 99 must set bike_deposit to 99 in the server record, and a reopened wallet must
        // show 已交.
        pay(open(wallet, R.id.btn_deposit, DepositActivity.class), "99");
        Map<String, Object> bikeUser = server.find("bikeUsers", "Mobile", "13800000001");
        assertEquals(99, ((Number) bikeUser.get("bike_deposit")).intValue());
        View paid = wallet(toWallet, R.id.tv_deposit_descript).getWindow().getDecorView();
        assertEquals("已交", text(paid, R.id.tv_deposit_content));

        // 押金退还之后, 改为绑定IC卡
        bikeUser.put("bike_deposit", 0);
        // With the deposit back at 0, the reopened wallet is awaited until the IC card button
        // shows.
        IcCardConfirmActivity icCard = open(wallet(toWallet, R.id.btn_icCard), R.id.btn_icCard, IcCardConfirmActivity.class);
        submit(icCard, R.id.card_no, "20240001", 0, null);
        waitFor(icCard::isFinishing);
        // The card number is shown as a star followed by its last four digits, so 20240001 becomes
        // *0001.
        assertEquals("已绑定  *0001", text(wallet(toWallet, R.id.tv_Iccard).getWindow().getDecorView(), R.id.tv_Iccard));

        // A bike_deposit of -2 makes the wallet show the repay button and the payment screen ask
        // for 2元; paying brings the record back to 0 and hides the button.
        bikeUser.put("bike_deposit", -2);
        pay(open(wallet(toWallet, R.id.btn_replay), R.id.btn_replay, CyclePayMentActivity.class), "2");
        assertEquals(0, ((Number) bikeUser.get("bike_deposit")).intValue());
        assertEquals(View.GONE, wallet(toWallet, R.id.tv_Iccard).findViewById(R.id.btn_replay).getVisibility());
    }

    @Test
    public void anEmptyNameIdNumberOrCardNumberIsRefusedBeforeAnyCall() {
        server.table("bikeUsers").clear();
        IdCardConfimActivity idCard = Robolectric.buildActivity(IdCardConfimActivity.class).setup().get();
        // A name with a single-space ID number must be refused with the same toast as an empty
        // one.
        submit(idCard, R.id.name, "李四", R.id.idcard_no, " ");
        assertEquals("请输入姓名和身份证号", ShadowToast.getTextOfLatestToast());
        IcCardConfirmActivity icCard = Robolectric.buildActivity(IcCardConfirmActivity.class).setup().get();
        submit(icCard, R.id.card_no, "", 0, null);
        assertEquals("请输入IC卡号", ShadowToast.getTextOfLatestToast());
        assertFalse(idCard.isFinishing() || icCard.isFinishing());
        // The table is still empty, showing that neither form sent anything to the server.
        assertTrue(server.table("bikeUsers").isEmpty());
    }

    @Test
    public void tripRecordsListTheUsersOwnTripsNewestFirst() {
        RouteListActivity routes = Robolectric.buildActivity(RouteListActivity.class).setup().get();
        ListView list = ((com.ixrolor.view.PullToRefreshListView) routes.findViewById(R.id.route_listview)).getListView();
        // Footer rows are subtracted so that only trip rows count; the seeded user has two trips.
        waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        // Row 0 is the newest trip; its bike number and riding minutes are joined into one line,
        // and the cost and time go in their own fields.
        assertEquals("车辆编号:10000000002 | 骑行时间:70分钟", text(row, R.id.tv_content));
        assertEquals("2元", text(row, R.id.tv_money));
        assertEquals("2024-05-03 18:40:00", text(row, R.id.tv_time));
    }

    @Test
    public void aPlaceSearchListsTheMatchingPlacesAndThePickedOneGoesBackToTheHome() {
        BikeIndexActivity index = Robolectric.buildActivity(BikeIndexActivity.class).setup().get();
        // The search bar belongs to the home fragment inside BikeIndexActivity; its start request
        // is captured and replayed into a separately built search screen.
        index.findViewById(R.id.search_bar).performClick();
        ShadowActivity.IntentForResult request = shadowOf(index).getNextStartedActivityForResult();
        BikeSearchActivity search = Robolectric.buildActivity(BikeSearchActivity.class, request.intent).setup().get();
        ((EditText) search.findViewById(R.id.searchView)).setText("站");
        ListView list = ((com.ixrolor.view.PullToRefreshListView) search.findViewById(R.id.refresh_listview)).getListView();
        // 柳州的车站 (南宁站不在本市)
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("柳州站", text(row, R.id.name));
        assertEquals("柳州市柳南区", text(row, R.id.address));

        // Picking a row must finish the search and return the place's coordinates in the "latlng"
        // extra.
        list.performItemClick(row, 0, 0);
        assertTrue(search.isFinishing());
        Intent picked = shadowOf(search).getResultIntent();
        assertEquals(24.3139, ((LatLng) picked.getParcelableExtra("latlng")).latitude, 1e-9);
        // Returning the result to the index activity must add exactly one marker overlay to the
        // home map.
        shadowOf(index).receiveResult(request.intent, shadowOf(search).getResultCode(), picked);
        MapView map = (MapView) ((ViewGroup) index.findViewById(R.id.map_container)).getChildAt(0);
        assertEquals(1, map.getMap().getOverlays().size());
    }
}
