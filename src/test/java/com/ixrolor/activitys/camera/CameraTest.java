/*
 * Tests the camera list and live-view screens as a signed-in user. The list is filled from the
 * server, and a tapped row starts CamerWebActivity with the camera's id extra. live() builds that
 * screen from whatever intent it is given, including the one the list produced. loaded() reads the
 * address last given to the WebView with id test, which is how the normal and HD stream choices
 * and the refusal of another user's camera are observed.
 */
package com.ixrolor.activitys.camera;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrolor.R;
import com.ixrolor.ServerTest;
import com.ixrolor.activitys.mine.CamerWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class CameraTest extends ServerTest {

    private CamerWebActivity live(Intent intent) {
        return Robolectric.buildActivity(CamerWebActivity.class, intent).setup().get();
    }

    /**
     * Returns null until the WebView has loaded anything, so the tests use it both to wait for the
     * first load and to prove that nothing was loaded.
     */
    private static String loaded(CamerWebActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.test)).getLastLoadedUrl();
    }

    @Test
    public void cameraListShowsTheUsersCamerasAndATapPlaysOne() {
        signIn();
        CameraListActivity activity = Robolectric.setupActivity(CameraListActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.camera_listview);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Position 1 is the second camera; getView is called with no convertView, so a fresh row
        // is built.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("设备名字:地下车库", ((TextView) row.findViewById(R.id.name)).getText().toString());

        list.performItemClick(row, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CamerWebActivity.class.getName(), intent.getComponent().getClassName());
        // The id travels as a String extra, so getStringExtra finds it; an int extra would read
        // back as null here.
        assertEquals("12", intent.getStringExtra("id"));
        CamerWebActivity web = live(intent);
        waitFor(() -> loaded(web) != null);
        assertEquals("http://video.camera.example/live/0012.m3u8", loaded(web));
    }

    @Test
    public void hdToggleLoadsTheHdAddressAndNormalTheNormalOne() {
        signIn();
        CamerWebActivity web = live(new Intent(app, CamerWebActivity.class).putExtra("id", "11"));
        waitFor(() -> loaded(web) != null);
        web.findViewById(R.id.height).performClick();
        // The HD button switches the same camera to its hd stream address, and the normal button
        // switches back.
        assertEquals("http://video.camera.example/live/0011.hd.m3u8", loaded(web));
        web.findViewById(R.id.normal).performClick();
        assertEquals("http://video.camera.example/live/0011.m3u8", loaded(web));
    }

    @Test
    public void anotherUsersCameraIsRefused() {
        signIn();
        CamerWebActivity web = live(new Intent(app, CamerWebActivity.class).putExtra("id", "13"));
        // After the refusal toast both quality buttons are pressed, and the WebView must still
        // have loaded nothing.
        waitFor(() -> "没有该摄像头".equals(ShadowToast.getTextOfLatestToast()));
        web.findViewById(R.id.normal).performClick();
        web.findViewById(R.id.height).performClick();
        assertNull(loaded(web));
    }
}
