/*
 * Binds GMapFragment's centre-pin ImageView from the inflated view when constructed, and clears it
 * on unbind, leaving target null so a second unbind throws.
 */
package com.pelverio.app.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelverio.app.R;

public class GMapFragment_ViewBinding implements Unbinder {
  private GMapFragment target;

  @UiThread
  public GMapFragment_ViewBinding(GMapFragment target, View source) {
    this.target = target;

    // Throws when the layout has no iv_gmap_center view of type ImageView.
    target.ivGmapCenter = Utils.findRequiredViewAsType(source, R.id.iv_gmap_center, "field 'ivGmapCenter'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GMapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGmapCenter = null;
  }
}
