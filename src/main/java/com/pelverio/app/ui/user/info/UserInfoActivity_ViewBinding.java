/*
 * Connects UserInfoActivity's annotated fields and its click handler to the inflated layout, and
 * undoes that in unbind. The constructor resolves each id against the source view and fails at
 * bind time when a required view is missing or has the wrong type. unbind clears the same fields
 * and listeners and may run only once per binder.
 */
package com.pelverio.app.ui.user.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelverio.app.R;

/**
 * Binder for UserInfoActivity. It looks up each annotated view by id and routes all six clickable
 * views to the single target.onClick.
 */
public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private UserInfoActivity target;

  /**
   * Each clickable view is kept here so unbind can remove its listener. The school row has no
   * field in the activity, so its own field below is the only reference to it.
   */
  private View ivUserInfoHeadView;

  private View rlUserInfoNickNameView;

  private View rlUserInfoNameView;

  private View rlUserInfoRealNameView;

  private View rlUserInfoTelView;

  private View rlUserInfoSchoolView;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Without an explicit source, the whole window's decor view is searched, so ids anywhere in
    // the activity's layout resolve.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException quoting this description when the id is
    // absent, and castView then checks the type. A layout change that removes or retypes this view
    // therefore fails here when the activity binds, not later on use.
    view = Utils.findRequiredView(source, R.id.iv_user_info_head, "field 'ivUserInfoHead' and method 'onClick'");
    target.ivUserInfoHead = Utils.castView(view, R.id.iv_user_info_head, "field 'ivUserInfoHead'", ImageView.class);
    ivUserInfoHeadView = view;
    // The debouncing listener drops further clicks, on this or any other debounced view, until the
    // main thread re-enables them, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_info_nick_name, "field 'rlUserInfoNickName' and method 'onClick'");
    target.rlUserInfoNickName = Utils.castView(view, R.id.rl_user_info_nick_name, "field 'rlUserInfoNickName'", RelativeLayout.class);
    rlUserInfoNickNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_info_name, "field 'rlUserInfoName' and method 'onClick'");
    target.rlUserInfoName = Utils.castView(view, R.id.rl_user_info_name, "field 'rlUserInfoName'", RelativeLayout.class);
    rlUserInfoNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_info_real_name, "field 'rlUserInfoRealName' and method 'onClick'");
    target.rlUserInfoRealName = Utils.castView(view, R.id.rl_user_info_real_name, "field 'rlUserInfoRealName'", RelativeLayout.class);
    rlUserInfoRealNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_info_tel, "field 'rlUserInfoTel' and method 'onClick'");
    target.rlUserInfoTel = Utils.castView(view, R.id.rl_user_info_tel, "field 'rlUserInfoTel'", RelativeLayout.class);
    rlUserInfoTelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The school row is looked up only to attach its click, so it needs no cast and no activity
    // field is assigned.
    view = Utils.findRequiredView(source, R.id.rl_user_info_school, "method 'onClick'");
    rlUserInfoSchoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The text views have no click handling, so a single combined lookup-and-cast is enough for
    // each.
    target.tvUserInfoNickName = Utils.findRequiredViewAsType(source, R.id.tv_user_info_nick_name, "field 'tvUserInfoNickName'", TextView.class);
    target.tvUserInfoName = Utils.findRequiredViewAsType(source, R.id.tv_user_info_name, "field 'tvUserInfoName'", TextView.class);
    target.tvUserInfoRealName = Utils.findRequiredViewAsType(source, R.id.tv_user_info_real_name, "field 'tvUserInfoRealName'", TextView.class);
    target.tvUserInfoTel = Utils.findRequiredViewAsType(source, R.id.tv_user_info_tel, "field 'tvUserInfoTel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // A cleared target means unbind already ran, so a second call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and detaching the listeners drops the references that link the activity,
    // its views and this binder.
    target.ivUserInfoHead = null;
    target.rlUserInfoNickName = null;
    target.rlUserInfoName = null;
    target.rlUserInfoRealName = null;
    target.rlUserInfoTel = null;
    target.tvUserInfoNickName = null;
    target.tvUserInfoName = null;
    target.tvUserInfoRealName = null;
    target.tvUserInfoTel = null;

    ivUserInfoHeadView.setOnClickListener(null);
    ivUserInfoHeadView = null;
    rlUserInfoNickNameView.setOnClickListener(null);
    rlUserInfoNickNameView = null;
    rlUserInfoNameView.setOnClickListener(null);
    rlUserInfoNameView = null;
    rlUserInfoRealNameView.setOnClickListener(null);
    rlUserInfoRealNameView = null;
    rlUserInfoTelView.setOnClickListener(null);
    rlUserInfoTelView = null;
    rlUserInfoSchoolView.setOnClickListener(null);
    rlUserInfoSchoolView = null;
  }
}
