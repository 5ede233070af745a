/*
 * Connects UserCreditFuActivity to its layout by finding the no-data layout and the recycler view
 * as required views and storing them in the activity's fields. unbind nulls both and throws on a
 * second call. No click listeners are bound, so nothing else needs undoing.
 */
package com.pelverio.app.ui.user.credit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelverio.app.R;

public class UserCreditFuActivity_ViewBinding implements Unbinder {
  private UserCreditFuActivity target;

  @UiThread
  public UserCreditFuActivity_ViewBinding(UserCreditFuActivity target) {
    // Searches the activity's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserCreditFuActivity_ViewBinding(UserCreditFuActivity target, View source) {
    this.target = target;

    target.rlUserCreditFuNoData = Utils.findRequiredViewAsType(source, R.id.rl_user_credit_fu_no_data, "field 'rlUserCreditFuNoData'", RelativeLayout.class);
    target.rvUserCreditFu = Utils.findRequiredViewAsType(source, R.id.rv_user_credit_fu, "field 'rvUserCreditFu'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCreditFuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlUserCreditFuNoData = null;
    target.rvUserCreditFu = null;
  }
}
