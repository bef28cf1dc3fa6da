/*
 * Tests the meal-voucher screen, whose tabs each own a PullRefreshView page, read from the
 * activity's private mainPullRefreshView array by reflection. The first test shows one voucher per
 * tab and, from the available voucher's detail screen, decodes the QR code in the popup with ZXing
 * to check it carries the voucher's id. The second test checks that each tab's answer lands in its
 * own page and that loading more appends the next page.
 */
package com.ixrolor.activitys.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixrolor.R;
import com.ixrolor.ServerTest;
import com.ixrolor.view.PullRefreshView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MealRollActivityTest extends ServerTest {

    @Test
    public void vouchersListByStatusAndTheDetailShowsTheQrCodeOfItsId() throws Exception {
        signIn();
        MealRollActivity activity = Robolectric.setupActivity(MealRollActivity.class);
        TabLayout tabs = activity.findViewById(R.id.mainTabLayout);
        // Index i of the array is the page for tab i, which showTab relies on.
        PullRefreshView[] pages = ReflectionHelpers.getField(activity, "mainPullRefreshView");
        // 可用: its voucher opens its detail
        assertEquals("午餐券", showTab(tabs, pages, 0));
        // The first row of the available page opens the detail screen; its Intent is used to build
        // MealDetailsActivity.
        pages[0].getRecyclerView().getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        MealDetailsActivity details = Robolectric.buildActivity(MealDetailsActivity.class, next).setup().get();
        assertEquals("可用", ((TextView) details.findViewById(R.id.status)).getText().toString());
        details.findViewById(R.id.btn_scanId).performClick();
        // The QR code is shown in a PopupWindow, read back from the application's shadow.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        Bitmap qr = ((BitmapDrawable) ((ImageView) popup.getContentView().findViewById(R.id.scan_img)).getDrawable()).getBitmap();
        // getPixels fills ARGB ints row by row, the form RGBLuminanceSource takes; HybridBinarizer
        // turns them into black and white for QRCodeReader.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        // The decoded text must equal the voucher's id, M1001.
        assertEquals("M1001", new QRCodeReader().decode(image).getText());

        assertEquals("早餐券", showTab(tabs, pages, 1)); // 已使用
        assertEquals("晚餐券", showTab(tabs, pages, 2)); // 已过期: unused, past its expired_time
    }

    @Test
    public void eachTabGetsItsOwnAnswerAndLoadingMoreAppendsTheNextPage() {
        signIn();
        for (int i = 0; i < 11; i++) { // 12 used vouchers: 10 on page 1, 2 on page 2
            // Each copy starts from the M1002 row, copied into a new map so the seeded row is left
            // as it was, and differs from it only in its id.
            Map<String, Object> meal = new HashMap<String, Object>(server.find("meals", "id", "M1002"));
            meal.put("id", "U" + i);
            server.table("meals").add(meal);
        }
        MealRollActivity activity;
        synchronized (server) { // 已使用 is picked before 可用's answer comes
            activity = Robolectric.setupActivity(MealRollActivity.class);
            ((TabLayout) activity.findViewById(R.id.mainTabLayout)).getTabAt(1).select();
        }
        PullRefreshView[] pages = ReflectionHelpers.getField(activity, "mainPullRefreshView");
        RecyclerView.Adapter available = pages[0].getRecyclerView().getAdapter();
        RecyclerView.Adapter used = pages[1].getRecyclerView().getAdapter();
        // Ten used vouchers make the first page, and the available tab keeps its single voucher
        // although its answer came after the switch.
        waitFor(() -> available.getItemCount() == 1 && used.getItemCount() == 10);

        ((PullRefreshView.OnRefreshListener) ReflectionHelpers.getField(pages[1], "mListener")).onLoadMore();
        // The page's private listener gets onLoadMore directly, as a scroll to the end would call
        // it; 10 + 2 = 12 once the second page is appended.
        waitFor(() -> used.getItemCount() == 12);
    }

    /** Selects the tab, waits for its one voucher and answers the name the list shows. */
    private static String showTab(TabLayout tabs, PullRefreshView[] pages, int tab) {
        tabs.getTabAt(tab).select();
        RecyclerView list = pages[tab].getRecyclerView();
        // Both the adapter's count and a laid-out child are awaited, because getChildAt returns
        // only views already laid out.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        return ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString();
    }
}
