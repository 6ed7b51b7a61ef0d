/*
 * Connects a MeFragment to its inflated view tree. The constructor finds each required view in
 * source by id, puts three of them into the fragment's fields, and attaches a debounced click
 * listener to 27 views. Every listener forwards the tapped view to target.onViewClicked. Each
 * clickable view is also kept in a field of this class, so that unbind can later detach its
 * listener. unbind clears the fragment's fields and all listeners, and it may be called only once
 * per binding; a second call throws.
 */
package com.renrerio.live.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrerio.live.R;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * This field is set in the constructor and set to null by unbind, and unbind checks it to detect
   * a repeated call.
   */
  private MeFragment target;
  /**
   * This class keeps these 27 view fields only so that unbind can remove each listener and drop
   * its reference.
   */
  private View photoView;
  private View myInfoView;
  private View identityView;
  private View communicateNumView;
  private View interviewNumView;
  private View deliverNumView;
  private View managerView;
  private View recruitView;
  private View onlinePreachTalkView;
  private View resumeCollectionView;
  private View companyAuthenticationView;
  private View jobWantedView;
  private View positionCollectionView;
  private View enclosureResumeView;
  private View followingCompanyView;
  private View livePlaybackView;
  private View myLiveNoticeView;
  private View systemMessageView;
  private View shareContentView;
  private View memorandumView;
  private View contactCustomerServiceView;
  private View leaveMessageView;
  private View aboutUsView;
  private View moreSettingView;
  private View cloudFileView;
  private View invitationView;
  private View lookMyInfoView;

  @UiThread
  public MeFragment_ViewBinding(MeFragment target, View source) {
    this.target = target;

    // This is a scratch variable reused for each view that needs a listener, before the view is
    // copied into its own field.
    View view;
    // This lookup and the type cast are done in one call, with the cast checked against TextView.
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.ivGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'ivGender'", ImageView.class);
    // The photo view is both a fragment field and a click target, so it is found once and then
    // cast separately. That is why its description names both uses.
    view = Utils.findRequiredView(source, R.id.photo_simple_drawee_view, "field 'photoDraweeView' and method 'onViewClicked'");
    target.photoDraweeView = Utils.castView(view, R.id.photo_simple_drawee_view, "field 'photoDraweeView'", ImageView.class);
    photoView = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeat clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The anonymous listener captures target, so while it is attached the view holds a
        // reference to the fragment.
        target.onViewClicked(v);
      }
    });
    // Views that are bound only for clicks get no fragment field. Their description therefore
    // names only the method.
    view = Utils.findRequiredView(source, R.id.my_info_view, "method 'onViewClicked'");
    myInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_identity, "method 'onViewClicked'");
    identityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The communicate, interview and deliver counters are each bound on their own container id. A
    // tap anywhere in a container reaches the handler.
    view = Utils.findRequiredView(source, R.id.ll_communicate_num, "method 'onViewClicked'");
    communicateNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_interview_num, "method 'onViewClicked'");
    interviewNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_deliver_num, "method 'onViewClicked'");
    deliverNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // From this point the bindings all follow the same pattern: find the view, store it, and
    // forward its clicks. Only the id and the field differ.
    view = Utils.findRequiredView(source, R.id.tv_manager, "method 'onViewClicked'");
    managerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recruit, "method 'onViewClicked'");
    recruitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_online_preach_talk, "method 'onViewClicked'");
    onlinePreachTalkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_resume_collection, "method 'onViewClicked'");
    resumeCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_company_authentication, "method 'onViewClicked'");
    companyAuthenticationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_job_wanted, "method 'onViewClicked'");
    jobWantedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_position_collection, "method 'onViewClicked'");
    positionCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_enclosure_resume, "method 'onViewClicked'");
    enclosureResumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_following_company, "method 'onViewClicked'");
    followingCompanyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The live playback, live notice and system message rows use the same handler as all the other
    // rows. The clicked view is what tells them apart.
    view = Utils.findRequiredView(source, R.id.live_playback_view, "method 'onViewClicked'");
    livePlaybackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_live_notice_view, "method 'onViewClicked'");
    myLiveNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.system_message_view, "method 'onViewClicked'");
    systemMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share_content, "method 'onViewClicked'");
    shareContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_memorandum, "method 'onViewClicked'");
    memorandumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.contact_customer_service_view, "method 'onViewClicked'");
    contactCustomerServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.leave_message_view, "method 'onViewClicked'");
    leaveMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Each of these ids must exist in the layout passed as source, or construction fails before
    // any later view is bound.
    view = Utils.findRequiredView(source, R.id.about_us_view, "method 'onViewClicked'");
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_setting_view, "method 'onViewClicked'");
    moreSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cloud_file, "method 'onViewClicked'");
    cloudFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Resource ids are matched exactly, so the capitalised ll_Invitation must match the name
    // declared in the layout.
    view = Utils.findRequiredView(source, R.id.ll_Invitation, "method 'onViewClicked'");
    invitationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This is the last of the 27 click bindings. unbind releases them in the same order.
    view = Utils.findRequiredView(source, R.id.tv_look_my_info, "method 'onViewClicked'");
    lookMyInfoView = view;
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
    MeFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing fields that are
    // already empty.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the remaining work, so the binding counts as released even while
    // the rest of the cleanup is still running.
    this.target = null;

    // Setting these to null stops the fragment from holding views of a layout it no longer shows.
    target.nameTv = null;
    target.ivGender = null;
    target.photoDraweeView = null;

    // Removing the listener breaks the chain from view to listener to fragment. The stored
    // reference is then dropped as well.
    photoView.setOnClickListener(null);
    photoView = null;
    myInfoView.setOnClickListener(null);
    myInfoView = null;
    identityView.setOnClickListener(null);
    identityView = null;
    communicateNumView.setOnClickListener(null);
    communicateNumView = null;
    interviewNumView.setOnClickListener(null);
    interviewNumView = null;
    deliverNumView.setOnClickListener(null);
    deliverNumView = null;
    managerView.setOnClickListener(null);
    managerView = null;
    recruitView.setOnClickListener(null);
    recruitView = null;
    onlinePreachTalkView.setOnClickListener(null);
    onlinePreachTalkView = null;
    resumeCollectionView.setOnClickListener(null);
    resumeCollectionView = null;
    companyAuthenticationView.setOnClickListener(null);
    companyAuthenticationView = null;
    jobWantedView.setOnClickListener(null);
    jobWantedView = null;
    positionCollectionView.setOnClickListener(null);
    positionCollectionView = null;
    enclosureResumeView.setOnClickListener(null);
    enclosureResumeView = null;
    followingCompanyView.setOnClickListener(null);
    followingCompanyView = null;
    livePlaybackView.setOnClickListener(null);
    livePlaybackView = null;
    myLiveNoticeView.setOnClickListener(null);
    myLiveNoticeView = null;
    systemMessageView.setOnClickListener(null);
    systemMessageView = null;
    shareContentView.setOnClickListener(null);
    shareContentView = null;
    memorandumView.setOnClickListener(null);
    memorandumView = null;
    contactCustomerServiceView.setOnClickListener(null);
    contactCustomerServiceView = null;
    leaveMessageView.setOnClickListener(null);
    leaveMessageView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
    moreSettingView.setOnClickListener(null);
    moreSettingView = null;
    cloudFileView.setOnClickListener(null);
    cloudFileView = null;
    // Each pair detaches a listener and then drops the reference. A field is never set to null
    // before its listener has been removed.
    invitationView.setOnClickListener(null);
    invitationView = null;
    // This last pair completes the release of every clickable view that the constructor stored.
    lookMyInfoView.setOnClickListener(null);
    lookMyInfoView = null;
  }
}
