/*
 * Shows the user's cards in a pull-to-refresh list whose header holds a card count and shortcuts
 * to the wallet and card-handling screens. findViews builds the header, wires click handling and
 * starts the first load through getCardList, which gives the list a fresh CardAdapter and lets the
 * list fetch page one from the card service itself. onResume reloads when the app-wide isLoad flag
 * is 1 and then resets it to 0, so another screen can request a refresh by setting that flag.
 * Tapping a row opens the card detail screen with the card's fields as extras.
 */
package com.ixrolor.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrolor.BaseActivity;
import com.ixrolor.GlobalApplication;
import com.ixrolor.R;
import com.ixrolor.activitys.mine.CardDetailsActivity;
import com.ixrolor.activitys.mine.ConductCardActivity;
import com.ixrolor.activitys.mine.WalletActivity;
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

public class TabCardBagFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private View mContentView;
    private PullToRefreshListView mPullListView;
    private RefreshBaseAdapter mAdapter;
    private List<Card> mList = new ArrayList<>();
    private BaseActivity activity;
    private View headView;
    private TextView tvCardCount;
    private View statusBarView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_card_bag, container, false);
        // Assumes the host activity is a BaseActivity; the reference is reused for the adapter,
        // the request and every screen launch.
        activity = (BaseActivity) getActivity();

        findViews();
        return mContentView;
    }

    private void findViews() {
        // Inflated with no parent because the list view takes ownership of it as a header.
        headView = getLayoutInflater().inflate(R.layout.card_list_head, null);
        statusBarView = mContentView.findViewById(R.id.statusBarView);
        mPullListView = (PullToRefreshListView) mContentView.findViewById(R.id.card_bag_listview);
        // Each request asks for at most 50 cards.
        mPullListView.setPageSize(50);
        mPullListView.getListView().setOnItemClickListener(this);
        mPullListView.setEmptyView("暂无数据", 0);
        mPullListView.getListView().setOnItemClickListener(this);
        mPullListView.addHeaderView(headView);

        RelativeLayout relativeLayout = (RelativeLayout) headView.findViewById(R.id.rl_card_list);
        relativeLayout.setOnClickListener(this);

        //卡卷背景
        RelativeLayout rl_Card = (RelativeLayout)headView.findViewById(R.id.rl_Card);
        rl_Card.setOnClickListener(this);
        tvCardCount = (TextView) headView.findViewById(R.id.tv_cardcount);
        //道闸权益
        LinearLayout layoutDezhaul = (LinearLayout) headView.findViewById(R.id.ll_road_card);
        layoutDezhaul.setOnClickListener(this);

        getCardList();
    }

    /**
     * 车卡列表
     */
    protected void getCardList() {
        // A new adapter per load starts the list empty; it receives tvCardCount so it can update
        // the header count.
        mAdapter = new CardAdapter(activity, tvCardCount);
        mPullListView.setAdapter(mAdapter);
        HashMap<String, String> params = new HashMap<>();
        // Always requests the first page; further pages are left to the list view.
        params.put("pageindex", "1");
        mPullListView.setUrlParams("m_card.myCard.eg", params, Card.class, activity);
        mPullListView.load(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        GlobalApplication application = GlobalApplication.getInstance();
        // isLoad is a shared flag: 1 means another screen asked for a reload, and 0 means nothing
        // is pending.
        if (application.isLoad == 1) {
            if (mList.size() > 0)
                mList.clear();
            getCardList();
            // Reset after reloading, so one request triggers exactly one reload.
            application.isLoad = 0;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_road_card:
                new IntentUtil().setClass(activity, WalletActivity.class).start();
                break;
            case R.id.rl_card_list:
                new IntentUtil().setClass(activity, ConductCardActivity.class).start();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list adapter holds Card objects, so each row resolves to the card shown there.
        Card card = (Card) parent.getItemAtPosition(position);
        new IntentUtil()
                .setClass(activity, CardDetailsActivity.class)
                .put(Constants.EXTRA_CARD_ID, card.getId())
                .put(Constants.EXTRA_CARD_TITLE, card.getPark_name())
                .put(Constants.EXTRA_CARD_DATA, card.getEXP_date())
                .put(Constants.EXTRA_CARD_REMARK, card.getRemark())
                .put(Constants.EXTRA_CARD_PRICE, card.getCard_price())
                .put(Constants.EXTRA_CARD_NO, card.getCar_no())
                .put(Constants.EXTRA_CARD_STATUS,String.valueOf( card.getCard_status()))
                .start();
    }

    @Override
    public void initImmersionBar() {
        // Pads the status bar using the spacer view from the layout.
        ImmersionBar.with(this).statusBarView(statusBarView).init();
    }
}
