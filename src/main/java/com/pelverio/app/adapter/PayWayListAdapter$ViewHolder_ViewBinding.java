/*
 * Fills the icon, name, description and check-mark fields of a PayWayListAdapter.ViewHolder from a
 * row view, and nulls them in unbind, which can run only once.
 */
package com.pelverio.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelverio.app.R;

public class PayWayListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PayWayListAdapter.ViewHolder target;

  @UiThread
  public PayWayListAdapter$ViewHolder_ViewBinding(PayWayListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is absent from source or the view is of another class. A row
    // layout that lacks any of the four views therefore fails when the holder is built.
    target.ivPayIcon = Utils.findRequiredViewAsType(source, R.id.iv_pay_icon, "field 'ivPayIcon'", ImageView.class);
    target.tvPayName = Utils.findRequiredViewAsType(source, R.id.tv_pay_name, "field 'tvPayName'", TextView.class);
    target.tvPayDesc = Utils.findRequiredViewAsType(source, R.id.tv_pay_desc, "field 'tvPayDesc'", TextView.class);
    target.ivPayChoose = Utils.findRequiredViewAsType(source, R.id.iv_pay_choose, "field 'ivPayChoose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayWayListAdapter.ViewHolder target = this.target;
    // target is nulled before the fields, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPayIcon = null;
    target.tvPayName = null;
    target.tvPayDesc = null;
    target.ivPayChoose = null;
  }
}
