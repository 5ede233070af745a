/*
 * Covers the trips list and the trip details. A helper logs in and opens the list from the user
 * centre's trips row. Tests add trips straight into the backend's state before opening the list,
 * read rows through TestBackend.row, and drive pull to refresh with hand-made touch events. The
 * detail tests check the shown figures and then look into the map: they read AMap's private
 * polyline and marker lists by reflection, and use the Google map's projection to see that route
 * points fall inside the view. Each test starts its own server in setUp and stops it in tearDown.
 */
package com.pelverio.app.ui.user.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.pelverio.app.R;
import com.pelverio.app.TestBackend;
import com.pelverio.app.model.bean.RouteSavePoi;
import com.pelverio.app.ui.cycling.CyclingDetailsGActivity;
import com.pelverio.app.ui.user.UserCenterAlreadyLoginActivity;
import com.pelverio.arad.Arad;
import com.pelverio.backend.BackendServer;
import com.pelverio.backend.State;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * The user centre's trips list pages through user/trip (load more, pull to refresh,
 * a no-data view when empty), and a trip opens its detail with the stats and the route drawn.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class UserTravelTest
{
    private BackendServer server;

    @Before
    public void setUp()
    {
        server = TestBackend.start();
    }

    @After
    public void tearDown()
    {
        TestBackend.stop(server);
    }

    /**
     * Login comes before the centre is set up; the returned activity is the one the trips row
     * started.
     */
    private Activity trips(String mobile)
    {
        TestBackend.login(mobile);
        Activity centre = Robolectric.setupActivity(UserCenterAlreadyLoginActivity.class);
        TestBackend.click(centre.findViewById(R.id.rl_user_center_travel));
        return TestBackend.next(centre);
    }


    /**
     * Puts a trip for user 1001 straight into the server's state, so the next user/trip request
     * serves it.
     */
    private void addTrip(int id, String no)
    {
        State.Trip trip = new State.Trip();
        trip.id = id;
        trip.user_id = "1001";
        trip.no = no;
        trip.status = "3";
        // Start times grow with id, so a higher id is a newer trip: of ids 100 to 124, trip 124
        // shows first. Each ride lasts 600 seconds.
        trip.unlock_time = 1735800000 + id;
        trip.locked_time = trip.unlock_time + 600;
        server.state().trips.add(trip);
    }

    @Test
    public void tripsComeByPagesAndRefresh() throws Exception
    {
        // The 25 new trips, added to the two this user already has, make 27.
        for (int i = 0; i < 25; i++)
        {
            // Bike numbers run from "200000010" to "200000034", so row 0, the newest trip (id
            // 124), shows "200000034".
            addTrip(100 + i, "2000000" + (10 + i));
        }
        Activity trips = trips("13800000001");
        final RecyclerView list = (RecyclerView) trips.findViewById(R.id.rv_user_travel);
        // The first page shows 21 items.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 21);
        assertEquals("车辆编号：200000034",
                ((TextView) TestBackend.row(list, 0).findViewById(R.id.tv_user_travel_item_bike)).getText().toString());

        // Scrolling far past the end triggers the load-more request.
        list.scrollBy(0, 100000);
        // After the second page all 27 trips are listed, and the last row is one of the older
        // seeded trips.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 27);
        assertEquals("车辆编号：100000002",
                ((TextView) TestBackend.row(list, 26).findViewById(R.id.tv_user_travel_item_bike)).getText().toString());

        // A newer trip (id 200) added now should lead the list once it is refreshed.
        addTrip(200, "300000001");
        // Back at the top, a pull down the list (the header set to move at once: the test clock stands still).
        PtrFrameLayout ptr = (PtrFrameLayout) trips.findViewById(R.id.travel_ptr);
        ptr.setDurationToClose(0);
        ptr.setDurationToCloseHeader(0);
        TestBackend.row(list, 0);
        // The moves run from y 200 to 1300 at x 500, each stamped t + y, so the pull covers 1100
        // pixels in 1300 ms before the release at t + 1400.
        int[] ys = {200, 400, 700, 1000, 1300};
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, ys[0], 0));
        for (int y : ys)
        {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 500, y, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 1400, MotionEvent.ACTION_UP, 500, 1300, 0));
        // A refresh reloads only the first page, so the count drops from 27 back to 21, with trip
        // 200 on top.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 21);
        assertEquals("车辆编号：300000001",
                ((TextView) TestBackend.row(list, 0).findViewById(R.id.tv_user_travel_item_bike)).getText().toString());
    }

    @Test
    public void noTripsShowTheNoDataView() throws Exception
    {
        final Activity trips = trips("13800000002");
        // This user has no trips, so the no-data view shows and the list is hidden.
        TestBackend.waitFor(() -> trips.findViewById(R.id.rl_user_travel_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, trips.findViewById(R.id.rv_user_travel).getVisibility());
    }

    @Test
    @Config(qualifiers = "+w411dp-h731dp-xxhdpi")
    public void anOutAndBackRideIsShownWhole() throws Exception
    {
        // The middle point lies 0.02 degrees north of both ends, which nearly meet; a view fitted
        // to the start and end alone would leave it off screen.
        double[] lats = {22.5431, 22.5631, 22.5432};
        for (int i = 0; i < lats.length; i++)
        {
            RouteSavePoi point = new RouteSavePoi();
            point.setId(i);
            point.setLat(lats[i]);
            point.setLng(114.0579);
            // The route points are saved to the local database, with ids in ride order.
            Arad.db.save(point);
        }
        // The figures go in as intent extras.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CyclingDetailsGActivity.class).putExtra("distance", "4.40")
                .putExtra("time", "20").putExtra("paitan", "0.95").putExtra("haoneng", "35.20");
        CyclingDetailsGActivity details = Robolectric.buildActivity(CyclingDetailsGActivity.class, open).setup().get();
        // Idling lets the map fragment attach before its map is asked for.
        shadowOf(Looper.getMainLooper()).idle();
        SupportMapFragment fragment = (SupportMapFragment) details.getSupportFragmentManager().findFragmentById(R.id.map);
        GoogleMap[] map = new GoogleMap[1];
        fragment.getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        // Projects the far point to screen pixels; the fixed 411 x 731 dp xxhdpi qualifiers give
        // the map a real size to test against.
        Point far = map[0].getProjection().toScreenLocation(new com.google.android.gms.maps.model.LatLng(22.5631, 114.0579));
        assertTrue(far.y >= 0 && far.y < fragment.getView().getHeight());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tripOpensItsDetailWithTheRoute() throws Exception
    {
        Activity trips = trips("13800000001");
        final RecyclerView list = (RecyclerView) trips.findViewById(R.id.rv_user_travel);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        TestBackend.click(TestBackend.row(list, 0).findViewById(R.id.ll_user_travel_item));
        final Activity detail = TestBackend.next(trips);
        // Under the zh qualifier the row opens UserTripDetailActivity, while the en Google test
        // gets UserTripDetailGActivity.
        assertEquals(UserTripDetailActivity.class, detail.getClass());

        final TextView minutes = (TextView) detail.findViewById(R.id.tv_cycling_details_time);
        TestBackend.waitFor(() -> "16".equals(minutes.getText().toString()));
        assertEquals("1.10", ((TextView) detail.findViewById(R.id.tv_cycling_details_distance)).getText().toString());
        assertEquals("0.24", ((TextView) detail.findViewById(R.id.tv_cycling_details_g)).getText().toString());
        assertEquals("7.33", ((TextView) detail.findViewById(R.id.tv_cycling_details_kCal)).getText().toString());

        AMap map = ((MapView) detail.findViewById(R.id.map_container)).getMap();
        // The map's private polylines and markers fields are read by reflection to count what was
        // drawn.
        Field lines = AMap.class.getDeclaredField("polylines");
        Field markers = AMap.class.getDeclaredField("markers");
        lines.setAccessible(true);
        markers.setAccessible(true);
        List<Polyline> drawn = (List<Polyline>) lines.get(map);
        // The map shows one line through the three route points, plus two markers.
        assertEquals(1, drawn.size());
        assertEquals(3, drawn.get(0).getOptions().getPoints().size());
        assertEquals(2, ((List<?>) markers.get(map)).size());
        List<LatLng> route = drawn.get(0).getOptions().getPoints();
        Point end = map.getProjection().toScreenLocation(route.get(route.size() - 1));
        View view = detail.findViewById(R.id.map_container);
        // The route's last point must project inside the map view's bounds.
        assertTrue(end.x >= 0 && end.x < view.getWidth() && end.y >= 0 && end.y < view.getHeight());
    }

    @Test
    public void aTripWithNoRouteShowsItsFigures() throws Exception
    {
        // Same no-route check as on the Google screen: with every trip's route info blanked, the
        // figures must still appear and no toast may show.
        for (State.Trip trip : server.state().trips)
        {
            trip.route_info = "";
        }
        Activity trips = trips("13800000001");
        final RecyclerView list = (RecyclerView) trips.findViewById(R.id.rv_user_travel);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        TestBackend.click(TestBackend.row(list, 0).findViewById(R.id.ll_user_travel_item));
        final TextView minutes = (TextView) TestBackend.next(trips).findViewById(R.id.tv_cycling_details_time);
        TestBackend.waitFor(() -> "16".equals(minutes.getText().toString()));
        assertNull(ShadowToast.getLatestToast());
    }
}
