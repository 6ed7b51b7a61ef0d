/*
 * Walks members and a host through a room's interaction features and live notices on Robolectric,
 * acting for one member at a time and checking each step against the in-process Backend. Most
 * tests open a room with hostRoom, which builds and then destroys the host's room screen. Members
 * come in through enter, and the host's room screen is reopened through AppRunner.enter whenever
 * the host has to act. Guests are made either by guestOf, which runs the whole apply and agree
 * exchange, or by putting users straight into the backend's guests set. Popups are reached through
 * popupView, RecyclerView rows through row, and toasts through toasted, which also searches toasts
 * that carry their own view.
 */
package com.renrerio.live;

import static com.renrerio.live.AppRunner.usePhoneOf;
import static com.renrerio.live.AppRunner.find;
import static com.renrerio.live.AppRunner.pickImage;
import static com.renrerio.live.AppRunner.pickImages;
import static com.renrerio.live.AppRunner.tap;
import static com.renrerio.live.AppRunner.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.okgo.OkGo;
import com.renrerio.live.activity.AudienceActivity;
import com.renrerio.live.activity.LiveActivity;
import com.renrerio.live.activity.LiveMeetingActivity;
import com.renrerio.live.activity.MainActivity;
import com.renrerio.live.activity.MyLiveNoticeActivity;
import com.renrerio.live.activity.MyNoticeDetailsActivity;
import com.renrerio.live.activity.NoticeDeatilsActivity;
import com.renrerio.live.activity.WelcomeActivity_schema;
import com.renrerio.live.activity.live.PermissionPostPPTActivity;
import com.renrerio.live.activity.live.PresentationActivity;
import com.renrerio.live.activity.live.ReplaceGuestActivity;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.fragment.discovery.LiveNoticeFragment;
import com.renrerio.live.widget.dialog.PdfSelectDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import backend.Backend;
import backend.Certification;
import backend.Friends;
import backend.Interaction;
import backend.Presentations;
import backend.Rooms;

