/*
 * Connects UserCenterNotLoginActivity to its layout: it finds three required views, stores them in
 * the activity's fields and sends clicks on the toolbar image to the activity's no-argument
 * onClick. unbind undoes this once, and a second call throws.
 */
package com.pelverio.app.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelverio.app.R;

public class UserCenterNotLoginActivity_ViewBinding implements Unbinder {
  private UserCenterNotLoginActivity target;

  /**
   * Kept only so unbind can detach the listener from the same view it was set on.
   */
  private View diyToolbarIvView;

  @UiThread
  public UserCenterNotLoginActivity_ViewBinding(UserCenterNotLoginActivity target) {
    // Views are searched from the activity's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserCenterNotLoginActivity_ViewBinding(final UserCenterNotLoginActivity target,
      View source) {
    this.target = target;

    View view;
    target.rvUserCenter = Utils.findRequiredViewAsType(source, R.id.rv_user_center, "field 'rvUserCenter'", RecyclerView.class);
    target.diyToolbarBg = Utils.findRequiredView(source, R.id.diy_toolbar_bg, "field 'diyToolbarBg'");
    view = Utils.findRequiredView(source, R.id.diy_toolbar_iv, "field 'diyToolbarIv' and method 'onClick'");
    target.diyToolbarIv = Utils.castView(view, R.id.diy_toolbar_iv, "field 'diyToolbarIv'", ImageView.class);
    diyToolbarIvView = view;
    // The listener holds the constructor's target rather than the field, so unbind must remove it
    // to stop clicks reaching a cleared activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCenterNotLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvUserCenter = null;
    target.diyToolbarBg = null;
    target.diyToolbarIv = null;

    diyToolbarIvView.setOnClickListener(null);
    diyToolbarIvView = null;
  }
}
