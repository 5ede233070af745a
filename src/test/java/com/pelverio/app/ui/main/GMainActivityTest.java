/*
 * Runs the Google-map home, GMainActivity, under Robolectric in the en locale against the test
 * backend, with the phone's fix set through HostLocation, the camera through HostCamera and the
 * lock's messages through HostPush. setUp clears the static GMapFragment.mCurrLocation and
 * GMainActivity.isUseBike, grants location and camera permissions and sets a fix. tearDown resets
 * the IO scheduler hook that some tests replace. Tests reach the home through start() or open(),
 * move time by idling the main looper, and check views, toasts and the backend's state. That
 * state's bikes, trips and reservations are read by index, with trips.get(2) the first new ride.
 */
package com.pelverio.app.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.pelverio.app.R;
import com.pelverio.app.TestBackend;
import com.pelverio.app.model.EventModel;
import com.pelverio.app.model.api.APIFactory;
import com.pelverio.app.ui.LauncherActivity;
import com.pelverio.app.ui.cycling.CyclingDetailsGActivity;
import com.pelverio.app.ui.cycling.CyclingResultActivity;
import com.pelverio.app.ui.search.GSearchActivity;
import com.pelverio.app.ui.unlock.BtUnlockingActivity2;
import com.pelverio.app.ui.unlock.ScanUnlockActivity;
import com.pelverio.arad.Arad;
import com.pelverio.backend.BackendServer;
import com.pelverio.backend.State;
import com.pelverio.host.BikeLock;
import com.pelverio.host.HostCamera;
import com.pelverio.host.HostLocation;
import com.pelverio.host.HostPush;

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

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import java.time.Duration;