/**
 * Inside a live room: guests, presentations, shared content, speech input; and live notices
 * (rooms announced for later), made from the create screen, listed and opened.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveInteractionTest {

    /**
     * Fetched fresh before each test; the tests read rooms, Interaction, Presentations, Friends
     * and Certification state from it.
     */
    private Backend backend;
    /**
     * Static, so the count carries across all tests of the class and each member gets its own
     * phone number.
     */
    private static int members;

    /**
     * Runs before every test, so permissions are granted before any screen is built.
     */
    @Before
    public void grantPermissions() throws Exception {
        backend = AppRunner.backend();
        AppRunner.grantPermissions();
    }

    /**
     * Cancels every request a test left running, so no late answer reaches the next test.
     */
    @After
    public void cancelRequests() {
        OkGo.getInstance().cancelAll();
    }

    private static Backend.User member(String nickName) throws IOException {
        // Same scheme as the host tests but with prefix 1360000: the first member of this class
        // gets 13600000000, so members of the two classes never share a number.
        return AppRunner.member("1360000" + String.format("%04d", members++), nickName);
    }

    /** The host announces a live on the create screen (as the add popup opens it) with a start time. */
    private static Activity announce(String title) throws Exception {
        // createLive opens the create screen as the add popup would; a cover picture, title and
        // summary fill the form.
        Activity create = AppRunner.createLive();
        pickImage(create, R.id.cover_picture_view);
        type(create, R.id.title_edit, title);
        type(create, R.id.live_summary_edit, "下周的分享");
        // The reservation view opens a time picker dialog; its OK button, found by the platform's
        // own ok string, accepts the time shown, so the live is announced instead of started now.
        tap(create, R.id.live_reservation_view);
        Dialog picker = ShadowDialog.getLatestDialog();
        find(picker.getWindow().getDecorView(), RuntimeEnvironment.application.getString(android.R.string.ok)).performClick();
        tap(create, R.id.create_live_btn);
        // With a start time set, the next screen is the host's notice list rather than a room.
        return AppRunner.next(create);
    }

    @Test
    public void aHostAnnouncesALiveAMemberIsRemindedAndTheHostStartsIt() throws Exception {
        Backend.User host = member("主播");
        AppRunner.enter(host);
        Activity notices = announce("下周分享会");
        assertEquals(MyLiveNoticeActivity.class, notices.getClass());
        // The room is found by its host among all rooms, since, as checked below, unfinished
        // returns nothing for a room that has only been announced.
        Rooms.Room room = backend.rooms.rooms.values().stream().filter(r -> r.host == host).findFirst().get();
        Certification.Trailer notice = room.notice;
        // The room's notice and the backend's trailer under liveTrailerId are the same object.
        assertEquals(notice, Certification.of(backend).trailers.get(room.liveTrailerId));
        assertEquals("下周的分享", notice.subject);
        assertNull(backend.rooms.unfinished(host));
        // The list fills from a request, so its title is waited for before the first row is
        // tapped.
        AppRunner.waitFor(() -> AppRunner.texts(notices).contains("下周分享会"));
        RecyclerView list = notices.findViewById(R.id.recyclerView_notice);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content).performClick();
        Activity mine = AppRunner.next(notices);
        assertEquals(MyNoticeDetailsActivity.class, mine.getClass());
        assertTrue(AppRunner.texts(mine).contains(notice.startDate));
        tap(mine, R.id.details_btn);
        // The details button shows a popup window holding the title; if the title is missing, the
        // whole screen's text becomes the failure message.
        assertTrue(AppRunner.texts(mine).toString(), find(shadowOf(RuntimeEnvironment.application).getLatestPopupWindow()
                .getContentView(), "下周分享会") != null);
        shadowOf(RuntimeEnvironment.application).getLatestPopupWindow().dismiss();

        Backend.User viewer = member("观众");
        // The discovery page's live list (its "列表" tab) lists the notice first.
        Activity main = AppRunner.enter(viewer);
        // The fragment is added by hand to main_root and committed at once, so its list loads
        // without going through the main screen's tabs.
        LiveNoticeFragment fragment = new LiveNoticeFragment();
        ((MainActivity) main).getSupportFragmentManager().beginTransaction().add(R.id.main_root, fragment).commitNow();
        AppRunner.waitFor(() -> AppRunner.texts(main).contains("下周分享会"));
        RecyclerView lives = fragment.getView().findViewById(R.id.notice_view);
        lives.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = AppRunner.next(main);
        assertEquals(NoticeDeatilsActivity.class, detail.getClass());
        AppRunner.waitFor(() -> AppRunner.texts(detail).contains("主播"));
        assertTrue(AppRunner.texts(detail).contains("下周分享会"));
        assertTrue(AppRunner.texts(detail).contains("设置提醒"));
        // The same button sets and then cancels the reminder, its label switching between the two,
        // while the backend's reminders for the room gain the viewer and then lose it.
        tap(detail, R.id.setting_remind_btn);
        AppRunner.waitFor(() -> AppRunner.texts(detail).contains("取消提醒"));
        assertTrue(Interaction.of(backend).reminders.get(room.recordId).contains(viewer));
        tap(detail, R.id.setting_remind_btn);
        AppRunner.waitFor(() -> AppRunner.texts(detail).contains("设置提醒"));
        assertFalse(Interaction.of(backend).reminders.get(room.recordId).contains(viewer));

        // Back on the host's phone, the notice's detail starts the live.
        AppRunner.enter(host);
        // The details screen kept from the start of the test still exists, so the host taps its
        // start button directly.
        tap(mine, R.id.start_Live);
        // A one-element array lets the lambda store the intent it found, since a lambda can only
        // capture effectively final locals.
        Intent[] started = new Intent[1];
        AppRunner.waitFor(() -> (started[0] = shadowOf(mine).getNextStartedActivity()) != null);
        assertEquals(LiveMeetingActivity.class.getName(), started[0].getComponent().getClassName());
        // Starting clears the room's notice, makes it the host's unfinished room and finishes the
        // details screen.
        assertNull(room.notice);
        assertEquals(room, backend.rooms.unfinished(host));
        assertTrue(mine.isFinishing());
    }

    /** The host starts a live from the create screen; its room screen is closed before another member uses this phone. */
    private Rooms.Room hostRoom(Backend.User host) throws Exception {
        AppRunner.enter(host);
        Activity create = AppRunner.createLive();
        pickImage(create, R.id.cover_picture_view);
        type(create, R.id.title_edit, "互动直播");
        type(create, R.id.live_summary_edit, "一起聊");
        tap(create, R.id.create_live_btn);
        Intent[] started = new Intent[1];
        AppRunner.waitFor(() -> (started[0] = shadowOf(create).getNextStartedActivity()) != null);
        // The room screen goes through setup and then pause, stop and destroy, so it does not keep
        // running while another member uses the phone; the room stays open in the backend.
        Robolectric.buildActivity(LiveActivity.class, started[0]).setup().pause().stop().destroy();
        return backend.rooms.unfinished(host);
    }

    /** A member enters the room by its link (the launcher hands the number to the room number screen). */
    private Activity enter(Backend.User viewer, Rooms.Room room) {
        AppRunner.enter(viewer);
        // The room is found by roomRealCode in the link; anything other than the audience screen
        // fails at once.
        Activity audience = AppRunner.next(AppRunner.follow("renrerio://open?roomId=" + room.roomRealCode));
        assertEquals(AudienceActivity.class, audience.getClass());
        return audience;
    }

    @Test
    public void aMemberAppliesToInteractAndTheHostLetsTheGuestIn() throws Exception {
        Backend.User host = member("主播");
        Rooms.Room room = hostRoom(host);
        Backend.User viewer = member("观众");
        Activity audience = enter(viewer, room);
        tap(audience, R.id.iv_interact);
        // Applying marks the interact button with a red dot and adds the viewer to the backend's
        // applies set for the room.
        shadowOf(RuntimeEnvironment.application).getLatestPopupWindow().getContentView().findViewById(R.id.btn_apply_hd).performClick();
        AppRunner.settle();
        // The latest toast's text is the failure message, so a refused application shows why.
        assertEquals(String.valueOf(ShadowToast.getTextOfLatestToast()), View.VISIBLE, audience.findViewById(R.id.iv_redCircle).getVisibility());
        assertTrue(Interaction.of(backend).applies.get(room.recordId).contains(viewer));
        // Tapped again, the button opens a popup with a close button instead of the apply popup.
        tap(audience, R.id.iv_interact);
        assertNotNull(shadowOf(RuntimeEnvironment.application).getLatestPopupWindow().getContentView().findViewById(R.id.iv_close_pop));
        shadowOf(RuntimeEnvironment.application).getLatestPopupWindow().dismiss();

        // The host's room screen lists the request; agreeing makes the member a guest.
        Activity live = AppRunner.next(AppRunner.enter(host));
        assertEquals("the main screen reopens the host's unfinished room", LiveActivity.class, live.getClass());
        tap(live, R.id.tv_interaction_apply_list);
        View list = shadowOf(RuntimeEnvironment.application).getLatestPopupWindow().getContentView();
        AppRunner.waitFor(() -> "申请互动列表(1)".equals(((TextView) list.findViewById(R.id.tv_title)).getText().toString()));
        ListView applies = list.findViewById(R.id.lv_apply);
        View row = applies.getAdapter().getView(0, null, applies);
        assertEquals("观众", ((TextView) row.findViewById(R.id.name_tv)).getText().toString());
        row.findViewById(R.id.agree_btn).performClick();
        // The count in the title going from 1 to 0 shows that the request was agreed and taken off
        // the list.
        AppRunner.waitFor(() -> "申请互动列表(0)".equals(((TextView) list.findViewById(R.id.tv_title)).getText().toString()));
        assertTrue(Interaction.of(backend).guests.get(room.recordId).contains(viewer));
        assertFalse(Interaction.of(backend).applies.get(room.recordId).contains(viewer));

        // The member's phone: told of the consent, it counts down, leaves the watching and joins the interaction.
        usePhoneOf(viewer);
        // The consent shows up as the countdown appearing; five seconds on the looper's clock let
        // it finish.
        AppRunner.waitFor(() -> audience.findViewById(R.id.tv_timer_countDown) != null
                && audience.findViewById(R.id.tv_timer_countDown).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        AppRunner.settle();
        AppRunner.waitFor(() -> audience.findViewById(R.id.iv_interact).getVisibility() == View.GONE);
        // Joining the interaction takes the viewer out of the room's audience.
        assertFalse(room.audience.contains(viewer));
        // Leaving the interaction needs its confirm button; afterwards the interact button is back
        // and the backend no longer lists the viewer as a guest.
        tap(audience, R.id.tv_exit_interact);
        shadowOf(RuntimeEnvironment.application).getLatestPopupWindow().getContentView().findViewById(R.id.btn_sure_exit_interact).performClick();
        AppRunner.settle();
        AppRunner.waitFor(() -> audience.findViewById(R.id.iv_interact).getVisibility() == View.VISIBLE);
        assertFalse(Interaction.of(backend).guests.get(room.recordId).contains(viewer));
    }

    /** The member asks to interact from the room's interact button. */
    private static void applyToInteract(Activity audience) {
        tap(audience, R.id.iv_interact);
        shadowOf(RuntimeEnvironment.application).getLatestPopupWindow().getContentView().findViewById(R.id.btn_apply_hd).performClick();
        AppRunner.settle();
    }

    @Test
    public void withThreeGuestsTheHostAgreeingChoosesTheGuestToReplace() throws Exception {
        Backend.User host = member("主播");
        Rooms.Room room = hostRoom(host);
        // A LinkedHashSet keeps the guests in the order they were added, which the get(1) below
        // relies on.
        Set<Backend.User> guests = new LinkedHashSet<>();
        for (String name : new String[] {"嘉宾一", "嘉宾二", "嘉宾三"}) {
            guests.add(member(name));
        }
        // Three guests put straight into the backend fill the room, so agreeing to the next
        // request has to choose whom to replace.
        Interaction.of(backend).guests.put(room.recordId, guests);
        Backend.User viewer = member("观众");
        applyToInteract(enter(viewer, room));

        Activity live = AppRunner.next(AppRunner.enter(host));
        tap(live, R.id.tv_interaction_apply_list);
        View list = shadowOf(RuntimeEnvironment.application).getLatestPopupWindow().getContentView();
        AppRunner.waitFor(() -> "申请互动列表(1)".equals(((TextView) list.findViewById(R.id.tv_title)).getText().toString()));
        ListView applies = list.findViewById(R.id.lv_apply);
        applies.getAdapter().getView(0, null, applies).findViewById(R.id.agree_btn).performClick();
        AppRunner.settle();
        Intent choose = shadowOf(live).getNextStartedActivityForResult().intent;
        assertEquals(ReplaceGuestActivity.class.getName(), choose.getComponent().getClassName());
        // The replace screen receives the applicant's id as userId; a missing extra reads as 0 and
        // fails the check.
        assertEquals(viewer.recordId, choose.getIntExtra("userId", 0));

        Activity replace = Robolectric.buildActivity(ReplaceGuestActivity.class, choose).setup().get();
        RecyclerView rows = replace.findViewById(R.id.recyclerView);
        // Laid out at 1080 by 1920 so that the holder at position 1 exists.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertTrue(AppRunner.texts(replace).toString(), AppRunner.texts(replace).containsAll(java.util.Arrays.asList("嘉宾一", "嘉宾二", "嘉宾三")));
        // Position 1 is the second guest; its replace button ends the screen with result code 500,
        // the replaced guest's yunXinId and recordId, and the applicant's id as inUserId.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_replace).performClick();
        assertEquals(500, shadowOf(replace).getResultCode());
        Backend.User second = new ArrayList<>(guests).get(1);
        assertEquals(second.yunXinId, shadowOf(replace).getResultIntent().getStringExtra("account"));
        assertEquals(second.recordId, shadowOf(replace).getResultIntent().getIntExtra("userId", 0));
        assertEquals(viewer.recordId, shadowOf(replace).getResultIntent().getIntExtra("inUserId", 0));
        assertTrue(replace.isFinishing());
    }

    /** Whether a toast showed the text, as its text or in its own view. */
    private static boolean toasted(String text) {
        // Retried through waitFor. Because && binds tighter than ||, a toast's own view is
        // searched only when ShadowToast has not matched the text; with no toast shown the loop
        // never runs and the answer is false.
        return AppRunner.waitFor(() -> {
            for (android.widget.Toast toast : shadowOf(RuntimeEnvironment.application).getShownToasts()) {
                if (ShadowToast.showedToast(text) || toast.getView() != null && find(toast.getView(), text) != null) {
                    return true;
                }
            }
            return false;
        });
    }

    private static View popupView() {
        return shadowOf(RuntimeEnvironment.application).getLatestPopupWindow().getContentView();
    }

    @Test
    public void theHostKicksAMemberOutAndBlacklistsIt() throws Exception {
        Backend.User host = member("主播");
        Rooms.Room room = hostRoom(host);
        Backend.User viewer = member("捣乱者");
        enter(viewer, room);

        Activity live = AppRunner.next(AppRunner.enter(host));
        tap(live, R.id.iv_more);
        popupView().findViewById(R.id.tv_eliminate).performClick();
        // The kick list loads from a request; the member's name appearing means row 0 exists.
        AppRunner.waitFor(() -> find(popupView(), "捣乱者") != null);
        RecyclerView audience = popupView().findViewById(R.id.recyclerView);
        audience.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_add).performClick();
        View kick = popupView();
        assertEquals("捣乱者", ((TextView) kick.findViewById(R.id.tv_name)).getText().toString());
        ((android.widget.CheckBox) kick.findViewById(R.id.checkbox)).setChecked(true);
        kick.findViewById(R.id.tv_sure).performClick();
        AppRunner.settle();
        assertTrue(toasted("踢出成功"));
        assertFalse(room.audience.contains(viewer));
        // blackLists is keyed by the host's recordId and holds the member's recordId.
        assertTrue(Friends.of(backend).blackLists.get(host.recordId).contains(viewer.recordId));

        // The member kicked out can't come back in.
        AppRunner.enter(viewer);
        // The room link is opened through the launcher screen, as a tapped link would be; a kicked
        // member gets a toast and no entry.
        Activity welcome = Robolectric.buildActivity(WelcomeActivity_schema.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("renrerio://open?roomId=" + room.roomRealCode))).setup().get();
        AppRunner.next(welcome);
        assertTrue(toasted("您已被踢出该房间"));
        assertFalse(room.audience.contains(viewer));
    }

    @Test
    public void aMemberAsksToEnterAPrivateRoom() throws Exception {
        Backend.User host = member("主播");
        Rooms.Room room = hostRoom(host);
        // Made private as the host's room status popup does (that popup cancels its own request as it closes).
        room.publicFlag = 0;
        Backend.User viewer = member("访客");
        Activity main = AppRunner.enter(viewer);
        AppRunner.enterRoomNumber(room.roomRealCode);
        View ask = popupView();
        // Confirming with an empty message only shows a toast.
        ask.findViewById(R.id.btn_sure).performClick();
        assertTrue(toasted("未填写"));
        ((EditText) ask.findViewById(R.id.power_input_edit_text)).setText("我是同事");
        ask.findViewById(R.id.btn_sure).performClick();
        AppRunner.settle();
        assertTrue(toasted("请求成功"));
        // The newest entry request is the one just made.
        Interaction.EntryRequest request = Interaction.of(backend).entryRequests.get(Interaction.of(backend).entryRequests.size() - 1);
        assertEquals(viewer, request.user);
        assertEquals(room, request.room);
        assertEquals("我是同事", request.message);
        assertFalse(room.audience.contains(viewer));
        // The host agrees on its own phone: the waiting room number screen hears it and enters (it had stayed waiting).
        AppRunner.post(host, "/live/api/liveRoomPart/agreeUserEnterRoom/" + room.recordId + "/" + viewer.recordId + "/" + request.recordId, "");
        AppRunner.settle();
        // The room number screen was left waiting, so entry is seen only in the room's audience.
        assertTrue(AppRunner.waitFor(() -> room.audience.contains(viewer)));
    }

    /** The member enters the room, asks to interact, the host agrees and the member joins the interaction. */
    private Activity guestOf(Backend.User guest, Rooms.Room room) {
        Activity audience = enter(guest, room);
        applyToInteract(audience);
        Activity live = AppRunner.next(AppRunner.enter(room.host));
        tap(live, R.id.tv_interaction_apply_list);
        View list = popupView();
        AppRunner.waitFor(() -> "申请互动列表(1)".equals(((TextView) list.findViewById(R.id.tv_title)).getText().toString()));
        ListView applies = list.findViewById(R.id.lv_apply);
        applies.getAdapter().getView(0, null, applies).findViewById(R.id.agree_btn).performClick();
        AppRunner.settle();
        // The host's apply list is closed before the phone is handed to the guest.
        shadowOf(RuntimeEnvironment.application).getLatestPopupWindow().dismiss();
        usePhoneOf(guest);
        // Same countdown as in the apply test: seen, then run out with five seconds on the
        // looper's clock.
        AppRunner.waitFor(() -> audience.findViewById(R.id.tv_timer_countDown) != null
                && audience.findViewById(R.id.tv_timer_countDown).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        AppRunner.settle();
        AppRunner.waitFor(() -> audience.findViewById(R.id.iv_interact).getVisibility() == View.GONE);
        return audience;
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Unlike the host tests' row, this does not wait for the adapter, so callers wait for the
        // item count first; it returns the holder itself, not its view.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void aGuestShowsTheHostsPresentationAndTheAudienceFollowsItsPages() throws Exception {
        Backend.User host = member("主播");
        AppRunner.enter(host);
        Activity create = AppRunner.createLive();
        pickImage(create, R.id.cover_picture_view);
        type(create, R.id.title_edit, "路演");
        type(create, R.id.live_summary_edit, "产品介绍");
        tap(create, R.id.select_document_view);
        ShadowDialog.getLatestDialog().findViewById(R.id.picture).performClick();
        Intent[] pick = new Intent[1];
        // Here the picker's intent is waited for in a loop rather than taken with started.
        AppRunner.waitFor(() -> (pick[0] = shadowOf(create).getNextStartedActivity()) != null);
        pickImages(create, pick[0], AppRunner.picture(), AppRunner.picture());
        assertTrue(toasted("文稿上传成功"));
        // Empties the queue of started screens, so the create button's room screen is the next one
        // found.
        while (shadowOf(create).getNextStartedActivity() != null) {
            // The other screens' own pickers the choice's event also opened.
        }
        tap(create, R.id.create_live_btn);
        Intent[] started = new Intent[1];
        AppRunner.waitFor(() -> (started[0] = shadowOf(create).getNextStartedActivity()) != null);
        assertEquals(LiveActivity.class.getName(), started[0].getComponent().getClassName());
        // As in hostRoom, the room screen is destroyed so only the backend's room remains.
        Robolectric.buildActivity(LiveActivity.class, started[0]).setup().pause().stop().destroy();
        Rooms.Room room = backend.rooms.unfinished(host);
        // The two pictures make a single presentation in demos; its two pages are counted below.
        assertEquals(1, Presentations.of(backend).demos.get(room.recordId).size());

        Backend.User viewer = member("观众");
        Activity watching = enter(viewer, room);
        Activity presenting = guestOf(member("嘉宾"), room);
        // guestOf leaves the phone with the guest, who is read back from the backend's guests set,
        // where it is the only one.
        Backend.User guest = new ArrayList<>(Interaction.of(backend).guests.get(room.recordId)).get(0);

        // The viewer opens the room's presentations: it may neither show one nor upload.
        usePhoneOf(viewer);
        tap(watching, R.id.iv_PPT);
        View followed = popupView();
        RecyclerView viewerList = followed.findViewById(R.id.ppt_array);
        AppRunner.waitFor(() -> viewerList.getAdapter().getItemCount() == 1);
        assertEquals("主播 上传的文稿", ((TextView) row(viewerList, 0).itemView.findViewById(R.id.who_ppt)).getText().toString());
        // A viewer without the right is refused showing a presentation, adding one and opening the
        // lock, each with its own toast.
        row(viewerList, 0).itemView.findViewById(R.id.show_ppts).performClick();
        assertTrue(ShadowToast.showedToast("抱歉，观众无权限"));
        followed.findViewById(R.id.add_ppt).performClick();
        AppRunner.settle();
        assertTrue(ShadowToast.showedToast("暂无权限"));
        followed.findViewById(R.id.live_lock).performClick();
        assertTrue(ShadowToast.showedToast("无权限"));

        // The guest shows it and turns to the next page; the viewer's popup follows.
        usePhoneOf(guest);
        tap(presenting, R.id.iv_PPT);
        View shown = popupView();
        RecyclerView guestList = shown.findViewById(R.id.ppt_array);
        AppRunner.waitFor(() -> guestList.getAdapter().getItemCount() == 1);
        row(guestList, 0).itemView.findViewById(R.id.show_ppts).performClick();
        AppRunner.settle();
        android.support.v4.view.ViewPager guestPager = shown.findViewById(R.id.ppt_pager);
        assertEquals(2, guestPager.getAdapter().getCount());
        android.support.v4.view.ViewPager viewerPager = followed.findViewById(R.id.ppt_pager);
        AppRunner.waitFor(() -> viewerPager.getAdapter().getCount() == 2);
        // The viewer's pager starts at index 0 and follows the guest's turn to index 1, while the
        // backend stores page 2, counting from one.
        assertEquals(0, viewerPager.getCurrentItem());
        shown.findViewById(R.id.pdf_right).performClick();
        AppRunner.settle();
        assertEquals(1, guestPager.getCurrentItem());
        assertEquals(Integer.valueOf(2), Presentations.of(backend).pages.get(room.recordId));
        AppRunner.waitFor(() -> viewerPager.getCurrentItem() == 1);
        assertEquals(1, viewerPager.getCurrentItem());
        assertTrue(ShadowToast.showedToast("主播们邀请您浏览此页"));

        // Writing share content, the viewer picks a page of the room's presentations.
        usePhoneOf(viewer);
        tap(watching, R.id.iv_share_content);
        AppRunner.settle();
        popupView().findViewById(R.id.ll_write_content).performClick();
        Activity write = AppRunner.next(watching);
        tap(write, R.id.ll_presentation);
        // The presentation picker is started for a result and lists both pages of the room's one
        // presentation.
        Intent choose = shadowOf(write).getNextStartedActivityForResult().intent;
        Activity pages = Robolectric.buildActivity(PresentationActivity.class, choose).setup().get();
        RecyclerView all = pages.findViewById(R.id.allppt_list);
        AppRunner.waitFor(() -> all.getAdapter().getItemCount() == 2);
        // Picking the second page and confirming returns one ImageItem whose path points into the
        // backend's presentation storage.
        row(all, 1).itemView.findViewById(R.id.allppt_image).performClick();
        AppRunner.waitFor(() -> true);
        tap(pages, R.id.confirm_tv);
        assertTrue(pages.isFinishing());
        ArrayList<?> picked = (ArrayList<?>) shadowOf(pages).getResultIntent().getSerializableExtra("ImageItems");
        assertEquals(1, picked.size());
        assertTrue(((ImageItem) picked.get(0)).path.startsWith(backend.url() + "/oss/presentation/"));
        // Handing the result back to the write screen makes its file list visible.
        shadowOf(write).receiveResult(choose, shadowOf(pages).getResultCode(), shadowOf(pages).getResultIntent());
        assertEquals(View.VISIBLE, write.findViewById(R.id.file_List).getVisibility());
    }

    /** The rights screen as a presentation popup with the right opens it, once it lists the room's two members. */
    private static Activity uploadRights(Rooms.Room room) {
        // roomId is passed as a string of the room's recordId, and the screen is built directly
        // from that intent.
        Activity rights = Robolectric.buildActivity(PermissionPostPPTActivity.class, new Intent(RuntimeEnvironment.application,
                PermissionPostPPTActivity.class).putExtra("roomId", String.valueOf(room.recordId))).setup().get();
        RecyclerView members = rights.findViewById(R.id.recyclerView);
        // The test puts two members in the room first, so the list is waited for until both rows
        // exist.
        AppRunner.waitFor(() -> members.getAdapter().getItemCount() == 2);
        return rights;
    }

    @Test
    public void theHostLetsAViewerUploadPresentations() throws Exception {
        Backend.User host = member("主播");
        Rooms.Room room = hostRoom(host);
        Backend.User viewer = member("观众");
        Backend.User other = member("旁观者");
        // Two members enter so the rights list has two rows; the viewer is asserted to be at
        // position 1.
        enter(other, room);
        Activity watching = enter(viewer, room);

        // The rights screen as a presentation popup with the right opens it (the rooms' popups are made without it).
        usePhoneOf(host);
        Activity rights = uploadRights(room);
        RecyclerView members = rights.findViewById(R.id.recyclerView);
        View viewerRow = row(members, 1).itemView;
        assertEquals("观众", ((TextView) viewerRow.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("观众", ((TextView) viewerRow.findViewById(R.id.tv_owner)).getText().toString());
        viewerRow.performClick();
        AppRunner.waitFor(() -> true);
        // Row 1 is fetched again after the click, so the choice mark is checked on the holder as
        // it now stands.
        assertTrue(row(members, 1).itemView.findViewById(R.id.iv_choose).isSelected());
        tap(rights, R.id.confirm_tv);
        AppRunner.settle();
        assertTrue(ShadowToast.showedToast("设置成功"));
        assertTrue(rights.isFinishing());
        // Confirming leaves exactly the viewer among the room's uploaders.
        assertEquals(Collections.singleton(viewer), Presentations.of(backend).uploaders.get(room.recordId));
        // Opened again and confirmed untouched, the screen keeps the viewer's right (it had taken it from everyone).
        tap(uploadRights(room), R.id.confirm_tv);
        AppRunner.settle();
        assertEquals(Collections.singleton(viewer), Presentations.of(backend).uploaders.get(room.recordId));

        // The viewer may now add a presentation: the popup offers pictures or a document.
        usePhoneOf(viewer);
        tap(watching, R.id.iv_PPT);
        popupView().findViewById(R.id.add_ppt).performClick();
        AppRunner.settle();
        // With the right granted, adding a presentation opens PdfSelectDialog instead of a refusal
        // toast.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PdfSelectDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aMemberWritingShareContentSpeaksItsText() throws Exception {
        Rooms.Room room = hostRoom(member("主播"));
        Activity watching = enter(member("观众"), room);
        tap(watching, R.id.iv_share_content);
        AppRunner.settle();
        popupView().findViewById(R.id.ll_write_content).performClick();
        Activity write = AppRunner.next(watching);
        EditText content = write.findViewById(R.id.et_input_content);

        // The phrase is handed to com.baidu.speech.EventManager.speak before the microphone button
        // is tapped, and the test then expects it in the content field and in the listening popup.
        com.baidu.speech.EventManager.speak("下午三点开会");
        tap(write, R.id.iv_intelligent_speech);
        View listening = popupView();
        AppRunner.waitFor(() -> "下午三点开会".equals(content.getText().toString()));
        assertEquals("下午三点开会", ((TextView) listening.findViewById(R.id.tv_content)).getText().toString());
        assertTrue(toasted("收到声音消息了"));
        listening.findViewById(R.id.iv_stop).performClick();
        AppRunner.waitFor(() -> true);

        // Said again, the text is added; with nothing heard, the text stays.
        com.baidu.speech.EventManager.speak("，请准时");
        tap(write, R.id.iv_intelligent_speech);
        AppRunner.waitFor(() -> "下午三点开会，请准时".equals(content.getText().toString()));
        popupView().findViewById(R.id.iv_stop).performClick();
        // A third listening with no phrase given leaves the field as it was.
        tap(write, R.id.iv_intelligent_speech);
        AppRunner.waitFor(() -> true);
        assertEquals("下午三点开会，请准时", content.getText().toString());
    }
}
