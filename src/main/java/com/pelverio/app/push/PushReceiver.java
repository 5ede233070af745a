package com.pelverio.app.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.pelverio.app.model.EventModel;
import com.pelverio.app.ui.cycling.CyclingResultActivity;
import com.pelverio.arad.Arad;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the server's custom push messages into the app's events. The message's extras are a JSON
 * object whose "type" names the event: "unlock_ok" (SuccessUnlock), "unlock_fail" (NotUnlock),
 * "out_fence" (OutFenceEvent with the message's title and text) or "lock" (Lock). A "lock" message
 * whose text is the ride the server closed ({id, amount, total_time, unlock_lat, unlock_lng,
 * locked_lat, locked_lng}, as Lock/lock_close answers) is handed on as MainActivity does with that
 * answer: the trip keys are stored (before Lock, which reads them) and the ride result opens.
 */
public class PushReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()) || extra == null)
        {
            return;
        }
        String type;
        try
        {
            type = new JSONObject(extra).optString("type");
        }
        catch (JSONException e)
        {
            return;
        }
        switch (type)
        {
            case "unlock_ok":
                Arad.bus.post(new EventModel.SuccessUnlock());
                break;
            case "unlock_fail":
                Arad.bus.post(new EventModel.NotUnlock());
                break;
            case "out_fence":
                Arad.bus.post(new EventModel.OutFenceEvent(intent.getStringExtra(JPushInterface.EXTRA_TITLE),
                        intent.getStringExtra(JPushInterface.EXTRA_MESSAGE)));
                break;
            case "lock":
                JSONObject trip = trip(intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
                if (trip != null)
                {
                    Arad.preferences.putString("trip_id", trip.optString("id"))
                            .putString("unlock_lat", trip.optString("unlock_lat"))
                            .putString("unlock_lng", trip.optString("unlock_lng"))
                            .putString("locked_lat", trip.optString("locked_lat"))
                            .putString("locked_lng", trip.optString("locked_lng")).flush();
                }
                Arad.bus.post(new EventModel.Lock());
                if (trip != null)
                {
                    context.startActivity(new Intent(context, CyclingResultActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("id", trip.optString("id"))
                            .putExtra("amount", trip.optString("amount"))
                            .putExtra("total_time", trip.optString("total_time")));
                }
                break;
            default:
                break;
        }
    }

    /** The closed ride a "lock" message carries, or null when its text is not one. */
    private static JSONObject trip(String message)
    {
        try
        {
            JSONObject trip = new JSONObject(String.valueOf(message));
            return trip.has("id") ? trip : null;
        }
        catch (JSONException e)
        {
            return null;
        }
    }
}
