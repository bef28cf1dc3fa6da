/*
 * Drives the nearby car park screens against the ServerTest test server. Each test starts from one
 * fixed user location, builds the map, list, keyword search or a single car park's detail page
 * under Robolectric, and waits for the server's answers before checking them. A map marker tap or
 * a list row click starts NearParkActivity with the car park's id, name and park_type extras. The
 * detail tests build that activity directly from the same kind of intent. Expected ids and
 * distances follow from the seeded car parks measured from the location set in locate.
 */
package com.ixrolor.activitys.near;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.ixrolor.R;
import com.ixrolor.ServerTest;
import com.ixrolor.activitys.park.IParkActivity;
import com.ixrolor.entity.Address;
import com.ixrolor.entity.CarSite;
import com.ixrolor.view.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class NearActivityTest extends ServerTest {

    /**
     * Runs before every test. The activities read the location from the shared app object, so it
     * must be set before any activity is built, or the distances would have no origin.
     */
    @Before
    public void locate() {
        // 五一广场附近: 最近的依次是 三坊七巷(669m), 五一广场(821m), 东街口(854m), 台江万达(3.4km)
        Address address = new Address();
        address.setLatitude(26.08);
        address.setLongitude(119.30);
        app.address = address;
    }

    @Test
    public void theMapMarksEachCarParkNearbyAndATapOpensIt() {
        NearActivity activity = Robolectric.buildActivity(NearActivity.class).setup().get();
        BaiduMap map = ((MapView) ((ViewGroup) activity.findViewById(R.id.map_layout)).getChildAt(0)).getMap();
        // Five overlays are the user's own marker plus the four car parks. Waiting for that count
        // keeps the loop below from reading a half-filled map.
        waitFor(() -> map.getOverlays().size() == 5);

        List<String> ids = new ArrayList<>();
        Marker wanda = null;
        for (Overlay overlay : map.getOverlays()) {
            // The overlay flagged "self" is the user's position and has no car park id, so it is
            // kept out of the id list. It is still checked against "P003" below, which it never
            // matches.
            if (!overlay.getExtraInfo().getBoolean("self")) {
                ids.add(overlay.getExtraInfo().getString("id"));
            }
            if ("P003".equals(overlay.getExtraInfo().getString("id"))) {
                wanda = (Marker) overlay;
            }
        }
        // Marker order is nearest first: P004 at 669m, then P001 at 821m, P002 at 854m and P003 at
        // 3.4km.
        assertEquals(Arrays.asList("P004", "P001", "P002", "P003"), ids);
        // Overlay 0 is expected to be the user's own marker, so tapping it must start no activity
        // at all.
        map.tap((Marker) map.getOverlays().get(0)); // 自己的位置: 不打开停车场
        assertNull(shadowOf(activity).getNextStartedActivity());
        map.tap(wanda);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NearParkActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("P003", next.getStringExtra("id"));
        assertEquals("台江万达停车场", next.getStringExtra("name"));
        assertEquals("2", next.getStringExtra("park_type"));
    }

    @Test
    public void theListShowsCarParksNearestFirst() {
        NearActivity activity = Robolectric.buildActivity(NearActivity.class).setup().get();
        // The list view exists only after the list tab is clicked, so findViewById can return null
        // until then, hence the first wait.
        activity.findViewById(R.id.listItem).performClick();
        waitFor(() -> activity.findViewById(R.id.refresh_listview) != null);
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.refresh_listview)).getListView();
        // Footer views are subtracted so a loading footer is not counted as a car park row.
        waitFor(() -> list.getCount() - list.getFooterViewsCount() == 4);

        assertEquals("三坊七巷路边停车", ((CarSite) list.getItemAtPosition(0)).getPark_name());
        assertEquals("3.4km", ((CarSite) list.getItemAtPosition(3)).getDistance());
        // Position 1 is the second nearest car park, at 821m, so the intent must carry P001.
        list.performItemClick(null, 1, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("P001", next.getStringExtra("id"));
    }

    @Test
    public void aSearchShowsTheCarParksMatchingTheKeyword() {
        SearchCarSiteActivity activity = Robolectric.setupActivity(SearchCarSiteActivity.class);
        EditText search = (EditText) activity.findViewById(R.id.searchView);
        // An empty keyword must be refused with a toast instead of being sent as a search.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        search.setText("路边");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.refresh_listview)).getListView();
        // Only the two on-street car parks have the keyword in their names, so exactly two rows
        // are expected, nearest first.
        waitFor(() -> list.getCount() - list.getFooterViewsCount() == 2);
        assertEquals("三坊七巷路边停车", ((CarSite) list.getItemAtPosition(0)).getPark_name());
        assertEquals("东街口路边停车", ((CarSite) list.getItemAtPosition(1)).getPark_name());
    }

    @Test
    public void aCarParkShowsItsSpacesAndFeesAndNavigationNeedsBaiduMaps() {
        // Uses the same three extras that a marker tap sends, so the page is tested without going
        // through the map.
        Intent intent = new Intent().putExtra("id", "P001").putExtra("name", "五一广场地下停车场").putExtra("park_type", "2");
        NearParkActivity activity = Robolectric.buildActivity(NearParkActivity.class, intent).setup().get();
        LinearLayout rules = (LinearLayout) activity.findViewById(R.id.feeStandard);
        LinearLayout periods = (LinearLayout) activity.findViewById(R.id.timePeriods);
        TextView count = (TextView) activity.findViewById(R.id.count);
        // Count, fee rules and time periods arrive from the server separately, so all three are
        // awaited together. Child 1 of each layout is the row read below.
        waitFor(() -> count.getText().length() > 0 && rules.getChildCount() == 2 && periods.getChildCount() == 2);

        assertEquals("48/320", count.getText().toString());
        assertEquals("821m", ((TextView) activity.findViewById(R.id.distance)).getText().toString());
        assertEquals("每小时2元, 当日最高30元", ((TextView) rules.getChildAt(1).findViewById(R.id.status)).getText().toString());
        assertEquals("免费", ((TextView) periods.getChildAt(1).findViewById(R.id.status)).getText().toString());
        // With park_type "2" the park-here button stays hidden. The next test shows it visible for
        // park_type "1".
        assertEquals(View.GONE, activity.findViewById(R.id.parkCar).getVisibility());

        activity.findViewById(R.id.path).performClick();
        // No Baidu Maps app is installed under Robolectric, so navigation starts nothing and shows
        // an alert instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("您尚未安装百度地图app或app版本过低？", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void aStreetCarParkOffersToParkThere() {
        Intent intent = new Intent().putExtra("id", "P002").putExtra("name", "东街口路边停车").putExtra("park_type", "1");
        NearParkActivity activity;
        synchronized (server) { // the car park's details have not come yet: its route does nothing
            activity = Robolectric.buildActivity(NearParkActivity.class, intent).setup().get();
            activity.findViewById(R.id.path).performClick();
        }
        // The route click came before the details loaded, so no alert was raised.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The park-here button is already visible from the intent's park_type "1", before any
        // server answer.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.parkCar).getVisibility());
        activity.findViewById(R.id.parkCar).performClick();
        assertEquals(IParkActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
