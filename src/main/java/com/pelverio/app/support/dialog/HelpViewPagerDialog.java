/*
 * Builds a dialog whose only content is a pager of help pages fetched from the server. The pager
 * is created empty and the dialog is shown at once; while it is open the request runs, its list
 * becomes the pager's adapter, and an error is shown as a short toast instead.
 */
package com.pelverio.app.support.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.FrameLayout;

import com.pelverio.app.R;
import com.pelverio.app.adapter.HelpPageAdapter;
import com.pelverio.app.base.RxHelper;
import com.pelverio.app.model.api.APIFactory;
import com.pelverio.app.model.bean.UserNotLoginHelp;
import com.pelverio.arad.utils.AndroidUtil;
import com.pelverio.arad.utils.MessageUtils;

import java.util.List;

import rx.Subscriber;

/**
 * Help for a visitor: the pages of misc/help, one after another in a pager.
 */
public class HelpViewPagerDialog extends DialogFragment
{
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        final ViewPager pager = new ViewPager(getActivity());
        FrameLayout frame = new FrameLayout(getActivity());
        // A fixed height of 360 dp gives the pager a size before any page exists, and the frame
        // wraps it as the dialog's view.
        frame.addView(pager, FrameLayout.LayoutParams.MATCH_PARENT, AndroidUtil.dp2px(getActivity(), 360));
        // The subscription is not held in a field, so it runs on after the dialog goes away; both
        // callbacks therefore check isAdded before touching the activity.
        APIFactory.getApiInstance().notUserMainHelp()
                .compose(RxHelper.<List<UserNotLoginHelp>>handleResult())
                .subscribe(new Subscriber<List<UserNotLoginHelp>>()
                {
                    @Override
                    public void onCompleted()
                    {
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // After the fragment is detached getActivity returns null, so a late error
                        // is dropped rather than toasted.
                        if (isAdded())
                        {
                            MessageUtils.showShortToast(getActivity(), e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(List<UserNotLoginHelp> list)
                    {
                        if (isAdded())
                        {
                            pager.setAdapter(new HelpPageAdapter(getActivity(), list));
                        }
                    }
                });
        // The close button has a null listener, which makes it simply dismiss the dialog.
        return new AlertDialog.Builder(getActivity())
                .setView(frame)
                .setPositiveButton(R.string.lbl_close, null)
                .create();
    }
}
