/*
 * Binds HelpOthersActivity's recycler view from its window or from a given root, and nulls it on
 * unbind.
 */
package com.pelverio.app.ui.help;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelverio.app.R;

public class HelpOthersActivity_ViewBinding implements Unbinder {
  private HelpOthersActivity target;

  @UiThread
  public HelpOthersActivity_ViewBinding(HelpOthersActivity target) {
    // The root is the decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpOthersActivity_ViewBinding(HelpOthersActivity target, View source) {
    this.target = target;

    // A missing or wrongly typed view fails with the quoted field name.
    target.commonRecyclerView = Utils.findRequiredViewAsType(source, R.id.common_recycler_view, "field 'commonRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpOthersActivity target = this.target;
    // Calling unbind again throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonRecyclerView = null;
  }
}
