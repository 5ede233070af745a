/*
 * Wires the user-center activity to its layout. It finds each view by id, stores it in the
 * activity's field and attaches click listeners that forward to the activity's onClick. The
 * constructor must run after the layout is set. unbind may run only once: it clears the fields,
 * detaches every listener and drops the activity reference.
 */
package com.pelverio.app.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelverio.app.R;

public class UserCenterAlreadyLoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private UserCenterAlreadyLoginActivity target;

  /**
   * Each of these view fields holds a clicked view only so that unbind can detach its listener.
   */
  private View view2131296560;

  private View view2131296719;

  private View view2131296727;

  private View view2131296725;

  private View view2131296720;

  private View view2131296723;

  private View view2131296722;

  private View view2131296721;

  private View view2131296724;

  private View view2131296430;

  private View view2131296609;

  private View view2131296726;

  @UiThread
  public UserCenterAlreadyLoginActivity_ViewBinding(UserCenterAlreadyLoginActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole content set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserCenterAlreadyLoginActivity_ViewBinding(final UserCenterAlreadyLoginActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws an exception naming this field and method when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.iv_user_center_head, "field 'ivUserCenterHead' and method 'onClick'");
    // Checks that the found view is an ImageView before it is assigned to the field.
    target.ivUserCenterHead = Utils.castView(view, R.id.iv_user_center_head, "field 'ivUserCenterHead'", ImageView.class);
    view2131296560 = view;
    // Debouncing drops clicks that arrive before the previous click's re-enable has run on the
    // main thread, so a double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvUserCenterNickName = Utils.findRequiredViewAsType(source, R.id.tv_user_center_nick_name, "field 'tvUserCenterNickName'", TextView.class);
    target.tvUserCenterNumberKm = Utils.findRequiredViewAsType(source, R.id.tv_user_center_number_km, "field 'tvUserCenterNumberKm'", TextView.class);
    target.tvUserCenterNumberKg = Utils.findRequiredViewAsType(source, R.id.tv_user_center_number_kg, "field 'tvUserCenterNumberKg'", TextView.class);
    target.tvUserCenterNumberKcal = Utils.findRequiredViewAsType(source, R.id.tv_user_center_number_kcal, "field 'tvUserCenterNumberKcal'", TextView.class);
    target.tvUserCenterRemainRide = Utils.findRequiredViewAsType(source, R.id.tv_user_center_remain_ride, "field 'tvUserCenterRemainRide'", TextView.class);
    target.svUserCenter = Utils.findRequiredViewAsType(source, R.id.sv_user_center, "field 'svUserCenter'", NestedScrollView.class);
    // Stored as a plain View, because only its alpha is changed.
    target.diyToolbarBg = Utils.findRequiredView(source, R.id.diy_toolbar_bg, "field 'diyToolbarBg'");
    target.llUserCenterRegister = Utils.findRequiredViewAsType(source, R.id.ll_user_center_register, "field 'llUserCenterRegister'", LinearLayout.class);
    target.ivRegisterStep2 = Utils.findRequiredViewAsType(source, R.id.iv_register_step2, "field 'ivRegisterStep2'", ImageView.class);
    target.ivRegisterStep3 = Utils.findRequiredViewAsType(source, R.id.iv_register_step3, "field 'ivRegisterStep3'", ImageView.class);
    // The register prompt is both a field and a click target, like the avatar.
    view = Utils.findRequiredView(source, R.id.ll_user_center_register_not, "field 'llUserCenterRegisterNot' and method 'onClick'");
    target.llUserCenterRegisterNot = Utils.castView(view, R.id.ll_user_center_register_not, "field 'llUserCenterRegisterNot'", LinearLayout.class);
    view2131296609 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvUserCenterWalletNum = Utils.findRequiredViewAsType(source, R.id.tv_user_center_wallet_num, "field 'tvUserCenterWalletNum'", TextView.class);
    target.tvUserCenterCreditNum = Utils.findRequiredViewAsType(source, R.id.tv_user_center_credit_num, "field 'tvUserCenterCreditNum'", TextView.class);
    // This row and the ones below are bound only for clicks. The activity does not keep them, so
    // only this class holds them.
    view = Utils.findRequiredView(source, R.id.rl_user_center_credit, "method 'onClick'");
    view2131296719 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_center_wallet, "method 'onClick'");
    view2131296727 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_center_travel, "method 'onClick'");
    view2131296725 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_center_discount, "method 'onClick'");
    view2131296720 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_center_message, "method 'onClick'");
    view2131296723 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_center_invite, "method 'onClick'");
    view2131296722 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_center_guide, "method 'onClick'");
    view2131296721 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_center_setting, "method 'onClick'");
    view2131296724 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The toolbar icon's click reaches onClick, which treats it as back.
    view = Utils.findRequiredView(source, R.id.diy_toolbar_iv, "method 'onClick'");
    view2131296430 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_center_vip, "method 'onClick'");
    view2131296726 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCenterAlreadyLoginActivity target = this.target;
    // A second unbind fails here rather than touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's view fields so the activity no longer points at the old layout.
    target.ivUserCenterHead = null;
    target.tvUserCenterNickName = null;
    target.tvUserCenterNumberKm = null;
    target.tvUserCenterNumberKg = null;
    target.tvUserCenterNumberKcal = null;
    target.tvUserCenterRemainRide = null;
    target.svUserCenter = null;
    target.diyToolbarBg = null;
    target.llUserCenterRegister = null;
    target.ivRegisterStep2 = null;
    target.ivRegisterStep3 = null;
    target.llUserCenterRegisterNot = null;
    target.tvUserCenterWalletNum = null;
    target.tvUserCenterCreditNum = null;

    // Detaching the listeners releases the anonymous listeners, which each capture the activity.
    view2131296560.setOnClickListener(null);
    view2131296560 = null;
    view2131296719.setOnClickListener(null);
    view2131296719 = null;
    view2131296727.setOnClickListener(null);
    view2131296727 = null;
    view2131296725.setOnClickListener(null);
    view2131296725 = null;
    view2131296720.setOnClickListener(null);
    view2131296720 = null;
    view2131296723.setOnClickListener(null);
    view2131296723 = null;
    view2131296722.setOnClickListener(null);
    view2131296722 = null;
    view2131296721.setOnClickListener(null);
    view2131296721 = null;
    view2131296724.setOnClickListener(null);
    view2131296724 = null;
    view2131296726.setOnClickListener(null);
    view2131296726 = null;
    view2131296430.setOnClickListener(null);
    view2131296430 = null;
    view2131296609.setOnClickListener(null);
    view2131296609 = null;
  }
}
