/*
 * Binds HelpLockActivity's view fields from its window or from a given root, and routes clicks on
 * the scan row and the submit button to the activity's onClick. The two clickable views are also
 * kept here so that unbind can detach their listeners. unbind nulls every field and can run only
 * once.
 */
package com.pelverio.app.ui.help;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelverio.app.R;

public class HelpLockActivity_ViewBinding implements Unbinder {
  private HelpLockActivity target;

  /**
   * Kept only so unbind can clear the scan row's click listener.
   */
  private View view2131296591;

  /**
   * Kept only so unbind can clear the submit button's click listener.
   */
  private View view2131296329;

  @UiThread
  public HelpLockActivity_ViewBinding(HelpLockActivity target) {
    // Uses the window's decor view as the root, so setContentView must have run before this.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpLockActivity_ViewBinding(final HelpLockActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted field name if the id is missing or the view has
    // the wrong type.
    target.tvHelpTitle = Utils.findRequiredViewAsType(source, R.id.tv_help_title, "field 'tvHelpTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_help_scan_QR, "field 'llHelpScanQR' and method 'onClick'");
    target.llHelpScanQR = Utils.castView(view, R.id.ll_help_scan_QR, "field 'llHelpScanQR'", LinearLayout.class);
    view2131296591 = view;
    // The debouncing listener swallows a click that follows another too quickly, so it never
    // reaches onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etHelpAddQuestion = Utils.findRequiredViewAsType(source, R.id.et_help_add_question, "field 'etHelpAddQuestion'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_help, "field 'btnHelp' and method 'onClick'");
    target.btnHelp = Utils.castView(view, R.id.btn_help, "field 'btnHelp'", Button.class);
    view2131296329 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvHelpLimit = Utils.findRequiredViewAsType(source, R.id.tv_help_limit, "field 'tvHelpLimit'", TextView.class);
    target.tvHelpImeiCode = Utils.findRequiredViewAsType(source, R.id.tv_help_imei_code, "field 'tvHelpImeiCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpLockActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHelpTitle = null;
    target.llHelpScanQR = null;
    target.etHelpAddQuestion = null;
    target.btnHelp = null;
    target.tvHelpLimit = null;
    target.tvHelpImeiCode = null;

    view2131296591.setOnClickListener(null);
    view2131296591 = null;
    view2131296329.setOnClickListener(null);
    view2131296329 = null;
  }
}
