/*
 * Connects UsuallyAddressActivity's eight annotated view fields and its onClick handler to the
 * activity's layout, and releases them in unbind. The one-argument constructor uses the window's
 * decor view as the root. The other finds each id under the given root and fails when a required
 * view is missing or has another type. Only the two RelativeLayout slots get click listeners, each
 * a DebouncingOnClickListener that forwards to target.onClick, and those views are also kept in
 * their own fields.
 */
package com.pelverio.app.ui.user.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelverio.app.R;

public class UsuallyAddressActivity_ViewBinding implements Unbinder {
  private UsuallyAddressActivity target;

  /**
   * Held apart from target's fields so unbind can detach the listeners after target is cleared.
   */
  private View rlUsuallyAddressView1;
  private View rlUsuallyAddressView2;

  @UiThread
  public UsuallyAddressActivity_ViewBinding(UsuallyAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UsuallyAddressActivity_ViewBinding(final UsuallyAddressActivity target, View source) {
    this.target = target;

    View view;
    target.ivUsuallyAddressStar1 = Utils.findRequiredViewAsType(source, R.id.iv_usually_address_star1, "field 'ivUsuallyAddressStar1'", ImageView.class);
    // The local view is reused for the second slot, so the first slot's view is saved in
    // rlUsuallyAddressView1 before the lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.rl_usually_address1, "field 'rlUsuallyAddress1' and method 'onClick'");
    target.rlUsuallyAddress1 = Utils.castView(view, R.id.rl_usually_address1, "field 'rlUsuallyAddress1'", RelativeLayout.class);
    rlUsuallyAddressView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivUsuallyAddressStar2 = Utils.findRequiredViewAsType(source, R.id.iv_usually_address_star2, "field 'ivUsuallyAddressStar2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_usually_address2, "field 'rlUsuallyAddress2' and method 'onClick'");
    target.rlUsuallyAddress2 = Utils.castView(view, R.id.rl_usually_address2, "field 'rlUsuallyAddress2'", RelativeLayout.class);
    rlUsuallyAddressView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvUsuallyAddressTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_usually_address_title1, "field 'tvUsuallyAddressTitle1'", TextView.class);
    target.tvUsuallyAddressContent1 = Utils.findRequiredViewAsType(source, R.id.tv_usually_address_content1, "field 'tvUsuallyAddressContent1'", TextView.class);
    target.tvUsuallyAddressTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_usually_address_title2, "field 'tvUsuallyAddressTitle2'", TextView.class);
    target.tvUsuallyAddressContent2 = Utils.findRequiredViewAsType(source, R.id.tv_usually_address_content2, "field 'tvUsuallyAddressContent2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UsuallyAddressActivity target = this.target;
    // Bindings can be cleared only once. A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUsuallyAddressStar1 = null;
    target.rlUsuallyAddress1 = null;
    target.ivUsuallyAddressStar2 = null;
    target.rlUsuallyAddress2 = null;
    target.tvUsuallyAddressTitle1 = null;
    target.tvUsuallyAddressContent1 = null;
    target.tvUsuallyAddressTitle2 = null;
    target.tvUsuallyAddressContent2 = null;

    // Removing the listeners stops the slot views from holding the activity through the forwarding
    // listeners.
    rlUsuallyAddressView1.setOnClickListener(null);
    rlUsuallyAddressView1 = null;
    rlUsuallyAddressView2.setOnClickListener(null);
    rlUsuallyAddressView2 = null;
  }
}