/**
 * The Google home (locale en) from the launcher: the map on the phone's fix, bikes and their
 * walking routes, reservations, search, the scan gates, unlocking by QR code or bike number, and
 * the ride until the lock's push ends it with its result and route.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en", shadows = HostCamera.class)
public class GMainActivityTest
{
    /**
     * The fix every test starts from; expected distances and map centres are worked out from it.
     */
    private static final double LAT = 22.5431;
    private static final double LNG = 114.0579;

    private BackendServer server;

    @Before
    public void setUp()
    {
        server = TestBackend.start();
        // Both fields are static, so they are cleared here to keep a fix or ride from an earlier
        // test out of this one.
        GMapFragment.mCurrLocation = null;
        GMainActivity.isUseBike = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        HostLocation.fix(LAT, LNG);
    }

    @After
    public void tearDown()
    {
        // Some tests swap the IO scheduler for the immediate one; null restores RxJava's default
        // for the next test.
        RxJavaHooks.setOnIOScheduler(null);
        TestBackend.stop(server);
    }

    /** The app from its launcher, logged in as this phone, with the fix given once the map is ready. */
    private GMainActivity open(String mobile) throws Exception
    {
        GMainActivity main = start(mobile);
        HostLocation.fix(LAT, LNG);
        return main;
    }

    /** The app from its launcher, logged in as this phone, once its map is ready. */
    private static GMainActivity start(String mobile) throws Exception
    {
        TestBackend.login(mobile);
        final GMainActivity main = (GMainActivity) TestBackend.next(Robolectric.buildActivity(LauncherActivity.class).setup().get());
        TestBackend.waitFor(() -> main.mapFragment.getMap() != null);
        return main;
    }

    /** A finger tap on the map where the point is. */
    private static void tap(GMainActivity main, double lat, double lng)
    {
        View view = main.mapFragment.getChildFragmentManager().findFragmentById(R.id.map).getView();
        // The map's own projection gives the pixel where the point is drawn; a down and an up
        // event 10 ms apart make one tap there.
        Point p = main.mapFragment.getMap().getProjection().toScreenLocation(new LatLng(lat, lng));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, p.x, p.y, 0));
    }

    /** Taps the bike's marker once the bikes are on the map. */
    private static void tapBike(final GMainActivity main, final State.Bike bike) throws Exception
    {
        // Cleared first so an earlier selection cannot meet the wait; the tap is repeated inside
        // the wait because the markers may not be on the map yet.
        main.mapFragment.mClickBike = null;
        TestBackend.waitFor(() ->
        {
            tap(main, bike.latitude, bike.longitude);
            return main.mapFragment.mClickBike != null;
        });
    }

    /** A tap on the view; butterknife takes the next one only after the main looper has run. */
    private static void click(View view)
    {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The next fix, two seconds on: the map takes one every two seconds. */
    private static void ride(double lat, double lng)
    {
        // The main looper is advanced 2000 ms first, so the map's two-second location timer comes
        // round before the fix is given.
        idle(2000);
        HostLocation.fix(lat, lng);
    }

    private static void idle(long millis)
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void opensOnTheGoogleMapAndRestoresTheReservation() throws Exception
    {
        // With the server's Android version set to 99, the home shows an alert whose message is
        // the server's desc, with each escaped \n turned into a line break.
        server.state().version.android.version = "99";
        // The reservation is put on the backend before the home opens, so the home restores it at
        // start.
        hold();

        final GMainActivity main = open("13800000001");
        // Waits until the reservation's address is set, then reads the other reservation fields.
        TestBackend.waitFor(() -> !main.tvMainReservePoi.getText().toString().isEmpty());

        assertEquals(server.state().version.android.desc.replace("\\n", "\n"),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(View.VISIBLE, main.llMainReserve.getVisibility());
        // Only the last six digits of the held bike's IMEI 861234567890103 are shown.
        assertEquals("890103", main.tvMainReserveImei.getText().toString());
        assertEquals("广东省深圳市福田区福中三路市民中心", main.tvMainReservePoi.getText().toString());
        // A countdown of the ten minutes held: 10:00 at first, then 09:ss, hence the pattern.
        assertTrue(main.tvMainReserveTime.getText().toString().matches("(09|10):\\d\\d"));
        assertEquals("1.00", main.tvMainBikeMoney.getText().toString());
        // The camera is centred on the phone's fix.
        LatLng centre = main.mapFragment.getMap().getCameraPosition().target;
        assertEquals(LAT, centre.latitude, 1e-6);
        assertEquals(LNG, centre.longitude, 1e-6);
    }

    @Test
    public void withoutTheLocationPermissionTheMapTakesNoFix() throws Exception
    {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        open("13800000001");
        idle(2000);
        assertEquals("Location unavailable: check the permission and the network", ShadowToast.getTextOfLatestToast());
        assertNull(GMapFragment.mCurrLocation);
    }

    @Test
    public void aTappedBikeShowsItsWalkingRouteUnlessThereIsNone() throws Exception
    {
        final GMainActivity main = open("13800000001");
        // A walking limit of 0 m leaves the first bike without a route, so the info panel stays
        // hidden once the progress dialog closes.
        server.state().walk_limit_m = 0;
        tapBike(main, server.state().bikes.get(0));
        TestBackend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, main.mLlBicycleInfo.getVisibility());

        // With a 20 km limit the second bike gets a route: the panel shows 61 for the distance, 0
        // for the time, the address, and the last six digits of its IMEI.
        server.state().walk_limit_m = 20000;
        tapBike(main, server.state().bikes.get(1));
        TestBackend.waitFor(() -> main.mLlBicycleInfo.getVisibility() == View.VISIBLE);
        assertEquals("861234567890102", main.mapFragment.mClickBike.getImei());
        assertEquals("61", main.tvMainBikeDistance.getText().toString());
        assertEquals("0", main.tvMainBikeTime.getText().toString());
        assertEquals("广东省深圳市福田区福中三路市民中心", main.txtBicycleAddress.getText().toString());
        assertEquals("890102", main.tvMainReserveImei.getText().toString());
    }

    @Test
    public void reservesTheTappedBikeAndCancels() throws Exception
    {
        final GMainActivity main = open("13800000001");
        tapBike(main, server.state().bikes.get(0));
        TestBackend.waitFor(() -> main.mLlBicycleInfo.getVisibility() == View.VISIBLE);

        // Reserving records the bike's IMEI on the backend and starts a countdown that reads 15:00
        // or 14:ss, a fifteen-minute hold.
        click(main.btnMainBikeReserve);
        TestBackend.waitFor(() -> main.llMainReserve.getVisibility() == View.VISIBLE);
        assertEquals("861234567890101", server.state().reservations.get(0).imei);
        assertTrue(main.tvMainReserveTime.getText().toString().matches("1[45]:\\d\\d"));

        click(main.findViewById(R.id.tv_main_reserve_cancle));
        // Cancelling clears both the server's reservation and the countdown text, so the wait
        // checks both.
        TestBackend.waitFor(() -> server.state().reservations.isEmpty() && main.tvMainReserveTime.getText().length() == 0);
        assertEquals("Cancel", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isReserve);
    }

    @Test
    public void aPlaceFoundInSearchMovesTheMapThere() throws Exception
    {
        GMainActivity main = open("13800000001");
        // The toolbar's right button opens search, and the search bar opens the place picker; each
        // intent is peeked so the results can be routed back by hand.
        click(main.findViewById(R.id.iv_main_toolbar_right));
        Intent toSearch = shadowOf(main).peekNextStartedActivity();
        GSearchActivity search = (GSearchActivity) TestBackend.next(main);
        click(search.findViewById(R.id.et_search_bar));
        Intent toPlaces = shadowOf(search).peekNextStartedActivity();
        Activity places = TestBackend.next(search);
        // The picker's layout is reached by position: the first child takes the query and the
        // second lists the matches.
        ViewGroup page = (ViewGroup) ((ViewGroup) places.findViewById(android.R.id.content)).getChildAt(0);
        ((TextView) page.getChildAt(0)).setText("福田站");
        ListView list = (ListView) page.getChildAt(1);
        // Choosing the first match finishes the picker; results then go back from the picker to
        // search and from search to the home, and the looper is idled so the home moves its
        // camera.
        list.performItemClick(null, 0, 0);
        shadowOf(search).receiveResult(toPlaces, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        shadowOf(main).receiveResult(toSearch, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        LatLng centre = main.mapFragment.getMap().getCameraPosition().target;
        // The new centre differs from the fix, so the move came from the chosen place.
        assertEquals(22.5371, centre.latitude, 1e-6);
        assertEquals(114.0506, centre.longitude, 1e-6);
        click(main.findViewById(R.id.iv_main_toolbar_right));
        GSearchActivity again = (GSearchActivity) TestBackend.next(main);
        // Opening search again shows the history, so the pick was saved.
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_search_history).getVisibility());
    }

    @Test
    public void theScanGatesAskForADepositThenABalance() throws Exception
    {
        // Scanning is gated in order: with no deposit paid, the toast asks for it; with the
        // deposit paid, this user's low balance stops the scan and no screen is started.
        server.state().user("13800000003").deposit_pay = 0;
        GMainActivity main = open("13800000003");
        click(main.btnScan);
        assertEquals("You have not paid the deposit", ShadowToast.getTextOfLatestToast());

        server.state().user("13800000003").deposit_pay = 1;
        // The second login comes after the deposit change on the backend, so the next scan check
        // sees the deposit as paid.
        TestBackend.login("13800000003");
        click(main.btnScan);
        assertEquals("Balance too low, please top up", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aScannedBikeUnlocksAndTheRideShowsOnTheMap() throws Exception
    {
        final GMainActivity main = open("13800000001");
        click(main.btnScan);
        final ScanUnlockActivity scan = (ScanUnlockActivity) TestBackend.next(main);
        HostCamera.showQr(scan, "861234567890101");
        TestBackend.waitFor(scan::isFinishing);
        final Activity unlocking = TestBackend.next(scan);
        // The backend starts with two trips, so a third means the scan's unlock was recorded; the
        // lock's unlock_ok push then follows, with 2500 ms of looper time.
        TestBackend.waitFor(() -> server.state().trips.size() == 3);
        HostPush.deliver("unlock_ok", "", "");
        idle(2500);
        // The ride's fee of 1.00 shows once the home has switched to the ride panel.
        TestBackend.waitFor(() -> "1.00".equals(main.tvMainUseMoney.getText().toString()));
        assertTrue(unlocking.isFinishing());
        assertEquals(View.VISIBLE, main.llMainUse.getVisibility());
        assertEquals(View.GONE, main.btnScan.getVisibility());
        assertEquals("861234567890101", main.tvMainUseImei.getText().toString());

        // Two fixes 0.001 degrees of latitude apart are about 111 m, which is the distance
        // awaited.
        ride(LAT + 0.001, LNG);
        ride(LAT + 0.002, LNG);
        TestBackend.waitFor(() -> "111".equals(main.tvMainUseDistance.getText().toString()));
    }

    @Test
    public void aBikeNumberUnlocksOverBluetoothFromTheFix() throws Exception
    {
        // Installs a lock with this Bluetooth address, so the number's unlock goes over Bluetooth.
        new BikeLock("D4:36:39:00:00:01").install();
        GMainActivity main = open("13800000001");
        click(main.btnScan);
        Activity scan = TestBackend.next(main);
        click(scan.findViewById(R.id.ll_scan_unlock_manual));
        Activity manual = TestBackend.next(scan);
        ((TextView) manual.findViewById(R.id.et_manual_unlock)).setText("100000001");
        final BtUnlockingActivity2 unlocking = (BtUnlockingActivity2) TestBackend.next(manual);
        // Up to 300 rounds of 300 ms of looper time and 10 ms of real time, so both the main
        // looper and background work move on, until the unlocking screen finishes.
        for (int i = 0; i < 300 && !unlocking.isFinishing(); i++)
        {
            idle(300);
            Thread.sleep(10);
        }
        assertTrue(manual.isFinishing());
        // The new trip holds the typed number and the fix as its unlock position.
        State.Trip trip = server.state().trips.get(2);
        assertEquals("100000001", trip.no);
        assertEquals(LAT, trip.unlock_lat, 1e-9);
        assertEquals(LNG, trip.unlock_lng, 1e-9);
        assertEquals(View.VISIBLE, main.llMainUse.getVisibility());
    }

    @Test
    public void theLocksPushEndsTheRideWithItsResultAndRoute() throws Exception
    {
        TestBackend.login("13800000001");
        // The ride is opened on the backend before the home starts, so the home must take it up as
        // a ride already in progress.
        APIFactory.getApiInstance().scanUnlock("861234567890101").toBlocking().first();
        final GMainActivity main = start("13800000001");
        TestBackend.waitFor(() -> main.llMainUse.getVisibility() == View.VISIBLE);
        ride(LAT + 0.001, LNG);
        ride(LAT + 0.002, LNG);
        TestBackend.waitFor(() -> "111".equals(main.tvMainUseDistance.getText().toString()));

        State.Trip trip = server.state().trips.get(2);
        // The backend's last position for the trip becomes where it locks; getLockedData returns
        // the closed ride, whose datainfo is the push payload.
        trip.last_lat = 22.5466;
        trip.last_lng = 114.0585;
        JsonObject closed = APIFactory.getApiInstance().getLockedData("861234567890101").toBlocking().first();
        HostPush.deliver("lock", "", closed.get("datainfo").toString());
        // After the push, the home is back to scanning: isUseBike is false, the scan button shows
        // and the distance reads 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(GMainActivity.isUseBike);
        assertEquals(View.VISIBLE, main.btnScan.getVisibility());
        assertEquals("0", main.tvMainUseDistance.getText().toString());

        CyclingResultActivity result = (CyclingResultActivity) TestBackend.next(main);
        assertEquals("1.00", text(result, R.id.tv_cycling_result_money));
        // The places and route are posted after the result screen opens, so they are awaited; juli
        // 0.11 is the 111 m in kilometres.
        TestBackend.waitFor(() -> !"[]".equals(trip.route_info) && !trip.locked_addre.isEmpty());
        assertEquals("广东省深圳市福田区福中三路市民中心", trip.unlock_addre);
        assertEquals("广东省深圳市福田区福中一路2001号", trip.locked_addre);
        assertEquals("0.11", trip.juli);

        click(result.findViewById(R.id.ll_cycling_result_details));
        CyclingDetailsGActivity details = (CyclingDetailsGActivity) TestBackend.next(result);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0.11", text(details, R.id.tv_cycling_details_distance));
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) details.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        // The details map centres within 1e-4 of LAT + 0.0015, midway between the ride's fixes at
        // LAT + 0.001 and LAT + 0.002.
        assertEquals(LAT + 0.0015, map[0].getCameraPosition().target.latitude, 1e-4);
    }

    /** A reservation of the third bike held on the server for ten more minutes. */
    private void hold()
    {
        // user_id 1001 is the user the test phone logs in as; etime is 600 seconds after the
        // backend's now.
        State.Reservation held = new State.Reservation();
        held.id = "9001";
        held.user_id = "1001";
        held.imei = server.state().bikes.get(2).imei;
        held.etime = server.state().now() + 600;
        server.state().reservations.add(held);
    }

    /** A ride of this bike that the server already holds, as after an unlock on another screen. */
    private static void unlocked(String imei)
    {
        TestBackend.login("13800000001");
        APIFactory.getApiInstance().scanUnlock(imei).toBlocking().first();
    }

    /** The lock's push for the bike's ride, closed by the server as the lock does. */
    private static void lock(String imei)
    {
        // getLockedData closes the ride on the backend and returns it; its datainfo goes into the
        // lock push, and the looper then runs the push's handling.
        JsonObject closed = APIFactory.getApiInstance().getLockedData(imei).toBlocking().first();
        HostPush.deliver("lock", "", closed.get("datainfo").toString());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A coarse fix from the network provider alone, two seconds on. */
    private static void network(double lat, double lng)
    {
        idle(2000);
        // Only the network provider gets this fix, with current times so it counts as new.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    @Test
    public void eachRideCountsItsOwnGpsFixesAndPostsItsOwnPlaces() throws Exception
    {
        unlocked("861234567890101");
        final GMainActivity main = start("13800000001");
        TestBackend.waitFor(() -> main.llMainUse.getVisibility() == View.VISIBLE);
        // Of the GPS fixes only the two distinct ones count: the repeat adds nothing and the
        // network fix is left out, so the distance from 22.5435 to 22.5445 is 111 m.
        ride(22.5435, LNG);
        ride(22.5435, LNG); // standing still: the same fix again
        network(22.56, LNG); // a coarse fix 1.7 km off
        ride(22.5445, LNG);
        TestBackend.waitFor(() -> "111".equals(main.tvMainUseDistance.getText().toString()));
        State.Trip first = server.state().trips.get(2);
        lock(first.imei);
        TestBackend.waitFor(() -> !first.locked_addre.isEmpty());

        unlocked("861234567890102");
        // The Unlock event tells the home that a second ride began; waiting until trip_id holds
        // the new trip's id makes the later fixes count for that ride.
        Arad.bus.post(new EventModel.Unlock());
        final State.Trip second = server.state().trips.get(3);
        TestBackend.waitFor(() -> String.valueOf(second.id).equals(Arad.preferences.getString("trip_id")));
        // If the ride counted from where the first one ended, this 1 km would be added; 111 shows
        // the second ride started afresh.
        ride(22.5535, LNG); // 1 km from where the first ride ended
        ride(22.5545, LNG);
        TestBackend.waitFor(() -> "111".equals(main.tvMainUseDistance.getText().toString()));
        lock(second.imei);
        TestBackend.waitFor(() -> !second.locked_addre.isEmpty());
    }

    @Test
    public void aLockBeforeAnyFixStillPostsTheRidesPlaces() throws Exception
    {
        unlocked("861234567890101");
        final GMainActivity main = start("13800000001");
        TestBackend.waitFor(() -> main.llMainUse.getVisibility() == View.VISIBLE);
        final State.Trip trip = server.state().trips.get(2);
        // The lock comes before any fix, so mCurrLocation stays null, yet the places still reach
        // the backend.
        lock(trip.imei);
        TestBackend.waitFor(() -> !trip.locked_addre.isEmpty());
        assertNull(GMapFragment.mCurrLocation);
    }

    @Test
    public void aRidesFixBeforeTheMapIsReadyStillCentresIt() throws Exception
    {
        unlocked("861234567890101");
        // Set as a previous home left it, so this one starts in ride mode.
        GMainActivity.isUseBike = true; // as a home before this one left it
        ActivityController<GMainActivity> home = Robolectric.buildActivity(GMainActivity.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        // Only create has run when the fix arrives; the rest of the lifecycle follows, and the
        // map, made later, must still centre on that fix.
        HostLocation.fix(LAT, LNG);
        shadowOf(Looper.getMainLooper()).idle();
        final GMainActivity main = home.start().postCreate(null).resume().visible().get();
        TestBackend.waitFor(() -> main.mapFragment.getMap() != null && main.llMainUse.getVisibility() == View.VISIBLE);
        assertEquals(LAT, main.mapFragment.getMap().getCameraPosition().target.latitude, 1e-6);
    }

    @Test
    @Config(qualifiers = "+w360dp-h640dp-xhdpi")
    public void thePinnedCentreIsNoBikeToReserve() throws Exception
    {
        final GMainActivity main = start("13800000001");
        // The map goes to two places picked in search, as the search result moves it.
        main.mapFragment.cameraMove2Loc(new LatLng(LAT + 0.01, LNG));
        shadowOf(Looper.getMainLooper()).idle();
        main.mapFragment.cameraMove2Loc(new LatLng(LAT, LNG));
        State.Bike bike = server.state().bikes.get(0);
        tapBike(main, bike);
        TestBackend.waitFor(() -> main.mLlBicycleInfo.getVisibility() == View.VISIBLE && !ShadowDialog.getLatestDialog().isShowing());
        tap(main, LAT, LNG); // the pin put at the centre, as there is no fix
        TestBackend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The reservation goes to the tapped bike, not to the pin at the centre.
        click(main.btnMainBikeReserve);
        TestBackend.waitFor(() -> !server.state().reservations.isEmpty());
        assertEquals(bike.imei, server.state().reservations.get(0).imei);
    }

    @Test
    public void aFailedCancelSaysSoAndKeepsTheReservation() throws Exception
    {
        hold();
        final GMainActivity main = open("13800000001");
        TestBackend.waitFor(() -> main.tvMainReserveTime.getText().length() > 0);
        // With the backend stopped the cancel fails: a network toast appears, no progress dialog
        // is left showing and the reservation panel stays.
        server.stop();
        click(main.findViewById(R.id.tv_main_reserve_cancle));
        TestBackend.waitFor(() -> "Network error, check your connection".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, main.llMainReserve.getVisibility());
    }

    @Test
    public void aReservationRestoredAgainAtLoginCountsDownOnce() throws Exception
    {
        hold();
        final GMainActivity main = open("13800000001");
        TestBackend.waitFor(() -> main.tvMainReserveImei.getText().length() > 0);
        main.tvMainReserveImei.setText(""); // set again when the login restores the reservation
        // LoginEvent restores the reservation a second time; after the cancel and 3 s more, the
        // empty time shows that no second countdown is still writing to it.
        Arad.bus.post(new EventModel.LoginEvent(TestBackend.login("13800000001")));
        TestBackend.waitFor(() -> main.tvMainReserveImei.getText().length() > 0);
        click(main.findViewById(R.id.tv_main_reserve_cancle));
        TestBackend.waitFor(() -> server.state().reservations.isEmpty() && main.tvMainReserveTime.getText().length() == 0);
        idle(3000);
        assertEquals("", main.tvMainReserveTime.getText().toString());
    }

    @Test
    public void theRidePollStopsWithTheHome() throws Exception
    {
        // Requests run on the thread that makes them, so none is still on its way when the home closes.
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.immediate());
        unlocked("861234567890101");
        ActivityController<GMainActivity> home = Robolectric.buildActivity(GMainActivity.class).setup();
        final GMainActivity main = home.get();
        TestBackend.waitFor(() -> main.llMainUse.getVisibility() == View.VISIBLE);
        Arad.preferences.putString("trip_id", "").flush(); // stored again when the login restores the ride
        Arad.bus.post(new EventModel.LoginEvent(TestBackend.login("13800000001")));
        TestBackend.waitFor(() -> !Arad.preferences.getString("trip_id").isEmpty());
        // The home is destroyed, then 600 s pass on the backend along with 300 rounds of 10 ms of
        // looper and real time; the shown minutes must not change.
        home.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        String minutes = main.tvMainUseTimeM.getText().toString();
        server.advance(600);
        for (int i = 0; i < 300; i++)
        {
            idle(10);
            Thread.sleep(10);
        }
        assertEquals(minutes, main.tvMainUseTimeM.getText().toString());
    }

    @Test
    public void anAreaWithoutBikesLeavesNoneOnTheMap() throws Exception
    {
        // Requests run on the thread that makes them, so the start's lookups have answered before the map moves.
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.immediate());
        final GMainActivity main = open("13800000001");
        State.Bike bike = server.state().bikes.get(0);
        tapBike(main, bike);
        TestBackend.waitFor(() -> main.mLlBicycleInfo.getVisibility() == View.VISIBLE);
        // With near_m set to 0 the area has no nearby bikes; after the map moves away and back,
        // the tap is repeated until it selects no bike.
        server.state().near_m = 0;
        // The map goes to two places picked in search, as the search result moves it.
        main.mapFragment.cameraMove2Loc(new LatLng(LAT + 0.01, LNG));
        shadowOf(Looper.getMainLooper()).idle();
        main.mapFragment.cameraMove2Loc(new LatLng(LAT, LNG));
        TestBackend.waitFor(() ->
        {
            main.mapFragment.mClickBike = null;
            tap(main, bike.latitude, bike.longitude);
            return main.mapFragment.mClickBike == null;
        });
    }
}
