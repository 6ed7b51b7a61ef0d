/*
 * Binds the ExpandableListView with id lv into SelectDocumentActivity's field, throwing if the
 * layout lacks it. unbind clears that field, and a second unbind call throws because the stored
 * target is already null.
 */
package com.renrerio.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrerio.live.R;

public class SelectDocumentActivity_ViewBinding implements Unbinder {
  private SelectDocumentActivity target;

  @UiThread
  public SelectDocumentActivity_ViewBinding(SelectDocumentActivity target, View source) {
    this.target = target;

    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectDocumentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
  }
}
