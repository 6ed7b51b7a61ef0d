/*
 * Connects the contact-invite screen's title text, contact list and search box to the activity's
 * fields, looking each one up by id in the given view tree. The constructor fills the fields in,
 * and `unbind` clears them again when the screen no longer needs them.
 */
package com.renrerio.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrerio.live.R;

public class MobileContactInviteActivity_ViewBinding implements Unbinder {
  private MobileContactInviteActivity target;

  @UiThread
  public MobileContactInviteActivity_ViewBinding(MobileContactInviteActivity target, View source) {
    this.target = target;

    // `findRequiredViewAsType` throws if the id is missing from the layout or the view is of
    // another type, so a layout change fails here rather than later on a null field.
    target.centerTitleTv = Utils.findRequiredViewAsType(source, R.id.center_title_tv, "field 'centerTitleTv'", TextView.class);
    target.mobileRecyclerView = Utils.findRequiredViewAsType(source, R.id.mobile_recycler_view, "field 'mobileRecyclerView'", RecyclerView.class);
    target.friendSearchInput = Utils.findRequiredViewAsType(source, R.id.friend_search_input, "field 'friendSearchInput'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MobileContactInviteActivity target = this.target;
    // A second call to `unbind` fails at once instead of silently nulling fields on a target that
    // has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.centerTitleTv = null;
    target.mobileRecyclerView = null;
    target.friendSearchInput = null;
  }
}
