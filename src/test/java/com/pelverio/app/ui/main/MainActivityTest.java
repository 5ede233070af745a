/*
 * Drives MainActivity under Robolectric against a backend started fresh for each test, with the
 * location and phone permissions granted and one fixed location. Most tests reach the activity
 * through the launcher with open(). openWithBikes also waits until the markers and two fences
 * exist and the main looper has drawn them. The helpers read views by id. They tap markers and
 * drag the map by sending synthetic MotionEvents straight to the map fragment's child view, at
 * pixels taken from the map projection. Tests edit server.state() before or during a run, then
 * check both the screen and that state.
 */
package com.pelverio.app.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.pelverio.app.R;
import com.pelverio.app.TestBackend;
import com.pelverio.app.model.EventModel;
import com.pelverio.app.model.bean.Bike;
import com.pelverio.app.ui.LauncherActivity;
import com.pelverio.app.ui.register.Register1Activity;
import com.pelverio.app.ui.register.Register2Activity;
import com.pelverio.app.ui.register.Register3Activity;
import com.pelverio.arad.Arad;
import com.pelverio.backend.BackendServer;
import com.pelverio.backend.State;
import com.pelverio.host.HostLocation;
import com.pelverio.host.HostProviders;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The home map (AMap variant) as the launcher opens it, against the backend replacement: start-up
 * checks and restore, nearby bikes and fences, a tapped bike's panel, reserving, the shop and mine
 * tabs, and leaving.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-w360dp-h640dp-xhdpi")
