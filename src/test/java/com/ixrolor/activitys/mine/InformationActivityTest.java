/*
 * Checks that the messages screen lists the signed-in user's notices from the test server newest
 * first, by reading the first two items once they load.
 */
package com.ixrolor.activitys.mine;

import android.widget.ListView;
import android.widget.TextView;

import com.ixrolor.R;
import com.ixrolor.ServerTest;
import com.ixrolor.entity.Notice;
import com.ixrolor.view.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class InformationActivityTest extends ServerTest {

    @Test
    public void theUsersMessagesListNewestFirst() {
        signIn();
        InformationActivity activity = Robolectric.setupActivity(InformationActivity.class);
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.news_listview)).getListView();
        // The adapter is null until the first answer arrives, so both the adapter and a count of
        // at least two rows are awaited.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);

        assertEquals("月卡即将到期", ((Notice) list.getItemAtPosition(0)).getNotice_title());
        assertEquals("停车缴费成功", ((Notice) list.getItemAtPosition(1)).getNotice_title());
    }
}
