/*
 * Binds the help-row holder of UserCenterNotLoginAdapter to its title text, picture and
 * description text, and nulls all three in unbind, which is allowed once.
 */
package com.pelverio.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelverio.app.R;

public class UserCenterNotLoginAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private UserCenterNotLoginAdapter.ItemViewHolder target;

  @UiThread
  public UserCenterNotLoginAdapter$ItemViewHolder_ViewBinding(
      UserCenterNotLoginAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws if its id is missing from source or the view has another class,
    // so the item layout must hold all three views.
    target.tvUserCenterHelp = Utils.findRequiredViewAsType(source, R.id.tv_user_center_help, "field 'tvUserCenterHelp'", TextView.class);
    target.ivUserCenterHelp = Utils.findRequiredViewAsType(source, R.id.iv_user_center_help, "field 'ivUserCenterHelp'", ImageView.class);
    target.tvUserCenterHelpContent = Utils.findRequiredViewAsType(source, R.id.tv_user_center_help_content, "field 'tvUserCenterHelpContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCenterNotLoginAdapter.ItemViewHolder target = this.target;
    // Because target is set to null before the fields, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserCenterHelp = null;
    target.ivUserCenterHelp = null;
    target.tvUserCenterHelpContent = null;
  }
}
