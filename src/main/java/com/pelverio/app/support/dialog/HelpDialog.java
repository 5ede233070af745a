/*
 * Shows a titled list of two help entries and opens the matching help screen for the entry tapped;
 * the dialog keeps no state of its own.
 */
package com.pelverio.app.support.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.pelverio.app.R;
import com.pelverio.app.ui.help.HelpLockActivity;
import com.pelverio.app.ui.help.HelpOthersActivity;

/**
 * Help for a signed-in user: a problem with a lock (the fault report) or other questions (the
 * FAQ).
 */
public class HelpDialog extends DialogFragment
{
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        String[] items = {getString(R.string.lock), getString(R.string.help_others)};
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.help)
                .setItems(items, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Index 0 is the lock entry, so it opens HelpLockActivity, and any other
                        // index, here only 1, opens HelpOthersActivity; the order of the items
                        // array above must match this test.
                        startActivity(new Intent(getActivity(), which == 0 ? HelpLockActivity.class : HelpOthersActivity.class));
                    }
                })
                .create();
    }
}
