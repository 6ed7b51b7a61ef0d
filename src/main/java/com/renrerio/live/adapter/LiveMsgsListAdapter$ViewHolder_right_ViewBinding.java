/*
 * Connects the name, text, avatar and container views of an outgoing chat row to the fields of a
 * LiveMsgsListAdapter.ViewHolder_right when ButterKnife.bind runs in that holder's constructor.
 * Each view is looked up by id in source and cast to its field's type. unbind reverses this by
 * nulling the fields and the target.
 */
package com.renrerio.live.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrerio.live.R;

public class LiveMsgsListAdapter$ViewHolder_right_ViewBinding implements Unbinder {
  private LiveMsgsListAdapter.ViewHolder_right target;

  @UiThread
  public LiveMsgsListAdapter$ViewHolder_right_ViewBinding(LiveMsgsListAdapter.ViewHolder_right target,
      View source) {
    this.target = target;

    // A missing id, or a view of another type, fails here with the quoted field name in the
    // message.
    target.msgRightName = Utils.findRequiredViewAsType(source, R.id.msg_right_name, "field 'msgRightName'", TextView.class);
    target.msgRightText = Utils.findRequiredViewAsType(source, R.id.msg_right_text, "field 'msgRightText'", TextView.class);
    target.msgRightIc = Utils.findRequiredViewAsType(source, R.id.msg_right_ic, "field 'msgRightIc'", ImageView.class);
    target.msgRight = Utils.findRequiredViewAsType(source, R.id.msg_right, "field 'msgRight'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveMsgsListAdapter.ViewHolder_right target = this.target;
    // Clearing target on the first call makes any repeated unbind throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msgRightName = null;
    target.msgRightText = null;
    target.msgRightIc = null;
    target.msgRight = null;
  }
}
