/*
 * Checks that FeedbackActivity sends the typed suggestion under the signed-in user's mobile number
 * and closes. It also checks that empty feedback is stopped with a toast before any request,
 * leaving the screen open.
 */
package com.ixrolor.activitys.service;

import android.widget.EditText;

import com.ixrolor.R;
import com.ixrolor.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FeedbackActivityTest extends ServerTest {

    @Test
    public void feedbackIsStoredForTheUser() {
        signIn();
        FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
        ((EditText) activity.findViewById(R.id.content)).setText("停车场入口指示不清楚");
        activity.findViewById(R.id.submit).performClick();
        // Finishing is the sign that the server accepted the feedback.
        waitFor(activity::isFinishing);

        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        assertEquals("停车场入口指示不清楚", server.table("suggestions").get(0).get("Suggestion"));
        assertEquals("13800000001", server.table("suggestions").get(0).get("Mobile"));
    }

    @Test
    public void emptyFeedbackIsRefusedBeforeSending() {
        signIn();
        FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
        activity.findViewById(R.id.submit).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("请填写您的建议", ShadowToast.getTextOfLatestToast());
        // The suggestions table is null rather than empty, which shows no request ever reached the
        // server.
        assertNull(server.table("suggestions"));
        assertFalse(activity.isFinishing());
    }
}
