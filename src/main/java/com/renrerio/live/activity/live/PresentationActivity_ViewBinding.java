/*
 * Binds PresentationActivity's allpptList field to the allppt_list RecyclerView found in the given
 * source view. unbind sets the field back to null and throws IllegalStateException if it is called
 * again after the bindings are cleared.
 */
package com.renrerio.live.activity.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrerio.live.R;

public class PresentationActivity_ViewBinding implements Unbinder {
  private PresentationActivity target;

  @UiThread
  public PresentationActivity_ViewBinding(PresentationActivity target, View source) {
    this.target = target;

    target.allpptList = Utils.findRequiredViewAsType(source, R.id.allppt_list, "field 'allpptList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PresentationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.allpptList = null;
  }
}
