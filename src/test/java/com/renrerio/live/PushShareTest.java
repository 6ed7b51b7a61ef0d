package com.renrerio.live;

import static com.renrerio.live.AppRunner.find;
import static com.renrerio.live.AppRunner.grantPermissions;
import static com.renrerio.live.AppRunner.popup;
import static com.renrerio.live.AppRunner.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lzy.okgo.OkGo;
import com.renrerio.live.activity.AudienceActivity;
import com.renrerio.live.activity.AudienceMeetingActivity;
import com.renrerio.live.model.WatchLiveModel;
import com.renrerio.live.widget.dialog2.PowerInputPopupWindow;
import com.renrerio.live.adapter.DynamicListAdapter;
import com.renrerio.live.activity.FriendApply_Activity;
import com.renrerio.live.activity.InputRoomNumberActivity;
import com.renrerio.live.activity.LiveActivity;
import com.renrerio.live.activity.MainActivity;
import com.renrerio.live.activity.MeetingDetailActivity;
import com.renrerio.live.activity.MyAuthorizeActivity;
import com.renrerio.live.activity.NoticeDeatilsActivity;
import com.renrerio.live.activity.TaskDetailActivity;
import com.renrerio.live.activity.richeng.RichengDetailActivity;
import com.renrerio.live.event.EventMessage;
import com.renrerio.live.event.PriorityModel;
import com.renrerio.live.popup.SharePopup;
import com.renrerio.live.popup.ShareLinkPopup;
import com.renrerio.live.activity.recruit_square.StudentLookPositionDetailActivity;
import com.renrerio.live.service.UpdataService;
import com.renrerio.live.wxapi.WXEntryActivity;
import com.umeng.socialize.ShareAction;
import com.renrerio.live.yafei.activity.AdvertiseDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.TreeSet;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.Adverts;
import backend.Backend;
import backend.Certification;
import backend.Meetings;
import backend.Recruit;
import backend.Calls;
import backend.Rooms;
import backend.Schedules;
import backend.Tabs;

