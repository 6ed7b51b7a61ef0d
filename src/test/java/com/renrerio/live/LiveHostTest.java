/*
 * Drives the host's screens end to end under Robolectric against the in-process Backend, calling
 * usePhoneOf before acting as a different member so that one test can play both host and members.
 * Each test starts from hostWithPresentation, which fills the create screen and returns the room
 * screen. Members come in through enter, and popup rows are reached through row, which lays a
 * RecyclerView out so its holders exist. Results are checked on the screens and in the backend's
 * maps, which are keyed by the room's recordId. The invited and untilSent helpers pace the main
 * looper against the OkGo client's running calls, so a notice meant for a member is still queued
 * when that member's phone takes over.
 */
package com.renrerio.live;

import static com.renrerio.live.AppRunner.usePhoneOf;
import static com.renrerio.live.AppRunner.pickImage;
import static com.renrerio.live.AppRunner.pickImages;
import static com.renrerio.live.AppRunner.started;
import static com.renrerio.live.AppRunner.tap;
import static com.renrerio.live.AppRunner.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.renrerio.live.activity.AudienceActivity;
import com.renrerio.live.activity.AudienceMeetingActivity;
import com.renrerio.live.activity.CreateLiveActivity;
import com.renrerio.live.activity.LiveActivity;
import com.renrerio.live.activity.LiveMeetingActivity;
import com.renrerio.live.activity.live.InteractShareDetailActivity;
import com.renrerio.live.activity.live.PermissionPostPPTActivity;
import com.renrerio.live.activity.live.PermissionShareContentActivity;
import com.renrerio.live.activity.live.ReplaceGuestActivity;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.receiver.MyReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import backend.Backend;
import backend.Interaction;
import backend.Presentations;
import backend.Rooms;
import backend.Share;

