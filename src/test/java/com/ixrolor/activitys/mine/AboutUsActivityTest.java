/*
 * Checks the about screen. The service agreement entry opens WebViewActivity with a title extra
 * and an agreement URL extra. The update entry asks the server for the latest version and, when it
 * is newer than the app's, shows a confirmation dialog that is read through ShadowAlertDialog.
 */
package com.ixrolor.activitys.mine;

import android.app.AlertDialog;
import android.content.Intent;

import com.ixrolor.R;
import com.ixrolor.ServerTest;
import com.ixrolor.activitys.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AboutUsActivityTest extends ServerTest {

    @Test
    public void agreementsOpenTheirPageAndANewerVersionOffersTheUpdate() {
        AboutUsActivity activity = Robolectric.setupActivity(AboutUsActivity.class);
        activity.findViewById(R.id.service).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("服务协议", page.getStringExtra("title"));
        // Only the suffix of the URL is checked, so the host part may differ.
        assertTrue(page.getStringExtra("url").endsWith("Agreement.aspx?id=3"));

        // the app is version 15, the server has 16
        activity.findViewById(R.id.updateMsg).performClick();
        // The dialog appears only after the version reply arrives, so the test polls for it
        // instead of reading it at once.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本，是否升级", shadowOf(dialog).getTitle().toString());
    }
}
