/*
 * Robolectric UI tests for the recruitment side of the app. An HR fills in his company and
 * publishes positions; he holds preach meetings, at schools or general ones, and adds or removes
 * their schools and positions; he starts a meeting's live and browses students' resumes. Students
 * find meetings and follow companies. The backend is seeded directly through Tabs, Recruit,
 * RecruitHr, Rooms and Certification, with the helpers hr, student and preachMeeting building the
 * records. A screen is opened from its caller with AppRunner.opens, and its result is handed back
 * with answer. layOut and listOf force layout so that filled lists attach their rows before rows
 * are read by index.
 */
package com.renrerio.live;

import static com.renrerio.live.AppRunner.answer;
import static com.renrerio.live.AppRunner.enter;
import static com.renrerio.live.AppRunner.member;
import static com.renrerio.live.AppRunner.opens;
import static com.renrerio.live.AppRunner.popup;
import static com.renrerio.live.AppRunner.shows;
import static com.renrerio.live.AppRunner.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.renrerio.live.activity.MainActivity;
import com.renrerio.live.activity.AudienceMeetingActivity;
import com.renrerio.live.activity.ImMsgActivity;
import com.renrerio.live.activity.LiveMeetingActivity;
import com.renrerio.live.activity.recruit_square.EnterpriseAuthenticationIngActivity;
import com.renrerio.live.activity.recruit_square.HrEditInfoActivity;
import com.renrerio.live.activity.recruit_square.HrLookResumeDetailActivity;
import com.renrerio.live.activity.recruit_square.CreateRecruitActivity;
import com.renrerio.live.activity.recruit_square.OnLinePreachActivity;
import com.renrerio.live.activity.recruit_square.OnlineRecruitDetailActivity;
import com.renrerio.live.activity.recruit_square.PositionListManagerActivity;
import com.renrerio.live.activity.recruit_square.RecruitPreachMeetingActivity;
import com.renrerio.live.activity.recruit_square.RecruitActivity;
import com.renrerio.live.activity.recruit_square.RecruitPositionActivity;
import com.renrerio.live.activity.recruit_square.SelectedPositionTypeActivity;
import com.renrerio.live.activity.recruit_square.SkillTagActivity;
import com.renrerio.live.activity.richeng.MapActivity;
import com.renrerio.live.fragment.home.find.friend.RecommendFragment;
import com.renrerio.live.activity.recruit_square.RecruitPositionManagerActivity;
import com.renrerio.live.activity.recruit_square.HrToPublishPositionActivity;
import com.renrerio.live.activity.recruit_square.RecruitCompanyActivity;
import com.renrerio.live.activity.recruit_square.SelectIdentityActivity;
import com.renrerio.live.activity.recruit_square.WriteInfoHrActivity;
import com.renrerio.live.popup.SignUpInterviewPopup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.Recruit;
import backend.RecruitHr;
import backend.Rooms;
import backend.Certification;
import backend.Tabs;

@RunWith(RobolectricTestRunner.class)
public class RecruitHrTest {

    /**
     * Runs after every test so that OkGo requests still in flight from one test cannot complete
     * into the next.
     */
    @After
    public void cancelRequests() {
        OkGo.getInstance().cancelAll();
    }

    /**
     * Tabs holds roles, companies, certifications, resumes and the id source; Recruit holds
     * positions, types and follows.
     */
    private static Tabs tabs() throws Exception {
        return Tabs.of(AppRunner.backend());
    }

    private static Recruit recruit() throws Exception {
        return Recruit.of(AppRunner.backend());
    }

    /** Writes the text into the input popup the tap opens and confirms it. */
    private static void input(View field, String text) {
        // Lets the screen settle before the field is tapped.
        AppRunner.waitFor(() -> true);
        field.performClick();
        // Takes the popup the tap opened: the text goes into its input, and its confirm button
        // closes it.
        PopupWindow popup = popup();
        ((EditText) popup.getContentView().findViewById(R.id.et_input)).setText(text);
        popup.getContentView().findViewById(R.id.tv_sure).performClick();
        AppRunner.waitFor(() -> true);
    }

    /** The Me tab's page. */
    private static View mePage(MainActivity main) {
        // Switches to the Me tab first, then reads the page at index 4 of the main pager's
        // adapter.
        main.tabbar.my.performClick();
        ViewPager pager = main.findViewById(R.id.vp_main);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(4).getView();
    }

