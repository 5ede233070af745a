/*
 * Looks up the three views UserTravelActivity binds by id: the empty-state view, the list and the
 * pull-to-refresh frame. It fails at bind time if any of them is missing or of another type. No
 * click listeners are set here, and unbind only nulls the fields and rejects a second call.
 */
package com.pelverio.app.ui.user.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelverio.app.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class UserTravelActivity_ViewBinding implements Unbinder {
  private UserTravelActivity target;

  @UiThread
  public UserTravelActivity_ViewBinding(UserTravelActivity target) {
    // Without an explicit source, the activity's whole decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserTravelActivity_ViewBinding(UserTravelActivity target, View source) {
    this.target = target;

    target.rlUserTravelNoData = Utils.findRequiredViewAsType(source, R.id.rl_user_travel_no_data, "field 'rlUserTravelNoData'", RelativeLayout.class);
    target.rvUserTravel = Utils.findRequiredViewAsType(source, R.id.rv_user_travel, "field 'rvUserTravel'", RecyclerView.class);
    target.travelPtr = Utils.findRequiredViewAsType(source, R.id.travel_ptr, "field 'travelPtr'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserTravelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlUserTravelNoData = null;
    target.rvUserTravel = null;
    target.travelPtr = null;
  }
}
