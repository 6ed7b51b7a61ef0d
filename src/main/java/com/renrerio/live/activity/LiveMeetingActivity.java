package com.renrerio.live.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.CreateLiveModel;

/**
 * The host's screen of a meeting room just created (or reopened after a crash). It shows the
 * room and lets the host leave; the meeting's streams and guests come later.
 */
public class LiveMeetingActivity extends BaseActivity {

    /** 1 while the whole room is muted (全体禁言), else 0; kept by the audience list popup. */
    public static int guestSlotCount;
    /** Set to 1 by the screens that open a meeting straight from a task or the quick-create popup. */
    public static int roomEndFlag;

    /**
     * Opens the meeting. videoMode false means an audio-only meeting; creator is true for the
     * host.
     */
    public static void start(Activity activity, CreateLiveModel.ContentBean liveData, boolean videoMode, boolean creator) {
        startWithReconnect(activity, liveData, videoMode, creator, false);
    }

    /** As {@link #start}; reconnect is true when an unfinished meeting is reopened. */
    public static void startWithReconnect(Activity activity, CreateLiveModel.ContentBean liveData, boolean videoMode,
                                          boolean creator, boolean reconnect) {
        activity.startActivity(LiveActivity.roomIntent(activity, LiveMeetingActivity.class, liveData,
                videoMode, creator, reconnect));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        LiveActivity.showRoom(this, "会议");
    }
}
