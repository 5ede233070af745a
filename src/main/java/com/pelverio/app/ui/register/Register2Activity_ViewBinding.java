/*
 * Binds Register2Activity's annotated view fields and its pay button click. The constructor looks
 * up each id under the source view, which is the window's decor view by default, and assigns the
 * result to the activity's field; the Utils lookups throw when a view is missing or has another
 * type. The button click goes through a debouncing listener to target.onClick. unbind clears every
 * field and the listener, and throws when it is called a second time.
 */
package com.pelverio.app.ui.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelverio.app.R;
import com.pelverio.arad.widget.MeasuredListView;

public class Register2Activity_ViewBinding implements Unbinder {
    /**
     * Also serves as the bound flag: unbind sets it to null.
     */
    private Register2Activity target;
    /**
     * Held separately so unbind can remove the listener after the target's fields are cleared.
     */
    private View btnRegisterStep2View;

    @UiThread
    public Register2Activity_ViewBinding(Register2Activity target) {
        // Uses the activity's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Register2Activity_ViewBinding(final Register2Activity target, View source) {
        this.target = target;

        View view;
        target.ivRegisterStep2 = Utils.findRequiredViewAsType(source, R.id.iv_register_step2, "field 'ivRegisterStep2'", ImageView.class);
        target.ivRegisterStep3 = Utils.findRequiredViewAsType(source, R.id.iv_register_step3, "field 'ivRegisterStep3'", ImageView.class);
        target.llRegisterProcessPic = Utils.findRequiredViewAsType(source, R.id.ll_register_process_pic, "field 'llRegisterProcessPic'", LinearLayout.class);
        target.tvRegisterYajin = Utils.findRequiredViewAsType(source, R.id.tv_register_yajin, "field 'tvRegisterYajin'", TextView.class);
        target.tvRegisterDeposit = Utils.findRequiredViewAsType(source, R.id.tv_register_deposit, "field 'tvRegisterDeposit'", TextView.class);
        target.tvRegisterDepositDesc = Utils.findRequiredViewAsType(source, R.id.tv_register_deposit_desc, "field 'tvRegisterDepositDesc'", TextView.class);
        target.listPayWay = Utils.findRequiredViewAsType(source, R.id.list_pay_way, "field 'listPayWay'", MeasuredListView.class);
        // The raw view is found first and cast afterwards, because the listener below needs the
        // view itself.
        view = Utils.findRequiredView(source, R.id.btn_register_step2, "field 'btnRegisterStep2' and method 'onClick'");
        target.btnRegisterStep2 = Utils.castView(view, R.id.btn_register_step2, "field 'btnRegisterStep2'", Button.class);
        btnRegisterStep2View = view;
        // The debouncing listener merges rapid repeated taps before they reach the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.progressPayWay = Utils.findRequiredViewAsType(source, R.id.progress_pay_way, "field 'progressPayWay'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Register2Activity target = this.target;
        // A second unbind fails loudly instead of acting on cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivRegisterStep2 = null;
        target.ivRegisterStep3 = null;
        target.llRegisterProcessPic = null;
        target.tvRegisterYajin = null;
        target.tvRegisterDeposit = null;
        target.tvRegisterDepositDesc = null;
        target.listPayWay = null;
        target.btnRegisterStep2 = null;
        target.progressPayWay = null;

        // Detaching the listener drops the button's reference to the activity through the
        // anonymous class.
        btnRegisterStep2View.setOnClickListener(null);
        btnRegisterStep2View = null;
    }
}
