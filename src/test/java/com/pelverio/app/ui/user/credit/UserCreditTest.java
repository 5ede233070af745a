/*
 * Exercises the credit screens reached from the user centre against a local backend, by editing
 * the server's per-user score and score log before logging in and opening the screens. The default
 * time zone is switched to Asia/Shanghai in setUp and restored in tearDown, so the month the
 * screen labels as last month matches the one the test computes in that zone. Dial text is read
 * through the window's decor view and waited on, because the dial runs up to the score rather than
 * being set at once.
 */
package com.pelverio.app.ui.user.credit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelverio.app.R;
import com.pelverio.app.TestBackend;
import com.pelverio.app.ui.user.UserCenterAlreadyLoginActivity;
import com.pelverio.app.ui.web.WebActivity;
import com.pelverio.backend.BackendServer;
import com.pelverio.backend.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import per.lzh.circleprogressbar.CircleProgressBar;

import java.time.YearMonth;
import java.time.ZoneId;
import java.util.TimeZone;

/**
 * The user centre's credit row shows last month's score (user/lastMonthScore) and runs the
 * dial up to today's; from there the score history (user/scoreLog), the deductions
 * (user/negativeRecord) and the rules page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class UserCreditTest
{
    private BackendServer server;
    /**
     * Default zone saved in setUp so tearDown can restore it for the tests that follow.
     */
    private TimeZone zone;

    @Before
    public void setUp()
    {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        server = TestBackend.start();
    }

    @After
    public void tearDown()
    {
        TestBackend.stop(server);
        TimeZone.setDefault(zone);
    }

    /**
     * Takes a View so it can search a window's decor view as well as a list row.
     */
    private static String text(View parent, int id)
    {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }


    @Test
    public void creditShowsLastMonthTodayHistoryAndDeductions() throws Exception
    {
        // Two points earned this month: last month ended at 101, today stands at 103.
        State.User rider = server.state().user("13800000001");
        State.ScoreLog earned = new State.ScoreLog();
        earned.describe = "文明骑行";
        earned.score = "+2";
        // Stamped with the server's now, so the two points fall in this month: 103 today minus 2
        // gives 101 for last month.
        earned.create_time = server.state().now();
        // Inserted at index 0 so it is the newest log and the first row of the history list.
        rider.score_logs.add(0, earned);
        rider.score = 103;
        TestBackend.login("13800000001");
        Activity centre = Robolectric.setupActivity(UserCenterAlreadyLoginActivity.class);
        TestBackend.click(centre.findViewById(R.id.rl_user_center_credit));
        final Activity credit = TestBackend.next(centre);

        // Waited on because the dial counts up to 103 instead of showing it at once.
        TestBackend.waitFor(() -> "103".equals(text(credit.getWindow().getDecorView(), R.id.tv_user_credit_percent)));
        assertEquals("101", text(credit.getWindow().getDecorView(), R.id.tv_user_credit_content));
        // The time label is last month written in YearMonth's year-month form for the Shanghai
        // zone.
        assertEquals(YearMonth.now(ZoneId.of("Asia/Shanghai")).minusMonths(1).toString(),
                text(credit.getWindow().getDecorView(), R.id.tv_user_credit_time));

        TestBackend.click(credit.findViewById(R.id.tv_user_credit_histroy));
        Activity history = TestBackend.next(credit);
        final RecyclerView logs = (RecyclerView) history.findViewById(R.id.common_recycler_view);
        // Four rows are the three logs the backend already holds for this user plus the one added
        // above.
        TestBackend.waitFor(() -> logs.getAdapter().getItemCount() == 4);
        assertEquals("文明骑行", text(TestBackend.row(logs, 0), R.id.tv_credit_history_item_title));

        // The click goes to the credit screen's view even though history was opened on top;
        // Robolectric clicks views directly.
        TestBackend.click(credit.findViewById(R.id.ll_user_credit_record));
        Activity deductions = TestBackend.next(credit);
        final RecyclerView minus = (RecyclerView) deductions.findViewById(R.id.rv_user_credit_fu);
        // Only the deduction appears here, not the positive logs, so one row out of four.
        TestBackend.waitFor(() -> minus.getAdapter().getItemCount() == 1);
        assertEquals("违规停车", text(TestBackend.row(minus, 0), R.id.tv_credit_fu_item_title));
        assertEquals("信用-5", text(TestBackend.row(minus, 0), R.id.tv_credit_fu_item_money));

        TestBackend.click(credit.findViewById(R.id.ll_user_credit_rule));
        Intent rules = shadowOf(credit).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals(8, rules.getIntExtra("web", 0));
    }

    @Test
    public void theDialStopsAtAScoreBelowFull() throws Exception
    {
        server.state().user("13800000001").score = 80;
        TestBackend.login("13800000001");
        final UserCreditActivity credit = Robolectric.setupActivity(UserCreditActivity.class);
        // The test takes the activity's score field reaching 0 as the end of the dial's run.
        TestBackend.waitFor(() -> credit.score == 0);
        assertEquals("80", text(credit.getWindow().getDecorView(), R.id.tv_user_credit_percent));
        // 80 shows as 0.8 of the dial, so a full dial stands for a score of 100.
        assertEquals(0.8f, ((CircleProgressBar) credit.findViewById(R.id.cpb_user_credit)).getPercent(), 0.001f);
    }

    @Test
    public void leavingBeforeTheReplyStopsItAndAFailedHistorySaysWhy() throws Exception
    {
        TestBackend.login("13800000001");
        // Destroyed straight after create, before the score request can answer.
        Activity credit = Robolectric.buildActivity(UserCreditActivity.class).create().destroy().get();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Once the reply has had time to arrive and the looper is idled, the content stays empty,
        // so a reply for a destroyed screen is not applied.
        assertEquals("", text(credit.getWindow().getDecorView(), R.id.tv_user_credit_content));

        server.stop();
        final Activity history = Robolectric.setupActivity(UserCreditHistoryActivity.class);
        // The history screen reports the failed request with check_out_network, a different string
        // from the search screens' check_out_net.
        TestBackend.waitFor(() -> history.getString(R.string.check_out_network).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void deductionsComeTwentyToAPage() throws Exception
    {
        for (int i = 0; i < 11; i++)
        {
            State.ScoreLog minus = new State.ScoreLog();
            minus.describe = "违规停车";
            minus.score = "-1";
            minus.create_time = server.state().now();
            // Appended at the end, after the user's existing logs.
            server.state().user("13800000001").score_logs.add(minus);
        }
        TestBackend.login("13800000001");
        final RecyclerView list = (RecyclerView) Robolectric.setupActivity(UserCreditFuActivity.class).findViewById(R.id.rv_user_credit_fu);
        // Twelve rows are the user's one existing deduction plus these eleven.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 12);
    }
}
