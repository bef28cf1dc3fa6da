/*
 * Tests the plate list and the plate-binding screen against the test server. Before each test the
 * user signs in and app.user is rebuilt from the server's users row, so screens that read the
 * saved plate see the seeded data. The bind helper drives BindLincenceActivity by picking a
 * province from its grid, typing the rest of the plate and clicking bind; tests then wait for the
 * screen to finish or for a toast.
 */
package com.ixrolor.activitys.mine;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrolor.R;
import com.ixrolor.ServerTest;
import com.ixrolor.activitys.park.BindLincenceActivity;
import com.ixrolor.entity.User;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ParkListActivityTest extends ServerTest {

    @Before
    public void signInUser() {
        signIn();
        // The row map goes through JSON into a User so Gson maps its keys onto the entity's
        // fields.
        app.user = new Gson().fromJson(new Gson().toJson(server.find("users", "Mobile", "13800000001")), User.class);
    }

    /**
     * province is a position in the province grid; the helper returns the activity without waiting
     * for the server's answer.
     */
    private BindLincenceActivity bind(int province, String number) {
        BindLincenceActivity bind = Robolectric.buildActivity(BindLincenceActivity.class).setup().get();
        ((GridView) bind.findViewById(R.id.province)).performItemClick(null, province, province);
        ((EditText) bind.findViewById(R.id.carNo)).setText(number);
        bind.findViewById(R.id.bindCarNo).performClick();
        return bind;
    }

    @Test
    public void bindingAPlateAddsItToTheListAndDeletingRemovesIt() throws InterruptedException {
        ActivityController<ParkListActivity> controller = Robolectric.buildActivity(ParkListActivity.class,
                new Intent().putExtra("finsh", "false")).setup();
        ParkListActivity list = controller.get();
        ListView listView = list.findViewById(R.id.parklist_listview);
        // The list starts with one bound plate.
        waitFor(() -> listView.getAdapter() != null && listView.getAdapter().getCount() == 1);

        list.findViewById(R.id.ic_add).performClick();
        assertEquals(BindLincenceActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // Grid position 17 with B12345 yields 粤B12345, which is also saved on app.user.
        BindLincenceActivity bind = bind(17, "B12345");
        waitFor(bind::isFinishing);
        assertEquals("粤B12345", app.user.getCarNo());

        // The new plate shows in the list only after the list screen is paused and resumed.
        controller.pause().resume();
        waitFor(() -> listView.getAdapter().getCount() == 2);
        TextView number = listView.getAdapter().getView(1, null, listView).findViewById(R.id.tv_card_number);
        assertEquals("粤B12345", number.getText().toString());

        // the second is deleted before the first answer is shown: each answer removes its own plate
        View second = listView.getAdapter().getView(1, null, listView);
        listView.getAdapter().getView(0, null, listView).findViewById(R.id.tv_delete).performClick();
        // Polls the server for up to 2000 × 5 ms, about ten seconds, until the first plate is
        // gone, without waiting for the list to change.
        for (int i = 0; i < 2000 && server.find("plates", "car_no", "桂A12345") != null; i++) {
            Thread.sleep(5);
        }
        // This click uses the row view built before the first deletion.
        second.findViewById(R.id.tv_delete).performClick();
        waitFor(() -> listView.getAdapter().getCount() == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(server.find("plates", "car_no", "桂A12345"));
        assertNull(server.find("plates", "car_no", "粤B12345"));
    }

    @Test
    public void theProvinceOfTheSavedPlateIsPreselected() {
        // A saved plate's province is preselected, so only the digits are typed.
        app.user.setCarNo("粤B12345");
        BindLincenceActivity bind = Robolectric.buildActivity(BindLincenceActivity.class).setup().get();
        assertEquals("粤", text(bind.getWindow().getDecorView(), R.id.tv_card));
        ((EditText) bind.findViewById(R.id.carNo)).setText("C54321");
        bind.findViewById(R.id.bindCarNo).performClick();
        waitFor(bind::isFinishing);
        assertEquals("粤C54321", app.user.getCarNo());
    }

    @Test
    public void bindingRefusesAShortNumberAndAPlateAlreadyBound() {
        // A123 has four characters, fewer than six, so it is refused on the phone.
        bind(18, "A123");
        assertEquals("请输入后6位车牌号码（新能源车为后7位）", ShadowToast.getTextOfLatestToast());

        BindLincenceActivity bind = bind(18, "A12345");
        // The server refuses a plate that is already bound; the screen stays open and the table
        // keeps its one plate.
        waitFor(() -> "该车牌已被绑定".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bind.isFinishing());
        assertEquals(1, server.table("plates").size());
    }
}
