/*
 * Connects six view fields of ScanUnlockActivity to its layout: the capture container, the crop
 * frame, the scan line, the camera preview surface and two images. It also routes clicks from four
 * more views to onClick. The manual-entry area, the flashlight area and the toolbar back and help
 * icons are kept only for their listeners, not as activity fields. All four listeners call the
 * same onClick with the clicked view, so that method must tell them apart. unbind reverses
 * everything and may run only once.
 */
package com.pelverio.app.ui.unlock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelverio.app.R;

public class ScanUnlockActivity_ViewBinding implements Unbinder {
  private ScanUnlockActivity target;

  /**
   * One reference for each click source; unbind needs them to remove the listeners.
   */
  private View view2131296602;

  private View view2131296601;

  private View view2131296431;

  private View view2131296432;

  @UiThread
  public ScanUnlockActivity_ViewBinding(ScanUnlockActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanUnlockActivity_ViewBinding(final ScanUnlockActivity target, View source) {
    this.target = target;

    View view;
    // Each field lookup throws with the quoted description if its id is missing, so every one of
    // these views must exist in the layout.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.capture_containter, "field 'mContainer'", RelativeLayout.class);
    target.mCropLayout = Utils.findRequiredViewAsType(source, R.id.capture_crop_layout, "field 'mCropLayout'", RelativeLayout.class);
    target.mQrLineView = Utils.findRequiredViewAsType(source, R.id.capture_scan_line, "field 'mQrLineView'", ImageView.class);
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.capture_preview, "field 'surfaceView'", SurfaceView.class);
    target.ivScanUnlockFlashlight = Utils.findRequiredViewAsType(source, R.id.iv_scan_unlock_flashlight, "field 'ivScanUnlockFlashlight'", ImageView.class);
    target.ivScanUnlockBike = Utils.findRequiredViewAsType(source, R.id.iv_scan_unlock_bike, "field 'ivScanUnlockBike'", ImageView.class);
    // This lookup stores no activity field; the view is kept only so its listener can be cleared
    // later.
    view = Utils.findRequiredView(source, R.id.ll_scan_unlock_manual, "method 'onClick'");
    view2131296602 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_scan_unlock_flashlight, "method 'onClick'");
    view2131296601 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The toolbar back and help icons share onClick with the manual-entry and flashlight areas.
    view = Utils.findRequiredView(source, R.id.diy_toolbar_iv_back, "method 'onClick'");
    view2131296431 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.diy_toolbar_iv_help, "method 'onClick'");
    view2131296432 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanUnlockActivity target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mCropLayout = null;
    target.mQrLineView = null;
    target.surfaceView = null;
    target.ivScanUnlockFlashlight = null;
    target.ivScanUnlockBike = null;

    // Detaching the listeners keeps clicks after unbind from reaching the released activity.
    view2131296602.setOnClickListener(null);
    view2131296602 = null;
    view2131296601.setOnClickListener(null);
    view2131296601 = null;
    view2131296431.setOnClickListener(null);
    view2131296431 = null;
    view2131296432.setOnClickListener(null);
    view2131296432 = null;
  }
}
