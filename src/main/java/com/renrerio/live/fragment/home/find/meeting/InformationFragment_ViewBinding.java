/*
 * Binds InformationFragment's views: the constructor finds the RecyclerView and the
 * EasyRefreshLayout by id in the inflated view and stores them on the fragment, and unbind clears
 * both fields.
 */
package com.renrerio.live.fragment.home.find.meeting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.renrerio.live.R;

public class InformationFragment_ViewBinding implements Unbinder {
  private InformationFragment target;

  @UiThread
  public InformationFragment_ViewBinding(InformationFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, and names
    // the field in its message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.information_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.informationEasylayout = Utils.findRequiredViewAsType(source, R.id.information_easylayout, "field 'informationEasylayout'", EasyRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InformationFragment target = this.target;
    // A second call finds target null and throws, so each binding unbinds at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.informationEasylayout = null;
  }
}
