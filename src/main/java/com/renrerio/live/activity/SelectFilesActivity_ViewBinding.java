/*
 * Binds the ExpandableListView with id lvFiles into SelectFilesActivity's field, failing
 * immediately if the layout lacks it. unbind nulls that field and throws if called a second time,
 * because the first call clears the stored target.
 */
package com.renrerio.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrerio.live.R;

public class SelectFilesActivity_ViewBinding implements Unbinder {
  private SelectFilesActivity target;

  @UiThread
  public SelectFilesActivity_ViewBinding(SelectFilesActivity target, View source) {
    this.target = target;

    target.lvFiles = Utils.findRequiredViewAsType(source, R.id.lvFiles, "field 'lvFiles'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectFilesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvFiles = null;
  }
}
