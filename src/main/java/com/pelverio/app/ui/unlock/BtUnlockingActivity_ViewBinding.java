package com.pelverio.app.ui.unlock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelverio.app.R;

public class BtUnlockingActivity_ViewBinding implements Unbinder {
  private BtUnlockingActivity target;

  @UiThread
  public BtUnlockingActivity_ViewBinding(BtUnlockingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BtUnlockingActivity_ViewBinding(BtUnlockingActivity target, View source) {
    this.target = target;

    target.proUnlockingHor = Utils.findRequiredViewAsType(source, R.id.pro_unlocking_hor_bt, "field 'proUnlockingHor'", ProgressBar.class);
    target.ivUnlocking = Utils.findRequiredViewAsType(source, R.id.iv_unlocking_bt, "field 'ivUnlocking'", ImageView.class);
    target.tvUnlocking = Utils.findRequiredViewAsType(source, R.id.tv_unlocking_bt, "field 'tvUnlocking'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BtUnlockingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.proUnlockingHor = null;
    target.ivUnlocking = null;
    target.tvUnlocking = null;
  }
}
