/*
 * Wires a log-list row holder to its inflated row. It finds the time text and the show-slides text
 * by id and stores them in the holder's fields, and it routes debounced clicks on the show-slides
 * view to the holder's OnClick. unbind reverses all of this once; a second call throws because
 * target is already null.
 */
package com.renrerio.live.widget.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrerio.live.R;

public class SampleVideo$msg_LogAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SampleVideo.msg_LogAdapter.ViewHolder target;

  private View logShowPptView;

  @UiThread
  public SampleVideo$msg_LogAdapter$ViewHolder_ViewBinding(
      final SampleVideo.msg_LogAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.logTimeList = Utils.findRequiredViewAsType(source, R.id.log_time_list, "field 'logTimeList'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.log_show_ppt, "field 'logShowPpt' and method 'OnClick'");
    target.logShowPpt = Utils.castView(view, R.id.log_show_ppt, "field 'logShowPpt'", TextView.class);
    // Kept so unbind can still detach the click listener after the holder's field has been
    // cleared.
    logShowPptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SampleVideo.msg_LogAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logTimeList = null;
    target.logShowPpt = null;

    logShowPptView.setOnClickListener(null);
    logShowPptView = null;
  }
}
