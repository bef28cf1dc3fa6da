package com.ixrolor;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixrolor.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import backend.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against a fresh stubs/server backend. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected StubServer server;
    protected GlobalApplication app;

    /**
     * Each test gets a new stub server. The app reads its base address from the "serverURL"
     * preference.
     */
    @Before
    public void startServer() throws Exception {
        server = new StubServer();
        app = (GlobalApplication) RuntimeEnvironment.getApplication();
        new SharedPreferencesUtil(app).putString("serverURL", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Signs the seeded user in, as the login screen does, and returns the token. */
    protected String signIn() {
        // The token goes into the "token" preference, where requests made after sign-in read it.
        String token = server.login(server.find("users", "Mobile", "13800000001"));
        new SharedPreferencesUtil(app).putString("token", token);
        return token;
    }

    /** The text of a TextView found in the view. */
    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the condition holds (server answers arrive on a background thread). */
    public static void waitFor(BooleanSupplier condition) {
        // Polls the condition every 5 ms for up to 10 s and fails with "timed out" after that.
        // Answers come from a background thread, so the main looper must be idled for their
        // callbacks to run.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
