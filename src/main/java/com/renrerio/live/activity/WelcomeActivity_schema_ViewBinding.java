/*
 * Binds and clears the ls progress bar of WelcomeActivity_schema. The constructor looks up R.id.ls
 * in the source view and fails if it is missing or is not a SpecialProgressBarView. unbind nulls
 * the field once and throws on a second call.
 */
package com.renrerio.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrerio.live.R;
import com.renrerio.live.widget.progreebar.SpecialProgressBarView;

public class WelcomeActivity_schema_ViewBinding implements Unbinder {
  private WelcomeActivity_schema target;

  @UiThread
  public WelcomeActivity_schema_ViewBinding(WelcomeActivity_schema target, View source) {
    this.target = target;

    target.ls = Utils.findRequiredViewAsType(source, R.id.ls, "field 'ls'", SpecialProgressBarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity_schema target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ls = null;
  }
}
