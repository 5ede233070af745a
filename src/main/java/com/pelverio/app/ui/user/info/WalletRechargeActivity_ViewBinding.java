/*
 * Binds the recharge screen's views to the activity's fields by id, and routes clicks on the four
 * presets, the agreement text and the recharge button to the activity's single onClick. Each
 * clickable view is also kept in a private field so that unbind can remove its listener. unbind
 * then nulls the activity's fields and can run only once.
 */
package com.pelverio.app.ui.user.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelverio.app.R;
import com.pelverio.arad.widget.MeasuredListView;

/**
 * Holds the target activity from construction until unbind, which clears it.
 */
public class WalletRechargeActivity_ViewBinding implements Unbinder {
  private WalletRechargeActivity target;

  private View viewRecharge10;

  private View viewRecharge20;

  private View viewRecharge50;

  private View viewRecharge100;

  private View viewRechargePact;

  private View viewRecharge;

  @UiThread
  public WalletRechargeActivity_ViewBinding(WalletRechargeActivity target) {
    // Uses the window's decor view as the source, so every id is looked up in the activity's whole
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletRechargeActivity_ViewBinding(final WalletRechargeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the text
    // names the field for that error.
    target.etWalletRecharge = Utils.findRequiredViewAsType(source, R.id.et_wallet_recharge, "field 'etWalletRecharge'", EditText.class);
    // Clickable views are fetched as a plain View first, then cast, so one lookup serves both the
    // field and the listener. The description names both for the error message.
    view = Utils.findRequiredView(source, R.id.btn_wallet_recharge_10, "field 'btnWalletRecharge10' and method 'onClick'");
    target.btnWalletRecharge10 = Utils.castView(view, R.id.btn_wallet_recharge_10, "field 'btnWalletRecharge10'", Button.class);
    viewRecharge10 = view;
    // The debouncing listener ignores further clicks until the main thread runs its next posted
    // task, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wallet_recharge_20, "field 'btnWalletRecharge20' and method 'onClick'");
    target.btnWalletRecharge20 = Utils.castView(view, R.id.btn_wallet_recharge_20, "field 'btnWalletRecharge20'", Button.class);
    viewRecharge20 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wallet_recharge_50, "field 'btnWalletRecharge50' and method 'onClick'");
    target.btnWalletRecharge50 = Utils.castView(view, R.id.btn_wallet_recharge_50, "field 'btnWalletRecharge50'", Button.class);
    viewRecharge50 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wallet_recharge_100, "field 'btnWalletRecharge100' and method 'onClick'");
    target.btnWalletRecharge100 = Utils.castView(view, R.id.btn_wallet_recharge_100, "field 'btnWalletRecharge100'", Button.class);
    viewRecharge100 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.listPayWay = Utils.findRequiredViewAsType(source, R.id.list_pay_way, "field 'listPayWay'", MeasuredListView.class);
    target.progressPayWay = Utils.findRequiredViewAsType(source, R.id.progress_pay_way, "field 'progressPayWay'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.tv_recharge_pact, "field 'tvRechargePact' and method 'onClick'");
    target.tvRechargePact = Utils.castView(view, R.id.tv_recharge_pact, "field 'tvRechargePact'", TextView.class);
    viewRechargePact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wallet_recharge, "field 'btnWalletRecharge' and method 'onClick'");
    target.btnWalletRecharge = Utils.castView(view, R.id.btn_wallet_recharge, "field 'btnWalletRecharge'", Button.class);
    viewRecharge = view;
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
    WalletRechargeActivity target = this.target;
    // A second call throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etWalletRecharge = null;
    target.btnWalletRecharge10 = null;
    target.btnWalletRecharge20 = null;
    target.btnWalletRecharge50 = null;
    target.btnWalletRecharge100 = null;
    target.listPayWay = null;
    target.progressPayWay = null;
    target.tvRechargePact = null;
    target.btnWalletRecharge = null;

    // Removing the listeners drops the views' references to the inner classes that point at the
    // activity.
    viewRecharge10.setOnClickListener(null);
    viewRecharge10 = null;
    viewRecharge20.setOnClickListener(null);
    viewRecharge20 = null;
    viewRecharge50.setOnClickListener(null);
    viewRecharge50 = null;
    viewRecharge100.setOnClickListener(null);
    viewRecharge100 = null;
    viewRechargePact.setOnClickListener(null);
    viewRechargePact = null;
    viewRecharge.setOnClickListener(null);
    viewRecharge = null;
  }
}
