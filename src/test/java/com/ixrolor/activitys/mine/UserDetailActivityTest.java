/*
 * Tests the profile screen: changing the nickname through its dialog and uploading a picked
 * avatar. openProfile signs in, seeds app.user from the server's users row and waits until the
 * screen shows the mobile number. user holds the server's row map itself, so the tests read the
 * server's changes without asking it again.
 */
package com.ixrolor.activitys.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrolor.R;
import com.ixrolor.ServerTest;
import com.ixrolor.entity.User;
import com.ixrolor.utils.JsonUtil;
import com.ixrolor.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserDetailActivityTest extends ServerTest {

    private UserDetailActivity activity;
    private Map<String, Object> user;

    @Before
    public void openProfile() {
        signIn();
        user = server.find("users", "Mobile", "13800000001");
        // the home screen keeps the signed-in user's info
        app.user = JsonUtil.jsonStringToObject(new Gson().toJson(user), User.class);
        activity = Robolectric.setupActivity(UserDetailActivity.class);
        // Waits until the mobile number is shown before any test clicks.
        waitFor(() -> "13800000001".equals(text(R.id.mobile)));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void nicknameChangedInTheDialogIsWhatUserInfoAnswersNext() {
        assertEquals("易行用户", text(R.id.nick));
        activity.findViewById(R.id.nick).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog opens filled with the current nickname.
        assertEquals("易行用户", ((EditText) dialog.findViewById(R.id.input)).getText().toString());
        ((EditText) dialog.findViewById(R.id.input)).setText("停车达人");
        dialog.findViewById(R.id.ok).performClick();

        // saved, then the screen reads UserInfo again and keeps its nickname
        waitFor(() -> "停车达人".equals(new SharedPreferencesUtil(app).getString("nickName", null)));
        assertEquals("停车达人", user.get("NickName"));
        assertEquals("停车达人", text(R.id.nick));
    }

    @Test
    public void pickedAvatarIsUploadedAndBecomesTheHeadImage() throws Exception {
        // A 40 × 40 blue PNG is written to the cache directory to be returned as the picked image.
        File file = new File(app.getCacheDir(), "avatar.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        activity.findViewById(R.id.llavatar).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returns the file's Uri as the picker's result, as a gallery app would.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        // Headimg changes once the upload finishes, to a path starting with upload/2/.
        waitFor(() -> String.valueOf(user.get("Headimg")).startsWith("upload/2/"));
        assertEquals(user.get("Headimg"), server.table("uploads").get(0).get("path"));
        // The stored name ends in .jpg although the picked file is a PNG.
        assertTrue(String.valueOf(user.get("Headimg")).endsWith(".jpg"));
    }
}
