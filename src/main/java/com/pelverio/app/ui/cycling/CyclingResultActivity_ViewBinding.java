/*
 * Connects CyclingResultActivity to its layout. The constructor looks up six views by id under a
 * source view and stores them in the activity's fields. It routes clicks on the three LinearLayout
 * rows to the activity's onClick through debouncing listeners. It keeps its own references to
 * those rows so that unbind can detach their listeners and null every field. Unbinding works once:
 * afterwards target is null and a second call throws.
 */
package com.pelverio.app.ui.cycling;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelverio.app.R;

public class CyclingResultActivity_ViewBinding implements Unbinder {
  private CyclingResultActivity target;

  private View llCyclingResultMoneyView;
  private View llCyclingResultDetailsView;
  private View llCyclingResultShareView;

  @UiThread
  public CyclingResultActivity_ViewBinding(CyclingResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CyclingResultActivity_ViewBinding(final CyclingResultActivity target, View source) {
    this.target = target;

    // Reused for each clickable row: the row is looked up once, cast into the target field, saved
    // for unbind, then given a listener.
    View view;
    // Required lookups throw with a message naming the field when the id is absent or the view has
    // another type.
    target.tvCyclingResultMoney = Utils.findRequiredViewAsType(source, R.id.tv_cycling_result_money, "field 'tvCyclingResultMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_cycling_result_money, "field 'llCyclingResultMoney' and method 'onClick'");
    target.llCyclingResultMoney = Utils.castView(view, R.id.ll_cycling_result_money, "field 'llCyclingResultMoney'", LinearLayout.class);
    llCyclingResultMoneyView = view;
    // DebouncingOnClickListener drops clicks that follow too closely on one another, so a rapid
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvCyclingResultTime = Utils.findRequiredViewAsType(source, R.id.tv_cycling_result_time, "field 'tvCyclingResultTime'", TextView.class);
    target.tvCyclingResultOver = Utils.findRequiredViewAsType(source, R.id.tv_cycling_result_over, "field 'tvCyclingResultOver'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_cycling_result_details, "field 'llCyclingResultDetails' and method 'onClick'");
    target.llCyclingResultDetails = Utils.castView(view, R.id.ll_cycling_result_details, "field 'llCyclingResultDetails'", LinearLayout.class);
    llCyclingResultDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cycling_result_share, "field 'llCyclingResultShare' and method 'onClick'");
    target.llCyclingResultShare = Utils.castView(view, R.id.ll_cycling_result_share, "field 'llCyclingResultShare'", LinearLayout.class);
    llCyclingResultShareView = view;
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
    CyclingResultActivity target = this.target;
    // target also serves as the bound flag; clearing it before anything else makes any later
    // unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCyclingResultMoney = null;
    target.llCyclingResultMoney = null;
    target.tvCyclingResultTime = null;
    target.tvCyclingResultOver = null;
    target.llCyclingResultDetails = null;
    target.llCyclingResultShare = null;

    // Listeners are removed through the saved views because the target's fields were already
    // nulled above.
    llCyclingResultMoneyView.setOnClickListener(null);
    llCyclingResultMoneyView = null;
    llCyclingResultDetailsView.setOnClickListener(null);
    llCyclingResultDetailsView = null;
    llCyclingResultShareView.setOnClickListener(null);
    llCyclingResultShareView = null;
  }
}
