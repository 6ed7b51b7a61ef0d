/*
 * Binds the six view fields of DepartmentFragment by id when constructed and sets them back to
 * null in unbind; ButterKnife.bind in the fragment returns this binding as its Unbinder.
 */
package com.renrerio.live.fragment.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.renrerio.live.R;

public class DepartmentFragment_ViewBinding implements Unbinder {
  private DepartmentFragment target;

  @UiThread
  public DepartmentFragment_ViewBinding(DepartmentFragment target, View source) {
    this.target = target;

    // Throws if a view with the id is missing or has another type; the quoted text names the field
    // in that message.
    target.friendEasylayout = Utils.findRequiredViewAsType(source, R.id.friend_easylayout, "field 'friendEasylayout'", EasyRefreshLayout.class);
    target.mDepartListView = Utils.findRequiredViewAsType(source, R.id.depart_listView, "field 'mDepartListView'", ExpandableListView.class);
    target.ivAtOnceCreate = Utils.findRequiredViewAsType(source, R.id.at_once_create, "field 'ivAtOnceCreate'", ImageView.class);
    target.llNoOrg = Utils.findRequiredViewAsType(source, R.id.ll_no_org, "field 'llNoOrg'", LinearLayout.class);
    target.mRlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'mRlRoot'", RelativeLayout.class);
    target.ivEditOrg = Utils.findRequiredViewAsType(source, R.id.iv_editOrg, "field 'ivEditOrg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DepartmentFragment target = this.target;
    // A second unbind throws; the target is cleared first so the binding keeps no reference to the
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.friendEasylayout = null;
    target.mDepartListView = null;
    target.ivAtOnceCreate = null;
    target.llNoOrg = null;
    target.mRlRoot = null;
    target.ivEditOrg = null;
  }
}