/**
 * The host's side of a live room or a meeting: presentations shown and turned, who may upload,
 * shared content as the room's creator, members invited, guests replaced, entry requests agreed
 * to, members muted and kicked out, each seen on the member's own screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveHostTest {

    /**
     * Fetched fresh before each test; the tests read its rooms and the Presentations, Interaction
     * and Share state reached from it to check what the screens did.
     */
    private Backend backend;
    /**
     * Static, so the count carries across every test of the class and no two members created here
     * share a phone number; see member.
     */
    private static int members;

    /**
     * Runs before every test, so the backend and the permissions are in place before any screen is
     * built.
     */
    @Before
    public void grantPermissions() throws Exception {
        backend = AppRunner.backend();
        AppRunner.grantPermissions();
    }

    /**
     * Cancels every request a test left running, so no answer can arrive during the next test.
     */
    @After
    public void cancelRequests() {
        OkGo.getInstance().cancelAll();
    }

    /**
     * Builds the phone number from a fixed prefix and the counter padded to four digits: the first
     * call gives 13400000000 and the second 13400000001. The other test class uses a different
     * prefix, so members of the two classes never collide. Past 9999 the number gains a fifth
     * digit.
     */
    private static Backend.User member(String nickName) throws IOException {
        return AppRunner.member("1340000" + String.format("%04d", members++), nickName);
    }

    /** The host starts a live (mode 0) or a meeting (mode 1) with a presentation of two pictures; returns its room screen. */
    private Activity hostWithPresentation(Backend.User host, int mode) throws Exception {
        AppRunner.enter(host);
        // The create screen is built directly with the intent extras it reads, orientation and
        // mode, rather than opened from the app's menu.
        Activity create = Robolectric.buildActivity(CreateLiveActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CreateLiveActivity.class).putExtra("orientation", 1).putExtra("mode", mode)).setup().get();
        // A live needs a cover picture and a meeting needs a company name; the rest of the form is
        // the same for both.
        if (mode == 0) {
            pickImage(create, R.id.cover_picture_view);
        } else {
            type(create, R.id.et_recruit_company, "人人公司");
        }
        type(create, R.id.title_edit, "路演");
        type(create, R.id.live_summary_edit, "产品介绍");
        tap(create, R.id.select_document_view);
        // Choosing the picture option of the document dialog starts an image picker, which is
        // answered on the next line with two pictures; these become the two pages the tests later
        // count in the pagers.
        ShadowDialog.getLatestDialog().findViewById(R.id.picture).performClick();
        pickImages(create, started(create), AppRunner.picture(), AppRunner.picture());
        assertTrue(AppRunner.toasted("文稿上传成功"));
        // Empties the queue of started screens so that AppRunner.next, after the create button,
        // finds the room screen rather than a leftover picker.
        while (shadowOf(create).getNextStartedActivity() != null) {
            // The other screens' own pickers the choice's event also opened.
        }
        tap(create, R.id.create_live_btn);
        return AppRunner.next(create);
    }

    /** A member enters the room by its link (the launcher hands the number to the room number screen). */
    private Activity enter(Backend.User viewer, Rooms.Room room) {
        AppRunner.enter(viewer);
        // The link carries roomRealCode, not recordId; the activity returned is the one the link's
        // screen starts next.
        return AppRunner.next(AppRunner.follow("renrerio://open?roomId=" + room.roomRealCode));
    }

    private static View popupView() {
        return AppRunner.popup().getContentView();
    }

    private static View row(RecyclerView list, int position) {
        // Waits until the adapter holds more than position items, then lays the list out at 1080
        // by 1920 so its view holders are created; without the layout,
        // findViewHolderForAdapterPosition would have no holder to return.
        AppRunner.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theLiveHostShowsAndTurnsAPresentationLetsAMemberUploadAndOpensSharedContentAsCreator() throws Exception {
        Backend.User host = member("主播");
        Activity live = hostWithPresentation(host, 0);
        assertEquals(LiveActivity.class, live.getClass());
        // unfinished finds the room the host has just opened; from here on the room is addressed
        // by recordId in the backend and by roomRealCode in links.
        Rooms.Room room = backend.rooms.unfinished(host);
        Backend.User viewer = member("观众");
        Activity watching = enter(viewer, room);
        assertEquals(AudienceActivity.class, watching.getClass());

        // The host shows the presentation; the member's screen opens it a second after it is told.
        usePhoneOf(host);
        tap(live, R.id.iv_PPT);
        View shown = popupView();
        RecyclerView presentations = shown.findViewById(R.id.ppt_array);
        row(presentations, 0).findViewById(R.id.show_ppts).performClick();
        AppRunner.settle();
        ViewPager hostPages = shown.findViewById(R.id.ppt_pager);
        assertEquals(2, hostPages.getAdapter().getCount());
        usePhoneOf(viewer);
        // The second is advanced on the main looper's clock instead of being waited out in real
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppRunner.settle();
        View followed = popupView();
        // A different popup object proves that the member's own screen opened one, rather than the
        // check seeing the host's popup again.
        assertTrue(followed != shown);
        ViewPager memberPages = followed.findViewById(R.id.ppt_pager);
        assertEquals(2, memberPages.getAdapter().getCount());

        // The host turns the page and the member's follows.
        usePhoneOf(host);
        shown.findViewById(R.id.pdf_right).performClick();
        AppRunner.settle();
        assertEquals(1, hostPages.getCurrentItem());
        // The pager's index counts from zero while the backend keeps page numbers from one, so
        // turning from index 0 to index 1 stores page 2.
        assertEquals(Integer.valueOf(2), Presentations.of(backend).pages.get(room.recordId));
        assertTrue(AppRunner.waitFor(() -> memberPages.getCurrentItem() == 1));
        assertTrue(ShadowToast.showedToast("主播们邀请您浏览此页"));

        // The host's lock opens who may upload; the member is given the right.
        shown.findViewById(R.id.live_lock).performClick();
        // The lock only starts the rights screen as an intent; the test builds that screen from
        // the same intent so it can act on it.
        Intent rights = started(live);
        assertEquals(PermissionPostPPTActivity.class.getName(), rights.getComponent().getClassName());
        Activity permission = Robolectric.buildActivity(PermissionPostPPTActivity.class, rights).setup().get();
        RecyclerView people = permission.findViewById(R.id.recyclerView);
        // Position 0 is asserted to be the member before it is chosen, so the confirm below grants
        // the right to that member alone.
        assertEquals("观众", ((TextView) row(people, 0).findViewById(R.id.name_tv)).getText().toString());
        row(people, 0).performClick();
        AppRunner.waitFor(() -> true);
        tap(permission, R.id.confirm_tv);
        AppRunner.settle();
        // The backend's uploaders for the room must now hold exactly the one member.
        assertEquals(Collections.singleton(viewer), Presentations.of(backend).uploaders.get(room.recordId));

        // Content the member shared (kept out of the other tests' lists after) opens on the host's
        // screen as the room's creator: who reads it may be changed.
        Share.Item item = new Share.Item();
        item.recordId = "host" + room.recordId;
        item.room = room;
        item.sharer = viewer;
        item.content = "要点";
        // The item goes straight into the backend's share list, so no member's screen has to write
        // it before the host's list shows it.
        Share.of(backend).items.add(item);
        tap(live, R.id.iv_share_content);
        AppRunner.settle();
        // Tapping the first row opens its detail; for the room's creator that detail offers the
        // permission setting, whose tap starts PermissionShareContentActivity.
        row(popupView().findViewById(R.id.share_recyclerView), 0).performClick();
        Activity detail = AppRunner.next(live);
        assertEquals(InteractShareDetailActivity.class, detail.getClass());
        tap(detail, R.id.rl_permission_setting);
        assertEquals(PermissionShareContentActivity.class.getName(), started(detail).getComponent().getClassName());
        Share.of(backend).items.remove(item);
    }

    /** Waits until the requests sent are answered, their answers (and the IM notices they caused) left waiting on the main looper. */
    private static void untilSent() throws InterruptedException {
        // Polls every 20 ms until the OkGo client's dispatcher has no call running; it returns
        // only when the count reaches zero, however long that takes.
        while (OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0) {
            Thread.sleep(20);
        }
    }

    /** The host's screen runs task by task until the member is invited; then this phone is the member's. */
    private void invited(Rooms.Room room, Backend.User member) throws InterruptedException {
        // computeIfAbsent makes sure there is a set to watch even before the backend records any
        // invitation for this room, so the loop can check it from the start.
        Set<Backend.User> invited = Interaction.of(backend).invited.computeIfAbsent(room.recordId, id -> new LinkedHashSet<>());
        // Gives up after ten seconds of real time, after which the assertion below fails.
        for (long end = System.currentTimeMillis() + 10000; !invited.contains(member) && System.currentTimeMillis() < end; ) {
            // A task runs only while nothing is sent and the invitation is not made: its notice must wait for the member's phone.
            if (OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0 && !invited.contains(member)
                    && !shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            } else {
                Thread.sleep(20);
            }
        }
        assertTrue(invited.contains(member));
        // Any request the invitation set off is waited out before the phone is handed over; only
        // then does the member's screen handle the notice still queued.
        untilSent();
        usePhoneOf(member);
    }

    /** The member's screen answers, counts down and joins the interaction. */
    private static void joins(Activity audience) {
        TextView countDown = audience.findViewById(R.id.tv_timer_countDown);
        // The countdown must be seen showing 3; five seconds on the looper's clock then run it
        // out, and the hidden interact button is taken as having joined.
        assertTrue(AppRunner.waitFor(() -> countDown.getVisibility() == View.VISIBLE && "3".contentEquals(countDown.getText())));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        AppRunner.settle();
        assertTrue(AppRunner.waitFor(() -> audience.findViewById(R.id.iv_interact).getVisibility() == View.GONE));
    }

    @Test
    public void theLiveHostInvitesAMemberThenReplacesThatGuestWithAFourthWhoAskedToInteract() throws Exception {
        Backend.User host = member("主播");
        Activity live = hostWithPresentation(host, 0);
        Rooms.Room room = backend.rooms.unfinished(host);
        Backend.User first = member("甲");
        Activity firstScreen = enter(first, room);
        Backend.User second = member("乙");
        Activity secondScreen = enter(second, room);

        // The host invites 甲 from the room's members; 甲's screen agrees and joins the interaction.
        usePhoneOf(host);
        tap(live, R.id.iv_audience);
        View firstRow = row(popupView().findViewById(R.id.audience_recyclerview), 0);
        assertEquals("甲", ((TextView) firstRow.findViewById(R.id.name_tv)).getText().toString());
        // The first row of the member list must be the first member, and its button must offer
        // interaction before it is tapped.
        assertEquals("参与互动", ((TextView) firstRow.findViewById(R.id.tv_add)).getText().toString());
        firstRow.findViewById(R.id.tv_add).performClick();
        invited(room, first);
        joins(firstScreen);
        // This is the backend's own set, so adding to it below changes the room's guests directly.
        Set<Backend.User> guests = Interaction.of(backend).guests.get(room.recordId);
        assertTrue(guests.contains(first));
        // The guest turns its camera off; the room keeps it (and the screen does not turn it back on).
        tap(firstScreen, R.id.iv_switch_audio);
        AppRunner.settle();
        // camerasOff is kept on the room itself, and the guest's placeholder stays visible after
        // settle.
        assertTrue(room.camerasOff.contains(first));
        assertEquals(View.VISIBLE, firstScreen.findViewById(R.id.ll_audio_placeHolder).getVisibility());

        // With two more guests there are three: 乙 asks to interact, and the host, agreeing, replaces 甲.
        Backend.User third = member("丙");
        Backend.User fourth = member("丁");
        // With the first member already a guest, these two additions make three, so agreeing to
        // the next request has to go through the replace screen.
        guests.add(third);
        guests.add(fourth);
        usePhoneOf(second);
        tap(secondScreen, R.id.iv_interact);
        popupView().findViewById(R.id.btn_apply_hd).performClick();
        AppRunner.settle();
        usePhoneOf(host);
        tap(live, R.id.tv_interaction_apply_list);
        View applies = popupView();
        AppRunner.waitFor(() -> "申请互动列表(1)".equals(((TextView) applies.findViewById(R.id.tv_title)).getText().toString()));
        ListView list = applies.findViewById(R.id.lv_apply);
        // The ListView is never laid out, so its row is made by calling the adapter's getView
        // directly.
        list.getAdapter().getView(0, null, list).findViewById(R.id.agree_btn).performClick();
        AppRunner.settle();
        // The agree button starts ReplaceGuestActivity for a result; the test builds that screen
        // from the intent, picks row 0 (the first member), and hands the result back with
        // receiveResult.
        Intent choose = shadowOf(live).getNextStartedActivityForResult().intent;
        Activity replace = Robolectric.buildActivity(ReplaceGuestActivity.class, choose).setup().get();
        row(replace.findViewById(R.id.recyclerView), 0).findViewById(R.id.tv_replace).performClick();
        shadowOf(live).receiveResult(choose, shadowOf(replace).getResultCode(), shadowOf(replace).getResultIntent());
        invited(room, second);
        joins(secondScreen);
        // Set equality ignores order, so this checks only that the first member is gone and the
        // second is in.
        assertEquals(new LinkedHashSet<>(Arrays.asList(third, fourth, second)), guests);
        assertTrue(AppRunner.waitFor(() -> firstScreen.findViewById(R.id.iv_interact).getVisibility() == View.VISIBLE));
    }

    @Test
    public void theMemberMutedCannotChatAndTheMemberKickedOutLeavesTheRoom() throws Exception {
        Backend.User host = member("主播");
        Activity live = hostWithPresentation(host, 0);
        // The room is looked up inline; the member's screen is all this test keeps of it.
        Activity watching = enter(member("捣乱者"), backend.rooms.unfinished(host));
        usePhoneOf(host);
        tap(live, R.id.iv_more);
        popupView().findViewById(R.id.tv_gag).performClick();
        row(popupView().findViewById(R.id.recyclerView), 0).findViewById(R.id.tv_add).performClick();
        AppRunner.settle();
        EditText chat = watching.findViewById(R.id.et_chat);
        // Muting reaches the member's screen asynchronously, so the disabled chat box is waited
        // for before its hint is checked.
        assertTrue(AppRunner.waitFor(() -> !chat.isEnabled()));
        assertEquals("您已经被房主禁言", chat.getHint().toString());
        // Dismisses the mute popup so that the next popupView finds the popup the more button
        // opens.
        AppRunner.popup().dismiss();

        tap(live, R.id.iv_more);
        popupView().findViewById(R.id.tv_eliminate).performClick();
        row(popupView().findViewById(R.id.recyclerView), 0).findViewById(R.id.tv_add).performClick();
        // tv_sure confirms the kick in the popup that replaced the list.
        popupView().findViewById(R.id.tv_sure).performClick();
        // On one phone: the member's screen leaves before the kick's answer closes the host's popup, which cancels every request.
        untilSent();
        while (OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0 && !shadowOf(Looper.getMainLooper()).isIdle()) {
            // Task by task until the member's screen asks to leave.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The leave request sent by the last task run is waited out, then settle lets its answer
        // finish the member's screen.
        untilSent();
        AppRunner.settle();
        assertTrue(AppRunner.waitFor(watching::isFinishing));
        assertTrue(ShadowToast.showedToast("您被已被踢出房间"));
    }

    @Test
    public void theMeetingHostMakesItPrivateLetsAMemberInShowsAPresentationAndOpensSharedContentAsCreator() throws Exception {
        Backend.User host = member("主持人");
        Activity meeting = hostWithPresentation(host, 1);
        assertEquals(LiveMeetingActivity.class, meeting.getClass());
        Rooms.Room room = backend.rooms.unfinished(host);
        tap(meeting, R.id.iv_more);
        // The more popup leads to the status popup, where private is picked and confirmed; the
        // backend then keeps publicFlag 0 on the room.
        popupView().findViewById(R.id.tv_public).performClick();
        popupView().findViewById(R.id.live_private).performClick();
        popupView().findViewById(R.id.tv_sure).performClick();
        assertTrue(AppRunner.toasted("房间已设为私密"));
        assertEquals(0, room.publicFlag);

        // A member asks to enter; the host agrees from the meeting's request list.
        Backend.User guest = member("参会者");
        AppRunner.enter(guest);
        // Entering the number of a private room brings up a popup asking for a message instead of
        // entering the room.
        Activity input = AppRunner.enterRoomNumber(room.roomRealCode);
        ((EditText) popupView().findViewById(R.id.power_input_edit_text)).setText("我是同事");
        popupView().findViewById(R.id.btn_sure).performClick();
        AppRunner.settle();
        usePhoneOf(host);
        tap(meeting, R.id.iv_audience);
        View members = popupView();
        // Entry requests are listed in audience_recyclerview2, apart from the members, and the
        // message typed by the member shows in tv_trade.
        View request = row(members.findViewById(R.id.audience_recyclerview2), 0);
        assertEquals("我是同事", ((TextView) request.findViewById(R.id.tv_trade)).getText().toString());
        request.findViewById(R.id.tv_add).performClick();
        assertTrue(AppRunner.toasted("已同意"));

        // The member taps the push and comes in.
        usePhoneOf(guest);
        // The backend records the pushes sent to each user; the newest is handed to MyReceiver as
        // the extras of an opened notification, as tapping it would.
        List<String> pushes = Interaction.of(backend).pushes.get(guest.recordId);
        new MyReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, pushes.get(pushes.size() - 1)));
        // The audience screen is the second screen started after the room number screen, so next
        // is applied twice.
        Activity audience = AppRunner.next(AppRunner.next(input));
        assertEquals(AudienceMeetingActivity.class, audience.getClass());

        // The host shows the presentation; the member's screen opens it.
        usePhoneOf(host);
        tap(meeting, R.id.iv_PPT);
        View shown = popupView();
        row(shown.findViewById(R.id.ppt_array), 0).findViewById(R.id.show_ppts).performClick();
        AppRunner.settle();
        assertEquals(2, ((ViewPager) shown.findViewById(R.id.ppt_pager)).getAdapter().getCount());
        usePhoneOf(guest);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppRunner.settle();
        // As in the live test, a different popup object shows that the member's own screen opened
        // the presentation.
        assertTrue(popupView() != shown);
        assertEquals(2, ((ViewPager) popupView().findViewById(R.id.ppt_pager)).getAdapter().getCount());

        // Shared content opens on the host's screen as the meeting's creator.
        usePhoneOf(host);
        Share.Item item = new Share.Item();
        item.recordId = "host" + room.recordId;
        item.room = room;
        item.sharer = guest;
        Share.of(backend).items.add(item);
        tap(meeting, R.id.iv_share_content);
        AppRunner.settle();
        row(popupView().findViewById(R.id.share_recyclerView), 0).performClick();
        Activity detail = AppRunner.next(meeting);
        tap(detail, R.id.rl_permission_setting);
        assertEquals(PermissionShareContentActivity.class.getName(), started(detail).getComponent().getClassName());
        Share.of(backend).items.remove(item);
    }
}
