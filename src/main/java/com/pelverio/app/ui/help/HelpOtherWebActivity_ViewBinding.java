/*
 * Binds HelpOtherWebActivity's web view from its window or from a given root, and nulls it on
 * unbind.
 */
package com.pelverio.app.ui.help;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelverio.app.R;

public class HelpOtherWebActivity_ViewBinding implements Unbinder {
  private HelpOtherWebActivity target;

  @UiThread
  public HelpOtherWebActivity_ViewBinding(HelpOtherWebActivity target) {
    // Takes the decor view as the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpOtherWebActivity_ViewBinding(HelpOtherWebActivity target, View source) {
    this.target = target;

    // A missing id, or a view that is not a WebView, fails with the quoted field name.
    target.wvHelp = Utils.findRequiredViewAsType(source, R.id.wv_help, "field 'wvHelp'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpOtherWebActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvHelp = null;
  }
}
