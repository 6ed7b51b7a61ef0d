package com.renrerio.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import com.renrerio.live.activity.WelcomeActivity_schema;
import com.renrerio.live.activity.richeng.CreateRichengActivity;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.fragment.home.ChatFragment;
import com.renrerio.live.fragment.home.DiscoveryFragment;
import com.renrerio.live.fragment.home.HomeFragment;
import com.renrerio.live.fragment.home.MeFragment2;
import com.renrerio.live.fragment.home.RecruitFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.Backend;
import backend.Tabs;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @After
    public void cancelRequests() {
        OkGo.getInstance().cancelAll();
    }

    private static Tabs tabs() throws Exception {
        return Tabs.of(AppRunner.backend());
    }

    private static Backend.User member(String mobileNo, String nickName) throws Exception {
        Backend.User user = AppRunner.backend().addUser(mobileNo, "", nickName);
        user.headUrl = AppRunner.backend().url() + "/oss/head/" + mobileNo + ".png";
        return user;
    }

    /** Enters the app as the member with a saved session, as the launcher does. */
    private static MainActivity enter(Backend.User user) throws Exception {
        ZrApplication.preferences.setAccount(user.mobileNo);
        ZrApplication.preferences.setSessionToken(AppRunner.backend().openSession(user));
        Activity welcome = Robolectric.buildActivity(WelcomeActivity_schema.class).setup().get();
        return (MainActivity) AppRunner.next(welcome);
    }

    private static boolean shows(Activity activity, String... texts) {
        return AppRunner.waitFor(() -> AppRunner.texts(activity).containsAll(Arrays.asList(texts)));
    }

    /** The next screen the activity starts (permission requests aside), or null. */
    private static Intent started(Activity from) {
        Intent[] next = new Intent[1];
        AppRunner.waitFor(() -> {
            while ((next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() == null) {
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** Clicks the view and checks that the screen it names opens and runs. */
    private static void opens(Activity from, View view, Class<? extends Activity> screen) {
        view.performClick();
        Intent next = started(from);
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
        Robolectric.buildActivity(screen, next).setup();
    }

    /** Clicks the visible text, as a tab title is tapped. */
    private static void tap(Activity activity, String text) {
        find(activity.getWindow().getDecorView(), text).performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The popup last shown and one of its views. */
    private static View inPopup(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(id);
    }

    @Test
    public void theMainScreenHasFiveTabsEachShowingItsFirstPage() throws Exception {
        Backend.User host = member("13900000401", "主播甲");
        Backend.User me = member("13900000402", "小四");
        tabs().openRoom(host, "晚间直播");
        Tabs.Dynamic dynamic = new Tabs.Dynamic();
        dynamic.recordId = tabs().newId();
        dynamic.user = host;
        dynamic.content = "今天开播";
        tabs().dynamics.add(dynamic);
        tabs().follows.computeIfAbsent(me.recordId, k -> new java.util.TreeSet<>()).add(host.recordId);
        tabs().friends.computeIfAbsent(me.recordId, k -> new java.util.ArrayList<>()).add(host);
        Tabs.Department department = new Tabs.Department();
        department.recordId = tabs().newId();
        department.orgId = tabs().newId();
        department.departmentName = "研发部";
        department.manager = me;
        department.members.add(host);
        tabs().departments.add(department);
        Tabs.Company company = new Tabs.Company();
        company.recordId = tabs().newId();
        company.userId = host.recordId;
        company.company = "星河科技";
        tabs().companies.add(company);

        MainActivity main = enter(me);
        ViewPager pager = main.findViewById(R.id.vp_main);
        Class<?>[] order = {HomeFragment.class, DiscoveryFragment.class, RecruitFragment.class, ChatFragment.class, MeFragment2.class};
        assertEquals(order.length, pager.getAdapter().getCount());
        for (int i = 0; i < order.length; i++) {
            assertEquals(order[i], ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i).getClass());
        }
        assertTrue(AppRunner.texts(main).toString(), shows(main, "晚间直播", "今天开播", "主播甲", "研发部 (1人)", "星河科技", "小四"));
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

    @Test
    public void aRecruiterSeesStudentsResumesOnTheVideoPage() throws Exception {
        Backend.User student = member("13900000411", "学生乙");
        Backend.User hr = member("13900000412", "招聘丙");
        tabs().roles.put(hr.recordId, 1);
        Tabs.Resume resume = new Tabs.Resume();
        resume.recordId = tabs().newId();
        resume.user = student;
        resume.positionName = "测试工程师";
        tabs().resumes.add(resume);
        MainActivity main = enter(hr);
        assertTrue(AppRunner.texts(main).toString(), shows(main, "学生乙", "测试工程师"));
    }

    @Test
    public void anUnfinishedRoomOfTheHostIsReopenedAndThePushIdIsSent() throws Exception {
        Backend.User me = member("13900000421", "主播丁");
        tabs().openRoom(me, "未完的直播");
        MainActivity main = enter(me);
        assertEquals(LiveActivity.class.getName(), started(main).getComponent().getClassName());
        assertTrue(ShadowToast.showedToast("您有未结束的房间"));
        assertEquals(ZrApplication.registrationId, tabs().jpushIds.get(me.recordId));
    }

    @Test
    public void aGuestOfAnUnfinishedRoomGoesBackAsAudience() throws Exception {
        Backend.User host = member("13900000431", "主播戊");
        Backend.User me = member("13900000432", "观众己");
        tabs().openRoom(host, "嘉宾直播").members.add(me);
        MainActivity main = enter(me);
        assertEquals(AudienceActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void aProfileWithoutAvatarAsksForItInsteadOfCheckingRooms() throws Exception {
        Backend.User me = AppRunner.backend().addUser("13900000441", "", "无头像");
        tabs().openRoom(me, "不该打开");
        MainActivity main = enter(me);
        assertEquals(FillPersonalInformationActivity.class.getName(), started(main).getComponent().getClassName());
        assertEquals(null, started(main));
    }

    @Test
    public void theDiscoveryMenuOpensItsScreens() throws Exception {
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
        tap(main, "日程");
        int[] entries = {R.id.ll_item1, R.id.ll_item2, R.id.ll_item3};
        Class<?>[] screens = {CreateRichengActivity.class, CreateLiveActivity.class, CreateTaskActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(R.id.iv_publish_meeting).performClick();
            opens(main, inPopup(entries[i]), screens[i].asSubclass(Activity.class));
        }
        main.findViewById(R.id.iv_publish_task).performClick();
        opens(main, inPopup(R.id.ll_item3), CreateTaskActivity.class);
    }
}
