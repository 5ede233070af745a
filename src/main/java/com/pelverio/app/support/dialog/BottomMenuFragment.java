package com.pelverio.app.support.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;

/**
 * A menu at the bottom of the screen: the entry tapped is told to the host activity, which
 * implements Listener, with the tag the menu was shown under and its arguments.
 */
public class BottomMenuFragment extends DialogFragment
{
    private static final String ITEMS = "items";

    public static BottomMenuFragment newInstance(String... items)
    {
        BottomMenuFragment fragment = new BottomMenuFragment();
        Bundle args = new Bundle();
        args.putStringArray(ITEMS, items);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = new AlertDialog.Builder(getActivity())
                .setItems(getArguments().getStringArray(ITEMS), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        ((Listener) getActivity()).onMenuClick(getTag(), which, getArguments());
                    }
                })
                .create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }

    /**
     * Told of the entry tapped.
     */
    public interface Listener
    {
        void onMenuClick(String tag, int index, Bundle bundle);
    }
}
