/*
 * Connects UserWalletActivity's annotated fields and its onClick handler to the views of its
 * layout, and undoes that in unbind. The one-argument constructor searches the window's decor
 * view. The two-argument one looks up each id under the given root, casts it to the field's type,
 * and routes clicks on the button and the recharge label through DebouncingOnClickListener to
 * target.onClick.
 */
package com.pelverio.app.ui.user.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelverio.app.R;

public class UserWalletActivity_ViewBinding implements Unbinder {
  private UserWalletActivity target;

  /**
   * Kept so unbind can still reach both clickable views and remove their listeners after the
   * target's fields are nulled.
   */
  private View btnUserWalletView;
  private View tvUserWalletRechargeView;

  @UiThread
  public UserWalletActivity_ViewBinding(UserWalletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserWalletActivity_ViewBinding(final UserWalletActivity target, View source) {
    this.target = target;

    View view;
    target.tvUserWalletKm = Utils.findRequiredViewAsType(source, R.id.tv_user_wallet_km, "field 'tvUserWalletKm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_user_wallet, "field 'btnUserWallet' and method 'onClick'");
    target.btnUserWallet = Utils.castView(view, R.id.btn_user_wallet, "field 'btnUserWallet'", Button.class);
    btnUserWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvUserWalletMoney = Utils.findRequiredViewAsType(source, R.id.tv_user_wallet_money, "field 'tvUserWalletMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_user_wallet_recharge, "field 'tvUserWalletRecharge' and method 'onClick'");
    target.tvUserWalletRecharge = Utils.castView(view, R.id.tv_user_wallet_recharge, "field 'tvUserWalletRecharge'", TextView.class);
    tvUserWalletRechargeView = view;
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
    UserWalletActivity target = this.target;
    // Bindings can be cleared only once. A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserWalletKm = null;
    target.btnUserWallet = null;
    target.tvUserWalletMoney = null;
    target.tvUserWalletRecharge = null;

    // Removing the listeners stops the views from holding a reference back to the activity through
    // the forwarding listeners.
    btnUserWalletView.setOnClickListener(null);
    btnUserWalletView = null;
    tvUserWalletRechargeView.setOnClickListener(null);
    tvUserWalletRechargeView = null;
  }
}