public class MainActivityTest
{
    /**
     * Created in setUp for each test; tests edit its state() directly, and tearDown stops it.
     */
    private BackendServer server;
    /**
     * Assigned by open() or directly by a test; every view helper below reads from it, so it must
     * be set before they are called.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception
    {
        HostProviders.start();
        server = TestBackend.start();
        // static, as in a new process: a ride restored by an earlier test would leave it set
        MainActivity.isUseBike = false;
        // Granted before any activity is built, so start-up already holds these permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        // Every test starts from this fix; the walking distance and address asserted for a tapped
        // bike are measured from it.
        HostLocation.fix(22.5431, 114.0579);
    }

    @After
    public void tearDown()
    {
        TestBackend.stop(server);
    }

    private void open() throws Exception
    {
        // setup() runs the launcher through create, start and resume. The cast fails if what
        // TestBackend.next returns is not a MainActivity.
        main = (MainActivity) TestBackend.next(Robolectric.buildActivity(LauncherActivity.class).setup().get());
    }

    /** Opens the app and waits for the bikes and for the fences, which are drawn, and the camera fitted to them, on a later turn of the main looper. */
    private void openWithBikes() throws Exception
    {
        open();
        // Two fences is the count the fence test asserts for this fix: the two parking zones.
        TestBackend.waitFor(() -> !main.mapFragment.mMarkerList.isEmpty() && main.mapFragment.fenceList.size() == 2);
        Thread.sleep(100);
        // idle() runs the queued drawing and camera fit while this thread holds the fragment's
        // lock object, so fragment code that synchronizes on the same object waits until the queue
        // has drained.
        synchronized (main.mapFragment.lock)
        {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String text(int id)
    {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private boolean shown(int id)
    {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private Intent next()
    {
        // Consumes the intent, so a second call returns the activity started after it, or fails on
        // null.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
    }

    /** Taps the map's marker of the bike with this imei, as a finger would. */
    private void tapBike(String imei) throws Exception
    {
        for (Marker marker : main.mapFragment.mMarkerList)
        {
            // Compares the imei of the Bike each marker carries; if no marker matches, the loop
            // ends at the AssertionError below.
            if (((Bike) marker.getObject()).getImei().equals(imei))
            {
                // The projection maps the marker's position to pixels on the fixed 360x640 dp
                // xhdpi screen, so the down and up events land on the marker itself.
                Point p = main.mapFragment.getMap().getProjection().toScreenLocation(marker.getPosition());
                touch(MotionEvent.ACTION_DOWN, p.x, p.y);
                touch(MotionEvent.ACTION_UP, p.x, p.y);
                TestBackend.waitFor(() -> shown(R.id.ll_bicycle_info) && text(R.id.tv_main_bike_time).length() > 0);
                return;
            }
        }
        throw new AssertionError("no marker for " + imei);
    }

    /**
     * Waits past the 3 s between fetches, then drags the map so that its centre moves this many
     * degrees of latitude north.
     */
    private void panNorth(double degrees) throws InterruptedException
    {
        // Real time, not looper time: 4.1 s clears the 3 s gap with 1.1 s to spare.
        Thread.sleep(4100);
        LatLng centre = main.mapFragment.getMap().getCameraPosition().target;
        Point from = main.mapFragment.getMap().getProjection().toScreenLocation(centre);
        // The finger moves from the centre to the point `degrees` south of it. The map content
        // follows the finger, so the new centre lies `degrees` north; 0.009° of latitude is about
        // 1 km.
        Point to = main.mapFragment.getMap().getProjection().toScreenLocation(new LatLng(centre.latitude - degrees, centre.longitude));
        touch(MotionEvent.ACTION_DOWN, from.x, from.y);
        touch(MotionEvent.ACTION_MOVE, to.x, to.y);
        touch(MotionEvent.ACTION_UP, to.x, to.y);
    }

    private void touch(int action, int x, int y)
    {
        long t = SystemClock.uptimeMillis();
        // Sent to the map's own view rather than to the activity, so only the map's touch handling
        // sees the gesture.
        main.mapFragment.getChildFragmentManager().findFragmentById(R.id.map).getView()
                .dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void opensOnTheHomeMapWithTheConfigAndTheGuide() throws Exception
    {
        openWithBikes();
        TestBackend.waitFor(() -> text(R.id.tv_main_bike_money).length() > 0);
        // Both texts come from the server's configuration: the price and the 15-minute free hold.
        assertEquals("1.00", text(R.id.tv_main_bike_money));
        assertEquals("可免费保留车辆15分钟", text(R.id.tv_main_bike_reserve));
        assertTrue(shown(R.id.rl_main_help));
        // The strip's first child holds the tabs; the wait covers tabs that are added after a
        // server answer.
        ViewGroup tabs = (ViewGroup) main.simpleTabs.getChildAt(0);
        TestBackend.waitFor(() -> tabs.getChildCount() == 3);
        assertEquals("骑行指南", ((TextView) tabs.getChildAt(1)).getText().toString());
        // With the default version no update dialog appears.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        TextView guide = null;
        // The guide has its own window, so every window the window manager holds is searched; the
        // last shown window that contains tip_btn is kept.
        for (View window : WindowManagerGlobal.getInstance().getWindowViews())
        {
            guide = window.isShown() && window.findViewById(R.id.tip_btn) != null ? (TextView) window.findViewById(R.id.tip_btn) : guide;
        }
        assertEquals("下一步", guide.getText().toString());
        // The first tap turns the button into the agree step; the second closes the guide within a
        // second of looper time.
        guide.performClick();
        assertEquals("同意", guide.getText().toString());
        guide.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(guide.isShown());
    }

    @Test
    public void gpsOffOffersTheLocationSettings() throws Exception
    {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // GPS is off before start-up, so the start-up check shows the settings dialog.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        open();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("定位服务未开启，是否去设置？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The settings screen is started for a result, so it is read with
        // getNextStartedActivityForResult rather than next().
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void newerVersionAsksToUpdateAndAForcedOneCannotBeDismissed() throws Exception
    {
        // Setting the server's Android version to 2 makes start-up find an update.
        server.state().version.android.version = "2";
        open();
        TestBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
        assertEquals("1. 修复已知问题\n2. 优化骑行体验", shadowOf(dialog).getMessage().toString());
        // Not forced yet, so the dialog can be cancelled and the positive button opens the
        // download page.
        assertTrue(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = next();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.url() + "pages/download.html", browser.getDataString());

        // Cleared so that the wait below finds the second launch's dialog, not the first one.
        ShadowAlertDialog.reset();
        // forceupdate "1" makes the same prompt non-cancellable and hides its negative button.
        server.state().version.android.forceupdate = "1";
        open();
        TestBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
    }

    @Test
    public void loggedInUserGetsTheReservationOrTheRideBack() throws Exception
    {
        hold();
        TestBackend.login("13800000001");
        open();
        TestBackend.waitFor(() -> shown(R.id.ll_main_reserve) && text(R.id.tv_main_reserve_time).length() > 0);
        assertEquals("100000003", text(R.id.tv_main_reserve_imei));
        // The hold has 600 s left, so the countdown reads 10:00 or, a few seconds later, 09:5x;
        // the pattern accepts both.
        assertTrue(text(R.id.tv_main_reserve_time).matches("(10:00|09:5\\d)"));
        // While a restored reservation is shown, no bike markers are drawn.
        assertTrue(main.mapFragment.mMarkerList.isEmpty());

        // With the reservation gone, the second launch restores the open trip instead.
        server.state().reservations.clear();
        State.Trip trip = new State.Trip();
        trip.id = 99;
        trip.user_id = "1001";
        trip.imei = "861234567890104";
        trip.mac = "D4:36:39:00:00:04";
        trip.battery1 = 64;
        // Unlocked 600 s ago on the server clock.
        trip.unlock_time = server.state().now() - 600;
        server.state().trips.add(trip);
        // Finished so that the next open() yields a new MainActivity; logging in again comes
        // first.
        main.finish();
        TestBackend.login("13800000001");
        open();
        TestBackend.waitFor(() -> shown(R.id.ll_main_use));
        assertEquals("1.00", text(R.id.tv_main_use_money));
        assertEquals("64%", text(R.id.tv_main_battery));
        // During a ride the scan button is hidden.
        assertFalse(shown(R.id.rl_main_scan));
    }

    @Test
    public void firstFixShowsTheBikesAroundAndTheDistrictsFencesAndAPanFetchesAgain() throws Exception
    {
        openWithBikes();
        List<String> imeis = new ArrayList<>();
        for (Marker marker : main.mapFragment.mMarkerList)
        {
            imeis.add(((Bike) marker.getObject()).getImei());
        }
        assertEquals(10, imeis.size());
        assertTrue(imeis.contains("861234567890101") && imeis.contains("861234567890110"));
        assertEquals("市民中心停车区", main.mapFragment.fenceList.get(0).getCustomId());
        assertEquals("会展中心停车区", main.mapFragment.fenceList.get(1).getCustomId());
        assertEquals(2, main.mapFragment.fCenterMarkers.size());

        State.Bike parked = new State.Bike();
        parked.imei = "861234567890111";
        parked.no = "100000011";
        parked.latitude = 22.5435;
        parked.longitude = 114.0590;
        // An eleventh bike near the start; it can only appear through a new fetch after the pan.
        server.state().bikes.add(parked);
        // a fetch follows a pan of over 50 m made more than 3 s after the last one: here 1 km north
        panNorth(0.009);
        // The list reaches 11 only if the pan triggered a fetch that returned the added bike.
        TestBackend.waitFor(() -> main.mapFragment.mMarkerList.size() == 11);
    }

    @Test
    public void tappedBikeShowsItsWalkAddressAndPrice() throws Exception
    {
        openWithBikes();
        tapBike("861234567890107");
        // The panel shows the last six digits of the tapped imei 861234567890107.
        assertEquals("890107", text(R.id.tv_main_reserve_imei));
        int metres = Integer.parseInt(text(R.id.tv_main_bike_distance));
        assertTrue(metres + " m", metres > 400 && metres < 440);
        // Walking time in whole minutes at 1.2 m/s, truncated: for example 420 m gives 420 / 1.2 =
        // 350 s, then 5.83, shown as 5.
        assertEquals(String.valueOf((int) (metres / 1.2 / 60)), text(R.id.tv_main_bike_time));
        assertEquals("1.00", text(R.id.tv_main_bike_money));
        TestBackend.waitFor(() -> text(R.id.txt_bicycle_address).length() > 0);
        // the nearest known place, 深圳音乐厅 on 福中一路2016号, without province, city and district
        assertEquals("福中一路2016号", text(R.id.txt_bicycle_address));
    }

    @Test
    public void reserveHoldsTheBikeUntilCancelledOrRunOut() throws Exception
    {
        TestBackend.login("13800000001");
        openWithBikes();
        tapBike("861234567890107");
        // No bike has to be opened: after a tap, reserving switches the panel from bike info to
        // the reservation.
        main.findViewById(R.id.btn_main_bike_reserve).performClick();
        TestBackend.waitFor(() -> shown(R.id.ll_main_reserve) && text(R.id.tv_main_reserve_time).length() > 0);
        assertEquals("100000007", text(R.id.tv_main_reserve_imei));
        assertEquals("861234567890107", server.state().reservations.get(0).imei);
        assertEquals("1001", server.state().reservations.get(0).user_id);
        // A 15-minute free hold, so etime is 900 s after the server's now, within 2 s.
        assertEquals(server.state().now() + 15 * 60, server.state().reservations.get(0).etime, 2);

        main.findViewById(R.id.tv_main_reserve_cancle).performClick();
        // Cancelling removes the server's reservation and toasts; the markers come back
        // afterwards.
        TestBackend.waitFor(() -> server.state().reservations.isEmpty() && "取消".equals(ShadowToast.getTextOfLatestToast()));

        TestBackend.waitFor(() -> main.mapFragment.mMarkerList.size() == 10);
        tapBike("861234567890107");
        main.findViewById(R.id.btn_main_bike_reserve).performClick();
        TestBackend.waitFor(() -> text(R.id.tv_main_reserve_time).length() > 0);
        // Fifteen minutes of looper time run the countdown out; the app then clears the server's
        // reservation and toasts the timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        TestBackend.waitFor(() -> server.state().reservations.isEmpty());
        assertTrue(ShadowToast.showedToast("预约已超时"));
    }

    @Test
    public void reserveIsRefusedToWhoMayNotRideAndForABikeAlreadyHeld() throws Exception
    {
        // This user fails only at the deposit gate below; the deposit is restored afterwards to
        // reach the balance check.
        server.state().user("13800000003").deposit_pay = 0;
        openWithBikes();
        // Each row is a phone to log in as (null keeps the visitor), the expected toast and the
        // screen expected to open, or null when the gate only toasts. Rows run in order, and each
        // login persists into the next row.
        Object[][] gates = {{null, "请先登录", Register1Activity.class}, {"13800000002", "请先完成注册", Register2Activity.class},
                {"13800000004", "请先完成注册", Register3Activity.class}, {"13800000003", "您还没有缴纳押金", null}};
        for (Object[] gate : gates)
        {
            if (gate[0] != null)
            {
                TestBackend.login((String) gate[0]);
            }
            // No bike is tapped here: each gate refuses before any bike is involved.
            main.findViewById(R.id.btn_main_bike_reserve).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(gate[1], ShadowToast.getTextOfLatestToast());
            Intent opened = shadowOf(main).getNextStartedActivity();
            // A null intent stands for "nothing opened", so it compares equal to a row's null
            // class.
            assertEquals(gate[2], opened == null ? null : Class.forName(opened.getComponent().getClassName()));
        }
        server.state().user("13800000003").deposit_pay = 1;
        TestBackend.login("13800000003");
        main.findViewById(R.id.btn_main_bike_reserve).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("余额不足，请先充值", ShadowToast.getTextOfLatestToast());

        // Another rider already holds bike 107 for ten minutes, so rider 1001's request must be
        // refused.
        State.Reservation other = new State.Reservation();
        other.id = "78";
        other.user_id = "1003";
        other.imei = "861234567890107";
        other.etime = server.state().now() + 600;
        server.state().reservations.add(other);
        TestBackend.login("13800000001");
        tapBike("861234567890107");
        main.findViewById(R.id.btn_main_bike_reserve).performClick();
        TestBackend.waitFor(() -> "该车辆已被预约".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shown(R.id.ll_main_reserve));
        // Only the other rider's hold remains; no second reservation was stored.
        assertEquals(1, server.state().reservations.size());
    }

    @Test
    public void shopTabShowsTheShopLoggedInThere() throws Exception
    {
        open();
        main.findViewById(R.id.item_bottom_2).performClick();
        // Opening the tab logs the shop in on the server as demo_user.
        TestBackend.waitFor(() -> "demo_user".equals(server.state().shop_user));
        WebView page = (WebView) main.shopFragment.getView().findViewById(R.id.webView1);
        assertTrue(page.isShown());
        assertEquals(server.url() + "wx/app/index.php?i=4&c=entry&m=ewei_shopv2&do=mobile", shadowOf(page).getLastLoadedUrl());
        assertFalse(shown(R.id.linearLayout));
        // the page's login button, for a visitor
        assertFalse(main.shopFragment.isLogin());
        // For a visitor, needLogin opens the first register screen.
        main.shopFragment.needLogin();
        assertEquals(Register1Activity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void mineTabAsksToLogInThenShowsTheUser() throws Exception
    {
        open();
        main.findViewById(R.id.item_bottom_3).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(Register1Activity.class.getName(), next().getComponent().getClassName());
        // A visitor's tap never creates the mine fragment.
        assertNull(main.mineFragment);

        TestBackend.login("13800000001");
        main.findViewById(R.id.item_bottom_3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After login the same tap creates the fragment, which shows the server user's wallet and
        // nickname.
        View mine = main.mineFragment.getView();
        assertTrue(mine.isShown());
        assertEquals("50.00", ((TextView) mine.findViewById(R.id.tv_user_center_wallet_num)).getText().toString());
        assertEquals("骑手小王", ((TextView) mine.findViewById(R.id.tv_user_center_nick_name)).getText().toString());
    }

    @Test
    public void backTwiceLeaves() throws Exception
    {
        open();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed with a toast and does not finish the activity.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        SecurityManager before = System.getSecurityManager();
        // The second press ends the process with System.exit, so a security manager turns that
        // call into an exception the test can catch.
        System.setSecurityManager(new SecurityManager()
        {
            // Allows every other check, including the call that restores the old manager in
            // finally.
            @Override
            public void checkPermission(Permission perm)
            {
            }

            @Override
            public void checkExit(int status)
            {
                // Carries the exit status so the assertion below can check that it is 0.
                throw new SecurityException("exit " + status);
            }
        });
        try
        {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            // Reached only if the second press returned without calling exit.
            throw new AssertionError("did not leave");
        }
        catch (SecurityException e)
        {
            assertEquals("exit 0", e.getMessage());
        }
        finally
        {
            System.setSecurityManager(before);
        }
        // Before exiting, the second press finished the activity and stopped push.
        assertTrue(main.isFinishing());
        assertTrue(JPushInterface.isPushStopped(main));
    }

    @Test
    public void fixesWhilePausedAndARotationKeepOneWorkingMap() throws Exception
    {
        // Built directly, without the launcher, so that its controller can drive pause, resume and
        // recreate.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        TestBackend.waitFor(() -> MapFragment.mCurrentLocation != null);
        // mCurrentLocation is static; the captured reference is compared by identity below.
        LatLng first = MapFragment.mCurrentLocation;
        screen.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        HostLocation.fix(22.5433, 114.0581);
        // != compares references, so a new LatLng object shows that the fix was taken in while
        // paused.
        TestBackend.waitFor(() -> MapFragment.mCurrentLocation != first);
        screen.resume().recreate();
        int maps = 0;
        for (Fragment fragment : screen.get().getSupportFragmentManager().getFragments())
        {
            // Counts MapFragment instances after recreate; exactly one must be registered.
            maps += fragment instanceof MapFragment ? 1 : 0;
        }
        assertEquals(1, maps);
    }

    @Test
    public void leavingARestoredRideStopsItsPoll() throws Exception
    {
        State.Trip trip = new State.Trip();
        trip.id = 99;
        trip.user_id = "1001";
        trip.imei = "861234567890104";
        trip.unlock_time = server.state().now() - 600;
        server.state().trips.add(trip);
        TestBackend.login("13800000001");
        // Baseline taken before the ride starts, because other threads named Timer- may already
        // exist in the JVM.
        long polls = timers();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        TestBackend.waitFor(() -> shown(R.id.ll_main_use));
        // the unlock screens post Unlock once the bike opens
        Arad.bus.post(new EventModel.Unlock());
        // The Unlock event starts a ride poll on a new timer thread.
        TestBackend.waitFor(() -> timers() > polls);
        screen.pause().stop().destroy();
        // Destroying the activity must bring the count back to the baseline.
        TestBackend.waitFor(() -> timers() == polls);
    }

    /** Bike 861234567890103 held by rider 1001 on the server for ten more minutes. */
    private void hold()
    {
        // Expires 600 s after the server's now, which gives the 10:00 countdown checked at
        // start-up.
        State.Reservation hold = new State.Reservation();
        hold.id = "77";
        hold.user_id = "1001";
        hold.imei = "861234567890103";
        hold.etime = server.state().now() + 600;
        server.state().reservations.add(hold);
    }

    /** The ride polls' timer threads alive in this JVM. */
    private static long timers()
    {
        // java.util.Timer names its threads Timer-N; every such thread in the JVM is counted,
        // which is why tests compare against a baseline.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void failedReservationCancelSaysSo() throws Exception
    {
        hold();
        TestBackend.login("13800000001");
        open();
        TestBackend.waitFor(() -> shown(R.id.ll_main_reserve));
        // With the server down, the cancel request fails.
        server.stop();
        main.findViewById(R.id.tv_main_reserve_cancle).performClick();
        TestBackend.waitFor(() -> "网络异常，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog shown for the cancel was dismissed after the failure.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The reservation panel stays, since nothing was cancelled.
        assertTrue(shown(R.id.ll_main_reserve));
    }

    @Test
    public void anAreaWithoutBikesClearsTheBikesOfTheLast() throws Exception
    {
        openWithBikes();
        // 5 km north, past the 2 km the bike list covers
        panNorth(0.045);
        // The fetch at the new centre returns no bikes, and the old markers are removed rather
        // than kept.
        TestBackend.waitFor(() -> main.mapFragment.mMarkerList.isEmpty());
    }
}
