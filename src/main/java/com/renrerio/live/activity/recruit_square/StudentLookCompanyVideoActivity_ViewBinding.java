/*
 * Binds StudentLookCompanyVideoActivity's views. The constructor looks up R.id.recycler_view in
 * source and assigns it to mRecyclerView, throwing if the view is missing or has the wrong type.
 * unbind clears both the field and the stored target, so a second unbind throws.
 */
package com.renrerio.live.activity.recruit_square;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrerio.live.R;

public class StudentLookCompanyVideoActivity_ViewBinding implements Unbinder {
  private StudentLookCompanyVideoActivity target;

  @UiThread
  public StudentLookCompanyVideoActivity_ViewBinding(StudentLookCompanyVideoActivity target,
      View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentLookCompanyVideoActivity target = this.target;
    // A cleared target marks the binding as already released, so a repeat call fails fast instead
    // of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
