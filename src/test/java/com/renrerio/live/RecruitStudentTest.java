package com.renrerio.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.renrerio.live.activity.MainActivity;
import com.renrerio.live.activity.SelectFilesActivity;
import com.renrerio.live.activity.WelcomeActivity_schema;
import com.renrerio.live.activity.recruit_square.AddEducationActivity;
import com.renrerio.live.activity.recruit_square.CollectCompanyActivity;
import com.renrerio.live.activity.recruit_square.CollectPositionActivity;
import com.renrerio.live.activity.recruit_square.CreateResumeEducationActivity;
import com.renrerio.live.activity.recruit_square.HrToPublishPositionActivity;
import com.renrerio.live.activity.recruit_square.ScoreWebActivity;
import com.renrerio.live.activity.recruit_square.SelectIdentityActivity;
import com.renrerio.live.activity.recruit_square.StudentEditInfoActivity;
import com.renrerio.live.activity.recruit_square.StudentLookCompanyDetailActivity;
import com.renrerio.live.activity.recruit_square.StudentLookPositionDetailActivity;
import com.renrerio.live.activity.recruit_square.TreasureBoxActivity;
import com.renrerio.live.activity.recruit_square.WriteInfoApplicantActivity;
import com.renrerio.live.app.ZrApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import backend.Backend;
import backend.Recruit;
import backend.Tabs;

@RunWith(RobolectricTestRunner.class)
public class RecruitStudentTest {

    @After
    public void cancelRequests() {
        OkGo.getInstance().cancelAll();
    }

    private static Tabs tabs() throws Exception {
        return Tabs.of(AppRunner.backend());
    }

    private static Recruit recruit() throws Exception {
        return Recruit.of(AppRunner.backend());
    }

    private static Backend.User member(String mobileNo, String nickName) throws Exception {
        Backend.User user = AppRunner.backend().addUser(mobileNo, "", nickName);
        user.headUrl = AppRunner.backend().url() + "/oss/head/" + mobileNo + ".png";
        return user;
    }

