/*
 * Attaches the title, time and money text views of a discount row to its item holder's fields, and
 * later releases them. Lookups happen by id in the constructor against the inflated row. `unbind`
 * can succeed only once, because it drops the holder reference before clearing the three fields.
 */
package com.pelverio.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelverio.app.R;

public class UserDiscountAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. It is null once `unbind` has run.
   */
  private UserDiscountAdapter.ItemViewHolder target;

  @UiThread
  public UserDiscountAdapter$ItemViewHolder_ViewBinding(UserDiscountAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // If the row lacks this id, or the view is not a `TextView`, the lookup throws an exception
    // naming the field.
    target.tvDiscountItemTitle = Utils.findRequiredViewAsType(source, R.id.tv_discount_item_title, "field 'tvDiscountItemTitle'", TextView.class);
    target.tvDiscountItemTime = Utils.findRequiredViewAsType(source, R.id.tv_discount_item_time, "field 'tvDiscountItemTime'", TextView.class);
    target.tvDiscountItemMoney = Utils.findRequiredViewAsType(source, R.id.tv_discount_item_money, "field 'tvDiscountItemMoney'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserDiscountAdapter.ItemViewHolder target = this.target;
    // A second `unbind` finds the reference already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDiscountItemTitle = null;
    target.tvDiscountItemTime = null;
    target.tvDiscountItemMoney = null;
  }
}
