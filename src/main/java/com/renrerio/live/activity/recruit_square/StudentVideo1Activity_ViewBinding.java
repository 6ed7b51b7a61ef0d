/*
 * Connects StudentVideo1Activity's mRecyclerView field to the view with id recycler_view inside
 * the given source view, failing with the quoted field name if that view is missing; unbind clears
 * both the field and the stored target.
 */
package com.renrerio.live.activity.recruit_square;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrerio.live.R;

public class StudentVideo1Activity_ViewBinding implements Unbinder {
  private StudentVideo1Activity target;

  @UiThread
  public StudentVideo1Activity_ViewBinding(StudentVideo1Activity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentVideo1Activity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
