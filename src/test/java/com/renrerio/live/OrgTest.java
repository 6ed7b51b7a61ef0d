/*
 * Robolectric UI tests that drive the app's organisation screens against the in-process backend
 * from AppRunner, then check on-screen text, toasts and backend records. Each test makes users
 * with newUser, seeds an organisation and its departments with org (or members straight into a
 * department), and enters the app with enter, which lands on the chat tab's department page. Taps
 * then go through activities and popups via the AppRunner helpers. The row, tapRow and listRow
 * helpers wait for or force list layout so that rows exist as child views before they are
 * searched. The static users counter keeps mobile numbers distinct across the tests in the class.
 */
package com.renrerio.live;

import static com.renrerio.live.AppRunner.find;
import static com.renrerio.live.AppRunner.inPopup;
import static com.renrerio.live.AppRunner.shows;
import static com.renrerio.live.AppRunner.tap;
import static com.renrerio.live.AppRunner.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.renrerio.live.activity.AddDepartPeopleActivity;
import com.renrerio.live.activity.CreateOrgActivity;
import com.renrerio.live.activity.MainActivity;
import com.renrerio.live.activity.MobileContactInviteActivity;
import com.renrerio.live.activity.NotActiveActivity;
import com.renrerio.live.activity.SearchInviteJoinDepartFriendActivity;
import com.renrerio.live.fragment.invite.NotAgreeInviteFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.Friends;
import backend.Orgs;
import backend.Settings;
import backend.Tabs;

