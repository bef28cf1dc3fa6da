/*
 * A manual entry point rather than a check. It starts StartupActivity against the test server and
 * lets four seconds of main-looper time pass. It then builds whichever activity startup launched,
 * using that activity's own intent. Finally it prints the text, and the hint if there is one, of
 * every shown TextView in the landed window.
 */
package com.ixrolor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the launcher against the backend stand-in and prints the screen it lands on.
 * mvn -B -ntp -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
public class StartApp extends ServerTest {

    @Test
    public void start() throws Exception {
        System.out.println("Easy Go against " + server.url());
        Activity startup = Robolectric.setupActivity(StartupActivity.class);
        // Gives the startup screen time to start its next activity. Without that start,
        // getNextStartedActivity returns null and the next line throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(startup).getNextStartedActivity();
        Activity landed = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        System.out.println("Landed on " + landed.getClass().getSimpleName() + ":");
        print(landed.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first. A TextView, including an EditText, is printed only when
     * isShown is true, which also needs every ancestor to be visible. Any other ViewGroup is
     * searched through its children.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            System.out.println("  [" + text.getText() + (text.getHint() != null ? " | " + text.getHint() : "") + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
