/*
 * Checks where StartupActivity sends the user: to login when no account is saved, to login exactly
 * once after skip is tapped, and to home after an automatic sign-in when a phone and password are
 * saved through PfUtil. Each test advances the main looper by a set number of seconds and then
 * reads the next started intent.
 */
package com.ixrolor;

import android.content.Intent;
import android.os.Looper;

import com.ixrolor.activitys.HomeActivity;
import com.ixrolor.activitys.account.LoginActivity;
import com.ixrolor.utils.PfUtil;
import com.ixrolor.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class StartupActivityTest extends ServerTest {

    /**
     * Advances virtual time so delayed main-looper work runs, then returns the first activity the
     * startup screen started, or null if there is none.
     */
    private Intent landing(StartupActivity activity, int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void withNoSavedAccountItLandsOnLogin() {
        StartupActivity activity = Robolectric.setupActivity(StartupActivity.class);
        assertEquals(LoginActivity.class.getName(), landing(activity, 3).getComponent().getClassName());
    }

    @Test
    public void skipOpensLoginOnlyOnce() {
        StartupActivity activity = Robolectric.setupActivity(StartupActivity.class);
        activity.findViewById(R.id.skip).performClick();
        assertEquals(LoginActivity.class.getName(), landing(activity, 4).getComponent().getClassName());
        // A second started intent here would mean the timed launch still ran after skip had
        // already opened login.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withASavedAccountItLogsInAndLandsOnHome() {
        PfUtil.getInstance().putString("username", "13800000001");
        PfUtil.getInstance().putString("password", "easygo123");
        StartupActivity activity = Robolectric.setupActivity(StartupActivity.class);
        SharedPreferencesUtil prefs = new SharedPreferencesUtil(app);
        // The login answer comes back on a background thread, so the test polls until a token has
        // been written.
        waitFor(() -> prefs.getString("token", null) != null);
        // The saved token must be one the server actually issued, not just any non-null value.
        assertNotNull(server.tokens.get(prefs.getString("token", null)));
        assertFalse(server.requests.toString().contains("easygo123")); // the password is posted, not in the URL
        assertEquals(HomeActivity.class.getName(), landing(activity, 1).getComponent().getClassName());
    }
}
