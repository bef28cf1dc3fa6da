/*
 * Card wallet screen: a header with the card count and shortcuts sits above a paged list of the
 * user's cards. The list loads in onInitViews and loads again in onResume only when the app-wide
 * isLoad flag is 1, which the purchase screen sets after a reply; the flag is then reset to 0.
 * Tapping a card passes its fields as extras to the detail screen.
 */
package com.ixrolor.activitys.mine;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrolor.BaseActivity;
import com.ixrolor.GlobalApplication;
import com.ixrolor.R;
import com.ixrolor.adapter.CardAdapter;
import com.ixrolor.adapter.RefreshBaseAdapter;
import com.ixrolor.config.Constants;
import com.ixrolor.entity.Card;
import com.ixrolor.utils.IntentUtil;
import com.ixrolor.view.PullToRefreshListView;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description : 卡包
 */

public class CardBagActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private View headView;
    private TextView tvCardCount;

    private List<Card> mList = new ArrayList<>();
    private PullToRefreshListView mPullListView;
    private RefreshBaseAdapter mAdapter;

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_card_bag);
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();

        // 沉浸式状态栏
        View statusBarView = findViewById(R.id.statusBarView);
        // Colours the status bar area through the placeholder view and uses dark status bar icons.
        ImmersionBar.with(this).statusBarView(statusBarView).statusBarDarkFont(true).init();

        ImageView back_action = findViewById(R.id.back_action);
        back_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The header is inflated without a parent and added to the list, so it scrolls together
        // with the cards and takes list position 0.
        headView = getLayoutInflater().inflate(R.layout.card_list_head, null);
        mPullListView = (PullToRefreshListView) findViewById(R.id.card_bag_listview);
        mPullListView.setPageSize(50);
        mPullListView.getListView().setOnItemClickListener(this);
        mPullListView.setEmptyView("暂无数据", 0);
        mPullListView.getListView().setOnItemClickListener(this);
        mPullListView.addHeaderView(headView);
        // The header rows have their own click handlers, which onClick below dispatches by view
        // id.
        RelativeLayout rl_card_list = headView.findViewById(R.id.rl_card_list);
        rl_card_list.setOnClickListener(this);
        RelativeLayout rl_card = headView.findViewById(R.id.rl_Card);
        rl_card.setOnClickListener(this);
        tvCardCount = headView.findViewById(R.id.tv_cardcount);
        LinearLayout ll_road_card = headView.findViewById(R.id.ll_road_card);
        ll_road_card.setOnClickListener(this);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        getCardList();
    }

    // 获取数据
    protected void getCardList() {
        // The count TextView is handed to the adapter, and nothing else here sets its text.
        mAdapter = new CardAdapter(this, tvCardCount);
        mPullListView.setAdapter(mAdapter);
        HashMap<String, String> params = new HashMap<>();
        // Always requests from page 1; later pages are handled by the list view itself.
        params.put("pageindex", "1");
        mPullListView.setUrlParams("m_card.myCard.eg", params, Card.class, this);
        mPullListView.load(true);
    }


    @Override
    protected void onResume() {
        super.onResume();
        GlobalApplication globalApplication = GlobalApplication.getInstance();
        // Reload only after another screen has flagged a change, then clear the flag so later
        // resumes skip the request.
        if (globalApplication.isLoad == 1) {
            if (mList.size() > 0) {
                mList.clear();
            }
            getCardList();
            globalApplication.isLoad = 0;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // rl_Card is registered for clicks but has no case here, so taps on it do nothing.
            case R.id.ll_road_card:
                new IntentUtil().setClass(this, WalletActivity.class).start();
                break;
            case R.id.rl_card_list:
                new IntentUtil().setClass(this, ConductCardActivity.class).start();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Positions include the header row, so the item is looked up through the parent instead of
        // indexing the adapter directly.
        Card card = (Card) parent.getItemAtPosition(position);

        // Status is passed as a string, while the other fields are passed as the getters return
        // them.
        new IntentUtil().setClass(this, CardDetailsActivity.class)
                .put(Constants.EXTRA_CARD_ID, card.getId())
                .put(Constants.EXTRA_CARD_TITLE, card.getPark_name())
                .put(Constants.EXTRA_CARD_DATA, card.getEXP_date())
                .put(Constants.EXTRA_CARD_REMARK, card.getRemark())
                .put(Constants.EXTRA_CARD_PRICE, card.getCard_price())
                .put(Constants.EXTRA_CARD_NO, card.getCar_no())
                .put(Constants.EXTRA_CARD_STATUS, String.valueOf(card.getCard_status()))
                .start();
    }
}
