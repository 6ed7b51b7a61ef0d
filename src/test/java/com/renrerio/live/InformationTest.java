/*
 * Robolectric tests that seed news, recruitment notices, sign-ups, rooms and authorisations into
 * the shared backend, enter the app as a member, tap through the screens and check both the views
 * and the backend records the taps changed. A screen opened by a tap is caught with started(),
 * which empties the shadow's queue of started intents and keeps the last one naming a component.
 * Notice details are built from such an intent by detail(), which records each controller so the
 * teardown can destroy it. Authorisations a test adds are kept in grants so the same teardown
 * removes them from the backend.
 */
package com.renrerio.live;

import static com.renrerio.live.AppRunner.find;
import static com.renrerio.live.AppRunner.inPopup;
import static com.renrerio.live.AppRunner.member;
import static com.renrerio.live.AppRunner.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.renrerio.live.activity.InformationDetailsActivity;
import com.renrerio.live.activity.LiveMeetingActivity;
import com.renrerio.live.activity.LoginActivity;
import com.renrerio.live.activity.MainActivity;
import com.renrerio.live.activity.MyAuthorizeActivity;
import com.renrerio.live.activity.MyLiveNoticeActivity;
import com.renrerio.live.activity.PlayActivity;
import com.renrerio.live.activity.recruit_square.AdvanceAuthorizeMemberActivity;
import com.renrerio.live.pickers.widget.WheelView;
import com.renrerio.live.receiver.MyReceiver;
import com.renrerio.live.widget.banner.Banner;
import com.renrerio.live.yafei.activity.AdvertiseDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Adverts;
import backend.Backend;
import backend.Certification;
import backend.Friends;
import backend.Rooms;
import backend.Tabs;
import cn.jpush.android.api.JPushInterface;

/** The information page of the discovery tab, and a recruitment notice's detail with its lists. */
@RunWith(RobolectricTestRunner.class)
public class InformationTest {

    /** The notice details opened by a test; destroyed after it, as leaving them does. */
    private final List<ActivityController<AdvertiseDetailActivity>> details = new ArrayList<>();

    @After
    public void cancelRequests() throws Exception {
        // Pending OkGo requests are cancelled first, so a late reply cannot reach the screens
        // being torn down below or a later test.
        OkGo.getInstance().cancelAll();
        for (ActivityController<AdvertiseDetailActivity> detail : details) {
            // Each detail was brought up with setup(), so it is resumed and must go through pause
            // and stop before destroy, in that order.
            detail.pause().stop().destroy();
        }
        // Other tests of this JVM read the backend's first authorisation as their own.
        Certification.of(AppRunner.backend()).grants.removeAll(grants);
    }

    /** The authorisations a test gave. */
    private final List<Certification.Grant> grants = new ArrayList<>();

    /** Starts the notice detail as the system would. */
    private AdvertiseDetailActivity detail(Intent intent) {
        // Fails at once when no screen was started: a null intent throws here rather than
        // producing an empty detail.
        assertEquals(AdvertiseDetailActivity.class.getName(), intent.getComponent().getClassName());
        // setup() creates, starts and resumes the screen; its controller is kept so the teardown
        // can destroy it.
        details.add(Robolectric.buildActivity(AdvertiseDetailActivity.class, intent).setup());
        AppRunner.settle();
        // The controller just added is the last in the list, so its activity is the one this call
        // started.
        return details.get(details.size() - 1).get();
    }

    /** Enters the app as the member with a saved session, as the launcher does. */
    private static MainActivity enter(Backend.User user) throws Exception {
        MainActivity main = AppRunner.enter(user);
        AppRunner.settle();
        return main;
    }

