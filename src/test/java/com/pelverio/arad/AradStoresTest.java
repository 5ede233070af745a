/*
 * Checks Arad.preferences and Arad.db against the behaviour the screens rely on. Preference puts
 * are chained and only become readable after flush, which writes them into the arad_preferences
 * shared preferences, and a key put as null reads back as null. The object store keys rows by a
 * caller-given id, so a second save with an existing id replaces that row. findAll, findById,
 * delete, deleteById and LiteOrm's deleteAll are then checked row by row.
 */
package com.pelverio.arad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The application's preferences and object store, as the screens use them.
 */
@RunWith(RobolectricTestRunner.class)
public class AradStoresTest
{
    @Test
    public void chainedPutsAreWrittenByFlush()
    {
        Arad.preferences.putString("trip_id", "7").putString("dev_no", "B1");
        // Before flush, the put is not visible even through the same preferences object.
        assertNull(Arad.preferences.getString("trip_id"));
        Arad.preferences.flush();
        // Read straight from the platform SharedPreferences to show that flush reaches the
        // arad_preferences file.
        assertEquals("B1", Arad.app.getSharedPreferences("arad_preferences", Context.MODE_PRIVATE).getString("dev_no", null));
        Arad.preferences.putString("trip_id", null).flush();
        assertNull(Arad.preferences.getString("trip_id"));
        assertEquals("B1", Arad.preferences.getString("dev_no"));
    }

    @Test
    public void objectsComeBackInSaveOrderUntilDeleted()
    {
        Arad.db.save(new Place("a", "Park"));
        Arad.db.save(new Place("b", "Station"));
        // This save reuses id "a", so Park is replaced: two rows remain, and the replaced row now
        // comes after Station.
        Arad.db.save(new Place("a", "Park gate"));
        ArrayList<Place> all = Arad.db.findAll(Place.class);
        assertEquals(2, all.size());
        assertEquals("Station", all.get(0).title);
        assertEquals("Park gate", all.get(1).title);
        assertEquals("Station", Arad.db.findById(Place.class, "b").title);

        Arad.db.deleteById(Place.class, "b");
        assertNull(Arad.db.findById(Place.class, "b"));
        // Deleting by the object removes the row with that object's id, here "a", so none remain.
        Arad.db.delete(all.get(1));
        assertEquals(0, Arad.db.findAll(Place.class).size());

        Arad.db.save(new Place("c", "Shop"));
        // deleteAll on the underlying LiteOrm also clears the table.
        Arad.db.getLiteOrm().deleteAll(Place.class);
        assertEquals(0, Arad.db.findAll(Place.class).size());
    }

    static class Place
    {
        /**
         * BY_MYSELF makes the caller supply the id, so saves with the same id hit the same row.
         */
        @PrimaryKey(AssignType.BY_MYSELF)
        String id;
        String title;

        Place(String id, String title)
        {
            this.id = id;
            this.title = title;
        }
    }
}