    /** A company of the HR with one position in it. */
    private static Recruit.Position position(Backend.User hr, String company, String name) throws Exception {
        Tabs.Company c = new Tabs.Company();
        c.recordId = tabs().newId();
        c.userId = hr.recordId;
        c.company = company;
        c.city = "北京市";
        tabs().companies.add(c);
        Recruit.Position p = new Recruit.Position();
        p.recordId = tabs().newId();
        p.company = c;
        p.hr = hr;
        p.name = name;
        p.type = 2;
        p.degree = 2;
        p.years = 1;
        p.salaryMin = 3;
        p.salaryMax = 4;
        p.cityName = "北京市";
        recruit().positions.add(p);
        tabs().roles.put(hr.recordId, 1);
        return p;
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

    /** Taps the view and starts the screen it opens, which must be the one named. */
    private static <T extends Activity> T opens(Activity from, View view, Class<T> screen) {
        AppRunner.waitFor(() -> true);
        view.performClick();
        Intent next = started(from);
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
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

    private static View find(Activity activity, String text) {
        AppRunner.waitFor(() -> find(activity.getWindow().getDecorView(), text) != null);
        return find(activity.getWindow().getDecorView(), text);
    }

    /** Taps the date field and takes the date the picker offers. */
    private static void pickDate(View field) {
        AppRunner.waitFor(() -> true);
        field.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        find(picker.getWindow().getDecorView(), RuntimeText.ok()).performClick();
        AppRunner.waitFor(() -> true);
    }

    private static class RuntimeText {
        static String ok() {
            return org.robolectric.RuntimeEnvironment.getApplication().getString(android.R.string.ok);
        }
    }

    @Test
    public void aMemberSwitchesToTheStudentIdentityAndWritesHisInformation() throws Exception {
        Backend.User me = member("13900001301", "求职甲");
        tabs().roles.put(me.recordId, 1);
        ZrApplication.preferences.setSessionToken(AppRunner.backend().openSession(me));
        Activity publish = Robolectric.buildActivity(HrToPublishPositionActivity.class).setup().get();
        SelectIdentityActivity select = opens(publish, publish.findViewById(R.id.confirm_tv), SelectIdentityActivity.class);
        select.findViewById(R.id.iv_student).performClick();
        assertTrue(AppRunner.waitFor(select::isFinishing));
        assertEquals(0, (int) tabs().roles.get(me.recordId));
        assertEquals(0, MainActivity.eventFlag);

        WriteInfoApplicantActivity write = Robolectric.buildActivity(WriteInfoApplicantActivity.class).setup().get();
        write.findViewById(R.id.btn_next).performClick();
        assertTrue(ShadowToast.showedToast("请填写完整信息"));
        ((EditText) write.findViewById(R.id.et_input)).setText("王小明");
        ((EditText) write.findViewById(R.id.tv_birthday)).setText("2000-05-01");
        opens(write, write.findViewById(R.id.btn_next), CreateResumeEducationActivity.class);
        assertEquals("王小明", me.nickName);
        assertEquals("2000-05-01", recruit().resumeOf(me).info.get("birthDay"));
    }

    /** The Me tab's page, where the student's entries are. */
    private static View mePage(MainActivity main) {
        main.tabbar.my.performClick();
        ViewPager pager = main.findViewById(R.id.vp_main);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(4).getView();
    }

    /** The list row holding the text. */
    private static View row(Activity activity, String text) {
        View view = find(activity, text);
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void aStudentBuildsHisResumeAndUploadsAVideo() throws Exception {
        Backend.User me = member("13900001311", "求职乙");
        MainActivity main = enter(me);
        AppRunner.settle();
        StudentEditInfoActivity edit = opens(main, mePage(main).findViewById(R.id.tv_identity), StudentEditInfoActivity.class);
        AppRunner.settle();
        AddEducationActivity add = opens(edit, find(edit, "+教育经历"), AddEducationActivity.class);
        AppRunner.settle();
        add.findViewById(R.id.confirm_tv).performClick();
        assertTrue(ShadowToast.showedToast("请填写学校名称"));
        ((EditText) add.findViewById(R.id.et_school)).setText("北京大学");
        pickDate(add.findViewById(R.id.tv_startTime));
        pickDate(add.findViewById(R.id.tv_endTime));
        ((EditText) add.findViewById(R.id.et_major)).setText("计算机");
        add.findViewById(R.id.confirm_tv).performClick();
        assertTrue(AppRunner.waitFor(add::isFinishing));
        assertEquals("北京大学", recruit().resumeOf(me).educations.get(0).get("schoolName"));
        shadowOf(edit).receiveResult(new Intent(edit, AddEducationActivity.class), Activity.RESULT_OK, null);
        assertTrue(shows(edit, "北京大学"));

        edit.findViewById(R.id.ll_recruit_student_video_text).performClick();
        Intent pick = started(edit);
        assertEquals(SelectFilesActivity.class.getName(), pick.getComponent().getClassName());
        File video = File.createTempFile("resume", ".mp4");
        Files.write(video.toPath(), new byte[] {1, 2, 3});
        shadowOf(edit).receiveResult(pick, 200, new Intent().putExtra("path", video.getPath()).putExtra("name", video.getName()).putExtra("fileType", "mp4"));
        assertTrue(shows(edit, "已上传"));
        AppRunner.settle();
        assertTrue(String.valueOf(recruit().resumeOf(me).info.get("video")).startsWith("http"));
    }

    @Test
    public void aStudentFindsAPositionCollectsItAndIsAskedForHisResumeBeforeChatting() throws Exception {
        Backend.User hr = member("13900001321", "招聘丙");
        Recruit.Position job = position(hr, "星河科技", "Java工程师");
        Backend.User me = member("13900001322", "求职丁");
        MainActivity main = enter(me);
        main.tabbar.recruit.performClick();
        assertTrue(AppRunner.texts(main).toString(), shows(main, "Java工程师", "星河科技"));
        AppRunner.settle();
        StudentLookPositionDetailActivity detail = opens(main, row(main, "Java工程师"), StudentLookPositionDetailActivity.class);
        assertTrue(shows(detail, "Java工程师"));
        AppRunner.settle();
        detail.findViewById(R.id.iv_add_friends).performClick();
        assertTrue(AppRunner.waitFor(() -> job.favorites.contains(me.recordId)));
        assertTrue(AppRunner.waitFor(() -> ShadowToast.showedToast("已收藏")));
        AppRunner.settle();
        opens(detail, detail.findViewById(R.id.ll_at_once_contact), WriteInfoApplicantActivity.class);

        CollectPositionActivity collected = opens(main, mePage(main).findViewById(R.id.tv_position_collection), CollectPositionActivity.class);
        assertTrue(shows(collected, "Java工程师"));
    }

    @Test
    public void aStudentLooksAtACompanyAndSeesTheCompaniesHeFollows() throws Exception {
        Backend.User hr = member("13900001331", "招聘戊");
        Recruit.Position job = position(hr, "云帆教育", "课程顾问");
        Backend.User me = member("13900001332", "求职己");
        MainActivity main = enter(me);
        main.tabbar.recruit.performClick();
        assertTrue(shows(main, "课程顾问"));
        AppRunner.settle();
        StudentLookPositionDetailActivity detail = opens(main, row(main, "课程顾问"), StudentLookPositionDetailActivity.class);
        AppRunner.settle();
        StudentLookCompanyDetailActivity company = opens(detail, detail.findViewById(R.id.ll_company_detail), StudentLookCompanyDetailActivity.class);
        assertTrue(AppRunner.texts(company).toString(), shows(company, "云帆教育", "课程顾问"));
        AppRunner.settle();

        recruit().followedCompanies.computeIfAbsent(me.recordId, k -> new java.util.TreeSet<>()).add(job.company.recordId);
        CollectCompanyActivity followed = opens(main, mePage(main).findViewById(R.id.tv_following_company), CollectCompanyActivity.class);
        assertTrue(shows(followed, "云帆教育"));
    }

    @Test
    public void theTreasureBoxShowsTheGoldAndOpensTheScorePage() throws Exception {
        Backend.User me = member("13900001341", "求职庚");
        recruit().golds.put(me.recordId, new int[] {120, 20, 300});
        MainActivity main = enter(me);
        AppRunner.settle();
        TreasureBoxActivity box = opens(main, mePage(main).findViewById(R.id.iv_treasure_box), TreasureBoxActivity.class);
        assertTrue(shows(box, "120", "20", "300"));
        ScoreWebActivity web = opens(box, box.findViewById(R.id.ll_score), ScoreWebActivity.class);
        WebView view = findWeb(web.getWindow().getDecorView());
        assertEquals(AppRunner.backend().url() + "/oss/score/" + me.recordId + ".html", shadowOf(view).getLastLoadedUrl());
    }

    private static WebView findWeb(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWeb(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
