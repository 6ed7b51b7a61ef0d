/*
 * Assigns FriendApply_Activity's four annotated view fields from the inflated layout and clears
 * them again in unbind. No click listeners are bound here, because row taps reach the activity
 * through the adapter's child-click listener.
 */
package com.renrerio.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.renrerio.live.R;

public class FriendApply_Activity_ViewBinding implements Unbinder {
  private FriendApply_Activity target;

  @UiThread
  public FriendApply_Activity_ViewBinding(FriendApply_Activity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so layout mismatches
    // fail at bind time.
    target.centerTitleTv = Utils.findRequiredViewAsType(source, R.id.center_title_tv, "field 'centerTitleTv'", TextView.class);
    target.friendListApply = Utils.findRequiredViewAsType(source, R.id.friend_list_apply, "field 'friendListApply'", RecyclerView.class);
    target.applyEasylayout = Utils.findRequiredViewAsType(source, R.id.apply_easylayout, "field 'applyEasylayout'", EasyRefreshLayout.class);
    target.imageDefault = Utils.findRequiredViewAsType(source, R.id.image_default, "field 'imageDefault'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendApply_Activity target = this.target;
    // A second unbind call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.centerTitleTv = null;
    target.friendListApply = null;
    target.applyEasylayout = null;
    target.imageDefault = null;
  }
}
