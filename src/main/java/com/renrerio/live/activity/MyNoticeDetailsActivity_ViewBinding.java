/*
 * Connects MyNoticeDetailsActivity to its layout. Four buttons are stored in the activity's
 * fields, and each one also gets a debounced listener that calls onViewClicked. Four display views
 * are stored without listeners. unbind() clears the fields and detaches the listeners, and it may
 * run only once.
 */
package com.renrerio.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renrerio.live.R;

public class MyNoticeDetailsActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it becomes null in unbind(), and that null marks the bindings as
   * cleared.
   */
  private MyNoticeDetailsActivity target;

  /**
   * These views are stored only so that unbind() can remove their click listeners.
   */
  private View shareView;

  private View detailsView;

  private View settingRemindView;

  private View startLiveView;

  @UiThread
  public MyNoticeDetailsActivity_ViewBinding(final MyNoticeDetailsActivity target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the listener. castView then checks the view's
    // class and throws if it does not match.
    view = Utils.findRequiredView(source, R.id.share_tv, "field 'shareTv' and method 'onViewClicked'");
    target.shareTv = Utils.castView(view, R.id.share_tv, "field 'shareTv'", TextView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Display-only views are found and type-checked in one call, with no listener.
    target.noticeTitleTv = Utils.findRequiredViewAsType(source, R.id.notice_title_tv, "field 'noticeTitleTv'", TextView.class);
    target.noticeDateTv = Utils.findRequiredViewAsType(source, R.id.notice_date_tv, "field 'noticeDateTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.details_btn, "field 'detailsBtn' and method 'onViewClicked'");
    target.detailsBtn = Utils.castView(view, R.id.details_btn, "field 'detailsBtn'", Button.class);
    detailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_remind_btn, "field 'settingRemindBtn' and method 'onViewClicked'");
    target.settingRemindBtn = Utils.castView(view, R.id.setting_remind_btn, "field 'settingRemindBtn'", Button.class);
    settingRemindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.photoIv = Utils.findRequiredViewAsType(source, R.id.photo_iv, "field 'photoIv'", SimpleDraweeView.class);
    target.noticeNameTv = Utils.findRequiredViewAsType(source, R.id.notice_name_tv, "field 'noticeNameTv'", TextView.class);
    // The start button's listener leads to onViewClicked, which calls createLiveRoom.
    view = Utils.findRequiredView(source, R.id.start_Live, "field 'startLive' and method 'onViewClicked'");
    target.startLive = Utils.castView(view, R.id.start_Live, "field 'startLive'", Button.class);
    startLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call finds null here and throws IllegalStateException.
    MyNoticeDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shareTv = null;
    target.noticeTitleTv = null;
    target.noticeDateTv = null;
    target.detailsBtn = null;
    target.settingRemindBtn = null;
    target.photoIv = null;
    target.noticeNameTv = null;
    target.startLive = null;

    // Listeners are removed so the views stop holding listeners that capture the activity.
    shareView.setOnClickListener(null);
    shareView = null;
    detailsView.setOnClickListener(null);
    detailsView = null;
    settingRemindView.setOnClickListener(null);
    settingRemindView = null;
    startLiveView.setOnClickListener(null);
    startLiveView = null;
  }
}
