/*
 * Connects SettingActivity's view fields to the inflated layout and wires their taps, then undoes
 * it all on unbind. The constructor looks up each view by id and casts it to the field's type. For
 * the six rows and the sign-out button, it keeps the view and sets a debouncing click listener
 * that forwards to target.onClick; the cache size label is only assigned. unbind clears the
 * target's fields and the kept views' listeners, and it can succeed only once.
 */
package com.pelverio.app.ui.user.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelverio.app.R;

/**
 * Binds the settings rows, the cache size label and the sign-out button, and sends taps on the
 * rows and the button to SettingActivity.onClick.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null here marks the bindings as already
   * cleared.
   */
  private SettingActivity target;

  /**
   * These views are kept only so unbind can remove their click listeners; each is the same view
   * assigned to the matching target field.
   */
  private View rlSettingAddressView;
  private View rlSettingUserPactView;
  private View rlSettingDescriptionView;
  private View rlSettingRechargePactView;
  private View rlSettingCleanCacheView;
  private View rlSettingAboutView;
  private View btnSettingView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the activity's decor view as the root, so the layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description if the id is missing, and castView throws
    // if the view is not the field's type. A layout change that drops or retypes a view therefore
    // fails here, at bind time.
    view = Utils.findRequiredView(source, R.id.rl_setting_address, "field 'rlSettingAddress' and method 'onClick'");
    target.rlSettingAddress = Utils.castView(view, R.id.rl_setting_address, "field 'rlSettingAddress'", RelativeLayout.class);
    rlSettingAddressView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled on the main thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_user_pact, "field 'rlSettingUserPact' and method 'onClick'");
    target.rlSettingUserPact = Utils.castView(view, R.id.rl_setting_user_pact, "field 'rlSettingUserPact'", RelativeLayout.class);
    rlSettingUserPactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_description, "field 'rlSettingDescription' and method 'onClick'");
    target.rlSettingDescription = Utils.castView(view, R.id.rl_setting_description, "field 'rlSettingDescription'", RelativeLayout.class);
    rlSettingDescriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_recharge_pact, "field 'rlSettingRechargePact' and method 'onClick'");
    target.rlSettingRechargePact = Utils.castView(view, R.id.rl_setting_recharge_pact, "field 'rlSettingRechargePact'", RelativeLayout.class);
    rlSettingRechargePactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_clean_cache, "field 'rlSettingCleanCache' and method 'onClick'");
    target.rlSettingCleanCache = Utils.castView(view, R.id.rl_setting_clean_cache, "field 'rlSettingCleanCache'", RelativeLayout.class);
    rlSettingCleanCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The cache size label gets no listener, so no view is kept for it and unbind only nulls the
    // field.
    target.tvSettingCleanCacheNum = Utils.findRequiredViewAsType(source, R.id.tv_setting_clean_cache_num, "field 'tvSettingCleanCacheNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_setting_about, "field 'rlSettingAbout' and method 'onClick'");
    target.rlSettingAbout = Utils.castView(view, R.id.rl_setting_about, "field 'rlSettingAbout'", RelativeLayout.class);
    rlSettingAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_setting, "field 'btnSetting' and method 'onClick'");
    // The button is cast to TextView, so the layout's view must be a TextView or a subclass of it.
    target.btnSetting = Utils.castView(view, R.id.btn_setting, "field 'btnSetting'", TextView.class);
    btnSettingView = view;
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
    SettingActivity target = this.target;
    // The check comes before anything is cleared, so a second unbind throws and touches no fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlSettingAddress = null;
    target.rlSettingUserPact = null;
    target.rlSettingDescription = null;
    target.rlSettingRechargePact = null;
    target.rlSettingCleanCache = null;
    target.tvSettingCleanCacheNum = null;
    target.rlSettingAbout = null;
    target.btnSetting = null;

    // Each listener is removed before its reference is dropped, because the listener holds the
    // target and would keep the activity reachable from the view.
    rlSettingAddressView.setOnClickListener(null);
    rlSettingAddressView = null;
    rlSettingUserPactView.setOnClickListener(null);
    rlSettingUserPactView = null;
    rlSettingDescriptionView.setOnClickListener(null);
    rlSettingDescriptionView = null;
    rlSettingRechargePactView.setOnClickListener(null);
    rlSettingRechargePactView = null;
    rlSettingCleanCacheView.setOnClickListener(null);
    rlSettingCleanCacheView = null;
    rlSettingAboutView.setOnClickListener(null);
    rlSettingAboutView = null;
    btnSettingView.setOnClickListener(null);
    btnSettingView = null;
  }
}
