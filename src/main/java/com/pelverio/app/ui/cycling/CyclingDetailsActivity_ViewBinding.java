/*
 * Binds the five views that CyclingDetailsActivity marks with @BindView, including the MapView,
 * and releases them again. The one-argument constructor searches the activity's decor view, and
 * the two-argument one fills each field from the given source view. unbind sets the same fields
 * back to null and may be called only once.
 */
package com.pelverio.app.ui.cycling;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.pelverio.app.R;

public class CyclingDetailsActivity_ViewBinding implements Unbinder {
  private CyclingDetailsActivity target;

  @UiThread
  public CyclingDetailsActivity_ViewBinding(CyclingDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CyclingDetailsActivity_ViewBinding(CyclingDetailsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or the view has another
    // type, so a layout that drops one of these ids fails at bind time.
    target.tvCyclingDetailsDistance = Utils.findRequiredViewAsType(source, R.id.tv_cycling_details_distance, "field 'tvCyclingDetailsDistance'", TextView.class);
    target.tvCyclingDetailsTime = Utils.findRequiredViewAsType(source, R.id.tv_cycling_details_time, "field 'tvCyclingDetailsTime'", TextView.class);
    target.tvCyclingDetailsG = Utils.findRequiredViewAsType(source, R.id.tv_cycling_details_g, "field 'tvCyclingDetailsG'", TextView.class);
    target.tvCyclingDetailsKCal = Utils.findRequiredViewAsType(source, R.id.tv_cycling_details_kCal, "field 'tvCyclingDetailsKCal'", TextView.class);
    target.mapContainer = Utils.findRequiredViewAsType(source, R.id.map_container, "field 'mapContainer'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CyclingDetailsActivity target = this.target;
    // target is cleared before the fields, so any later unbind call reaches this throw instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCyclingDetailsDistance = null;
    target.tvCyclingDetailsTime = null;
    target.tvCyclingDetailsG = null;
    target.tvCyclingDetailsKCal = null;
    target.mapContainer = null;
  }
}
