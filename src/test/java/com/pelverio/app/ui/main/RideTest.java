/*
 * Drives whole rides across several activities that Robolectric does not chain on its own. next()
 * builds the activity that the previous one started and records callers waiting for a result.
 * run() advances fake main-looper time in 200 ms steps, closing finishing activities and handing
 * their results back. setUp logs in rider 1001 (phone 13800000001), builds MainActivity directly
 * and waits for the first fix; server.state() holds the trips and users checked afterwards. A
 * BikeLock installed for MAC answers over the shadow Bluetooth stack; tests with no lock, a wrong
 * key or another address exercise the server's fallbacks. Route drawing is checked by rendering
 * map views onto a recording canvas.
 */
package com.pelverio.app.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.pelverio.app.R;
import com.pelverio.app.TestBackend;
import com.pelverio.app.ble.BleBtService;
import com.pelverio.app.model.EventModel;
import com.pelverio.app.model.bean.RouteSavePoi;
import com.pelverio.app.ui.unlock.UnlockingActivity;
import com.pelverio.arad.Arad;
import com.pelverio.backend.BackendServer;
import com.pelverio.backend.State;
import com.pelverio.host.BikeLock;
import com.pelverio.host.HostCamera;
import com.pelverio.host.HostLocation;
import com.pelverio.host.HostPush;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowPath;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * A ride from the home map of rider 1001 (deposit paid, balance 50): unlocking by QR code or by bike
 * number over Bluetooth with the server's fallbacks, the ride panel and its route, temporary lock
 * and unlock, locking with the charge on the result screen and the route on the details map, the
 * refusals on the way, and the unlocking and lock screens left or failing midway.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh", shadows = HostCamera.class)
public class RideTest
{
    /**
     * The lock address that BikeLock answers for and that the restored trip carries; the
     * bike-number tests reach this lock.
     */
    private static final String MAC = "D4:36:39:00:00:01";
    /** A short ride north-east inside parking zone 1, WGS-84. */
    private static final double[][] PATH = {{22.5431, 114.0579}, {22.5433, 114.0581}, {22.5436, 114.0583}, {22.5438, 114.0586}};

    /**
     * Every screen built by next(); run() scans this list for finishing screens.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /**
     * The intent each for-result screen was started with, handed back with its result.
     */
    private final Map<Activity, Intent> forResult = new HashMap<>();
    /**
     * The screen waiting on each for-result screen.
     */
    private final Map<Activity, Activity> callers = new HashMap<>();
    private BackendServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception
    {
        server = TestBackend.start();
        // Camera is granted as well, for the QR scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        // Logged in before MainActivity is built, so it starts as rider 1001.
        TestBackend.login("13800000001");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Set after setup; every ride starts from PATH's first point.
        HostLocation.fix(PATH[0][0], PATH[0][1]);
        TestBackend.waitFor(() -> MapFragment.mCurrentLocation != null);
    }

    @After
    public void tearDown()
    {
        // Static, and any ride sets it, so it is reset for the next test.
        MainActivity.isUseBike = false;
        TestBackend.stop(server);
    }

