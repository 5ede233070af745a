/*
 * Connects Register3Activity's fields to the views of its layout and routes clicks on three of
 * those views to the activity's onClick(View). The constructor finds each view by id and casts it
 * to the field's type. For each clickable view it also keeps the view in a private field, so
 * unbind can later remove the listener. unbind runs once, and afterwards the activity's view
 * fields are null.
 */
package com.pelverio.app.ui.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelverio.app.R;

public class Register3Activity_ViewBinding implements Unbinder {
  private Register3Activity target;

  /**
   * Held apart from the activity's fields because unbind nulls those first and still needs these
   * views to remove their click listeners.
   */
  private View btnRegisterStep2View;
  private View ivRegisterDeleteNameView;
  private View ivRegisterDeleteIdView;

  @UiThread
  public Register3Activity_ViewBinding(Register3Activity target) {
    // This form searches the window's decor view, so setContentView must already have run on the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Register3Activity_ViewBinding(final Register3Activity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is not in the
    // layout, instead of leaving the field null.
    target.etRegisterName = Utils.findRequiredViewAsType(source, R.id.et_register_name, "field 'etRegisterName'", EditText.class);
    target.etRegisterId = Utils.findRequiredViewAsType(source, R.id.et_register_id, "field 'etRegisterId'", EditText.class);
    // The view serves as both a field and a click target, so it is found once and then cast, and
    // the description string names both uses for any error message.
    view = Utils.findRequiredView(source, R.id.btn_register_step2, "field 'btnRegisterStep2' and method 'onClick'");
    target.btnRegisterStep2 = Utils.castView(view, R.id.btn_register_step2, "field 'btnRegisterStep2'", Button.class);
    btnRegisterStep2View = view;
    // Every listener passes the clicked view on, so the activity's single onClick must switch on
    // the view id to tell the step button from the two delete icons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivRegisterStep3 = Utils.findRequiredViewAsType(source, R.id.iv_register_step3, "field 'ivRegisterStep3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_register_delete_name, "field 'ivRegisterDeleteName' and method 'onClick'");
    target.ivRegisterDeleteName = Utils.castView(view, R.id.iv_register_delete_name, "field 'ivRegisterDeleteName'", ImageView.class);
    ivRegisterDeleteNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_register_delete_id, "field 'ivRegisterDeleteId' and method 'onClick'");
    target.ivRegisterDeleteId = Utils.castView(view, R.id.iv_register_delete_id, "field 'ivRegisterDeleteId'", ImageView.class);
    ivRegisterDeleteIdView = view;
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
    Register3Activity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etRegisterName = null;
    target.etRegisterId = null;
    target.btnRegisterStep2 = null;
    target.ivRegisterStep3 = null;
    target.ivRegisterDeleteName = null;
    target.ivRegisterDeleteId = null;

    // Clearing the listeners stops the views from holding the anonymous classes that capture the
    // activity.
    btnRegisterStep2View.setOnClickListener(null);
    btnRegisterStep2View = null;
    ivRegisterDeleteNameView.setOnClickListener(null);
    ivRegisterDeleteNameView = null;
    ivRegisterDeleteIdView.setOnClickListener(null);
    ivRegisterDeleteIdView = null;
  }
}
