package com.google.android.gms.location.places.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.location.places.Place;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Scanner;

/**
 * The place search screen lists the places matching the typed text and returns the one picked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaceAutocompleteTest
{
    @Test
    public void returnsTheSearchedPlace() throws Exception
    {
        JSONObject wanted = new JSONArray(new Scanner(getClass().getResourceAsStream("/places.json"), "UTF-8")
                .useDelimiter("\\A").next()).getJSONObject(0);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PlaceAutocompleteActivity screen = Robolectric.buildActivity(PlaceAutocompleteActivity.class,
                new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY).build(caller)).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        EditText query = (EditText) layout.getChildAt(0);
        ListView list = (ListView) layout.getChildAt(1);

        query.setText("no such place anywhere");
        assertEquals(0, list.getAdapter().getCount());
        query.setText(wanted.getString("name").toUpperCase());
        list.performItemClick(null, 0, 0);

        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Place place = PlaceAutocomplete.getPlace(caller, shadow.getResultIntent());
        assertEquals(wanted.getString("id"), place.getId());
        assertEquals(wanted.getString("name"), place.getName());
        assertEquals(wanted.getString("address"), place.getAddress());
        assertEquals(wanted.getDouble("lat"), place.getLatLng().latitude, 1e-9);
        assertEquals(wanted.getDouble("lng"), place.getLatLng().longitude, 1e-9);
    }
}
