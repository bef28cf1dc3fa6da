/*
 * Calls the Rest client against the test server and records which HttpCallback method fired, using
 * Answer. A correct login returns a token that a later call sends through the stored "token"
 * preference. A wrong password gives a failure carrying the server's message, and a stopped server
 * gives an error.
 */
package com.ixrolor.utils;

import com.ixrolor.ServerTest;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class RestTest extends ServerTest {

    /** What one call of a Rest answered. */
    static class Answer implements HttpCallback {
        /**
         * kind stays null until a callback fires, and the waits check for that. On error, json and
         * message are set to null.
         */
        String kind;
        JSONObject json;
        String message;

        @Override
        public void onSuccess(JSONObject jsonObject, int statusCode, String message) {
            answer("success", jsonObject, message);
        }

        @Override
        public void onFailure(JSONObject jsonObject, int statusCode, String message) {
            answer("failure", jsonObject, message);
        }

        @Override
        public void onError() {
            answer("error", null, null);
        }

        private void answer(String kind, JSONObject json, String message) {
            this.kind = kind;
            this.json = json;
            this.message = message;
        }
    }

    private Answer login(String password) {
        Rest rest = new Rest("m_Base.login.eg", app);
        rest.addParam("MobileNo", "13800000001");
        rest.addParam("PWD", password);
        Answer answer = new Answer();
        rest.get(answer);
        // The callback arrives asynchronously, so the answer is only returned once kind is set.
        waitFor(() -> answer.kind != null);
        return answer;
    }

    @Test
    public void rightPasswordSucceedsWithAToken() throws Exception {
        Answer answer = login("easygo123");
        assertEquals("success", answer.kind);
        String token = answer.json.getJSONObject("Data").getString("token");
        // The token must be one the server has registered.
        assertNotNull(server.tokens.get(token));

        // later calls carry the stored token
        new SharedPreferencesUtil(app).putString("token", token);
        Answer info = new Answer();
        Rest rest = new Rest("m_User.UserInfo.eg", app);
        // The reply is then read with Mobile at its top level, unlike the login reply, whose
        // fields sit under Data.
        rest.setWrapped(false);
        rest.post(info);
        waitFor(() -> info.kind != null);
        assertEquals("13800000001", info.json.getString("Mobile"));
    }

    @Test
    public void wrongPasswordFailsWithTheServersMessage() {
        Answer answer = login("wrong");
        assertEquals("failure", answer.kind);
        assertEquals("手机号或密码错误", answer.message);
    }

    @Test
    public void noServerIsAnError() {
        // Stopping the server before the request makes the call end in onError rather than
        // onFailure.
        server.stop();
        assertTrue(login("easygo123").kind.equals("error"));
    }
}
