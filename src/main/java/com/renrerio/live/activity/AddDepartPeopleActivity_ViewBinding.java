/*
 * Connects AddDepartPeopleActivity's fields to its layout views. Taps on the search icon, contact
 * row, select-all label and confirm label all go to the activity's single OnClick, which tells
 * them apart by view id. Each clickable view is also kept in its own field, so unbind can detach
 * its listener after clearing the activity's fields.
 */
package com.renrerio.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrerio.live.R;

public class AddDepartPeopleActivity_ViewBinding implements Unbinder {
  private AddDepartPeopleActivity target;

  private View viewIvDelete;

  private View viewAddMobileContact;

  private View viewTvSure;

  private View viewTvSelectAll;

  @UiThread
  public AddDepartPeopleActivity_ViewBinding(final AddDepartPeopleActivity target, View source) {
    this.target = target;

    View view;
    target.centerTitleTv = Utils.findRequiredViewAsType(source, R.id.center_title_tv, "field 'centerTitleTv'", TextView.class);
    // iv_delete is bound to the ivSearch field, and the same view is also a click source.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivSearch' and method 'OnClick'");
    target.ivSearch = Utils.castView(view, R.id.iv_delete, "field 'ivSearch'", ImageView.class);
    viewIvDelete = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the current click's
    // frame has passed, which limits double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_mobile_contact, "field 'addMobileContact' and method 'OnClick'");
    target.addMobileContact = Utils.castView(view, R.id.add_mobile_contact, "field 'addMobileContact'", LinearLayout.class);
    viewAddMobileContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // recyclerView and iv_no_friend are bound as plain fields without listeners.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_selectAll, "field 'tvSelectAll' and method 'OnClick'");
    target.tvSelectAll = Utils.castView(view, R.id.tv_selectAll, "field 'tvSelectAll'", TextView.class);
    viewTvSelectAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'OnClick'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    viewTvSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.ivNoFriend = Utils.findRequiredViewAsType(source, R.id.iv_no_friend, "field 'ivNoFriend'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDepartPeopleActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.centerTitleTv = null;
    target.ivSearch = null;
    target.addMobileContact = null;
    target.mRecyclerView = null;
    target.tvSelectAll = null;
    target.tvSure = null;
    target.ivNoFriend = null;

    // Listeners are removed from the kept views so those views no longer reach the activity.
    viewIvDelete.setOnClickListener(null);
    viewIvDelete = null;
    viewAddMobileContact.setOnClickListener(null);
    viewAddMobileContact = null;
    viewTvSelectAll.setOnClickListener(null);
    viewTvSelectAll = null;
    viewTvSure.setOnClickListener(null);
    viewTvSure = null;
  }
}
