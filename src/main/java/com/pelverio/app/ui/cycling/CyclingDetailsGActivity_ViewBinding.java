/*
 * Binds the four TextViews of CyclingDetailsGActivity and releases them again. The map is not
 * bound here, because the activity reaches it through its fragment. The one-argument constructor
 * uses the activity's decor view as the search root.
 */
package com.pelverio.app.ui.cycling;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelverio.app.R;

public class CyclingDetailsGActivity_ViewBinding implements Unbinder {
  private CyclingDetailsGActivity target;

  @UiThread
  public CyclingDetailsGActivity_ViewBinding(CyclingDetailsGActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CyclingDetailsGActivity_ViewBinding(CyclingDetailsGActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not a TextView, so binding fails as
    // soon as the layout lacks one.
    target.tvCyclingDetailsDistance = Utils.findRequiredViewAsType(source, R.id.tv_cycling_details_distance, "field 'tvCyclingDetailsDistance'", TextView.class);
    target.tvCyclingDetailsTime = Utils.findRequiredViewAsType(source, R.id.tv_cycling_details_time, "field 'tvCyclingDetailsTime'", TextView.class);
    target.tvCyclingDetailsG = Utils.findRequiredViewAsType(source, R.id.tv_cycling_details_g, "field 'tvCyclingDetailsG'", TextView.class);
    target.tvCyclingDetailsKCal = Utils.findRequiredViewAsType(source, R.id.tv_cycling_details_kCal, "field 'tvCyclingDetailsKCal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CyclingDetailsGActivity target = this.target;
    // target is set to null before the fields, so any second unbind call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCyclingDetailsDistance = null;
    target.tvCyclingDetailsTime = null;
    target.tvCyclingDetailsG = null;
    target.tvCyclingDetailsKCal = null;
  }
}
