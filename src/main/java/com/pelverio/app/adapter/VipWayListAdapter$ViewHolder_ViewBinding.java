/*
 * Attaches the views of a VIP card row to a `VipWayListAdapter.ViewHolder`: an icon, four text
 * views for name, count, description and price, and the price `LinearLayout` that receives taps.
 * The constructor finds each view by id in the row and stores it in the holder. `unbind` runs
 * once, nulling its holder reference and then all six fields.
 */
package com.pelverio.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelverio.app.R;

public class VipWayListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder receiving the views. It is null after `unbind`, and a further call to `unbind` throws.
   */
  private VipWayListAdapter.ViewHolder target;

  @UiThread
  public VipWayListAdapter$ViewHolder_ViewBinding(VipWayListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // If the row has no view with this id, or the view is of another type,
    // `findRequiredViewAsType` throws with a message naming the field.
    target.ivVipIcon = Utils.findRequiredViewAsType(source, R.id.iv_vip_icon, "field 'ivVipIcon'", ImageView.class);
    target.tvVipName = Utils.findRequiredViewAsType(source, R.id.tv_vip_name, "field 'tvVipName'", TextView.class);
    target.tvVipNums = Utils.findRequiredViewAsType(source, R.id.tv_vip_nums, "field 'tvVipNums'", TextView.class);
    target.tvVipDesc = Utils.findRequiredViewAsType(source, R.id.tv_vip_desc, "field 'tvVipDesc'", TextView.class);
    target.tvVipPrice = Utils.findRequiredViewAsType(source, R.id.tv_vip_price, "field 'tvVipPrice'", TextView.class);
    // The price layout is the only view that later gets a click handler, so it must be found in
    // the row.
    target.llVipPrice = Utils.findRequiredViewAsType(source, R.id.ll_vip_price, "field 'llVipPrice'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipWayListAdapter.ViewHolder target = this.target;
    // The reference is cleared right after this check, so only the first `unbind` clears the
    // fields and later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivVipIcon = null;
    target.tvVipName = null;
    target.tvVipNums = null;
    target.tvVipDesc = null;
    target.tvVipPrice = null;
    target.llVipPrice = null;
  }
}
