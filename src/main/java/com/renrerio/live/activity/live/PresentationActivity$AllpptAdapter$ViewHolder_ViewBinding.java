/*
 * Connects a slide row's views to PresentationActivity.AllpptAdapter.ViewHolder. It looks up the
 * allppt_bg overlay and the allppt_image ImageView, stores them in the holder's fields, and routes
 * clicks on the image through a DebouncingOnClickListener to the holder's OnClick. unbind reverses
 * all of this and may run only once.
 */
package com.renrerio.live.activity.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrerio.live.R;

public class PresentationActivity$AllpptAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PresentationActivity.AllpptAdapter.ViewHolder target;

  /**
   * Keeps the clickable image view so unbind can detach its listener.
   */
  private View view2131296339;

  @UiThread
  public PresentationActivity$AllpptAdapter$ViewHolder_ViewBinding(final PresentationActivity.AllpptAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.allpptBg = Utils.findRequiredView(source, R.id.allppt_bg, "field 'allpptBg'");
    view = Utils.findRequiredView(source, R.id.allppt_image, "field 'allpptImage' and method 'OnClick'");
    target.allpptImage = Utils.castView(view, R.id.allppt_image, "field 'allpptImage'", ImageView.class);
    view2131296339 = view;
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
    PresentationActivity.AllpptAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.allpptBg = null;
    target.allpptImage = null;

    view2131296339.setOnClickListener(null);
    view2131296339 = null;
  }
}
