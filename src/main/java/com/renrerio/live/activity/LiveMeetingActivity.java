/*
 * Reuses the whole of LiveActivity for a meeting: roomIntent carries the same extras, and only the
 * mode label and the three popup hooks reached from onClick differ. The meeting's presentation and
 * shared-content popups are kept in the inherited fields meetingPptPopup and popup rather than in
 * the fields the live screen uses.
 */
package com.renrerio.live.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.renrerio.live.R;
import com.renrerio.live.model.CreateLiveModel;
import com.renrerio.live.popup.BaseListPopup;
import com.renrerio.live.popup.MeetingPPTpopup;
import com.renrerio.live.popup.MeetingSharePopup;

/**
 * The host's meeting room: a live room opened as a meeting (instant meetings, liveTrailerType 1),
 * which members enter on the meeting audience screen. The host hosts it as a live: chat, the
 * online count, the more popup, and ending it, which ends it for every member in it. Its members,
 * presentations and shared content open in the meeting's own popups, as their host.
 */
public class LiveMeetingActivity extends LiveActivity {

    /** 1 while the whole room is muted (全体禁言), else 0; kept by the audience list popup. */
    public static int allMutedFlag;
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
        // Same extras as the live screen; only the target class differs.
        activity.startActivity(roomIntent(activity, LiveMeetingActivity.class, liveData,
                videoMode, creator, reconnect));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView mode = (TextView) findViewById(R.id.tv_live_mode);
        // super.onCreate has already labelled the room through showRoom with 直播; swapping the word
        // turns, for example, 视频直播 into 视频会议, and leaves any reconnect suffix untouched.
        mode.setText(mode.getText().toString().replace("直播", "会议"));
    }

    /** The members and, for a private meeting, the requests to enter it, which the host agrees to. */
    @Override
    protected void showMembers() {
        new BaseListPopup(this, presentationId, true).show();
    }

    @Override
    protected void showPresentations() {
        // Opened as the host, with the inherited screen direction.
        meetingPptPopup = new MeetingPPTpopup(this, presentationId, true, true, screenDirection, false);
        meetingPptPopup.show();
    }

    @Override
    protected void showSharedContent() {
        // Replaces the live screen's share popup with the meeting's own, kept in the inherited
        // popup field.
        popup = new MeetingSharePopup(this, presentationId, 1, true, false);
        popup.show();
    }
}
