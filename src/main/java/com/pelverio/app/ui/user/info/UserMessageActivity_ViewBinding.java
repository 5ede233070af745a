/*
 * Looks up the two views UserMessageActivity binds by id, failing at bind time if either is
 * missing or of another type, and clears them in unbind. The one-argument constructor searches the
 * activity's whole decor view.
 */
package com.pelverio.app.ui.user.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelverio.app.R;

public class UserMessageActivity_ViewBinding implements Unbinder {
  private UserMessageActivity target;

  @UiThread
  public UserMessageActivity_ViewBinding(UserMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserMessageActivity_ViewBinding(UserMessageActivity target, View source) {
    this.target = target;

    target.rlUserMessageNoData = Utils.findRequiredViewAsType(source, R.id.rl_user_message_no_data, "field 'rlUserMessageNoData'", RelativeLayout.class);
    target.rvUserMessage = Utils.findRequiredViewAsType(source, R.id.rv_user_message, "field 'rvUserMessage'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserMessageActivity target = this.target;
    // A cleared target shows unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlUserMessageNoData = null;
    target.rvUserMessage = null;
  }
}
