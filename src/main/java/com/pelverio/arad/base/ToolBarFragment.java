/*
 * Lets a fragment use the busy dialog of its host ToolBarActivity.
 */
package com.pelverio.arad.base;

import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * A fragment of a ToolBarActivity: its busy dialog is the activity's.
 */
public class ToolBarFragment extends Fragment
{
    public void showProgress()
    {
        // Does nothing when the host isn't a ToolBarActivity or the fragment is detached, because
        // getActivity() is then null and the instanceof check fails.
        if (getActivity() instanceof ToolBarActivity)
        {
            ((ToolBarActivity) getActivity()).showProgress();
        }
    }

    public void hideProgress()
    {
        if (getActivity() instanceof ToolBarActivity)
        {
            ((ToolBarActivity) getActivity()).hideProgress();
        }
    }

    public void startActivity(Class<?> cls)
    {
        startActivity(new Intent(getActivity(), cls));
    }
}
