/*
 * Connects LiveNoticeFragment's three annotated fields to views in its inflated layout, and unbind
 * clears them again. A second unbind throws IllegalStateException because target is already null.
 */
package com.renrerio.live.fragment.discovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.renrerio.live.R;

public class LiveNoticeFragment_ViewBinding implements Unbinder {
  private LiveNoticeFragment target;

  @UiThread
  public LiveNoticeFragment_ViewBinding(LiveNoticeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type, so a layout mismatch fails at bind time.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.notice_view, "field 'mRecyclerView'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", EasyRefreshLayout.class);
    target.rootLivelist = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rootLivelist'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveNoticeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields is what lets the fragment's callbacks detect a destroyed view.
    target.mRecyclerView = null;
    target.swipeLayout = null;
    target.rootLivelist = null;
  }
}
