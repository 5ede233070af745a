/*
 * Drives the home map's place search end to end under Robolectric against a local test backend,
 * with location permissions granted and the host location pinned so every run starts from the same
 * point. Each test starts at the launcher, which hands over to the main screen. The helpers
 * openSearch, type and pickFirst then follow the user's path: click the toolbar, type a keyword
 * until the result list reaches a row count, click the first row and feed the search's reply back
 * to the main screen. The first test depends on the order of its steps, since earlier picks fill
 * the history that later openings read and then clear.
 */
package com.pelverio.app.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.pelverio.app.R;
import com.pelverio.app.TestBackend;
import com.pelverio.app.model.bean.SearchHistory;
import com.pelverio.app.ui.LauncherActivity;
import com.pelverio.app.ui.main.MainActivity;
import com.pelverio.app.ui.main.MapFragment;
import com.pelverio.arad.Arad;
import com.pelverio.backend.BackendServer;
import com.pelverio.host.HostLocation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The home map's search finds places as the user types, keeps picked places as history
 * (newest first, cleared row by row) and moves the map to the place picked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class SearchActivityTest
{
    /**
     * Started in setUp and handed to TestBackend.stop in tearDown, so each test gets its own
     * backend, including one that a test stops itself.
     */
    private BackendServer server;
    private MainActivity main;
    /**
     * Intent main started when the search was last opened; pickFirst hands it back with the reply
     * so Robolectric can match the result to main's request.
     */
    private Intent opened;

    @Before
    public void setUp()
    {
        server = TestBackend.start();
        // Both location permissions are granted before any screen is built, so the launcher and
        // map find them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        HostLocation.fix(22.5431, 114.0579);
        // The launcher is built first and TestBackend.next yields the screen it starts; the cast
        // holds only while that screen is MainActivity.
        main = (MainActivity) TestBackend.next(Robolectric.buildActivity(LauncherActivity.class).setup().get());
    }

    @After
    public void tearDown()
    {
        TestBackend.stop(server);
    }

    /** Opens the search from the map's toolbar, as the user does. */
    private SearchActivity openSearch() throws Exception
    {
        main.findViewById(R.id.iv_main_toolbar_right).performClick();
        // Peeked rather than taken, so the started intent stays queued for TestBackend.next on the
        // next line.
        opened = shadowOf(main).peekNextStartedActivity();
        final SearchActivity search = (SearchActivity) TestBackend.next(main);
        // An own-position line with text marks the search screen's first load as done before any
        // typing starts.
        TestBackend.waitFor(() -> ((TextView) search.findViewById(R.id.tv_search_my_position)).length() > 0);
        return search;
    }

    /** Types a keyword and waits until the result list shows that many rows. */
    private RecyclerView type(SearchActivity search, String keyword, int rows) throws Exception
    {
        ((EditText) search.findViewById(R.id.et_search_bar)).setText(keyword);
        RecyclerView list = (RecyclerView) search.findViewById(R.id.rv_search);
        // The wait also works for zero rows, which is how the no-match test waits for the list to
        // empty.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == rows);
        // Robolectric lays out nothing by itself here; measuring and laying out at 1000 by 2000
        // creates the row views, without which getChildAt(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /** Picks the first result and hands the answer back to the home map. */
    private Intent pickFirst(SearchActivity search, RecyclerView list)
    {
        list.getChildAt(0).findViewById(R.id.rl_search_item).performClick();
        assertTrue(search.isFinishing());
        // The pick must finish the search with result code 2, which is the code passed on to main
        // below.
        assertEquals(2, shadowOf(search).getResultCode());
        Intent answer = shadowOf(search).getResultIntent();
        // Delivering the reply to main is what moves the map; without it the camera checks in the
        // caller would see the start position.
        shadowOf(main).receiveResult(opened, 2, answer);
        return answer;
    }

    @Test
    public void searchPicksAPlaceAndTheMapMovesThere() throws Exception
    {
        SearchActivity search = openSearch();
        RecyclerView list = type(search, "图书馆", 1);
        assertEquals("深圳图书馆", ((TextView) list.getChildAt(0).findViewById(R.id.tv_search_item_title)).getText().toString());
        Intent answer = pickFirst(search, list);

        // The map fragment is found by its "map" tag; the camera must sit on the exact coordinates
        // in the reply at zoom 18.
        CameraPosition camera = ((MapFragment) main.getSupportFragmentManager().findFragmentByTag("map")).getMap().getCameraPosition();
        assertEquals(answer.getDoubleExtra("lat", 0), camera.target.latitude, 1e-9);
        assertEquals(answer.getDoubleExtra("lon", 0), camera.target.longitude, 1e-9);
        assertEquals(18f, camera.zoom, 0);

        // A second pick, made after the first, gives the history two rows in a known order.
        search = openSearch();
        pickFirst(search, type(search, "音乐厅", 1));

        // The newest pick comes first, and a past pick is picked again from the history.
        search = openSearch();
        LinearLayout history = (LinearLayout) search.findViewById(R.id.ll_search_history);
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals(2, history.getChildCount());
        assertEquals("深圳音乐厅", ((TextView) history.getChildAt(0).findViewById(R.id.tv_address_history_title)).getText().toString());
        assertEquals("深圳图书馆", ((TextView) history.getChildAt(1).findViewById(R.id.tv_address_history_title)).getText().toString());
        // The older row is at index 1; it must return the first pick's latitude with zero
        // tolerance, so the history keeps the exact stored coordinates.
        history.getChildAt(1).performClick();
        assertEquals(2, shadowOf(search).getResultCode());
        assertEquals(answer.getDoubleExtra("lat", 0), shadowOf(search).getResultIntent().getDoubleExtra("lat", 0), 0);

        // Clearing deletes every row and hides the history.
        search = openSearch();
        history = (LinearLayout) search.findViewById(R.id.ll_search_history);
        search.findViewById(R.id.tv_search_history_clear).performClick();
        // Clearing hides the history block and also removes every SearchHistory record from the
        // database.
        assertEquals(View.GONE, history.getVisibility());
        assertEquals(0, Arad.db.findAll(SearchHistory.class).size());
        // Typing and deleting brings back none of the cleared rows.
        ((EditText) search.findViewById(R.id.et_search_bar)).setText("图");
        ((EditText) search.findViewById(R.id.et_search_bar)).setText("");
        // Emptying the bar again must not rebuild rows from anything held in memory.
        assertEquals(0, history.getChildCount());
    }

    @Test
    public void failedAddressRequestsSaySoAndHideTheProgress() throws Exception
    {
        // Logged in before the server stops, so the screens make their signed-in requests and
        // those requests fail.
        TestBackend.login("13800000001");
        server.stop();
        openSearch();
        // The search opened through the map reports the failed request as a network toast.
        TestBackend.waitFor(() -> ShadowToast.showedToast(main.getString(R.string.check_out_net)));

        // Saving a picked place as a usual address.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent(main, SearchActivity.class).putExtra("key", 1)).setup().get();
        // Keyword results still come back with the backend down; only the save after the click
        // fails.
        type(search, "图书馆", 1).getChildAt(0).findViewById(R.id.rl_search_item).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The progress dialog must close after the failure, and the screen stays open since
        // nothing was saved.
        TestBackend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(search.isFinishing());

        // The Google search's usual addresses.
        ShadowToast.reset();
        Robolectric.setupActivity(GSearchActivity.class);
        TestBackend.waitFor(() -> ShadowToast.showedToast(main.getString(R.string.check_out_net)));
    }

    @Test
    public void aKeywordThatMatchesNothingShowsNoResult() throws Exception
    {
        SearchActivity search = openSearch();
        type(search, "图书馆", 1);
        // A keyword matching nothing empties the list, and the history stays hidden because the
        // bar is not empty.
        type(search, "不存在的地方", 0);
        assertEquals(View.GONE, search.findViewById(R.id.ll_search_history).getVisibility());
    }
}
