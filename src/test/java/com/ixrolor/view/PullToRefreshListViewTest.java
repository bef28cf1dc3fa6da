/*
 * Uses PullToRefreshListView on its own in a bare activity, set up like the news list with a page
 * size of 8 and the news endpoint. It checks that pages are appended into the adapter in order,
 * and that the empty view appears when the server has no rows.
 */
package com.ixrolor.view;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixrolor.R;
import com.ixrolor.ServerTest;
import com.ixrolor.adapter.CommonDialogListAdapter;
import com.ixrolor.adapter.RefreshBaseAdapter;
import com.ixrolor.entity.News;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PullToRefreshListViewTest extends ServerTest {

    private PullToRefreshListView mList;
    private RefreshBaseAdapter mAdapter;

    @Before
    public void showList() {
        // 与新闻列表页相同的用法
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        mList = new PullToRefreshListView(activity);
        activity.setContentView(mList);
        // With 8 rows per page, the 12 seeded news items load as one page of 8 and then one of 4.
        mList.setPageSize(8);
        // The text given here is the one the empty-view test later expects in empty_text.
        mList.setEmptyView("暂无数据", 0);
        mAdapter = new CommonDialogListAdapter(activity);
        mList.setAdapter(mAdapter);
        mList.setUrlParams("m_Park_news.grid.eg", new HashMap<String, String>(), News.class, activity);
    }

    @Test
    public void loadsPagesOfRowsIntoItsAdapter() {
        mList.load(true);
        waitFor(() -> mAdapter.getCount() == 8);
        // 滑到底部: 加载第 2 页 (剩下的 4 条)
        mList.getListView().setSelection(mAdapter.getCount() - 1);
        // Idling lets the scroll to the last row trigger the next page request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> mAdapter.getCount() == 12);
        List<News> news = mAdapter.getDataSet();
        // Checking the first and the last title confirms both pages arrived, in order.
        assertEquals("智慧停车平台用户突破十万", news.get(0).getNews_title());
        assertEquals("市区新增三处公共停车场", news.get(11).getNews_title());
        assertEquals(View.GONE, mList.findViewById(R.id.empty_layout).getVisibility());
    }

    @Test
    public void showsItsEmptyViewWhenNothingCame() {
        // Clearing the table before loading makes the first page come back empty.
        server.table("news").clear();
        mList.load(true);
        View empty = mList.findViewById(R.id.empty_layout);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", ((TextView) mList.findViewById(R.id.empty_text)).getText().toString());
        assertEquals(0, mAdapter.getCount());
    }
}
