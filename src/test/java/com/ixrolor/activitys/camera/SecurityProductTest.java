/*
 * Tests the security section: the hub screen's four entries, the product list, product detail with
 * booking, and the contact and map screens. The product and order lists live in a
 * PullToRefreshListView whose ListView adapter is a HeaderViewListAdapter, so rows() unwraps it to
 * count and build data rows apart from any header. Booking needs signIn() first; the signed-out
 * test expects the server's refusal instead. A successful booking is checked through the started
 * AppointListActivity, the toast, and the last row of the server's orders table, which the order
 * list then shows first.
 */
package com.ixrolor.activitys.camera;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.ixrolor.R;
import com.ixrolor.ServerTest;
import com.ixrolor.activitys.WebViewActivity;
import com.ixrolor.activitys.housekeeping.AppointListActivity;
import com.ixrolor.view.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SecurityProductTest extends ServerTest {

    /**
     * The cast holds only when ListView has wrapped its adapter, which it does once a header or
     * footer has been added.
     */
    private static ListAdapter rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }


    /**
     * Consumes the next started intent, so each click in a sequence is followed by exactly one
     * call to keep the queue in step.
     */
    private static String next(ShadowActivity activity) {
        return activity.getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void securityPageOpensIntroductionProductsCamerasAndContact() {
        SecurityActivity activity = Robolectric.setupActivity(SecurityActivity.class);
        activity.findViewById(R.id.intro).performClick();
        Intent intro = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intro.getComponent().getClassName());
        assertEquals("http://app.example:90//Agreement.aspx?id=6", intro.getStringExtra("url"));
        activity.findViewById(R.id.product).performClick();
        assertEquals(ProductListActivity.class.getName(), next(shadowOf(activity)));
        activity.findViewById(R.id.mgr).performClick();
        assertEquals(CameraListActivity.class.getName(), next(shadowOf(activity)));
        activity.findViewById(R.id.contact).performClick();
        assertEquals(ConnectUsActivity.class.getName(), next(shadowOf(activity)));
    }

    @Test
    public void productListShowsTheServersProductsAndOpensOne() {
        ProductListActivity activity = Robolectric.setupActivity(ProductListActivity.class);
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.refresh_listview)).getListView();
        // Three products must arrive; row 1 is then the second one, built without a convertView.
        waitFor(() -> rows(list).getCount() == 3);
        View row = rows(list).getView(1, null, list);
        assertEquals("门窗防盗报警器", text(row, R.id.title));
        assertEquals("￥159.00", text(row, R.id.price));
        assertEquals("56次", text(row, R.id.view));

        // Clicking position 1 must start the detail screen with that product's id, "2", as a
        // String extra.
        list.performItemClick(row, 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("id"));
    }

    private ProductDetailActivity detail(String id) {
        Intent intent = new Intent(app, ProductDetailActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
    }

    @Test
    public void bookingAProductShowsItsCommentsThenAddsAnOrderAndOpensTheOrders() {
        signIn();
        ProductDetailActivity activity = detail("1");
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.refresh_listview)).getListView();
        // Product 1 has one comment row, and booking is tried only after the comments have loaded.
        waitFor(() -> rows(list).getCount() == 1);

        activity.findViewById(R.id.appoint).performClick();
        // peek leaves the intent queued, so the next line can still take it with
        // getNextStartedActivity.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppointListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        // A successful booking finishes the detail screen after opening the order list.
        assertTrue(activity.isFinishing());
        List<Map<String, Object>> orders = server.table("orders");
        // The newest order is the last row of the table and carries the signed-in user's mobile.
        assertEquals("13800000001", orders.get(orders.size() - 1).get("Mobile"));

        // the order list shows the new order first
        AppointListActivity appoints = Robolectric.buildActivity(AppointListActivity.class, next).setup().get();
        ListView orderList = ((PullToRefreshListView) appoints.findViewById(R.id.refresh_listview)).getListView();
        waitFor(() -> rows(orderList).getCount() > 0);
        View row = rows(orderList).getView(0, null, orderList);
        assertEquals("家用智能摄像机", text(row, R.id.title));
        // Only the end of the price text is fixed, so any prefix the row adds before the amount is
        // allowed.
        assertTrue(text(row, R.id.price).endsWith("￥299.00"));
    }

    @Test
    public void bookingSignedOutShowsTheServersRefusal() {
        ProductDetailActivity activity = detail("2");
        activity.findViewById(R.id.appoint).performClick();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The orders table may not exist at all; either way no order for this product may have
        // been added.
        assertTrue(server.table("orders") == null || server.find("orders", "product_name", "门窗防盗报警器") == null);
    }

    @Test
    public void contactUsDialsAndShowsWhereWeAre() {
        ConnectUsActivity activity = Robolectric.setupActivity(ConnectUsActivity.class);
        activity.findViewById(R.id.intro).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in, without placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0000-0000000", dial.getDataString());
        activity.findViewById(R.id.product).performClick();
        assertEquals(LocActivity.class.getName(), next(shadowOf(activity)));

        LocActivity loc = Robolectric.setupActivity(LocActivity.class);
        FrameLayout map = (FrameLayout) loc.findViewById(R.id.map_layout);
        // The MapView must be the first child of the map_layout frame; any other view placed first
        // fails this check.
        assertTrue(map.getChildAt(0) instanceof MapView);
    }
}
