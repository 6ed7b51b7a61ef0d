/*
 * Connects NoticeDeatilsActivity's annotated fields to the views in its layout and routes clicks
 * on four views to its onViewClicked method. The constructor looks up each required view in
 * source, casts it into the target's field and keeps the clickable ones, so that unbind can later
 * detach their listeners. unbind clears every field and listener and may run only once.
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

public class NoticeDeatilsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private NoticeDeatilsActivity target;

  /**
   * The clickable views are held here as well as in the target's fields, so their listeners can
   * still be removed after those fields are nulled.
   */
  private View shareTvView;

  private View settingRemindBtnView;

  private View detailsBtnView;

  private View profileView;

  @UiThread
  public NoticeDeatilsActivity_ViewBinding(final NoticeDeatilsActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing from the layout, the lookup fails with this description naming the
    // field and method; castView fails in the same way when the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.share_tv, "field 'shareTv' and method 'onViewClicked'");
    target.shareTv = Utils.castView(view, R.id.share_tv, "field 'shareTv'", TextView.class);
    shareTvView = view;
    // The debouncing listener drops rapid repeat clicks, then forwards the clicked view, whose id
    // picks the action in onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.noticeTitleTv = Utils.findRequiredViewAsType(source, R.id.notice_title_tv, "field 'noticeTitleTv'", TextView.class);
    target.noticeDateTv = Utils.findRequiredViewAsType(source, R.id.notice_date_tv, "field 'noticeDateTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.details_btn, "field 'detailsBtn' and method 'onViewClicked'");
    target.detailsBtn = Utils.castView(view, R.id.details_btn, "field 'detailsBtn'", Button.class);
    detailsBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_remind_btn, "field 'settingRemindBtn' and method 'onViewClicked'");
    target.settingRemindBtn = Utils.castView(view, R.id.setting_remind_btn, "field 'settingRemindBtn'", Button.class);
    settingRemindBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.photoIv = Utils.findRequiredViewAsType(source, R.id.photo_iv, "field 'photoIv'", SimpleDraweeView.class);
    target.noticeNameTv = Utils.findRequiredViewAsType(source, R.id.notice_name_tv, "field 'noticeNameTv'", TextView.class);
    target.liveTrailer = Utils.findRequiredViewAsType(source, R.id.live_trailer, "field 'liveTrailer'", TextView.class);
    // The profile view has no field in the activity, only a click binding, so it is kept only
    // here.
    view = Utils.findRequiredView(source, R.id.psersonal_profile_view, "method 'onViewClicked'");
    profileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeDeatilsActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shareTv = null;
    target.noticeTitleTv = null;
    target.noticeDateTv = null;
    target.detailsBtn = null;
    target.settingRemindBtn = null;
    target.photoIv = null;
    target.noticeNameTv = null;
    target.liveTrailer = null;

    // Removing the listeners drops the views' references to the activity held by the anonymous
    // callbacks.
    shareTvView.setOnClickListener(null);
    shareTvView = null;
    detailsBtnView.setOnClickListener(null);
    detailsBtnView = null;
    settingRemindBtnView.setOnClickListener(null);
    settingRemindBtnView = null;
    profileView.setOnClickListener(null);
    profileView = null;
  }
}
