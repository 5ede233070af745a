/*
 * Drives the help flows under Robolectric in the zh locale, with HostCamera shadowing the camera
 * and a test backend started for each test. Each test reaches a screen from the launcher, or
 * builds it directly, and gets each screen a previous one opened through TestBackend.next. Results
 * go back between screens by hand through answer(). Assertions read the backend's recorded
 * reports, toasts and views. setUp grants the location and camera permissions and sets a fix
 * before any screen starts.
 */
package com.pelverio.app.ui.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.pelverio.app.R;
import com.pelverio.app.TestBackend;
import com.pelverio.app.ui.LauncherActivity;
import com.pelverio.app.ui.main.MainActivity;
import com.pelverio.app.ui.unlock.ScanUnlockActivity;
import com.pelverio.backend.BackendServer;
import com.pelverio.host.HostCamera;
import com.pelverio.host.HostLocation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * The home map's help button: the help pages for a visitor; for a user the fault report
 * (bike code scanned or typed, text, misc/feedback) and the FAQ down to an answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh", shadows = HostCamera.class)
public class HelpTest
{
    private BackendServer server;

    @Before
    public void setUp()
    {
        server = TestBackend.start();
        // The permissions and the fix are in place before any activity is built, so the home map
        // finds them when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        HostLocation.fix(22.5431, 114.0579);
    }

    @After
    public void tearDown()
    {
        TestBackend.stop(server);
    }

    private MainActivity home()
    {
        // Sets up the launcher and returns the screen it opens next; the cast fails if that is not
        // the home MainActivity.
        return (MainActivity) TestBackend.next(Robolectric.buildActivity(LauncherActivity.class).setup().get());
    }

    /** Taps the home help button of a logged-in user and picks an entry of HelpDialog. */
    private Activity helpEntry(int which) throws Exception
    {
        // Logging in makes the help button show the list dialog tagged "dialog"; a visitor gets
        // the pages tagged "pageDialog" instead.
        TestBackend.login("13800000001");
        MainActivity main = home();
        main.findViewById(R.id.btn_help).performClick();
        // The dialog fragment is shown through the fragment manager, so it may not be there yet
        // right after the click.
        TestBackend.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        // Index 0 opens the fault report (HelpLockActivity) and index 1 the FAQ categories
        // (HelpOthersActivity), as the callers below use it.
        dialog.getListView().performItemClick(null, which, which);
        return TestBackend.next(main);
    }

