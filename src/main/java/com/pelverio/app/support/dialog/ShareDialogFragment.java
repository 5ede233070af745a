/*
 * Shows a list of four share targets and reports the index tapped to the host activity; it keeps
 * no state and is always shown under the tag "share".
 */
package com.pelverio.app.support.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.pelverio.app.R;

/**
 * Asks where to share: position 0 QQ, 1 Wechat, 2 QZone, 3 WechatMoments, told to the host
 * activity, which implements Listener.
 */
public class ShareDialogFragment extends DialogFragment
{
    public static void show(FragmentManager manager)
    {
        new ShareDialogFragment().show(manager, "share");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // The order of this array fixes the positions the listener receives, 0 through 3, so it
        // must match the host's handling.
        String[] items = {getString(R.string.share_qq), getString(R.string.lbl_wechat),
                getString(R.string.share_qzone), getString(R.string.share_moments)};
        return new AlertDialog.Builder(getActivity())
                .setItems(items, new DialogInterface.OnClickListener()
                {
                    // The host activity must implement Listener; otherwise this cast throws
                    // ClassCastException when an entry is tapped.
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        ((Listener) getActivity()).onItemClicked(which);
                    }
                })
                .create();
    }

    /**
     * Told of the platform picked.
     */
    public interface Listener
    {
        void onItemClicked(int position);
    }
}
