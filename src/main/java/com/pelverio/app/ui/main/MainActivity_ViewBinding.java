/*
 * Wires MainActivity's layout to the activity: the constructor looks up each view by resource id
 * under a root view, stores it in a field of the activity, and attaches a debounced click listener
 * to seventeen of them that forwards the clicked view to the activity's single onClick method. The
 * clickable views are also kept in this binder's own fields, because the listeners can only be
 * detached through them later. The constructor must run first, and unbind afterwards, at most
 * once, to release the activity's views and listeners.
 */
package com.pelverio.app.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelverio.app.R;
import com.pelverio.app.support.widget.SimpleTabsScrollView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Each of these seventeen fields holds a view whose click listener was set in the constructor,
   * so unbind can clear that listener; eleven of them also back an activity field, while the last
   * six exist only here.
   */
  private View helpRlView;

  private View tixingRlView;

  private View bikeReserveView;

  private View scanRlView;

  private View locationView;

  private View helpView;

  private View locationUseView;

  private View helpUseView;

  private View lockTmpView;

  private View openTmpView;

  private View mainLockRlView;

  private View reserveCancelView;

  private View infoCancelView;

  private View infoCancelParkView;

  private View toolbarLeftView;

  private View toolbarRightView;

  private View toolbarMessageView;

  /**
   * Uses the window's decor view as the root, so every id is searched across the whole window
   * content; the window must already hold the inflated layout, typically after setContentView, or
   * the required lookups fail.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any id that is missing under source makes the required lookup throw IllegalStateException, and
   * a view of the wrong class makes the cast throw, so a layout change that removes or retypes one
   * of these views breaks the activity at creation rather than later.
   */
  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    target.mLlBicycleInfo = Utils.findRequiredViewAsType(source, R.id.ll_bicycle_info, "field 'mLlBicycleInfo'", LinearLayout.class);
    // One local is reused for every clickable view: it is found once, cast into the activity
    // field, saved in a binder field for unbind, then given its listener.
    View view;
    // The description string is only used in the exception message when the lookup or cast fails,
    // naming both the field and the click method that depend on this id.
    view = Utils.findRequiredView(source, R.id.rl_main_help, "field 'tvMainHelp' and method 'onClick'");
    target.tvMainHelp = Utils.castView(view, R.id.rl_main_help, "field 'tvMainHelp'", RelativeLayout.class);
    helpRlView = view;
    // The anonymous listener captures the constructor parameter target, not this.target, so it
    // keeps calling the activity even after unbind clears this.target; that is why unbind must
    // also remove every listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same pattern as the help row: a RelativeLayout stored in an activity field whose clicks
    // reach the shared onClick handler.
    view = Utils.findRequiredView(source, R.id.rl_main_tixing, "field 'tvMainTixing' and method 'onClick'");
    target.tvMainTixing = Utils.castView(view, R.id.rl_main_tixing, "field 'tvMainTixing'", RelativeLayout.class);
    tixingRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The following views are display-only: they are assigned to activity fields with a type check
    // but get no listener and no binder field.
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
    target.tvMainReservePoi = Utils.findRequiredViewAsType(source, R.id.tv_main_reserve_poi, "field 'tvMainReservePoi'", TextView.class);
    target.llMainReserve = Utils.findRequiredViewAsType(source, R.id.ll_main_reserve, "field 'llMainReserve'", LinearLayout.class);
    // The reserve button is bound as a Button, so the layout's view under this id must be a Button
    // or a subclass of it.
    view = Utils.findRequiredView(source, R.id.btn_main_bike_reserve, "field 'btnMainBikeReserve' and method 'onClick'");
    target.btnMainBikeReserve = Utils.castView(view, R.id.btn_main_bike_reserve, "field 'btnMainBikeReserve'", Button.class);
    bikeReserveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two reserve text views sit between clickable bindings but receive no listener.
    target.tvMainReserveTime = Utils.findRequiredViewAsType(source, R.id.tv_main_reserve_time, "field 'tvMainReserveTime'", TextView.class);
    target.tvMainReserveImei = Utils.findRequiredViewAsType(source, R.id.tv_main_reserve_imei, "field 'tvMainReserveImei'", TextView.class);
    // The scan row is a RelativeLayout even though its activity field is named like a button; the
    // cast follows the class given here, not the name.
    view = Utils.findRequiredView(source, R.id.rl_main_scan, "field 'btnScan' and method 'onClick'");
    target.btnScan = Utils.castView(view, R.id.rl_main_scan, "field 'btnScan'", RelativeLayout.class);
    scanRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The next four clickable views are ImageViews; their clicks reach the same onClick as every
    // other, with the clicked view passed through so the handler can tell them apart.
    view = Utils.findRequiredView(source, R.id.btn_location, "field 'btnLocation' and method 'onClick'");
    target.btnLocation = Utils.castView(view, R.id.btn_location, "field 'btnLocation'", ImageView.class);
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_help, "field 'btnHelp' and method 'onClick'");
    target.btnHelp = Utils.castView(view, R.id.btn_help, "field 'btnHelp'", ImageView.class);
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_location_use, "field 'btnLocationUse' and method 'onClick'");
    target.btnLocationUse = Utils.castView(view, R.id.btn_location_use, "field 'btnLocationUse'", ImageView.class);
    locationUseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_help_use, "field 'btnHelpUse' and method 'onClick'");
    target.btnHelpUse = Utils.castView(view, R.id.btn_help_use, "field 'btnHelpUse'", ImageView.class);
    helpUseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This block binds another run of display-only containers and labels, from the money label to
    // the map container and the park info section.
    target.tvMainUseMoney = Utils.findRequiredViewAsType(source, R.id.tv_main_use_money, "field 'tvMainUseMoney'", TextView.class);
    target.mMapContainer = Utils.findRequiredViewAsType(source, R.id.map_container, "field 'mMapContainer'", FrameLayout.class);
    target.llParkInfo = Utils.findRequiredViewAsType(source, R.id.ll_park_info, "field 'llParkInfo'", LinearLayout.class);
    target.tvParkAddress = Utils.findRequiredViewAsType(source, R.id.txt_park_address, "field 'tvParkAddress'", TextView.class);
    target.tvMainParkTime = Utils.findRequiredViewAsType(source, R.id.tv_main_park_time, "field 'tvMainParkTime'", TextView.class);
    target.tvMainParkDistance = Utils.findRequiredViewAsType(source, R.id.tv_main_park_distance, "field 'tvMainParkDistance'", TextView.class);
    // The tabs view must be the app's SimpleTabsScrollView class; a plain scroll view under this
    // id would fail the type cast.
    target.simpleTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'simpleTabs'", SimpleTabsScrollView.class);
    target.mIvAd = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'mIvAd'", ImageView.class);
    target.llMainTmp = Utils.findRequiredViewAsType(source, R.id.ll_main_tmp, "field 'llMainTmp'", LinearLayout.class);
    // Two TextViews here act as click targets, so text labels can also trigger onClick.
    view = Utils.findRequiredView(source, R.id.tv_main_lock_tmp, "field 'tvMainLockTmp' and method 'onClick'");
    target.tvMainLockTmp = Utils.castView(view, R.id.tv_main_lock_tmp, "field 'tvMainLockTmp'", TextView.class);
    lockTmpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_main_open_tmp, "field 'tvMainOpenTmp' and method 'onClick'");
    target.tvMainOpenTmp = Utils.castView(view, R.id.tv_main_open_tmp, "field 'tvMainOpenTmp'", TextView.class);
    openTmpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The lock row is bound both as a field and as a click target, sharing the debounced
    // forwarding used above.
    view = Utils.findRequiredView(source, R.id.rl_main_lock, "field 'rlMainLock' and method 'onClick'");
    target.rlMainLock = Utils.castView(view, R.id.rl_main_lock, "field 'rlMainLock'", RelativeLayout.class);
    mainLockRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The last field-only bindings cover the mileage and battery section, the bottom navigation
    // view and a LinearLayout.
    target.rlMainMileageBattery = Utils.findRequiredViewAsType(source, R.id.rl_main_mileage_battery, "field 'rlMainMileageBattery'", RelativeLayout.class);
    target.tvMainBattery = Utils.findRequiredViewAsType(source, R.id.tv_main_battery, "field 'tvMainBattery'", TextView.class);
    target.tvMainMileage = Utils.findRequiredViewAsType(source, R.id.tv_main_mileage, "field 'tvMainMileage'", TextView.class);
    target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'bottomNavigationView'", BottomNavigationView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    // From here on the views are looked up only for their click listener; no activity field
    // receives them, so the binder field is the sole reference used to detach the listener in
    // unbind.
    view = Utils.findRequiredView(source, R.id.tv_main_reserve_cancle, "method 'onClick'");
    reserveCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_main_info_cancle, "method 'onClick'");
    infoCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_main_info_cancle_park, "method 'onClick'");
    infoCancelParkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three toolbar icons follow the same listener-only pattern.
    view = Utils.findRequiredView(source, R.id.iv_main_toolbar_left, "method 'onClick'");
    toolbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_main_toolbar_right, "method 'onClick'");
    toolbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_main_toolbar_message, "method 'onClick'");
    toolbarMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Detaches the binding: clears this.target first, then sets each of the 42 activity fields
   * assigned in the constructor to null, then removes each of the seventeen click listeners and
   * drops the binder's references.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once; no
    // field is touched on that second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target before the field resets means any later call fails fast at the
    // check above.
    this.target = null;

    // After these resets the activity's view fields read null, so activity code running after
    // unbind must not use them.
    target.mLlBicycleInfo = null;
    target.tvMainHelp = null;
    target.tvMainTixing = null;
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
    target.tvMainReservePoi = null;
    target.llMainReserve = null;
    target.btnMainBikeReserve = null;
    target.tvMainReserveTime = null;
    target.tvMainReserveImei = null;
    target.btnScan = null;
    target.btnLocation = null;
    target.btnHelp = null;
    target.btnLocationUse = null;
    target.btnHelpUse = null;
    target.tvMainUseMoney = null;
    target.mMapContainer = null;
    target.llParkInfo = null;
    target.tvParkAddress = null;
    target.tvMainParkTime = null;
    target.tvMainParkDistance = null;
    target.simpleTabs = null;
    target.mIvAd = null;
    target.llMainTmp = null;
    target.tvMainLockTmp = null;
    target.tvMainOpenTmp = null;
    target.rlMainLock = null;
    target.rlMainMileageBattery = null;
    target.tvMainBattery = null;
    target.tvMainMileage = null;
    target.bottomNavigationView = null;
    target.linearLayout = null;

    // Setting the listener to null is what stops clicks from reaching the activity, since the
    // listeners hold their own reference to it; the binder field is nulled after so this object
    // keeps no views.
    helpRlView.setOnClickListener(null);
    helpRlView = null;
    tixingRlView.setOnClickListener(null);
    tixingRlView = null;
    bikeReserveView.setOnClickListener(null);
    bikeReserveView = null;
    scanRlView.setOnClickListener(null);
    scanRlView = null;
    locationView.setOnClickListener(null);
    locationView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    locationUseView.setOnClickListener(null);
    locationUseView = null;
    helpUseView.setOnClickListener(null);
    helpUseView = null;
    lockTmpView.setOnClickListener(null);
    lockTmpView = null;
    openTmpView.setOnClickListener(null);
    openTmpView = null;
    mainLockRlView.setOnClickListener(null);
    mainLockRlView = null;
    reserveCancelView.setOnClickListener(null);
    reserveCancelView = null;
    infoCancelView.setOnClickListener(null);
    infoCancelView = null;
    infoCancelParkView.setOnClickListener(null);
    infoCancelParkView = null;
    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;
    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;
    // The final pair releases the last listener-only view, ending the same remove-then-null order
    // applied to all seventeen.
    toolbarMessageView.setOnClickListener(null);
    toolbarMessageView = null;
  }
}
