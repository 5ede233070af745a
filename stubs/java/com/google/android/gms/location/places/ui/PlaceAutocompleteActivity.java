// Stand-in for Google Play services places (play-services-places), which no registry here serves: a plain place search over /places.json.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

/**
 * The place search screen: a text field and the places of /places.json (a JSON array of
 * {"id","name","address","city","district","lat","lng"}, WGS-84) whose name, address, city or
 * district holds the text. A tap finishes with RESULT_OK and the place; back finishes with
 * RESULT_CANCELED; a missing or broken places file finishes with {@link PlaceAutocomplete#RESULT_ERROR}.
 */
public class PlaceAutocompleteActivity extends Activity
{
    private final List<JSONObject> places = new ArrayList<>();
    private final List<JSONObject> shown = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try (InputStream in = PlaceAutocompleteActivity.class.getResourceAsStream("/places.json"))
        {
            JSONArray all = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < all.length(); i++)
            {
                places.add(all.getJSONObject(i));
            }
        }
        catch (Exception e)
        {
            setResult(PlaceAutocomplete.RESULT_ERROR);
            finish();
            return;
        }
        EditText query = new EditText(this);
        query.setSingleLine();
        query.setHint(android.R.string.search_go);
        query.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                search(s.toString());
            }
        });
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                pick(shown.get(position));
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(query);
        layout.addView(list);
        setContentView(layout);
        search("");
    }

    private void search(String text)
    {
        String wanted = text.trim().toLowerCase(Locale.ROOT);
        shown.clear();
        adapter.clear();
        for (JSONObject place : places)
        {
            String label = place.optString("name") + " - " + place.optString("address");
            String where = label + " " + place.optString("city") + " " + place.optString("district");
            // A blank query matches every place, since any string contains the empty one, so the
            // list opens full; Google's widget lists nothing until text is typed.
            if (where.toLowerCase(Locale.ROOT).contains(wanted))
            {
                shown.add(place);
                adapter.add(label);
            }
        }
    }

    private void pick(JSONObject place)
    {
        try
        {
            setResult(RESULT_OK, new Intent().putExtra("id", place.getString("id"))
                    .putExtra("name", place.getString("name")).putExtra("address", place.getString("address"))
                    .putExtra("lat", place.getDouble("lat")).putExtra("lng", place.getDouble("lng")));
        }
        catch (JSONException e)
        {
            // A place lacking id, name, address, lat or lng, or holding a coordinate that is not a
            // number, ends with RESULT_ERROR and no data intent, so no Status comes back as it
            // does from Google's screen.
            setResult(PlaceAutocomplete.RESULT_ERROR);
        }
        finish();
    }
}
