/*
 * Attaches the three text views of a credit-history row to the matching fields of its item holder,
 * and later detaches them. The constructor looks up each view in the row by id and stores it in
 * the holder. `unbind` may run only once, because it drops its reference to the holder before it
 * nulls the holder's fields.
 */
package com.pelverio.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelverio.app.R;

public class UserCreditHistoryAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. `unbind` sets this to null, which is how a second `unbind`
   * call is detected.
   */
  private UserCreditHistoryAdapter.ItemViewHolder target;

  @UiThread
  public UserCreditHistoryAdapter$ItemViewHolder_ViewBinding(
      UserCreditHistoryAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // `findRequiredViewAsType` fails with an exception naming the field if the row has no view
    // with this id or the view is not a `TextView`.
    target.tvCreditHistoryItemTitle = Utils.findRequiredViewAsType(source, R.id.tv_credit_history_item_title, "field 'tvCreditHistoryItemTitle'", TextView.class);
    target.tvCreditHistoryItemTime = Utils.findRequiredViewAsType(source, R.id.tv_credit_history_item_time, "field 'tvCreditHistoryItemTime'", TextView.class);
    target.tvCreditHistoryItemContent = Utils.findRequiredViewAsType(source, R.id.tv_credit_history_item_content, "field 'tvCreditHistoryItemContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCreditHistoryAdapter.ItemViewHolder target = this.target;
    // Clearing the reference before nulling the fields means a repeated `unbind` stops here
    // instead of touching the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCreditHistoryItemTitle = null;
    target.tvCreditHistoryItemTime = null;
    target.tvCreditHistoryItemContent = null;
  }
}
