/*
 * Connects VipCardActivity's two @BindView fields to their views and clears them again. The
 * one-argument constructor searches the activity's decor view, and unbind nulls the fields and
 * refuses to run a second time.
 */
package com.pelverio.app.ui.user.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelverio.app.R;
import com.pelverio.arad.widget.MeasuredListView;

public class VipCardActivity_ViewBinding implements Unbinder {
  private VipCardActivity target;

  @UiThread
  public VipCardActivity_ViewBinding(VipCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipCardActivity_ViewBinding(VipCardActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the layout or the view is not of the
    // given type.
    target.listVipWay = Utils.findRequiredViewAsType(source, R.id.list_vip_way, "field 'listVipWay'", MeasuredListView.class);
    target.progressVipWay = Utils.findRequiredViewAsType(source, R.id.progress_vip_way, "field 'progressVipWay'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipCardActivity target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listVipWay = null;
    target.progressVipWay = null;
  }
}
