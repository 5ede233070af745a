/*
 * Drives the Google-map screens of the user centre against a local backend that each test starts
 * and logs in as one user. Trips are opened from the travel list, and the test checks their
 * figures and the map camera. The usual-address row is sent through the place search page, and the
 * pick is handed back by hand as an activity result, then checked on screen and in the server's
 * state. Waits poll with TestBackend.waitFor until the views show the backend's reply.
 */
package com.pelverio.app.ui.user.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.pelverio.app.R;
import com.pelverio.app.TestBackend;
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

/**
 * The Google variant's screens under the user centre (locale en): a past trip's detail with its
 * route on the Google map, and a usual address picked in the place search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en")
public class UserInfoGoogleTest
{
    private BackendServer server;

    @Before
    public void setUp()
    {
        // Each test gets its own server, so state changes such as the blanked routes below stay
        // inside one test.
        server = TestBackend.start();
        TestBackend.login("13800000001");
    }

    @After
    public void tearDown()
    {
        // Stops the server started in setUp.
        TestBackend.stop(server);
    }

    @Test
    public void aTripFromTheListShowsItsFiguresAndRoute() throws Exception
    {
        UserTravelActivity travel = Robolectric.buildActivity(UserTravelActivity.class).setup().get();
        final RecyclerView list = travel.findViewById(R.id.rv_user_travel);
        // The list fills asynchronously, and two rows are the trips the backend holds for this
        // user.
        TestBackend.waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.ll_user_travel_item).performClick();
        // Clicking a row starts the detail screen, and TestBackend.next hands back the activity
        // that was started, cast here to the Google-map detail class.
        final UserTripDetailGActivity detail = (UserTripDetailGActivity) TestBackend.next(travel);
        final TextView distance = detail.findViewById(R.id.tv_cycling_details_distance);
        // The figures appear only once the detail request answers, so the test waits for a
        // non-empty distance before reading any of them.
        TestBackend.waitFor(() -> distance.getText().length() > 0);

        assertEquals("1.10", distance.getText().toString());
        assertEquals("16", ((TextView) detail.findViewById(R.id.tv_cycling_details_time)).getText().toString());
        assertEquals("0.24", ((TextView) detail.findViewById(R.id.tv_cycling_details_g)).getText().toString());
        // The one-slot array lets the lambda store the map; the callback only runs when the main
        // looper is idled just after.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) detail.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        LatLng centre = map[0].getCameraPosition().target;
        // The camera is expected at the midpoint of the two coordinates: latitude (22.5339 +
        // 22.5425) / 2 = 22.5382 and longitude (114.0553 + 114.0570) / 2 = 114.05615, each within
        // 1e-4.
        assertEquals((22.5339 + 22.5425) / 2, centre.latitude, 1e-4);
        assertEquals((114.0553 + 114.0570) / 2, centre.longitude, 1e-4);
    }

    @Test
    public void aUsualAddressIsPickedInThePlaceSearch() throws Exception
    {
        UsuallyAddressActivity addresses = Robolectric.buildActivity(UsuallyAddressActivity.class).setup().get();
        final TextView title = addresses.findViewById(R.id.tv_usually_address_title1);
        final String unset = addresses.getString(R.string.lbl_address_home);
        // The title starts as the unset home label and changes when the saved addresses arrive;
        // clicking before then would race that load.
        TestBackend.waitFor(() -> !unset.equals(title.getText().toString()));
        addresses.findViewById(R.id.rl_usually_address1).performClick();
        // The request intent is only peeked so it can be paired later with the place page's
        // result.
        Intent toPlaces = shadowOf(addresses).peekNextStartedActivity();
        Activity places = TestBackend.next(addresses);
        // The place page has no ids to look up: the content root's first child holds the search
        // text at index 0 and the results list at index 1.
        ViewGroup page = (ViewGroup) ((ViewGroup) places.findViewById(android.R.id.content)).getChildAt(0);
        ((TextView) page.getChildAt(0)).setText("会展中心站");
        ((ListView) page.getChildAt(1)).performItemClick(null, 0, 0);
        // Robolectric does not route the result back by itself, so the place page's result code
        // and intent are delivered to the address screen here.
        shadowOf(addresses).receiveResult(toPlaces, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        TestBackend.waitFor(() -> "会展中心站".equals(title.getText().toString()));

        // The server's first saved address for this user must carry the picked place's name and
        // latitude.
        State.Address saved = server.state().user("13800000001").addresses.get(0);
        assertEquals("会展中心站", saved.address);
        assertEquals("22.5353", saved.lat);
        assertEquals("会展中心站", title.getText().toString());
        assertEquals(addresses.getString(R.string.xiugai), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTripWithNoRouteShowsItsFigures() throws Exception
    {
        // Blanking every trip's route info checks that the detail screen copes with no route: the
        // figures still show and no toast is raised.
        for (State.Trip trip : server.state().trips)
        {
            trip.route_info = "";
        }
        UserTravelActivity travel = Robolectric.buildActivity(UserTravelActivity.class).setup().get();
        final RecyclerView list = travel.findViewById(R.id.rv_user_travel);
        TestBackend.waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.ll_user_travel_item).performClick();
        final TextView minutes = TestBackend.next(travel).findViewById(R.id.tv_cycling_details_time);
        TestBackend.waitFor(() -> "16".equals(minutes.getText().toString()));
        assertNull(ShadowToast.getLatestToast());
    }
}
