/*
 * Connects the four views of an incoming chat row to the fields of a
 * LiveMsgsListAdapter.ViewHolder_lift; ButterKnife.bind creates it when that holder is built. The
 * constructor looks each view up by id inside source and casts it to the field's type. unbind sets
 * the same fields back to null and drops the target.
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

public class LiveMsgsListAdapter$ViewHolder_lift_ViewBinding implements Unbinder {
  private LiveMsgsListAdapter.ViewHolder_lift target;

  @UiThread
  public LiveMsgsListAdapter$ViewHolder_lift_ViewBinding(LiveMsgsListAdapter.ViewHolder_lift target,
      View source) {
    this.target = target;

    // Each id must exist in source and match the field's type; the quoted field name goes into the
    // error raised when it does not.
    target.msgLiftIc = Utils.findRequiredViewAsType(source, R.id.msg_lift_ic, "field 'msgLiftIc'", ImageView.class);
    target.msgLiftName = Utils.findRequiredViewAsType(source, R.id.msg_lift_name, "field 'msgLiftName'", TextView.class);
    target.msgLiftText = Utils.findRequiredViewAsType(source, R.id.msg_lift_text, "field 'msgLiftText'", TextView.class);
    target.msgLift = Utils.findRequiredViewAsType(source, R.id.msg_lift, "field 'msgLift'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveMsgsListAdapter.ViewHolder_lift target = this.target;
    // target is only null after an earlier unbind, so a second call fails here instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msgLiftIc = null;
    target.msgLiftName = null;
    target.msgLiftText = null;
    target.msgLift = null;
  }
}
