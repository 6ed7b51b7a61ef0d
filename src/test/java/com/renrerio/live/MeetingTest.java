/*
 * Robolectric tests of meetings: appointing one from the discovery tab's meeting page, reading and
 * editing its detail, answering a pushed invitation, and holding an instant video meeting in a
 * room. Each test seeds users, friendships and meetings on the in-process backend, then switches
 * between members by calling `meetingPage`, which enters the app as that member. Screens opened
 * for a result are started with `forResult`, filled in, and handed back to their caller with
 * `answer`, so every edit reaches the caller's screen before the test checks it. The backend's
 * `Meetings` tables are read directly to confirm what was saved.
 */
package com.renrerio.live;

import static com.renrerio.live.AppRunner.answer;
import static com.renrerio.live.AppRunner.find;
import static com.renrerio.live.AppRunner.member;
import static com.renrerio.live.AppRunner.popup;
import static com.renrerio.live.AppRunner.shows;
import static com.renrerio.live.AppRunner.startedBy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.renrerio.live.activity.AudienceMeetingActivity;
import com.renrerio.live.activity.CreateMeetingActivity;
import com.renrerio.live.activity.LiveEndActivity;
import com.renrerio.live.activity.LiveMeetingActivity;
import com.renrerio.live.activity.LoginActivity;
import com.renrerio.live.activity.MainActivity;
import com.renrerio.live.activity.MeetingDetailActivity;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.fragment.home.find.meeting.MeetingListFragment;
import com.renrerio.live.receiver.MyReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import backend.Backend;
import backend.Certification;
import backend.Files;
import backend.Friends;
import backend.Meetings;
import backend.Rooms;
import cn.jpush.android.api.JPushInterface;

