/*
 * Robolectric tests drive the schedule (日程) feature through its screens, from the calendar page of
 * the discovery tab to the create, map, invitee, reminder and detail screens, and a deep link.
 * Most tests first put schedules, tasks, meetings or live notices straight into the stores behind
 * AppRunner.backend(), then open the calendar as a member and check the texts shown and the stored
 * records. The helpers calendar, create, detail and menu do the shared navigation steps. The
 * static counter schedules gives each seeded schedule its recordId, and after each test pending
 * OkGo requests are cancelled.
 */
package com.renrerio.live;

import static com.renrerio.live.AppRunner.answer;
import static com.renrerio.live.AppRunner.enter;
import static com.renrerio.live.AppRunner.find;
import static com.renrerio.live.AppRunner.inPopup;
import static com.renrerio.live.AppRunner.member;
import static com.renrerio.live.AppRunner.shows;
import static com.renrerio.live.AppRunner.startedBy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.lzy.okgo.OkGo;
import com.renrerio.live.activity.MainActivity;
import com.renrerio.live.activity.TaskDetailActivity;
import com.renrerio.live.activity.WelcomeActivity_schema;
import com.renrerio.live.activity.richeng.CreateRichengActivity;
import com.renrerio.live.activity.richeng.MapActivity;
import com.renrerio.live.activity.richeng.RichengDetailActivity;
import com.renrerio.live.app.ZrApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import backend.Backend;
import backend.Friends;
import backend.Certification;
import backend.Meetings;
import backend.Schedules;
import backend.Tabs;

