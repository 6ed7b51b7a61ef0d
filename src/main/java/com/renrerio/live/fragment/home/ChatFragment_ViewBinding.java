/*
 * Connects ChatFragment's add_friend view to its addFriend field and sends taps on it to OnClick,
 * then undoes both on unbind. The constructor stores the target, and unbind clears it first, so
 * each binding can be unbound only once.
 */
package com.renrerio.live.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrerio.live.R;

public class ChatFragment_ViewBinding implements Unbinder {
  private ChatFragment target;

  private View addFriendView;

  @UiThread
  public ChatFragment_ViewBinding(final ChatFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no add_friend view; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.add_friend, "field 'addFriend' and method 'OnClick'");
    target.addFriend = Utils.castView(view, R.id.add_friend, "field 'addFriend'", ImageView.class);
    // Kept here so unbind can still remove the listener after the fragment's field has been
    // nulled.
    addFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addFriend = null;

    addFriendView.setOnClickListener(null);
    addFriendView = null;
  }
}
