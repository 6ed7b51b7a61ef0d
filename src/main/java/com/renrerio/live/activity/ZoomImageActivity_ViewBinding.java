/*
 * Binds and clears the three views of ZoomImageActivity. The constructor looks up the zoom image
 * view, the progress bar and the root layout by id, and fails if any of them is missing or has the
 * wrong type. unbind drops the target first, so a second unbind throws instead of clearing twice.
 */
package com.renrerio.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrerio.live.R;
import com.renrerio.live.widget.imageview.ZoomImageView;

public class ZoomImageActivity_ViewBinding implements Unbinder {
  private ZoomImageActivity target;

  @UiThread
  public ZoomImageActivity_ViewBinding(ZoomImageActivity target, View source) {
    this.target = target;

    target.zoomImageView = Utils.findRequiredViewAsType(source, R.id.zoom_image_view, "field 'zoomImageView'", ZoomImageView.class);
    target.loadProgressBar = Utils.findRequiredViewAsType(source, R.id.load_progressBar, "field 'loadProgressBar'", ProgressBar.class);
    target.rootZoom = Utils.findRequiredViewAsType(source, R.id.root_zoom, "field 'rootZoom'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZoomImageActivity target = this.target;
    // A null target means unbind already ran once; this is the only guard against a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zoomImageView = null;
    target.loadProgressBar = null;
    target.rootZoom = null;
  }
}
