/*
 * Connects UserCreditHistoryActivity to its layout by looking up the one required recycler view
 * and storing it in the activity's field. unbind clears that field and the stored target, so a
 * second call throws IllegalStateException.
 */
package com.pelverio.app.ui.user.credit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelverio.app.R;

public class UserCreditHistoryActivity_ViewBinding implements Unbinder {
  private UserCreditHistoryActivity target;

  @UiThread
  public UserCreditHistoryActivity_ViewBinding(UserCreditHistoryActivity target) {
    // Uses the activity's decor view as the search root, so the content view must be set
    // beforehand.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserCreditHistoryActivity_ViewBinding(UserCreditHistoryActivity target, View source) {
    this.target = target;

    target.commonRecyclerView = Utils.findRequiredViewAsType(source, R.id.common_recycler_view, "field 'commonRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCreditHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonRecyclerView = null;
  }
}
