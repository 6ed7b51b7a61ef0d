/*
 * Binds MobileContactActivity's title text, contact list and search input from an inflated view by
 * id and clears them again on unbind; the constructor fills the three fields and unbind nulls
 * them.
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

public class MobileContactActivity_ViewBinding implements Unbinder {
  private MobileContactActivity target;

  @UiThread
  public MobileContactActivity_ViewBinding(MobileContactActivity target, View source) {
    this.target = target;

    target.centerTitleTv = Utils.findRequiredViewAsType(source, R.id.center_title_tv, "field 'centerTitleTv'", TextView.class);
    target.mobileRecyclerView = Utils.findRequiredViewAsType(source, R.id.mobile_recycler_view, "field 'mobileRecyclerView'", RecyclerView.class);
    target.friendSearchInput = Utils.findRequiredViewAsType(source, R.id.friend_search_input, "field 'friendSearchInput'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MobileContactActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call and only a new binding
    // can set it again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.centerTitleTv = null;
    target.mobileRecyclerView = null;
    target.friendSearchInput = null;
  }
}
