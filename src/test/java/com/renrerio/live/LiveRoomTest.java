/*
 * Robolectric tests of live rooms against the shared backend: members get distinct phone numbers
 * from a static counter, enter through AppRunner and drive the create, room, audience,
 * room-number, end, playback and invite screens. The asserts check on-screen text and the
 * backend's room records: the unfinished room, its audience, viewers, banned members, ended flag
 * and recording. Each test first takes the backend and grants permissions, and afterwards cancels
 * pending OkGo requests. startLive, followLink and leave are the shared paths into and out of a
 * room.
 */
package com.renrerio.live;

import static com.renrerio.live.AppRunner.pickImage;
import static com.renrerio.live.AppRunner.popup;
import static com.renrerio.live.AppRunner.tap;
import static com.renrerio.live.AppRunner.toasted;
import static com.renrerio.live.AppRunner.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.renrerio.live.activity.AudienceActivity;
import com.renrerio.live.activity.InputRoomNumberActivity;
import com.renrerio.live.activity.InviteUsersActivity;
import com.renrerio.live.activity.LiveActivity;
import com.renrerio.live.activity.LiveEndActivity;
import com.renrerio.live.activity.LivePlayBackActivity;
import com.renrerio.live.activity.PlayActivity;
import com.renrerio.live.activity.WatchFootprintsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.Rooms;

