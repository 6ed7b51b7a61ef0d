/*
 * Binds and clears the zoom_pager_view pager of ZoomImagePageActivity. The constructor fails if
 * the view is missing or is not a HackyViewPager. unbind nulls the field once and throws if it is
 * called again.
 */
package com.renrerio.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrerio.live.R;
import com.renrerio.live.widget.viewpager.HackyViewPager;

public class ZoomImagePageActivity_ViewBinding implements Unbinder {
  private ZoomImagePageActivity target;

  @UiThread
  public ZoomImagePageActivity_ViewBinding(ZoomImagePageActivity target, View source) {
    this.target = target;

    target.zoomPagerView = Utils.findRequiredViewAsType(source, R.id.zoom_pager_view, "field 'zoomPagerView'", HackyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZoomImagePageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zoomPagerView = null;
  }
}
