/*
 * Robolectric tests of the main screen's five tabs, run against an in-process backend reached
 * through AppRunner. Each test seeds records through Tabs, Rooms, Friends or the IM client, then
 * calls enter(member) to get a MainActivity. It then asserts on shown texts, on the activities
 * started from clicks, or on what the backend recorded. The helpers tabs(), tap() and liveList()
 * are shared across the tests. Pending OkGo requests are cancelled after every test so a slow
 * reply cannot reach the next one.
 */
package com.renrerio.live;

import static com.renrerio.live.AppRunner.enter;
import static com.renrerio.live.AppRunner.find;
import static com.renrerio.live.AppRunner.inPopup;
import static com.renrerio.live.AppRunner.member;
import static com.renrerio.live.AppRunner.opens;
import static com.renrerio.live.AppRunner.shows;
import static com.renrerio.live.AppRunner.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.lzy.okgo.OkGo;
import com.renrerio.live.activity.AddFriendActivity;
import com.renrerio.live.activity.AudienceActivity;
import com.renrerio.live.activity.CreateLiveActivity;
import com.renrerio.live.activity.CreateTaskActivity;
import com.renrerio.live.activity.FillPersonalInformationActivity;
import com.renrerio.live.activity.InputRoomNumberActivity;
import com.renrerio.live.activity.LeaveMessageActivity;
import com.renrerio.live.activity.LiveActivity;
import com.renrerio.live.activity.MainActivity;
import com.renrerio.live.activity.ScanQRCodeActivity;
import com.renrerio.live.activity.richeng.CreateRichengActivity;
import com.renrerio.live.activity.ZoomImagePageActivity;
import com.renrerio.live.activity.MyInformationActivity;
import com.renrerio.live.activity.recruit_square.TreasureBoxActivity;
import com.renrerio.live.activity.recruit_square.StudentEditInfoActivity;
import com.renrerio.live.activity.find_friend_circle.MyFollowActivity;
import com.renrerio.live.activity.find_friend_circle.MyFansActivity;
import com.renrerio.live.activity.find_friend_circle.DynamicCollectActivity;
import com.renrerio.live.activity.find_friend_circle.FoundPreparePublishActivity;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.fragment.home.ChatFragment;
import com.renrerio.live.fragment.home.DiscoveryFragment;
import com.renrerio.live.fragment.home.HomeFragment;
import com.renrerio.live.fragment.home.MeFragment2;
import com.renrerio.live.fragment.home.MeFragment;
import com.renrerio.live.fragment.my_info.MyInfoIdentityFragment;
import com.renrerio.live.activity.AboueUsActivity;
import com.renrerio.live.activity.LivePlayBackActivity;
import com.renrerio.live.activity.MoreSettingActivity;
import com.renrerio.live.activity.MyFileActivity;
import com.renrerio.live.activity.MyLiveNoticeActivity;
import com.renrerio.live.activity.SystemMessageActivity;
import com.renrerio.live.activity.find_friend_circle.MyInfoHomepageActivity;
import com.renrerio.live.activity.recruit_square.EnterpriseAuthenticationActivity1;
import com.renrerio.live.activity.recruit_square.OnLinePreachActivity;
import com.renrerio.live.activity.recruit_square.PositionListManagerActivity;
import com.renrerio.live.activity.recruit_square.WorkIntentManagerActivity;
import com.renrerio.live.activity.share_and_memorandum.MemorandumListActivity;
import com.renrerio.live.activity.share_and_memorandum.ShareContentListActivity;
import com.renrerio.live.fragment.home.RecruitFragment;
import com.renrerio.live.fragment.discovery.LiveNoticeFragment;
import com.renrerio.live.model.HomeRecommendModel;
import com.renrerio.live.model.InviteUsersModel;
import com.renrerio.live.model.LiveNoticeModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.TreeSet;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimState;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import backend.Backend;
import backend.Friends;
import backend.Certification;
import backend.Interaction;
import backend.Rooms;
import backend.Tabs;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /**
     * Runs after every test. It cancels OkGo calls still in flight, which could otherwise finish
     * during a later test and write into that test's screens.
     */
    @After
    public void cancelRequests() {
        OkGo.getInstance().cancelAll();
    }

    /**
     * Builds the Tabs view over whatever AppRunner.backend() returns. Records added through it
     * therefore land in the current test's backend, however many times it is called.
     */
    private static Tabs tabs() throws Exception {
        return Tabs.of(AppRunner.backend());
    }

    /** Clicks the visible text, as a tab title is tapped. */
    private static void tap(Activity activity, String text) {
        // Searches the whole window, not only the current page, so the text must be unique on
        // screen or the first match is clicked.
        find(activity.getWindow().getDecorView(), text).performClick();
    }

    /**
     * Seeds one record of every kind a tab shows, then checks the pager order, the texts and the
     * tab-bar switching.
     */
    @Test
    public void theMainScreenHasFiveTabsEachShowingItsFirstPage() throws Exception {
        Backend.User host = member("13900000401", "主播甲");
        Backend.User me = member("13900000402", "小四");
        Rooms.Room evening = AppRunner.backend().rooms.open(host, "晚间直播");
        evening.channelPic = AppRunner.backend().url() + "/oss/cover/evening.png";
        Tabs.Dynamic dynamic = new Tabs.Dynamic();
        dynamic.recordId = tabs().newId();
        dynamic.user = host;
        dynamic.content = "今天开播";
        tabs().dynamics.add(dynamic);
        // computeIfAbsent creates the follow set for this member on first use. The TreeSet ignores
        // a duplicate id.
        tabs().follows.computeIfAbsent(me.recordId, k -> new TreeSet<>()).add(host.recordId);
        Friends.of(AppRunner.backend()).befriend(me, host);
        Tabs.Department department = new Tabs.Department();
        department.recordId = tabs().newId();
        department.orgId = tabs().newId();
        department.departmentName = "研发部";
        department.manager = me;
        // Only host is added to members and the manager is held apart, so the department label
        // expected below counts one person.
        department.members.add(host);
        tabs().departments.add(department);
        Tabs.Company company = new Tabs.Company();
        company.recordId = tabs().newId();
        company.userId = host.recordId;
        company.company = "星河科技";
        company.city = "杭州市";
        tabs().companies.add(company);

        NimState.account = host.yunXinId;
        NIMClient.getService(MsgService.class).sendMessage(MessageBuilder.createTextMessage(me.yunXinId, SessionTypeEnum.P2P, "晚上见"), false);
        MainActivity main = enter(me);
        ViewPager pager = main.findViewById(R.id.vp_main);
        Class<?>[] order = {HomeFragment.class, DiscoveryFragment.class, RecruitFragment.class, ChatFragment.class, MeFragment2.class};
        // The adapter must hold exactly the five fragments of order, in that order. Later tests
        // use index 4 as the me page on the strength of this.
        assertEquals(order.length, pager.getAdapter().getCount());
        for (int i = 0; i < order.length; i++) {
            assertEquals(order[i], ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getClass());
        }
        assertTrue(AppRunner.texts(main).toString(), shows(main, "晚间直播", "今天开播", "主播甲", "研发部 (1人)", "星河科技", "杭州市", "晚上见", "小四"));
        GridView recommended = main.findViewById(R.id.recommend_gridView);
        String cover = null;
        // Keeps the cover of the last item titled like the room. If no item matches, cover stays
        // null and the assertion below fails.
        for (int i = 0; i < recommended.getAdapter().getCount(); i++) {
            HomeRecommendModel.ContentBean item = (HomeRecommendModel.ContentBean) recommended.getAdapter().getItem(i);
            cover = "晚间直播".equals(item.getTitle()) ? item.getCoverUrl() : cover;
        }
        assertEquals("a recommended live shows its cover", evening.channelPic, cover);
        // The clicks cover pages 1, 3, 4 and 0, each checked through the pager's current item.
        // Page 2 is only covered by the adapter check above.
        main.tabbar.found.performClick();
        assertEquals(1, pager.getCurrentItem());
        main.tabbar.chat.performClick();
        assertEquals(3, pager.getCurrentItem());
        main.tabbar.my.performClick();
        assertEquals(4, pager.getCurrentItem());
        assertTrue(main.tabbar.my.isSelected());
        main.tabbar.home.performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    /**
     * On a 360×640dp phone the home page's recommendations keep the height their rows need, leaving
     * the rest to the hot recruitments; the me page's posts are laid out under its profile.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aSmallPhoneShowsHotRecruitmentsAndOwnPosts() throws Exception {
        Backend.User me = member("13900000409", "小屏");
        for (String text : new String[] {"第一条动态", "第二条动态"}) {
            Tabs.Dynamic dynamic = new Tabs.Dynamic();
            dynamic.recordId = tabs().newId();
            dynamic.user = me;
            dynamic.content = text;
            tabs().dynamics.add(dynamic);
        }
        MainActivity main = enter(me);
        GridView recommended = main.findViewById(R.id.recommend_gridView);
        // The grid's height is set asynchronously. waitFor returns false if it never becomes
        // positive, which fails the test instead of hanging.
        assertTrue(AppRunner.waitFor(() -> recommended.getLayoutParams().height > 0));
        View screen = main.getWindow().getDecorView();
        // 720×1280 px is the 360×640dp screen of the qualifiers at xhdpi's factor of 2. A forced
        // measure and layout turns the requested height into a real one.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        // Laid-out height must equal the requested height, so the recommendations are neither
        // squeezed nor stretched by the recruitments beside them.
        assertEquals(recommended.getLayoutParams().height, recommended.getHeight());

        main.tabbar.my.performClick();
        assertTrue(AppRunner.waitFor(() -> shows(main, "第一条动态", "第二条动态")));
        // The layout is repeated because the me page was only attached after the first pass.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        // Index 4 is the me page, per the order asserted in the first test.
        View posts = ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.vp_main)).getAdapter()).getItem(4).getView().findViewById(R.id.recyclerView_notice);
        assertEquals(2, ((android.support.v7.widget.RecyclerView) posts).getChildCount());
        // Two child rows and more than 100 px show the list was actually given room under the
        // profile, not collapsed to nothing.
        assertTrue(posts.getHeight() > 100);
    }

    @Test
    public void aRecruiterSeesStudentsResumesOnTheVideoPage() throws Exception {
        Backend.User student = member("13900000411", "学生乙");
        Backend.User hr = member("13900000412", "招聘丙");
        // The role value given to the recruiter is what makes the video page list resumes here;
        // without it the student's resume is not expected.
        tabs().roles.put(hr.recordId, 1);
        Tabs.Resume resume = new Tabs.Resume();
        resume.recordId = tabs().newId();
        resume.user = student;
        resume.positionName = "测试工程师";
        tabs().resumes.add(resume);
        MainActivity main = enter(hr);
        assertTrue(AppRunner.texts(main).toString(), shows(main, "学生乙", "测试工程师"));
    }

    /**
     * The host already has an open room, so entering sends them back into it. Entering also stores
     * the app's registration id as the member's push id.
     */
    @Test
    public void anUnfinishedRoomOfTheHostIsReopenedAndThePushIdIsSent() throws Exception {
        Backend.User me = member("13900000421", "主播丁");
        AppRunner.backend().rooms.open(me, "未完的直播");
        MainActivity main = enter(me);
        // started(main) returns the next activity started from main; its class name shows which
        // screen was chosen.
        assertEquals(LiveActivity.class.getName(), started(main).getComponent().getClassName());
        assertTrue(ShadowToast.showedToast("您有未结束的房间"));
        assertEquals(ZrApplication.registrationId, tabs().jpushIds.get(me.recordId));
    }

    @Test
    public void aGuestOfAnUnfinishedRoomGoesBackAsAudience() throws Exception {
        Backend.User host = member("13900000431", "主播戊");
        Backend.User me = member("13900000432", "观众己");
        // The member is in the room's audience, not its host, so the audience screen is started
        // rather than the live one.
        AppRunner.backend().rooms.open(host, "嘉宾直播").audience.add(me);
        MainActivity main = enter(me);
        assertEquals(AudienceActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void aProfileWithoutAvatarAsksForItInsteadOfCheckingRooms() throws Exception {
        // This member is created directly with addUser rather than through member(...), and still
        // has an open room.
        Backend.User me = AppRunner.backend().addUser("13900000441", "", "无头像");
        AppRunner.backend().rooms.open(me, "不该打开");
        MainActivity main = enter(me);
        assertEquals(FillPersonalInformationActivity.class.getName(), started(main).getComponent().getClassName());
        // A second started(main) finds nothing, so the open room did not also start a live or
        // audience screen.
        assertEquals(null, started(main));
    }

    @Test
    public void theDiscoveryMenuOpensItsScreens() throws Exception {
        // The add icon is clicked again before each entry so the popup is showing when inPopup
        // looks the entry up. entries and screens pair by index and must stay the same length.
        MainActivity main = enter(member("13900000451", "小庚"));
        main.tabbar.found.performClick();
        View add = main.findViewById(R.id.iv_add);
        int[] entries = {R.id.tv_input_room_number, R.id.tv_add_friend, R.id.tv_scan, R.id.tv_feedback};
        Class<?>[] screens = {InputRoomNumberActivity.class, AddFriendActivity.class, ScanQRCodeActivity.class, LeaveMessageActivity.class};
        for (int i = 0; i < entries.length; i++) {
            add.performClick();
            opens(main, inPopup(entries[i]), screens[i].asSubclass(Activity.class));
        }
    }

    @Test
    public void theScheduleAndTaskMenusOpenTheirCreateScreens() throws Exception {
        MainActivity main = enter(member("13900000461", "小辛"));
        main.tabbar.found.performClick();
        // Switches to the schedule tab by its visible title.
        tap(main, "日程");
        int[] entries = {R.id.ll_item1, R.id.ll_item2, R.id.ll_item3};
        Class<?>[] screens = {CreateRichengActivity.class, CreateLiveActivity.class, CreateTaskActivity.class};
        for (int i = 0; i < entries.length; i++) {
            // The meeting icon's popup offers three items, each opening a different create screen.
            main.findViewById(R.id.iv_publish_meeting).performClick();
            opens(main, inPopup(entries[i]), screens[i].asSubclass(Activity.class));
        }
        // The task icon's popup also has a third item, which opens the task screen.
        main.findViewById(R.id.iv_publish_task).performClick();
        opens(main, inPopup(R.id.ll_item3), CreateTaskActivity.class);
    }

    @Test
    public void theMePageEntriesOpenTheirScreens() throws Exception {
        MainActivity main = enter(member("13900000471", "小壬"));
        main.tabbar.my.performClick();
        ViewPager pager = main.findViewById(R.id.vp_main);
        // The view of the me page fragment. Entries are looked up in it so ids repeated on other
        // pages are not hit.
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(4).getView();
        assertTrue(shows(main, "小壬"));
        // Each id here opens the screen at the same index in screens; the two arrays must grow
        // together.
        int[] entries = {R.id.iv_head, R.id.iv_edit_info, R.id.iv_treasure_box, R.id.tv_identity, R.id.ll_followers_num,
                R.id.ll_fans_num, R.id.ll_dynamic_num, R.id.iv_publish_dynamic};
        Class<?>[] screens = {ZoomImagePageActivity.class, MyInformationActivity.class, TreasureBoxActivity.class,
                StudentEditInfoActivity.class, MyFollowActivity.class, MyFansActivity.class, DynamicCollectActivity.class,
                FoundPreparePublishActivity.class};
        for (int i = 0; i < entries.length; i++) {
            opens(main, page.findViewById(entries[i]), screens[i].asSubclass(Activity.class));
        }
    }

    @Test
    public void customerServiceIsCalledOnceThePhonePermissionIsGranted() throws Exception {
        enter(member("13900000499", "小午"));
        // Hosted by a screen that has asked for nothing yet (the main screen's own request is never answered here).
        AboueUsActivity host = Robolectric.buildActivity(AboueUsActivity.class).setup().get();
        MyInfoIdentityFragment identity = new MyInfoIdentityFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, identity).commitNow();
        // The permission is denied first, so the tap must ask for it instead of calling at once.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        AppRunner.tap(identity.getView().findViewById(R.id.contact_customer_service_view));
        ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        // The member allows the call when asked; only then is it placed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The request code from the recorded request is passed back, so the fragment's result
        // handler matches its own request.
        host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call;
        // Drains started activities until the call intent, skipping any others. If none is found,
        // call is null and the assertion below throws.
        while ((call = shadowOf(host).getNextStartedActivity()) != null && !Intent.ACTION_CALL.equals(call.getAction())) {
        }
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void theOlderMePageEntriesOpenTheirScreens() throws Exception {
        MainActivity main = enter(member("13900000481", "小癸"));
        // The older me page is not in the pager. commitNow attaches it to the main root at once,
        // so getView() is ready for the lookups below.
        MeFragment me = new MeFragment();
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_root, me).commitNow();
        int[] entries = {R.id.my_info_view, R.id.system_message_view, R.id.my_live_notice_view, R.id.ll_cloud_file,
                R.id.more_setting_view, R.id.live_playback_view, R.id.about_us_view, R.id.leave_message_view,
                R.id.ll_memorandum, R.id.tv_job_wanted, R.id.tv_manager, R.id.tv_look_my_info, R.id.ll_share_content,
                R.id.tv_online_preach_talk, R.id.tv_company_authentication};
        Class<?>[] screens = {MyInfoHomepageActivity.class, SystemMessageActivity.class, MyLiveNoticeActivity.class,
                MyFileActivity.class, MoreSettingActivity.class, LivePlayBackActivity.class, AboueUsActivity.class,
                LeaveMessageActivity.class, MemorandumListActivity.class, WorkIntentManagerActivity.class,
                PositionListManagerActivity.class, MyInformationActivity.class, ShareContentListActivity.class,
                OnLinePreachActivity.class, EnterpriseAuthenticationActivity1.class};
        for (int i = 0; i < entries.length; i++) {
            opens(main, me.getView().findViewById(entries[i]), screens[i].asSubclass(Activity.class));
        }
    }

    @Test
    public void theMePageShowsTheAgeTagAndStarSignOfTheBirthday() throws Exception {
        Backend.User me = member("13900000491", "小寅");
        // With a birthday of 1995-1-20 the decade tag is 90后. January 20 is the first day of
        // Aquarius, so the boundary day must count as 水瓶座.
        me.profile.put("birthDay", "1995-1-20");
        MainActivity main = enter(me);
        main.tabbar.my.performClick();
        assertTrue(AppRunner.texts(main).toString(), shows(main, "男 90后", "水瓶座"));
    }

    @Test
    public void aMemberWithoutABirthdaySeesNoAgeTagOnTheMePage() throws Exception {
        MainActivity main = enter(member("13900000498", "小卯"));
        main.tabbar.my.performClick();
        // Without a birthday the tag is only the gender followed by a space. No text may contain
        // "null" from concatenating the missing value.
        assertTrue(AppRunner.texts(main).toString(), shows(main, "男 ", "小卯"));
        assertTrue(AppRunner.texts(main).toString(), !AppRunner.texts(main).toString().contains("null"));
    }

    /** The discovery page's live list, as its video icon opens it. */
    private static LiveNoticeFragment liveList(MainActivity main, String title) {
        main.tabbar.found.performClick();
        main.findViewById(R.id.iv_video).performClick();
        assertTrue(AppRunner.texts(main).toString(), shows(main, title));
        return AppRunner.fragment(main.getSupportFragmentManager(), LiveNoticeFragment.class);
    }

    @Test
    public void aLiveNoticeIsListedWithItsTimeCoverPicturesAndTheMembersReminder() throws Exception {
        // Permissions are granted up front so picking images and creating the live are not stopped
        // by prompts.
        AppRunner.grantPermissions();
        Backend.User host = member("13900000492", "主播寅");
        enter(host);
        Activity create = AppRunner.createLive();
        AppRunner.pickImage(create, R.id.cover_picture_view);
        AppRunner.tap(create, R.id.iv_add_picture);
        AppRunner.pickImages(create, started(create), AppRunner.picture(), AppRunner.picture());
        AppRunner.type(create, R.id.title_edit, "周末预告会");
        AppRunner.type(create, R.id.live_summary_edit, "周末见");
        AppRunner.tap(create, R.id.live_reservation_view);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Confirms the date picker with the platform's own OK text, keeping its default time.
        find(picker.getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(android.R.string.ok)).performClick();
        AppRunner.tap(create, R.id.create_live_btn);
        assertEquals(MyLiveNoticeActivity.class, AppRunner.next(create).getClass());
        // Finds the room created by this host. get() throws if creating the live made no room.
        Rooms.Room room = AppRunner.backend().rooms.rooms.values().stream().filter(r -> r.host == host).findFirst().get();
        Certification.Trailer notice = room.notice;
        // liveDesPic holds the two picked pictures as one comma-joined string.
        assertEquals(2, notice.liveDesPic.split(",").length);

        Backend.User me = member("13900000493", "观众卯");
        MainActivity main = enter(me);
        RecyclerView list = liveList(main, "周末预告会").getView().findViewById(R.id.notice_view);
        View row = AppRunner.find(list, "周末预告会");
        // The found text view is nested inside a row. The walk stops at the list's direct child,
        // since getChildAdapterPosition only accepts direct children.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        LiveNoticeModel.ContentBean item = (LiveNoticeModel.ContentBean) ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getItem(list.getChildAdapterPosition(row));
        assertEquals(notice.convertPic, item.getConvertPic());
        assertTrue(AppRunner.texts(main).contains(notice.startDate));
        AppRunner.tap(row.findViewById(R.id.device_reminder));
        AppRunner.tap(inPopup(R.id.btn_sure_exit));
        // Lets the reminder request reach the backend before it is checked.
        AppRunner.settle();
        assertTrue(Interaction.of(AppRunner.backend()).reminders.get(room.recordId).contains(me));
        // Entering again reloads the list from the backend, so the cancel label proves the
        // reminder was stored, not just toggled on screen.
        MainActivity again = enter(me);
        liveList(again, "周末预告会");
        assertTrue("a reload keeps the reminder", shows(again, "取消提醒"));
    }

    @Test
    public void theInviteListShowsEachMembersPushIdCompanyCityAndPosition() throws Exception {
        Backend.User host = member("13900000494", "主播辰");
        Backend.User me = member("13900000495", "观众巳");
        me.profile.put("company", "巳记茶行");
        me.profile.put("cityName", "杭州市");
        me.profile.put("position", "店长");
        // The invitee enters first so a push id is stored for them. The host enters last, so the
        // live is created as the host.
        enter(me);
        enter(host);
        Activity create = AppRunner.createLive();
        AppRunner.tap(create, R.id.invite_users_view);
        Activity invite = AppRunner.next(create);
        assertTrue(AppRunner.texts(invite).toString(), shows(invite, "观众巳", "巳记茶行", "杭州市", "店长"));
        RecyclerView users = invite.findViewById(R.id.users_recycler_view);
        // Only the first row is compared, so this relies on the invitee being the only or first
        // user listed.
        InviteUsersModel.ContentEntity first = (InviteUsersModel.ContentEntity) ((com.chad.library.adapter.base.BaseQuickAdapter) users.getAdapter()).getItem(0);
        assertEquals(tabs().jpushIds.get(me.recordId), first.getJpushId());
    }
}
