/*
 * Binds VipPaymentActivity's four view fields and routes taps on the pay button to its onClick,
 * and unbind undoes both. The constructor keeps the button in a field so that unbind can detach
 * the listener later, and unbind throws if it is called twice.
 */
package com.pelverio.app.ui.user.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelverio.app.R;
import com.pelverio.arad.widget.MeasuredListView;

public class VipPaymentActivity_ViewBinding implements Unbinder {
  private VipPaymentActivity target;

  /**
   * Kept only so that unbind can remove the click listener.
   */
  private View view2131296344;

  @UiThread
  public VipPaymentActivity_ViewBinding(VipPaymentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipPaymentActivity_ViewBinding(final VipPaymentActivity target, View source) {
    this.target = target;

    View view;
    target.tvVipMoney = Utils.findRequiredViewAsType(source, R.id.tv_vip_money, "field 'tvVipMoney'", TextView.class);
    target.tvVipMoneyDesc = Utils.findRequiredViewAsType(source, R.id.tv_vip_money_desc, "field 'tvVipMoneyDesc'", TextView.class);
    target.listPayWay = Utils.findRequiredViewAsType(source, R.id.list_pay_way, "field 'listPayWay'", MeasuredListView.class);
    target.progressPayWay = Utils.findRequiredViewAsType(source, R.id.progress_pay_way, "field 'progressPayWay'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_vip_money_pay, "method 'onClick'");
    view2131296344 = view;
    // DebouncingOnClickListener drops taps that come too soon after an earlier one, so a quick
    // double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipPaymentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVipMoney = null;
    target.tvVipMoneyDesc = null;
    target.listPayWay = null;
    target.progressPayWay = null;

    // Removing the listener means the button no longer holds the activity through the anonymous
    // class, which captures target.
    view2131296344.setOnClickListener(null);
    view2131296344 = null;
  }
}
