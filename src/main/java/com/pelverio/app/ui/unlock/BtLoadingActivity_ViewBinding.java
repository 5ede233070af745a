/*
 * Fills two view fields of BtLoadingActivity from a view tree and clears them on unbind.
 */
package com.pelverio.app.ui.unlock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelverio.app.R;

/**
 * Binds BtLoadingActivity's message text and loading image. There are no click listeners, so
 * unbind only nulls the fields.
 */
public class BtLoadingActivity_ViewBinding implements Unbinder {
  private BtLoadingActivity target;

  @UiThread
  public BtLoadingActivity_ViewBinding(BtLoadingActivity target) {
    // The one-argument form searches the activity's whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BtLoadingActivity_ViewBinding(BtLoadingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, naming
    // the field in the message.
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoading'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BtLoadingActivity target = this.target;
    // A second unbind throws because the first one nulls target; the local copy lets the fields
    // still be cleared after that.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMessage = null;
    target.ivLoading = null;
  }
}
