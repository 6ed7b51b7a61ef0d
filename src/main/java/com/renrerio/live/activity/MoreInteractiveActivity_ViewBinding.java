/*
 * Wires the guest-list screen's views to the activity. It fills the grid, host icon and host
 * container fields, and sends clicks on the own-view, cancel and more-interaction views to
 * `onViewClicked`. The constructor keeps each clicked view in a field so that `unbind` can later
 * detach its listener and release both the target and the views.
 */
package com.renrerio.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrerio.live.R;

public class MoreInteractiveActivity_ViewBinding implements Unbinder {
  private MoreInteractiveActivity target;

  private View myView;

  private View cancelView;

  private View moreInteractionView;

  @UiThread
  public MoreInteractiveActivity_ViewBinding(final MoreInteractiveActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.video_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.liveHostIv = Utils.findRequiredViewAsType(source, R.id.live_host_iv, "field 'liveHostIv'", ImageView.class);
    target.hostView = Utils.findRequiredViewAsType(source, R.id.host_view, "field 'hostView'", ViewGroup.class);
    // `findRequiredView` throws if the id is missing from the layout. All three click targets go
    // through one shared `onViewClicked`, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.my_view, "method 'onViewClicked'");
    myView = view;
    // `DebouncingOnClickListener` drops further clicks until the next frame, so a quick double tap
    // cannot start two host-switch requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_iv, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_interaction_iv, "method 'onViewClicked'");
    moreInteractionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreInteractiveActivity target = this.target;
    // A repeated `unbind` throws rather than nulling the same fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.liveHostIv = null;
    target.hostView = null;

    // Each listener is removed before its view reference is dropped, so a click arriving after
    // unbind never reaches the released activity.
    myView.setOnClickListener(null);
    myView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    moreInteractionView.setOnClickListener(null);
    moreInteractionView = null;
  }
}
