/*
 * Finds Register4Activity's step button in the activity's view tree and stores it in the
 * activity's field. Clicks on the button go to the activity's no-argument onClick. unbind undoes
 * both steps and may be called only once.
 */
package com.pelverio.app.ui.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelverio.app.R;

public class Register4Activity_ViewBinding implements Unbinder {
  private Register4Activity target;

  /**
   * Kept here so unbind can remove the listener after the activity's field has been nulled.
   */
  private View btnRegisterStep3View;

  @UiThread
  public Register4Activity_ViewBinding(Register4Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Register4Activity_ViewBinding(final Register4Activity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_register_step3, "field 'btnRegisterStep3' and method 'onClick'");
    target.btnRegisterStep3 = Utils.castView(view, R.id.btn_register_step3, "field 'btnRegisterStep3'", Button.class);
    btnRegisterStep3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The activity's handler takes no argument, so the clicked view is dropped here.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Register4Activity target = this.target;
    // Guards against a second unbind, which would find target already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnRegisterStep3 = null;

    btnRegisterStep3View.setOnClickListener(null);
    btnRegisterStep3View = null;
  }
}
