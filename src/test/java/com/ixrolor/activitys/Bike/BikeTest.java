package com.ixrolor.activitys.Bike;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BikeTest extends ServerTest {

    @Before
    public void signInFirst() {
        signIn();
    }


    @Test
    public void theBikeSectionShowsItsWalletAndPersonTabs() {
        BikeIndexActivity index = Robolectric.buildActivity(BikeIndexActivity.class).setup().get();
        index.findViewById(R.id.tab_qianbao).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View wallet = index.getSupportFragmentManager().findFragmentById(R.id.fragment).getView();
        waitFor(() -> text(wallet, R.id.balance).length() > 0);
        assertEquals("12.5", text(wallet, R.id.balance));
        assertEquals("99.0元", text(wallet, R.id.tv_deposit));
        wallet.findViewById(R.id.bike_wallets).performClick();
        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(BikeWalletActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(12.5f, next.getFloatExtra("bike_balance", 0), 0);

        index.findViewById(R.id.tab_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(index.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof BikePersonFragment);
        index.findViewById(R.id.route_list).performClick();
        assertEquals(RouteListActivity.class.getName(),
                shadowOf(index).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theWalletShowsTheDepositTheServerHoldsAndARefundZeroesIt() {
        BikeWalletActivity wallet = Robolectric.buildActivity(BikeWalletActivity.class).setup().get();
        waitFor(() -> text(wallet.getWindow().getDecorView(), R.id.tv_deposit_content).equals("已交"));
        assertEquals("已认证  *三", text(wallet.getWindow().getDecorView(), R.id.tv_idcard));
        wallet.findViewById(R.id.tv_deposit_descript).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 退款成功的提示弹出时窗口变暗
        waitFor(() -> wallet.getWindow().getAttributes().alpha == 0.4f);
        Map<String, Object> bikeUser = server.find("bikeUsers", "Mobile", "13800000001");
        assertEquals(0, ((Number) bikeUser.get("bike_deposit")).intValue());

        BikeWalletActivity again = Robolectric.buildActivity(BikeWalletActivity.class).setup().get();
        waitFor(() -> text(again.getWindow().getDecorView(), R.id.tv_deposit_content).equals("未交"));
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_deposit).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.tv_deposit_descript).getVisibility());
    }

    @Test
    public void aUserNotYetVerifiedIsAskedToVerifyFirst() {
        server.table("bikeUsers").clear();
        BikeWalletActivity wallet = Robolectric.buildActivity(BikeWalletActivity.class).setup().get();
        waitFor(() -> wallet.findViewById(R.id.btn_idcard).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, wallet.findViewById(R.id.btn_deposit).getVisibility());
        wallet.findViewById(R.id.btn_idcard).performClick();
        ShadowActivity.IntentForResult next = shadowOf(wallet).getNextStartedActivityForResult();
        assertEquals(IdCardConfimActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(7, next.requestCode);
    }

    @Test
    public void tripRecordsListTheUsersOwnTripsNewestFirst() {
        RouteListActivity routes = Robolectric.buildActivity(RouteListActivity.class).setup().get();
        ListView list = ((com.ixrolor.view.PullToRefreshListView) routes.findViewById(R.id.route_listview)).getListView();
        waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("车辆编号:10000000002 | 骑行时间:70分钟", text(row, R.id.tv_content));
        assertEquals("2元", text(row, R.id.tv_money));
        assertEquals("2024-05-03 18:40:00", text(row, R.id.tv_time));
    }

    @Test
    public void aPlaceSearchListsTheMatchingPlacesAndThePickedOneGoesBackToTheHome() {
        BikeIndexActivity index = Robolectric.buildActivity(BikeIndexActivity.class).setup().get();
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

        list.performItemClick(row, 0, 0);
        assertTrue(search.isFinishing());
        Intent picked = shadowOf(search).getResultIntent();
        assertEquals(24.3139, ((LatLng) picked.getParcelableExtra("latlng")).latitude, 1e-9);
        shadowOf(index).receiveResult(request.intent, shadowOf(search).getResultCode(), picked);
        MapView map = (MapView) ((ViewGroup) index.findViewById(R.id.map_container)).getChildAt(0);
        assertEquals(1, map.getMap().getOverlays().size());
    }
}
