/*
 * Tests the car-park berth screen for a signed-in manager: the berth list with each stay's status,
 * duration and amount, the status and berth filters, refreshing a berth's charge, cash payment,
 * and free parking with a photo upload. openCarPark() runs before each test, and some tests call
 * it again after editing stays so that the list is rebuilt from the changed server rows. Rows are
 * found by their carNo text rather than by position, and stays are looked up by Lease_id, which
 * links each row to the server record the assertions read back.
 */
package com.ixrolor.activitys.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrolor.R;
import com.ixrolor.ServerTest;
import com.ixrolor.config.Constants;
import com.ixrolor.view.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CarSiteDetailActivityTest extends ServerTest {

    /**
     * Set by openCarPark and replaced whenever a test calls it again.
     */
    private CarSiteDetailActivity activity;

    @Before
    public void openCarPark() {
        signIn();
        Intent intent = new Intent().putExtra("title", "人民广场停车场").putExtra("id", "P001");
        activity = Robolectric.buildActivity(CarSiteDetailActivity.class, intent).setup().get();
        // The car park must show four berths before any test goes on.
        waitFor(() -> rows().size() == 4);
    }

    private ListView listView() {
        return ((PullToRefreshListView) activity.findViewById(R.id.refresh_listview)).getListView();
    }

    /** The berth rows the list shows now. */
    private List<View> rows() {
        ListAdapter adapter = listView().getAdapter();
        List<View> rows = new ArrayList<View>();
        // A null adapter yields an empty list instead of failing, so rows().size() can be polled
        // before the list is filled.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listView());
            // Rows with no carNo view are skipped, so only berth rows are counted.
            if (row.findViewById(R.id.carNo) != null) {
                rows.add(row);
            }
        }
        return rows;
    }

    private View row(String carNo) {
        for (View row : rows()) {
            if (text(row, R.id.carNo).equals(carNo)) {
                return row;
            }
        }
        // Fails with the berth number when no row shows it, instead of returning null.
        throw new AssertionError("no berth " + carNo);
    }


    /**
     * Tests change this map with put() and then reload the screen, relying on the server's replies
     * to reflect the change.
     */
    private Map<String, Object> stay(String leaseId) {
        return server.find("stays", "Lease_id", leaseId);
    }

    @Test
    public void listShowsTheBerthsOfTheCarParkWithTheirState() {
        assertEquals("人民广场停车场", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("停车中", text(row("A-01"), R.id.status));
        // A-01's stay shows 2 hours 30 minutes and 15.0 due; the empty berth A-02 shows -- in
        // place of an amount.
        assertEquals("2小时30分钟", text(row("A-01"), R.id.duration));
        assertEquals("15.0", text(row("A-01"), R.id.payMoney));
        assertEquals("空车位", text(row("A-02"), R.id.status));
        assertEquals("--", text(row("A-02"), R.id.payMoney));
        assertEquals("未缴费", text(row("A-04"), R.id.status));

        // 车位状态: 空车位
        activity.findViewById(R.id.category).performClick();
        // Filtering on empty berths leaves two rows: an empty berth first and A-04 second.
        pick("空车位");
        waitFor(() -> rows().size() == 2);
        assertEquals("空车位", text(rows().get(0), R.id.status));
        assertEquals("A-04", text(rows().get(1), R.id.carNo));

        // 查询停车位: 只看 A-04
        activity.findViewById(R.id.carNoList).performClick();
        // The berth filter then narrows the list to the one chosen berth.
        pick("A-04");
        waitFor(() -> rows().size() == 1);
        assertEquals("A-04", text(rows().get(0), R.id.carNo));
    }

    @Test
    public void staysWithNoReceivedAmountOweTheirWholeTotal() {
        // Received is blanked, or set to null, on three stays, two of them also marked paid,
        // before the list is rebuilt.
        stay("L4").put("Received", "");
        stay("L1").put("payed", "1");
        stay("L1").put("Received", "");
        stay("L3").put("payed", "1");
        stay("L3").put("Received", null);
        openCarPark();
        assertEquals("未缴费", text(row("A-04"), R.id.status));
        // With nothing received, A-04 owes its whole total, shown with two decimals.
        assertEquals("10.00", text(row("A-04"), R.id.payMoney));
        // A paid stay with no received amount shows 未离开 and still offers the pay button, whether
        // Received is empty or null.
        assertEquals("未离开", text(row("A-01"), R.id.status));
        assertEquals(View.VISIBLE, row("A-01").findViewById(R.id.pay).getVisibility());
        assertEquals("未离开", text(row("A-03"), R.id.status));
        assertEquals(View.VISIBLE, row("A-03").findViewById(R.id.pay).getVisibility());
    }

    /** Chooses an item of the list dialog CommonDialog.show opened. */
    private void pick(String item) {
        // Uses the latest dialog, so it must be called right after the click that opens the list.
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            // Items are matched by toString(), so each item must render as its visible text.
            if (list.getItemAtPosition(i).toString().equals(item)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    @Test
    public void refreshingABerthChargesItsStayUpToNow() {
        // 90 * 60000 ms puts the stay's start 90 minutes back, written in the yyyy-MM-dd HH:mm:ss
        // form the stays use.
        Date firstTime = new Date(System.currentTimeMillis() - 90 * 60000);
        stay("L1").put("FirstTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(firstTime));
        // Clicking the row itself requests the refresh.
        row("A-01").performClick();
        waitFor(() -> "刷新成功".equals(ShadowToast.getTextOfLatestToast()));

        // Charging for 1 hour 30 minutes stores 10.00 as the server total, while the row shows the
        // same amount as 10.0.
        assertEquals("10.00", stay("L1").get("TotalSum"));
        assertEquals("1小时30分钟", text(row("A-01"), R.id.duration));
        assertEquals("10.0", text(row("A-01"), R.id.payMoney));
    }

    @Test
    public void confirmingACashPaymentMarksTheStayPaid() {
        row("A-01").findViewById(R.id.pay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirmation dialog shows the 15.0 due with a currency sign.
        assertEquals("￥15.0", ((TextView) dialog.findViewById(R.id.text4)).getText().toString());
        dialog.findViewById(R.id.ok).performClick();
        waitFor(() -> "付款成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("1", stay("L1").get("payed"));
        // Paying stores the received amount with two decimals, and the row then hides its pay
        // button.
        assertEquals("15.00", stay("L1").get("Received"));
        assertEquals("未离开", text(row("A-01"), R.id.status));
        assertEquals(View.GONE, row("A-01").findViewById(R.id.pay).getVisibility());
    }

    @Test
    public void freeParkingUploadsThePhotoAndFreesTheStay() throws Exception {
        ParkFreeActivity free = openFreeParking();
        // External storage is marked mounted, so the camera button goes on to the capture intent.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        free.findViewById(R.id.camera).performClick();
        Intent capture = shadowOf(free).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());

        // the camera writes the photo where it was asked to
        File photo = new File(Constants.DISH_TMP_FILE);
        // The parent folder may not exist yet, so it is created before a 4x4 JPEG is written at
        // quality 90.
        photo.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // The result carries no data, so the screen has to read the photo from the file path it
        // asked the camera to use.
        shadowOf(free).receiveResult(capture, Activity.RESULT_OK, null);

        free.findViewById(R.id.upload).performClick();
        waitFor(free::isFinishing);

        assertEquals("免费停车成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> upload = server.table("uploads").get(0);
        // The bytes are compared exactly, so any re-encoding of the photo before upload would fail
        // this check.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), (byte[]) upload.get("bytes"));
        assertEquals("1", stay("L1").get("isFree"));
        // The stay's proof ends with the stored upload path, which ties the free stay to this
        // upload.
        assertTrue(((String) stay("L1").get("proof")).endsWith("/" + upload.get("path")));
    }

    @Test
    public void freeParkingWithoutAPhotoIsRefused() {
        ParkFreeActivity free = openFreeParking();
        free.findViewById(R.id.upload).performClick();
        waitFor(() -> "请先拍照".equals(ShadowToast.getTextOfLatestToast()));

        // The uploads table may not exist; getOrDefault treats that the same as an empty one.
        assertTrue(server.data.getOrDefault("uploads", Collections.emptyList()).isEmpty());
        assertEquals("0", stay("L1").get("isFree"));
    }

    /** 免费停车 of berth A-01, as its row opens it. */
    private ParkFreeActivity openFreeParking() {
        row("A-01").findViewById(R.id.free_park).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The free-parking screen receives the berth id and the stay's lease id as separate
        // extras.
        assertEquals("B101", intent.getStringExtra("id"));
        assertEquals("L1", intent.getStringExtra("l_id"));
        return Robolectric.buildActivity(ParkFreeActivity.class, intent).setup().get();
    }

    @Test
    public void carParksOfOtherManagersShowNoBerths() {
        Intent intent = new Intent().putExtra("title", "火车站停车场").putExtra("id", "P002");
        CarSiteDetailActivity other = Robolectric.buildActivity(CarSiteDetailActivity.class, intent).setup().get();
        View empty = other.findViewById(R.id.empty_layout);
        // The empty layout becomes visible once the load returns no berths for this car park.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
    }
}
