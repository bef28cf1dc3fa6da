/*
 * Tests the housekeeping flow: category grid, service list with a category filter, service detail
 * and booking, the order list and its tabs, contract signing, payment, and reviews. Each screen's
 * rows are read through rows(), which unwraps the PullToRefreshListView's header adapter down to
 * the RefreshBaseAdapter. open() asserts that an intent targets the expected screen and then
 * builds that screen from it, so each hop in a flow is both checked and followed. Several tests
 * change order rows on the server first and read them back with orderField, so the server's orders
 * table is the state that screens and assertions share.
 */
package com.ixrolor.activitys.housekeeping;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixrolor.R;
import com.ixrolor.ServerTest;
import com.ixrolor.adapter.RefreshBaseAdapter;
import com.ixrolor.view.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class HousekeepingTest extends ServerTest {

    private static RefreshBaseAdapter rows(Activity activity) {
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.refresh_listview)).getListView();
        return (RefreshBaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * A new FrameLayout serves as parent so the row inflates outside any list; with no
     * convertView, each call builds a fresh row.
     */
    private static View row(Activity activity, int position) {
        return rows(activity).getView(position, null, new FrameLayout(activity));
    }


    /**
     * Fails with both class names when a click started a different screen from the one expected.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Order fields may be stored as any Number type, so intValue() normalises them for the int
     * assertions.
     */
    private int orderField(String id, String field) {
        return ((Number) server.find("orders", "id", id).get(field)).intValue();
    }

    @Test
    public void categoriesAndTheServicesOfOneShowWhatTheServerHolds() {
        HouseKeepGuildActivity guild = Robolectric.setupActivity(HouseKeepGuildActivity.class);
        GridView grid = guild.findViewById(R.id.category);
        waitFor(() -> grid.getAdapter().getCount() == 3);
        assertEquals("月嫂育婴", text(grid.getAdapter().getView(1, null, grid), R.id.text));

        // Position 0 is clicked with a null view, so only the position reaches the grid's
        // listener.
        grid.performItemClick(null, 0, 0);
        HouseKeepListActivity list;
        // The block is meant to keep the categories from having arrived when the filter is first
        // tapped; waiting starts only after leaving it.
        synchronized (server) { // the categories have not come yet: the filter does nothing
            list = open(HouseKeepListActivity.class, shadowOf(guild).getNextStartedActivity());
            list.findViewById(R.id.category).performClick();
        }
        // Waits for both the service rows and the list's mCategoryList field, read reflectively,
        // so the filter dialog opened next has its categories.
        waitFor(() -> rows(list).getCount() == 2 && ReflectionHelpers.getField(list, "mCategoryList") != null);
        assertEquals("全屋深度保洁", text(row(list, 0), R.id.title));
        assertEquals("160", text(row(list, 0), R.id.address));

        // 分类筛选: 0 全部, 1 日常保洁, 2 月嫂育婴, 3 家电维修
        list.findViewById(R.id.category).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, 2, 2);
        // Picking position 2 leaves a single service; picking position 0 afterwards must reload
        // all four.
        waitFor(() -> rows(list).getCount() == 1);
        assertEquals("金牌月嫂", text(row(list, 0), R.id.title));
        list.findViewById(R.id.category).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, 0, 0);
        waitFor(() -> rows(list).getCount() == 4);
    }

    @Test
    public void bookingAServiceAddsAnOrderToTheList() {
        Intent intent = new Intent().putExtra("id", "2");
        HouseKeepDetailActivity detail = Robolectric.buildActivity(HouseKeepDetailActivity.class, intent).setup().get();
        // With checkActivities(true), startActivity throws when no activity resolves the intent,
        // which drives the tele button into its error toast; the check is switched off again right
        // after.
        shadowOf(app).checkActivities(true); // no dialer here
        detail.findViewById(R.id.tele).performClick();
        assertEquals("无法拨打电话", ShadowToast.getTextOfLatestToast());
        shadowOf(app).checkActivities(false);
        detail.findViewById(R.id.appoint).performClick();
        waitForToast("请先登录");
        // The signed-out attempt must leave the table at its two existing orders.
        assertEquals(2, server.table("orders").size());

        signIn();
        detail.findViewById(R.id.appoint).performClick();
        waitFor(detail::isFinishing);
        AppointListActivity orders = open(AppointListActivity.class, shadowOf(detail).getNextStartedActivity());
        // The new order joins the two existing ones and is listed first.
        waitFor(() -> rows(orders).getCount() == 3);
        View row = row(orders, 0);
        assertEquals("钟点工", text(row, R.id.title));
        assertEquals("预约中", text(row, R.id.status));
        // An order still being booked shows no action button.
        assertEquals(View.GONE, row.findViewById(R.id.action).getVisibility());

        // "待评价"页卡只有已支付未评价的订单
        ((LinearLayout) orders.findViewById(R.id.tabs)).getChildAt(2).performClick();
        waitFor(() -> rows(orders).getCount() == 1);
        assertEquals("全屋深度保洁", text(row(orders, 0), R.id.title));
    }

    @Test
    public void anOrderAwaitingSignatureIsSignedAndMovesOnToPayment() {
        signIn();
        AppointListActivity orders = Robolectric.setupActivity(AppointListActivity.class);
        waitFor(() -> rows(orders).getCount() == 2);
        // Row 1 is order 1, whose working status offers the contract action.
        View row = row(orders, 1);
        assertEquals("用工中", text(row, R.id.status));
        assertEquals("签订合同", text(row, R.id.action));
        row.findViewById(R.id.action).performClick();

        WritePaperActivity paper = open(WritePaperActivity.class, shadowOf(orders).getNextStartedActivity());
        paper.findViewById(R.id.sign).performClick();
        waitForToast("签约成功");
        // Signing moves order 1 to status 3.
        assertEquals(3, orderField("1", "order_status"));

        // A new AppointListActivity is set up rather than refreshing the old one, so its rows
        // reflect the server after signing.
        AppointListActivity again = Robolectric.setupActivity(AppointListActivity.class);
        waitFor(() -> rows(again).getCount() == 2);
        assertEquals("合同中", text(row(again, 1), R.id.status));
        assertEquals("立即支付", text(row(again, 1), R.id.action));

        // 已签约的订单不能再签
        paper.findViewById(R.id.sign).performClick();
        // A second signing on the same screen is refused because the order is no longer in the
        // signable status.
        waitForToast("该订单当前无需签约");
    }

    @Test
    public void aRowReusedForAnOrderOfAnUnlistedStatusKeepsNoOldStatusOrAction() {
        signIn();
        // Status 5 matches none of the statuses the row shows, which drives the adapter's fallback
        // branch.
        server.find("orders", "id", "1").put("order_status", 5);
        AppointListActivity orders = Robolectric.setupActivity(AppointListActivity.class);
        waitFor(() -> rows(orders).getCount() == 2);
        View row = row(orders, 0);
        assertEquals("待评价", text(row, R.id.action));
        // The row built for order 2 at position 0 is passed back as convertView for position 1, so
        // any status or action left over from order 2 would show unless the adapter clears it.
        rows(orders).getView(1, row, new FrameLayout(orders));
        assertEquals("", text(row, R.id.status));
        assertEquals(View.GONE, row.findViewById(R.id.action).getVisibility());
    }

    @Test
    public void aReviewOfAPaidOrderAppearsInTheServicesComments() {
        signIn();
        AppointListActivity orders = Robolectric.setupActivity(AppointListActivity.class);
        waitFor(() -> rows(orders).getCount() == 2);
        View action = row(orders, 0).findViewById(R.id.action);
        assertEquals("待评价", ((TextView) action).getText().toString());
        action.performClick();

        CommentActivity comment = open(CommentActivity.class, shadowOf(orders).getNextStartedActivity());
        comment.findViewById(R.id.comment).performClick();
        // Submitting with neither rating set is refused before anything is sent.
        waitForToast("请为服务打分");
        ((RatingBar) comment.findViewById(R.id.attitude)).setRating(4);
        ((RatingBar) comment.findViewById(R.id.quility)).setRating(5);
        ((EditText) comment.findViewById(R.id.content)).setText("阿姨很细心");
        comment.findViewById(R.id.comment).performClick();
        waitFor(comment::isFinishing);
        // The review marks order 2 as evaluated on the server.
        assertEquals(1, orderField("2", "evaluated"));

        HouseKeepDetailActivity detail = Robolectric.buildActivity(HouseKeepDetailActivity.class,
                new Intent().putExtra("id", "1")).setup().get();
        // Service 1 now has three comments, and the new review heads the list under the user's
        // display name.
        waitFor(() -> rows(detail).getCount() == 3);
        assertEquals("易行用户", text(row(detail, 0), R.id.name));
        assertEquals("阿姨很细心", text(row(detail, 0), R.id.text));
        detail.findViewById(R.id.all_comments).performClick();
        AllCommentsListActivity all = open(AllCommentsListActivity.class, shadowOf(detail).getNextStartedActivity());
        waitFor(() -> rows(all).getCount() == 3);

        // 一个订单只能评价一次
        CommentActivity twice = Robolectric.buildActivity(CommentActivity.class,
                new Intent().putExtra("id", "2")).setup().get();
        ((RatingBar) twice.findViewById(R.id.attitude)).setRating(1);
        ((RatingBar) twice.findViewById(R.id.quility)).setRating(1);
        // Both ratings are set, so the refusal can only come from the order having been reviewed
        // already.
        twice.findViewById(R.id.comment).performClick();
        waitForToast("该订单当前不能评价");
    }

    @Test
    public void payingWithThePaymentStandInsUnpaidLeavesTheOrderUnpaid() {
        signIn();
        server.find("orders", "id", "1").put("order_status", 3); // 已签约
        AppointListActivity orders = Robolectric.setupActivity(AppointListActivity.class);
        waitFor(() -> rows(orders).getCount() == 2);
        row(orders, 1).findViewById(R.id.action).performClick();

        PayActivity pay = open(PayActivity.class, shadowOf(orders).getNextStartedActivity());
        // The price is looked up through the decor view, so it is found anywhere in the window;
        // the expected text has no currency sign or decimals.
        assertEquals("9800", text(pay.getWindow().getDecorView(), R.id.price));
        ((RadioGroup) pay.findViewById(R.id.pay_method)).check(R.id.alipay);
        pay.findViewById(R.id.pay).performClick();
        waitForToast("6001"); // 支付宝: 用户取消
        // 微信: 没有微信客户端接收请求, 按支付失败
        ((RadioGroup) pay.findViewById(R.id.pay_method)).check(R.id.wechat);
        pay.findViewById(R.id.pay).performClick();
        waitForToast("支付失败");
        // Neither failed payment may leave the screen, change order 1's status from 3, or set its
        // payed flag.
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals(3, orderField("1", "order_status"));
        assertEquals(0, orderField("1", "payed"));

        // 已支付的订单不能再付
        PayActivity paid = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("id", "2")).setup().get();
        // Order 2 is already paid, so paying it again is refused.
        paid.findViewById(R.id.pay).performClick();
        waitForToast("该订单当前无需支付");
    }
}