/**
 * Runs on Robolectric with a screen of 360 by 1000 dp, so every screen lays out at that size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class ScheduleTest {

    @After
    public void cancelRequests() {
        // Cancels every pending OkGo request, so no request started by one test is still pending
        // when the next test begins.
        OkGo.getInstance().cancelAll();
    }

    /** Opens the schedule page of the discovery tab. */
    private static MainActivity calendar(Backend.User user) throws Exception {
        MainActivity main = enter(user);
        main.tabbar.found.performClick();
        // The condition holds at once, so this call is used only as a step between the tab tap and
        // the lookup of the "日程" entry.
        AppRunner.waitFor(() -> true);
        find(main.getWindow().getDecorView(), "日程").performClick();
        AppRunner.waitFor(() -> true);
        return main;
    }

    /** Taps the entry and starts the screen it opens (for a result). */
    private static Activity forResult(Activity from, View entry) {
        return startedBy(from, entry::performClick);
    }

    /** Creates a schedule from the calendar's menu, inviting the member's friends; returns the create screen. */
    private static CreateRichengActivity create(MainActivity main, String content) {
        // The publish icon opens a popup, and its first item ll_item1 starts the create screen,
        // which AppRunner.next returns.
        main.findViewById(R.id.iv_publish_meeting).performClick();
        inPopup(R.id.ll_item1).performClick();
        CreateRichengActivity create = (CreateRichengActivity) AppRunner.next(main);
        ((EditText) create.findViewById(R.id.et_input_meeting_content)).setText(content);
        return create;
    }

    @Test
    public void aScheduleIsCreatedWithPlaceInviteesAndRemindAndShowsOnItsDayForItsMembers() throws Exception {
        Backend.User me = member("13900001201", "日程甲");
        Backend.User guest = member("13900001202", "受邀乙");
        // Making the two users friends gives the invite screen exactly one group, holding the
        // guest.
        Friends.of(AppRunner.backend()).befriend(me, guest);
        MainActivity main = calendar(me);
        CreateRichengActivity create = create(main, "周会");

        // The location, storage and phone-state permissions are granted before the map screen is
        // opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // Expands the form; the place, invitee and reminder rows are tapped only after this.
        create.findViewById(R.id.tv_show_more).performClick();
        // A location fix fills the place; confirmed as it is, it comes back with the fix's coordinates.
        MapActivity located = (MapActivity) forResult(create, create.findViewById(R.id.rl_address));
        // A successful fix at latitude 30.25 and AOI "西湖" is handed straight to the map screen as
        // if the location service had sent it.
        AMapLocation fix = new AMapLocation("lbs");
        fix.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        fix.setLatitude(30.25);
        fix.setAoiName("西湖");
        located.onLocationChanged(fix);
        located.findViewById(R.id.tv_sure_address).performClick();
        // Confirming without a marker tap returns the fix's latitude, 30.25, in the result intent,
        // within 0.001.
        assertEquals(30.25, shadowOf(located).getResultIntent().getDoubleExtra("latitude", 0), 0.001);
        answer(create, located);
        MapActivity map = (MapActivity) forResult(create, create.findViewById(R.id.rl_address));
        // The map draws nothing here; a tap on a place's marker chooses it.
        AMap aMap = ((MapView) map.findViewById(R.id.mapView)).getMap();
        // The marker's snippet "广州市天河区" followed by its title "天河公园" becomes the address
        // "广州市天河区天河公园" checked below, and its 23.13 latitude replaces the earlier 30.25. An 8×8
        // bitmap serves as the icon.
        Marker marker = aMap.addMarker(new MarkerOptions().position(new LatLng(23.13, 113.36)).title("天河公园").snippet("广州市天河区")
                .icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))));
        map.onMarkerClick(marker);
        map.findViewById(R.id.tv_sure_address).performClick();
        answer(create, map);

        Activity invite = forResult(create, create.findViewById(R.id.rl_join_meeting_member));
        ExpandableListView people = invite.findViewById(R.id.depart_listView);
        // Waits until the friend list has loaded its single group.
        assertTrue(AppRunner.waitFor(() -> people.getExpandableListAdapter().getGroupCount() == 1));
        people.expandGroup(0);
        // With group 0 expanded, flat position 0 is the group header and position 1 is its first
        // child, the guest.
        people.performItemClick(null, 1, 0);
        invite.findViewById(R.id.tv_sure).performClick();
        answer(create, invite);

        Activity remind = forResult(create, create.findViewById(R.id.rl_remind_time));
        ListView choices = remind.findViewById(R.id.lv);
        // Position 5 of the reminder list is the choice shown as "提前一个钟" and saved as 60 minutes.
        choices.performItemClick(null, 5, 0);
        answer(create, remind);
        assertTrue(shows(create, "广州市天河区天河公园", "参与人(1人)", "提前一个钟"));

        create.findViewById(R.id.confirm_tv).performClick();
        assertTrue(AppRunner.waitFor(create::isFinishing));
        // The new schedule is taken as the last entry of the store.
        Schedules.Schedule saved = Schedules.of(AppRunner.backend()).schedules.get(Schedules.of(AppRunner.backend()).schedules.size() - 1);
        assertEquals("23.13", saved.latitude.substring(0, 5));
        // The entry at index 1 of members holds the chosen reminder of 60 minutes.
        assertEquals(60, saved.members.get(1).remindMinutes);
        assertTrue(AppRunner.texts(main).toString(), shows(main, "周会", "日程甲"));
        MainActivity guestMain = calendar(guest);
        // The guest sees the schedule too, still marked unconfirmed.
        assertTrue(shows(guestMain, "周会", "日程计划 (未确认)"));
    }

    /**
     * Counter behind recordIds "t0", "t1" and so on; being static, it keeps counting across the
     * tests of this class, so ids don't repeat.
     */
    private static int schedules;

    /** A schedule of the creator from now on for two hours, with the invitees not yet answered. */
    private static Schedules.Schedule schedule(String content, Backend.User creator, Backend.User... invitees) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Schedules.Schedule schedule = new Schedules.Schedule();
        schedule.recordId = "t" + schedules++;
        schedule.creator = creator;
        schedule.content = content;
        schedule.startDate = format.format(new Date());
        // 7200000 ms is two hours, so the schedule runs from now until two hours later.
        schedule.endDate = format.format(new Date(System.currentTimeMillis() + 7200000));
        schedule.address = "广州市天河区天河公园";
        schedule.latitude = "23.13";
        schedule.longitude = "113.36";
        List<Backend.User> users = new ArrayList<>(Arrays.asList(invitees));
        // The creator goes first, so members index 0 is the creator and the invitees follow in
        // order; the tests rely on this when they read members.get(1) and get(2).
        users.add(0, creator);
        for (Backend.User user : users) {
            Schedules.Member member = new Schedules.Member();
            member.user = user;
            // The creator starts with signStatus 1 and each invitee with 0, unanswered.
            member.signStatus = user == creator ? 1 : 0;
            // 15 minutes is the reminder the detail shows as "结束前15分钟".
            member.remindMinutes = 15;
            member.remindWay = 2;
            schedule.members.add(member);
        }
        // Once added to the backend's store, the schedule appears on its members' calendars.
        Schedules.of(AppRunner.backend()).schedules.add(schedule);
        return schedule;
    }

    /** Opens the schedule's detail from the member's calendar, as a tap on its row of today does. */
    private static RichengDetailActivity detail(Backend.User user, String content) throws Exception {
        MainActivity main = calendar(user);
        assertTrue(shows(main, content));
        View row = find(main.findViewById(R.id.list), content);
        // Climbs from the matching text view up to the list's direct child, so the click lands on
        // the row itself.
        while (row.getParent() != main.findViewById(R.id.list)) {
            row = (View) row.getParent();
        }
        row.performClick();
        RichengDetailActivity detail = (RichengDetailActivity) AppRunner.next(main);
        assertTrue(shows(detail, content));
        return detail;
    }

    @Test
    public void theCalendarListsTheDaysTasksMeetingsAndLiveNoticesByTheirType() throws Exception {
        Backend.User me = member("13900001261", "日历丑");
        Backend.User boss = member("13900001262", "发起寅");
        // Time to the minute. The task's end date and the notice's start date add ":00" seconds,
        // while the meeting's dates keep the minute form.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        Tabs.Task task = new Tabs.Task();
        task.recordId = Tabs.of(AppRunner.backend()).newId();
        task.creator = boss;
        task.subject = "交季度报表";
        task.endDate = now + ":00";
        task.performers.add(me);
        Tabs.of(AppRunner.backend()).tasks.add(task);
        Meetings.Meeting meeting = new Meetings.Meeting();
        meeting.recordId = "calendar1";
        meeting.creator = boss;
        meeting.content = "季度例会";
        meeting.beginDate = now;
        meeting.endDate = now;
        meeting.members.add(new Meetings.Member());
        meeting.members.get(0).user = me;
        Meetings.of(AppRunner.backend()).meetings.add(meeting);
        Certification.of(AppRunner.backend()).addTrailer(me, "新品直播").startDate = now + ":00";
        MainActivity main = calendar(me);
        // Each item must appear with its type label: task with "任务内容", meeting with "视频会议", notice
        // with "直播预告".
        assertTrue(AppRunner.texts(main).toString(), shows(main, "交季度报表", "任务内容", "季度例会", "视频会议", "新品直播", "直播预告"));
        View row = find(main.findViewById(R.id.list), "交季度报表");
        while (row.getParent() != main.findViewById(R.id.list)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // A task row starts TaskDetailActivity and passes the task's recordId as the "recordId"
        // extra.
        Intent opened = AppRunner.started(main);
        assertEquals(TaskDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(task.recordId, opened.getStringExtra("recordId"));
    }

    @Test
    public void anInviteeRefusesWithAReasonAnotherJoinsAndTheCreatorSeesTheProgress() throws Exception {
        Backend.User creator = member("13900001211", "发起丙");
        Backend.User refuser = member("13900001212", "拒绝丁");
        Backend.User joiner = member("13900001213", "参与戊");
        Schedules.Schedule schedule = schedule("项目评审", creator, refuser, joiner);

        RichengDetailActivity detail = detail(refuser, "项目评审");
        // "1人已参与" because at this point only the creator has signStatus 1.
        assertTrue(AppRunner.texts(detail).toString(), shows(detail, "广州市天河区天河公园", "发起丙", "拒绝丁", "参与戊", "1人已参与(查看)"));
        detail.findViewById(R.id.tv_refuse_join).performClick();
        // Confirming with an empty reason must only raise the "请输入拒绝理由" toast; the reason is typed
        // after this.
        inPopup(R.id.tv_sure).performClick();
        assertTrue(ShadowToast.showedToast("请输入拒绝理由"));
        ((EditText) inPopup(R.id.et_input)).setText("要上课");
        inPopup(R.id.tv_sure).performClick();
        assertTrue(shows(detail, "已拒绝"));
        // The refuser, at index 1, now has signStatus 2.
        assertEquals(2, schedule.members.get(1).signStatus);

        detail = detail(joiner, "项目评审");
        detail.findViewById(R.id.tv_sure_join).performClick();
        // Joining shows "已参与" along with the seeded 15-minute reminder.
        assertTrue(shows(detail, "已参与", "结束前15分钟"));
        Activity remind = forResult(detail, detail.findViewById(R.id.rl_remind_time));
        ((ListView) remind.findViewById(R.id.lv)).performItemClick(null, 4, 0);
        answer(detail, remind);
        assertTrue(shows(detail, "结束前30分钟"));
        assertEquals(30, schedule.members.get(2).remindMinutes);

        detail = detail(creator, "项目评审");
        // Creator plus joiner make two who have joined, and with three members the progress popup
        // reads "参与进度（2/3）".
        assertTrue(shows(detail, "2人已参与(查看)"));
        detail.findViewById(R.id.tv_look_member).performClick();
        View progress = inPopup(R.id.recycleView).getRootView();
        // The popup fills in over time, so the wait lasts until the progress count, the refuser's
        // reason and "拒绝参与" all appear.
        assertTrue(AppRunner.waitFor(() -> find(progress, "参与进度（2/3）") != null && find(progress, "要上课") != null && find(progress, "拒绝参与") != null));
    }

    @Test
    public void aReplyMentionsAMemberPickedAfterTheAtSign() throws Exception {
        Backend.User creator = member("13900001221", "发起己");
        Backend.User guest = member("13900001222", "受邀庚");
        Schedules.Schedule schedule = schedule("客户拜访", creator, guest);
        RichengDetailActivity detail = detail(creator, "客户拜访");
        EditText input = detail.findViewById(R.id.et_input);
        // Typing "@" into the reply box starts the member picker.
        Activity pick = startedBy(detail, () -> input.setText("@"));
        assertTrue(shows(pick, "受邀庚"));
        // The picker lists the invitee but not the creator, who is the signed-in user.
        assertTrue(AppRunner.texts(pick).toString(), !AppRunner.texts(pick).contains("发起己"));
        ((android.support.v7.widget.RecyclerView) pick.findViewById(R.id.recycleView)).getChildAt(0).performClick();
        answer(detail, pick);
        // Picking a member puts "@" and the member's name in the input.
        assertEquals("@受邀庚", input.getText().toString());
        input.append(" 请带上合同");
        detail.findViewById(R.id.send_msg).performClick();
        assertTrue(AppRunner.texts(detail).toString(), shows(detail, "只看回复 1", "发起己"));
        // The reply is addressed to the picked member, and its content keeps the mention and the
        // appended text.
        assertEquals(guest, schedule.replies.get(0).toUser);
        assertEquals("@受邀庚 请带上合同", schedule.replies.get(0).content);
    }

    @Test
    public void aLinkWithTheScheduleIdOpensItsDetail() throws Exception {
        Backend.User creator = member("13900001231", "发起辛");
        Backend.User guest = member("13900001232", "受邀壬");
        Schedules.Schedule schedule = schedule("年终总结", creator, guest);
        // Storing the guest's account and a fresh session token lets the welcome screen go on as
        // the guest.
        ZrApplication.preferences.setAccount(guest.mobileNo);
        ZrApplication.preferences.setSessionToken(AppRunner.backend().openSession(guest));
        Activity welcome = Robolectric.buildActivity(WelcomeActivity_schema.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("renrerio://open?scheduleId=" + schedule.recordId))).setup().get();
        Activity detail = AppRunner.next(welcome);
        assertEquals(RichengDetailActivity.class, detail.getClass());
        // The guest has not answered yet, so the detail offers both "确认参与" and "拒绝参与".
        assertTrue(shows(detail, "年终总结", "发起辛", "受邀壬", "确认参与", "拒绝参与"));
    }

    /** Taps the entry of the detail's menu. */
    private static void menu(RichengDetailActivity detail, String entry) {
        // The iv_delete icon opens the detail's menu popup, and its entries are found by their
        // text.
        detail.findViewById(R.id.iv_delete).performClick();
        AppRunner.waitFor(() -> true);
        find(inPopup(R.id.popup_anima), entry).performClick();
        AppRunner.waitFor(() -> true);
    }

    @Test
    public void theCreatorEditsAndDeletesTheSchedule() throws Exception {
        Backend.User creator = member("13900001241", "发起癸");
        Backend.User guest = member("13900001242", "受邀子");
        Schedules.Schedule schedule = schedule("部门聚餐", creator, guest);
        RichengDetailActivity detail = detail(creator, "部门聚餐");
        // The "编辑" entry starts the edit screen, titled "修改日程".
        Activity edit = startedBy(detail, () -> menu(detail, "编辑"));
        edit.findViewById(R.id.tv_show_more).performClick();
        assertTrue(AppRunner.texts(edit).toString(), shows(edit, "修改日程", "部门聚餐", "广州市天河区天河公园", "参与人(2人)"));
        ((EditText) edit.findViewById(R.id.et_input_meeting_content)).setText("部门聚餐改到周五");
        edit.findViewById(R.id.confirm_tv).performClick();
        // Sending the edit screen's result back to the detail makes it show the new content.
        answer(detail, edit);
        assertTrue(shows(detail, "部门聚餐改到周五", "受邀子"));
        // Editing only the content keeps both members.
        assertEquals(2, schedule.members.size());

        menu(detail, "删除");
        // btn_sure confirms the deletion in the popup that "删除" opens.
        inPopup(R.id.btn_sure).performClick();
        assertTrue(AppRunner.waitFor(detail::isFinishing));
        // The deleted schedule must no longer be in the store.
        assertTrue(Schedules.of(AppRunner.backend()).schedules.isEmpty() || !Schedules.of(AppRunner.backend()).schedules.contains(schedule));
    }

    @Test
    public void aScheduleWithoutContentIsNotSent() throws Exception {
        Backend.User me = member("13900001251", "日程丑");
        // Empty content is entered on purpose, to test the check before sending.
        CreateRichengActivity create = create(calendar(me), "");
        int before = Schedules.of(AppRunner.backend()).schedules.size();
        create.findViewById(R.id.confirm_tv).performClick();
        assertTrue(ShadowToast.showedToast("请填写日程内容"));
        assertTrue(!create.isFinishing());
        // Since sending was refused, the store keeps the count it had before the tap.
        assertEquals(before, Schedules.of(AppRunner.backend()).schedules.size());
    }
}
