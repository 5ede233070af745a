/*
 * Binds the login TextView field of the UserCenterNotLoginAdapter header holder from the header
 * row, and clears it again in unbind, which may run only once.
 */
package com.pelverio.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelverio.app.R;

public class UserCenterNotLoginAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private UserCenterNotLoginAdapter.HeaderViewHolder target;

  @UiThread
  public UserCenterNotLoginAdapter$HeaderViewHolder_ViewBinding(
      UserCenterNotLoginAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    // Throws if the header layout lacks this id or the view is not a TextView.
    target.tvUserCenterLogin = Utils.findRequiredViewAsType(source, R.id.tv_user_center_login, "field 'tvUserCenterLogin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCenterNotLoginAdapter.HeaderViewHolder target = this.target;
    // target is nulled first, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserCenterLogin = null;
  }
}
