/*
 * Binds the other-question holder's title TextView and the RelativeLayout that receives its
 * clicks, and clears both in unbind.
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

public class OtherQuestionAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private OtherQuestionAdapter.ItemViewHolder target;

  @UiThread
  public OtherQuestionAdapter$ItemViewHolder_ViewBinding(OtherQuestionAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.tvOtherQuestionItem = Utils.findRequiredViewAsType(source, R.id.tv_other_question_item, "field 'tvOtherQuestionItem'", TextView.class);
    // The holder's constructor sets its click listener on this view right after binding, so it
    // must be found here first.
    target.rlHelpOther = Utils.findRequiredViewAsType(source, R.id.rl_help_other, "field 'rlHelpOther'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherQuestionAdapter.ItemViewHolder target = this.target;
    // Calling unbind twice fails here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOtherQuestionItem = null;
    target.rlHelpOther = null;
  }
}
