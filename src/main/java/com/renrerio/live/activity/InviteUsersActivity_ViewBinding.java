/*
 * Connects InviteUsersActivity's five @BindView fields to views in the source layout and sets up
 * two debounced click listeners. The select-all text calls onViewClicked, and the confirm text
 * calls OnClick with the clicked view. The constructor binds everything, and unbind clears the
 * fields and both listeners exactly once.
 */
package com.renrerio.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.renrerio.live.R;

public class InviteUsersActivity_ViewBinding implements Unbinder {
  private InviteUsersActivity target;

  /**
   * The raw clickable views are kept so unbind can detach their listeners after the target fields
   * are nulled.
   */
  private View selectAllTvView;

  private View confirmTvView;

  @UiThread
  public InviteUsersActivity_ViewBinding(final InviteUsersActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.select_all_tv, "field 'selectAllTv' and method 'onViewClicked'");
    target.selectAllTv = Utils.castView(view, R.id.select_all_tv, "field 'selectAllTv'", TextView.class);
    selectAllTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    // Views without click handlers are found and cast in one step, and a missing or wrongly typed
    // view also throws.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.users_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.centerTitleTv = Utils.findRequiredViewAsType(source, R.id.center_title_tv, "field 'centerTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.confirm_tv, "field 'confirmTv' and method 'OnClick'");
    target.confirmTv = Utils.castView(view, R.id.confirm_tv, "field 'confirmTv'", TextView.class);
    confirmTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.userRefresh = Utils.findRequiredViewAsType(source, R.id.user_refresh, "field 'userRefresh'", EasyRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteUsersActivity target = this.target;
    // Calling unbind twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectAllTv = null;
    target.mRecyclerView = null;
    target.centerTitleTv = null;
    target.confirmTv = null;
    target.userRefresh = null;

    selectAllTvView.setOnClickListener(null);
    selectAllTvView = null;
    confirmTvView.setOnClickListener(null);
    confirmTvView = null;
  }
}
