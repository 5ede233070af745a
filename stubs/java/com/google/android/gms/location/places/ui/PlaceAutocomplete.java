// Stand-in for Google Play services places (play-services-places), which no registry here serves: a plain place search over /places.json.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

/**
 * Opens the place search screen and reads the place it returns.
 */
public final class PlaceAutocomplete
{
    public static final int MODE_FULLSCREEN = 1;
    public static final int MODE_OVERLAY = 2;
    /** The result code of a search screen that could not search. */
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;

    private PlaceAutocomplete()
    {
    }

    public static Place getPlace(Context context, Intent intent)
    {
        return new Place(intent.getStringExtra("id"), intent.getStringExtra("name"), intent.getStringExtra("address"),
                new LatLng(intent.getDoubleExtra("lat", 0), intent.getDoubleExtra("lng", 0)));
    }

    /**
     * Makes the intent for the search screen. Both modes open the same screen.
     */
    public static class IntentBuilder
    {
        public IntentBuilder(int mode)
        {
        }

        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException
        {
            return new Intent(activity, PlaceAutocompleteActivity.class);
        }
    }
}
