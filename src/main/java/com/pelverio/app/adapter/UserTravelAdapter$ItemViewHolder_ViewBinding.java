/*
 * Attaches the views of a trip row to its item holder: the timeline image, four text views for
 * time, bike, start and end, and the `LinearLayout` used as the click target. The constructor
 * looks up all six by id in the inflated row and stores them in the holder. `unbind` may be called
 * once: it nulls its holder reference first, then each of the six fields.
 */
package com.pelverio.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelverio.app.R;

public class UserTravelAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are assigned. A null value marks the bindings as already cleared.
   */
  private UserTravelAdapter.ItemViewHolder target;

  @UiThread
  public UserTravelAdapter$ItemViewHolder_ViewBinding(UserTravelAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent from the row or the view has the
    // wrong type. So a layout change that drops any of these six ids fails as soon as the holder
    // is built.
    target.ivUserTravelItem = Utils.findRequiredViewAsType(source, R.id.iv_user_travel_item, "field 'ivUserTravelItem'", ImageView.class);
    target.tvUserTravelItemTime = Utils.findRequiredViewAsType(source, R.id.tv_user_travel_item_time, "field 'tvUserTravelItemTime'", TextView.class);
    target.tvUserTravelItemBike = Utils.findRequiredViewAsType(source, R.id.tv_user_travel_item_bike, "field 'tvUserTravelItemBike'", TextView.class);
    target.tvUserTravelItemStart = Utils.findRequiredViewAsType(source, R.id.tv_user_travel_item_start, "field 'tvUserTravelItemStart'", TextView.class);
    target.tvUserTravelItemEnd = Utils.findRequiredViewAsType(source, R.id.tv_user_travel_item_end, "field 'tvUserTravelItemEnd'", TextView.class);
    // This layout becomes the holder's click target, so it must be found here before the holder
    // registers its listener.
    target.llUserTravelItem = Utils.findRequiredViewAsType(source, R.id.ll_user_travel_item, "field 'llUserTravelItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserTravelAdapter.ItemViewHolder target = this.target;
    // Because `this.target` is cleared just below, this check turns any repeated `unbind` into an
    // `IllegalStateException`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserTravelItem = null;
    target.tvUserTravelItemTime = null;
    target.tvUserTravelItemBike = null;
    target.tvUserTravelItemStart = null;
    target.tvUserTravelItemEnd = null;
    target.llUserTravelItem = null;
  }
}
