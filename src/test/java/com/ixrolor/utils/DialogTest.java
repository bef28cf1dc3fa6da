/*
 * Checks the two shared dialogs. CommonDialog lists items and passes the picked item to the
 * callback, and InputDialog shows its starting text and passes the edited text on OK. Both must
 * close after calling back. The callback only records what it receives in picked.
 */
package com.ixrolor.utils;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.ixrolor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {

    /**
     * JUnit creates a new instance for each test method, so the activity and picked are fresh in
     * every test.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object> picked = new ArrayList<Object>();
    private final Callback callback = new Callback() {
        @Override
        public void call(Object object) {
            picked.add(object);
        }
    };

    @Test
    public void commonDialogCallsBackWithTheItemPicked() {
        CommonDialog.show(activity, "选择车牌", Arrays.asList("桂B12345", "桂B67890"), callback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        // Clicking position 1 must pass back the second item itself, not its index.
        list.performItemClick(null, 1, 1);
        assertEquals(Arrays.asList("桂B67890"), picked);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void inputDialogCallsBackWithTheTextEntered() {
        InputDialog.show(activity, "昵称", "易行用户", callback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = (EditText) dialog.findViewById(R.id.input);
        // The third argument of show is the text the input starts with.
        assertEquals("易行用户", input.getText().toString());
        input.setText("老张");
        dialog.findViewById(R.id.ok).performClick();
        assertEquals(Arrays.asList("老张"), picked);
        assertFalse(dialog.isShowing());
    }
}
