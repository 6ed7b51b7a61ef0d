/*
 * Links the add-friend view in a MeetingFragment layout to the fragment's OnClick and removes that
 * link on unbind. The constructor runs on the UI thread with the inflated root. unbind may run
 * only once and drops both the target and the view.
 */
package com.renrerio.live.fragment.home.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrerio.live.R;

public class MeetingFragment_ViewBinding implements Unbinder {
  private MeetingFragment target;

  private View addFriendView;

  @UiThread
  public MeetingFragment_ViewBinding(final MeetingFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.add_friend, "method 'OnClick'");
    addFriendView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap starts AddFriendActivity
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener stops the view from referencing the anonymous class, which holds the
    // fragment.
    addFriendView.setOnClickListener(null);
    addFriendView = null;
  }
}
