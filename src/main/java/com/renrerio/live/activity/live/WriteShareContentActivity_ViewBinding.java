/*
 * Generated view binding for WriteShareContentActivity. The constructor looks up the activity's
 * six list views and their label TextViews in the source view and assigns them to its fields.
 * unbind nulls those fields and can succeed only once per binding.
 */
package com.renrerio.live.activity.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrerio.live.R;

public class WriteShareContentActivity_ViewBinding implements Unbinder {
  private WriteShareContentActivity target;

  @UiThread
  public WriteShareContentActivity_ViewBinding(WriteShareContentActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // requested class; the quoted field name only appears in that error message.
    target.fileListTxt = Utils.findRequiredViewAsType(source, R.id.file_List_txt, "field 'fileListTxt'", TextView.class);
    target.fileList = Utils.findRequiredViewAsType(source, R.id.file_List, "field 'fileList'", RecyclerView.class);
    target.imageListTxt = Utils.findRequiredViewAsType(source, R.id.image_List_txt, "field 'imageListTxt'", TextView.class);
    target.imageList = Utils.findRequiredViewAsType(source, R.id.image_List, "field 'imageList'", RecyclerView.class);
    target.screenshotListTxt = Utils.findRequiredViewAsType(source, R.id.screenshot_List_txt, "field 'screenshotListTxt'", TextView.class);
    target.screenshotList = Utils.findRequiredViewAsType(source, R.id.screenshot_List, "field 'screenshotList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WriteShareContentActivity target = this.target;
    // A second unbind call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fileListTxt = null;
    target.fileList = null;
    target.imageListTxt = null;
    target.imageList = null;
    target.screenshotListTxt = null;
    target.screenshotList = null;
  }
}
