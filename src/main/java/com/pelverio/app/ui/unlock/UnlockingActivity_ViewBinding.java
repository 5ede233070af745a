/*
 * Binds UnlockingActivity's two progress bars, its result image and its message text to the
 * layout, looking them up in the window decor view unless another root view is given. No clicks
 * are bound, so unbind only sets the four fields to null, and it throws if called a second time.
 */
package com.pelverio.app.ui.unlock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelverio.app.R;

public class UnlockingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings are already released.
   */
  private UnlockingActivity target;

  @UiThread
  public UnlockingActivity_ViewBinding(UnlockingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnlockingActivity_ViewBinding(UnlockingActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted description if its id is missing from the layout.
    target.proUnlockingHor = Utils.findRequiredViewAsType(source, R.id.pro_unlocking_hor, "field 'proUnlockingHor'", ProgressBar.class);
    target.proUnlockingImg = Utils.findRequiredViewAsType(source, R.id.pro_unlocking_img, "field 'proUnlockingImg'", ProgressBar.class);
    target.ivUnlocking = Utils.findRequiredViewAsType(source, R.id.iv_unlocking, "field 'ivUnlocking'", ImageView.class);
    target.tvUnlocking = Utils.findRequiredViewAsType(source, R.id.tv_unlocking, "field 'tvUnlocking'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnlockingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.proUnlockingHor = null;
    target.proUnlockingImg = null;
    target.ivUnlocking = null;
    target.tvUnlocking = null;
  }
}
