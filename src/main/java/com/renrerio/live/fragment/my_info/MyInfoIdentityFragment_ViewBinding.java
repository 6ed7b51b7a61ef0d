/*
 * Connects the fragment's clickable views to its single click handler and later releases them.
 * ButterKnife.bind(target, source) constructs this class, which finds each required view under
 * source, keeps it in a field, and installs a DebouncingOnClickListener that calls
 * target.onViewClicked. All 26 ids therefore share one dispatch method that switches on the view
 * id. unbind reverses this by detaching every listener and clearing the fields, and it may run
 * only once per instance. The binding only sets listeners; the fragment's own view fields are
 * filled separately.
 */
package com.renrerio.live.fragment.my_info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrerio.live.R;

/**
 * Implements Unbinder, so the fragment's unbinder field holds this object, and calling unbind on
 * it detaches everything installed below.
 */
public class MyInfoIdentityFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null to mean the bindings are already
     * cleared.
     */
    private MyInfoIdentityFragment target;

    /**
     * Each view is kept only so unbind can remove its listener later; without these fields the
     * listeners could not be reached.
     */
    private View rlIdentityView;
    private View llCommunicateNumView;
    private View llInterviewNumView;
    private View llDeliverNumView;
    private View tvManagerView;
    private View tvRecruitView;
    private View tvOnlinePreachTalkView;
    private View tvResumeCollectionView;
    private View tvCompanyAuthenticationView;
    private View tvJobWantedView;
    private View tvPositionCollectionView;
    private View tvEnclosureResumeView;
    private View tvFollowingCompanyView;
    private View livePlaybackView;
    private View myLiveNoticeView;
    private View systemMessageView;
    private View llShareContentView;
    private View llMemorandumView;
    private View contactCustomerServiceView;
    private View leaveMessageView;
    private View aboutUsView;
    private View moreSettingView;
    private View llCloudFileView;
    private View llInvitationView;
    private View createResumeView;
    private View createRecruitView;

    /**
     * Must run on the main thread because it touches views; source is the inflated root from
     * onCreateView.
     */
    @UiThread
    public MyInfoIdentityFragment_ViewBinding(final MyInfoIdentityFragment target, View source) {
        this.target = target;

        // One local is reused for every lookup; each view is copied into its own field before the
        // next lookup overwrites it.
        View view;
        // findRequiredView throws if the id is absent from source, and the description string
        // appears in that error, so a layout missing any of these ids fails at bind time rather
        // than on click.
        view = Utils.findRequiredView(source, R.id.rl_identity, "method 'onViewClicked'");
        rlIdentityView = view;
        // The debouncing listener ignores further clicks until the main looper has run once after
        // a click. Its enabled flag is shared by all these listeners, so a double tap, or taps on
        // two rows in the same frame, reach onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Calls through the final constructor parameter rather than this.target, so
                // clearing the field in unbind does not affect the listener; removing the listener
                // does.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_communicate_num, "method 'onViewClicked'");
        llCommunicateNumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_interview_num, "method 'onViewClicked'");
        llInterviewNumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_deliver_num, "method 'onViewClicked'");
        llDeliverNumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_manager, "method 'onViewClicked'");
        tvManagerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_recruit, "method 'onViewClicked'");
        tvRecruitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_online_preach_talk, "method 'onViewClicked'");
        tvOnlinePreachTalkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_resume_collection, "method 'onViewClicked'");
        tvResumeCollectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // A click here leads to a server request in the fragment; debouncing stops only taps that
        // arrive within the same frame.
        view = Utils.findRequiredView(source, R.id.tv_company_authentication, "method 'onViewClicked'");
        tvCompanyAuthenticationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_job_wanted, "method 'onViewClicked'");
        tvJobWantedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_position_collection, "method 'onViewClicked'");
        tvPositionCollectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // This id triggers a network call and loading dialog in the fragment, and each click that
        // gets through debouncing starts a new request.
        view = Utils.findRequiredView(source, R.id.tv_enclosure_resume, "method 'onViewClicked'");
        tvEnclosureResumeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_following_company, "method 'onViewClicked'");
        tvFollowingCompanyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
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
        llShareContentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_memorandum, "method 'onViewClicked'");
        llMemorandumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The click ends in callCustomerService, which places a call directly.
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
        llCloudFileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_Invitation, "method 'onViewClicked'");
        llInvitationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.create_resume_view, "method 'onViewClicked'");
        createResumeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.create_recruit_view, "method 'onViewClicked'");
        createRecruitView = view;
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
        MyInfoIdentityFragment target = this.target;
        // A second unbind call throws, because the first call has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the "already cleared" check holds even if a later line throws.
        this.target = null;

        // The listener is removed before the field is nulled; after that the view no longer refers
        // to a listener bound to the fragment.
        rlIdentityView.setOnClickListener(null);
        rlIdentityView = null;
        llCommunicateNumView.setOnClickListener(null);
        llCommunicateNumView = null;
        llInterviewNumView.setOnClickListener(null);
        llInterviewNumView = null;
        llDeliverNumView.setOnClickListener(null);
        llDeliverNumView = null;
        tvManagerView.setOnClickListener(null);
        tvManagerView = null;
        tvRecruitView.setOnClickListener(null);
        tvRecruitView = null;
        tvOnlinePreachTalkView.setOnClickListener(null);
        tvOnlinePreachTalkView = null;
        tvResumeCollectionView.setOnClickListener(null);
        tvResumeCollectionView = null;
        tvCompanyAuthenticationView.setOnClickListener(null);
        tvCompanyAuthenticationView = null;
        tvJobWantedView.setOnClickListener(null);
        tvJobWantedView = null;
        tvPositionCollectionView.setOnClickListener(null);
        tvPositionCollectionView = null;
        tvEnclosureResumeView.setOnClickListener(null);
        tvEnclosureResumeView = null;
        tvFollowingCompanyView.setOnClickListener(null);
        tvFollowingCompanyView = null;
        livePlaybackView.setOnClickListener(null);
        livePlaybackView = null;
        myLiveNoticeView.setOnClickListener(null);
        myLiveNoticeView = null;
        systemMessageView.setOnClickListener(null);
        systemMessageView = null;
        llShareContentView.setOnClickListener(null);
        llShareContentView = null;
        llMemorandumView.setOnClickListener(null);
        llMemorandumView = null;
        contactCustomerServiceView.setOnClickListener(null);
        contactCustomerServiceView = null;
        leaveMessageView.setOnClickListener(null);
        leaveMessageView = null;
        aboutUsView.setOnClickListener(null);
        aboutUsView = null;
        moreSettingView.setOnClickListener(null);
        moreSettingView = null;
        llCloudFileView.setOnClickListener(null);
        llCloudFileView = null;
        llInvitationView.setOnClickListener(null);
        llInvitationView = null;
        createResumeView.setOnClickListener(null);
        createResumeView = null;
        // Last pair: once it runs, no view found in the constructor still forwards clicks to
        // onViewClicked.
        createRecruitView.setOnClickListener(null);
        createRecruitView = null;
    }
}
