/*
 * Fills the two input fields and the confirm button from a root view, and sends debounced button
 * clicks to onViewClicked. unbind clears the fields and detaches the listener.
 */
package com.pelverio.app.ui.user.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelverio.app.R;

public class RetDepositActivity_ViewBinding implements Unbinder {
  private RetDepositActivity target;

  /**
   * Kept only so unbind can remove the button's listener.
   */
  private View view2131296341;

  @UiThread
  public RetDepositActivity_ViewBinding(RetDepositActivity target) {
    // Searches from the activity's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RetDepositActivity_ViewBinding(final RetDepositActivity target, View source) {
    this.target = target;

    View view;
    target.editCardholderName = Utils.findRequiredViewAsType(source, R.id.edit_cardholder_name, "field 'editCardholderName'", EditText.class);
    target.editCardNumber = Utils.findRequiredViewAsType(source, R.id.edit_card_number, "field 'editCardNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onViewClicked'");
    target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", Button.class);
    view2131296341 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RetDepositActivity target = this.target;
    // A second unbind fails here, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editCardholderName = null;
    target.editCardNumber = null;
    target.btnSure = null;

    view2131296341.setOnClickListener(null);
    view2131296341 = null;
  }
}