    /**
     * A new member picks the HR identity, fills in his name and company, and afterwards is
     * recorded as an HR of that company.
     */
    @Test
    public void aMemberBecomesAnHrOfHisCompanyAndEditsHisInformation() throws Exception {
        Backend.User me = member("13100001401", "新人甲");
        MainActivity main = enter(me);
        AppRunner.settle();
        // Builds the identity screen directly with the "from" extra set, rather than reaching it
        // by taps from the main screen.
        Activity select = Robolectric.buildActivity(SelectIdentityActivity.class,
                new Intent(main, SelectIdentityActivity.class).putExtra("from", "MainActivity")).setup().get();
        WriteInfoHrActivity write = opens(select, select.findViewById(R.id.iv_hr), WriteInfoHrActivity.class);
        input(write.findViewById(R.id.rl_nickName), "李经理");

        RecruitCompanyActivity company = opens(write, write.findViewById(R.id.rl_company), RecruitCompanyActivity.class);
        AppRunner.settle();
        input(company.findViewById(R.id.ll_recruit_company_name), "星河科技");
        company.findViewById(R.id.confirm_tv).performClick();
        // The company screen checks its fields in order: with only the name filled, it asks for
        // the introduction.
        assertTrue(ShadowToast.showedToast("请填写公司简介"));
        ((EditText) company.findViewById(R.id.et_company_introduce)).setText("做教育软件");
        AppRunner.waitFor(() -> true);
        company.findViewById(R.id.confirm_tv).performClick();
        // With the introduction filled, it asks for the employee benefits next.
        assertTrue(ShadowToast.showedToast("请填写员工福利"));
        ((EditText) company.findViewById(R.id.et_employee)).setText("五险一金");
        // A company picture is picked as well before the last confirm.
        AppRunner.pickImage(company, R.id.iv_add_companyPicture);
        AppRunner.waitFor(() -> true);
        company.findViewById(R.id.confirm_tv).performClick();
        // Hands the company screen's result back to the write-info screen, which then shows the
        // name and company.
        answer(write, company);
        assertTrue(shows(write, "李经理", "星河科技"));

        HrToPublishPositionActivity publish = opens(write, write.findViewById(R.id.tv_finish), HrToPublishPositionActivity.class);
        // Finishing the form records role 1 for the user, his new nickname, and his company.
        assertEquals(1, (int) tabs().roles.get(me.recordId));
        assertEquals("李经理", me.nickName);
        assertEquals("星河科技", recruit().companyOf(me).company);

        // Afterwards, the identity entry on the Me page opens the HR edit screen with the same
        // details.
        HrEditInfoActivity edit = opens(main, mePage(main).findViewById(R.id.tv_identity), HrEditInfoActivity.class);
        assertTrue(AppRunner.texts(edit).toString(), shows(edit, "李经理", "星河科技"));
    }

    /** A member who became an HR of the company: role 1 and the company on record. */
    private static Backend.User hr(String mobileNo, String nickName, String companyName) throws Exception {
        // The role and company are written straight into Tabs, so no screen is needed to make an
        // HR.
        Backend.User hr = member(mobileNo, nickName);
        tabs().roles.put(hr.recordId, 1);
        Tabs.Company company = new Tabs.Company();
        company.recordId = tabs().newId();
        // The company is tied to the HR through userId. Recruit.companyOf is read through this
        // link elsewhere in this file.
        company.userId = hr.recordId;
        company.company = companyName;
        tabs().companies.add(company);
        return hr;
    }

