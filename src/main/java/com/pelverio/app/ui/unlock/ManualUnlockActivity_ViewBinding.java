/*
 * Connects ManualUnlockActivity's annotated view fields and its flashlight click handler to the
 * views in its layout, and undoes that on unbind. The one-argument constructor looks views up in
 * the activity's window decor view; the two-argument one accepts any root view. Each lookup fails
 * with an error quoting the described field when the id is not in the layout. After unbind the
 * activity's view fields are null, so view code must not run after that point.
 */
package com.pelverio.app.ui.unlock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelverio.app.R;

public class ManualUnlockActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value here means the bindings are already
   * released.
   */
  private ManualUnlockActivity target;

  /**
   * Keeps the clickable view so that unbind can detach its listener.
   */
  private View view2131296543;

  @UiThread
  public ManualUnlockActivity_ViewBinding(ManualUnlockActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManualUnlockActivity_ViewBinding(final ManualUnlockActivity target, View source) {
    this.target = target;

    View view;
    // The flashlight image is both a bound field and a click source, so one lookup serves both
    // purposes.
    view = Utils.findRequiredView(source, R.id.iv_manual_unlock_flashlight, "field 'ivManualUnlockFlashlight' and method 'onClick'");
    target.ivManualUnlockFlashlight = Utils.castView(view, R.id.iv_manual_unlock_flashlight, "field 'ivManualUnlockFlashlight'", ImageView.class);
    view2131296543 = view;
    // Debouncing ignores a click that comes right after one just handled, so a fast double tap
    // does not open and release the camera in the same moment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvManualUnlock1 = Utils.findRequiredViewAsType(source, R.id.tv_manual_unlock_1, "field 'tvManualUnlock1'", TextView.class);
    target.tvManualUnlock2 = Utils.findRequiredViewAsType(source, R.id.tv_manual_unlock_2, "field 'tvManualUnlock2'", TextView.class);
    target.tvManualUnlock3 = Utils.findRequiredViewAsType(source, R.id.tv_manual_unlock_3, "field 'tvManualUnlock3'", TextView.class);
    target.tvManualUnlock4 = Utils.findRequiredViewAsType(source, R.id.tv_manual_unlock_4, "field 'tvManualUnlock4'", TextView.class);
    target.tvManualUnlock5 = Utils.findRequiredViewAsType(source, R.id.tv_manual_unlock_5, "field 'tvManualUnlock5'", TextView.class);
    target.tvManualUnlock6 = Utils.findRequiredViewAsType(source, R.id.tv_manual_unlock_6, "field 'tvManualUnlock6'", TextView.class);
    target.tvManualUnlock7 = Utils.findRequiredViewAsType(source, R.id.tv_manual_unlock_7, "field 'tvManualUnlock7'", TextView.class);
    target.tvManualUnlock8 = Utils.findRequiredViewAsType(source, R.id.tv_manual_unlock_8, "field 'tvManualUnlock8'", TextView.class);
    target.tvManualUnlock9 = Utils.findRequiredViewAsType(source, R.id.tv_manual_unlock_9, "field 'tvManualUnlock9'", TextView.class);
    target.etManualUnlock = Utils.findRequiredViewAsType(source, R.id.et_manual_unlock, "field 'etManualUnlock'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManualUnlockActivity target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivManualUnlockFlashlight = null;
    target.tvManualUnlock1 = null;
    target.tvManualUnlock2 = null;
    target.tvManualUnlock3 = null;
    target.tvManualUnlock4 = null;
    target.tvManualUnlock5 = null;
    target.tvManualUnlock6 = null;
    target.tvManualUnlock7 = null;
    target.tvManualUnlock8 = null;
    target.tvManualUnlock9 = null;
    target.etManualUnlock = null;

    // Removing the listener stops a later click from calling into the released activity.
    view2131296543.setOnClickListener(null);
    view2131296543 = null;
  }
}