/**
 * Meetings: appointed from the meeting page of the discovery tab, listed for the host and the
 * invitees, their detail and people, the invitation's answer, and the meeting held in a room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class MeetingTest {

    /**
     * Cancels OkGo requests still pending after each test, so late responses cannot reach the next
     * test's screens.
     */
    @After
    public void cancelRequests() {
        OkGo.getInstance().cancelAll();
    }

    private static Meetings meetings() throws Exception {
        return Meetings.of(AppRunner.backend());
    }

    /** Enters the app with a saved session and opens the meeting page of the discovery tab. */
    private static MainActivity meetingPage(Backend.User user) throws Exception {
        MainActivity main = AppRunner.enter(user);
        main.tabbar.found.performClick();
        // Waits on a condition that is already true, so the call only gives pending work a chance
        // to run before the "会议" title is looked up.
        AppRunner.waitFor(() -> true);
        find(main.getWindow().getDecorView(), "会议").performClick();
        AppRunner.settle();
        return main;
    }

    /** The view of the meeting list page. */
    private static View listPage(MainActivity main) {
        return listPage(main.getSupportFragmentManager());
    }

    /**
     * Searches depth-first through each fragment and its child fragment managers and returns the
     * view of the first meeting list found, or null if there is none.
     */
    private static View listPage(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof MeetingListFragment) {
                return fragment.getView();
            }
            View page = listPage(fragment.getChildFragmentManager());
            if (page != null) {
                return page;
            }
        }
        return null;
    }

    /** Taps the entry and starts the screen it opens (for a result). */
    private static Activity forResult(Activity from, View entry) {
        // Performs the click inside `startedBy` and returns the screen it started, so the caller
        // can later return that screen's result with `answer`.
        return startedBy(from, entry::performClick);
    }

    /** Picks the first friend of the invitee picker and confirms. */
    private static void pickFirstFriend(Activity invite) {
        ExpandableListView people = invite.findViewById(R.id.depart_listView);
        // Waits until the picker shows exactly one group, then expands it; position 1 of the
        // flattened list is that group's first child, because position 0 is the group row itself.
        assertTrue(AppRunner.waitFor(() -> people.getExpandableListAdapter().getGroupCount() == 1));
        people.expandGroup(0);
        people.performItemClick(null, 1, 0);
        invite.findViewById(R.id.tv_sure).performClick();
    }

    /** Opens the create screen from the meeting page's menu. */
    private static CreateMeetingActivity create(MainActivity main) {
        // The meeting page's publish popup: item 2 opens the create screen here, and item 1 starts
        // an instant meeting in another test.
        listPage(main).findViewById(R.id.iv_publish_meeting).performClick();
        popup().getContentView().findViewById(R.id.ll_item2).performClick();
        return (CreateMeetingActivity) AppRunner.next(main);
    }

    @Test
    public void anOfflineMeetingIsAppointedWithAddressInviteeAndRemindAndListedForBoth() throws Exception {
        Backend.User host = member("13800001301", "会议甲");
        Backend.User guest = member("13800001302", "受邀乙");
        Friends.of(AppRunner.backend()).befriend(host, guest);
        MainActivity main = meetingPage(host);
        CreateMeetingActivity create = create(main);
        ((EditText) create.findViewById(R.id.et_input_meeting_content)).setText("季度评审会");

        // Switches the meeting type to offline through the title popup; the confirm click after it
        // must then fail because no address has been set.
        create.findViewById(R.id.center_title_tv).performClick();
        popup().getContentView().findViewById(R.id.tv_order_outline_meeting).performClick();
        AppRunner.waitFor(() -> true);
        create.findViewById(R.id.confirm_tv).performClick();
        assertTrue(ShadowToast.showedToast("请填写会议地址"));

        Activity address = forResult(create, create.findViewById(R.id.rl_meeting_address));
        // Confirming the address screen while the field is still empty must be rejected before any
        // text is entered.
        address.findViewById(R.id.confirm_tv).performClick();
        assertTrue(ShadowToast.showedToast("地址不能为空"));
        ((EditText) address.findViewById(R.id.et_address)).setText("三楼会议室");
        address.findViewById(R.id.confirm_tv).performClick();
        answer(create, address);

        Activity invite = forResult(create, create.findViewById(R.id.rl_join_meeting_member));
        pickFirstFriend(invite);
        answer(create, invite);

        Activity remind = forResult(create, create.findViewById(R.id.rl_remind_time));
        ((ListView) remind.findViewById(R.id.lv)).performItemClick(null, 3, 0);
        answer(create, remind);
        // "参会人(2人)" counts the host together with the one picked friend.
        assertTrue(AppRunner.texts(create).toString(), shows(create, "预约线下会议", "三楼会议室", "参会人(2人)", "提前15分钟"));
        // Its attachment: a picture, uploaded and kept as the meeting's presentation.
        create.findViewById(R.id.rl_show_draft).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.picture).performClick();
        Intent[] pick = new Intent[1];
        // Waits for the picker intent to appear, keeps it in a one-element array because the
        // lambda cannot assign a local variable, and answers it with one picture.
        AppRunner.waitFor(() -> (pick[0] = shadowOf(create).getNextStartedActivity()) != null);
        AppRunner.pickImages(create, pick[0], AppRunner.picture());
        assertTrue(AppRunner.toasted("成功上传"));
        assertTrue(shows(create, "已选择"));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // The other screens' own pickers the choice's event also opened.
        }

        create.findViewById(R.id.confirm_tv).performClick();
        assertTrue(AppRunner.waitFor(create::isFinishing));
        // The meeting just sent is the last one in the backend's list; member 0 is the host and
        // member 1 the invitee.
        Meetings.Meeting saved = meetings().meetings.get(meetings().meetings.size() - 1);
        assertEquals("三楼会议室", saved.address);
        assertEquals(guest, saved.members.get(1).user);
        assertEquals(15, saved.members.get(1).remindMinutes);
        assertEquals(1, Files.of(AppRunner.backend()).presentations.get(saved.presentationId).size());
        // "1/2确认参加": the host counts as confirmed and the invitee has not answered yet.
        assertTrue(AppRunner.texts(main).toString(), shows(main, "季度评审会", "我创建的", "线下会议", "1/2确认参加"));

        // Entering as the guest shows the same meeting as "未确认", the guest's own unanswered state.
        MainActivity guestMain = meetingPage(guest);
        assertTrue(shows(guestMain, "季度评审会", "会议甲", "未确认"));
    }

    @Test
    public void aMeetingWithoutContentIsNotSent() throws Exception {
        CreateMeetingActivity create = create(meetingPage(member("13800001311", "会议丙")));
        // Counts the stored meetings first, so the test can prove that a rejected confirm added
        // none.
        int before = meetings().meetings.size();
        create.findViewById(R.id.confirm_tv).performClick();
        assertTrue(ShadowToast.showedToast("请填写会议内容"));
        assertFalse(create.isFinishing());
        assertEquals(before, meetings().meetings.size());
    }

    /**
     * Counter for record ids of seeded meetings; being static, it keeps counting across tests in
     * the same JVM, so ids go t0, t1, and so on.
     */
    private static int made;

    /** A video meeting of the host from now on for an hour, the invitees not yet answered. */
    private static Meetings.Meeting meeting(String content, Backend.User host, Backend.User... invitees) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Meetings.Meeting meeting = new Meetings.Meeting();
        meeting.recordId = "t" + made++;
        meeting.creator = host;
        meeting.content = content;
        meeting.beginDate = format.format(new Date());
        // The end time is now plus 3600000 ms, one hour after the begin time, and both use the
        // minute format the meeting rows are written in.
        meeting.endDate = format.format(new Date(System.currentTimeMillis() + 3600000));
        meeting.type = 1;
        meeting.address = "二楼会议室";
        // Starts at -1 so the host is added first, with status 1 (confirmed), and each invitee
        // after it with status 0; for example, `meeting("产品发布会", host, first)` gives [host 1,
        // first 0], shown as "1/2确认参加".
        for (int i = -1; i < invitees.length; i++) {
            Meetings.Member member = new Meetings.Member();
            member.user = i < 0 ? host : invitees[i];
            member.responseStatus = i < 0 ? 1 : 0;
            meeting.members.add(member);
        }
        meetings().meetings.add(meeting);
        return meeting;
    }

    /** Opens the meeting's detail from the member's meeting page. */
    private static MeetingDetailActivity detail(Backend.User user, String content) throws Exception {
        MainActivity main = meetingPage(user);
        View list = listPage(main).findViewById(R.id.recycleView);
        // Waits for the row to load, then climbs to the list's direct child before clicking, so
        // the click lands on the row's own handler.
        assertTrue(AppRunner.waitFor(() -> find(list, content) != null));
        View row = find(list, content);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.performClick();
        MeetingDetailActivity detail = (MeetingDetailActivity) AppRunner.next(main);
        assertTrue(shows(detail, content));
        return detail;
    }

    @Test
    public void theHostAddsAndRemovesPeopleAndMovesTheMeetingAndAMemberChangesItsReminder() throws Exception {
        Backend.User host = member("13800001321", "会议丁");
        Backend.User first = member("13800001322", "受邀戊");
        Backend.User second = member("13800001323", "受邀己");
        // Only `second` is a friend of the host, so the picker's first friend below is `second`
        // and not `first`.
        Friends.of(AppRunner.backend()).befriend(host, second);
        Meetings.Meeting meeting = meeting("产品发布会", host, first);

        MeetingDetailActivity detail = detail(host, "产品发布会");
        assertTrue(AppRunner.texts(detail).toString(), shows(detail, "地点：二楼会议室", "发起人：会议丁", "会议丁（已确认）", "受邀戊（未确认）", "参会人(1/2确认参加)"));

        Activity invite = forResult(detail, detail.findViewById(R.id.tv_add_people));
        pickFirstFriend(invite);
        answer(detail, invite);
        assertTrue(shows(detail, "受邀己（未确认）"));
        // After adding `second` the members are host, first and second, in that order.
        assertEquals(3, meeting.members.size());

        Activity remove = forResult(detail, detail.findViewById(R.id.tv_remove_people));
        android.support.v7.widget.RecyclerView people = remove.findViewById(R.id.recycler_view);
        AppRunner.waitFor(() -> people.getChildCount() == 3);
        // Row 1 of the three people is `first`; removing it leaves host and `second`, so the count
        // is again "1/2".
        people.getChildAt(1).findViewById(R.id.iv_delete).performClick();
        AppRunner.waitFor(() -> true);
        remove.findViewById(R.id.confirm_tv).performClick();
        answer(detail, remove);
        assertTrue(shows(detail, "参会人(1/2确认参加)"));
        assertFalse(AppRunner.texts(detail).contains("受邀戊（未确认）"));
        assertEquals(Arrays.asList(host, second), Arrays.asList(meeting.members.get(0).user, meeting.members.get(1).user));

        Activity address = forResult(detail, detail.findViewById(R.id.tv_meeting_address));
        ((EditText) address.findViewById(R.id.et_address)).setText("五楼大厅");
        address.findViewById(R.id.confirm_tv).performClick();
        answer(detail, address);
        assertTrue(shows(detail, "地点：五楼大厅"));

        MeetingDetailActivity guestDetail = detail(second, "产品发布会");
        // The add and remove people controls are hidden for a member who is not the host.
        assertEquals(View.GONE, guestDetail.findViewById(R.id.ll_edit_people).getVisibility());
        Activity remind = forResult(guestDetail, guestDetail.findViewById(R.id.rl_remind_time));
        ((ListView) remind.findViewById(R.id.lv)).performItemClick(null, 4, 0);
        answer(guestDetail, remind);
        assertTrue(shows(guestDetail, "提前30分钟"));
        assertEquals(30, meeting.members.get(1).remindMinutes);
    }

    /** The push service hands the member's latest pushed invitation to the app's receiver. */
    private static void deliverInvitation(Backend.User user) throws Exception {
        // Pushes are ignored while a login screen is in front; one left started by another test
        // of this JVM would keep them so. On the phone the login screen has gone (stopped) here.
        Robolectric.buildActivity(LoginActivity.class).create().start().stop();
        // Delivers only the newest push stored for the member, as the extra of a
        // received-notification intent, straight to the app's receiver.
        List<String> pushes = meetings().pushes.get(user.recordId);
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_EXTRA, pushes.get(pushes.size() - 1));
        new MyReceiver().onReceive(RuntimeEnvironment.getApplication(), push);
        AppRunner.waitFor(() -> true);
    }

    @Test
    public void anInviteeAcceptsThePushedInvitationAndARemovedOneIsRefused() throws Exception {
        Backend.User host = member("13800001331", "会议庚");
        Backend.User guest = member("13800001332", "受邀辛");
        Backend.User removed = member("13800001333", "受邀壬");
        Friends.of(AppRunner.backend()).befriend(host, guest);
        Friends.of(AppRunner.backend()).befriend(host, removed);
        MainActivity main = meetingPage(host);
        CreateMeetingActivity create = create(main);
        ((EditText) create.findViewById(R.id.et_input_meeting_content)).setText("招聘复盘");
        Activity invite = forResult(create, create.findViewById(R.id.rl_join_meeting_member));
        ExpandableListView people = invite.findViewById(R.id.depart_listView);
        assertTrue(AppRunner.waitFor(() -> people.getExpandableListAdapter().getGroupCount() == 1));
        people.expandGroup(0);
        // Positions 1 and 2 pick both friends, `guest` and `removed`, from the one expanded group.
        people.performItemClick(null, 1, 0);
        people.performItemClick(null, 2, 0);
        invite.findViewById(R.id.tv_sure).performClick();
        answer(create, invite);
        create.findViewById(R.id.confirm_tv).performClick();
        assertTrue(AppRunner.waitFor(create::isFinishing));
        Meetings.Meeting meeting = meetings().meetings.get(meetings().meetings.size() - 1);
        // Drops `removed` from the saved meeting on the backend only, so that member still holds
        // the pushed invitation but is no longer an invitee.
        meeting.members.removeIf(m -> m.user == removed);

        meetingPage(guest);
        deliverInvitation(guest);
        View invitation = popup().getContentView();
        assertTrue(popup().isShowing());
        assertEquals("招聘复盘", ((TextView) invitation.findViewById(R.id.tv_meeting_content)).getText().toString());
        assertEquals("受邀请的会议（创建人：会议庚）", ((TextView) invitation.findViewById(R.id.tv_creator)).getText().toString());
        invitation.findViewById(R.id.iv_agree).performClick();
        assertTrue(AppRunner.waitFor(() -> ShadowToast.showedToast("已确认参会")));
        // With `removed` gone, member 1 is `guest`, whose status becomes 1 after agreeing.
        assertEquals(1, meeting.members.get(1).responseStatus);

        meetingPage(removed);
        deliverInvitation(removed);
        popup().getContentView().findViewById(R.id.iv_refuse).performClick();
        // Refusing as a member who is no longer on the list is answered with the not-an-invitee
        // toast.
        assertTrue(AppRunner.waitFor(() -> ShadowToast.showedToast("您不是该会议的受邀人")));
    }

    @Test
    public void theHostStartsAnInstantMeetingAMemberJoinsByNumberChatsAndTheEndReachesBoth() throws Exception {
        Backend.User host = member("13800001341", "会议癸");
        Backend.User guest = member("13800001342", "参会子");
        // Stores a passed live certification (state 1) for the host, and grants the camera, audio,
        // storage and phone permissions the room asks for.
        Certification.Application passed = new Certification.Application();
        passed.user = host;
        passed.state = 1;
        Certification.of(AppRunner.backend()).lives.put(host.recordId, passed);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        MainActivity main = meetingPage(host);
        // Keeps the host's session token, because entering as the guest below replaces the saved
        // session; it is set back before the host ends the meeting.
        String hostSession = ZrApplication.preferences.getSessionToken();
        listPage(main).findViewById(R.id.iv_publish_meeting).performClick();
        popup().getContentView().findViewById(R.id.ll_item1).performClick();
        Activity room = AppRunner.next(main);
        assertEquals(LiveMeetingActivity.class, room.getClass());
        Rooms.Room meeting = AppRunner.backend().rooms.unfinished(host);
        // The instant meeting is the host's unfinished room, of trailer type 1, and its real room
        // code is what the guest types to join.
        assertEquals(1, meeting.liveTrailerType);
        assertTrue(AppRunner.texts(room).toString(), shows(room, "会议癸的即时会议", "房间号：" + meeting.roomRealCode, "视频会议"));

        meetingPage(guest);
        Activity input = AppRunner.enterRoomNumber(meeting.roomRealCode);
        Activity audience = AppRunner.next(input);
        assertEquals(AudienceMeetingActivity.class, audience.getClass());
        assertTrue(meeting.audience.contains(guest));

        EditText chat = audience.findViewById(R.id.et_chat);
        chat.setText("大家好");
        // Sends the chat through the keyboard's send action, and the line is expected as
        // "name:text".
        chat.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertTrue(AppRunner.texts(audience).toString(), shows(audience, "参会子:大家好"));

        // The host ends the meeting on the host's phone.
        ZrApplication.preferences.setSessionToken(hostSession);
        room.findViewById(R.id.btn_sure_exit).performClick();
        AppRunner.waitFor(() -> true);
        // Ending needs two clicks: the exit button, then the confirm button of the popup it shows.
        popup().getContentView().findViewById(R.id.btn_sure).performClick();
        Activity hostEnd = AppRunner.next(room);
        assertEquals(LiveEndActivity.class, hostEnd.getClass());
        assertTrue(meeting.ended);

        // Each member in the room is told the meeting has ended.
        assertTrue(AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        AlertDialog ended = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("已结束", ((TextView) ended.findViewById(android.R.id.message)).getText().toString());
        // Pressing the positive button finishes the audience screen and opens the same end screen
        // the host got.
        ended.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRunner.waitFor(audience::isFinishing));
        assertEquals(LiveEndActivity.class, AppRunner.next(audience).getClass());
    }
}