    /** The Recruit tab's page. */
    private static View recruitPage(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.vp_main);
        // The page at index 2 is selected first, so its fragment has a view to return.
        pager.setCurrentItem(2);
        AppRunner.waitFor(() -> true);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();
    }

    /**
     * An HR publishes a recruitment with one fully described position, then closes the position
     * from his position list.
     */
    @Test
    public void anHrPublishesPositionsThatStudentsFindAndManagesThem() throws Exception {
        Backend.User me = hr("13100001402", "王经理", "云帆教育");
        String video = AppRunner.backend().url() + "/oss/company.mp4";
        // Stores a video under the HR's entry. The published recruitment must carry it, as checked
        // below.
        recruit().hrs.computeIfAbsent(me.recordId, k -> new LinkedHashMap<>()).put("video", video);
        MainActivity main = enter(me);
        AppRunner.settle();
        View page = recruitPage(main);
        AppRunner.settle();
        CreateRecruitActivity create = opens(main, page.findViewById(R.id.iv_create_recruit), CreateRecruitActivity.class);
        create.findViewById(R.id.confirm_tv).performClick();
        // Confirming an empty recruitment asks for the company first.
        assertTrue(ShadowToast.showedToast("请填写招聘单位信息"));

        company(create);
        assertTrue(shows(create, "云帆教育"));
        create.findViewById(R.id.confirm_tv).performClick();
        // With the company filled, it asks for positions next.
        assertTrue(ShadowToast.showedToast("请填写招聘职位"));

        RecruitPositionActivity positions = opens(create, create.findViewById(R.id.ll_recruit_position), RecruitPositionActivity.class);
        AppRunner.settle();
        ((EditText) positions.findViewById(R.id.et_position_name)).setText("Java工程师");
        positions.findViewById(R.id.tv_add_position).performClick();
        // Adding a position with only a name is refused for the missing head count, and then for
        // the missing salary range.
        assertTrue(ShadowToast.showedToast("请填写招聘人数"));
        ((EditText) positions.findViewById(R.id.et_recruit_num)).setText("3");
        positions.findViewById(R.id.tv_add_position).performClick();
        assertTrue(ShadowToast.showedToast("请选择薪资范围"));
        positions.findViewById(R.id.tv_salary_range).performClick();
        // Confirming the salary popup untouched takes its starting range, which later shows as 3k
        // - 5k.
        popup().getContentView().findViewById(R.id.iv_sure).performClick();
        ((EditText) positions.findViewById(R.id.et_requirement)).setText("熟悉Spring");
        // Its type, degree, work years and place (as the map answers).
        SelectedPositionTypeActivity types = opens(positions, positions.findViewById(R.id.tv_position_type), SelectedPositionTypeActivity.class);
        assertTrue(AppRunner.waitFor(() -> AppRunner.find(types.getWindow().getDecorView(), "后端") != null));
        View type = AppRunner.find(types.getWindow().getDecorView(), "后端");
        // Climbs from the matched text to the view directly inside the RecyclerView, that is, the
        // whole row whose click opens the type's popup.
        while (!(type.getParent() instanceof RecyclerView)) {
            type = (View) type.getParent();
        }
        type.performClick();
        RecyclerView names = popup().getContentView().findViewById(R.id.rv_positions);
        assertTrue(AppRunner.waitFor(() -> {
            // measure(0, 0) is an unspecified measure, and the layout attaches the popup list's
            // rows so its first child can be tapped.
            names.measure(0, 0);
            names.layout(0, 0, 1000, 1000);
            return names.getChildCount() > 0;
        }));
        names.getChildAt(0).performClick();
        answer(positions, types);
        SkillTagActivity skills = opens(positions, positions.findViewById(R.id.tv_skill_tag), SkillTagActivity.class);
        assertTrue(AppRunner.waitFor(() -> AppRunner.find(skills.getWindow().getDecorView(), "Java") != null));
        AppRunner.find(skills.getWindow().getDecorView(), "Java").performClick();
        skills.findViewById(R.id.confirm_tv).performClick();
        answer(positions, skills);
        // Education and work years are each confirmed with their popup's starting choice. These
        // show as the degree and years text and are stored as 1 and 1.
        for (int id : new int[] {R.id.tv_education, R.id.tv_work_years}) {
            AppRunner.waitFor(() -> true);
            positions.findViewById(id).performClick();
            popup().getContentView().findViewById(R.id.iv_sure).performClick();
        }
        positions.findViewById(R.id.tv_address).performClick();
        assertEquals(MapActivity.class.getName(), started(positions).getComponent().getClassName());
        // Robolectric starts no real map screen, so the map's answer (address, city and district)
        // is handed to the position screen as an activity result.
        shadowOf(positions).receiveResult(new Intent(positions, MapActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("address", "天河路1号").putExtra("city", "广州").putExtra("district", "天河区"));
        positions.findViewById(R.id.tv_add_position).performClick();
        // The added position shows its name, count, range, type, degree, years and place.
        assertTrue(shows(positions, "Java工程师", "3人", "3k - 5k", "初级后端", "大专", "应届生", "广州 天河区"));
        positions.findViewById(R.id.confirm_tv).performClick();
        answer(create, positions);
        // The create screen counts the positions handed back.
        assertTrue(shows(create, "已填写1个职位"));

        create.findViewById(R.id.confirm_tv).performClick();
        AppRunner.settle();
        // Settles before reading the toast, since creation goes through the backend.
        assertTrue(ShadowToast.showedToast("创建招聘成功"));
        // Not certified yet: the popup offers certification; later goes on to the positions.
        AppRunner.waitFor(() -> popup() != null
                && popup().getContentView().findViewById(R.id.btn_cancel) != null);
        PopupWindow confirm = popup();
        confirm.getContentView().findViewById(R.id.btn_cancel).performClick();
        // The intent the create screen started is inspected, and the position list is built from
        // it.
        Intent next = started(create);
        assertEquals(PositionListManagerActivity.class.getName(), next.getComponent().getClassName());
        PositionListManagerActivity manager = Robolectric.buildActivity(PositionListManagerActivity.class, next).setup().get();
        AppRunner.settle();
        assertTrue(shows(manager, "Java工程师", "3k - 5k"));

        // The newest position record is the one just published.
        Recruit.Position published = recruit().positions.get(recruit().positions.size() - 1);
        assertEquals("云帆教育", published.company.company);
        assertEquals("熟悉Spring", published.detail);
        // The recruitment's invite record carries the HR's stored video.
        assertEquals(video, RecruitHr.of(AppRunner.backend()).invites.get(published.inviteId).get("video"));
        // Type name, degree, years, city, area, address and skills are compared in one list, so a
        // mismatch shows every field at once.
        assertEquals(Arrays.asList("后端", 1, 1, "广州", "天河区", "天河路1号", "Java"), Arrays.asList(recruit().positionType(String.valueOf(published.topType)).name,
                published.degree, published.years, published.cityName, published.areaName, published.workAddress, published.skills));

        RecyclerView list = manager.findViewById(R.id.recycleView);
        // The first row of the position list opens that position's manage screen.
        RecruitPositionManagerActivity one = opens(manager, list.getChildAt(0), RecruitPositionManagerActivity.class);
        AppRunner.settle();
        assertTrue(shows(one, "Java工程师", "3k - 5k", "3人", "熟悉Spring"));
        one.findViewById(R.id.tv_close_position).performClick();
        AppRunner.settle();
        assertTrue(ShadowToast.showedToast("职位已关闭"));
        answer(manager, one);
        AppRunner.settle();
        // Closing the position empties the HR's list once the result is handed back, and the
        // position record is removed from the backend.
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(!recruit().positions.contains(published));

    }

    /** Fills the recruitment's company on its screen, the HR's company as it stands. */
    private static void company(CreateRecruitActivity create) throws Exception {
        // The company name is not typed here: the screen starts with the HR's company, which the
        // caller checks afterwards.
        RecruitCompanyActivity company = opens(create, create.findViewById(R.id.ll_recruit_company), RecruitCompanyActivity.class);
        AppRunner.settle();
        ((EditText) company.findViewById(R.id.et_company_introduce)).setText("在线教育");
        ((EditText) company.findViewById(R.id.et_employee)).setText("双休");
        // Introduction, benefits and a picture are the fields the company screen requires before
        // it confirms.
        AppRunner.pickImage(company, R.id.iv_add_companyPicture);
        AppRunner.waitFor(() -> true);
        company.findViewById(R.id.confirm_tv).performClick();
        answer(create, company);
    }

    /** Taps the row of the list in the popup the view opens, and confirms it. */
    private static void choose(View view, int row) {
        AppRunner.waitFor(() -> true);
        view.performClick();
        // The row is tapped through the popup's list, using a view from the adapter and the row
        // index as both position and id.
        View popup = popup().getContentView();
        ListView list = popup.findViewById(R.id.listView2);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // The popup's confirm applies the choice.
        popup.findViewById(R.id.iv_sure).performClick();
        AppRunner.waitFor(() -> true);
    }

    /**
     * Confirms the screen and asserts the toast that refuses it. The refusal text doubles as the
     * failure message.
     */
    private static void confirm(Activity activity, String refusal) {
        AppRunner.waitFor(() -> true);
        activity.findViewById(R.id.confirm_tv).performClick();
        assertTrue(refusal, ShadowToast.showedToast(refusal));
    }

    /**
     * A certified HR who already holds one preach meeting at schools creates a second, and his
     * list then shows both, each with its own positions.
     */
    @Test
    public void anHrHoldsASecondPreachMeetingAtSchoolsAndSeesBothInHisList() throws Exception {
        Backend.User me = hr("13100001404", "周经理", "青禾网络");
        // Certification 1 marks the HR's company as certified.
        tabs().certifications.put(me.recordId, 1);
        Recruit.Position held = new Recruit.Position();
        held.recordId = tabs().newId();
        held.company = recruit().companyOf(me);
        held.hr = me;
        held.name = "仓储主管";
        // The earlier meeting's position links to it through inviteId, so that meeting's row has a
        // position to name.
        held.inviteId = preachMeeting(me, "青禾春招", 1);
        recruit().positions.add(held);
        MainActivity main = enter(me);
        AppRunner.settle();
        View page = recruitPage(main);
        AppRunner.settle();
        CreateRecruitActivity create = opens(main, page.findViewById(R.id.iv_create_recruit), CreateRecruitActivity.class);
        company(create);
        RecruitPositionActivity positions = opens(create, create.findViewById(R.id.ll_recruit_position), RecruitPositionActivity.class);
        AppRunner.settle();
        ((EditText) positions.findViewById(R.id.et_position_name)).setText("测试工程师");
        ((EditText) positions.findViewById(R.id.et_recruit_num)).setText("2");
        // The salary popup is confirmed with its starting range, as in the position test above.
        positions.findViewById(R.id.tv_salary_range).performClick();
        popup().getContentView().findViewById(R.id.iv_sure).performClick();
        positions.findViewById(R.id.tv_add_position).performClick();
        positions.findViewById(R.id.confirm_tv).performClick();
        answer(create, positions);

        // At schools: a time, a cover, a title and the schools are asked for, in that order.
        create.findViewById(R.id.tv_on_line).performClick();
        confirm(create, "请填写预约时间");
        create.findViewById(R.id.ll_advance_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Confirms the date picker with its starting value.
        ok(picker);
        confirm(create, "请上传封面图");
        AppRunner.pickImage(create, R.id.iv_cover);
        // A picture added and removed again leaves the picture grid hidden (removing the last one crashed).
        AppRunner.pickImage(create, R.id.iv_add_picture);
        GridView pictures = create.findViewById(R.id.picture_grid_view);
        View cell = pictures.getAdapter().getView(0, null, pictures);
        // Opens the first picture's cell in the grid before its remove control is tapped.
        pictures.performItemClick(cell, 0, 0);
        cell.findViewById(R.id.iv_remove).performClick();
        assertEquals(View.GONE, pictures.getVisibility());
        confirm(create, "请填写招聘主题");
        ((EditText) create.findViewById(R.id.et_title_edit)).setText("青禾校园行");
        confirm(create, "请选择学校及专业");

        RecruitPreachMeetingActivity schools = opens(create, create.findViewById(R.id.rl_career_talk), RecruitPreachMeetingActivity.class);
        AppRunner.settle();
        confirm(schools, "请先完成学校选择");
        schools.findViewById(R.id.ll_select_school).performClick();
        assertTrue(ShadowToast.showedToast("请先选择学校区域"));
        AppRunner.waitFor(() -> true);
        schools.findViewById(R.id.ll_school_area).performClick();
        // Waits for a new dialog, the area picker, which must differ from the earlier date picker
        // and be showing.
        AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != picker && ShadowDialog.getLatestDialog().isShowing());
        ok(ShadowDialog.getLatestDialog());
        AppRunner.settle();
        // Picks the school at row 1.
        choose(schools.findViewById(R.id.ll_select_school), 1);
        // A major tapped twice is no longer chosen: confirming asks for one (it had handed on empty lists).
        schools.findViewById(R.id.ll_major).performClick();
        View majors = popup().getContentView();
        ListView majorList = majors.findViewById(R.id.listView2);
        // Tapping the first major twice ticks it and then unticks it again.
        for (int tap = 0; tap < 2; tap++) {
            majorList.performItemClick(majorList.getAdapter().getView(0, null, majorList), 0, 0);
        }
        majors.findViewById(R.id.iv_sure).performClick();
        assertTrue(ShadowToast.showedToast("请选择专业"));
        // The refused popup is dismissed, so the next choice opens a fresh one.
        popup().dismiss();
        choose(schools.findViewById(R.id.ll_major), 0);
        schools.findViewById(R.id.tv_finish_selected).performClick();
        // Generating the school list shows the city, school and major picked.
        assertTrue(ShadowToast.showedToast("生成学校成功"));
        assertTrue(shows(schools, "广州", "华南理工大学", "软件工程"));
        schools.findViewById(R.id.confirm_tv).performClick();
        answer(create, schools);
        // The create screen counts the one school handed back.
        assertTrue(shows(create, "已填写 1个学校"));

        create.findViewById(R.id.confirm_tv).performClick();
        assertTrue(AppRunner.waitFor(() -> ShadowToast.showedToast("创建招聘成功")));
        // A successful creation moves on to the HR's preach meeting list.
        OnLinePreachActivity mine = (OnLinePreachActivity) AppRunner.next(create);
        AppRunner.settle();
        assertTrue(AppRunner.texts(mine).toString(), shows(mine, "青禾校园行", "青禾网络", "华南理工大学", "测试工程师"));

        ViewPager pager = mine.findViewById(R.id.vp_content);
        // The list opens on page 1, the page of meetings at schools.
        assertEquals(1, pager.getCurrentItem());
        RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.recycleView);
        // Laid out tall enough for both his preach meetings.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // The earlier seeded meeting is shown too.
        assertTrue(AppRunner.texts(mine).contains("青禾春招"));
        // Each row names and counts its own recruitment's positions.
        assertEquals("测试工程师", ((TextView) list.getChildAt(0).findViewById(R.id.tv_position_name)).getText().toString());
        // The first row counts one position for its own recruitment, and the second row names the
        // seeded meeting's position.
        assertEquals("等1个职位", ((TextView) list.getChildAt(0).findViewById(R.id.tv_position_num)).getText().toString());
        assertEquals("仓储主管", ((TextView) list.getChildAt(1).findViewById(R.id.tv_position_name)).getText().toString());
        // The first row opens the new meeting's detail screen.
        OnlineRecruitDetailActivity detail = opens(mine, list.getChildAt(0), OnlineRecruitDetailActivity.class);
        AppRunner.settle();
        layOut(detail);
        assertTrue(AppRunner.texts(detail).toString(), shows(detail, "青禾网络", "华南理工大学", "测试工程师", "2人"));
        // The video's member list opens on this screen too, not only in the replay screen.
        detail.findViewById(R.id.member).performClick();
        // The member control opens a popup that holds its own pager.
        assertTrue(popup().isShowing() && popup().getContentView().findViewById(R.id.popup_vp_content) != null);
    }

    /** A preach meeting (1 at schools, 2 general) at one school that the HR's company holds, as the HR creates it above; its record id. */
    private static String preachMeeting(Backend.User hr, String title, int type) throws Exception {
        Map<String, Object> invite = new LinkedHashMap<>();
        invite.put("recordId", tabs().newId());
        // Links the meeting to the HR's company, so lists show that company's name with it.
        invite.put("companyId", recruit().companyOf(hr).recordId);
        RecruitHr.of(AppRunner.backend()).invites.put((String) invite.get("recordId"), invite);
        invite.put("inviteTitle", title);
        invite.put("inviteType", type);
        invite.put("startDate", "2027-03-01 14:00:00");
        invite.put("createdDate", "2026-12-01 10:00:00");
        Map<String, Object> school = new LinkedHashMap<>();
        school.put("recordId", tabs().newId());
        school.put("name", "中山大学");
        // A mutable list of one school, so schools can be added to and removed from it later.
        invite.put("inviteSchools", new ArrayList<>(Arrays.asList(school)));
        return (String) invite.get("recordId");
    }

    /** The list of the pager's page. */
    private static RecyclerView listOf(View pager, int page) {
        // Settles, then lays the list out at 1080 by 1920 after an unspecified measure, so its
        // rows attach as children.
        AppRunner.waitFor(() -> true);
        RecyclerView list = ((FragmentPagerAdapter) ((ViewPager) pager).getAdapter()).getItem(page).getView().findViewById(R.id.recycleView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * A student finds a live preach meeting at schools, sees its video and company, and follows
     * the company.
     */
    @Test
    public void aStudentFindsAPreachMeetingAtSchoolsAndFollowsItsCompany() throws Exception {
        Backend.User hr = hr("13100001405", "郑经理", "北辰科技");
        String invite = preachMeeting(hr, "北辰校园行", 1);
        // Its live runs: the detail plays it.
        Rooms.Room room = AppRunner.backend().rooms.open(hr, "北辰校园行");
        // Tying the room to the invite with trailer type 3 is what lets the detail screen show the
        // player.
        room.liveTrailerId = invite;
        room.liveTrailerType = 3;
        Backend.User me = member("13100001421", "冯同学");
        // Role 0 makes this member a student.
        tabs().roles.put(me.recordId, 0);
        MainActivity main = enter(me);
        AppRunner.settle();
        View page = recruitPage(main);
        AppRunner.settle();
        // Opens the schools section of the recruit page, whose pager page 0 lists the meeting.
        page.findViewById(R.id.view_school_recruit).performClick();
        RecyclerView list = listOf(page.findViewById(R.id.vp_content), 0);
        assertTrue(shows(main, "北辰校园行", "北辰科技", "中山大学"));

        // The row at index 1 is the one opened as the meeting's detail.
        OnlineRecruitDetailActivity detail = opens(main, list.getChildAt(1), OnlineRecruitDetailActivity.class);
        AppRunner.settle();
        layOut(detail);
        assertTrue(AppRunner.texts(detail).toString(), shows(detail, "北辰科技", "中山大学", "+关注"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.video_player).getVisibility());
        // A student gets no add-school entry on the detail.
        assertTrue(!AppRunner.texts(detail).contains("添加学校"));
        detail.findViewById(R.id.confirm_tv).performClick();
        AppRunner.settle();
        assertTrue(shows(detail, "已关注"));
        // Following records the HR's company id in the student's followed companies.
        assertTrue(recruit().followedCompanies.get(me.recordId).contains(recruit().companyOf(hr).recordId));
    }

    /**
     * An HR adds a school and a position to his preach meeting, removes the original school, and
     * starts the meeting's live.
     */
    @Test
    public void anHrAddsASchoolAndAPositionToHisPreachMeetingRemovesASchoolAndStartsItsLive() throws Exception {
        Backend.User me = hr("13100001406", "陈经理", "南风传媒");
        String invite = preachMeeting(me, "南风校园行", 1);
        MainActivity main = enter(me);
        AppRunner.settle();
        OnLinePreachActivity mine = opens(main, mePage(main).findViewById(R.id.tv_online_preach_talk), OnLinePreachActivity.class);
        AppRunner.settle();
        ((ViewPager) mine.findViewById(R.id.vp_content)).setCurrentItem(1);
        RecyclerView list = listOf(mine.findViewById(R.id.vp_content), 1);
        OnlineRecruitDetailActivity detail = opens(mine, list.getChildAt(0), OnlineRecruitDetailActivity.class);
        AppRunner.settle();

        RecruitPreachMeetingActivity schools = opens(detail, AppRunner.find(detail.getWindow().getDecorView(), "添加学校"), RecruitPreachMeetingActivity.class);
        AppRunner.settle();
        schools.findViewById(R.id.ll_school_area).performClick();
        AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ok(ShadowDialog.getLatestDialog());
        AppRunner.settle();
        choose(schools.findViewById(R.id.ll_select_school), 1);
        // Picks the school at row 1 and the major at row 1.
        choose(schools.findViewById(R.id.ll_major), 1);
        // Picked again, the majors sent are the ones ticked now: the one unticked is not sent as well.
        schools.findViewById(R.id.ll_major).performClick();
        View majors = popup().getContentView();
        ListView majorList = majors.findViewById(R.id.listView2);
        // Unticks the major at row 1 and ticks the one at row 0, so exactly one major is chosen.
        majorList.performItemClick(majorList.getAdapter().getView(1, null, majorList), 1, 1);
        majorList.performItemClick(majorList.getAdapter().getView(0, null, majorList), 0, 0);
        majors.findViewById(R.id.iv_sure).performClick();
        AppRunner.waitFor(() -> true);
        schools.findViewById(R.id.confirm_tv).performClick();
        AppRunner.settle();
        assertTrue(ShadowToast.showedToast("添加学校成功"));
        answer(detail, schools);
        AppRunner.settle();
        layOut(detail);
        assertTrue(shows(detail, "中山大学", "华南理工大学"));

        RecyclerView rows = detail.findViewById(R.id.recycleView_school_preach);
        // Deletes the first school row, the seeded school, leaving only the added one.
        rows.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        AppRunner.settle();
        layOut(detail);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(Arrays.asList("华南理工大学"), names(invite));
        Map<String, Object> added = ((List<Map<String, Object>>) RecruitHr.of(AppRunner.backend()).invites.get(invite).get("inviteSchools")).get(0);
        // The added school's majors are a comma-separated text holding one entry, so the unticked
        // major is not there.
        assertEquals(1, added.get("professtions").toString().split(",").length);

        RecruitPositionActivity positions = opens(detail, AppRunner.find(detail.getWindow().getDecorView(), "添加职位"), RecruitPositionActivity.class);
        AppRunner.settle();
        // Confirming the position screen with no position added is refused.
        positions.findViewById(R.id.confirm_tv).performClick();
        assertTrue(ShadowToast.showedToast("请填写招聘职位"));
        ((EditText) positions.findViewById(R.id.et_position_name)).setText("编导");
        ((EditText) positions.findViewById(R.id.et_recruit_num)).setText("4");
        positions.findViewById(R.id.tv_salary_range).performClick();
        popup().getContentView().findViewById(R.id.iv_sure).performClick();
        positions.findViewById(R.id.tv_add_position).performClick();
        AppRunner.waitFor(() -> true);
        positions.findViewById(R.id.confirm_tv).performClick();
        AppRunner.settle();
        answer(detail, positions);
        AppRunner.settle();
        layOut(detail);
        assertTrue(shows(detail, "编导", "4人"));

        // Its live needs the HR allowed to start lives.
        Certification.Application passed = new Certification.Application();
        passed.user = me;
        passed.state = 1;
        Certification.of(AppRunner.backend()).lives.put(me.recordId, passed);
        AppRunner.waitFor(() -> true);
        detail.findViewById(R.id.ll_start_live).performClick();
        // Confirming the popup starts the live screen.
        popup().getContentView().findViewById(R.id.tv_sure).performClick();
        AppRunner.settle();
        Intent live = started(detail);
        assertEquals(LiveMeetingActivity.class.getName(), live.getComponent().getClassName());
        // The HR's unfinished room carries the meeting's title and is tied to the invite.
        Rooms.Room room = AppRunner.backend().rooms.unfinished(me);
        assertEquals("南风校园行", room.roomName);
        assertEquals(invite, room.liveTrailerId);
    }

    /**
     * A general preach meeting (type 2) is on page 0 of the HR's list, has no add-school entry,
     * and can be deleted.
     */
    @Test
    public void anHrFindsHisGeneralPreachMeetingInHisListAndDeletesIt() throws Exception {
        Backend.User me = hr("13100001407", "褚经理", "东篱咨询");
        String invite = preachMeeting(me, "东篱宣讲日", 2);
        MainActivity main = enter(me);
        AppRunner.settle();
        OnLinePreachActivity mine = opens(main, mePage(main).findViewById(R.id.tv_online_preach_talk), OnLinePreachActivity.class);
        AppRunner.settle();
        RecyclerView list = listOf(mine.findViewById(R.id.vp_content), 0);
        assertTrue(shows(mine, "东篱宣讲日", "东篱咨询"));
        OnlineRecruitDetailActivity detail = opens(mine, list.getChildAt(0), OnlineRecruitDetailActivity.class);
        AppRunner.settle();
        assertTrue(shows(detail, "东篱宣讲日", "2027-03-01 14:00:00"));
        assertTrue(!AppRunner.texts(detail).contains("添加学校"));

        AppRunner.waitFor(() -> true);
        detail.findViewById(R.id.iv_delete).performClick();
        popup().getContentView().findViewById(R.id.tv_sure).performClick();
        AppRunner.settle();
        // Deleting closes the detail screen and removes the invite record.
        assertTrue(detail.isFinishing());
        assertTrue(!RecruitHr.of(AppRunner.backend()).invites.containsKey(invite));
    }

    /**
     * A member watching a recruiting meeting opens its interview sign-up page and uploads a
     * picture to it.
     */
    @Test
    public void aMemberInARecruitingMeetingSignsUpForAnInterviewWithAPicture() throws Exception {
        Backend.User host = hr("13100001408", "卫经理", "西岭教育");
        Rooms.Room meeting = AppRunner.backend().rooms.open(host, "西岭招聘会");
        // Trailer type 1 with the public flag set makes the room one a member can join by its
        // number.
        meeting.liveTrailerType = 1;
        meeting.publicFlag = 1;
        Backend.User me = member("13100001422", "蒋同学");
        AppRunner.grantPermissions();
        enter(me);
        AppRunner.settle();
        // The room is entered by its real code, and the next activity is the audience screen.
        Activity input = AppRunner.enterRoomNumber(meeting.roomRealCode);
        Activity audience = AppRunner.next(input);
        assertEquals(AudienceMeetingActivity.class, audience.getClass());
        AppRunner.settle();

        // The sign-up page of the meeting, whose script asks for a file (on the bridge's own thread) and is told where it went.
        audience.findViewById(R.id.iv_interview_bm).performClick();
        SignUpInterviewPopup signUp = (SignUpInterviewPopup) popup();
        WebView page = signUp.getContentView().findViewById(R.id.webView);
        // The sign-up page is loaded from the backend's signUp path with the room code.
        assertEquals(AppRunner.backend().url() + "/signUp/" + meeting.roomRealCode, shadowOf(page).getLastLoadedUrl());
        Thread bridge = new Thread(signUp::selectFile);
        bridge.start();
        // Joining the thread makes sure selectFile has returned before the test settles and looks
        // for its dialog.
        bridge.join();
        AppRunner.settle();
        // The dialog's picture option starts an image pick, which pickImage answers with the
        // started intent.
        AppRunner.tap(ShadowDialog.getLatestDialog().findViewById(R.id.picture));
        AppRunner.pickImage(audience, started(audience));
        String uploaded = "javascript:uploadFinished('" + AppRunner.backend().url() + "/oss/";
        // Once the upload finishes, the page is told through a javascript URL naming the uploaded
        // file on the backend's oss path.
        assertTrue(AppRunner.waitFor(() -> shadowOf(page).getLastLoadedUrl().startsWith(uploaded)));
    }

    @SuppressWarnings("unchecked")
    private static List<Object> names(String invite) throws Exception {
        List<Object> names = new ArrayList<>();
        for (Map<String, Object> school : (List<Map<String, Object>>) RecruitHr.of(AppRunner.backend()).invites.get(invite).get("inviteSchools")) {
            names.add(school.get("name"));
        }
        return names;
    }

    /** Lays the screen out as a frame would, so that lists filled since show their rows. */
    private static void layOut(Activity activity) {
        // A fixed 1080 by 1920 measure and layout of the whole window attaches any rows filled in
        // since the last pass.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static void ok(Dialog picker) {
        // The button is found by the platform's OK text, so it matches whatever language the
        // resources resolve to.
        AppRunner.tap(AppRunner.find(picker.getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(android.R.string.ok)));
    }

    /**
     * An HR opens the position recommendation from the friend circle's recommend tab and sees a
     * student who wants a position of a matching type.
     */
    @Test
    public void anHrFindsResumesThroughTheFriendCirclesPositionRecommendation() throws Exception {
        student("13100001431", "韩同学", "中山大学", "运营专员", top(5));
        MainActivity main = enter(hr("13100001409", "杨经理", "北望文化"));
        AppRunner.settle();
        // The found tab hosts the RecommendFragment, whose position recommend control opens the
        // recruit screen.
        main.tabbar.found.performClick();
        AppRunner.settle();
        RecommendFragment recommend = AppRunner.fragment(main.getSupportFragmentManager(), RecommendFragment.class);
        RecruitActivity recruit = opens(main, recommend.getView().findViewById(R.id.tv_position_recommend), RecruitActivity.class);
        AppRunner.settle();
        assertTrue(AppRunner.texts(recruit).toString(), shows(recruit, "职位推荐", "韩同学", "运营专员"));
    }

    /** The id of the top position type at the place (1: the first the type lists offer). */
    private static int top(int place) throws Exception {
        // Places count from 1, so top(1) reads the first position type's record id and top(5)
        // reads the fifth, parsed as an int.
        return Integer.parseInt(recruit().positionTypes.get(place - 1).recordId);
    }

    /** A student whose resume is written in full on the student side, wishing for a position of the type. */
    private static Backend.User student(String mobileNo, String nickName, String school, String positionName, int type) throws Exception {
        Backend.User student = member(mobileNo, nickName);
        // Role 0 makes the member a student. His resume is taken from Recruit and filled in place.
        tabs().roles.put(student.recordId, 0);
        Tabs.Resume resume = recruit().resumeOf(student);
        resume.info.put("birthDay", "2000-05-01");
        resume.info.put("bright", "爱钻研");
        resume.degreeText = "本科";
        Map<String, Object> education = new LinkedHashMap<>();
        education.put("recordId", tabs().newId());
        education.put("schoolName", school);
        education.put("professional", "计算机");
        education.put("startDate", "2018-09");
        education.put("endDate", "2022-07");
        // Degree 2 is stored with the education.
        education.put("degree", 2);
        resume.educations.add(education);
        Map<String, Object> intention = new LinkedHashMap<>();
        intention.put("recordId", tabs().newId());
        intention.put("positionName", positionName);
        intention.put("industry", "互联网");
        intention.put("salaryMinText", "5k");
        intention.put("salaryMaxText", "8k");
        // The intention's top type decides which position type filter keeps this student.
        intention.put("topType", type);
        resume.intentions.add(intention);
        return student;
    }

    /**
     * An HR browses resumes, filters them by position type, and may contact a student only once
     * his company is certified.
     */
    @Test
    public void anHrLooksThroughResumesByPositionTypeAndContactsAStudent() throws Exception {
        Backend.User first = student("13100001411", "赵同学", "清华大学", "Java开发", top(2));
        Backend.User second = student("13100001412", "钱同学", "浙江大学", "产品助理", top(1));
        Backend.User me = hr("13100001403", "孙经理", "远山软件");
        MainActivity main = enter(me);
        AppRunner.settle();
        View page = recruitPage(main);
        AppRunner.settle();
        // Newest first, each resume under the header of position types.
        RecyclerView list = page.findViewById(R.id.recycleView);
        assertTrue(shows(main, "钱同学", "产品助理", "5K - 8K", "应届生", "浙江大学"));
        // Two resumes plus the list's header make three items.
        assertEquals(3, list.getAdapter().getItemCount());

        // The position types over the list: 后端 keeps the students who wish for one.
        ViewGroup types = (ViewGroup) ((ViewGroup) page.findViewById(R.id.position_gridView)).getChildAt(0);
        // The second cell of the type grid is the filter used here. It keeps one resume, plus the
        // header, as two items.
        types.getChildAt(1).performClick();
        AppRunner.settle();
        assertTrue(AppRunner.waitFor(() -> list.getAdapter().getItemCount() == 2));

        // The child at index 1 is the remaining resume, under the header at index 0.
        HrLookResumeDetailActivity resume = opens(main, list.getChildAt(1), HrLookResumeDetailActivity.class);
        AppRunner.settle();
        assertTrue(AppRunner.texts(resume).toString(), shows(resume, "赵同学", "Java开发", "应届生", "本科", "清华大学", "爱钻研"));

        // Contacting needs the company certified: while it is in review, the review screen.
        tabs().certifications.put(me.recordId, 0);
        resume.findViewById(R.id.ll_at_once_contact).performClick();
        Intent next = started(resume);
        assertEquals(EnterpriseAuthenticationIngActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(ShadowToast.showedToast("请先通过企业认证"));

        // With certification 1, contacting opens the chat screen addressed to the student's
        // yunXinId, with his nickname.
        tabs().certifications.put(me.recordId, 1);
        AppRunner.waitFor(() -> true);
        resume.findViewById(R.id.ll_at_once_contact).performClick();
        next = started(resume);
        assertEquals(ImMsgActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(first.yunXinId, next.getStringExtra("account"));
        assertEquals("赵同学", next.getStringExtra("nickName"));
    }

}