    /** Lays the view out on a phone-sized screen. */
    private static void layOut(View view) {
        // Lists build their row views only when measured and laid out. Exact specs give them a
        // fixed 480 by 800 area so rows can be read by position, and callers lay out again after
        // the data changes.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** The screen the activity (or, when null, the app) started last; earlier ones are passed over. */
    private static Intent started(Activity from) {
        // Each getNextStartedActivity call removes one intent, so the loop leaves the queue empty
        // and a later call sees only newer screens.
        Intent last = null;
        for (Intent next; (next = from == null ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                : shadowOf(from).getNextStartedActivity()) != null; ) {
            // Intents without a component are skipped and the earlier one is kept. For a queue of
            // A, an implicit intent, then B, the result is B; for A then an implicit intent it is
            // A; for an empty queue it is null.
            last = next.getComponent() == null ? last : next;
        }
        return last;
    }

    /**
     * Adds a news item whose page and picture URLs sit under the backend's own address and returns
     * it, so tests can compare what the app shows or sends with its fields.
     */
    private static Tabs.News news(String title, boolean hot) throws Exception {
        Tabs.News item = new Tabs.News();
        item.title = title;
        item.detailUrl = AppRunner.backend().url() + "/oss/news/" + title + ".html";
        item.convertUrl = AppRunner.backend().url() + "/oss/news/" + title + ".png";
        item.created = "2026-12-01 10:00:00";
        item.hot = hot;
        Tabs.of(AppRunner.backend()).news.add(item);
        return item;
    }

    @Test
    public void theInformationPagePagesItsNewsAndOpensTheirDetail() throws Exception {
        // Emptying the list first makes the counts below exact: one hot item plus eleven others (2
        // through 12) is twelve in all.
        Tabs.of(AppRunner.backend()).news.clear();
        Tabs.News hot = news("头条资讯", true);
        for (int i = 2; i <= 12; i++) {
            news("资讯" + i, false);
        }
        MainActivity main = enter(member("13900002201", "读者甲"));
        main.tabbar.found.performClick();
        RecyclerView list = main.findViewById(R.id.information_recycler_view);
        // The banner heads the list; the first page has ten rows, the banner shows the hot one.
        assertTrue(AppRunner.waitFor(() -> list.getAdapter().getItemCount() == 11));
        layOut(list);
        assertTrue(AppRunner.texts(main).toString(), shows(main, "头条资讯", "资讯2", "资讯5"));
        // Scrolling far past the end makes the list ask for its next page, which holds the
        // remaining two items: 1 banner plus 12 rows gives 13.
        list.scrollBy(0, 100000);
        assertTrue(AppRunner.waitFor(() -> list.getAdapter().getItemCount() == 13));
        AppRunner.settle();

        layOut(list);
        // After scrolling to the top, a second layout is needed before position 1 has a view
        // holder to click.
        list.scrollToPosition(0);
        layOut(list);
        // Position 1 is the first row under the banner; the asserts show it carries the hot item's
        // detail URL.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent row = started(main);
        assertEquals(InformationDetailsActivity.class.getName(), row.getComponent().getClassName());
        assertEquals(hot.detailUrl, row.getStringExtra("detailUrl"));

        Banner banner = main.findViewById(R.id.banner);
        layOut(banner);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        Intent page = started(main);
        assertEquals(hot.title, page.getStringExtra("title"));

        // The detail is built from the banner's intent, and its web view must have loaded the
        // item's detail URL.
        InformationDetailsActivity detail = Robolectric.buildActivity(InformationDetailsActivity.class, page).setup().get();
        assertEquals(hot.detailUrl, shadowOf((android.webkit.WebView) detail.findViewById(R.id.web_view)).getLastLoadedUrl());
        // On this screen the top-right button opens the share popup.
        detail.findViewById(R.id.iv_delete).performClick();
        assertTrue(inPopup(R.id.wechat_view) != null);
        AppRunner.waitFor(() -> true);
        detail.findViewById(R.id.web_Invitation).performClick();
        AppRunner.waitFor(() -> true);
        // Copying the link puts the page URL on the system clipboard, read back below.
        inPopup(R.id.tv_copy_link).performClick();
        assertTrue(ShadowToast.showedToast("链接已复制"));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(hot.detailUrl, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * Adds a notice owned by owner through the backend and fills the fields the detail screen
     * prints, which the tests later find on screen.
     */
    private static Certification.Trailer notice(Backend.User owner, String name) throws Exception {
        Certification.Trailer trailer = Certification.of(AppRunner.backend()).addTrailer(owner, name);
        trailer.trailerType = 1;
        trailer.subject = "招聘Java工程师";
        trailer.company = "星河科技";
        trailer.address = "软件园二期";
        trailer.startDate = "2026-12-20 10:00:00";
        return trailer;
    }

    /** The push service hands the member's latest push to the app's receiver, and the member taps it. */
    private AdvertiseDetailActivity openPushed(Backend.User user) throws Exception {
        // Pushes are ignored while a login screen is in front; one left started by another test
        // of this JVM would keep them so.
        Robolectric.buildActivity(LoginActivity.class).create().start().stop();
        // The pushes stored for this member; the last one is used, so the member must already have
        // at least one, or this throws.
        List<String> pushes = Adverts.of(AppRunner.backend()).pushes.get(user.recordId);
        // Empties the application's queue of started screens, so the call on the return line sees
        // only the screen the receiver starts.
        started(null);
        // Delivers the push as JPush does when its notification is tapped: the opened action with
        // the push's payload in EXTRA_EXTRA.
        new MyReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, pushes.get(pushes.size() - 1)));
        // The receiver starts the detail from the application context, so its intent sits on the
        // application's queue, read with a null activity.
        return detail(started(null));
    }

    /** Taps the tab bar's tab and gives the page's list. */
    private static ListView tab(AdvertiseDetailActivity detail, int tab, int list) {
        // Tapping a tab switches the detail's page; the page's list is then laid out so its rows
        // exist.
        detail.findViewById(tab).performClick();
        AppRunner.settle();
        ListView view = detail.findViewById(list);
        layOut(view);
        return view;
    }

    @Test
    public void theOwnerOfANoticeSeesItsSignUpsInvitesToAnInterviewAndStartsIt() throws Exception {
        Backend.User owner = member("13900002211", "招聘乙");
        Backend.User applicant = member("13900002212", "学生丙");
        Certification.Trailer trailer = notice(owner, "冬季招聘会");
        // An ended room tied to the notice, with a recording, is what the related-video tab lists.
        Rooms.Room earlier = AppRunner.backend().rooms.open(owner, "上次宣讲");
        earlier.liveTrailerId = trailer.recordId;
        earlier.ended = true;
        earlier.recordUrl = AppRunner.backend().url() + "/oss/record/earlier.mp4";
        // The sign-up gives the owner the push that openPushed taps and makes the sign-up count 1.
        Adverts.SignUp signUp = Adverts.of(AppRunner.backend()).signUp(trailer, applicant, "北方大学", "计算机", "本科");
        enter(owner);

        AdvertiseDetailActivity detail = openPushed(owner);
        assertTrue(AppRunner.texts(detail).toString(), shows(detail, "预告详情", "冬季招聘会", "星河科技", "软件园二期", "招聘Java工程师", "报名名单(1)"));

        ListView signUps = tab(detail, R.id.sign_up_name_list, R.id.sign_up_name_list_ListView);
        // The applicant's row is child 1 of the list, not child 0.
        View row = signUps.getChildAt(1);
        assertEquals("学生丙", ((TextView) row.findViewById(R.id.nickName)).getText().toString());
        row.findViewById(R.id.lookFile).performClick();
        // The applicant sent no résumé, so asking for it only shows a toast.
        assertTrue(ShadowToast.showedToast("简历附件不存在"));
        row.findViewById(R.id.noticeInterview).performClick();
        // The interview button opens a date and time picker dialog.
        Dialog picker = ShadowDialog.getLatestDialog();
        // Next year, every hour is offered: 00 is the first.
        List<WheelView> wheels = AppRunner.all(picker.getWindow().getDecorView(), WheelView.class, new ArrayList<>());
        // Each wheel is moved with setCurrentItem and then told of the choice with onItemSelected,
        // as a finished scroll would.
        wheels.get(0).setCurrentItem(1);
        wheels.get(0).onItemSelected();
        wheels.get(3).setCurrentItem(0);
        wheels.get(3).onItemSelected();
        // The picker's confirm button is found by its "OK" text.
        find(picker.getWindow().getDecorView(), "OK").performClick();
        AppRunner.settle();
        assertTrue(ShadowToast.showedToast("安排面试成功"));
        // Hour wheel index 0 is hour 00, so the saved interview time must contain " 00:".
        assertTrue(signUp.interviewTime, signUp.interviewTime.contains(" 00:"));
        // Laid out again so the row is rebound and shows the notified label.
        layOut(signUps);
        assertEquals("已通知", ((TextView) signUps.getChildAt(1).findViewById(R.id.noticeInterview)).getText().toString());

        // The invited applicant now appears on the interview tab.
        ListView interviews = tab(detail, R.id.interview_name_list, R.id.interviewListView);
        assertEquals("学生丙", ((TextView) interviews.getChildAt(1).findViewById(R.id.nickName)).getText().toString());

        ListView videos = tab(detail, R.id.relative_video, R.id.relative_video_ListView);
        assertEquals("上次宣讲", ((TextView) videos.getChildAt(1).findViewById(R.id.titleLabel)).getText().toString());
        // Tapping the recording plays it from the room's record URL.
        videos.getChildAt(1).findViewById(R.id.rl_root).performClick();
        Intent play = started(detail);
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(earlier.recordUrl, play.getStringExtra("recordUrl"));

        // Starting a live from the notice, after the confirmation popup, opens a room tied to the
        // notice and named after it.
        detail.findViewById(R.id.ll_start_live).performClick();
        inPopup(R.id.tv_sure).performClick();
        AppRunner.settle();
        Intent meeting = started(detail);
        assertEquals(LiveMeetingActivity.class.getName(), meeting.getComponent().getClassName());
        assertEquals(trailer.recordId, AppRunner.backend().rooms.unfinished(owner).liveTrailerId);
        assertEquals("冬季招聘会", AppRunner.backend().rooms.unfinished(owner).roomName);
    }

    @Test
    public void theOwnersMenuAuthorisesOrDeletesTheNotice() throws Exception {
        Backend.User owner = member("13900002221", "招聘丁");
        Certification.Trailer trailer = notice(owner, "春季宣讲");
        Adverts.of(AppRunner.backend()).signUp(trailer, member("13900002222", "学生戊"), "南方大学", "数学", "硕士");
        enter(owner);
        AdvertiseDetailActivity detail = openPushed(owner);

        detail.findViewById(R.id.iv_delete).performClick();
        // The owner's menu is a popup window; its items are found by their text.
        find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "广告授权").performClick();
        Intent authorise = started(detail);
        assertEquals(AdvanceAuthorizeMemberActivity.class.getName(), authorise.getComponent().getClassName());
        assertEquals(trailer.recordId, authorise.getStringExtra("recordId"));

        // The same push opens the notice again, since no newer push has arrived for the owner.
        detail = openPushed(owner);
        detail.findViewById(R.id.iv_delete).performClick();
        find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "删除").performClick();
        AppRunner.waitFor(() -> true);
        // Deleting asks for confirmation before the notice is removed and the screen finishes.
        inPopup(R.id.tv_sure).performClick();
        AppRunner.settle();
        assertTrue(detail.isFinishing());
        assertNull(Certification.of(AppRunner.backend()).trailers.get(trailer.recordId));

