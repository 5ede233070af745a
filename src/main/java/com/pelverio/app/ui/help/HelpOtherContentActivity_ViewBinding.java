/*
 * Binds HelpOtherContentActivity's recycler view from its window or from a given root, and clears
 * it again on unbind.
 */
package com.pelverio.app.ui.help;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelverio.app.R;

public class HelpOtherContentActivity_ViewBinding implements Unbinder {
  private HelpOtherContentActivity target;

  @UiThread
  public HelpOtherContentActivity_ViewBinding(HelpOtherContentActivity target) {
    // Uses the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpOtherContentActivity_ViewBinding(HelpOtherContentActivity target, View source) {
    this.target = target;

    // Fails with the quoted field name if the id is missing or the view is not a RecyclerView.
    target.commonRecyclerView = Utils.findRequiredViewAsType(source, R.id.common_recycler_view, "field 'commonRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpOtherContentActivity target = this.target;
    // Unbinding twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonRecyclerView = null;
  }
}