/**
 * Live rooms: created and hosted, entered by number or link, left and ended, played back, and the
 * footprints of the rooms a member entered. The main screen's add popup, its "open live" popup and
 * the "me" tab start some of these screens; there the screen is built with the intent they send.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    /**
     * Set before each test from AppRunner; the asserts read rooms through it.
     */
    private Backend backend;
    /**
     * Static, so numbers keep counting across all tests of this JVM and no two members share one.
     */
    private static int members;

    @Before
    public void grantPermissions() throws Exception {
        backend = AppRunner.backend();
        AppRunner.grantPermissions();
    }

    @After
    public void cancelRequests() {
        OkGo.getInstance().cancelAll();
    }

    private static Backend.User member(String nickName) throws IOException {
        // The counter is padded to four digits: the first member gets "13800000000", the eighth
        // "13800000007".
        return AppRunner.member("1380000" + String.format("%04d", members++), nickName);
    }

    /** The texts of a popup's views. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A TextView, or any subclass such as an edit field or button, gives its own text before
        // its children's.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        // Depth-first over child views; for a view that is not a ViewGroup the loop ends at once,
        // so a leaf gives at most its one text.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** The host fills the create screen and starts the live; returns the host's room. */
    private static Activity startLive(String title) throws Exception {
        Activity create = AppRunner.createLive();
        // A cover must be picked before the title and summary; without it create refuses with a
        // toast.
        pickImage(create, R.id.cover_picture_view);
        type(create, R.id.title_edit, title);
        type(create, R.id.live_summary_edit, "聊聊直播");
        tap(create, R.id.create_live_btn);
        // On success the next screen is the host's live room.
        return AppRunner.next(create);
    }

    /** A link to the room opens the launcher, which hands the number to the room number screen. */
    private static Activity followLink(String roomNumber) {
        // The deep link goes through the launcher, which must hand it to the room number screen;
        // that screen then opens the room.
        Activity input = AppRunner.follow("renrerio://open?roomId=" + roomNumber);
        assertEquals(InputRoomNumberActivity.class, input.getClass());
        return AppRunner.next(input);
    }

    /** The room number screen as the main screen's "open live" popup opens it. */
    private static Activity openRoomNumber() {
        // Built without extras, so the number field starts empty, as when opened from the popup.
        return Robolectric.buildActivity(InputRoomNumberActivity.class).setup().get();
    }

    private static void leave(Activity audience) {
        tap(audience, R.id.iv_back);
        // Leaving asks for confirmation in a popup before the room closes.
        popup().getContentView().findViewById(R.id.btn_sure_exit).performClick();
        AppRunner.waitFor(audience::isFinishing);
    }

    @Test
    public void aHostCreatesALiveWithACoverAndHostsItsRoom() throws Exception {
        Backend.User host = member("主播");
        AppRunner.enter(host);
        Activity live = startLive("周五分享会");
        assertEquals(LiveActivity.class, live.getClass());
        Rooms.Room room = backend.rooms.unfinished(host);
        assertEquals("周五分享会", room.roomName);
        // A live made on this screen is stored with publicFlag 1.
        assertEquals(1, room.publicFlag);
        // Reading the cover back from the room's picture URL shows the picked image was uploaded
        // to the backend.
        try (InputStream in = new URL(room.channelPic).openStream()) {
            assertEquals((byte) 0x89, in.readAllBytes()[0]);
        }
        // The host's room screen shows the room's real code.
        assertTrue(AppRunner.texts(live).contains("房间号：" + room.roomRealCode));

        type(live, R.id.et_chat, "欢迎大家");
        tap(live, R.id.tv_send);
        // The sent message comes back as "nick:text" in the chat.
        AppRunner.waitFor(() -> AppRunner.texts(live).contains("主播:欢迎大家"));
        assertTrue(AppRunner.texts(live).contains("主播:欢迎大家"));

    }

    @Test
    public void createRefusesAMissingCoverABlankTitleAndASecondUnfinishedLive() throws Exception {
        Backend.User host = member("主播");
        AppRunner.enter(host);
        Activity create = AppRunner.createLive();
        type(create, R.id.title_edit, "分享会");
        type(create, R.id.live_summary_edit, "内容");
        tap(create, R.id.create_live_btn);
        assertTrue(ShadowToast.showedToast("请选择封面图"));

        pickImage(create, R.id.cover_picture_view);
        // A title of spaces counts as blank and is refused.
        type(create, R.id.title_edit, "   ");
        tap(create, R.id.create_live_btn);
        assertTrue(ShadowToast.showedToast("直播标题填写不合法"));
        type(create, R.id.live_summary_edit, "");
        // With the summary emptied, the create button is disabled.
        assertFalse(create.findViewById(R.id.create_live_btn).isEnabled());
        // None of the refused attempts created a room.
        assertNull(backend.rooms.unfinished(host));

        startLive("第一场");
        Activity again = AppRunner.createLive();
        pickImage(again, R.id.cover_picture_view);
        type(again, R.id.title_edit, "第二场");
        type(again, R.id.live_summary_edit, "内容");
        tap(again, R.id.create_live_btn);
        // A second live is refused while the first is unfinished, and the first stays the host's
        // room.
        assertTrue(toasted("您有未结束的直播"));
        assertEquals("第一场", backend.rooms.unfinished(host).roomName);
    }

    @Test
    public void anAudienceEntersByLinkChatsSeesTheCountAndLeaves() throws Exception {
        Backend.User host = member("主播");
        AppRunner.enter(host);
        Activity create = AppRunner.createLive();
        pickImage(create, R.id.cover_picture_view);
        type(create, R.id.title_edit, "周五分享会");
        type(create, R.id.live_summary_edit, "聊聊直播");
        tap(create, R.id.create_live_btn);
        // The host's room screen runs on the host's phone; here it is closed before another
        // member opens the app on this one.
        Intent[] started = new Intent[1];
        // The room screen's intent is taken from the create screen's queue once it has been
        // started.
        AppRunner.waitFor(() -> (started[0] = shadowOf(create).getNextStartedActivity()) != null);
        // The host's room is created and at once destroyed, so only the viewer's screens stay open
        // in this JVM.
        Robolectric.buildActivity(LiveActivity.class, started[0]).setup().pause().stop().destroy();
        Rooms.Room room = backend.rooms.unfinished(host);

        Backend.User viewer = member("观众");
        AppRunner.enter(viewer);
        Activity audience = followLink(room.roomRealCode);
        assertEquals(AudienceActivity.class, audience.getClass());
        // Entering adds the viewer to the room's live audience.
        assertTrue(room.audience.contains(viewer));
        assertTrue(AppRunner.texts(audience).contains("房间号:" + room.roomRealCode));

        EditText chat = audience.findViewById(R.id.et_chat);
        chat.setText("大家好");
        // The send action of the keyboard sends the message, as the send button does.
        chat.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppRunner.waitFor(() -> AppRunner.texts(audience).contains("观众:大家好"));
        // Entering also posts the member's arrival line to the chat.
        assertTrue(AppRunner.texts(audience).contains("观众:驾到..."));
        assertTrue(AppRunner.texts(audience).contains("观众:大家好"));

        tap(audience, R.id.iv_audience);
        // The members popup lists the one viewer and its count.
        AppRunner.waitFor(() -> texts(popup().getContentView()).contains("房间成员(1)人"));
        assertTrue(texts(popup().getContentView()).contains("观众"));
        popup().dismiss();
        // Moves the main looper's clock 15 seconds on, so work scheduled within that span runs,
        // such as a refresh of the online count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        AppRunner.waitFor(() -> AppRunner.texts(audience).contains("在线1人"));
        assertTrue(AppRunner.texts(audience).contains("在线1人"));

        leave(audience);
        assertTrue(audience.isFinishing());
        // Leaving removes the viewer from the live audience but keeps them among the room's
        // viewers.
        assertFalse(room.audience.contains(viewer));
        assertTrue(room.viewers.contains(viewer));
    }

    @Test
    public void theRoomNumberScreenRefusesAnEmptyAnUnknownAndAnEndedRoom() throws Exception {
        Backend.User host = member("主播");
        AppRunner.enter(host);
        Activity live = startLive("已结束的直播");
        Rooms.Room room = backend.rooms.unfinished(host);
        // The host ends the live by confirming exit; the end screen is taken off the queue.
        tap(live, R.id.btn_sure_exit);
        popup().getContentView().findViewById(R.id.btn_sure).performClick();
        AppRunner.next(live);

        AppRunner.enter(member("观众"));
        Activity input = openRoomNumber();
        // An empty number is refused before any request.
        tap(input, R.id.go_live_room_btn);
        assertTrue(ShadowToast.showedToast("房间号不能为空!"));
        // A number no room has is refused by the backend.
        type(input, R.id.room_number_edit, "999999");
        tap(input, R.id.go_live_room_btn);
        assertTrue(toasted("房间不存在"));
        type(input, R.id.room_number_edit, room.roomRealCode);
        tap(input, R.id.go_live_room_btn);
        assertTrue(toasted("直播已结束"));
        // Each refusal leaves the number screen open.
        assertFalse(input.isFinishing());
    }

    @Test
    public void theHostEndsTheLiveAndSeesItsFiguresThenPlaysItBackAndDeletesIt() throws Exception {
        Backend.User host = member("主播");
        Backend.User viewer = member("观众");
        AppRunner.enter(host);
        Activity live = startLive("周五分享会");
        Rooms.Room room = backend.rooms.unfinished(host);
        AppRunner.enter(viewer);
        followLink(room.roomRealCode);

        // With the host's room finished, entering as the host again brings back the unfinished
        // room.
        live.finish();
        live = AppRunner.next(AppRunner.enter(host));
        assertEquals("the main screen reopens the host's unfinished room", LiveActivity.class, live.getClass());
        tap(live, R.id.iv_more);
        // The gag item lists the audience; tapping the first member's button bans them.
        popup().getContentView().findViewById(R.id.tv_gag).performClick();
        AppRunner.waitFor(() -> texts(popup().getContentView()).contains("观众"));
        RecyclerView audience = popup().getContentView().findViewById(R.id.recyclerView);
        audience.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_add).performClick();
        assertTrue(toasted("禁言成功"));
        assertTrue(room.banned.contains(viewer));
        popup().dismiss();
        type(live, R.id.et_chat, "开场了");
        // This message is kept with the live and shown in its chat log on playback.
        tap(live, R.id.tv_send);

        tap(live, R.id.btn_sure_exit);
        // Cancelling the exit popup leaves the live running.
        popup().getContentView().findViewById(R.id.btn_cancel).performClick();
        assertFalse(room.ended);
        tap(live, R.id.btn_sure_exit);
        popup().getContentView().findViewById(R.id.btn_sure).performClick();
        Activity end = AppRunner.next(live);
        assertEquals(LiveEndActivity.class, end.getClass());
        assertTrue(room.ended);
        assertTrue(AppRunner.texts(end).contains("周五分享会"));
        // The end screen counts the one viewer who entered.
        assertTrue(AppRunner.texts(end).contains("观看人数：1"));
        assertTrue(live.isFinishing());

        Activity playBacks = Robolectric.buildActivity(LivePlayBackActivity.class).setup().get();
        RecyclerView list = playBacks.findViewById(R.id.recyclerview);
        AppRunner.waitFor(() -> AppRunner.texts(playBacks).contains("周五分享会"));
        // A tap on a recording plays it from the room's record URL.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content).performClick();
        Activity play = AppRunner.next(playBacks);
        assertEquals(PlayActivity.class, play.getClass());
        assertEquals(room.recordUrl, play.getIntent().getStringExtra("recordUrl"));
        // The chat of the live, as it was sent.
        tap(play, R.id.msg_log);
        assertTrue(AppRunner.waitFor(() -> texts(play.findViewById(R.id.msg_log_list)).contains("主播:开场了")));

        // Deleting the recording clears the room's record URL and empties the list.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.del_apply).performClick();
        assertTrue(toasted("删除成功"));
        assertNull(room.recordUrl);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void theInviteListShowsMembersAndTheRoomsAMemberEntered() throws Exception {
        Backend.User host = member("主播");
        AppRunner.enter(host);
        startLive("第一场");
        Rooms.Room first = backend.rooms.unfinished(host);
        Backend.User inviter = member("邀请人");
        AppRunner.enter(inviter);
        // The inviter enters the first room and leaves it, so it becomes one of their footprints.
        leave(followLink(first.roomRealCode));

        Activity create = AppRunner.createLive();
        tap(create, R.id.invite_users_view);
        Activity invite = AppRunner.next(create);
        assertEquals(InviteUsersActivity.class, invite.getClass());
        AppRunner.waitFor(() -> AppRunner.texts(invite).contains("主播"));
        RecyclerView users = invite.findViewById(R.id.users_recycler_view);
        // The first listed member is the host; tapping them shows the rooms they entered.
        users.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity footprints = AppRunner.next(invite);
        assertEquals(WatchFootprintsActivity.class, footprints.getClass());
        AppRunner.waitFor(() -> AppRunner.texts(footprints).contains("第一场"));
        assertTrue(AppRunner.texts(footprints).contains("第一场"));

        tap(invite, R.id.select_all_tv);
        tap(invite, R.id.confirm_tv);
        // The invite screen's result is handed to the create screen by hand, with the invite's own
        // intent as the request.
        shadowOf(create).receiveResult(invite.getIntent(), shadowOf(invite).getResultCode(), shadowOf(invite).getResultIntent());
        // Selecting all invites every listed member, so the count equals the list's item count.
        assertTrue(AppRunner.texts(create).contains("已邀请" + users.getAdapter().getItemCount() + "人观看"));

        // A live with invitees opens the live screen, as one without them does.
        pickImage(create, R.id.cover_picture_view);
        type(create, R.id.title_edit, "第二场");
        type(create, R.id.live_summary_edit, "聊聊直播");
        tap(create, R.id.create_live_btn);
        // A live with invitees still opens the host's live screen.
        assertEquals(LiveActivity.class, AppRunner.next(create).getClass());
    }
}
