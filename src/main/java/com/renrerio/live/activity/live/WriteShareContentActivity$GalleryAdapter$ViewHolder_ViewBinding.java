/*
 * Connects one gallery thumbnail holder to its layout. The constructor looks up the required
 * content_edit_image view in the item, stores it in the holder's contentEditImage field, and
 * routes taps to onClick and long presses to OnLongClick. unbind reverses this and can run only
 * once for each binding.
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

public class WriteShareContentActivity$GalleryAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value is how unbind detects a second call.
   */
  private WriteShareContentActivity.GalleryAdapter.ViewHolder target;

  /**
   * Kept so unbind can still detach both listeners after the holder's field has been cleared.
   */
  private View contentEditImageView;

  @UiThread
  public WriteShareContentActivity$GalleryAdapter$ViewHolder_ViewBinding(
      final WriteShareContentActivity.GalleryAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.content_edit_image, "field 'contentEditImage', method 'onClick', and method 'OnLongClick'");
    target.contentEditImage = Utils.castView(view, R.id.content_edit_image, "field 'contentEditImage'", ImageView.class);
    contentEditImageView = view;
    // DebouncingOnClickListener passes the tap to doClick but drops taps that follow too quickly,
    // so one quick double tap does not open the zoom page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // The holder returns true, which marks the press as consumed.
        return target.OnLongClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WriteShareContentActivity.GalleryAdapter.ViewHolder target = this.target;
    // A second unbind fails here instead of hitting already-nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentEditImage = null;

    contentEditImageView.setOnClickListener(null);
    contentEditImageView.setOnLongClickListener(null);
    contentEditImageView = null;
  }
}