    /** Finds the first view of a type under a view. */
    private static <T extends View> T find(View root, Class<T> type)
    {
        // Depth-first in child order: the root itself wins, then the first match found under each
        // child in turn; returns null when nothing under root has the type.
        if (type.isInstance(root))
        {
            return type.cast(root);
        }
        // The instanceof check in the loop condition ends the loop at once for a leaf view, which
        // has no children to visit.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
        {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    /** Waits for a list's rows, lays them out and taps row n. */
    private static void tapRow(Activity screen, int rows, int n) throws Exception
    {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.common_recycler_view);
        // The adapter is filled from a request, so the row count is awaited before any child is
        // looked up.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == rows);
        // The RecyclerView creates its row views only when measured and laid out; the 1000 by 2000
        // box gives room for the rows tapped here.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(n).findViewById(R.id.rl_help_other).performClick();
    }

    /** Hands a screen's answer back to the one that opened it. */
    private static void answer(Activity from, Intent opened, Activity screen)
    {
        // Makes sure the result is read only from a screen that has already called finish.
        assertTrue(screen.isFinishing());
        // Robolectric does not pass results between activities on its own, so the screen's code
        // and intent go to the opener's onActivityResult, matched by the intent that started the
        // screen.
        shadowOf(from).receiveResult(opened, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void aVisitorGetsTheHelpPages() throws Exception
    {
        MainActivity main = home();
        main.findViewById(R.id.btn_help).performClick();
        // Waits both for the page dialog and for its ViewPager to have an adapter, because the
        // pager is looked up inside the dialog's window.
        TestBackend.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("pageDialog") != null
                && find(((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("pageDialog")).getDialog()
                .getWindow().getDecorView(), ViewPager.class).getAdapter() != null);
        ViewPager pager = find(((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("pageDialog"))
                .getDialog().getWindow().getDecorView(), ViewPager.class);
        assertEquals(3, pager.getAdapter().getCount());
        // Measuring and laying out makes the pager create its page views, so getChildAt(0) is the
        // first page.
        pager.measure(0, 0);
        pager.layout(0, 0, 600, 600);
        assertEquals("找到单车", ((TextView) pager.getChildAt(0).findViewById(R.id.tv_help_view_pager_title)).getText().toString());
    }

    @Test
    public void aFaultReportSendsTheScannedBikeAndTheText() throws Exception
    {
        HelpLockActivity report = (HelpLockActivity) helpEntry(0);
        report.findViewById(R.id.ll_help_scan_QR).performClick();
        // peekNextStartedActivity leaves the intent queued for TestBackend.next, and the intent
        // kept here is the one answer() later matches the result to.
        Intent opened = shadowOf(report).peekNextStartedActivity();
        assertEquals(3, opened.getIntExtra("key", 0));
        final ScanUnlockActivity scan = (ScanUnlockActivity) TestBackend.next(report);
        // HostCamera shows the scanner a QR code holding the IMEI; the scanner then finishes with
        // it as its result.
        HostCamera.showQr(scan, "861234567890103");
        TestBackend.waitFor(scan::isFinishing);
        answer(report, opened, scan);
        assertEquals("861234567890103", ((TextView) report.findViewById(R.id.tv_help_imei_code)).getText().toString());

        ((EditText) report.findViewById(R.id.et_help_add_question)).setText("车铃坏了");
        // The counter shows the characters left: with four characters typed it reads 146, so it
        // counts down from 150.
        assertTrue(((TextView) report.findViewById(R.id.tv_help_limit)).getText().toString().contains("146"));
        report.findViewById(R.id.btn_help).performClick();
        TestBackend.waitFor(report::isFinishing);
        assertEquals(report.getString(R.string.submit_ok), ShadowToast.getTextOfLatestToast());
        // The backend records each report it receives; the first one carries the scanned IMEI, the
        // text, type 1 and the user id 1001 of the logged-in phone.
        Map<String, String> sent = server.state().reports.get(0);
        assertEquals("861234567890103", sent.get("imei"));
        assertEquals("1", sent.get("type"));
        assertEquals("车铃坏了", sent.get("content"));
        assertEquals("1001", sent.get("user_id"));
    }

    @Test
    public void aFaultReportNeedsABikeCodeWhichMayBeTyped() throws Exception
    {
        HelpLockActivity report = (HelpLockActivity) helpEntry(0);
        ((EditText) report.findViewById(R.id.et_help_add_question)).setText("刹车失灵");
        report.findViewById(R.id.btn_help).performClick();
        // With no bike code, the report is refused on the phone: a toast appears, the screen stays
        // open and nothing reaches the server.
        TestBackend.waitFor(() -> ShadowToast.showedToast("请扫描或输入车辆编号"));
        assertFalse(report.isFinishing());
        assertTrue(server.state().reports.isEmpty());

        // By number: the scanner opens the number pad with the same key, which answers 34.
        report.findViewById(R.id.ll_help_scan_QR).performClick();
        Intent toScan = shadowOf(report).peekNextStartedActivity();
        ScanUnlockActivity scan = (ScanUnlockActivity) TestBackend.next(report);
        scan.findViewById(R.id.ll_scan_unlock_manual).performClick();
        Intent toPad = shadowOf(scan).peekNextStartedActivity();
        Activity pad = TestBackend.next(scan);
        ((EditText) pad.findViewById(R.id.et_manual_unlock)).setText("100000004");
        // Results travel back in reverse: the pad answers the scanner, then the scanner, which
        // answer() checks has finished, answers the report.
        answer(scan, toPad, pad);
        answer(report, toScan, scan);
        assertEquals("100000004", ((TextView) report.findViewById(R.id.tv_help_imei_code)).getText().toString());
        report.findViewById(R.id.btn_help).performClick();
        TestBackend.waitFor(report::isFinishing);
        assertEquals("100000004", server.state().reports.get(0).get("imei"));
    }

    @Test
    public void theFaqLeadsFromACategoryToAnAnswer() throws Exception
    {
        // Entry 1 of the help dialog opens the FAQ categories.
        Activity categories = helpEntry(1);
        assertTrue(categories instanceof HelpOthersActivity);
        // Three categories load; tapping the first opens its entries, whose toolbar title is the
        // category's name.
        tapRow(categories, 3, 0);
        Activity entries = TestBackend.next(categories);
        assertEquals("押金问题", ((HelpOtherContentActivity) entries).setupToolBarTitle());
        // The category holds two entries; the first opens the answer page, whose title is the
        // question.
        tapRow(entries, 2, 0);
        HelpOtherWebActivity answer = (HelpOtherWebActivity) TestBackend.next(entries);
        assertEquals("押金可以退吗？", answer.setupToolBarTitle());
        // The answer is loaded into the WebView as data with a base URL; finding the literal bold
        // tag shows the markup arrives as HTML rather than escaped text.
        String page = shadowOf((WebView) answer.findViewById(R.id.wv_help)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<b>钱包</b>"));
        // JavaScript stays off in the WebView that shows the server's HTML.
        assertFalse(((WebView) answer.findViewById(R.id.wv_help)).getSettings().getJavaScriptEnabled());
    }

    @Test
    public void aFailedFaqRequestHidesTheProgressAndSaysWhy() throws Exception
    {
        // With the backend stopped, every request fails; each screen must show its failure toast
        // and leave its progress dialog closed.
        server.stop();
        Activity categories = Robolectric.setupActivity(HelpOthersActivity.class);
        TestBackend.waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(categories.getString(R.string.check_out_net), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // HelpOtherContentActivity is built with an id extra; the toast count reaching 2 means
        // this screen added its own failure toast.
        Robolectric.buildActivity(HelpOtherContentActivity.class,
                new Intent(categories, HelpOtherContentActivity.class).putExtra("id", "1")).setup();
        TestBackend.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aReportLeftBeforeItsAnswerTouchesNoClosedScreen() throws Exception
    {
        TestBackend.login("13800000001");
        ActivityController<HelpLockActivity> screen = Robolectric.buildActivity(HelpLockActivity.class).setup();
        HelpLockActivity report = screen.get();
        // The scanner is never shown; its result code 34 and the bike number go straight to the
        // report, which then submits.
        TestBackend.click(report.findViewById(R.id.ll_help_scan_QR));
        shadowOf(report).receiveResult(shadowOf(report).getNextStartedActivity(), 34, new Intent().putExtra("code", "100000004"));
        report.findViewById(R.id.btn_help).performClick();
        // The answer is on its way back while the user leaves (the main looper stands still).
        for (int i = 0; i < 1000 && server.state().reports.isEmpty(); i++)
        {
            // Polls up to 1000 times at 10 ms, about ten seconds, until the backend has the
            // report, without running the main looper, so the reply's callback is still queued.
            Thread.sleep(10);
        }
        // The screen is destroyed before the queued reply can run on the main looper.
        screen.pause().stop().destroy();
        // The pause gives the reply time to be posted; idling the looper then runs it, and no
        // toast may come from the closed screen.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
