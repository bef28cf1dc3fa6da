/*
 * Tests resetting the password with an SMS code. requestCode opens the screen, asks for a code for
 * the seeded number and reads the issued code from the server, so it must run before change or
 * setText, which use the activity it stores. change fills the form and waits for a new toast, and
 * login calls the login endpoint directly to show which password the server now accepts.
 */
package com.ixrolor.activitys.mine;

import android.widget.EditText;

import com.ixrolor.R;
import com.ixrolor.ServerTest;
import com.ixrolor.utils.HttpCallback;
import com.ixrolor.utils.Rest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class RetPasswordActivityTest extends ServerTest {

    private RetPasswordActivity activity;

    /** Asks for a code for the number, then submits the form with the given code and password. */
    private void change(String code, String password) {
        setText(R.id.vcode, code);
        setText(R.id.new_password, password);
        setText(R.id.confirm_password, password);
        // Clearing toasts makes the wait below see this submit's toast, not the SMS toast shown
        // earlier.
        ShadowToast.reset();
        activity.findViewById(R.id.submit).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    private String requestCode() {
        activity = Robolectric.setupActivity(RetPasswordActivity.class);
        setText(R.id.phone, "13800000001");
        activity.findViewById(R.id.getcode).performClick();
        waitFor(() -> "短信已经发送到您的手机，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        // The issued code is read from the server's smsCodes map.
        return server.smsCodes.get("13800000001");
    }

    private void setText(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** What m_Base.login.eg answers for the seeded number and the password. */
    private String login(String password) {
        // A one-element array lets the anonymous callback hand its answer back to this method.
        final String[] answer = new String[1];
        Rest rest = new Rest("m_Base.login.eg", app);
        rest.addParam("MobileNo", "13800000001");
        rest.addParam("PWD", password);
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject json, int code, String message) {
                answer[0] = "ok";
            }

            @Override
            public void onFailure(JSONObject json, int code, String message) {
                // On failure the server's message is returned, such as the wrong-password text.
                answer[0] = message;
            }

            @Override
            public void onError() {
                answer[0] = "error";
            }
        });
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void passwordChangedWithTheIssuedCodeLogsIn() {
        signIn();
        change(requestCode(), "newpass456");

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests.toString().contains("newpass456")); // the password is posted, not in the URL
        assertEquals("ok", login("newpass456"));
        assertEquals("手机号或密码错误", login("easygo123"));
    }

    @Test
    public void wrongCodeOrBadPasswordIsRefused() {
        signIn();
        String code = requestCode();
        // Any code but the issued one is wrong: 111111 is used only when the issued code is
        // 000000.
        change(code.equals("000000") ? "111111" : "000000", "newpass456");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        // not 6-16 letters and digits: checked on the phone, nothing is sent
        change(code, "abc");
        assertEquals("密码格式不正确，应为6-16位字母和数字组合", ShadowToast.getTextOfLatestToast());
        // The issued code is unchanged on the server after both refusals, and the old password
        // still logs in.
        assertEquals(code, server.smsCodes.get("13800000001"));
        assertEquals("ok", login("easygo123"));
    }
}
