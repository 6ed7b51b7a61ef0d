package com.renrerio.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.CreateLiveModel;

/**
 * The host's screen of a live room just created (or reopened after a crash). It shows the room
 * and lets the host leave; pushing the stream and the room's interaction come later.
 */
public class LiveActivity extends BaseActivity {

    static final String EXTRA_LIVE_DATA = "EXTRA_LIVE_DATA";
    static final String EXTRA_MODE = "EXTRA_MODE";
    static final String EXTRA_CREATOR = "EXTRA_CREATOR";
    static final String EXTRA_RECONNECT = "EXTRA_RECONNECT";

    /**
     * Opens the room. videoMode false means an audio-only room; creator is true for the host.
     */
    public static void launch(Activity activity, CreateLiveModel.ContentBean liveData, boolean videoMode, boolean creator) {
        launchWithReconnect(activity, liveData, videoMode, creator, false);
    }

    /** As {@link #launch}; reconnect is true when an unfinished room is reopened. */
    public static void launchWithReconnect(Activity activity, CreateLiveModel.ContentBean liveData, boolean videoMode,
                                           boolean creator, boolean reconnect) {
        activity.startActivity(roomIntent(activity, LiveActivity.class, liveData, videoMode, creator, reconnect));
    }

    static Intent roomIntent(Activity activity, Class<?> screen, CreateLiveModel.ContentBean liveData,
                             boolean videoMode, boolean creator, boolean reconnect) {
        Intent intent = new Intent(activity, screen);
        intent.putExtra(EXTRA_LIVE_DATA, liveData);
        intent.putExtra(EXTRA_MODE, videoMode);
        intent.putExtra(EXTRA_CREATOR, creator);
        intent.putExtra(EXTRA_RECONNECT, reconnect);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        showRoom(this, "直播");
    }

    /** Fills the room screen shared by the live and the meeting host screens. */
    static void showRoom(final Activity activity, String kind) {
        Intent intent = activity.getIntent();
        CreateLiveModel.ContentBean liveData = (CreateLiveModel.ContentBean) intent.getSerializableExtra(EXTRA_LIVE_DATA);
        if (liveData != null) {
            ((TextView) activity.findViewById(R.id.center_title_tv)).setText(liveData.getRoomName());
            ((TextView) activity.findViewById(R.id.tv_roomId)).setText("房间号：" + liveData.getRoomRealCode());
        }
        String mode = intent.getBooleanExtra(EXTRA_MODE, true) ? "视频" : "语音";
        String state = intent.getBooleanExtra(EXTRA_RECONNECT, false) ? "（已恢复未结束的房间）" : "";
        ((TextView) activity.findViewById(R.id.tv_live_mode)).setText(mode + kind + state);
        activity.findViewById(R.id.btn_sure_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }
}
