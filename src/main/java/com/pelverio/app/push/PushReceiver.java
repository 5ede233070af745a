package com.pelverio.app.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.pelverio.app.model.EventModel;
import com.pelverio.arad.Arad;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the server's custom push messages into the app's events. The message's extras are a JSON
 * object whose "type" names the event: "unlock_ok" (SuccessUnlock), "unlock_fail" (NotUnlock),
 * "out_fence" (OutFenceEvent with the message's title and text) or "lock" (Lock).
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
                Arad.bus.post(new EventModel.Lock());
                break;
            default:
                break;
        }
    }
}
