/*
 * Shows the user's meal vouchers in three tabs, usable, used and expired, each a pull-to-refresh
 * list with its own page number, row list and adapter kept in parallel arrays indexed by tab.
 * positionInt tracks the visible tab, and getOrder loads a page for that tab, clearing its rows
 * first when the page is 1. Switching tab, pulling to refresh and loading more all set pageInt for
 * the current tab before calling getOrder. Tapping a voucher opens MealDetailsActivity and hands
 * it the voucher as a sticky EventBus event.
 */
package com.ixrolor.activitys.mine;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.ixrolor.BaseActivity;
import com.ixrolor.R;
import com.ixrolor.adapter.BaseViewPagerAdapter;
import com.ixrolor.adapter.MealRollAdapter;
import com.ixrolor.entity.MealRollData;
import com.ixrolor.utils.HttpCallback;
import com.ixrolor.utils.JsonUtil;
import com.ixrolor.utils.Rest;
import com.ixrolor.view.PullRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 餐券
 */
public class MealRollActivity extends BaseActivity {
    /**
     * Index of the visible tab, 0 to 2; refresh and load-more act on this tab.
     */
    private int positionInt = 0;
    /**
     * Next page to fetch for each tab, starting at 1.
     */
    private int[] pageInt;
    private TabLayout mainTabLayout;
    private ViewPager mainViewPager;
    private ArrayList<MealRollData>[] mainArrayList;
    private PullRefreshView[] mainPullRefreshView;
    private MealRollAdapter[] mainAdapter;

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_meal_roll);
        setTitle("我的餐券");
        mainTabLayout = findViewById(R.id.mainTabLayout);
        mainViewPager = findViewById(R.id.mainViewPager);
        setData();
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();
    }

    private void setData() {
        List<String> listTabTitle = new ArrayList<>();
        listTabTitle.add("可用");
        listTabTitle.add("已使用");
        listTabTitle.add("已过期");

        List<View> listView = new ArrayList<>();
        listView.add(getLayoutInflater().inflate(R.layout.include_recycler_view, null));
        listView.add(getLayoutInflater().inflate(R.layout.include_recycler_view, null));
        listView.add(getLayoutInflater().inflate(R.layout.include_recycler_view, null));

        // The four arrays are sized from the view list so they stay the same length as the tab
        // list.
        pageInt = new int[listView.size()];
        mainArrayList = new ArrayList[listView.size()];
        mainPullRefreshView = new PullRefreshView[listView.size()];
        mainAdapter = new MealRollAdapter[listView.size()];

        for (int i = 0; i < listView.size(); i++) {
            pageInt[i] = 1;
            mainArrayList[i] = new ArrayList<>();
            mainAdapter[i] = new MealRollAdapter(mainArrayList[i]);
            mainPullRefreshView[i] = listView.get(i).findViewById(R.id.mainPullRefreshView);
            mainTabLayout.addTab(mainTabLayout.newTab().setText(listTabTitle.get(i)));
            mainPullRefreshView[i].getRecyclerView().setAdapter(mainAdapter[i]);
        }
        setTabLayout(mainTabLayout, new BaseViewPagerAdapter(listView, listTabTitle), mainViewPager);
        // Set after setTabLayout, which switches to scrollable mode, so the three tabs end up
        // fixed width.
        mainTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mainViewPager.setCurrentItem(positionInt);
        // Loads the first tab directly; the page listener is added afterwards, so setting the
        // current item above does not trigger a load.
        getOrder();
        mainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                positionInt = position;
                // Each tab switch restarts that tab at page 1, so getOrder clears and refetches
                // its rows.
                pageInt[position] = 1;
                getOrder();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //刷新页面
        for (PullRefreshView pullRefreshView : mainPullRefreshView) {
            pullRefreshView.setOnRefreshListener(new PullRefreshView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The listener reads positionInt rather than the index of its own view, so it
                    // pages whichever tab is selected.
                    pageInt[positionInt] = 1;
                    getOrder();
                }

                @Override
                public void onLoadMore() {
                    // After pages 1 and 2, load-more asks for page 3 and appends its rows.
                    pageInt[positionInt]++;
                    getOrder();
                }
            });
        }
        for (MealRollAdapter myMyAdapter : mainAdapter) {
            myMyAdapter.setOnItemClickListener(new MealRollAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position, MealRollData data) {
                    Intent intent = new Intent(MealRollActivity.this, MealDetailsActivity.class);
                    startActivity(intent);
                    // The voucher is posted after startActivity; the detail screen still receives
                    // it, because the event is sticky and is replayed when that screen registers.
                    EventBus.getDefault().postSticky(data);
                }
            });
        }
    }

    /**
     * 数据
     */
    private void getOrder() {
        // Captured so the callback adds rows to the tab that made the request, even if the user
        // switches tabs before the reply.
        final int position = positionInt;
        if (pageInt[position] == 1) {
            mainArrayList[position].clear();
        }
        String status = "";
        // Tabs 0, 1 and 2 ask for status 1, 2 and 3, the same codes the detail screen shows as
        // usable, used and expired.
        if (positionInt == 0) {
            status = "1";
        } else if (positionInt == 1) {
            status = "2";
        } else if (positionInt == 2) {
            status = "3";
        }
        Rest mRest = new Rest("m_oa_meals.BookList.eg", this);
        mRest.addParam("pageindex", pageInt[position]);
        mRest.addParam("status", status);
        // With wrapping off, onSuccess reads the rows from the Data array at the top level of the
        // reply.
        mRest.setWrapped(false);
        mRest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject response, int code, String message) {
                try {
                    // Rows are appended, so page 1 relies on the clear above to avoid duplicates;
                    // a parse failure only logs and leaves the list as it was.
                    mainArrayList[position].addAll(JsonUtil.jsonArrayStringToList(response.getJSONArray("Data").toString(), MealRollData.class));
                    mainAdapter[position].notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(JSONObject response, int code, String message) {
                Toast.makeText(MealRollActivity.this, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError() {
                Toast.makeText(MealRollActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Tablayout设置
     *
     * @param tabLayout
     * @param baseViewPagerAdapter
     * @param viewPager
     */
    public void setTabLayout(TabLayout tabLayout, BaseViewPagerAdapter baseViewPagerAdapter, ViewPager viewPager) {
        //        设置viewpager
        viewPager.setAdapter(baseViewPagerAdapter);
//        设置tablayout和viewpager建立关系
        tabLayout.setupWithViewPager(viewPager);
//        设置tablayout有多少个导航按钮
        tabLayout.setTabsFromPagerAdapter(baseViewPagerAdapter);
        //设置选中颜色
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.common_green));
        //设置未选中和已选中颜色
        tabLayout.setTabTextColors(getResources().getColor(R.color.line_color), getResources().getColor(R.color.common_green));
        //使用滚动模式
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }
}