        // The notice is gone: its pushed sign-up opens no detail.
        AdvertiseDetailActivity gone = openPushed(owner);
        assertTrue(ShadowToast.showedToast("预告不存在"));
        assertTrue(AppRunner.texts(gone).toString(), !AppRunner.texts(gone).contains("春季宣讲"));
    }

    @Test
    public void theMemberANoticeIsAuthorisedToOpensItFromTheAgreedAuthorisation() throws Exception {
        Backend.User owner = member("13900002231", "招聘己");
        Backend.User friend = member("13900002232", "好友庚");
        Friends.of(AppRunner.backend()).befriend(owner, friend);
        Certification.Trailer trailer = notice(owner, "校园招聘");
        // An authorisation of the notice to the friend with status 1, the state the agreed list
        // expects; it is kept in grants so the teardown removes it.
        Certification.Grant grant = new Certification.Grant();
        grant.recordId = "g" + trailer.recordId;
        grant.trailer = trailer;
        grant.to = friend;
        grant.status = 1;
        grant.date = "2026-12-01 10:00:00";
        Certification.of(AppRunner.backend()).grants.add(grant);
        grants.add(grant);
        Adverts.of(AppRunner.backend()).signUp(trailer, member("13900002233", "学生辛"), "东方大学", "物理", "本科");

        MainActivity main = enter(friend);
        // The friend reaches the notice through the "me" tab, its live-notice screen and that
        // screen's second page.
        main.tabbar.my.performClick();
        AppRunner.settle();
        ViewPager pager = main.findViewById(R.id.vp_main);
        View me = ((FragmentPagerAdapter) pager.getAdapter()).getItem(4).getView();
        me.findViewById(R.id.my_live_notice_view).performClick();
        Activity notices = AppRunner.next(main);
        assertEquals(MyLiveNoticeActivity.class, notices.getClass());
        ((ViewPager) notices.findViewById(R.id.vp_content)).setCurrentItem(1);
        AppRunner.settle();
        View page = ((FragmentPagerAdapter) ((ViewPager) notices.findViewById(R.id.vp_content)).getAdapter()).getItem(1).getView();
        // This button shows the authorisations others gave; the first row is the one added above.
        page.findViewById(R.id.tv_other_apply).performClick();
        AppRunner.settle();
        RecyclerView grants = page.findViewById(R.id.recycleView);
        layOut(grants);
        grants.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content).performClick();
        Activity agreed = AppRunner.next(notices);
        assertEquals(MyAuthorizeActivity.class, agreed.getClass());
        AppRunner.settle();
        // Agreeing opens the notice detail for the friend.
        agreed.findViewById(R.id.tv_agreed).performClick();
        AdvertiseDetailActivity detail = detail(started(agreed));
        assertTrue(shows(detail, "校园招聘", "报名名单(1)"));
        // The friend is not the owner, so the owner's menu button is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.iv_delete).getVisibility());
        ListView signUps = tab(detail, R.id.sign_up_name_list, R.id.sign_up_name_list_ListView);
        assertEquals("学生辛", ((TextView) signUps.getChildAt(1).findViewById(R.id.nickName)).getText().toString());
    }
}
