/*
 * Wires MoneyRechargeActivity's view fields to the views in its window and routes the recharge
 * button's clicks to its onClick; unbind clears all of it again. Each lookup throws when the id is
 * missing or has the wrong type, so construction must come after setContentView.
 */
package com.pelverio.app.ui.user.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelverio.app.R;
import com.pelverio.arad.widget.MeasuredListView;

public class MoneyRechargeActivity_ViewBinding implements Unbinder {
  private MoneyRechargeActivity target;

  private View btnMoneyRechargeView;

  @UiThread
  public MoneyRechargeActivity_ViewBinding(MoneyRechargeActivity target) {
    // Uses the activity's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoneyRechargeActivity_ViewBinding(final MoneyRechargeActivity target, View source) {
    this.target = target;

    View view;
    target.tvRegisterDeposit = Utils.findRequiredViewAsType(source, R.id.tv_register_deposit, "field 'tvRegisterDeposit'", TextView.class);
    target.tvRegisterDepositDesc = Utils.findRequiredViewAsType(source, R.id.tv_register_deposit_desc, "field 'tvRegisterDepositDesc'", TextView.class);
    target.listPayWay = Utils.findRequiredViewAsType(source, R.id.list_pay_way, "field 'listPayWay'", MeasuredListView.class);
    // One lookup serves both the field and the click listener; the view is also kept in
    // btnMoneyRechargeView so unbind can remove that listener.
    view = Utils.findRequiredView(source, R.id.btn_money_recharge, "field 'btnMoneyRecharge' and method 'onClick'");
    target.btnMoneyRecharge = Utils.castView(view, R.id.btn_money_recharge, "field 'btnMoneyRecharge'", Button.class);
    btnMoneyRechargeView = view;
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // fast double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.progressPayWay = Utils.findRequiredViewAsType(source, R.id.progress_pay_way, "field 'progressPayWay'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoneyRechargeActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRegisterDeposit = null;
    target.tvRegisterDepositDesc = null;
    target.listPayWay = null;
    target.btnMoneyRecharge = null;
    target.progressPayWay = null;

    btnMoneyRechargeView.setOnClickListener(null);
    btnMoneyRechargeView = null;
  }
}
