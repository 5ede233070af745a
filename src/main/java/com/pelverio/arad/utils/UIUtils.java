/*
 * Builds an AlertFragment, copies the title, message, button texts and listeners into its fields,
 * and shows it under the tag arad_alert. The fragment turns those fields into an AlertDialog when
 * the fragment manager asks for its dialog.
 */
package com.pelverio.arad.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * Dialog helpers.
 */
public class UIUtils
{
    /**
     * Shows a two-button alert on the fragment manager; each listener gets the dialog.
     */
    public static void showAlertDialog(FragmentManager fm, String title, String message, String positiveText,
                                       String negativeText, DialogInterface.OnClickListener onPositive,
                                       DialogInterface.OnClickListener onNegative)
    {
        AlertFragment fragment = new AlertFragment();
        fragment.title = title;
        fragment.message = message;
        fragment.positiveText = positiveText;
        fragment.negativeText = negativeText;
        fragment.onPositive = onPositive;
        fragment.onNegative = onNegative;
        fragment.show(fm, "arad_alert");
    }

    /**
     * The alert as a fragment, so it lives with its screen.
     */
    public static class AlertFragment extends DialogFragment
    {
        /**
         * Package-private fields, set by showAlertDialog before show; onCreateDialog reads them,
         * so they must be filled first.
         */
        String title;
        String message;
        String positiveText;
        String negativeText;
        DialogInterface.OnClickListener onPositive;
        DialogInterface.OnClickListener onNegative;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState)
        {
            // getActivity supplies the context, so the dialog is built only once the fragment is
            // attached. AlertDialog buttons close the dialog after their listener runs, or on
            // their own when the listener is null.
            return new AlertDialog.Builder(getActivity())
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(positiveText, onPositive)
                    .setNegativeButton(negativeText, onNegative)
                    .create();
        }
    }
}
