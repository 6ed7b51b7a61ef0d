/*
 * Drives the app under Robolectric against an in-process Backend to test calling members into a
 * live room. Each test creates members with fresh phone numbers, opens rooms and starts the
 * caller's or callee's screens through AppRunner. It then checks both what the screens show and
 * the call records the backend keeps in Calls. Call notifications are collected per member by an
 * observer registered while NimState.account names that member. The page and row helpers force the
 * invite popup's ViewPager and RecyclerView into a state where their children can be read without
 * a real window.
 */
package com.renrerio.live;

import static com.renrerio.live.AppRunner.popup;
import static com.renrerio.live.AppRunner.tap;
import static com.renrerio.live.AppRunner.toasted;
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimState;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.renrerio.live.activity.AudienceMeetingActivity;
import com.renrerio.live.activity.CallActivity;
import com.renrerio.live.activity.InputRoomNumberActivity;
import com.renrerio.live.model.WatchLiveModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.Calls;
import backend.Friends;
import backend.Rooms;
import backend.Tabs;

/**
 * Calls into a live room: a member in a room calls friends and department members from the invite
 * popup; the called member's app rings (CallActivity), answers into the room or refuses with a
 * reason; the room's call records list each call with its outcome.
 */
@RunWith(RobolectricTestRunner.class)
public class CallTest {

    /**
     * Counter shared by every test in the class, so each call to member gets a distinct phone
     * number; it is never reset, so numbers keep growing during one run.
     */
    private static int members;
    private Backend backend;

    /**
     * Fake contacts provider: the rows added to it are what the invite popup lists as phone
     * contacts.
     */
    private final AppRunner.PhoneBook phoneBook = new AppRunner.PhoneBook();

    @Before
    public void grantPermissions() throws Exception {
        backend = AppRunner.backend();
        AppRunner.grantPermissions();
        // The ringtone plays on the phone's speaker, a device: here it only reports its length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + RuntimeEnvironment.application.getPackageName() + "/" + R.raw.be_call), new ShadowMediaPlayer.MediaInfo());
        // Registered under the contacts authority so the app's contact queries are answered from
        // phoneBook.
        ShadowContentResolver.registerProviderInternal("com.android.contacts", phoneBook);
    }

    @After
    public void cancelRequests() {
        // Requests still in flight are cancelled so their callbacks cannot reach the next test's
        // screens.
        OkGo.getInstance().cancelAll();
    }

    private static Backend.User member(String nickName) throws IOException {
        // The number is "1370000" plus the counter padded to four digits, e.g. counter 5 gives
        // 13700000005; from 10000 on, the padding no longer holds and the number gets a digit
        // longer.
        return AppRunner.member("1370000" + String.format("%04d", members++), nickName);
    }

    /** An instant meeting the host opened, anyone may enter. */
    private Rooms.Room meeting(Backend.User host) {
        Rooms.Room room = backend.rooms.open(host, "即时会议");
        room.publicFlag = 1;
        return room;
    }

    /** A link to the room opens the launcher, which hands the number to the room number screen. */
    private static Activity followLink(String roomNumber) {
        // Asserts the intermediate screen the link reaches before taking the screen it starts
        // next.
        Activity input = AppRunner.follow("renrerio://open?roomId=" + roomNumber);
        assertEquals(InputRoomNumberActivity.class, input.getClass());
        return AppRunner.next(input);
    }

    /** The caller, in the room on its own phone, calls the members (their record ids). */
    private void calls(Backend.User caller, Rooms.Room room, Backend.User... callees) throws IOException {
        StringBuilder ids = new StringBuilder();
        for (Backend.User callee : callees) {
            // Builds the body as a JSON array of quoted ids, e.g. ids 7 and 9 give ["7","9"]; a
            // comma is only prepended once the builder already holds an id.
            ids.append(ids.length() == 0 ? "" : ",").append('"').append(callee.recordId).append('"');
        }
        // Posts to the backend as the caller without driving any screen, so a test that only needs
        // a ringing callee does not have to work the caller's invite popup.
        AppRunner.post(caller, "/live/api/liveRoomCall/callMyfried/" + room.recordId, "[" + ids + "]");
    }