/** Organisations: created, given members, edited, and their invited members reminded. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class OrgTest {

    /**
     * Count of users made so far, used as a two-digit suffix of each mobile number. The first call
     * gives suffix "00" and the eleventh gives "10". It is static, so numbers stay distinct across
     * tests while the class stays loaded. From the hundredth user, %02d yields three digits and a
     * longer number.
     */
    private static int users;

    /** The phone's contact book. */
    private final AppRunner.PhoneBook book = new AppRunner.PhoneBook();

    /**
     * Runs after every test so that OkGo requests still in flight from one test cannot complete
     * into the next.
     */
    @After
    public void cancelRequests() {
        OkGo.getInstance().cancelAll();
    }

    /**
     * Every registry the tests seed or read (Orgs, Tabs, Friends, Settings) is looked up on this
     * shared backend.
     */
    private static Backend backend() throws Exception {
        return AppRunner.backend();
    }

    private static Backend.User newUser(String nickName) throws Exception {
        // The mobile number is the fixed prefix plus the counter. The second argument is passed as
        // an empty string.
        Backend.User user = backend().addUser("139000073" + String.format("%02d", users++), "", nickName);
        // The head picture points at the local backend's oss path, so avatar loading goes to the
        // test server.
        user.headUrl = backend().url() + "/oss/none.png";
        return user;
    }

    /** The phone's contacts, readable by the app. */
    private void contacts(String[]... rows) {
        // Rows are appended, so a second call within a test adds to the contacts already there
        // rather than replacing them.
        book.rows.addAll(Arrays.asList(rows));
        // Registers the book under the contacts authority, so the app's queries on the contacts
        // provider are answered from these rows.
        ShadowContentResolver.registerProviderInternal("com.android.contacts", book);
        // Without READ_CONTACTS granted, the app's permission check would not let it read the
        // book.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    /** Enters the app with a saved session and opens the chat tab's department page. */
    private static MainActivity enter(Backend.User user) throws Exception {
        MainActivity main = AppRunner.enter(user);
        // The department page is reached through the chat tab, whose entry with this text opens
        // it.
        tap(main.tabbar.chat);
        tap(find(main.getWindow().getDecorView(), "部门组织"));
        // Waits until the department list has loaded before callers look for its rows.
        AppRunner.settle();
        return main;
    }

    /** An organisation made by the creator, with departments of these names. */
    private static Orgs.Org org(Backend.User creator, String... departments) throws Exception {
        // The organisation has no members. Only its departments are added, each linked back
        // through orgId.
        Orgs.Org org = new Orgs.Org();
        // Ids come from the Tabs id source, so organisation and department ids do not collide.
        org.recordId = Tabs.of(backend()).newId();
        org.name = "星河科技";
        org.creator = creator;
        Orgs.of(backend()).orgs.add(org);
        for (String name : departments) {
            Tabs.Department department = new Tabs.Department();
            department.recordId = Tabs.of(backend()).newId();
            department.orgId = org.recordId;
            department.departmentName = name;
            Tabs.of(backend()).departments.add(department);
        }
        return org;
    }

    /**
     * Returns null when no department of that organisation has the name. The disband test relies
     * on this to see that the department records are gone.
     */
    private static Tabs.Department department(Orgs.Org org, String name) throws Exception {
        for (Tabs.Department department : Tabs.of(backend()).departments) {
            if (department.orgId.equals(org.recordId) && department.departmentName.equals(name)) {
                return department;
            }
        }
        return null;
    }

    /**
     * Sets the text directly, with no key events. A view that is not an EditText fails with
     * ClassCastException.
     */
    private static void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    private static boolean hides(Activity activity, String text) {
        // True once the text is no longer among the activity's texts. Otherwise it is whatever
        // waitFor returns when its wait ends.
        return AppRunner.waitFor(() -> !AppRunner.texts(activity).contains(text));
    }

    /** The list's row that shows this text. */
    private static View listRow(RecyclerView list, String text) {
        // Waits for the adapter to hold at least one item. The text is used as the failure
        // message.
        assertTrue(text, AppRunner.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
        // Robolectric does not run real layout passes. Measuring and laying out at 480 by 3000
        // makes the RecyclerView bind rows and attach them as children, and the tall height lets
        // every row these tests use fit at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        // Reached when no attached row shows the text, so a missing entry fails the test here.
        throw new AssertionError("no row " + text);
    }

    private static ExpandableListView departments(Activity main) {
        return main.findViewById(R.id.depart_listView);
    }

    /** The row of the department tree that shows this text (a department or a member). */
    private static View row(Activity main, String text) {
        // Rows of the expandable list are searched among its attached children only: a collapsed
        // group's members are not found until the group is opened.
        ExpandableListView list = departments(main);
        assertTrue(text, AppRunner.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (find(list.getChildAt(i), text) != null) {
                    return true;
                }
            }
            return false;
        }));
        // Searches a second time to get the row itself, since waitFor only reports whether the
        // text was found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        // Reached only if the row disappears between the wait and this search.
        return null;
    }

    /** Taps a row of the department tree: a department opens or closes, a member's row is armed. */
    private static void tapRow(Activity main, String text) {
        // Settles first so the row is taken from the list as it now stands.
        AppRunner.settle();
        View row = row(main, text);
        ExpandableListView list = departments(main);
        // performItemClick needs the flat position and id of the row. For a group row, this opens
        // or closes the group, as the list's own click handling does.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        // The condition is always true, so the wait ends at its first check. Here, and in the many
        // other places it appears, it is used only for what waitFor does around that check.
        AppRunner.waitFor(() -> true);
    }

    /** Pulls the department page down and lets go, as to refresh it. */
    private static void pull(Activity main) {
        View layout = main.findViewById(R.id.friend_easylayout);
        // One timestamp is shared: the events run 10 ms apart from it, so the gesture reads as a
        // continuous drag.
        long t = SystemClock.uptimeMillis();
        // Down near the top at y=10, then moves to 300 and 1500, then up at 1500. The long drag
        // goes well past any pull distance the layout needs to trigger a refresh.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 1500, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 1500, 0));
        // Lets the refresh the gesture started finish before callers read the list.
        AppRunner.settle();
    }

    /**
     * An account with no organisation creates one from the default department list, adding one
     * department and deleting another on the way.
     */
    @Test
    public void aMemberWithoutOrganisationCreatesOneWithItsDepartments() throws Exception {
        MainActivity main = enter(newUser("小组长"));
        // With no organisation, the no-organisation panel is shown.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_no_org).getVisibility());
        tap(main.findViewById(R.id.at_once_create));
        Activity create = AppRunner.next(main);
        assertEquals(CreateOrgActivity.class, create.getClass());
        RecyclerView names = create.findViewById(R.id.recycler_view);
        // The create screen offers these five department names before anything is typed.
        for (String name : Arrays.asList("客服部", "运营部", "技术部", "人力资源部", "销售部")) {
            listRow(names, name);
        }

        // Confirming without an organisation name is refused with a toast.
        tap(create.findViewById(R.id.confirm_tv));
        assertTrue(toasted("组织名称不能为空"));
        tap(create.findViewById(R.id.tv_addDepartment));
        // Confirming the add-department dialog with an empty name is refused as well.
        tap(create.findViewById(R.id.tv_sure));
        assertTrue(toasted("部门名称不能为空"));
        type(create.findViewById(R.id.et_department_name), "财务部");
        tap(create.findViewById(R.id.tv_sure));
        listRow(names, "财务部");
        tap(listRow(names, "销售部").findViewById(R.id.iv_delete));
        tap(inPopup(R.id.btn_sure));
        assertTrue(toasted("删除成功"));
        // Five defaults, plus the one added, minus the one deleted, leave five items.
        assertEquals(5, names.getAdapter().getItemCount());
        assertTrue(AppRunner.waitFor(() -> {
            // Laid out again on each check, so the deleted row is detached from the children
            // before find searches them.
            names.layout(0, 0, 480, 3000);
            return find(names, "销售部") == null;
        }));

        type(create.findViewById(R.id.et_companyName), "星河科技");
        tap(create.findViewById(R.id.confirm_tv));
        assertTrue(toasted("创建成功"));
        // The create screen finishes on success, and the department page shows the new departments
        // without the deleted one.
        assertTrue(AppRunner.waitFor(create::isFinishing));
        assertTrue(AppRunner.texts(main).toString(), shows(main, "客服部", "运营部", "技术部", "人力资源部", "财务部"));
        assertFalse(AppRunner.texts(main).contains("销售部"));
        // Once an organisation exists, the no-organisation panel hides and the edit-organisation
        // icon appears.
        assertEquals(View.GONE, main.findViewById(R.id.ll_no_org).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_editOrg).getVisibility());
    }

    /**
     * The creator adds a friend directly, another through search, and a phone contact, then finds
     * all of them under the department after a refresh.
     */
    @Test
    public void friendsAndContactsAreAddedToADepartmentAndShowUnderIt() throws Exception {
        Backend.User boss = newUser("老板");
        Backend.User jia = newUser("小甲");
        Backend.User yi = newUser("小乙");
        Backend.User bing = newUser("小丙");
        Friends.of(backend()).befriend(boss, jia);
        Friends.of(backend()).befriend(boss, yi);
        // The second contact's name starts with a digit, which is what the "#" header check
        // further down needs.
        contacts(new String[] {"丙", bing.mobileNo}, new String[] {"110", "13800001100"});
        org(boss, "研发部");
        MainActivity main = enter(boss);
        tapRow(main, "研发部");
        // A department with no members shows its empty text once opened.
        assertTrue(shows(main, "暂无成员"));

        tap(row(main, "研发部").findViewById(R.id.iv_addPeople));
        Activity add = AppRunner.next(main);
        assertEquals(AddDepartPeopleActivity.class, add.getClass());
        assertTrue(shows(add, "研发部添加成员", "小甲", "小乙"));
        // Confirming with nobody selected is refused.
        tap(add.findViewById(R.id.tv_sure));
        assertTrue(toasted("请选择好友"));
        RecyclerView friends = add.findViewById(R.id.recyclerView);
        tap(listRow(friends, "小甲"));
        // The confirm button's label carries the number selected: one after one tap.
        assertEquals("确定 (1)", ((TextView) add.findViewById(R.id.tv_sure)).getText().toString());

        // This control opens the friend search screen.
        tap(add.findViewById(R.id.iv_delete));
        Activity search = AppRunner.next(add);
        assertEquals(SearchInviteJoinDepartFriendActivity.class, search.getClass());
        EditText input = search.findViewById(R.id.search_input);
        input.setText("没这人");
        // The search runs on the keyboard's search action, as a user pressing search would trigger
        // it.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRunner.settle();
        // A name that matches nobody shows the no-result view.
        assertEquals(View.VISIBLE, search.findViewById(R.id.sear_not).getVisibility());
        input.setText("乙");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRunner.settle();
        assertTrue(shows(search, "小乙"));
        // Earlier toasts are cleared, so the next check can only match a toast raised after this
        // point. The same reason applies to every later reset.
        ShadowToast.reset();
        // Confirming before a search result is ticked is refused.
        tap(search.findViewById(R.id.tv_sure));
        assertTrue(toasted("请选择好友"));
        tap(search.findViewById(R.id.search_item));
        tap(search.findViewById(R.id.tv_sure));
        assertTrue(toasted("邀请成功"));
        ShadowToast.reset();

        tap(add.findViewById(R.id.add_mobile_contact));
        Activity invite = AppRunner.next(add);
        assertEquals(MobileContactInviteActivity.class, invite.getClass());
        assertTrue(shows(invite, "丙"));
        // A name that starts with a digit is found under the "#" header, which moves up with it.
        ((EditText) invite.findViewById(R.id.friend_search_input)).setText("110");
        RecyclerView people = invite.findViewById(R.id.mobile_recycler_view);
        listRow(people, "110");
        // Filtered to the digit-named contact, the first attached child is the header row and the
        // second is the contact itself.
        assertEquals("#", ((TextView) people.getChildAt(0).findViewById(R.id.mobile_tab)).getText().toString());
        assertEquals("110", ((TextView) people.getChildAt(1).findViewById(R.id.mobile_name)).getText().toString());
        // Inviting the other contact goes through that row's own invite control.
        tap(listRow(invite.findViewById(R.id.mobile_recycler_view), "丙").findViewById(R.id.iv_invite));
        assertTrue(toasted("邀请成功"));
        ShadowToast.reset();

        // Confirming the add screen sends the friend selected earlier and closes it.
        tap(add.findViewById(R.id.tv_sure));
        assertTrue(toasted("邀请成功"));
        assertTrue(AppRunner.waitFor(add::isFinishing));
        // The department page only shows the new members after a refresh.
        pull(main);
        // The group's label now carries its member count.
        tapRow(main, "研发部 (2人)");
        assertTrue(AppRunner.texts(main).toString(), shows(main, "小甲", "小乙", "小丙"));
    }

    /** Enters edit mode for the department through its edit menu. */
    private static void editMembers(Activity main, String department) {
        // The department's edit menu offers the edit-members item, which puts the tree into edit
        // mode.
        tap(row(main, department).findViewById(R.id.iv_edit));
        tap(inPopup(R.id.tv_edit_member));
    }

    /** Arms the member's row (its first tap), then taps one of its controls. */
    private static void memberAction(Activity main, String member, int control) {
        // In edit mode, the first tap on a member's row shows its control bar. The assertion
        // checks that it did before the control is tapped.
        tapRow(main, member);
        View row = row(main, member);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_edit_departPeople).getVisibility());
        tap(row.findViewById(control));
    }

    /**
     * In edit mode, a member is given a remark and a position, and another member is removed.
     */
    @Test
    public void aDepartmentsMembersGetARemarkAndAPositionOrAreRemoved() throws Exception {
        Backend.User boss = newUser("老板");
        Backend.User jia = newUser("小甲");
        Backend.User yi = newUser("小乙");
        // Members are put straight into the seeded department, so the page shows a count in the
        // group label from the start.
        department(org(boss, "研发部"), "研发部").members.addAll(Arrays.asList(jia, yi));
        MainActivity main = enter(boss);
        tapRow(main, "研发部 (2人)");
        // Outside edit mode, a member's row keeps its control bar hidden.
        assertEquals(View.GONE, row(main, "小甲").findViewById(R.id.ll_edit_departPeople).getVisibility());

        editMembers(main, "研发部 (2人)");
        memberAction(main, "小甲", R.id.iv_name);
        // The remark dialog refuses an empty name.
        tap(inPopup(R.id.tv_sure));
        assertTrue(toasted("名称不能为空"));
        type(inPopup(R.id.et_department_name), "甲哥");
        tap(inPopup(R.id.tv_sure));
        assertTrue(toasted("设置成功"));
        // The group is tapped again before its members are searched for the new text.
        tapRow(main, "研发部 (2人)");
        assertTrue(shows(main, "甲哥"));

        ShadowToast.reset();
        editMembers(main, "研发部 (2人)");
        memberAction(main, "小甲", R.id.iv_post);
        // Settles so the position popup has loaded its grid before the wait.
        AppRunner.settle();
        GridView duties = (GridView) inPopup(R.id.industry_field_gird_view);
        assertTrue(AppRunner.waitFor(() -> duties.getAdapter().getCount() > 0));
        // Picks the item at index 2. The assertion that follows ties that index to the position
        // text the page then shows.
        duties.performItemClick(null, 2, 2);
        tap(inPopup(R.id.tv_sure));
        assertTrue(toasted("设置成功"));
        tapRow(main, "研发部 (2人)");
        assertTrue(shows(main, "主管"));

        editMembers(main, "研发部 (2人)");
        memberAction(main, "小乙", R.id.iv_remove_people);
        // Removing asks for confirmation first, and the prompt text is checked.
        assertEquals("是否删除成员", ((TextView) inPopup(R.id.btn_text)).getText().toString());
        tap(inPopup(R.id.btn_sure));
        assertTrue(toasted("删除成功"));
        // The label's count drops from 2 to 1 after the removal.
        tapRow(main, "研发部 (1人)");
        assertTrue(shows(main, "小甲"));
        assertFalse(AppRunner.texts(main).contains("小乙"));
    }

    /**
     * The creator adds a department (refused when empty or duplicate), deletes one by typing yes,
     * and disbands the organisation.
     */
    @Test
    public void theCreatorAddsAndDeletesDepartmentsAndDisbandsTheOrganisation() throws Exception {
        Backend.User boss = newUser("老板");
        Orgs.Org org = org(boss, "研发部", "行政部");
        MainActivity main = enter(boss);
        assertTrue(shows(main, "研发部", "行政部"));

        tap(main.findViewById(R.id.iv_editOrg));
        tap(inPopup(R.id.tv_add_department));
        AppRunner.settle();
        tap(inPopup(R.id.tv_sure));
        // An empty department name is refused.
        assertTrue(toasted("名称不能为空"));
        type(inPopup(R.id.et_department_name), "研发部");
        tap(inPopup(R.id.tv_sure));
        // A name already used in the organisation is refused.
        assertTrue(toasted("部门已存在"));
        // The edit menu is opened again to add the next department.
        tap(main.findViewById(R.id.iv_editOrg));
        tap(inPopup(R.id.tv_add_department));
        AppRunner.settle();
        type(inPopup(R.id.et_department_name), "市场部");
        tap(inPopup(R.id.tv_sure));
        assertTrue(toasted("添加成功"));
        assertTrue(shows(main, "市场部"));

        tap(row(main, "行政部").findViewById(R.id.iv_edit));
        tap(inPopup(R.id.tv_delete_department));
        // The delete dialog names the department being deleted.
        assertEquals("删除 行政部", ((TextView) inPopup(R.id.tv_des)).getText().toString());
        type(inPopup(R.id.et_department_name), "no");
        tap(inPopup(R.id.tv_sure));
        // Any answer other than yes is refused, and the department stays.
        assertTrue(toasted("请输入 yes"));
        type(inPopup(R.id.et_department_name), "yes");
        tap(inPopup(R.id.tv_sure));
        assertTrue(toasted("删除成功"));
        assertTrue(hides(main, "行政部"));

        tap(main.findViewById(R.id.iv_editOrg));
        tap(inPopup(R.id.tv_disband));
        AppRunner.settle();
        type(inPopup(R.id.et_department_name), "yes");
        tap(inPopup(R.id.tv_sure));
        assertTrue(toasted("解散成功"));
        // After disbanding, the no-organisation panel returns and the department disappears from
        // both the page and the backend records.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_no_org).getVisibility());
        assertTrue(hides(main, "研发部"));
        assertEquals(null, department(org, "研发部"));
    }

    /**
     * A plain member sees the edit control only on his own department, gets no delete item, and is
     * refused when trying to disband.
     */
    @Test
    public void aMemberWhoIsNoAdminMayNotEditTheOrganisation() throws Exception {
        Backend.User boss = newUser("老板");
        Backend.User jia = newUser("小甲");
        department(org(boss, "研发部", "行政部"), "研发部").members.add(jia);
        MainActivity main = enter(jia);
        assertTrue(shows(main, "研发部 (1人)", "行政部"));
        // The edit icon shows on the department the member belongs to and stays hidden on the
        // other one.
        assertEquals(View.VISIBLE, row(main, "研发部 (1人)").findViewById(R.id.iv_edit).getVisibility());
        assertEquals(View.GONE, row(main, "行政部").findViewById(R.id.iv_edit).getVisibility());
        tap(row(main, "研发部 (1人)").findViewById(R.id.iv_edit));
        // The member's edit menu hides the delete-department item.
        assertEquals(View.GONE, inPopup(R.id.tv_delete_department).getVisibility());
        tap(inPopup(R.id.tv_edit_member));
        tap(main.findViewById(R.id.iv_editOrg));
        tap(inPopup(R.id.tv_disband));
        // Disbanding from the organisation menu is refused with the admin-only toast.
        assertTrue(toasted("只有组织管理员可以编辑组织"));
    }

    /** A row reused for a contact invited before keeps no invite tap when the list scrolls. */
    @Test
    public void anInvitedContactIsNotInvitedAgainFromAScrolledRow() throws Exception {
        Backend.User boss = newUser("老板");
        org(boss, "研发部");
        // Twelve filler contacts, numbered from 13800003010 to 13800003021, come before the one
        // already invited, so that one is far down the list.
        String[][] rows = new String[13][];
        for (int i = 0; i < 12; i++) {
            rows[i] = new String[] {"安" + i, "138000030" + (10 + i)};
        }
        rows[12] = new String[] {"张", "13800003099"};
        contacts(rows);
        // Invites the last contact's number through the backend before the app starts, so the app
        // sees it as invited already.
        AppRunner.post(boss, "/admin/api/organization/phoneAccomplishAdd", "{\"mobileNo\":\"13800003099\"}");
        MainActivity main = enter(boss);
        tap(row(main, "研发部").findViewById(R.id.iv_addPeople));
        Activity add = AppRunner.next(main);
        tap(add.findViewById(R.id.add_mobile_contact));
        Activity invite = AppRunner.next(add);
        assertTrue(shows(invite, "安0"));
        RecyclerView list = invite.findViewById(R.id.mobile_recycler_view);
        // A 300-high list attaches only a few rows at a time, so scrolling brings reused rows into
        // view.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 300);
        // Scrolls well beyond the end, so the list stops at its last rows.
        list.scrollBy(0, 100000);
        View invited = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Keeps the last attached row that shows the name, and stays null if none does.
            invited = find(list.getChildAt(i), "张") != null ? list.getChildAt(i) : invited;
        }
        ShadowToast.reset();
        // A tap on the invite control of that reused row must not raise the already-invited toast.
        tap(invited.findViewById(R.id.iv_invite));
        AppRunner.settle();
        assertFalse(ShadowToast.showedToast("已邀请过该手机号"));
    }

    /**
     * Two invited members who have not joined: the organisation's menu opens the not-active screen,
     * which reminds both.
     */
    @Test
    public void invitedMembersWhoHaveNotJoinedAreAllReminded() throws Exception {
        Backend.User boss = newUser("老板");
        Backend.User ding = newUser("小丁");
        Backend.User wu = newUser("小戊");
        org(boss, "研发部");
        contacts(new String[] {"丁", ding.mobileNo}, new String[] {"戊", wu.mobileNo});
        MainActivity main = enter(boss);
        tap(row(main, "研发部").findViewById(R.id.iv_addPeople));
        Activity add = AppRunner.next(main);
        tap(add.findViewById(R.id.add_mobile_contact));
        Activity invite = AppRunner.next(add);
        assertTrue(shows(invite, "丁", "戊"));
        // Each invite is checked on its own toast, so the toast list is cleared before each one.
        for (String name : new String[] {"丁", "戊"}) {
            ShadowToast.reset();
            tap(listRow(invite.findViewById(R.id.mobile_recycler_view), name).findViewById(R.id.iv_invite));
            assertTrue(toasted("邀请成功"));
        }

        tap(main.findViewById(R.id.iv_editOrg));
        // The organisation menu's not-active item opens the screen listing invited members who
        // have not joined.
        tap(inPopup(R.id.tv_not_active));
        Activity notActive = AppRunner.next(main);
        assertEquals(NotActiveActivity.class, notActive.getClass());
        assertTrue(shows(notActive, "小丁", "小戊", "研发部"));
        // The inform-all button is on the NotAgreeInviteFragment's view, found through the
        // activity's support fragment manager.
        tap(AppRunner.fragment(((FragmentActivity) notActive).getSupportFragmentManager(), NotAgreeInviteFragment.class).getView().findViewById(R.id.tv_inform_all_user));
        tap(inPopup(R.id.tv_inform_all));
        assertTrue(toasted("通知成功"));
        for (Backend.User user : new Backend.User[] {ding, wu}) {
            // Each user's system messages are read from the backend's Settings record. The first
            // one must be the invitation text from the creator naming the department.
            List<Map<String, Object>> messages = Settings.of(backend()).systemMessages.get(user.recordId);
            assertEquals("老板邀请您加入研发部", messages.get(0).get("content"));
        }
    }
}