/**
 * Push messages as JPush delivers them (the broadcasts MyReceiver's manifest filter takes), the
 * network receiver, the app update download and the share popups with WeChat's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class PushShareTest {

    private static int members;

    @After
    public void cancelRequests() {
        OkGo.getInstance().cancelAll();
        // Pushes post sticky events; they must not reach the next test's screens.
        EventBus.getDefault().removeAllStickyEvents();
    }

    private static Backend.User member(String nickName) throws Exception {
        Backend.User user = AppRunner.member("1371000" + String.format("%04d", members++), nickName);
        put(user.headUrl, Files.readAllBytes(Paths.get("src/main/res/drawable/boy.png")));
        return user;
    }

    /** Enters the app with a saved session, as the launcher does, and returns the main screen once its requests are answered. */
    private static MainActivity enter(Backend.User user) throws Exception {
        MainActivity main = AppRunner.enter(user);
        AppRunner.settle();
        return main;
    }

    /**
     * FileProvider keeps the roots it read for the JVM's life, while each test has its own storage
     * folder: they are read again for this test and forgotten after it.
     */
    private static void forgetFileRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** JPush's broadcast for a notification (received, or tapped by the user) carrying the extras JSON. */
    private static void push(String action, String extras) {
        Intent intent = new Intent(action);
        intent.addCategory(app().getPackageName());
        intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        app().sendBroadcast(intent);
        AppRunner.waitFor(() -> true);
    }

    private static void received(String extras) {
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, extras);
    }

    private static void opened(String extras) {
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, extras);
    }

    /** The next of the app's screens started, taken off the list of started screens (permission requests passed over). */
    private static Intent started() {
        Intent[] next = new Intent[1];
        AppRunner.waitFor(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null && next[0].getComponent() != null);
        return next[0];
    }

    /** The next start of the screen, other screens started before it passed over. */
    private static Intent started(Class<? extends Activity> screen) {
        Intent[] next = new Intent[1];
        AppRunner.waitFor(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null && next[0].getComponent() != null
                && screen.getName().equals(next[0].getComponent().getClassName()));
        return next[0];
    }

    private static Intent started(String action) {
        Intent[] next = new Intent[1];
        AppRunner.waitFor(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null && action.equals(next[0].getAction()));
        return next[0];
    }

    /** True when none of the app's screens was started. */
    private static boolean startedNone() {
        AppRunner.waitFor(() -> true);
        for (Intent next; (next = shadowOf(app()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null) {
                return false;
            }
        }
        return true;
    }

    private static Activity run(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** Puts a file where the backend serves it, as a release or a photo is published. */
    private static void put(String url, byte[] data) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        c.getOutputStream().write(data);
        c.getInputStream().close();
    }

    /** WeChat, when the share is done, opens the app's WXEntryActivity with its answer. */
    private static void weChatAnswers(int errCode, String errStr) {
        Intent answer = new Intent(app(), WXEntryActivity.class);
        answer.putExtra("_wxapi_baseresp_errcode", errCode);
        answer.putExtra("_wxapi_baseresp_errstr", errStr);
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        assertTrue(entry.isFinishing());
        AppRunner.waitFor(() -> true);
    }

    /** The content handed to the platform's app: the next share intent started. */
    private static Intent sharedTo(String platformPackage) {
        Intent[] next = new Intent[1];
        assertTrue(AppRunner.waitFor(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null
                && Intent.ACTION_SEND.equals(next[0].getAction())));
        assertEquals(platformPackage, next[0].getPackage());
        return next[0];
    }

    /** The list shown by an adapter of the type. */
    private static RecyclerView list(View view, Class<?> adapter) {
        if (view instanceof RecyclerView && adapter.isInstance(((RecyclerView) view).getAdapter())) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i), adapter);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row of a list that shows the text and has a share entry. */
    private static View rowWith(View view, String text) {
        if (view.getParent() instanceof RecyclerView && view.findViewById(R.id.tv_share_num) != null && find(view, text) != null) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = rowWith(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A network broadcast as the system sends it. */
    private static void network(int type, NetworkInfo.State state) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, state);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
        AppRunner.waitFor(() -> true);
    }

    /** Hears what the app posts. */
    public static class Listener {
        final List<Object> heard = new ArrayList<>();

        @Subscribe
        public void onEvent(PriorityModel event) throws Exception {
            Field value = PriorityModel.class.getDeclaredField("value");
            value.setAccessible(true);
            heard.add(value.get(event));
        }

        @Subscribe
        public void onEvent(EventMessage event) {
            if ("DownloadApk".equals(event.getContent())) {
                heard.add(event.getCode());
            }
        }
    }

    private static Object get(Field field, Object of) {
        try {
            return field.get(of);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The host fills the create screen (as the main screen's add popup opens it for a live) with a cover and starts the live. */
    private static Activity startLive(String title) throws Exception {
        Activity create = AppRunner.createLive();
        AppRunner.pickImage(create, R.id.cover_picture_view);
        ((EditText) create.findViewById(R.id.title_edit)).setText(title);
        ((EditText) create.findViewById(R.id.live_summary_edit)).setText("一起读书");
        create.findViewById(R.id.create_live_btn).performClick();
        return AppRunner.next(create);
    }

    /** A request the member's own phone sends to the backend. */
    private static String post(Backend.User user, String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppRunner.backend().url() + "/app/api/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Authentication", AppRunner.backend().openSession(user));
        c.getOutputStream().close();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A request with a JSON body the member's own phone sends to the backend. */
    private static void post(Backend.User user, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppRunner.backend().url() + "/app/api/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("Authentication", AppRunner.backend().openSession(user));
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        c.getInputStream().close();
    }

    /** The member's ringing (or answered) call into the room. */
    private static Calls.Call callOf(Rooms.Room room, Backend.User callee) throws Exception {
        for (Calls.Call call : Calls.of(AppRunner.backend()).calls) {
            if (call.room == room && call.callee == callee) {
                return call;
            }
        }
        return null;
    }

    /** A schedule of the creator from now on for an hour, the invitee not yet answered. */
    private static Schedules.Schedule schedule(String content, Backend.User creator, Backend.User invitee) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Schedules.Schedule schedule = new Schedules.Schedule();
        schedule.recordId = String.valueOf(9100 + members);
        schedule.creator = creator;
        schedule.content = content;
        schedule.startDate = format.format(new Date());
        schedule.endDate = format.format(new Date(System.currentTimeMillis() + 3600000));
        schedule.address = "会议室";
        schedule.latitude = "23.13";
        schedule.longitude = "113.36";
        for (Backend.User user : new Backend.User[] {creator, invitee}) {
            Schedules.Member member = new Schedules.Member();
            member.user = user;
            member.signStatus = user == creator ? 1 : 0;
            schedule.members.add(member);
        }
        Schedules.of(AppRunner.backend()).schedules.add(schedule);
        return schedule;
    }

    @Test
    public void aTaskPushShowsTheTaskOnTheMainScreenAndItsTapOpensTheTask() throws Exception {
        Backend.User creator = member("派活甲");
        Backend.User worker = member("干活乙");
        Tabs tabs = Tabs.of(AppRunner.backend());
        Tabs.Task task = new Tabs.Task();
        task.recordId = tabs.newId();
        task.creator = creator;
        task.subject = "核对月度账目";
        task.endDate = "2099-01-01 10:00:00";
        task.performers.add(worker);
        tabs.tasks.add(task);
        enter(worker);
        String extras = "{\"code\":\"Task100\",\"content\":\"派活甲邀请您参与任务\",\"extendParameters\":{\"taskDetail\":"
                + "{\"recordId\":\"" + task.recordId + "\",\"parentRecordId\":\"\",\"subject\":\"核对月度账目\",\"userName\":\"派活甲\","
                + "\"endDate\":\"2099-01-01 10:00:00\",\"createdDate\":\"2024-05-01 09:00:00\"}}}";

        received(extras);
        assertTrue(AppRunner.waitFor(() -> popup() != null && popup().isShowing() && texts(popup().getContentView()).contains("核对月度账目")));
        assertTrue(texts(popup().getContentView()).toString(), texts(popup().getContentView()).contains("派活甲"));

        opened(extras);
        Intent intent = started();
        assertEquals(TaskDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(task.recordId, intent.getStringExtra("recordId"));
        Activity detail = run(intent);
        assertTrue(AppRunner.texts(detail).toString(), shows(detail, "核对月度账目"));
    }

    @Test
    public void aFriendRequestPushOpensTheRequestsOnItsTap() throws Exception {
        Backend.User asker = member("申请丙");
        Backend.User me = member("被加丁");
        enter(me);
        post(asker, "friend/apply/" + me.recordId);

        opened("{\"code\":\"applyFriend\",\"content\":\"申请丙请求添加您为好友\",\"extendParameters\":{}}");
        Intent intent = started();
        assertEquals(FriendApply_Activity.class.getName(), intent.getComponent().getClassName());
        Activity requests = run(intent);
        RecyclerView list = requests.findViewById(R.id.friend_list_apply);
        assertTrue(AppRunner.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1000);
        assertTrue(texts(list).toString(), texts(list).contains("申请丙"));
    }

    @Test
    public void aScheduleInvitationPushAsksOnTheMainScreenAndItsTapOpensTheSchedule() throws Exception {
        Backend.User creator = member("发起戊");
        Backend.User invitee = member("受邀己");
        Schedules.Schedule schedule = schedule("季度复盘会", creator, invitee);
        enter(invitee);
        String extras = "{\"code\":\"schedule100\",\"content\":\"季度复盘会\",\"extendParameters\":{\"recordId\":"
                + schedule.recordId + ",\"nickName\":\"发起戊\"}}";

        received(extras);
        assertTrue(AppRunner.waitFor(() -> popup() != null && popup().isShowing() && texts(popup().getContentView()).contains("季度复盘会")));
        assertTrue(texts(popup().getContentView()).contains("日程邀请（发起人：发起戊）"));

        opened(extras);
        Intent intent = started();
        assertEquals(RichengDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity detail = run(intent);
        assertTrue(AppRunner.texts(detail).toString(), shows(detail, "季度复盘会"));
    }

    @Test
    public void aLiveReminderPushEntersTheRoomOnItsTapUnlessItNamesNoRoom() throws Exception {
        grantPermissions();
        Backend.User host = member("主播庚");
        Backend.User viewer = member("观众辛");
        Rooms.Room room = AppRunner.backend().rooms.open(host, "晚间直播");
        room.publicFlag = 1;
        enter(viewer);

        opened("{\"code\":\"liveRoomRemind\",\"extendParameters\":{\"roomId\":0}}");
        assertTrue(startedNone());

        opened("{\"code\":\"liveRoomRemind\",\"content\":\"您关注的直播开始了\",\"extendParameters\":{\"roomId\":" + room.roomRealCode + "}}");
        Intent intent = started();
        assertEquals(InputRoomNumberActivity.class.getName(), intent.getComponent().getClassName());
        Activity input = run(intent);
        Activity audience = AppRunner.next(input);
        assertEquals(AudienceActivity.class, audience.getClass());
        assertTrue(room.audience.contains(viewer));
    }

    @Test
    public void aTappedCallPushAnswersTheCallAndEntersTheRoom() throws Exception {
        grantPermissions();
        Backend.User caller = member("主叫子");
        Backend.User callee = member("被叫丑");
        Rooms.Room room = AppRunner.backend().rooms.open(caller, "临时会议");
        room.publicFlag = 1;
        enter(callee);
        post(caller, "liveRoomCall/callMyfried/" + room.recordId, "[\"" + callee.recordId + "\"]");
        String extras = "{\"code\":\"liveRoomCall\",\"content\":\"主叫子邀请您加入会议\",\"extendParameters\":{\"roomId\":"
                + room.recordId + ",\"isNeedAudit\":0}}";

        received(extras);
        AppRunner.settle();
        assertEquals(1, callOf(room, callee).callStatus);

        opened(extras);
        assertTrue(AppRunner.waitFor(() -> ShadowToast.showedToast("响应成功")));
        Intent intent = started(AudienceMeetingActivity.class);
        assertEquals(room.recordId, ((WatchLiveModel.ContentBean) intent.getSerializableExtra("EXTRA_LIVE_DATA")).getRecordId());
        // The push answers with the one type its code sends.
        assertEquals(3, callOf(room, callee).callStatus);
        assertTrue(room.audience.contains(callee));

        // The call was answered: a second tap is refused with the server's reason.
        opened(extras);
        assertTrue(AppRunner.waitFor(() -> ShadowToast.showedToast("呼叫已结束")));
        assertTrue(startedNone());
    }

    @Test
    public void aTappedCallPushIntoAClosedRoomThatNeedsAuditAsksToApply() throws Exception {
        grantPermissions();
        Backend.User caller = member("主叫寅");
        Backend.User callee = member("被叫卯");
        Rooms.Room room = AppRunner.backend().rooms.open(caller, "内部会议");
        room.publicFlag = 0;
        enter(callee);
        post(caller, "liveRoomCall/callMyfried/" + room.recordId, "[\"" + callee.recordId + "\"]");

        opened("{\"code\":\"liveRoomCall\",\"extendParameters\":{\"roomId\":" + room.recordId + ",\"isNeedAudit\":1}}");
        assertTrue(AppRunner.waitFor(() -> popup() instanceof PowerInputPopupWindow && popup().isShowing()));
        assertTrue(popup().getContentView().findViewById(R.id.power_input_edit_text) != null);
        // Only the IM's ring opened its call screen; the room is not entered.
        for (Intent next; (next = shadowOf(app()).getNextStartedActivity()) != null; ) {
            assertTrue(next.toString(), next.getComponent() == null || !AudienceMeetingActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    @Test
    public void aNoticePushedToItsOwnerOpensItsDetailWhoseLinkIsSharedToWeChatOrCopied() throws Exception {
        Backend.User owner = member("招聘辰");
        Certification.Trailer trailer = Certification.of(AppRunner.backend()).addTrailer(owner, "秋季招聘会");
        trailer.trailerType = 1;
        trailer.subject = "招聘测试工程师";
        trailer.convertPic = AppRunner.backend().url() + "/oss/trailer/" + trailer.recordId + ".png";
        Adverts.of(AppRunner.backend()).signUp(trailer, member("学生巳"), "西部大学", "软件工程", "本科");
        List<String> pushes = Adverts.of(AppRunner.backend()).pushes.get(owner.recordId);
        enter(owner);

        opened(pushes.get(pushes.size() - 1));
        Activity detail = run(started(AdvertiseDetailActivity.class));
        assertTrue(AppRunner.texts(detail).toString(), shows(detail, "秋季招聘会", "招聘测试工程师", "报名名单(1)"));
        AppRunner.settle();

        detail.findViewById(R.id.ll_share).performClick();
        AppRunner.waitFor(() -> true);
        PopupWindow share = popup();
        assertEquals(ShareLinkPopup.class, share.getClass());
        share.getContentView().findViewById(R.id.wechat_view).performClick();
        Intent shared = sharedTo("com.tencent.mm");
        assertEquals("WEIXIN", shared.getStringExtra(ShareAction.EXTRA_PLATFORM));
        assertEquals(AppRunner.backend().url() + "/trailer/" + trailer.recordId, shared.getStringExtra(ShareAction.EXTRA_URL));
        assertEquals("秋季招聘会", shared.getStringExtra(ShareAction.EXTRA_TITLE));
        assertEquals("招聘测试工程师", shared.getStringExtra(ShareAction.EXTRA_TEXT));
        assertEquals(trailer.convertPic, shared.getStringExtra(ShareAction.EXTRA_IMAGE));
        weChatAnswers(0, null);
        assertTrue(AppRunner.waitFor(() -> ShadowToast.showedToast("成功了")));

        detail.findViewById(R.id.ll_share).performClick();
        AppRunner.waitFor(() -> true);
        popup().getContentView().findViewById(R.id.copy_url).performClick();
        assertTrue(ShadowToast.showedToast("复制成功"));
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(AppRunner.backend().url() + "/trailer/" + trailer.recordId, clipboard.getText().toString());
    }

    @Test
    public void aStudentSharesAPositionToWeChatMoments() throws Exception {
        Backend.User hr = member("招聘午");
        Tabs tabs = Tabs.of(AppRunner.backend());
        Tabs.Company company = new Tabs.Company();
        company.recordId = tabs.newId();
        company.userId = hr.recordId;
        company.company = "远山科技";
        company.city = "北京市";
        company.homePageImg = AppRunner.backend().url() + "/oss/company/" + company.recordId + ".png";
        tabs.companies.add(company);
        Recruit.Position position = new Recruit.Position();
        position.recordId = tabs.newId();
        position.company = company;
        position.hr = hr;
        position.name = "安卓工程师";
        position.type = 2;
        position.degree = 2;
        position.years = 1;
        position.salaryMin = 3;
        position.salaryMax = 4;
        position.cityName = "北京市";
        position.detail = "负责客户端开发";
        Recruit.of(AppRunner.backend()).positions.add(position);
        tabs.roles.put(hr.recordId, 1);
        MainActivity main = enter(member("求职未"));

        main.tabbar.recruit.performClick();
        assertTrue(shows(main, "安卓工程师"));
        AppRunner.settle();
        View row = find(main.getWindow().getDecorView(), "安卓工程师");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity detail = run(started(StudentLookPositionDetailActivity.class));
        assertTrue(shows(detail, "安卓工程师"));
        AppRunner.settle();

        detail.findViewById(R.id.iv_delete).performClick();
        AppRunner.waitFor(() -> true);
        assertEquals(ShareLinkPopup.class, popup().getClass());
        popup().getContentView().findViewById(R.id.wechat_fridends_view).performClick();
        Intent shared = sharedTo("com.tencent.mm");
        assertEquals("WEIXIN_CIRCLE", shared.getStringExtra(ShareAction.EXTRA_PLATFORM));
        assertEquals(AppRunner.backend().url() + "/position/" + position.recordId, shared.getStringExtra(ShareAction.EXTRA_URL));
        assertEquals("安卓工程师", shared.getStringExtra(ShareAction.EXTRA_TITLE));
        assertEquals("负责客户端开发", shared.getStringExtra(ShareAction.EXTRA_TEXT));
        assertEquals(company.homePageImg, shared.getStringExtra(ShareAction.EXTRA_IMAGE));
    }

    @Test
    public void aTappedMeetingInvitationOrReminderOpensTheMeeting() throws Exception {
        Backend.User host = member("会议申");
        Backend.User me = member("受邀酉");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Meetings.Meeting meeting = new Meetings.Meeting();
        meeting.recordId = "p" + members;
        meeting.creator = host;
        meeting.content = "年度预算评审";
        meeting.beginDate = format.format(new Date());
        meeting.endDate = format.format(new Date(System.currentTimeMillis() + 3600000));
        meeting.type = 1;
        meeting.address = "三楼会议室";
        for (Backend.User user : new Backend.User[] {host, me}) {
            Meetings.Member member = new Meetings.Member();
            member.user = user;
            member.responseStatus = user == host ? 1 : 0;
            meeting.members.add(member);
        }
        Meetings.of(AppRunner.backend()).meetings.add(meeting);
        enter(me);

        opened("{\"code\":\"meeting101\",\"content\":\"会议申邀请您参加会议\",\"extendParameters\":{\"meetingId\":\"" + meeting.recordId + "\"}}");
        Activity invitation = run(started(MeetingDetailActivity.class));
        assertTrue(AppRunner.texts(invitation).toString(), shows(invitation, "年度预算评审"));
        AppRunner.settle();

        opened("{\"code\":\"meeting102\",\"extendParameters\":{\"meetingId\":\"" + meeting.recordId + "\"}}");
        Activity reminder = run(started(MeetingDetailActivity.class));
        assertTrue(shows(reminder, "年度预算评审"));
        AppRunner.settle();
    }

    /** A room's push opens it while it runs (status 1), else its notice's detail. */
    @Test
    public void aTappedLiveApplyPushEntersTheRoomOrOpensItsNotice() throws Exception {
        grantPermissions();
        Backend.User host = member("主播戌");
        Rooms.Room running = AppRunner.backend().rooms.open(host, "午间直播");
        running.publicFlag = 1;
        Rooms.Room announced = AppRunner.backend().rooms.open(host, "周末公开课");
        announced.notice = Certification.of(AppRunner.backend()).addTrailer(host, "周末公开课");
        announced.notice.startDate = "2099-01-01 20:00";
        announced.liveTrailerId = announced.notice.recordId;
        Backend.User me = member("观众亥");
        enter(me);

        opened("{\"code\":\"liveApply\",\"extendParameters\":{\"roomStatus\":1,\"recordId\":" + running.recordId + "}}");
        Activity input = run(started(InputRoomNumberActivity.class));
        assertEquals(AudienceActivity.class, AppRunner.next(input).getClass());
        assertTrue(running.audience.contains(me));

        opened("{\"code\":\"liveApply\",\"extendParameters\":{\"roomStatus\":2,\"recordId\":" + announced.recordId + "}}");
        Activity notice = run(started(NoticeDeatilsActivity.class));
        assertTrue(AppRunner.texts(notice).toString(), shows(notice, "周末公开课", "主播戌"));
        AppRunner.settle();
        opened("{\"code\":\"liveApply\",\"extendParameters\":{\"roomStatus\":3,\"recordId\":" + announced.recordId + "}}");
        Intent other = started(NoticeDeatilsActivity.class);
        assertEquals(announced.recordId, other.getIntExtra("roomId2", -1));
        assertTrue(shows(run(other), "周末公开课", "主播戌"));
        AppRunner.settle();

        opened("{\"code\":\"liveTrailer100\",\"extendParameters\":{\"liveTrailerId\":\"\"}}");
        assertTrue(startedNone());
    }

    @Test
    public void aTappedAuthorisationPushOpensTheAuthorisedNotice() throws Exception {
        Backend.User owner = member("招聘子");
        Backend.User me = member("受权丑");
        Certification.Trailer trailer = Certification.of(AppRunner.backend()).addTrailer(owner, "春招宣讲会");
        trailer.trailerType = 1;
        trailer.subject = "招聘产品经理";
        Certification.Grant grant = new Certification.Grant();
        grant.recordId = "g" + trailer.recordId;
        grant.trailer = trailer;
        grant.to = me;
        grant.date = "2026-12-01 10:00:00";
        Certification.of(AppRunner.backend()).grants.add(grant);
        try {
            enter(me);
            opened("{\"code\":\"authorized100\",\"extendParameters\":{\"recordId\":" + trailer.recordId + "}}");
            Activity authorised = run(started(MyAuthorizeActivity.class));
            assertTrue(AppRunner.texts(authorised).toString(), shows(authorised, "春招宣讲会", "申请人：招聘子", "同意申请"));
            AppRunner.settle();
        } finally {
            // Other tests of this JVM read the backend's first authorisation as their own.
            Certification.of(AppRunner.backend()).grants.remove(grant);
        }
    }

    @Test
    public void aTappedOrganisationPushTellsWhoAddedTheMemberAndADisbandedOneIsToasted() throws Exception {
        enter(member("成员寅"));
        opened("{\"code\":\"organization101\",\"extendParameters\":{\"departmentId\":\"d71\",\"nickName\":\"邀请人\"}}");
        Intent organisation = started(MainActivity.class);
        assertEquals("organization101", organisation.getStringExtra("from"));
        run(organisation);
        assertTrue(AppRunner.waitFor(() -> popup() != null && popup().isShowing()
                && texts(popup().getContentView()).contains("邀请人 已将你加入组织")));

        received("{\"code\":\"Organization030\",\"extendParameters\":{}}");
        assertTrue(AppRunner.waitFor(() -> ShadowToast.showedToast("组织被解散")));
    }

    @Test
    public void aCustomMessageShowsItsNotificationWithTheCallSoundItNames() throws Exception {
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent message = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        message.putExtra(JPushInterface.EXTRA_MESSAGE, "来电");
        message.putExtra(JPushInterface.EXTRA_EXTRA, "{\"sound\":\"call_bgm.mp3\"}");
        app().sendBroadcast(message);
        AppRunner.waitFor(() -> true);
        Notification shown = shadowOf(notifications).getNotification(2);
        assertNotNull(shown);
        assertEquals("标题", shadowOf(shown).getContentTitle());
        assertEquals("自定义推送声音", shadowOf(shown).getContentText());
        assertEquals("android.resource://" + app().getPackageName() + "/" + R.raw.vv, String.valueOf(shown.sound));

        message.putExtra(JPushInterface.EXTRA_EXTRA, "{\"title\":\"无声\"}");
        app().sendBroadcast(message);
        AppRunner.waitFor(() -> true);
        assertEquals(1, shadowOf(notifications).size());
        assertNull(shadowOf(notifications).getNotification(2).sound);
    }

    @Test
    public void theRegistrationIdJPushGivesIsSentWhenTheMainScreenStarts() throws Exception {
        Intent registration = new Intent(JPushInterface.ACTION_REGISTRATION_ID);
        registration.putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "1a0018970a1b2c3d4e5");
        app().sendBroadcast(registration);
        AppRunner.waitFor(() -> true);
        Backend.User user = member("推送癸");
        enter(user);
        assertEquals("1a0018970a1b2c3d4e5", Tabs.of(AppRunner.backend()).jpushIds.get(user.recordId));
    }

    @Test
    public void theNetworkReceiverTellsWhenMobileDataOrWifiConnectsAndWhenANetworkIsLost() {
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
            network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED);
            network(ConnectivityManager.TYPE_BLUETOOTH, NetworkInfo.State.CONNECTED);
            network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED);
            app().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
            AppRunner.waitFor(() -> true);
            assertEquals(Arrays.asList(1, 2, 1), listener.heard);
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }

    @Test
    public void theUpdateServiceDownloadsTheReleaseAndHandsItToTheInstaller() throws Exception {
        byte[] release = "PK\u0003\u0004 QV 2.0".getBytes(StandardCharsets.ISO_8859_1);
        String url = AppRunner.backend().url() + "/oss/app/qv-2.0.apk";
        put(url, release);
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        forgetFileRoots();
        try {
            Robolectric.buildService(UpdataService.class, new Intent(app(), UpdataService.class).putExtra("appUrl", url)).create().startCommand(0, 1);
            assertTrue(AppRunner.waitFor(() -> listener.heard.contains(101)));
            Intent install = started(Intent.ACTION_VIEW);
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("com.renrerio.live.fileProvider", install.getData().getAuthority());
            File apk = new File(Environment.getExternalStorageDirectory(), install.getData().getPath().substring("/external/".length()));
            assertTrue(Arrays.equals(release, Files.readAllBytes(apk.toPath())));

            listener.heard.clear();
            Robolectric.buildService(UpdataService.class, new Intent(app(), UpdataService.class).putExtra("appUrl", "http://127.0.0.1:1/qv.apk")).create().startCommand(0, 2);
            assertTrue(AppRunner.waitFor(() -> listener.heard.contains(-1)));
            assertTrue(startedNone());
        } finally {
            EventBus.getDefault().unregister(listener);
            forgetFileRoots();
        }
    }

    @Test
    public void aScheduleIsSharedToWeChatWithItsImageAndWeChatsAnswerIsShown() throws Exception {
        Backend.User creator = member("发起子");
        Backend.User invitee = member("受邀丑");
        Schedules.Schedule schedule = schedule("新品发布会", creator, invitee);
        enter(invitee);
        opened("{\"code\":\"schedule100\",\"content\":\"新品发布会\",\"extendParameters\":{\"recordId\":" + schedule.recordId + "}}");
        Activity detail = run(started());
        assertTrue(shows(detail, "新品发布会"));
        AppRunner.settle();

        detail.findViewById(R.id.iv_delete).performClick();
        AppRunner.waitFor(() -> true);
        find(popup().getContentView(), "分享").performClick();
        AppRunner.waitFor(() -> true);
        PopupWindow share = popup();
        assertEquals(SharePopup.class, share.getClass());
        // The popup fetches the schedule's image in the background before it can share it.
        Field image = SharePopup.class.getDeclaredField("shareImage");
        image.setAccessible(true);
        assertTrue(AppRunner.waitFor(() -> get(image, share) != null));
        share.getContentView().findViewById(R.id.wechat_view).performClick();
        Intent shared = sharedTo("com.tencent.mm");
        assertEquals("WEIXIN", shared.getStringExtra(ShareAction.EXTRA_PLATFORM));
        assertEquals("示例分享的日程", shared.getStringExtra(ShareAction.EXTRA_TITLE));
        assertEquals("新品发布会", shared.getStringExtra(ShareAction.EXTRA_TEXT));
        assertNotNull(shared.getParcelableExtra(ShareAction.EXTRA_IMAGE));

        weChatAnswers(0, null);
        assertTrue(AppRunner.waitFor(() -> ShadowToast.showedToast("成功了")));
    }

    @Test
    public void aHostSharesTheRoomToWeChatAndBySmsAndWeChatsCancelIsShown() throws Exception {
        grantPermissions();
        Backend.User host = member("主播寅");
        enter(host);
        Activity live = startLive("周末读书会");
        assertEquals(LiveActivity.class, live.getClass());
        Rooms.Room room = AppRunner.backend().rooms.unfinished(host);
        AppRunner.settle();
        live.findViewById(R.id.iv_more).performClick();
        AppRunner.waitFor(() -> true);
        popup().getContentView().findViewById(R.id.tv_share).performClick();
        AppRunner.waitFor(() -> true);
        PopupWindow share = popup();
        assertTrue(share.isShowing());

        share.getContentView().findViewById(R.id.share_weChat_view).performClick();
        Intent shared = sharedTo("com.tencent.mm");
        assertEquals(AppRunner.backend().url() + "/share/" + room.roomRealCode, shared.getStringExtra(ShareAction.EXTRA_URL));
        assertEquals("主播寅\t邀请您观看视频互动", shared.getStringExtra(ShareAction.EXTRA_TITLE));
        assertEquals("周末读书会\t房间号:\t" + room.roomRealCode, shared.getStringExtra(ShareAction.EXTRA_TEXT));
        assertEquals(room.channelPic, shared.getStringExtra(ShareAction.EXTRA_IMAGE));
        weChatAnswers(-2, null);
        assertTrue(AppRunner.waitFor(() -> ShadowToast.showedToast("取消了")));

        share.getContentView().findViewById(R.id.share_sm_view).performClick();
        Intent sms = started(Intent.ACTION_VIEW);
        assertEquals("主播寅正在参与视频互动,现在邀请您参与进来,点击链接" + AppRunner.backend().url() + "/share/" + room.roomRealCode + "即可参与互动!",
                sms.getStringExtra("sms_body"));
        assertTrue(!share.isShowing());
    }

    @Test
    public void aFollowedPostIsSharedToWeChatMomentsAndAFailedShareIsShown() throws Exception {
        Backend.User poster = member("发帖卯");
        Backend.User me = member("读者辰");
        Tabs tabs = Tabs.of(AppRunner.backend());
        Tabs.Dynamic dynamic = new Tabs.Dynamic();
        dynamic.recordId = tabs.newId();
        dynamic.user = poster;
        dynamic.content = "春天的第一场雨";
        dynamic.shareUrl = AppRunner.backend().url() + "/share/dynamic/" + dynamic.recordId;
        tabs.dynamics.add(dynamic);
        tabs.follows.computeIfAbsent(me.recordId, k -> new TreeSet<>()).add(poster.recordId);
        MainActivity main = enter(me);
        find(main.getWindow().getDecorView(), "关注").performClick();
        RecyclerView[] follows = new RecyclerView[1];
        assertTrue(AppRunner.waitFor(() -> (follows[0] = list(main.getWindow().getDecorView(), DynamicListAdapter.class)) != null
                && follows[0].getAdapter().getItemCount() == 1));
        follows[0].measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        follows[0].layout(0, 0, 480, 1000);
        rowWith(follows[0], "春天的第一场雨").findViewById(R.id.tv_share_num).performClick();
        AppRunner.waitFor(() -> true);
        popup().getContentView().findViewById(R.id.wechat_fridends_view).performClick();
        Intent shared = sharedTo("com.tencent.mm");
        assertEquals("WEIXIN_CIRCLE", shared.getStringExtra(ShareAction.EXTRA_PLATFORM));
        assertEquals(dynamic.shareUrl, shared.getStringExtra(ShareAction.EXTRA_URL));
        assertEquals("发帖卯", shared.getStringExtra(ShareAction.EXTRA_TITLE));
        assertEquals("春天的第一场雨", shared.getStringExtra(ShareAction.EXTRA_TEXT));
        assertEquals(poster.headUrl, shared.getStringExtra(ShareAction.EXTRA_IMAGE));

        weChatAnswers(-1, "未安装微信");
        assertTrue(AppRunner.waitFor(() -> ShadowToast.showedToast("失败未安装微信")));
    }
}
