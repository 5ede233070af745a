/*
 * Wires the main screen's layout into GMainActivity's fields. The constructor looks up each
 * required view under a root view and stores it on the activity. For each clickable view it also
 * attaches a debounced listener that forwards the click to the activity's single onClick method.
 * Each clickable view is kept in a field here so that unbind can later detach its listener.
 * Binding must happen after the layout exists. Unbind reverses it and may run only once, because a
 * second call finds target already null and throws.
 */
package com.pelverio.app.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelverio.app.R;

/**
 * Holds the bound activity and the views that carry listeners. Implementing Unbinder lets the
 * activity keep this object and call unbind when it tears down its views.
 */
public class GMainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Its null value is what marks the bindings as already
   * cleared.
   */
  private GMainActivity target;

  /**
   * Each view field below keeps a view that got a click listener, including the six with no
   * matching activity field, so unbind can still reach them.
   */
  private View view2131296704;

  private View view2131296333;

  private View view2131296707;

  private View view2131296331;

  private View view2131296329;

  private View view2131296332;

  private View view2131296330;

  private View view2131296895;

  private View view2131296535;

  private View view2131296536;

  private View view2131296539;

  private View view2131296541;

  private View view2131296540;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set, or the required lookups fail.
   */
  @UiThread
  public GMainActivity_ViewBinding(GMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GMainActivity_ViewBinding(final GMainActivity target, View source) {
    this.target = target;

    // Reused scratch variable for views that need both an activity field and a listener.
    View view;
    // Each required lookup throws IllegalStateException naming the quoted field if the id is
    // absent under source. The typed lookups also fail when the view is not of the requested
    // class. A layout change therefore surfaces at bind time rather than as a later null.
    target.mLlBicycleInfo = Utils.findRequiredViewAsType(source, R.id.ll_bicycle_info, "field 'mLlBicycleInfo'", LinearLayout.class);
    // Found as a plain View first so that the same instance can be cast for the field and also
    // receive the listener. Note that tvMainHelp is typed RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rl_main_help, "field 'tvMainHelp' and method 'onClick'");
    target.tvMainHelp = Utils.castView(view, R.id.rl_main_help, "field 'tvMainHelp'", RelativeLayout.class);
    view2131296704 = view;
    // Every listener here delegates to target.onClick with the clicked view, so the activity must
    // tell clicks apart by view id. The debouncing base ignores further clicks on any debounced
    // view until a runnable it posts to the main thread re-enables them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvMainUseTimeM = Utils.findRequiredViewAsType(source, R.id.tv_main_use_time_m, "field 'tvMainUseTimeM'", TextView.class);
    target.tvMainUseTimeH = Utils.findRequiredViewAsType(source, R.id.tv_main_use_time_h, "field 'tvMainUseTimeH'", TextView.class);
    target.tvMainUseTimeHTxt = Utils.findRequiredViewAsType(source, R.id.tv_main_use_time_h_text, "field 'tvMainUseTimeHTxt'", TextView.class);
    target.tvMainUseDistance = Utils.findRequiredViewAsType(source, R.id.tv_main_use_distance, "field 'tvMainUseDistance'", TextView.class);
    target.tvMainUseFire = Utils.findRequiredViewAsType(source, R.id.tv_main_use_fire, "field 'tvMainUseFire'", TextView.class);
    target.tvMainUseImei = Utils.findRequiredViewAsType(source, R.id.tv_main_use_imei, "field 'tvMainUseImei'", TextView.class);
    target.llMainUse = Utils.findRequiredViewAsType(source, R.id.ll_main_use, "field 'llMainUse'", LinearLayout.class);
    target.txtBicycleAddress = Utils.findRequiredViewAsType(source, R.id.txt_bicycle_address, "field 'txtBicycleAddress'", TextView.class);
    target.tvMainBikeMoney = Utils.findRequiredViewAsType(source, R.id.tv_main_bike_money, "field 'tvMainBikeMoney'", TextView.class);
    target.tvMainBikeReserve = Utils.findRequiredViewAsType(source, R.id.tv_main_bike_reserve, "field 'tvMainBikeReserve'", TextView.class);
    target.tvMainBikeDistance = Utils.findRequiredViewAsType(source, R.id.tv_main_bike_distance, "field 'tvMainBikeDistance'", TextView.class);
    target.tvMainBikeTime = Utils.findRequiredViewAsType(source, R.id.tv_main_bike_time, "field 'tvMainBikeTime'", TextView.class);
    // Reserve button, bound both as a Button field and as a click source.
    view = Utils.findRequiredView(source, R.id.btn_main_bike_reserve, "field 'btnMainBikeReserve' and method 'onClick'");
    target.btnMainBikeReserve = Utils.castView(view, R.id.btn_main_bike_reserve, "field 'btnMainBikeReserve'", Button.class);
    view2131296333 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvMainReservePoi = Utils.findRequiredViewAsType(source, R.id.tv_main_reserve_poi, "field 'tvMainReservePoi'", TextView.class);
    target.llMainReserve = Utils.findRequiredViewAsType(source, R.id.ll_main_reserve, "field 'llMainReserve'", LinearLayout.class);
    target.tvMainReserveTime = Utils.findRequiredViewAsType(source, R.id.tv_main_reserve_time, "field 'tvMainReserveTime'", TextView.class);
    target.tvMainReserveImei = Utils.findRequiredViewAsType(source, R.id.tv_main_reserve_imei, "field 'tvMainReserveImei'", TextView.class);
    // The scan, location and help controls follow the same pattern. The location and help icons
    // come in two sets, one plain and one suffixed Use, each with its own field and listener.
    view = Utils.findRequiredView(source, R.id.rl_main_scan, "field 'btnScan' and method 'onClick'");
    target.btnScan = Utils.castView(view, R.id.rl_main_scan, "field 'btnScan'", RelativeLayout.class);
    view2131296707 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_location, "field 'btnLocation' and method 'onClick'");
    target.btnLocation = Utils.castView(view, R.id.btn_location, "field 'btnLocation'", ImageView.class);
    view2131296331 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_help, "field 'btnHelp' and method 'onClick'");
    target.btnHelp = Utils.castView(view, R.id.btn_help, "field 'btnHelp'", ImageView.class);
    view2131296329 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_location_use, "field 'btnLocationUse' and method 'onClick'");
    target.btnLocationUse = Utils.castView(view, R.id.btn_location_use, "field 'btnLocationUse'", ImageView.class);
    view2131296332 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_help_use, "field 'btnHelpUse' and method 'onClick'");
    target.btnHelpUse = Utils.castView(view, R.id.btn_help_use, "field 'btnHelpUse'", ImageView.class);
    view2131296330 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvMainUseMoney = Utils.findRequiredViewAsType(source, R.id.tv_main_use_money, "field 'tvMainUseMoney'", TextView.class);
    target.llParkInfo = Utils.findRequiredViewAsType(source, R.id.ll_park_info, "field 'llParkInfo'", LinearLayout.class);
    target.tvParkAddress = Utils.findRequiredViewAsType(source, R.id.txt_park_address, "field 'tvParkAddress'", TextView.class);
    target.tvMainParkTime = Utils.findRequiredViewAsType(source, R.id.tv_main_park_time, "field 'tvMainParkTime'", TextView.class);
    target.tvMainParkDistance = Utils.findRequiredViewAsType(source, R.id.tv_main_park_distance, "field 'tvMainParkDistance'", TextView.class);
    // From here on, the views only take clicks. The lookup message names just the method, and no
    // activity field receives them, so the stored view field is their only reference for unbind.
    view = Utils.findRequiredView(source, R.id.tv_main_reserve_cancle, "method 'onClick'");
    view2131296895 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_main_info_cancle, "method 'onClick'");
    view2131296535 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_main_info_cancle_park, "method 'onClick'");
    view2131296536 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The toolbar left, right and message icons are the last three click-only views, all routed to
    // the same onClick.
    view = Utils.findRequiredView(source, R.id.iv_main_toolbar_left, "method 'onClick'");
    view2131296539 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_main_toolbar_right, "method 'onClick'");
    view2131296541 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_main_toolbar_message, "method 'onClick'");
    view2131296540 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * CallSuper asks subclasses that override unbind to invoke this version too.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local before clearing the field. The nulling below still works through
    // the local, while a repeated call is caught by the null check.
    GMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the views be collected even if the activity outlives
    // its layout. Only the fields set in the constructor are cleared here.
    target.mLlBicycleInfo = null;
    target.tvMainHelp = null;
    target.tvMainUseTimeM = null;
    target.tvMainUseTimeH = null;
    target.tvMainUseTimeHTxt = null;
    target.tvMainUseDistance = null;
    target.tvMainUseFire = null;
    target.tvMainUseImei = null;
    target.llMainUse = null;
    target.txtBicycleAddress = null;
    target.tvMainBikeMoney = null;
    target.tvMainBikeReserve = null;
    target.tvMainBikeDistance = null;
    target.tvMainBikeTime = null;
    target.btnMainBikeReserve = null;
    target.tvMainReservePoi = null;
    target.llMainReserve = null;
    target.tvMainReserveTime = null;
    target.tvMainReserveImei = null;
    target.btnScan = null;
    target.btnLocation = null;
    target.btnHelp = null;
    target.btnLocationUse = null;
    target.btnHelpUse = null;
    target.tvMainUseMoney = null;
    target.llParkInfo = null;
    target.tvParkAddress = null;
    target.tvMainParkTime = null;
    target.tvMainParkDistance = null;

    // Listeners are detached before the references are dropped, because each anonymous listener
    // holds the activity and would otherwise keep it reachable from the view tree. All thirteen
    // stored views go through this step.
    view2131296704.setOnClickListener(null);
    view2131296704 = null;
    view2131296333.setOnClickListener(null);
    view2131296333 = null;
    view2131296707.setOnClickListener(null);
    view2131296707 = null;
    view2131296331.setOnClickListener(null);
    view2131296331 = null;
    view2131296329.setOnClickListener(null);
    view2131296329 = null;
    view2131296332.setOnClickListener(null);
    view2131296332 = null;
    view2131296330.setOnClickListener(null);
    view2131296330 = null;
    view2131296895.setOnClickListener(null);
    view2131296895 = null;
    view2131296535.setOnClickListener(null);
    view2131296535 = null;
    view2131296536.setOnClickListener(null);
    view2131296536 = null;
    view2131296539.setOnClickListener(null);
    view2131296539 = null;
    view2131296541.setOnClickListener(null);
    view2131296541 = null;
    // The order of these pairs does not matter, but each view must be non-null here, so unbind
    // relies on the constructor having completed without throwing.
    view2131296540.setOnClickListener(null);
    view2131296540 = null;
  }
}
