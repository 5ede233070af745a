/*
 * Fills RealSchoolActivity's bound fields with views looked up by id under a root view. It routes
 * clicks on the delete icon, the name field and the submit button to target.onClick. The
 * one-argument constructor uses the activity's decor view as the root. unbind clears every field,
 * detaches the three listeners, and can succeed only once.
 */
package com.pelverio.app.ui.user.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelverio.app.R;
import com.pelverio.arad.widget.LinearLayoutForListView;

public class RealSchoolActivity_ViewBinding implements Unbinder {
  private RealSchoolActivity target;

  /**
   * Kept, with the two fields below, only so unbind can detach each clickable view's listener.
   */
  private View view2131296554;

  private View view2131296455;

  private View view2131296336;

  @UiThread
  public RealSchoolActivity_ViewBinding(RealSchoolActivity target) {
    // Uses the whole window's decor view as the search root, so it only works after setContentView
    // has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RealSchoolActivity_ViewBinding(final RealSchoolActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw, naming the quoted field, when the id is missing or the view has a
    // different type.
    target.etSchoolId = Utils.findRequiredViewAsType(source, R.id.et_school_id, "field 'etSchoolId'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_school_delete_id, "field 'ivSchoolDeleteId' and method 'onClick'");
    target.ivSchoolDeleteId = Utils.castView(view, R.id.iv_school_delete_id, "field 'ivSchoolDeleteId'", ImageView.class);
    view2131296554 = view;
    // A debouncing listener ignores a click that follows another too closely, so a quick double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_school_name, "field 'etSchoolName' and method 'onClick'");
    target.etSchoolName = Utils.castView(view, R.id.et_school_name, "field 'etSchoolName'", EditText.class);
    view2131296455 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivSchoolName = Utils.findRequiredViewAsType(source, R.id.iv_school_name, "field 'ivSchoolName'", ImageView.class);
    target.llSchoolList = Utils.findRequiredViewAsType(source, R.id.ll_school_list, "field 'llSchoolList'", LinearLayoutForListView.class);
    view = Utils.findRequiredView(source, R.id.btn_real_school, "field 'btnRealSchool' and method 'onClick'");
    target.btnRealSchool = Utils.castView(view, R.id.btn_real_school, "field 'btnRealSchool'", Button.class);
    view2131296336 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.svSchoolList = Utils.findRequiredViewAsType(source, R.id.sv_school_list, "field 'svSchoolList'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RealSchoolActivity target = this.target;
    // target is set to null right after this check, so a second unbind call fails here instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSchoolId = null;
    target.ivSchoolDeleteId = null;
    target.etSchoolName = null;
    target.ivSchoolName = null;
    target.llSchoolList = null;
    target.btnRealSchool = null;
    target.svSchoolList = null;

    // Detaching the listeners drops the anonymous listeners, which hold a reference to the
    // activity.
    view2131296554.setOnClickListener(null);
    view2131296554 = null;
    view2131296455.setOnClickListener(null);
    view2131296455 = null;
    view2131296336.setOnClickListener(null);
    view2131296336 = null;
  }
}
