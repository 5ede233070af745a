/*
 * Attaches the views of a user-message row to its item holder: three text views plus the
 * `RelativeLayout` that the holder uses as its click target. The constructor finds each view by id
 * in the inflated row. `unbind` is allowed once: it clears the holder reference, then nulls all
 * four fields.
 */
package com.pelverio.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelverio.app.R;

public class UserMessageAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. After `unbind` it is null, and any further `unbind` throws.
   */
  private UserMessageAdapter.ItemViewHolder target;

  @UiThread
  public UserMessageAdapter$ItemViewHolder_ViewBinding(UserMessageAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.tvUserMessageItemTime = Utils.findRequiredViewAsType(source, R.id.tv_user_message_item_time, "field 'tvUserMessageItemTime'", TextView.class);
    target.tvUserMessageItemTitle = Utils.findRequiredViewAsType(source, R.id.tv_user_message_item_title, "field 'tvUserMessageItemTitle'", TextView.class);
    target.tvUserMessageItemContent = Utils.findRequiredViewAsType(source, R.id.tv_user_message_item_content, "field 'tvUserMessageItemContent'", TextView.class);
    // The layout must exist in the row with this id and be a `RelativeLayout`. Otherwise the
    // lookup throws, and the holder never gets its click target.
    target.rlUserMessageItem = Utils.findRequiredViewAsType(source, R.id.rl_user_message_item, "field 'rlUserMessageItem'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserMessageAdapter.ItemViewHolder target = this.target;
    // Checking and then clearing the reference makes `unbind` fail loudly on a second call instead
    // of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserMessageItemTime = null;
    target.tvUserMessageItemTitle = null;
    target.tvUserMessageItemContent = null;
    target.rlUserMessageItem = null;
  }
}
