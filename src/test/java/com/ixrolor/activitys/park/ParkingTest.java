/*
 * Exercises the on-street parking flows against the test server: starting a stay and the reminder
 * alarm it schedules, refusals, paying a stay from the balance, the fee rules page, filtering
 * parking records, and the news list. Before each test a user is signed in, and the seeded user
 * row is copied from the server into app.user. Server tables are read and edited directly as maps,
 * and the server's later answers reflect those edits: a backdated InTime changes the fee, and
 * paying sets OutTime on the same map. Stays are made either through the UI with startParking or
 * by inserting rows with record.
 */
package com.ixrolor.activitys.park;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrolor.R;
import com.ixrolor.ServerTest;
import com.ixrolor.entity.News;
import com.ixrolor.entity.User;
import com.ixrolor.view.PullToRefreshListView;
import com.ixrolor.view.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ParkingTest extends ServerTest {

    @Before
    public void signInUser() {
        // The Gson round trip turns the server's map row into a User entity by matching field
        // names.
        signIn();
        app.user = new Gson().fromJson(new Gson().toJson(server.find("users", "Mobile", "13800000001")), User.class);
    }

    /** Starts parking the seeded plate in a berth for some hours, as the user does on IParkActivity. */
    private IParkActivity startParking(String berth, int hours) {
        // The activity is fully set up first so the wheel has a real height before it is scrolled.
        IParkActivity park = Robolectric.setupActivity(IParkActivity.class);
        WheelView wheel = park.findViewById(R.id.hoursWheel);
        // The offset treats each hour as a third of the wheel's height: hours 2 on a 300px wheel
        // scrolls to 200px. The ACTION_UP and the 200 ms idle let the wheel settle on that item
        // before submit reads it.
        wheel.scrollTo(0, hours * wheel.getHeight() / 3);
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ((EditText) park.findViewById(R.id.et_car_number)).setText("桂A12345");
        ((EditText) park.findViewById(R.id.parkNo)).setText(berth);
        // Submit is clicked but not awaited. Callers wait on isFinishing or on a toast themselves.
        park.findViewById(R.id.submit).performClick();
        return park;
    }

    private static String time(long minutesAgo) {
        // Gives the local time minutesAgo before now. For example, 125 gives a time 2 hours 5
        // minutes ago, and 90 subtracted from a day count moves the end 90 minutes later than the
        // start.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - minutesAgo * 60000));
    }

    /** A stay of the seeded plate in berth 1001 that began 2 hours 5 minutes ago. */
    private Map<String, Object> stayOf125Minutes() {
        // Waiting for the activity to finish ensures the server has stored the stay before it is
        // looked up.
        waitFor(startParking("1001", 1)::isFinishing);
        Map<String, Object> stay = server.find("streetStays", "carparking_no", "1001");
        // Backdating InTime on the server's own map makes every later fee and duration use 125
        // minutes.
        stay.put("InTime", time(125));
        return stay;
    }


    /** The reminder scheduled last: minutes from now, and whether it vibrates when it goes off. */
    private void assertReminder(int minutes, boolean vibrates) throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // Rounding to whole minutes absorbs the time spent between scheduling and this check: a
        // trigger 49.9 minutes ahead counts as 50.
        assertEquals(minutes, Math.round((alarm.getTriggerAtMs() - System.currentTimeMillis()) / 60000.0));
        // Firing the alarm's pending intent and idling the main looper runs the reminder, so the
        // vibrator state can be read afterwards.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(vibrates, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void startingParkingRecordsAStayAndSchedulesTheReminder() throws Exception {
        // One hour of parking with the default lead time gives a reminder 60 − 10 = 50 minutes
        // ahead.
        IParkActivity park = startParking("1001", 1);
        assertEquals("账户余额: 100.00元", text(park.getWindow().getDecorView(), R.id.balance));
        // The money text 3.00元 for one hour matches two 30-minute periods at 1.5元 each.
        waitFor(() -> park.isFinishing() && text(park.getWindow().getDecorView(), R.id.money).equals("3.00元"));
        assertEquals("您已经开始停车", ShadowToast.getTextOfLatestToast());
        Map<String, Object> stay = server.find("streetStays", "carparking_no", "1001");
        assertEquals("桂A12345", stay.get("Car_no"));
        assertNull(stay.get("OutTime"));
        // 默认提前 10 分钟提醒
        assertReminder(50, true);
    }

    @Test
    public void theReminderFollowsTheAlarmSettings() throws Exception {
        AlarmSettingActivity settings = Robolectric.setupActivity(AlarmSettingActivity.class);
        // The settings are clicked before parking starts so the new reminder uses them: two hours
        // with a 30-minute lead gives 120 − 30 = 90 minutes, and the vibrate toggle is switched
        // off.
        settings.findViewById(R.id.last30).performClick();
        settings.findViewById(R.id.park_vribate).performClick();
        waitFor(startParking("1001", 2)::isFinishing);
        assertReminder(90, false);
    }

    @Test
    public void parkingIsRefusedInAnUnknownBerthAndForACarAlreadyParked() {
        // Berth 9999 is not on the server, so the stay is refused with a toast.
        startParking("9999", 1);
        waitFor(() -> "泊位编号不存在".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(startParking("1001", 1)::isFinishing);
        // The plate is already parked in 1001, so a second stay in 1002 is refused, the screen
        // stays open, and only the first row exists.
        IParkActivity again = startParking("1002", 1);
        waitFor(() -> "该车辆正在停车中".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        assertEquals(1, server.table("streetStays").size());
    }

    @Test
    public void theCurrentStayShowsOnPayAndGoAndPayingItFromTheBalanceEndsIt() {
        Map<String, Object> stay = stayOf125Minutes();

        PayAndGoActivity pay = Robolectric.setupActivity(PayAndGoActivity.class);
        ListView list = ((PullToRefreshListView) pay.findViewById(R.id.carnumber_listview)).getListView();
        // Waits for at least one real row beyond the footer views.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getFooterViewsCount());
        // The row is inflated directly through the adapter with no convertView, so its texts can
        // be read without scrolling.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("1001", text(row, R.id.carNo));
        assertEquals("2小时5分钟", text(row, R.id.duration));
        // 125 minutes rounds up to 5 half-hours, and 5 × 1.5 = 7.5, in line with the fee rule
        // checked on the rules page.
        assertEquals("7.5", text(row, R.id.payMoney));
        assertEquals("待缴费", text(row, R.id.un_payed));

        row.findViewById(R.id.pay).performClick();
        // Idling lets the click's work run so the payment intent has been started before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(pay).getNextStartedActivity();
        PayAndGoNextActivity next = Robolectric.buildActivity(PayAndGoNextActivity.class, intent).setup().get();
        assertEquals("7.5", text(next.getWindow().getDecorView(), R.id.price));
        // The cash option pays from the account balance, as the balance check below shows.
        next.findViewById(R.id.cash).performClick();
        next.findViewById(R.id.pay).performClick();
        waitFor(next::isFinishing);
        assertEquals("结账成功", ShadowToast.getTextOfLatestToast());
        assertEquals(ParkRecordActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(stay.get("OutTime"));
        // 100.00 − 7.50 = 92.50, so exactly the fee was taken and the stay was closed.
        assertEquals("92.50", server.find("users", "Mobile", "13800000001").get("Balance"));
    }

    @Test
    public void payingFromTheBalanceIsRefusedWhenItIsShort() {
        Map<String, Object> stay = stayOf125Minutes();
        // Lowering the balance to 5.00, below the 7.5 fee, makes the payment fail.
        server.find("users", "Mobile", "13800000001").put("Balance", "5.00");

        // The payment page is built straight from id and price extras instead of going through
        // PayAndGo.
        PayAndGoNextActivity next = Robolectric.buildActivity(PayAndGoNextActivity.class, new Intent()
                .putExtra("id", stay.get("id").toString()).putExtra("price", "7.5").putExtra("type", "0")).setup().get();
        next.findViewById(R.id.cash).performClick();
        next.findViewById(R.id.pay).performClick();
        waitFor(() -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        // A refused payment must leave the stay open and the balance unchanged.
        assertNull(stay.get("OutTime"));
        assertEquals("5.00", server.find("users", "Mobile", "13800000001").get("Balance"));
    }

    @Test
    public void theFeeRulesPageListsTheOnStreetPeriodsAndRules() {
        IParkActivity park = Robolectric.setupActivity(IParkActivity.class);
        park.findViewById(R.id.rule_tv).performClick();
        PayRulesActivity rules = Robolectric.buildActivity(PayRulesActivity.class,
                shadowOf(park).getNextStartedActivity()).setup().get();
        ViewGroup periods = rules.findViewById(R.id.timePeriods);
        ViewGroup standard = rules.findViewById(R.id.feeStandard);
        // The on-street rules come as one time period and two fee rows.
        waitFor(() -> periods.getChildCount() == 1 && standard.getChildCount() == 2);
        assertEquals("00:00-24:00", text(periods.getChildAt(0), R.id.time));
        assertEquals("收费", text(periods.getChildAt(0), R.id.status));
        assertEquals("15分钟内", text(standard.getChildAt(0), R.id.time));
        assertEquals("每30分钟1.5元", text(standard.getChildAt(1), R.id.status));
    }

    /**
     * Inserts a finished 90-minute stay for the signed-in user, starting daysAgo days back,
     * directly into streetStays.
     */
    private void record(String plate, int daysAgo, String parkName) {
        Map<String, Object> stay = new HashMap<String, Object>();
        stay.put("Mobile", "13800000001");
        stay.put("Car_no", plate);
        stay.put("InTime", time(daysAgo * 24 * 60));
        stay.put("OutTime", time(daysAgo * 24 * 60 - 90));
        stay.put("ParkingTime", 90);
        stay.put("park_name", parkName);
        server.table("streetStays").add(stay);
    }

    /**
     * Clicks an option in the most recently shown dialog's list, which is how both record filters
     * offer their choices.
     */
    private void pick(int item) {
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, item, item);
    }

    @Test
    public void recordsFilterByPeriodAndPlate() {
        // A second plate for the user makes it available in the plate filter.
        Map<String, Object> plate = new HashMap<String, Object>();
        plate.put("Mobile", "13800000001");
        plate.put("car_no", "桂B54321");
        server.table("plates").add(plate);
        record("桂A12345", 3, "民族大道路段");
        record("桂A12345", 20, "朝阳路路段");
        record("桂B54321", 40, "朝阳路路段");

        ParkRecordActivity records = Robolectric.setupActivity(ParkRecordActivity.class);
        ListView list = ((PullToRefreshListView) records.findViewById(R.id.refresh_listview)).getListView();
        // The default period shows the 3- and 20-day stays but not the 40-day one, so two rows are
        // expected.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == 2);
        // 90 minutes is shown as 1小时30分钟.
        assertEquals("停车时间：1小时30分钟", text(list.getAdapter().getView(0, null, list), R.id.duration));

        records.findViewById(R.id.filterName).performClick();
        pick(0);
        // Option 0 is the 7-day period, which leaves only the 3-day stay.
        assertEquals("7天", text(records.getWindow().getDecorView(), R.id.filterName));
        waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 1);
        assertEquals("民族大道路段", text(list.getAdapter().getView(0, null, list), R.id.address));

        records.findViewById(R.id.filterNum).performClick();
        // The second plate option leaves no stay within 7 days.
        pick(1);
        waitFor(() -> list.getAdapter().getCount() == list.getFooterViewsCount());
        records.findViewById(R.id.filterName).performClick();
        // Widening the period with option 4 brings back exactly one stay for that plate.
        pick(4);
        waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 1);
    }

    @Test
    public void theNewsListShowsTheNewsAndOpensAnArticle() {
        NewsListActivity news = Robolectric.setupActivity(NewsListActivity.class);
        ListView list = ((PullToRefreshListView) news.findViewById(R.id.news_listview)).getListView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getFooterViewsCount());
        // Every news row on the server must appear in the list, footer views excluded.
        assertEquals(server.table("news").size(), list.getAdapter().getCount() - list.getFooterViewsCount());
        News item = (News) list.getAdapter().getItem(0);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals(item.getNews_title(), text(first, R.id.title));
        list.performItemClick(first, 0, 0);
        Intent article = shadowOf(news).getNextStartedActivity();
        // The article is opened by URL, with the news item's id as the query.
        assertTrue(article.getStringExtra("url").endsWith("?id=" + item.getId()));
    }
}
