/*
 * Fills the two view fields of an OtherQuestionContentAdapter row holder from its inflated row,
 * and nulls them again in unbind, which may be called only once per binding.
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

public class OtherQuestionContentAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private OtherQuestionContentAdapter.ItemViewHolder target;

  @UiThread
  public OtherQuestionContentAdapter$ItemViewHolder_ViewBinding(
      OtherQuestionContentAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // A missing id, or a view of another class, makes the lookup throw here, when the holder is
    // created.
    target.tvOtherQuestionItem = Utils.findRequiredViewAsType(source, R.id.tv_other_question_item, "field 'tvOtherQuestionItem'", TextView.class);
    target.rlHelpOther = Utils.findRequiredViewAsType(source, R.id.rl_help_other, "field 'rlHelpOther'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherQuestionContentAdapter.ItemViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOtherQuestionItem = null;
    target.rlHelpOther = null;
  }
}