    /** Builds the screen the given one opened last, as Android would, remembering a caller waiting for its result. */
    private Activity next(Activity from) throws Exception
    {
        // The peek has to come first, because getNextStartedActivity consumes the intent.
        boolean waits = shadowOf(from).peekNextStartedActivityForResult() != null;
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(Class.forName(
                intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        screens.add(screen);
        if (waits)
        {
            forResult.put(screen.get(), intent);
            callers.put(screen.get(), from);
        }
        return screen.get();
    }

    /**
     * Lets fake time pass (timers, the lock, the scans) until the condition holds; screens that
     * finish are closed and their results handed to their callers, as Android would.
     */
    private void run(Callable<Boolean> until) throws Exception
    {
        // The condition is checked before each step; 300 steps of 200 ms allow at most 60 s of
        // fake time.
        for (int i = 0; i < 300 && !until.call(); i++)
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // A short real sleep lets the backend and Bluetooth threads answer between steps.
            Thread.sleep(10);
            for (ActivityController<? extends Activity> screen : screens)
            {
                Activity a = screen.get();
                // Destroyed only once: a screen already destroyed is skipped in later steps.
                if (a.isFinishing() && !a.isDestroyed())
                {
                    screen.pause().stop().destroy();
                    if (forResult.containsKey(a))
                    {
                        // Delivers the result code and data the closed screen set, as Android
                        // would on return.
                        shadowOf(callers.get(a)).receiveResult(forResult.get(a), shadowOf(a).getResultCode(),
                                shadowOf(a).getResultIntent());
                    }
                }
            }
        }
        // A false condition after the last step fails the test.
        assertTrue("timed out", until.call());
    }

    /** Rider 1001's open trip on the server, or null. */
    private State.Trip openTrip()
    {
        for (State.Trip t : server.state().trips)
        {
            // Status "3" is an ended trip; any other status counts as open.
            if (t.user_id.equals("1001") && !t.status.equals("3"))
            {
                return t;
            }
        }
        return null;
    }

    private boolean riding()
    {
        // Riding means the ride panel is visible and the scan button is gone.
        return main.llMainUse.getVisibility() == View.VISIBLE && main.btnScan.getVisibility() == View.GONE;
    }

    private static String text(Activity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Scan, then the bike number typed on the manual screen; returns the Bluetooth screen it opened. */
    private Activity typeBikeNumber() throws Exception
    {
        main.findViewById(R.id.rl_main_scan).performClick();
        Activity scanner = next(main);
        scanner.findViewById(R.id.ll_scan_unlock_manual).performClick();
        Activity manual = next(scanner);
        EditText number = manual.findViewById(R.id.et_manual_unlock);
        // Eight digits fill eight boxes; the eighth shows 0 and nothing opens yet.
        number.setText("10000000");
        assertEquals("0", text(manual, R.id.tv_manual_unlock_8));
        assertNull(shadowOf(manual).peekNextStartedActivity());
        // The ninth digit completes the number and opens the Bluetooth screen by itself.
        number.setText("100000001");
        return next(manual);
    }

    private void ride() throws Exception
    {
        Activity bluetooth = typeBikeNumber();
        // Waits for the ride panel and for the Bluetooth screen to close.
        run(() -> riding() && bluetooth.isDestroyed());
    }

    private void move(double[]... fixes)
    {
        for (double[] fix : fixes)
        {
            HostLocation.fix(fix[0], fix[1]);
            // Two seconds of looper time after each fix let the app record it before the next one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    /** Rides PATH for ten minutes and locks; returns the result screen. */
    private Activity rideAndLock() throws Exception
    {
        BikeLock lock = new BikeLock(MAC).install();
        ride();
        move(PATH);
        // Ten minutes on the server clock, which the result screen reports along with the charge.
        server.advance(600);
        main.findViewById(R.id.rl_main_lock).performClick();
        // The lock tap first opens the lock screen; once it finishes, the result screen follows.
        run(() -> shadowOf(main).peekNextStartedActivity() != null);
        next(main);
        run(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The lock is closed before the result screen appears.
        assertFalse(lock.open);
        return next(main);
    }

    /** The lines the map view draws in the route's colour, as point lists in screen pixels. */
    private static List<List<ShadowPath.Point>> routeLines(MapView view)
    {
        // Drawing onto a bitmap-backed canvas lets the canvas shadow record every path and its
        // paint.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas drawn = Shadow.extract(canvas);
        List<List<ShadowPath.Point>> lines = new ArrayList<>();
        for (int i = 0; i < drawn.getPathPaintHistoryCount(); i++)
        {
            Paint paint = drawn.getDrawnPathPaint(i);
            // Only stroked paths in the route colour are kept; other map drawing is ignored.
            if (paint.getColor() == 0xFFB71C1C && paint.getStyle() == Paint.Style.STROKE)
            {
                lines.add(((ShadowPath) Shadow.extract(drawn.getDrawnPath(i))).getPoints());
            }
        }
        return lines;
    }

    private static MapView mapView(View view)
    {
        if (view instanceof MapView)
        {
            return (MapView) view;
        }
        // The loop test also guards the cast: a view that is not a ViewGroup has no children to
        // search.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            MapView found = mapView(((ViewGroup) view).getChildAt(i));
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    @Test
    public void scanUnlocksTheBikeOfTheQrCode() throws Exception
    {
        main.findViewById(R.id.rl_main_scan).performClick();
        Activity scanner = next(main);
        // The scanner reads the imei from the shown code, finishes, and starts the unlocking
        // screen.
        HostCamera.showQr(scanner, "861234567890101");
        run(scanner::isFinishing);
        Activity unlocking = next(scanner);
        run(() -> openTrip() != null);
        assertEquals("861234567890101", openTrip().imei);

        // The push tells the unlocking screen that the bike is open.
        HostPush.deliver("unlock_ok", "", "");
        run(() -> riding() && unlocking.isDestroyed());
        // The text can still be read from the destroyed activity's views.
        assertEquals(main.getString(R.string.enjoy), text(unlocking, R.id.tv_unlocking));
        run(() -> "1.00".equals(main.tvMainUseMoney.getText().toString()));
        // The open trip's id is stored in preferences.
        assertEquals(String.valueOf(openTrip().id), Arad.preferences.getString("trip_id"));
        assertEquals("861234567890101", main.tvMainUseImei.getText().toString());
    }

    @Test
    public void bikeNumberUnlocksTheLockOverBluetooth() throws Exception
    {
        BikeLock lock = new BikeLock(MAC).install();
        ride();
        // The app opened the installed lock over Bluetooth; 80 is the lock's battery, which the
        // server then recorded.
        assertTrue(lock.open);
        assertEquals("100000001", openTrip().no);
        assertEquals(80, openTrip().battery1);
        assertEquals("100000001", main.tvMainUseImei.getText().toString());
    }

    @Test
    public void lockOutOfReachIsUnlockedByTheServer() throws Exception
    {
        // No lock is installed, so the scan fails and the server unlocks, recording the first fix
        // as the start.
        ride();
        assertTrue(ShadowToast.showedToast(main.getString(R.string.bt_scan_fail_godata)));
        assertEquals(PATH[0][0], openTrip().unlock_lat, 1e-5);
    }

    @Test
    public void lockRefusingTheTokenIsOpenedByTheServer() throws Exception
    {
        BikeLock lock = new BikeLock(MAC);
        // A key different from the lock's default, so the lock rejects the app's token.
        lock.key = new byte[]{1, 2, 3, 4, 5, 6, 7, 8};
        lock.install();
        ride();
        assertTrue(ShadowToast.showedToast(main.getString(R.string.bt_unlock_fail)));
        // The server's fallback opens the ride, but the lock itself stays closed.
        assertFalse(lock.open);
    }

    @Test
    public void serverRefusesAnUnlockWithoutDeposit() throws Exception
    {
        // Without a deposit the server refuses, and the unlocking screen closes with its message.
        server.state().user("13800000001").deposit_pay = 0;
        main.findViewById(R.id.rl_main_scan).performClick();
        Activity scanner = next(main);
        HostCamera.showQr(scanner, "861234567890101");
        run(scanner::isFinishing);
        Activity unlocking = next(scanner);
        run(unlocking::isDestroyed);
        assertEquals("请先缴纳押金", ShadowToast.getTextOfLatestToast());
        assertNull(openTrip());
        assertFalse(riding());
    }

    @Test
    public void rideShowsItsFiguresAndDrawsItsRoute() throws Exception
    {
        new BikeLock(MAC).install();
        Activity bluetooth = typeBikeNumber();
        run(() -> openTrip() != null);
        // 90 s on the server clock; the panel then shows 2 minutes.
        server.advance(90);
        run(() -> riding() && bluetooth.isDestroyed() && "1.00".equals(main.tvMainUseMoney.getText().toString()));
        assertEquals("2", main.tvMainUseTimeM.getText().toString());
        assertEquals("80%", main.tvMainBattery.getText().toString());

        move(PATH);
        List<RouteSavePoi> saved = Arad.db.findAll(RouteSavePoi.class);
        RouteSavePoi last = saved.get(saved.size() - 1);
        // Each fix is saved as a route point; the last one saved is the current location.
        assertEquals(MapFragment.mCurrentLocation.latitude, last.getLat(), 1e-9);
        MapView map = mapView(main.mapFragment.getView());
        List<List<ShadowPath.Point>> lines = routeLines(map);
        // The route is drawn as segments; point 1 of the last segment is its end, which must sit
        // on the current location within 1 px.
        ShadowPath.Point end = lines.get(lines.size() - 1).get(1);
        Point there = main.mapFragment.getMap().getProjection().toScreenLocation(MapFragment.mCurrentLocation);
        assertEquals(there.x, end.getX(), 1);
        assertEquals(there.y, end.getY(), 1);
    }

    @Test
    public void temporaryLockAndUnlockKeepTheRideOpen() throws Exception
    {
        BikeLock lock = new BikeLock(MAC).install();
        ride();
        main.findViewById(R.id.tv_main_lock_tmp).performClick();
        next(main);
        run(() -> openTrip().status.equals("2"));
        assertFalse(lock.open);
        run(() -> main.getString(R.string.bt_lock_success).equals(ShadowToast.getTextOfLatestToast()));

        main.findViewById(R.id.tv_main_open_tmp).performClick();
        next(main);
        run(() -> openTrip().status.equals("1"));
        assertTrue(lock.open);
        run(() -> main.getString(R.string.bt_unlock_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void lockEndsTheRideAndTheResultShowsTheCharge() throws Exception
    {
        Activity result = rideAndLock();
        State.Trip trip = server.state().trips.get(server.state().trips.size() - 1);
        // Route, lock address and balance arrive after the lock, so the test waits for all three.
        run(() -> !trip.route_info.equals("[]") && !trip.locked_addre.isEmpty() && !text(result, R.id.tv_cycling_result_over).isEmpty());
        assertEquals("3", trip.status);
        // 50.00 minus the 1.00 charge for a ten-minute ride.
        assertEquals(49.0, server.state().user("13800000001").money, 1e-9);
        assertEquals("1.00", text(result, R.id.tv_cycling_result_money));
        assertEquals("10分钟", text(result, R.id.tv_cycling_result_time));
        assertEquals("账户余额：49.00元", text(result, R.id.tv_cycling_result_over));
        // The PATH distance of about 107 m, in km with two decimals.
        assertEquals("0.11", trip.juli);
        assertEquals("福中三路与深南大道之间", trip.unlock_addre);
        assertEquals("福中三路与深南大道之间", trip.locked_addre);
        assertEquals(View.VISIBLE, main.btnScan.getVisibility());
    }

    @Test
    public void detailsDrawTheRouteBetweenItsStartAndEnd() throws Exception
    {
        Activity result = rideAndLock();
        result.findViewById(R.id.ll_cycling_result_details).performClick();
        Activity details = next(result);
        assertEquals("0.11", text(details, R.id.tv_cycling_details_distance));
        assertEquals("10", text(details, R.id.tv_cycling_details_time));
        MapView map = details.findViewById(R.id.map_container);
        List<RouteSavePoi> saved = Arad.db.findAll(RouteSavePoi.class);
        // The first saved point is where the details map's route must start.
        Point start = map.getMap().getProjection().toScreenLocation(new LatLng(saved.get(0).getLat(), saved.get(0).getLng()));
        ShadowPath.Point first = routeLines(map).get(0).get(0);
        assertEquals(start.x, first.getX(), 1);
        assertEquals(start.y, first.getY(), 1);
    }

    @Test
    public void lockIsRefusedOutsideEveryZoneAndWithoutARide() throws Exception
    {
        new BikeLock(MAC).install();
        ride();
        // About 0.0035° (~390 m) north of the start, outside every parking zone.
        move(new double[]{22.5466, 114.0585});
        main.findViewById(R.id.rl_main_lock).performClick();
        // The refusal also makes the lock button clickable again.
        run(() -> "车辆不在规范的停车范围内".equals(ShadowToast.getTextOfLatestToast()) && main.rlMainLock.isClickable());
        assertNull(shadowOf(main).peekNextStartedActivity());

        // The operator ends the ride on the server while the panel still shows it.
        openTrip().status = "3";
        // The app still shows the ride, but the server has no open trip to lock.
        main.findViewById(R.id.rl_main_lock).performClick();
        run(() -> "当前用户无正骑行车辆".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void rideRestoredAtLaunchIsLockedWithItsStartAddress() throws Exception
    {
        new BikeLock(MAC).install();
        State.Trip trip = new State.Trip();
        trip.id = 99;
        trip.user_id = "1001";
        trip.imei = "861234567890101";
        trip.mac = MAC;
        // The start point with no address yet; the lock must fill unlock_addre from it.
        trip.unlock_lat = PATH[0][0];
        trip.unlock_lng = PATH[0][1];
        trip.unlock_time = server.state().now() - 600;
        server.state().trips.add(trip);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(this::riding);
        // Before the first fix there is no place to lock at: the tap says so and the button still answers.
        MapFragment.mCurrentLocation = null;
        main.findViewById(R.id.rl_main_lock).performClick();
        assertEquals(main.getString(R.string.nowangluo), ShadowToast.getTextOfLatestToast());
        HostLocation.fix(PATH[0][0], PATH[0][1]);
        run(() -> MapFragment.mCurrentLocation != null);
        main.findViewById(R.id.rl_main_lock).performClick();
        run(() -> shadowOf(main).peekNextStartedActivity() != null);
        next(main);
        // Locking ends the trip and fills in its start address.
        run(() -> "3".equals(trip.status) && !trip.unlock_addre.isEmpty());
        assertEquals("福中三路与深南大道之间", trip.unlock_addre);
    }

    /** Scans the QR code of bike 861234567890101; returns the scanner, which has opened the unlocking screen. */
    private Activity scanQr() throws Exception
    {
        main.findViewById(R.id.rl_main_scan).performClick();
        Activity scanner = next(main);
        HostCamera.showQr(scanner, "861234567890101");
        run(scanner::isFinishing);
        return scanner;
    }

    /** Counts the Unlock events posted. */
    public static class Unlocks
    {
        /**
         * Read directly by the test after the bus has called on().
         */
        int count;

        @Subscribe
        public void on(EventModel.Unlock unlock)
        {
            count++;
        }
    }

    @Test
    public void leavingTheUnlockBeforeTheServerAnswersStartsNoCountdown() throws Exception
    {
        Activity scanner = scanQr();
        ActivityController<UnlockingActivity> screen = Robolectric.buildActivity(UnlockingActivity.class,
                shadowOf(scanner).getNextStartedActivity()).create().start().resume();
        // The answer is on its way back while the user leaves (the main looper stands still).
        for (int i = 0; i < 1000 && openTrip() == null; i++)
        {
            // Up to 10 s of real time for the server to record the trip, with no looper work
            // running meanwhile.
            Thread.sleep(10);
        }
        assertNotNull(openTrip());
        Activity unlocking = screen.pause().stop().destroy().get();
        // Real time for the answer to reach the main queue, then 16 s of looper time, longer than
        // the countdown.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        // The bar never moved, so no countdown started for the left screen.
        assertEquals(0, ((ProgressBar) unlocking.findViewById(R.id.pro_unlocking_hor)).getProgress());
    }

    @Test
    public void aPushDuringTheLastCheckEndsTheUnlockOnce() throws Exception
    {
        Unlocks unlocks = new Unlocks();
        Arad.bus.register(unlocks);
        Activity unlocking = next(scanQr());
        // The countdown has started once the bar moves.
        run(() -> ((ProgressBar) unlocking.findViewById(R.id.pro_unlocking_hor)).getProgress() > 0);
        // The countdown ends and its check finds the ride; the push arrives before the screen closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // The last check has found the ride and shows its message.
        TestBackend.waitFor(() -> main.getString(R.string.enjoy).equals(text(unlocking, R.id.tv_unlocking)));
        HostPush.deliver("unlock_ok", "", "");
        run(() -> riding() && unlocking.isDestroyed());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three more seconds show that no second Unlock follows the push.
        assertEquals(1, unlocks.count);
    }

    /**
     * Runs the main looper task by task until the app has written its first frame over a new
     * connection to the lock (so it is connected); returns that connection.
     */
    private static ShadowBluetoothGatt written() throws Exception
    {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A scan callback means the Bluetooth search has begun.
        TestBackend.waitFor(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
        List<BluetoothGatt> gatts = shadowOf(adapter.getRemoteDevice(MAC)).getBluetoothGatts();
        // Connections made before this call are skipped; only a new one counts.
        int known = gatts.size();
        // The size check comes first, so gatts.get(known) is read only once a new connection
        // exists; 10000 tasks is the upper bound.
        for (int i = 0; i < 10000 && (gatts.size() == known || shadowOf(gatts.get(known)).getLatestWrittenBytes() == null); i++)
        {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return shadowOf(gatts.get(known));
    }

    @Test
    public void bluetoothUnlockWithoutAFixSaysItCannotLocate() throws Exception
    {
        // With no fix, the Bluetooth unlock refuses before anything reaches the server.
        MapFragment.mCurrentLocation = null;
        Activity bluetooth = typeBikeNumber();
        run(bluetooth::isDestroyed);
        assertTrue(ShadowToast.showedToast(main.getString(R.string.nowangluo)));
        assertNull(openTrip());
    }

    @Test
    public void failingRandomWritesFallBackToTheServerOnce() throws Exception
    {
        new BikeLock(MAC).install();
        Activity bluetooth = typeBikeNumber();
        // Each later write on this connection fails.
        written().setWriteCharacteristicResult(BluetoothGatt.GATT_FAILURE);
        int shown = ShadowToast.shownToastCount();
        run(() -> ShadowToast.showedToast(main.getString(R.string.bt_radom_fail)));
        // Exactly one toast, so the fallback to the server happened only once.
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        run(() -> riding() && bluetooth.isDestroyed());
    }

    @Test
    public void leavingTheBluetoothUnlockDuringItsScanAndComingBackUnlocks() throws Exception
    {
        BikeLock lock = new BikeLock(MAC).install();
        Activity bluetooth = typeBikeNumber();
        // The Bluetooth screen's controller, built last by typeBikeNumber.
        ActivityController<? extends Activity> screen = screens.get(screens.size() - 1);
        TestBackend.waitFor(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        screen.pause();
        // Six seconds pass while the screen is paused during the scan; resuming must still unlock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        screen.resume();
        run(() -> riding() && bluetooth.isDestroyed());
        assertTrue(lock.open);
    }

    @Test
    public void temporaryLockGoesOnWhilePausedAndPausingTwiceWhileConnectedIsSafe() throws Exception
    {
        BikeLock lock = new BikeLock(MAC).install();
        ride();
        main.findViewById(R.id.tv_main_lock_tmp).performClick();
        next(main);
        // The temporary-lock screen is paused before it locks; the lock still closes.
        screens.get(screens.size() - 1).pause();
        run(() -> openTrip().status.equals("2"));
        assertFalse(lock.open);

        main.findViewById(R.id.tv_main_open_tmp).performClick();
        next(main);
        // Returns once the unlock screen has written its first frame, so the pauses below happen
        // while connected.
        written();
        // Left while connected, back, and left again.
        screens.get(screens.size() - 1).pause().resume().pause();
    }

    /** Rides with the lock out of reach (another lock keeps Bluetooth on) and taps temporary lock; returns its screen. */
    private Activity tempLockOutOfReach() throws Exception
    {
        // A lock at another address is installed but the ride's lock is not, so the ride's lock is
        // out of reach.
        new BikeLock("D4:36:39:00:00:09").install();
        ride();
        main.findViewById(R.id.tv_main_lock_tmp).performClick();
        return next(main);
    }

    @Test
    public void leavingTheTemporaryLockBeforeItConnectsLocksNothing() throws Exception
    {
        Activity loading = tempLockOutOfReach();
        // Leaving before the connection is made.
        loading.onBackPressed();
        run(loading::isDestroyed);
        // No receiver for the connected broadcast remains registered.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(BleBtService.ACTION_GATT_CONNECTED)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        Thread.sleep(300);
        // After 11 s the trip is still open: nothing was locked.
        assertEquals("1", openTrip().status);
    }

    @Test
    public void temporaryLockWhoseServerFallbackFailsCloses() throws Exception
    {
        Activity loading = tempLockOutOfReach();
        // The operator ends the ride while the phone looks for the lock.
        openTrip().status = "3";
        // The screen closes once the server fallback fails, with the lock-failed toast.
        run(loading::isDestroyed);
        assertEquals(main.getString(R.string.bt_lock_fail), ShadowToast.getTextOfLatestToast());
    }
}
