/*
 * Tests the wallet screens against the test server: the balance screen, topping up with WeChat Pay
 * or Alipay, the history list, and a street stay paid from the balance. Payment results are set
 * through PayTask; without setNextPaid the Alipay attempt is not paid. history opens the history
 * screen, waits for its records and builds each row's view so tests can read its texts.
 */
package com.ixrolor.activitys.mine;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ixrolor.R;
import com.ixrolor.ServerTest;
import com.ixrolor.activitys.park.PayAndGoNextActivity;
import com.ixrolor.activitys.park.RechargeActivity;
import com.ixrolor.adapter.RefreshBaseAdapter;
import com.ixrolor.view.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WalletTest extends ServerTest {

    @Test
    public void showsTheBalanceTheServerHoldsAndLeadsToTopUpAndHistory() {
        signIn();
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        TextView balance = (TextView) wallet.findViewById(R.id.balance);
        waitFor(() -> balance.length() > 0);
        // The seeded user's balance, shown with two decimals.
        assertEquals("100.00", balance.getText().toString());
        wallet.findViewById(R.id.charge).performClick();
        // charge opens RechargeActivity and submit_action opens the history screen.
        assertEquals(RechargeActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
        wallet.findViewById(R.id.submit_action).performClick();
        assertEquals(WalletDetailActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTopUpGrowsTheBalanceOnlyWhenPaid() {
        signIn();
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        TextView balance = (TextView) recharge.findViewById(R.id.balance);
        waitFor(() -> balance.length() > 0);
        // 微信支付: 没有微信客户端, 不会付款
        recharge.findViewById(R.id.pay).performClick();
        // WeChat is the method used here, since the pay click comes before any choice is made.
        waitFor(() -> "充值失败".equals(ShadowToast.getTextOfLatestToast()));
        // 支付宝, ￥50: 未付款
        ((RadioButton) recharge.findViewById(R.id.alipay)).setChecked(true);
        ((GridView) recharge.findViewById(R.id.moneyList)).getChildAt(1).performClick();
        // Alipay with the second amount, ¥50, fails without setNextPaid and leaves the server
        // balance at 100.00.
        recharge.findViewById(R.id.pay).performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("100.00", server.find("users", "Mobile", "13800000001").get("Balance"));

        PayTask.setNextPaid();
        recharge.findViewById(R.id.pay).performClick();
        // 100.00 + 50 = 150.00, shown once the paid top-up is recorded.
        waitFor(() -> "150.00".equals(balance.getText().toString()));
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
    }

    /** Opens 明细 and returns its rows, newest first, once the records arrive. */
    private List<View> history() {
        WalletDetailActivity detail = Robolectric.buildActivity(WalletDetailActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) detail.findViewById(R.id.refresh_listview)).getListView();
        // The list wraps the adapter for its headers, so the app's adapter is unwrapped before
        // rows are read.
        RefreshBaseAdapter records = (RefreshBaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitFor(() -> records.getCount() > 0);
        List<View> rows = new ArrayList<View>();
        // A view is built for each record so its texts can be read without scrolling.
        for (int i = 0; i < records.getCount(); i++) {
            rows.add(records.getView(i, null, list));
        }
        return rows;
    }

    @Test
    public void theHistoryListsTheUsersRecords() {
        signIn();
        List<View> rows = history();
        // The seeded user has two records; the first is a 20.00 balance payment for parking.
        assertEquals(2, rows.size());
        assertEquals("停车缴费", text(rows.get(0), R.id.title));
        assertEquals("余额支付", text(rows.get(0), R.id.type));
        assertEquals("20.00", text(rows.get(0), R.id.money));
        assertEquals("支付宝支付", text(rows.get(1), R.id.type));
    }

    @Test
    public void aStayPaidFromTheBalanceShowsInTheHistory() {
        signIn();
        Map<String, Object> stay = new HashMap<String, Object>();
        // A street stay for the user, entered 50 minutes ago (50 × 60000 ms), with nothing paid
        // yet.
        stay.put("id", "90");
        stay.put("Mobile", "13800000001");
        stay.put("InTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 50 * 60000)));
        stay.put("paySum", 0);
        server.table("streetStays").add(stay);
        // The pay screen gets the stay's id, a price of 3.0 and type 0.
        PayAndGoNextActivity pay = Robolectric.buildActivity(PayAndGoNextActivity.class, new Intent()
                .putExtra("id", "90").putExtra("price", "3.0").putExtra("type", "0")).setup().get();
        // cash picks paying from the balance before the pay click.
        pay.findViewById(R.id.cash).performClick();
        pay.findViewById(R.id.pay).performClick();
        waitFor(pay::isFinishing);

        List<View> rows = history();
        // Two seeded records plus the new payment make three, with the 3.00 balance payment first.
        assertEquals(3, rows.size());
        assertEquals("停车缴费", text(rows.get(0), R.id.title));
        assertEquals("余额支付", text(rows.get(0), R.id.type));
        assertEquals("3.00", text(rows.get(0), R.id.money));
    }

    @Test
    public void withoutSignInTheWalletSaysSo() {
        // Without signIn the wallet asks the user to sign in.
        Robolectric.buildActivity(WalletActivity.class).setup();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
