/*
 * Connects UserCreditActivity to its layout. It finds seven required views and stores them in the
 * activity's fields. Three of them (the history text, the rule row and the record row) get a
 * debounced click listener that passes the clicked view to the activity's onClick, which switches
 * on its id. unbind clears the fields, detaches those listeners and may run only once.
 */
package com.pelverio.app.ui.user.credit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelverio.app.R;

import per.lzh.circleprogressbar.CircleProgressBar;

public class UserCreditActivity_ViewBinding implements Unbinder {
  private UserCreditActivity target;

  /**
   * Kept, like the two fields below, only so unbind can remove the listener from the same view.
   */
  private View tvUserCreditHistroyView;

  private View llUserCreditRuleView;

  private View llUserCreditRecordView;

  @UiThread
  public UserCreditActivity_ViewBinding(UserCreditActivity target) {
    // Uses the activity's decor view as the search root, so setContentView must come first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserCreditActivity_ViewBinding(final UserCreditActivity target, View source) {
    this.target = target;

    View view;
    target.tvUserCreditTime = Utils.findRequiredViewAsType(source, R.id.tv_user_credit_time, "field 'tvUserCreditTime'", TextView.class);
    target.tvUserCreditContent = Utils.findRequiredViewAsType(source, R.id.tv_user_credit_content, "field 'tvUserCreditContent'", TextView.class);
    // A view that gets both a field and a listener is found once, cast for the field and kept for
    // unbind. A missing id or a wrong type fails here with an exception naming the field.
    view = Utils.findRequiredView(source, R.id.tv_user_credit_histroy, "field 'tvUserCreditHistroy' and method 'onClick'");
    target.tvUserCreditHistroy = Utils.castView(view, R.id.tv_user_credit_histroy, "field 'tvUserCreditHistroy'", TextView.class);
    tvUserCreditHistroyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing p0 on is what lets the single onClick tell the three views apart by id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_credit_rule, "field 'llUserCreditRule' and method 'onClick'");
    target.llUserCreditRule = Utils.castView(view, R.id.ll_user_credit_rule, "field 'llUserCreditRule'", LinearLayout.class);
    llUserCreditRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_credit_record, "field 'llUserCreditRecord' and method 'onClick'");
    target.llUserCreditRecord = Utils.castView(view, R.id.ll_user_credit_record, "field 'llUserCreditRecord'", LinearLayout.class);
    llUserCreditRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvUserCreditPercent = Utils.findRequiredViewAsType(source, R.id.tv_user_credit_percent, "field 'tvUserCreditPercent'", TextView.class);
    target.cpbUserCredit = Utils.findRequiredViewAsType(source, R.id.cpb_user_credit, "field 'cpbUserCredit'", CircleProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCreditActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserCreditTime = null;
    target.tvUserCreditContent = null;
    target.tvUserCreditHistroy = null;
    target.llUserCreditRule = null;
    target.llUserCreditRecord = null;
    target.tvUserCreditPercent = null;
    target.cpbUserCredit = null;

    // The anonymous listeners hold the activity, so leaving them attached would keep it reachable
    // from the views.
    tvUserCreditHistroyView.setOnClickListener(null);
    tvUserCreditHistroyView = null;
    llUserCreditRuleView.setOnClickListener(null);
    llUserCreditRuleView = null;
    llUserCreditRecordView.setOnClickListener(null);
    llUserCreditRecordView = null;
  }
}
