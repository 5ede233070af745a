/*
 * Binds the VIP card holder's seven TextViews: the constructor finds each by its id in the item
 * view and stores it on the holder, and unbind sets every one back to null and drops the holder
 * reference.
 */
package com.pelverio.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelverio.app.R;

public class MyVipCardsAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private MyVipCardsAdapter.ItemViewHolder target;

  @UiThread
  public MyVipCardsAdapter$ItemViewHolder_ViewBinding(MyVipCardsAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is absent from the item layout or the view is not a TextView;
    // the quoted text names the field in that error, so a layout change that drops one id stops
    // the whole bind.
    target.myVipCardName = Utils.findRequiredViewAsType(source, R.id.myvip_cardname, "field 'myVipCardName'", TextView.class);
    target.myVipCardNums = Utils.findRequiredViewAsType(source, R.id.myvip_cardnums, "field 'myVipCardNums'", TextView.class);
    target.myVipCardPrice = Utils.findRequiredViewAsType(source, R.id.myvip_cardprice, "field 'myVipCardPrice'", TextView.class);
    target.myVipCardDesc = Utils.findRequiredViewAsType(source, R.id.myvip_carddesc, "field 'myVipCardDesc'", TextView.class);
    target.myVipCardSTime = Utils.findRequiredViewAsType(source, R.id.myvip_cardstime, "field 'myVipCardSTime'", TextView.class);
    target.myVipCardETime = Utils.findRequiredViewAsType(source, R.id.myvip_cardetime, "field 'myVipCardETime'", TextView.class);
    target.myVipCardeType = Utils.findRequiredViewAsType(source, R.id.myvip_cardetype, "field 'myVipCardeType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyVipCardsAdapter.ItemViewHolder target = this.target;
    // A second unbind fails here, since the first already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myVipCardName = null;
    target.myVipCardNums = null;
    target.myVipCardPrice = null;
    target.myVipCardDesc = null;
    target.myVipCardSTime = null;
    target.myVipCardETime = null;
    target.myVipCardeType = null;
  }
}
