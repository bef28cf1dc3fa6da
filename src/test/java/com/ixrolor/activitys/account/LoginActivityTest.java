/*
 * Drives the login and register screens against the server that ServerTest provides, typing into
 * EditTexts and clicking buttons as a user would. login() opens a fresh LoginActivity on each
 * call, so one test can register an account and then sign in with it. Results are read back from
 * toasts, the next started activity, saved preferences, and the server's recorded tokens, SMS
 * codes, requests and tables. Replies arrive asynchronously, so assertions that depend on the
 * server go through waitFor first.
 */
package com.ixrolor.activitys.account;

import android.widget.EditText;

import com.ixrolor.R;
import com.ixrolor.ServerTest;
import com.ixrolor.activitys.HomeActivity;
import com.ixrolor.utils.PfUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends ServerTest {

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns right after the click while the login request may still be in flight, so callers
     * wait on a toast or on isFinishing before asserting.
     */
    private LoginActivity login(String mobile, String password) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        type(activity, R.id.user, mobile);
        type(activity, R.id.password, password);
        activity.findViewById(R.id.login).performClick();
        return activity;
    }

    @Test
    public void aWrongPasswordStaysOnLoginWithTheServersMessage() {
        LoginActivity activity = login("13800000001", "wrong1");
        waitFor(() -> "登录失败，手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A failed login must neither start another screen nor finish this one.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void qqAndWechatNeverSignIn() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        activity.findViewById(R.id.wechat).performClick();
        activity.findViewById(R.id.qq).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Both third-party buttons are clicked back to back; neither may start a screen or lead
        // the server to issue a token.
        assertTrue(server.tokens.isEmpty());
    }

    @Test
    public void registeringWithTheIssuedCodeMakesAnAccountThatLogsIn() {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        type(register, R.id.phone, "13900000002");
        register.findViewById(R.id.getcode).performClick();
        waitFor(() -> server.smsCodes.containsKey("13900000002"));
        // The code is read from what the server recorded for this number, so it can only be typed
        // after the getcode request has landed, which the wait above ensures.
        type(register, R.id.vcode, server.smsCodes.get("13900000002"));
        type(register, R.id.new_password, "abc12345");
        type(register, R.id.confirm_password, "abc12345");
        register.findViewById(R.id.check).performClick();
        register.findViewById(R.id.register).performClick();
        waitFor(register::isFinishing);
        // Registration itself ends on HomeActivity before any separate login is tried.
        assertEquals(HomeActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());

        LoginActivity activity = login("13900000002", "abc12345");
        waitFor(activity::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A successful login stores the mobile number under the "username" preference key.
        assertEquals("13900000002", PfUtil.getInstance().getString("username", ""));
        assertFalse(server.requests.toString().contains("abc12345")); // the password is posted, not in the URL
    }

    @Test
    public void aPasswordOfTheWrongFormIsRefusedBeforeRegistering() {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        type(register, R.id.phone, "13900000003");
        type(register, R.id.vcode, "123456");
        type(register, R.id.new_password, "abc");
        type(register, R.id.confirm_password, "abc");
        register.findViewById(R.id.check).performClick();
        register.findViewById(R.id.register).performClick();
        // The format check runs before any request: the toast is asserted without waiting, and the
        // server must hold no user row for the number.
        assertEquals("密码格式不正确，应为6-16位字母和数字组合", ShadowToast.getTextOfLatestToast());
        assertTrue(server.find("users", "Mobile", "13900000003") == null);
    }
}
