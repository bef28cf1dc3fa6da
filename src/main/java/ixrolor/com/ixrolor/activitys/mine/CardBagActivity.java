/*
 * Lists the user's cards under a header that shows a card count, loading them from
 * "m_card.myCard.eg" into a pull-to-refresh list. The header is inflated and added in onFindViews
 * before getCardList runs, because the adapter is handed the header's count TextView. onResume
 * reloads the list only when the shared GlobalApplication.isLoad flag is 1, which the card
 * purchase and renewal screens set after a success, and then resets it to 0. Tapping a card sends
 * its fields as string extras to the card detail screen.
 */
package ixrolor.com.ixrolor.activitys.mine;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixrolor.com.ixrolor.BaseActivity;
import ixrolor.com.ixrolor.GlobalApplication;
import ixrolor.com.ixrolor.R;
import ixrolor.com.ixrolor.adapter.CardAdapter;
import ixrolor.com.ixrolor.adapter.RefreshBaseAdapter;
import ixrolor.com.ixrolor.config.Constants;
import ixrolor.com.ixrolor.entity.Card;
import ixrolor.com.ixrolor.utils.IntentUtil;
import ixrolor.com.ixrolor.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CardBagActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private PullToRefreshListView mPullListView;
	private RefreshBaseAdapter mAdapter;
	private List<Card> mList = new ArrayList<>();
	/**
	 * Inflated with no parent; it is attached to the list through addHeaderView below.
	 */
	private View headView;
	private TextView tvCardCount;

	@Override
	protected void onInit() {
		super.onInit();
		setContentView(R.layout.activity_card_bag);
		setTitle("卡包");
	}

	@Override
	protected void onFindViews() {
		super.onFindViews();

		//添加头部
		headView = getLayoutInflater().inflate(R.layout.card_list_head, null);
		//初始化ListView控件
		mPullListView = (PullToRefreshListView) findViewById(R.id.card_bag_listview);
		//设置一页加载50条数据
		mPullListView.setPageSize(50);
		mPullListView.getListView().setOnItemClickListener(this);
		//显示暂无数据图标
		mPullListView.setEmptyView("暂无数据", 0);
		mPullListView.getListView().setOnItemClickListener(this);
		mPullListView.addHeaderView(headView);

		// onClick has no case for these two rows, so taps on them do nothing.
		RelativeLayout rlCard = (RelativeLayout) headView.findViewById(R.id.rl_card_list);
		rlCard.setOnClickListener(this);
		RelativeLayout rlCardNumber = (RelativeLayout) headView.findViewById(R.id.rl_Card);
		rlCardNumber.setOnClickListener(this);

		// Looked up here so getCardList can pass it to CardAdapter, which updates the count.
		tvCardCount = (TextView) headView.findViewById(R.id.tv_cardcount);

		ImageView ivRoad = (ImageView) headView.findViewById(R.id.iv_road_card);
		ivRoad.setOnClickListener(this);
	}

	@Override
	protected void onInitViews() {
		super.onInitViews();
		getCardList();
	}

	//绑定获取月卡列表后台
	protected void getCardList() {
		// Depends on tvCardCount, so this must run after onFindViews.
		mAdapter = new CardAdapter(this,tvCardCount);
		mPullListView.setAdapter(mAdapter);
		HashMap<String, String> params = new HashMap<>();
		params.put("token", GlobalApplication.getInstance().token);
		// The page index is always sent as "1"; the page size of 50 is set on the list.
		params.put("pageindex", "1");
		mPullListView.setUrlParams("m_card.myCard.eg", params, Card.class);
		mPullListView.load(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		GlobalApplication application = GlobalApplication.getInstance();
		// A value of 1 means another screen changed the user's cards; resetting it to 0 stops
		// later resumes from reloading again.
		if (application.isLoad == 1) {
			if (mList.size() > 0)
				mList.clear();
			getCardList();
			application.isLoad = 0;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_road_card:
				new IntentUtil().setClass(this, WalletActivity.class).start();
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast relies on the adapter holding Card rows.
		Card card = (Card) parent.getItemAtPosition(position);
		new IntentUtil().setClass(this, CardDetailsActivity.class)
				.put(Constants.EXTRA_CARD_ID, card.getId())                    //主键ID
				.put(Constants.EXTRA_CARD_TITLE, card.getPark_name())              //标题
				.put(Constants.EXTRA_CARD_DATA, card.getEXP_date())            //过期时间
				.put(Constants.EXTRA_CARD_REMARK, card.getRemark())          //备注
				.put(Constants.EXTRA_CARD_PRICE, card.getCard_price())           //价格
				.put(Constants.EXTRA_CARD_NO, card.getCar_no())     //车牌号
				.put(Constants.EXTRA_CARD_STATUS, String.valueOf(card.getCard_status()))
				.start();
	}
}
