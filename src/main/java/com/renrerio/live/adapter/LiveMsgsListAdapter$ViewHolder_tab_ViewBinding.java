/*
 * Connects the tip text and the animated frame of a tab-style chat row to a
 * LiveMsgsListAdapter.ViewHolder_tab. unbind later nulls both fields along with the target, so the
 * holder no longer holds these views.
 */
package com.renrerio.live.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrerio.live.R;

public class LiveMsgsListAdapter$ViewHolder_tab_ViewBinding implements Unbinder {
  private LiveMsgsListAdapter.ViewHolder_tab target;

  @UiThread
  public LiveMsgsListAdapter$ViewHolder_tab_ViewBinding(LiveMsgsListAdapter.ViewHolder_tab target,
      View source) {
    this.target = target;

    target.txtTab = Utils.findRequiredViewAsType(source, R.id.txt_tab, "field 'txtTab'", TextView.class);
    target.msgTab = Utils.findRequiredViewAsType(source, R.id.msg_tab, "field 'msgTab'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveMsgsListAdapter.ViewHolder_tab target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTab = null;
    target.msgTab = null;
  }
}
