/*
 * Drives the monthly-card screens under Robolectric against the test server from ServerTest: the
 * card bag list, renewing a card from its details screen, and applying for a card from the offer
 * list through plate entry and the protocol to the purchase. Each test signs in, builds the
 * activity, waits for the server's answer to reach the screen, then checks both the views and the
 * server's rows. Screens are chained by taking the Intent one activity started and building the
 * next activity from it. Payments go through PayTask, which is told to pay before the attempt
 * expected to succeed.
 */
package com.ixrolor.activitys.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ixrolor.R;
import com.ixrolor.ServerTest;
import com.ixrolor.adapter.RefreshBaseAdapter;
import com.ixrolor.config.Constants;
import com.ixrolor.entity.User;
import com.ixrolor.view.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CardTest extends ServerTest {

    @Test
    public void theCardBagListsTheUsersCardsWithTheirStatus() {
        signIn();
        CardBagActivity bag = Robolectric.buildActivity(CardBagActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) bag.findViewById(R.id.card_bag_listview)).getListView();
        // The list view wraps its adapter for header support, so adapterOf takes out the app's
        // adapter before rows are counted.
        RefreshBaseAdapter cards = adapterOf(list);
        // Rows arrive only after the server answers, so the count is awaited before any assertion
        // reads it.
        waitFor(() -> cards.getCount() > 0);
        assertEquals(3, cards.getCount());
        assertEquals("市民中心停车场", text(cards.getView(0, null, list), R.id.tv_card));
        // The first card's status text is empty, while the other two show under-review and expired
        // labels.
        assertEquals("", text(cards.getView(0, null, list), R.id.tv_status));
        assertEquals("审核中", text(cards.getView(1, null, list), R.id.tv_status));
        assertEquals("已过期", text(cards.getView(2, null, list), R.id.tv_status));
        // The count label in the header covers all three cards.
        assertEquals("查看全部(3)", text(bag.getWindow().getDecorView(), R.id.tv_cardcount));
        // 点一张卡: 打开它的详情
        list.performItemClick(null, 1, 0);
        // performItemClick takes a ListView position, which counts header views, so position 1
        // need not be the adapter's row 1; the started Intent carries the card's fields as string
        // extras.
        Intent details = shadowOf(bag).getNextStartedActivity();
        assertEquals("200", details.getStringExtra(Constants.EXTRA_CARD_PRICE));
        assertEquals("2", details.getStringExtra(Constants.EXTRA_CARD_STATUS));
    }

    @Test
    public void renewingACardPricesTheMonthsPickedAndNeedsAPaidResult() {
        signIn();
        // The details screen reads everything from extras, so the Intent is built with the same
        // keys the card bag sends; the price extra is the price of one month.
        Intent intent = new Intent(app, CardDetailsActivity.class)
                .putExtra(Constants.EXTRA_CARD_ID, "1")
                .putExtra(Constants.EXTRA_CARD_TITLE, "市民中心停车场")
                .putExtra(Constants.EXTRA_CARD_DATA, "2030-12-31")
                .putExtra(Constants.EXTRA_CARD_PRICE, "200")
                .putExtra(Constants.EXTRA_CARD_NO, "桂B12345")
                .putExtra(Constants.EXTRA_CARD_STATUS, "2");
        CardDetailsActivity details = Robolectric.buildActivity(CardDetailsActivity.class, intent).setup().get();
        View screen = details.getWindow().getDecorView();
        assertEquals("2030-12-31", text(screen, R.id.tv_time));
        details.findViewById(R.id.rl_month).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Item 2 of the month picker is the third choice, shown as 3个月; the choice takes effect
        // only after the separate click on the positive button.
        picker.getListView().performItemClick(null, 2, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper's pending tasks so updates posted by the dialog reach the text
        // views before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3个月", text(screen, R.id.tv_month));
        // The price is the monthly price times the months: 200 × 3 = 600.
        assertEquals("600", text(screen, R.id.tv_price));

        // 服务器核对 3 个月 600 元后下单; 支付宝未付款: 显示其状态码, 月卡不变
        details.findViewById(R.id.btn_renew).performClick();
        // After the first attempt's failure toast, the server's expiry date is checked to be the
        // one set before.
        waitFor(() -> "6001".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2030-12-31", server.find("cards", "id", "1").get("EXP_date"));
        // Only the next payment reports paid, so the second renewal succeeds and the details
        // screen finishes.
        PayTask.setNextPaid();
        details.findViewById(R.id.btn_renew).performClick();
        waitFor(() -> "支付宝充值成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(details.isFinishing());
    }

    @Test
    public void applyingForACardEndsWithTheServersMessage() {
        signIn();
        app.user = new User(); // 首页载入的用户, 尚未绑定车牌
        // Built after app.user is replaced, so the screen sees a user with no saved plate.
        ConductCardActivity conduct = Robolectric.buildActivity(ConductCardActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) conduct.findViewById(R.id.conduct_listview)).getListView();
        RefreshBaseAdapter offers = adapterOf(list);
        waitFor(() -> offers.getCount() > 0);
        View offer = offers.getView(0, null, list);
        assertEquals("市民中心停车场月卡", text(offer, R.id.tv_title));
        // The buy button starts the plate-entry screen; that Intent is reused to build
        // BuyCardNumberActivity.
        offer.findViewById(R.id.btn_buy).performClick();

        BuyCardNumberActivity number = Robolectric.buildActivity(BuyCardNumberActivity.class,
                shadowOf(conduct).getNextStartedActivity()).setup().get();
        ((EditText) number.findViewById(R.id.carNo)).setText("B88888");
        number.findViewById(R.id.bindCarNo).performClick();
        Intent next = shadowOf(number).getNextStartedActivity();
        // The typed digits get the default province prefixed: B88888 becomes 桂B88888 because the
        // fresh User has no saved plate.
        assertEquals("桂B88888", next.getStringExtra(Constants.EXTRA_CARD_NO));

        RechargeProtocolActivity protocol = Robolectric.buildActivity(RechargeProtocolActivity.class, next).setup().get();
        protocol.findViewById(R.id.btn_agree).performClick();
        // CardBuyActivity submits the application on its own once set up; the test only waits for
        // its message to appear.
        CardBuyActivity buy = Robolectric.buildActivity(CardBuyActivity.class,
                shadowOf(protocol).getNextStartedActivity()).setup().get();
        TextView message = (TextView) buy.findViewById(R.id.tv_message);
        waitFor(() -> message.length() > 0);
        assertEquals("申请已提交，请等待审核", message.getText().toString());
        // The new card row is found by its plate to check the park and the card_status of 0 it is
        // stored with.
        Map<String, Object> card = server.find("cards", "car_no", "桂B88888");
        assertEquals("市民中心停车场", card.get("park_name"));
        assertEquals(0, card.get("card_status"));
    }

    @Test
    public void theProvinceOfTheSavedPlateIsPreselected() {
        signIn();
        app.user = new User();
        // A saved plate of 粤B88888 makes 粤 the preselected province.
        app.user.setCarNo("粤B88888");
        BuyCardNumberActivity number = Robolectric.buildActivity(BuyCardNumberActivity.class,
                new Intent(app, BuyCardNumberActivity.class).putExtra("id", "1")).setup().get();
        assertEquals("粤", text(number.getWindow().getDecorView(), R.id.tv_card));
        number.findViewById(R.id.bindCarNo).performClick();
        // Without any typing, the plate passed on is the saved one in full.
        assertEquals("粤B88888", shadowOf(number).getNextStartedActivity().getStringExtra(Constants.EXTRA_CARD_NO));
    }

    @Test
    public void aShortPlateOrASecondApplicationIsRefused() {
        signIn();
        app.user = new User();
        BuyCardNumberActivity number = Robolectric.buildActivity(BuyCardNumberActivity.class,
                new Intent(app, BuyCardNumberActivity.class).putExtra("id", "1")).setup().get();
        ((EditText) number.findViewById(R.id.carNo)).setText("B888");
        // B888 has four characters, short of the six required (seven for new-energy plates), so
        // the check fails on the phone.
        number.findViewById(R.id.bindCarNo).performClick();
        assertEquals("请输入后6位车牌号码（新能源车为后7位）", ShadowToast.getTextOfLatestToast());
        // No next activity was started after the refusal.
        assertNull(shadowOf(number).getNextStartedActivity());

        // 桂B12345 已有市民中心停车场的月卡
        CardBuyActivity buy = Robolectric.buildActivity(CardBuyActivity.class, new Intent(app, CardBuyActivity.class)
                .putExtra("id", "1").putExtra(Constants.EXTRA_CARD_NO, "桂B12345")).setup().get();
        TextView message = (TextView) buy.findViewById(R.id.tv_message);
        // This refusal comes from the server and is shown in tv_message, the same view that shows
        // the success message when applying.
        waitFor(() -> message.length() > 0);
        assertEquals("该车牌已办理此停车场的月卡", message.getText().toString());
        // The cards table still holds four rows, so the refused application added none.
        assertEquals(4, server.table("cards").size());
    }

    /**
     * Unwraps the HeaderViewListAdapter that a ListView puts around its adapter when it has
     * headers or footers; the cast fails if the adapter is not wrapped.
     */
    private static RefreshBaseAdapter adapterOf(ListView list) {
        return (RefreshBaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

}
