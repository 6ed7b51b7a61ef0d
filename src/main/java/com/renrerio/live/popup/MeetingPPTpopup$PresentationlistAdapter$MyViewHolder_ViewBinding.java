/*
 * Connects a presentation list row's views to MyViewHolder. The constructor looks up the image,
 * show button, progress bar and uploader label in the row view and stores them in the holder's
 * fields. It also routes taps on the show button to the holder's OnClick. unbind releases those
 * references and the listener, and may run only once.
 */
package com.renrerio.live.popup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrerio.live.R;

public class MeetingPPTpopup$PresentationlistAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private MeetingPPTpopup.PresentationlistAdapter.MyViewHolder target;

  /**
   * Kept so unbind can still remove the click listener from this view after the holder's showPpts
   * field has been cleared.
   */
  private View showPptsView;

  @UiThread
  public MeetingPPTpopup$PresentationlistAdapter$MyViewHolder_ViewBinding(final MeetingPPTpopup.PresentationlistAdapter.MyViewHolder target, View source) {
    this.target = target;

    View view;
    target.pptImage = Utils.findRequiredViewAsType(source, R.id.ppt_image, "field 'pptImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.show_ppts, "field 'showPpts' and method 'OnClick'");
    target.showPpts = Utils.castView(view, R.id.show_ppts, "field 'showPpts'", TextView.class);
    showPptsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.ppt_progress = Utils.findRequiredViewAsType(source, R.id.ppt_progress, "field 'ppt_progress'", ProgressBar.class);
    target.whoPpt = Utils.findRequiredViewAsType(source, R.id.who_ppt, "field 'whoPpt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeetingPPTpopup.PresentationlistAdapter.MyViewHolder target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pptImage = null;
    target.showPpts = null;
    target.ppt_progress = null;
    target.whoPpt = null;

    showPptsView.setOnClickListener(null);
    showPptsView = null;
  }
}