    /** The call notifications the member's own phone hears from now on. */
    private static List<String> ringsOf(Backend.User member) {
        List<String> heard = new ArrayList<>();
        // The observer is registered while NimState.account names the member's yunXinId, and the
        // previous account is put back right after, so only this registration is affected.
        String me = NimState.account;
        NimState.account = member.yunXinId;
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(
                (CustomNotification notification) -> heard.add(notification.getContent()), true);
        NimState.account = me;
        // The list starts empty and fills as notifications arrive, so callers poll it with waitFor
        // before reading it.
        return heard;
    }

    /** The texts of a view and its children. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // An invisible or gone view contributes nothing, and neither do its children, so
        // assertions see only text a user could see.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        // The instanceof test sits in the loop condition, so for a view that is not a group the
        // loop ends at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** The invite popup's page (0 recent calls, 1 organisation, 2 friends), chosen by its tab. */
    private static View page(PopupWindow invite, int index) throws Exception {
        // ViewPager keeps each child's page index in the private position field of its
        // LayoutParams; it is read by reflection because the child order need not match the page
        // order.
        Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
        position.setAccessible(true);
        ViewPager pager = invite.getContentView().findViewById(R.id.popup_vp_content);
        pager.setCurrentItem(index);
        AppRunner.waitFor(() -> true);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (position.getInt(child.getLayoutParams()) == index) {
                return child;
            }
        }
        // Reached when no child of the pager carries the requested index.
        throw new AssertionError("no page " + index);
    }

    private static View row(View page, int position) {
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // Without a real window the list has bound no rows, so it is measured and laid out at 480
        // by 800 first; a position that is not bound after this gives a null holder and a
        // NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The call screen the called member's app opens. */
    private Activity ringing(Activity main, Backend.User caller, Rooms.Room room, Backend.User callee) throws IOException {
        calls(caller, room, callee);
        // The ring screen is whatever the callee's main screen starts once the call notification
        // arrives.
        Activity call = AppRunner.next(main);
        assertEquals(CallActivity.class, call.getClass());
        return call;
    }

    private JSONObject parameters(String notification) throws Exception {
        JSONObject content = new JSONObject(notification);
        // Every call notification is expected to carry this code; the room and caller details sit
        // under extendParameters.
        assertEquals("021", content.getString("code"));
        return content.getJSONObject("extendParameters");
    }

    private Calls.Call callOf(Backend.User callee) {
        // Matches by object identity, so the callee passed in must be the same User instance the
        // backend recorded.
        for (Calls.Call call : Calls.of(backend).calls) {
            if (call.callee == callee) {
                return call;
            }
        }
        throw new AssertionError("no call to " + callee.nickName);
    }

    @Test
    public void aMemberInARoomCallsAFriendAndADepartmentMember() throws Exception {
        // The caller is linked to the friend through friendship and to the colleague through a
        // department it manages, so the two appear on different popup pages.
        Rooms.Room room = meeting(member("主播"));
        Backend.User caller = member("小王");
        Backend.User friend = member("小李");
        Backend.User colleague = member("小张");
        Friends.of(backend).befriend(caller, friend);
        Tabs tabs = Tabs.of(backend);
        Tabs.Department department = new Tabs.Department();
        department.recordId = tabs.newId();
        department.orgId = tabs.newId();
        department.departmentName = "研发部";
        department.manager = caller;
        department.members.add(colleague);
        tabs.departments.add(department);

        // The number is stored with spaces; the last assertion checks it is recorded as digits
        // only.
        phoneBook.rows.add(new String[] {"老周", "138 0013 8000"});

        AppRunner.enter(caller);
        Activity audience = followLink(room.roomRealCode);
        assertEquals(AudienceMeetingActivity.class, audience.getClass());
        // Listeners are registered before any call is made so no notification can be missed.
        List<String> friendHears = ringsOf(friend);
        List<String> colleagueHears = ringsOf(colleague);

        tap(audience, R.id.iv_add_friends);
        PopupWindow invite = popup();
        AppRunner.settle();
        View friends = page(invite, 2);
        View call = friends.findViewById(R.id.iv_call);
        // The call button stays disabled until a row has been selected.
        assertFalse(call.isEnabled());
        View row = row(friends, 0);
        assertTrue(texts(row).contains("小李"));
        tap(row);
        assertTrue(call.isEnabled());
        tap(call);
        assertTrue(toasted("呼叫成功"));
        AppRunner.waitFor(() -> !friendHears.isEmpty());
        JSONObject ring = parameters(friendHears.get(0));
        assertEquals(room.recordId, ring.getInt("roomId"));
        assertEquals("小王", ring.getString("nickName"));
        // The backend record shows status 1 right after the call is placed.
        assertEquals(1, callOf(friend).callStatus);

        View org = page(invite, 1);
        TextView callDepartment = org.findViewById(R.id.tv_call);
        assertFalse(callDepartment.isEnabled());
        ExpandableListView departments = org.findViewById(R.id.depart_listView);
        assertEquals("研发部", ((TextView) departments.getExpandableListAdapter()
                .getGroupView(0, false, null, departments).findViewById(R.id.tv_department)).getText().toString());
        // Clicking group 0 selects the whole department, which is what enables its call button.
        departments.performItemClick(departments.getAdapter().getView(0, null, departments), 0, 0);
        AppRunner.waitFor(() -> true);
        assertTrue(callDepartment.isEnabled());
        tap(callDepartment);
        AppRunner.waitFor(() -> !colleagueHears.isEmpty());
        assertEquals("小王", parameters(colleagueHears.get(0)).getString("nickName"));

        // Page 3 is the one listing the phone book's rows.
        View others = page(invite, 3);
        tap(others.findViewById(R.id.tv_phoneNum));
        tap(row(others, 0));
        Intent[] sms = new Intent[1];
        // Inviting a contact starts a message screen; the one-element array lets the lambda hand
        // the started intent out.
        AppRunner.waitFor(() -> (sms[0] = shadowOf(audience).getNextStartedActivity()) != null);
        assertTrue(sms[0].getStringExtra("sms_body").startsWith("小王正在参与视频互动"));
        // The SMS invitation is the last call record, with the number's spaces removed and the
        // contact's name kept.
        Calls.Call invited = Calls.of(backend).calls.get(Calls.of(backend).calls.size() - 1);
        assertEquals("13800138000", invited.mobileNo);
        assertEquals("老周", invited.nickName);
    }

    @Test
    public void theCalledMemberAnswersAndJoinsTheRoom() throws Exception {
        Rooms.Room room = meeting(member("主播"));
        Backend.User caller = member("小王");
        Backend.User callee = member("小李");
        // The callee's app is entered before the call so its main screen is the one that opens the
        // ring screen.
        Activity main = AppRunner.enter(callee);

        Activity call = ringing(main, caller, room, callee);
        assertTrue(AppRunner.texts(call).contains("小王"));
        tap(call, R.id.tv_agree);
        assertTrue(toasted("响应成功"));
        Activity meeting = AppRunner.next(call);
        assertEquals(AudienceMeetingActivity.class, meeting.getClass());
        assertEquals(room.recordId, ((WatchLiveModel.ContentBean) meeting.getIntent()
                .getSerializableExtra("EXTRA_LIVE_DATA")).getRecordId());
        assertTrue(call.isFinishing());
        // Answering leaves the record at status 4 and puts the callee in the room's audience.
        assertEquals(4, callOf(callee).callStatus);
        assertTrue(room.audience.contains(callee));
    }

    @Test
    public void theCalledMemberRefusesWithAReasonOrLetsItRingOut() throws Exception {
        Rooms.Room room = meeting(member("主播"));
        Backend.User caller = member("小王");
        Backend.User callee = member("小李");
        Activity main = AppRunner.enter(callee);

        Activity call = ringing(main, caller, room, callee);
        // The first refusal popup is cancelled to check that it closes without sending an answer.
        tap(call, R.id.tv_refuse);
        PopupWindow refuse = popup();
        assertTrue(refuse.isShowing());
        tap(refuse.getContentView().findViewById(R.id.tv_cancel));
        assertFalse(refuse.isShowing());

        tap(call, R.id.tv_refuse);
        View reasons = popup().getContentView();
        ListView list = reasons.findViewById(R.id.lv_items);
        assertEquals(View.GONE, reasons.findViewById(R.id.et_reason).getVisibility());
        // Choosing item 2 shows the reason input; confirming it empty is refused with a toast and
        // the ring screen stays open.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        assertEquals(View.VISIBLE, reasons.findViewById(R.id.et_reason).getVisibility());
        tap(reasons.findViewById(R.id.tv_sure));
        assertEquals("请填写其他理由", ShadowToast.getTextOfLatestToast());
        assertFalse(call.isFinishing());
        ((EditText) reasons.findViewById(R.id.et_reason)).setText("在开车");
        tap(reasons.findViewById(R.id.tv_sure));
        assertTrue(toasted("响应成功"));
        AppRunner.waitFor(call::isFinishing);
        assertTrue(call.isFinishing());
        // Refusing with a reason leaves status 3 and stores the typed text.
        assertEquals(3, callOf(callee).callStatus);
        assertEquals("在开车", callOf(callee).refusedContent);

        // A second room keeps the new call apart from the one already refused.
        Rooms.Room second = meeting(caller);
        Activity unanswered = ringing(main, caller, second, callee);
        // Sixty seconds of main-looper time pass with no answer, after which the ring screen must
        // have finished on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(unanswered.isFinishing());
    }

    @Test
    public void theCallRecordsListEachCallWithItsOutcome() throws Exception {
        Rooms.Room room = meeting(member("主播"));
        Backend.User caller = member("小王");
        Backend.User answered = member("小李");
        Backend.User refused = member("小张");
        Backend.User waiting = member("小赵");
        Friends.of(backend).befriend(caller, answered);
        // All three are called at once, then the backend is answered directly: one accepts and
        // enters the room, one refuses with a reason, the third never answers.
        calls(caller, room, answered, refused, waiting);
        AppRunner.post(answered, "/app/api/liveRoomCall/responseCall/" + room.recordId + "/4", "{\"value\":\"\"}");
        AppRunner.post(answered, "/app/api/liveRoom/enterRoom/" + room.recordId, "");
        AppRunner.post(refused, "/app/api/liveRoomCall/responseCall/" + room.recordId + "/3", "{\"value\":\"正在开会，稍后联系你\"}");

        AppRunner.enter(caller);
        Activity audience = followLink(room.roomRealCode);
        tap(audience, R.id.iv_add_friends);
        PopupWindow invite = popup();
        AppRunner.settle();
        // Rows are expected in reverse of the order the ids were posted, each showing its own
        // outcome text.
        View latest = page(invite, 0);
        List<String> first = texts(row(latest, 0));
        assertTrue(first.toString(), first.contains("小赵") && first.contains("呼叫中"));
        List<String> second = texts(row(latest, 1));
        assertTrue(second.toString(), second.contains("小张") && second.contains("挂断") && second.contains("正在开会，稍后联系你"));
        List<String> third = texts(row(latest, 2));
        assertTrue(third.toString(), third.contains("小李") && third.contains("已接听"));

        // Tapping a member already in the room gives a toast and no selection, so the call button
        // stays disabled; the friends page marks that friend as already invited.
        tap(row(latest, 2));
        assertEquals("该用户已在此房间...", ShadowToast.getTextOfLatestToast());
        assertFalse(latest.findViewById(R.id.iv_call).isEnabled());
        assertTrue(texts(row(page(invite, 2), 0)).contains("邀请过"));
    }
}
