/*
 * Binds the money details holder's three TextViews by id in the item view and clears them in
 * unbind; the ids are those of the credit item layout, which MoneyDetailsAdapter also inflates.
 */
package com.pelverio.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelverio.app.R;

public class MoneyDetailsAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private MoneyDetailsAdapter.ItemViewHolder target;

  @UiThread
  public MoneyDetailsAdapter$ItemViewHolder_ViewBinding(MoneyDetailsAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Throws if an id is absent or its view is not a TextView; the quoted text names the field in
    // the error.
    target.tvCreditFuItemTitle = Utils.findRequiredViewAsType(source, R.id.tv_credit_fu_item_title, "field 'tvCreditFuItemTitle'", TextView.class);
    target.tvCreditFuItemTime = Utils.findRequiredViewAsType(source, R.id.tv_credit_fu_item_time, "field 'tvCreditFuItemTime'", TextView.class);
    target.tvCreditFuItemMoney = Utils.findRequiredViewAsType(source, R.id.tv_credit_fu_item_money, "field 'tvCreditFuItemMoney'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoneyDetailsAdapter.ItemViewHolder target = this.target;
    // Calling unbind twice fails here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCreditFuItemTitle = null;
    target.tvCreditFuItemTime = null;
    target.tvCreditFuItemMoney = null;
  }
}
