/*
 * Drives the usual-address settings screen against a local test backend, logged in as user
 * 13800000001. That user's first saved address fills slot 1 once the screen loads. setUp opens the
 * settings, follows the address row to the next screen and waits for that address, so each test
 * starts with one filled slot and one empty slot. pick takes a slot into the place search and taps
 * the first result. The tests then check the slot texts, the latest toast and the backend's
 * address list for the user.
 */
package com.pelverio.app.ui.user.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

import java.util.List;

/**
 * From the settings, a usual-address slot opens the place search; the place picked there is
 * saved with user/address and the slots reload. Two addresses at most: a set slot is replaced.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class UsuallyAddressTest
{
    private BackendServer server;
    private Activity addresses;
    /**
     * Address list of the logged-in user in the backend's state. The tests read it after each
     * pick, and one test adds to it directly to put an address on the server that the screen has
     * not shown.
     */
    private List<State.Address> saved;

    @Before
    public void setUp() throws Exception
    {
        server = TestBackend.start();
        TestBackend.login("13800000001");
        saved = server.state().user("13800000001").addresses;
        Activity settings = Robolectric.setupActivity(SettingActivity.class);
        TestBackend.click(settings.findViewById(R.id.rl_setting_address));
        addresses = TestBackend.next(settings);
        // The slots fill asynchronously, so the first slot's title is awaited before any test
        // clicks a slot.
        TestBackend.waitFor(() -> "深圳图书馆".equals(text(R.id.tv_usually_address_title1)));
    }

    @After
    public void tearDown()
    {
        TestBackend.stop(server);
    }

    private String text(int id)
    {
        return ((TextView) addresses.findViewById(id)).getText().toString();
    }

    /** Opens the slot's place search, types the words and picks the first place found. */
    private Activity pick(int slot, String words) throws Exception
    {
        TestBackend.click(addresses.findViewById(slot));
        // Clicking the slot starts the place search, and next returns the activity that click
        // started.
        Activity search = TestBackend.next(addresses);
        ((EditText) search.findViewById(R.id.et_search_bar)).setText(words);
        final RecyclerView found = (RecyclerView) search.findViewById(R.id.rv_search);
        // Results arrive after the text is set, so the list is awaited before row 0 is tapped.
        TestBackend.waitFor(() -> found.getAdapter().getItemCount() > 0);
        TestBackend.click(TestBackend.row(found, 0));
        // Returned so the caller can wait for the search to finish, or check that it stays open.
        return search;
    }

    @Test
    public void placePickedForTheEmptySlotBecomesTheSecondAddress() throws Exception
    {
        final Activity search = pick(R.id.rl_usually_address2, "音乐厅");

        // Waiting for both the search to close and the new title to show covers the save and the
        // slot reload.
        TestBackend.waitFor(() -> search.isFinishing() && "深圳音乐厅".equals(text(R.id.tv_usually_address_title2)));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("福中一路2016号", text(R.id.tv_usually_address_content2));
        // The new address goes after the existing one: index 0 keeps the library (图书馆) and index 1
        // holds the concert hall (音乐厅).
        assertEquals(2, saved.size());
        assertEquals("深圳音乐厅", saved.get(1).address);
        assertEquals("深圳图书馆", saved.get(0).address);
    }

    @Test
    public void thirdPlaceReplacesASlotAndIsNeverAddedBesideTwo() throws Exception
    {
        final Activity replace = pick(R.id.rl_usually_address1, "莲花山");
        TestBackend.waitFor(() -> replace.isFinishing() && "莲花山公园".equals(text(R.id.tv_usually_address_title1)));
        // Slot 1 is replaced in place: the list still holds one entry, with id 501 and state "1".
        assertEquals(1, saved.size());
        assertEquals("501", saved.get(0).id);
        assertEquals("1", saved.get(0).state);

        // A second address arrives from elsewhere while slot 2 still shows empty: no third is made.
        State.Address other = new State.Address();
        other.id = "502";
        other.address = "福田站";
        saved.add(other);
        final Activity third = pick(R.id.rl_usually_address2, "音乐厅");
        // The screen still shows slot 2 as empty, so the refusal follows from the two addresses
        // already saved.
        TestBackend.waitFor(() -> "最多设置两个常用地址".equals(ShadowToast.getTextOfLatestToast()));
        // A refused pick leaves the search open and the saved list unchanged.
        assertFalse(third.isFinishing());
        assertEquals(2, saved.size());
        assertEquals("福田站", saved.get(1).address);
    }
}
