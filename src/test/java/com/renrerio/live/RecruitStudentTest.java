/*
 * Robolectric tests that drive the recruitment screens as a job seeker, with a test backend behind
 * them. Records are seeded straight into that backend through the Tabs and Recruit views, the
 * screens are tapped through, and the same records are read back to check what was saved. Each
 * test makes its users with member, often seeds companies and positions with position(), enters
 * the main screen and moves between activities with opens. Results go back to the calling screen
 * with answer or shadowOf(...).receiveResult, and toasts, shown texts and stored fields are
 * asserted. The helpers find views by text or by shown id, and measure and lay out lists and popup
 * content by hand before reading their children. Pending OkGo requests are cancelled after every
 * test.
 */
package com.renrerio.live;

import static com.renrerio.live.AppRunner.answer;
import static com.renrerio.live.AppRunner.enter;
import static com.renrerio.live.AppRunner.member;
import static com.renrerio.live.AppRunner.opens;
import static com.renrerio.live.AppRunner.shows;
import static com.renrerio.live.AppRunner.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.renrerio.live.activity.MainActivity;
import com.renrerio.live.activity.SelectFilesActivity;
import com.renrerio.live.activity.CustomLabelActivity;
import com.renrerio.live.activity.recruit_square.AddEducationActivity;
import com.renrerio.live.activity.recruit_square.CreateResumeActivity;
import com.renrerio.live.activity.recruit_square.IntentIndustryActivity;
import com.renrerio.live.activity.recruit_square.SkillTagActivity;
import com.renrerio.live.activity.recruit_square.WorkIntentActivity;
import com.renrerio.live.activity.recruit_square.WorkIntentManagerActivity;
import com.renrerio.live.activity.recruit_square.AddProjectExperienceActivity;
import com.renrerio.live.activity.recruit_square.AddWorkExperienceActivity;
import com.renrerio.live.activity.recruit_square.SelectedPositionTypeActivity;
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

    /**
     * Runs after each test and cancels every OkGo request still pending, so a reply started by one
     * test is not left running into the next.
     */
    @After
    public void cancelRequests() {
        OkGo.getInstance().cancelAll();
    }

    /**
     * Calls Tabs.of on the shared backend at each use rather than keeping a field, so each read
     * goes through the backend AppRunner.backend() currently returns.
     */
    private static Tabs tabs() throws Exception {
        return Tabs.of(AppRunner.backend());
    }

    /**
     * Same pattern as tabs(): a Recruit view over the shared backend, built again at each use.
     */
    private static Recruit recruit() throws Exception {
        return Recruit.of(AppRunner.backend());
    }

    /** A company of the HR with one position in it. */
    private static Recruit.Position position(Backend.User hr, String company, String name) throws Exception {
        // The company gets a fresh id from newId(), is owned by the HR through userId, and sits in
        // 北京市 until a test changes it.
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
        // Fixed type, degree, years and a salary of 3 to 4. The filter test overrides city, degree
        // and topType on the returned object, so the fields stay mutable after the position is
        // listed.
        p.type = 2;
        p.degree = 2;
        p.years = 1;
        p.salaryMin = 3;
        p.salaryMax = 4;
        p.cityName = "北京市";
        recruit().positions.add(p);
        // Gives the HR role 1, the value the identity test starts from. The student path expects 0
        // and the no-role test sets -1. A second position for the same HR only puts the same value
        // again.
        tabs().roles.put(hr.recordId, 1);
        return p;
    }

    private static View find(Activity activity, String text) {
        // Waits until some view under the decor view carries the text, then searches again and
        // returns that view.
        AppRunner.waitFor(() -> AppRunner.find(activity.getWindow().getDecorView(), text) != null);
        return AppRunner.find(activity.getWindow().getDecorView(), text);
    }

    /** Taps the date field and takes the date the picker offers. */
    private static void pickDate(View field) {
        // Precondition: the tap must open a dialog, because the picker is taken as the latest
        // dialog shown. Pressing the button labelled with the platform's OK string keeps the date
        // the picker opens on.
        AppRunner.waitFor(() -> true);
        field.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        AppRunner.find(picker.getWindow().getDecorView(), RuntimeText.ok()).performClick();
        AppRunner.waitFor(() -> true);
    }

    /**
     * Reads android.R.string.ok from the running application's resources, so the label searched
     * for is the one the dialog buttons actually carry.
     */
    private static class RuntimeText {
        static String ok() {
            return org.robolectric.RuntimeEnvironment.getApplication().getString(android.R.string.ok);
        }
    }

    @Test
    public void aMemberSwitchesToTheStudentIdentityAndWritesHisInformation() throws Exception {
        // An HR member (role 1) with a session token stored directly in preferences. Activities
        // built with buildActivity then act as this user without a sign-in screen.
        Backend.User me = member("13900001301", "求职甲");
        tabs().roles.put(me.recordId, 1);
        ZrApplication.preferences.setSessionToken(AppRunner.backend().openSession(me));
        // Confirming on the publish screen sends the HR to the identity choice. Picking the
        // student icon finishes that screen, turns the role to 0 and leaves MainActivity.eventFlag
        // at 0.
        Activity publish = Robolectric.buildActivity(HrToPublishPositionActivity.class).setup().get();
        SelectIdentityActivity select = opens(publish, publish.findViewById(R.id.confirm_tv), SelectIdentityActivity.class);
        select.findViewById(R.id.iv_student).performClick();
        assertTrue(AppRunner.waitFor(select::isFinishing));
        assertEquals(0, (int) tabs().roles.get(me.recordId));
        assertEquals(0, MainActivity.eventFlag);

        WriteInfoApplicantActivity write = Robolectric.buildActivity(WriteInfoApplicantActivity.class).setup().get();
        // Tapping next with the form empty is refused with a toast, so nothing is saved and no
        // screen opens.
        write.findViewById(R.id.btn_next).performClick();
        assertTrue(ShadowToast.showedToast("请填写完整信息"));
        ((EditText) write.findViewById(R.id.et_input)).setText("王小明");
        ((EditText) write.findViewById(R.id.tv_birthday)).setText("2000-05-01");
        // The male choice is stored as sex 1 on the user, and the birthday lands in the resume's
        // info map under birthDay.
        write.findViewById(R.id.nan).performClick();
        opens(write, write.findViewById(R.id.btn_next), CreateResumeEducationActivity.class);
        assertEquals("王小明", me.nickName);
        assertEquals(1, me.sex);
        assertEquals("2000-05-01", recruit().resumeOf(me).info.get("birthDay"));
    }

    /** The Me tab's page, where the student's entries are. */
    private static View mePage(MainActivity main) {
        // Selects the Me tab, then takes the view of item 4 from the main pager's adapter, which
        // these tests treat as the Me page.
        main.tabbar.my.performClick();
        ViewPager pager = main.findViewById(R.id.vp_main);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(4).getView();
    }

    /** The list row holding the text. */
    private static View row(Activity activity, String text) {
        // Climbs from the view with the text until its parent is a RecyclerView. Precondition: the
        // text is inside a RecyclerView row; otherwise the climb reaches the window root and the
        // cast to View fails.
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
        // The identity entry on the Me page opens the student's resume editor, from which each
        // section's add screen is opened by its "+" text.
        StudentEditInfoActivity edit = opens(main, mePage(main).findViewById(R.id.tv_identity), StudentEditInfoActivity.class);
        AppRunner.settle();
        AddEducationActivity add = opens(edit, find(edit, "+教育经历"), AddEducationActivity.class);
        AppRunner.settle();
        // Saving with no school is refused with a toast naming the school field, the first check
        // on this screen.
        add.findViewById(R.id.confirm_tv).performClick();
        assertTrue(ShadowToast.showedToast("请填写学校名称"));
        // The school is looked up by part of its name (the keyboard's action) and picked from the list.
        EditText school = add.findViewById(R.id.et_school);
        school.setText("中山");
        school.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRunner.settle();
        RecyclerView schools = add.findViewById(R.id.recycleView);
        // The result list is given a 1000 by 1000 layout so it creates its rows; before that,
        // getChildAt(0) would return null. The first row is expected to be 中山大学, the backend's
        // match for the partial name 中山.
        schools.measure(0, 0);
        schools.layout(0, 0, 1000, 1000);
        schools.getChildAt(0).performClick();
        assertEquals("中山大学", school.getText().toString());
        pickDate(add.findViewById(R.id.tv_startTime));
        pickDate(add.findViewById(R.id.tv_endTime));
        ((EditText) add.findViewById(R.id.et_major)).setText("计算机");
        // Accepts the degree wheel's default. The saved degree asserted below is 1.
        wheel(add.findViewById(R.id.rl_education));
        add.findViewById(R.id.confirm_tv).performClick();
        answer(edit, add);
        assertTrue(shows(edit, "中山大学"));
        AppRunner.settle();
        // Changed in place: one education, of the degree chosen.
        AddEducationActivity change = opens(edit, row(edit, "中山大学"), AddEducationActivity.class);
        ((EditText) change.findViewById(R.id.et_school)).setText("清华大学");
        AppRunner.waitFor(() -> true);
        ((EditText) change.findViewById(R.id.et_major)).setText("计算机");
        change.findViewById(R.id.confirm_tv).performClick();
        answer(edit, change);
        assertEquals(1, recruit().resumeOf(me).educations.size());
        assertEquals(Arrays.asList("清华大学", 1), Arrays.asList(recruit().resumeOf(me).educations.get(0).get("schoolName"), recruit().resumeOf(me).educations.get(0).get("degree")));

        // The video picker lists the videos received by QQ; tapping one uploads it as the resume's video.
        File folder = new File(android.os.Environment.getExternalStorageDirectory(), "tencent/QQfile_recv");
        folder.mkdirs();
        Files.write(new File(folder, "resume.mp4").toPath(), new byte[] {1, 2, 3});
        SelectFilesActivity files = opens(edit, edit.findViewById(R.id.ll_recruit_student_video_text), SelectFilesActivity.class);
        android.widget.ExpandableListView list = files.findViewById(R.id.lvFiles);
        assertTrue(AppRunner.waitFor(() -> list.getExpandableListAdapter() != null));
        // The child view is built through the adapter rather than taken from layout. Flat position
        // 1 is the first child once group 0 is expanded, because the group header sits at 0.
        list.expandGroup(0);
        View child = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        assertTrue(list.performItemClick(child, 1, list.getExpandableListAdapter().getChildId(0, 0)));
        assertTrue(files.isFinishing());
        // Robolectric does not pass a finished activity's result back on its own, so the picker's
        // code and intent are handed to the editor's result handler here.
        shadowOf(edit).receiveResult(files.getIntent(), shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
        assertTrue(shows(edit, "已上传"));
        AppRunner.settle();
        // After the upload the resume's video field holds a URL beginning with http, not the local
        // file path.
        assertTrue(String.valueOf(recruit().resumeOf(me).info.get("video")).startsWith("http"));
    }

    private static android.widget.PopupWindow popup() {
        // Returns the most recently shown PopupWindow as recorded by the Robolectric application
        // shadow; callers tap a view that opens one just before.
        AppRunner.waitFor(() -> true);
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Types the text into the input popup the row opens. */
    private static void input(View row, String text) {
        // Taps the row, fills the popup's et_input and presses tv_sure. The company and project
        // name rows take their text this way rather than from an inline field.
        AppRunner.waitFor(() -> true);
        row.performClick();
        View content = popup().getContentView();
        ((EditText) content.findViewById(R.id.et_input)).setText(text);
        content.findViewById(R.id.tv_sure).performClick();
    }

    /** Picks the first position of the first type of the position type at the row. */
    private static void pickPosition(Activity from, View row, String type) {
        // Opens the position type picker from the row and taps the row of the named top type,
        // which opens a popup listing its positions.
        SelectedPositionTypeActivity types = opens(from, row, SelectedPositionTypeActivity.class);
        View top = row(types, type);
        AppRunner.waitFor(() -> true);
        top.performClick();
        View content = popup().getContentView();
        android.support.v7.widget.RecyclerView positions = content.findViewById(R.id.rv_positions);
        // The popup's list gets no layout pass of its own, so each check measures and lays it out
        // until rows appear. The first row is then tapped; for 后端 that gives 初级后端.
        assertTrue(AppRunner.waitFor(() -> {
            positions.measure(0, 0);
            positions.layout(0, 0, 1000, 1000);
            return positions.getChildCount() > 0;
        }));
        positions.getChildAt(0).performClick();
        assertTrue(types.isFinishing());
        // The picker finishes on the tap, and its result is forwarded to the calling screen, which
        // then shows the chosen position.
        shadowOf(from).receiveResult(types.getIntent(), shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
    }

    /** Taps the popup's sure button (a confirmation). */
    private static void sure() {
        // Assumes the latest popup is the confirmation opened by the preceding tap, such as a
        // delete.
        popup().getContentView().findViewById(R.id.tv_sure).performClick();
    }

    @Test
    public void aStudentAddsChangesAndDeletesWorkAndProjectExperience() throws Exception {
        Backend.User me = member("13900001351", "求职辛");
        MainActivity main = enter(me);
        AppRunner.settle();
        StudentEditInfoActivity edit = opens(main, mePage(main).findViewById(R.id.tv_identity), StudentEditInfoActivity.class);
        AppRunner.settle();
        // The work form checks its fields in order: company, then position, then the time period.
        // Each refusal is shown by a toast, which the following asserts check one at a time.
        AddWorkExperienceActivity work = opens(edit, find(edit, "+工作经历"), AddWorkExperienceActivity.class);
        AppRunner.settle();
        work.findViewById(R.id.confirm_tv).performClick();
        assertTrue(ShadowToast.showedToast("请填写公司"));
        input(work.findViewById(R.id.ll_recruit_company_name), "星河科技");
        AppRunner.waitFor(() -> true);
        work.findViewById(R.id.confirm_tv).performClick();
        assertTrue(ShadowToast.showedToast("请填选择职位"));
        pickPosition(work, work.findViewById(R.id.ll_recruit_position), "后端");
        assertEquals("初级后端", ((TextView) work.findViewById(R.id.tv_recruit_position)).getText().toString());
        AppRunner.waitFor(() -> true);
        work.findViewById(R.id.confirm_tv).performClick();
        assertTrue(ShadowToast.showedToast("请填填写时间段"));
        pickDate(work.findViewById(R.id.tv_startTime));
        pickDate(work.findViewById(R.id.tv_endTime));
        ((EditText) work.findViewById(R.id.et_work_describe)).setText("写接口");
        work.findViewById(R.id.confirm_tv).performClick();
        answer(edit, work);
        java.util.Map<String, Object> saved = recruit().resumeOf(me).experiences.get(0);
        // The saved map keeps the typed company and description, the position name, and type ids.
        // Both the type and the top type id resolve to 后端 through positionType.
        assertEquals(Arrays.asList("星河科技", "初级后端", "写接口", "后端", "后端"), Arrays.asList(saved.get("company"), saved.get("position"), saved.get("description"),
                recruit().positionType(String.valueOf(saved.get("type"))).name, recruit().positionType(String.valueOf(saved.get("topType"))).name));
        assertTrue(shows(edit, "星河科技"));
        AppRunner.settle();

        // A row opens its experience to change (saved again) or delete.
        AddWorkExperienceActivity changed = opens(edit, row(edit, "星河科技"), AddWorkExperienceActivity.class);
        assertEquals("写接口", ((EditText) changed.findViewById(R.id.et_work_describe)).getText().toString());
        ((EditText) changed.findViewById(R.id.et_work_describe)).setText("写页面");
        AppRunner.waitFor(() -> true);
        // A reopened work record is saved with tv_finish rather than confirm_tv. The single entry
        // is updated in place, so there is still one experience with the new description.
        changed.findViewById(R.id.tv_finish).performClick();
        answer(edit, changed);
        assertEquals(1, recruit().resumeOf(me).experiences.size());
        assertEquals("写页面", recruit().resumeOf(me).experiences.get(0).get("description"));
        AppRunner.settle();
        AddWorkExperienceActivity change = opens(edit, row(edit, "星河科技"), AddWorkExperienceActivity.class);
        AppRunner.waitFor(() -> true);
        // Deleting asks for confirmation through the sure popup. Only after that is the list
        // emptied and the row dropped from the editor.
        change.findViewById(R.id.tv_delete).performClick();
        sure();
        answer(edit, change);
        assertTrue(recruit().resumeOf(me).experiences.isEmpty());
        assertTrue(AppRunner.waitFor(() -> AppRunner.find(edit.getWindow().getDecorView(), "星河科技") == null));
        AppRunner.settle();

        AddProjectExperienceActivity project = opens(edit, find(edit, "+项目经验"), AddProjectExperienceActivity.class);
        project.findViewById(R.id.confirm_tv).performClick();
        assertTrue(ShadowToast.showedToast("请填项目名称"));
        input(project.findViewById(R.id.ll_project_name), "招聘小程序");
        pickDate(project.findViewById(R.id.tv_startTime));
        pickDate(project.findViewById(R.id.tv_endTime));
        ((EditText) project.findViewById(R.id.et_project_describe)).setText("前后端");
        // The counter shows the typed length against a limit: 前后端 is 3 characters, giving 3/800.
        assertEquals("3/800", ((TextView) project.findViewById(R.id.tv_des_number)).getText().toString());
        project.findViewById(R.id.confirm_tv).performClick();
        answer(edit, project);
        assertEquals("招聘小程序", recruit().resumeOf(me).projects.get(0).get("projectName"));
        assertTrue(shows(edit, "招聘小程序"));
        AppRunner.settle();
        AddProjectExperienceActivity changedProject = opens(edit, row(edit, "招聘小程序"), AddProjectExperienceActivity.class);
        ((EditText) changedProject.findViewById(R.id.et_project_describe)).setText("后端");
        AppRunner.waitFor(() -> true);
        changedProject.findViewById(R.id.confirm_tv).performClick();
        answer(edit, changedProject);
        // Editing the project keeps one entry and replaces its description with 后端.
        assertEquals(Arrays.asList(1, "后端"), Arrays.asList(recruit().resumeOf(me).projects.size(), recruit().resumeOf(me).projects.get(0).get("description")));
        AppRunner.settle();
        AddProjectExperienceActivity again = opens(edit, row(edit, "招聘小程序"), AddProjectExperienceActivity.class);
        AppRunner.waitFor(() -> true);
        again.findViewById(R.id.tv_delete).performClick();
        sure();
        answer(edit, again);
        assertTrue(recruit().resumeOf(me).projects.isEmpty());
    }

    /** Taps the view and confirms the dialog it opens (once shown). */
    private static void confirmDialog(View field) {
        // The dialog shown before the tap is kept so that a stale dialog is not taken for the new
        // one. The wait needs a different dialog that is showing, and then its OK button is
        // pressed.
        Dialog before = ShadowDialog.getLatestDialog();
        AppRunner.waitFor(() -> true);
        field.performClick();
        assertTrue(AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()));
        AppRunner.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RuntimeText.ok()).performClick();
        AppRunner.waitFor(() -> true);
    }

    /** Taps the view and the sure button of the wheel popup it opens. */
    private static void wheel(View field) {
        // Taps the field, then presses iv_sure on the wheel popup it opens, keeping the wheel's
        // default value.
        AppRunner.waitFor(() -> true);
        field.performClick();
        popup().getContentView().findViewById(R.id.iv_sure).performClick();
    }

    @Test
    public void aStudentChoosesSkillTagsAndWritesAndChangesHisWorkIntention() throws Exception {
        Backend.User me = member("13900001361", "求职壬");
        // Both the account and a session token are stored, so the resume screens built directly
        // act as this member.
        ZrApplication.preferences.setAccount(me.mobileNo);
        ZrApplication.preferences.setSessionToken(AppRunner.backend().openSession(me));
        CreateResumeEducationActivity education = Robolectric.buildActivity(CreateResumeEducationActivity.class).setup().get();
        CreateResumeActivity resume = opens(education, education.findViewById(R.id.tv_continue_finish_resume), CreateResumeActivity.class);
        AppRunner.settle();
        // The resume's next button is refused with the company toast until a work entry exists.
        // The company popup and the position picker fill it.
        resume.findViewById(R.id.tv_next).performClick();
        assertTrue(ShadowToast.showedToast("请填写公司"));
        input(resume.findViewById(R.id.rl_company), "星河科技");
        pickPosition(resume, resume.findViewById(R.id.rl_position), "后端");

        // Skill tags: the position's skills and labels of one's own, three at most.
        SkillTagActivity skills = opens(resume, resume.findViewById(R.id.rl_skill_tag), SkillTagActivity.class);
        skills.findViewById(R.id.confirm_tv).performClick();
        assertTrue(ShadowToast.showedToast("请选择标签"));
        // Java comes from the chosen position's skills; Kotlin and Go are added as custom labels.
        // Each custom screen refuses an empty label by staying open, and takes the label on the
        // second confirm.
        find(skills, "Java").performClick();
        for (String label : new String[] {"Kotlin", "Go"}) {
            CustomLabelActivity custom = opens(skills, find(skills, " + "), CustomLabelActivity.class);
            custom.findViewById(R.id.confirm_tv).performClick();
            assertTrue(!custom.isFinishing());
            ((EditText) custom.findViewById(R.id.label_edit)).setText(label);
            AppRunner.waitFor(() -> true);
            custom.findViewById(R.id.confirm_tv).performClick();
            answer(skills, custom);
        }
        // With three tags already chosen, a fourth is refused with the limit toast. The resume row
        // then displays Java.
        find(skills, "数据库").performClick();
        assertTrue(ShadowToast.showedToast("最多只能选3个标签"));
        skills.findViewById(R.id.confirm_tv).performClick();
        answer(resume, skills);
        assertEquals("Java", ((TextView) resume.findViewById(R.id.tv_skill_tag)).getText().toString());

        // The work intention: position, industries, city with its area, salary.
        WorkIntentActivity intent = opens(resume, resume.findViewById(R.id.rl_job_wanted), WorkIntentActivity.class);
        AppRunner.settle();
        intent.findViewById(R.id.tv_finish).performClick();
        assertTrue(ShadowToast.showedToast("请选择职位"));
        pickPosition(intent, intent.findViewById(R.id.rl_position), "后端");
        AppRunner.waitFor(() -> true);
        // Tapping area before a city is chosen is refused with a toast, because the area list
        // depends on the city.
        intent.findViewById(R.id.rl_area).performClick();
        assertTrue(ShadowToast.showedToast("请先选择城市"));
        // Two industries are chosen. They are saved and shown joined by a comma, in the order
        // tapped.
        IntentIndustryActivity industries = opens(intent, intent.findViewById(R.id.rl_industry), IntentIndustryActivity.class);
        industries.findViewById(R.id.confirm_tv).performClick();
        assertTrue(ShadowToast.showedToast("请选择行业"));
        find(industries, "互联网产品").performClick();
        find(industries, "教育服务").performClick();
        AppRunner.waitFor(() -> true);
        industries.findViewById(R.id.confirm_tv).performClick();
        answer(intent, industries);
        // Accepting the city dialog's default gives 广州. The area wheel then defaults to 天河区 and
        // the salary wheel to 3k - 5k.
        confirmDialog(intent.findViewById(R.id.rl_city));
        assertEquals("广州", ((TextView) intent.findViewById(R.id.tv_city)).getText().toString());
        AppRunner.settle();
        wheel(intent.findViewById(R.id.rl_area));
        wheel(intent.findViewById(R.id.rl_salary));
        assertTrue(shows(intent, "初级后端", "互联网产品,教育服务", "广州", "天河区", "3k - 5k"));
        AppRunner.waitFor(() -> true);
        intent.findViewById(R.id.tv_finish).performClick();
        answer(resume, intent);
        assertTrue(shows(resume, "已填写"));
        AppRunner.waitFor(() -> true);
        resume.findViewById(R.id.tv_next).performClick();
        // With experience, skills and intention filled, next starts the education step; started
        // returns the intent it launched.
        assertEquals(CreateResumeEducationActivity.class.getName(), started(resume).getComponent().getClassName());
        // Later asserts read this same Resume object after more screens have saved. They rely on
        // the backend changing the resume it holds in place instead of replacing it.
        Tabs.Resume saved = recruit().resumeOf(me);
        assertEquals(Arrays.asList("星河科技", "初级后端"), Arrays.asList(saved.experiences.get(0).get("company"), saved.experiences.get(0).get("position")));
        assertEquals("1", saved.info.get("skills"));
        java.util.Map<String, Object> wanted = saved.intentions.get(0);
        assertEquals(Arrays.asList("初级后端", "互联网产品,教育服务", "广州", "3k", "5k"),
                Arrays.asList(wanted.get("positionName"), wanted.get("industryText"), wanted.get("cityText"), wanted.get("salaryMinText"), wanted.get("salaryMaxText")));

        // The student's edit screen lists the intentions; one opens to be changed.
        MainActivity main = enter(me);
        AppRunner.settle();
        StudentEditInfoActivity edit = opens(main, mePage(main).findViewById(R.id.tv_identity), StudentEditInfoActivity.class);
        assertTrue(shows(edit, "已填写1个求职意向"));
        AppRunner.settle();
        WorkIntentManagerActivity manager = opens(edit, edit.findViewById(R.id.ll_work_intent), WorkIntentManagerActivity.class);
        // The manager row shows the city in brackets before the position, and the salary range
        // before the industries.
        assertTrue(shows(manager, "[ 广州] 初级后端", "3k - 5k    互联网产品,教育服务"));
        WorkIntentActivity change = opens(manager, manager.findViewById(R.id.content), WorkIntentActivity.class);
        AppRunner.settle();
        assertTrue(shows(change, "初级后端", "广州", "3k - 5k"));
        // Picking again under 技术 replaces the position with 初级技术. The intention is updated, not
        // added, so there is still one.
        pickPosition(change, change.findViewById(R.id.rl_position), "技术");
        AppRunner.waitFor(() -> true);
        change.findViewById(R.id.tv_finish).performClick();
        answer(manager, change);
        assertTrue(shows(manager, "[ 广州] 初级技术"));
        assertEquals(1, saved.intentions.size());
        assertEquals("初级技术", saved.intentions.get(0).get("positionName"));

        // Its swipe button deletes it, once confirmed.
        AppRunner.waitFor(() -> true);
        // The row's swipe button deletes the intention once the sure popup confirms it; the wait
        // covers the backend removal and then the row disappearing.
        manager.findViewById(R.id.right).performClick();
        sure();
        assertTrue(AppRunner.waitFor(saved.intentions::isEmpty));
        assertTrue(AppRunner.waitFor(() -> AppRunner.find(manager.getWindow().getDecorView(), "[ 广州] 初级技术") == null));
    }

    /** The shown view of the id (the list's header and its floating copy share ids). */
    private static View shown(View root, int id) {
        // Depth-first search that returns the first view with the id that is also shown. A hidden
        // copy with the same id is skipped, and null comes back if no shown view matches.
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shown(((ViewGroup) root).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list's row holding the text. */
    private static View item(View list, String text) {
        // Climbs from the view with the text until its parent is the list itself, giving the
        // direct child row. Precondition: the text is inside that list.
        View view = AppRunner.find(list, text);
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Whether the list (laid out tall enough for all its rows) shows the first text's row above the second's. */
    private static boolean above(View list, String first, String second) {
        // Lays the list out 1080 wide and 20000 tall, so every loaded row gets a child view. Order
        // is then read from child indexes: true only when both texts are present and the first
        // row's index is lower.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return AppRunner.find(list, first) != null && AppRunner.find(list, second) != null
                && ((ViewGroup) list).indexOfChild(item(list, first)) < ((ViewGroup) list).indexOfChild(item(list, second));
    }

    /** The id of the top position type of the name. */
    private static int topType(String name) throws Exception {
        // Matches only top types, those with no parent, and parses the record id as an int. An
        // unknown name fails the test with an AssertionError carrying that name.
        for (Recruit.PositionType type : recruit().positionTypes) {
            if (type.parent == null && type.name.equals(name)) {
                return Integer.parseInt(type.recordId);
            }
        }
        throw new AssertionError(name);
    }

    /** Lays the popup's content out (a popup window gets no layout pass here). */
    private static void lay(View content) {
        // Gives the popup content an exact 1000 by 2000 pass, so lists inside it create their rows
        // before they are searched.
        content.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1000, 2000);
    }

    @Test
    public void aStudentFiltersPositionsAndCommentsOnAndLikesACompany() throws Exception {
        Backend.User hr = member("13900001371", "招聘癸");
        // Go工程师 is set to 广州市, top type 后端, stage A轮, scale 20-99人 and industry 互联网产品. 产品助理 stays
        // in 北京 with degree 3 and no top type, so each filter below drops exactly one of the two,
        // or both.
        Recruit.Position goEngineer = position(hr, "海川网络", "Go工程师");
        goEngineer.cityName = "广州市";
        goEngineer.topType = topType("后端");
        goEngineer.company.stage = "A轮";
        goEngineer.company.scale = "20-99人";
        goEngineer.company.industry = "互联网产品";
        Recruit.Position product = position(hr, "海川网络二部", "产品助理");
        product.cityName = "北京";
        product.degree = 3;
        Backend.User me = member("13900001372", "求职子");
        // An intention holding only the Go position's top type is put into the resume, so the
        // recommended order ranks that position first.
        java.util.Map<String, Object> wish = new java.util.LinkedHashMap<>();
        wish.put("recordId", tabs().newId());
        wish.put("topType", goEngineer.topType);
        recruit().resumeOf(me).intentions.add(wish);
        MainActivity main = enter(me);
        main.tabbar.recruit.performClick();
        assertTrue(shows(main, "Go工程师"));
        AppRunner.settle();
        View tab = ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.vp_main)).getAdapter()).getItem(2).getView();
        View list = tab.findViewById(R.id.recycleView);

        // Recommended: the positions of the type the student wishes for first; then the latest first.
        assertTrue(AppRunner.waitFor(() -> above(list, "Go工程师", "产品助理")));
        // The sort control is looked up with shown() because the list header and its floating copy
        // share ids. Choosing 最新 puts the later-created 产品助理 on top.
        shown(list, R.id.tv_student_recommend).performClick();
        View sort = popup().getContentView();
        assertEquals("最新", ((TextView) sort.findViewById(R.id.tv_latest)).getText().toString());
        sort.findViewById(R.id.tv_latest).performClick();
        assertTrue(AppRunner.waitFor(() -> above(list, "产品助理", "Go工程师")));
        AppRunner.settle();

        // The position type 后端 leaves the first position.
        ((ViewGroup) ((ViewGroup) tab.findViewById(R.id.position_gridView)).getChildAt(0)).getChildAt(1).performClick();
        assertTrue(AppRunner.waitFor(() -> AppRunner.find(list, "产品助理") == null));
        assertTrue(AppRunner.find(list, "Go工程师") != null);
        AppRunner.settle();

        // The city: 广州 leaves the first position.
        shown(list, R.id.tv_city).performClick();
        View city = popup().getContentView();
        AppRunner.waitFor(() -> true);
        // The city popup is laid out before each list lookup, because the city list fills only
        // after a province is tapped. 广东 is picked first, then 广州.
        lay(city);
        item(city.findViewById(R.id.recycleView1), "广东").performClick();
        AppRunner.waitFor(() -> true);
        lay(city);
        item(city.findViewById(R.id.recycleView2), "广州").performClick();
        AppRunner.settle();
        city.findViewById(R.id.tv_sure).performClick();
        assertTrue(AppRunner.waitFor(() -> AppRunner.find(list, "Go工程师") != null));
        assertTrue(AppRunner.waitFor(() -> AppRunner.find(list, "产品助理") == null));
        AppRunner.settle();

        // Degree, experience and salary: no position there asks for 硕士; reset shows it again.
        shown(list, R.id.tv_student_require).performClick();
        View require = popup().getContentView();
        // Filtering by 硕士 removes Go工程师, whose degree is 2. Reset on the same popup content clears
        // the filter, and the position comes back.
        AppRunner.find(require.findViewById(R.id.fl_education), "硕士").performClick();
        require.findViewById(R.id.tv_sure).performClick();
        assertTrue(AppRunner.waitFor(() -> AppRunner.find(list, "Go工程师") == null));
        AppRunner.settle();
        shown(list, R.id.tv_student_require).performClick();
        // The require popup is reopened but its content is not looked up again. This relies on the
        // same content view being shown each time; the company popup below is reused the same way.
        require.findViewById(R.id.tv_reset).performClick();
        require.findViewById(R.id.tv_sure).performClick();
        assertTrue(AppRunner.waitFor(() -> AppRunner.find(list, "Go工程师") != null));
        AppRunner.settle();

        // The company: 海川网络, A轮, 20-99人, in 互联网, is kept by its stage, scale and industry; 上市公司 leaves none.
        shown(list, R.id.tv_company).performClick();
        View companies = popup().getContentView();
        // The three tags match the Go position's stage, scale and industry, so it stays. Adding
        // 上市公司 leaves nothing until reset.
        for (String tag : new String[] {"A轮", "20-99人", "互联网"}) {
            AppRunner.find(companies, tag).performClick();
        }
        companies.findViewById(R.id.tv_sure).performClick();
        AppRunner.settle();
        assertTrue(AppRunner.find(list, "Go工程师") != null);
        shown(list, R.id.tv_company).performClick();
        AppRunner.find(companies, "上市公司").performClick();
        companies.findViewById(R.id.tv_sure).performClick();
        assertTrue(AppRunner.waitFor(() -> AppRunner.find(list, "Go工程师") == null));
        AppRunner.settle();
        shown(list, R.id.tv_company).performClick();
        companies.findViewById(R.id.tv_reset).performClick();
        companies.findViewById(R.id.tv_sure).performClick();
        assertTrue(AppRunner.waitFor(() -> AppRunner.find(list, "Go工程师") != null));
        AppRunner.settle();

        // The company's comment tab: like it, post a comment (an empty one is refused), like the comment.
        StudentLookPositionDetailActivity detail = opens(main, item(list, "Go工程师"), StudentLookPositionDetailActivity.class);
        AppRunner.settle();
        StudentLookCompanyDetailActivity company = opens(detail, detail.findViewById(R.id.ll_company_detail), StudentLookCompanyDetailActivity.class);
        AppRunner.settle();
        ((ViewPager) company.findViewById(R.id.viewPager)).setCurrentItem(3);
        AppRunner.settle();
        EditText input = (EditText) shown(company.getWindow().getDecorView(), R.id.et_comment_input);
        View send = shown(company.getWindow().getDecorView(), R.id.comment_btn);
        // Climbs from the comment input to the pager's page, so later lookups are confined to the
        // comment page and do not reach views with the same ids on other pages.
        View page = input;
        while (!(page.getParent() instanceof ViewPager)) {
            page = (View) page.getParent();
        }
        View comments = page;
        // Sending with an empty input is refused with a toast before anything is posted.
        send.performClick();
        assertTrue(AppRunner.waitFor(() -> ShadowToast.showedToast("评论内容不能为空")));
        AppRunner.settle();
        input.setText("面试体验很好");
        AppRunner.waitFor(() -> true);
        send.performClick();
        AppRunner.settle();
        // One Recruit view is kept for the lambdas below. The comment is stored in its map under
        // the company's record id, and the first entry there is posted by this member.
        Recruit recruit = recruit();
        assertTrue(AppRunner.waitFor(() -> recruit.comments.containsKey(goEngineer.company.recordId)));
        assertTrue(AppRunner.waitFor(() -> shown(comments, R.id.content) != null));
        // The comment row is the parent of the shown content text. Its own tv_like differs from
        // the page's company like button.
        View commentRow = (View) shown(comments, R.id.content).getParent();
        assertEquals("面试体验很好", ((TextView) commentRow.findViewById(R.id.content)).getText().toString());
        Recruit.Comment comment = recruit.comments.get(goEngineer.company.recordId).get(0);
        assertEquals(me, comment.user);
        AppRunner.settle();
        // The first tv_like on the page likes the company: a toast, and the member's id is added
        // to that company's like set.
        View likeCompany = comments.findViewById(R.id.tv_like);
        likeCompany.performClick();
        assertTrue(AppRunner.waitFor(() -> ShadowToast.showedToast("已赞")));
        assertTrue(recruit().companyLikes.get(goEngineer.company.recordId).contains(me.recordId));
        AppRunner.settle();
        AppRunner.waitFor(() -> true);
        commentRow.findViewById(R.id.tv_like).performClick();
        assertTrue(AppRunner.waitFor(() -> comment.likes.contains(me.recordId)));
        // Liking the comment adds the member to its likes. Its row is looked up again, and the
        // count text is expected to read 1.
        assertTrue(AppRunner.waitFor(() -> "1".equals(((TextView) ((View) shown(comments, R.id.content).getParent()).findViewById(R.id.tv_like)).getText().toString())));
    }

    @Test
    public void aMemberWithoutARoleFiltersPositionsByTypeAsAStudentDoes() throws Exception {
        Backend.User hr = member("13900001381", "招聘寅");
        position(hr, "松果网络", "Rust工程师").topType = topType("后端");
        position(hr, "松果网络二部", "运营助理");
        Backend.User me = member("13900001382", "求职卯");
        // Role -1 marks a member with no identity. The recruit tab still lists both positions, and
        // the type filter works as it does for a student.
        tabs().roles.put(me.recordId, -1);
        MainActivity main = enter(me);
        main.tabbar.recruit.performClick();
        assertTrue(shows(main, "Rust工程师", "运营助理"));
        AppRunner.settle();
        View tab = ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.vp_main)).getAdapter()).getItem(2).getView();
        ((ViewGroup) ((ViewGroup) tab.findViewById(R.id.position_gridView)).getChildAt(0)).getChildAt(1).performClick();
        assertTrue(AppRunner.waitFor(() -> AppRunner.find(tab.findViewById(R.id.recycleView), "运营助理") == null));
        assertTrue(AppRunner.find(tab.findViewById(R.id.recycleView), "Rust工程师") != null);
    }

    @Test
    public void aSortAfterLoadingMoreShowsTheFirstPageAgain() throws Exception {
        Backend.User hr = member("13900001391", "招聘辰");
        // Twelve positions, 测试岗10 to 测试岗21; the last one created is listed first.
        for (int i = 10; i < 22; i++) {
            position(hr, "云杉网络", "测试岗" + i);
        }
        MainActivity main = enter(member("13900001392", "求职巳"));
        main.tabbar.recruit.performClick();
        assertTrue(shows(main, "测试岗21"));
        AppRunner.settle();
        View tab = ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.vp_main)).getAdapter()).getItem(2).getView();
        RecyclerView list = tab.findViewById(R.id.recycleView);
        // The list is laid out 1000 tall and scrolled far down, so it asks for the next page; both
        // pages are then on screen, from 测试岗21 down to 测试岗10.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1000);
        list.scrollBy(0, 100000);
        assertTrue(AppRunner.waitFor(() -> above(list, "测试岗21", "测试岗10")));
        AppRunner.settle();
        shown(list, R.id.tv_student_recommend).performClick();
        popup().getContentView().findViewById(R.id.tv_latest).performClick();
        // After choosing 最新 again, the list holds the first page only: 测试岗12 is still listed and
        // 测试岗10 has gone, rather than the new sort being added to rows already loaded.
        assertTrue(AppRunner.waitFor(() -> above(list, "测试岗21", "测试岗12") && AppRunner.find(list, "测试岗10") == null));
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
        // The add-friends icon on the detail screen collects the position: the member's id joins
        // its favorites and a toast confirms it.
        detail.findViewById(R.id.iv_add_friends).performClick();
        assertTrue(AppRunner.waitFor(() -> job.favorites.contains(me.recordId)));
        assertTrue(AppRunner.waitFor(() -> ShadowToast.showedToast("已收藏")));
        AppRunner.settle();
        // With no resume yet, the contact button sends the member to the applicant info form
        // rather than to a chat.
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

        // The follow is seeded straight into the backend's followed set for this member, created
        // if absent, so the followed list should show the company.
        recruit().followedCompanies.computeIfAbsent(me.recordId, k -> new java.util.TreeSet<>()).add(job.company.recordId);
        CollectCompanyActivity followed = opens(main, mePage(main).findViewById(R.id.tv_following_company), CollectCompanyActivity.class);
        assertTrue(shows(followed, "云帆教育"));
    }

    @Test
    public void theTreasureBoxShowsTheGoldAndOpensTheScorePage() throws Exception {
        Backend.User me = member("13900001341", "求职庚");
        // The three numbers are seeded for this member; the treasure box is expected to show each
        // of them.
        recruit().golds.put(me.recordId, new int[] {120, 20, 300});
        MainActivity main = enter(me);
        AppRunner.settle();
        TreasureBoxActivity box = opens(main, mePage(main).findViewById(R.id.iv_treasure_box), TreasureBoxActivity.class);
        assertTrue(shows(box, "120", "20", "300"));
        ScoreWebActivity web = opens(box, box.findViewById(R.id.ll_score), ScoreWebActivity.class);
        WebView view = findWeb(web.getWindow().getDecorView());
        // The score page loads a page under the backend's URL, at /oss/score/ followed by the
        // member's record id and .html.
        assertEquals(AppRunner.backend().url() + "/oss/score/" + me.recordId + ".html", shadowOf(view).getLastLoadedUrl());
    }

    private static WebView findWeb(View view) {
        // Depth-first search of the view tree that returns the first WebView found, or null if the
        // tree has none.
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
