package com.renrerio.live.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrerio.live.R;

/**
 * Attaches live_msg_list as a TextView. A missing id or a view of another type makes the lookup
 * throw.
 */
public class LiveMsgsListAdapter2$ViewHolder_ViewBinding implements Unbinder {
  private LiveMsgsListAdapter2.ViewHolder target;

  @UiThread
  public LiveMsgsListAdapter2$ViewHolder_ViewBinding(LiveMsgsListAdapter2.ViewHolder target,
      View source) {
    this.target = target;

    target.liveMsgList = Utils.findRequiredViewAsType(source, R.id.live_msg_list, "field 'liveMsgList'", TextView.class);
  }

  /**
   * Clears the target first, so a second unbind throws "Bindings already cleared."
   */
  @Override
  @CallSuper
  public void unbind() {
    LiveMsgsListAdapter2.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.liveMsgList = null;
  }
}
