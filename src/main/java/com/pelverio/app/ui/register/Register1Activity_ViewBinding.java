/*
 * Connects Register1Activity's view fields and click handlers to the views in its layout, and
 * removes them again in unbind. The constructor finds each required view by id and casts it to the
 * field's type. For each of the six clickable views it keeps a reference and installs a debouncing
 * listener that forwards to onClick or onViewClicked. unbind clears the target, every field and
 * every listener, and can run only once.
 */
package com.pelverio.app.ui.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelverio.app.R;

public class Register1Activity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind throws.
   */
  private Register1Activity target;

  /**
   * Clickable views are kept here so unbind can remove their listeners after the target's fields
   * are nulled.
   */
  private View viewDeleteTel;
  private View viewGetCode;
  private View viewStep1;
  private View viewPact;
  private View viewQq;
  private View viewWx;

  @UiThread
  public Register1Activity_ViewBinding(Register1Activity target) {
    // Searches from the window's decor view, so the layout must be set first, as onCreate does
    // with setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Register1Activity_ViewBinding(final Register1Activity target, View source) {
    this.target = target;

    View view;
    // A missing id makes the lookup fail with a message naming the field.
    target.etRegisterTel = Utils.findRequiredViewAsType(source, R.id.et_register_tel, "field 'etRegisterTel'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_register_delete_tel, "field 'ivRegisterDeleteTel' and method 'onClick'");
    target.ivRegisterDeleteTel = Utils.castView(view, R.id.iv_register_delete_tel, "field 'ivRegisterDeleteTel'", ImageView.class);
    viewDeleteTel = view;
    // The debouncing listener drops a click that follows another too closely, so a rapid double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etRegisterCode = Utils.findRequiredViewAsType(source, R.id.et_register_code, "field 'etRegisterCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_register_get_code, "field 'tvRegisterGetCode' and method 'onClick'");
    target.tvRegisterGetCode = Utils.castView(view, R.id.tv_register_get_code, "field 'tvRegisterGetCode'", TextView.class);
    viewGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register_step1, "field 'btnRegisterStep1' and method 'onClick'");
    target.btnRegisterStep1 = Utils.castView(view, R.id.btn_register_step1, "field 'btnRegisterStep1'", Button.class);
    viewStep1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register_pact, "field 'tvRegisterPact' and method 'onClick'");
    target.tvRegisterPact = Utils.castView(view, R.id.tv_register_pact, "field 'tvRegisterPact'", TextView.class);
    viewPact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The QQ and WeChat icons forward to onViewClicked instead of onClick.
    view = Utils.findRequiredView(source, R.id.img_login_qq, "field 'ivLoginQQ' and method 'onViewClicked'");
    target.ivLoginQQ = Utils.castView(view, R.id.img_login_qq, "field 'ivLoginQQ'", ImageView.class);
    viewQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_login_wx, "field 'ivLoginWX' and method 'onViewClicked'");
    target.ivLoginWX = Utils.castView(view, R.id.img_login_wx, "field 'ivLoginWX'", ImageView.class);
    viewWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // llThirdPart is bound without a listener, so unbind only nulls it.
    target.llThirdPart = Utils.findRequiredViewAsType(source, R.id.ll_third_part, "field 'llThirdPart'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    Register1Activity target = this.target;
    // Guards against a second unbind, after target was set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etRegisterTel = null;
    target.ivRegisterDeleteTel = null;
    target.etRegisterCode = null;
    target.tvRegisterGetCode = null;
    target.btnRegisterStep1 = null;
    target.tvRegisterPact = null;
    target.ivLoginQQ = null;
    target.ivLoginWX = null;
    target.llThirdPart = null;

    // Listeners are removed so the views no longer hold the activity through their click handlers.
    viewDeleteTel.setOnClickListener(null);
    viewDeleteTel = null;
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewStep1.setOnClickListener(null);
    viewStep1 = null;
    viewPact.setOnClickListener(null);
    viewPact = null;
    viewQq.setOnClickListener(null);
    viewQq = null;
    viewWx.setOnClickListener(null);
    viewWx = null;
  }
}
