/*
 * Binds the credit item holder's three TextViews: the constructor finds each by id in the item
 * view and stores it in the holder, and unbind clears those fields.
 */
package com.pelverio.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelverio.app.R;

public class CreditFuAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private CreditFuAdapter.ItemViewHolder target;

  @UiThread
  public CreditFuAdapter$ItemViewHolder_ViewBinding(CreditFuAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Throws if the id is absent or the view is not a TextView; the quoted text names the field in
    // that error.
    target.tvCreditFuItemTitle = Utils.findRequiredViewAsType(source, R.id.tv_credit_fu_item_title, "field 'tvCreditFuItemTitle'", TextView.class);
    target.tvCreditFuItemTime = Utils.findRequiredViewAsType(source, R.id.tv_credit_fu_item_time, "field 'tvCreditFuItemTime'", TextView.class);
    target.tvCreditFuItemMoney = Utils.findRequiredViewAsType(source, R.id.tv_credit_fu_item_money, "field 'tvCreditFuItemMoney'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreditFuAdapter.ItemViewHolder target = this.target;
    // A second unbind fails here, since the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCreditFuItemTitle = null;
    target.tvCreditFuItemTime = null;
    target.tvCreditFuItemMoney = null;
  }
}
