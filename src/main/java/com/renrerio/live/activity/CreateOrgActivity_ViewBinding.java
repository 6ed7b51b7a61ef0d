/*
 * Fills and clears CreateOrgActivity's four @BindView fields: the constructor finds each id under
 * source and casts it to the field's type, and unbind sets them back to null.
 */
package com.renrerio.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrerio.live.R;

public class CreateOrgActivity_ViewBinding implements Unbinder {
  private CreateOrgActivity target;

  @UiThread
  public CreateOrgActivity_ViewBinding(CreateOrgActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has the wrong type, and the quoted
    // field name goes in the error message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.conFirmTv = Utils.findRequiredViewAsType(source, R.id.confirm_tv, "field 'conFirmTv'", TextView.class);
    target.tvAddDepartment = Utils.findRequiredViewAsType(source, R.id.tv_addDepartment, "field 'tvAddDepartment'", TextView.class);
    target.mRlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'mRlRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateOrgActivity target = this.target;
    // The target is cleared before the fields, so a second unbind call throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.conFirmTv = null;
    target.tvAddDepartment = null;
    target.mRlRoot = null;
  }
}
