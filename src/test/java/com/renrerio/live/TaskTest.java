/*
 * Robolectric tests drive the task screens as members would and check both what the screens show
 * and what the in-process backend stores. Each test seeds members, friendships, tasks or
 * certification records through AppRunner and the backend helper classes. It then taps views and
 * follows each launched screen with AppRunner.next. The helpers build on one another: taskPage
 * reaches the task list, open goes on from there into a task's detail screen, pick fills member
 * fields, and shows and log read back what is displayed. Most waits go through AppRunner.waitFor,
 * and shows also advances the main looper so lists get laid out.
 */
package com.renrerio.live;

import static com.renrerio.live.AppRunner.answer;
import static com.renrerio.live.AppRunner.find;
import static com.renrerio.live.AppRunner.inPopup;
import static com.renrerio.live.AppRunner.member;
import static com.renrerio.live.AppRunner.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.renrerio.live.activity.CreateChildTaskActivity;
import com.renrerio.live.activity.CreateTaskActivity;
import com.renrerio.live.activity.LiveMeetingActivity;
import com.renrerio.live.activity.TaskChildDetailActivity;
import com.renrerio.live.activity.TaskDetailActivity;
import com.renrerio.live.activity.TaskFinishProgressActivity;
import com.renrerio.live.activity.TaskReplyAiTeFriendActivity;
import com.renrerio.live.activity.MainActivity;
import com.renrerio.live.activity.MeetingInviteFriendActivity;
import com.renrerio.live.activity.TaskRemindActivity;
import com.renrerio.live.model.TaskDetailModel;
import com.renrerio.live.pickers.widget.WheelView;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import backend.Backend;
import backend.Calls;
import backend.Certification;
import backend.Friends;
import backend.Tabs;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    /**
     * Cancels OkGo requests still in flight when a test ends, so their callbacks cannot land in
     * the next test.
     */
    @After
    public void cancelRequests() {
        OkGo.getInstance().cancelAll();
    }

    /**
     * The backend's task store; tests add tasks and read stored fields through its tasks list
     * directly, without going through the app.
     */
    private static Tabs tabs() throws Exception {
        return Tabs.of(AppRunner.backend());
    }

    /** Enters the app with a saved session and opens the discovery tab's task page. */
    private static MainActivity taskPage(Backend.User user) throws Exception {
        MainActivity main = AppRunner.enter(user);
        main.tabbar.found.performClick();
        tapText(main, "任务");
        AppRunner.waitFor(() -> true);
        return main;
    }

    /** Waits, letting frames pass so lists lay out their rows, until the screen shows the texts. */
    private static boolean shows(Activity activity, String... texts) {
        return AppRunner.waitFor(() -> {
            // Advancing the main looper by 20 ms on each check runs posted and short-delayed work,
            // such as adapter updates, before the texts are read again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Every given text must be on screen; order and repeats are not checked.
            return AppRunner.texts(activity).containsAll(Arrays.asList(texts));
        });
    }

    /** Clicks the view showing the text, as a tab title is tapped. */
    private static void tapText(Activity activity, String text) {
        // find returns null when nothing matches, as the checks further down rely on, so a missing
        // text fails here with a NullPointerException.
        find(activity.getWindow().getDecorView(), text).performClick();
    }

    /** Picks the named friends in the member picker and confirms. */
    private static void pick(Activity from, String... names) {
        // The picker is the screen launched from the caller; the member list loads asynchronously,
        // so the wait for a first group must come before expanding it.
        MeetingInviteFriendActivity picker = (MeetingInviteFriendActivity) AppRunner.next(from);
        ExpandableListView list = picker.findViewById(R.id.depart_listView);
        AppRunner.waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        // Only the first group is expanded and searched, so names listed under any other group are
        // never picked.
        list.expandGroup(0);
        for (String name : names) {
            // A name that matches no child is skipped without failing; a name shared by several
            // children clicks each of them.
            for (int i = 0; i < list.getExpandableListAdapter().getChildrenCount(0); i++) {
                if (name.equals(((com.renrerio.live.model.MeetingInviteModel.ContentBean.MemberBean) list.getExpandableListAdapter().getChild(0, i)).getNickName())) {
                    // With group 0 expanded, flat position 0 is its header and child i sits at i +
                    // 1. For example, the third friend (i = 2) is clicked at position 3.
                    list.performItemClick(null, i + 1, 0);
                }
            }
        }
        // Confirming, then answer with caller and picker, returns the choice to the screen that
        // opened the picker; the creating screen's later texts such as "抄送人(1人)" depend on this
        // step.
        tap(picker.findViewById(R.id.tv_sure));
        answer(from, picker);
    }

    @Test
    public void aCreatedTaskShowsInItsPerformersUnfinishedList() throws Exception {
        Backend.User me = member("13900001101", "发起甲");
        Backend.User worker = member("13900001102", "执行乙");
        Backend.User copied = member("13900001103", "抄送丙");
        Friends.of(AppRunner.backend()).befriend(me, worker);
        Friends.of(AppRunner.backend()).befriend(me, copied);
        MainActivity main = taskPage(me);
        tap(main.findViewById(R.id.iv_publish_task));
        tap(inPopup(R.id.ll_item3));
        CreateTaskActivity create = (CreateTaskActivity) AppRunner.next(main);
        // Confirming with an empty subject must only show the prompt toast and leave the screen
        // open; the subject is filled in next.
        tap(create.findViewById(R.id.confirm_tv));
        assertTrue(ShadowToast.showedToast("请填写任务议题内容"));
        ((EditText) create.findViewById(R.id.et_input_meeting_content)).setText("整理季度报表");
        tap(create.findViewById(R.id.rl_execute_man));
        pick(create, "执行乙");
        tap(create.findViewById(R.id.ll_addressee));
        pick(create, "抄送丙");
        tap(create.findViewById(R.id.rl_remind_time));
        TaskRemindActivity remind = (TaskRemindActivity) AppRunner.next(create);
        tap(remind.findViewById(R.id.rl_advance_60));
        answer(create, remind);
        // The texts list is the failure message, so a mismatch shows what the screen held instead.
        assertTrue(AppRunner.texts(create).toString(), shows(create, "截止前1个小时", "抄送人(1人)"));
        tap(create.findViewById(R.id.confirm_tv));
        // The latest toast is the failure message, so a server error shown as a toast explains why
        // the screen did not close.
        assertTrue(ShadowToast.getTextOfLatestToast(), AppRunner.waitFor(create::isFinishing));
        assertTrue(ShadowToast.showedToast("创建成功"));
        // Reads the first stored task, so this holds only while no other task sits ahead of it in
        // the list.
        Tabs.Task task = tabs().tasks.get(0);
        assertEquals("整理季度报表", task.subject);
        // Only the chosen performer is stored; the copied member stays out of performers.
        assertEquals(Arrays.asList(worker), task.performers);

        // The same task must now appear on the performer's own task page.
        MainActivity workers = taskPage(worker);
        assertTrue(AppRunner.texts(workers).toString(), shows(workers, "整理季度报表"));
    }

    /** A task of the member with the performers, put on the list as other screens find it. */
    private static Tabs.Task task(Backend.User creator, String subject, Backend.User... performers) throws Exception {
        Tabs.Task task = new Tabs.Task();
        task.recordId = tabs().newId();
        task.creator = creator;
        task.subject = subject;
        task.endDate = "2099-01-01 10:00:00";
        task.performers.addAll(Arrays.asList(performers));
        tabs().tasks.add(task);
        return task;
    }

    /** The row of a RecyclerView that holds the view. */
    private static View row(View view) {
        // Climbs from the view to the RecyclerView's direct child, which is the row that takes the
        // tap. A view outside any RecyclerView ends in an exception once the parents run out.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The task's log and replies as its detail screen lists them ("name: reply" for a reply). */
    private static List<String> log(TaskDetailActivity detail) {
        List<String> rows = new ArrayList<>();
        ListView list = detail.findViewById(R.id.page1_listView);
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Items are either log entries or replies; any other item type fails the cast below.
            if (item instanceof TaskDetailModel.ContentBean.TaskLogsBean) {
                rows.add(((TaskDetailModel.ContentBean.TaskLogsBean) item).getContent());
            } else {
                TaskDetailModel.ContentBean.TaskReplyBean reply = (TaskDetailModel.ContentBean.TaskReplyBean) item;
                // A reply reads "name: content", plus " -> recipient" when it is addressed. For
                // example, "发起己: @执行庚 周五前交 -> 执行庚".
                rows.add(reply.getNickName() + ": " + reply.getContent() + (reply.getToUserName().isEmpty() ? "" : " -> " + reply.getToUserName()));
            }
        }
        return rows;
    }

    /** Opens the task from the member's task page. */
    private static TaskDetailActivity open(Backend.User user, String subject) throws Exception {
        MainActivity main = taskPage(user);
        assertTrue(shows(main, subject));
        // Taps the whole row holding the subject text rather than the text view, since the row
        // carries the click.
        tap(row(find(main.getWindow().getDecorView(), subject)));
        TaskDetailActivity detail = (TaskDetailActivity) AppRunner.next(main);
        assertTrue(AppRunner.texts(detail).toString(), shows(detail, subject));
        return detail;
    }

    @Test
    public void aTaskShowsItsMembersAndAChildTaskIsAddedAndOpened() throws Exception {
        Backend.User me = member("13900001111", "发起丁");
        Backend.User worker = member("13900001112", "执行戊");
        Friends.of(AppRunner.backend()).befriend(me, worker);
        task(me, "筹备年会", worker);
        TaskDetailActivity detail = open(me, "筹备年会");
        // "0/1完成" counts finished performers against all performers, and "子任务(0)" is the child
        // task count.
        assertTrue(shows(detail, "执行人：执行戊", "0/1完成", "子任务(0)"));
        tap(detail.findViewById(R.id.tv_add));
        CreateChildTaskActivity create = (CreateChildTaskActivity) AppRunner.next(detail);
        assertTrue(shows(create, "子任务发起"));
        ((EditText) create.findViewById(R.id.et_input_meeting_content)).setText("订场地");
        tap(create.findViewById(R.id.rl_execute_man));
        pick(create, "执行戊");
        tap(create.findViewById(R.id.confirm_tv));
        answer(detail, create);
        assertTrue(AppRunner.texts(detail).toString(), shows(detail, "子任务(1)", "订场地"));
        ListView children = detail.findViewById(R.id.lv);
        // Clicks the first child row by position, passing its drawn view as the clicked item.
        children.performItemClick(children.getChildAt(0), 0, 0);
        TaskChildDetailActivity child = (TaskChildDetailActivity) AppRunner.next(detail);
        assertTrue(AppRunner.texts(child).toString(), shows(child, "订场地", "来自任务：筹备年会", "执行人： 执行戊"));
    }

    @Test
    public void aChildTasksVideoMeetingStartsAndCallsTheChosenMember() throws Exception {
        Backend.User me = member("13900001181", "发起巳");
        Backend.User worker = member("13900001182", "执行午");
        Tabs.Task parent = task(me, "新品发布", worker);
        // Creates the child task through the app's own save endpoint with parentRecordId, so the
        // server links it to the seeded parent.
        AppRunner.post(me, "/admin/api/task/saveTask", "{\"meetingSubject\":\"彩排\",\"endTime\":\"2099-01-01 10:00:00\",\"performUserIds\":["
                + worker.recordId + "],\"remindMinutes\":0,\"parentRecordId\":\"" + parent.recordId + "\"}");
        // A live certification for the creator, state 1, is stored before the detail screen opens.
        Certification.Application live = new Certification.Application();
        live.user = me;
        live.state = 1;
        Certification.of(AppRunner.backend()).lives.put(me.recordId, live);
        TaskDetailActivity detail = open(me, "新品发布");
        assertTrue(shows(detail, "子任务(1)", "彩排"));
        ListView children = detail.findViewById(R.id.lv);
        children.performItemClick(children.getChildAt(0), 0, 0);
        TaskChildDetailActivity child = (TaskChildDetailActivity) AppRunner.next(detail);
        assertTrue(shows(child, "彩排"));
        tap(child.findViewById(R.id.iv_video_make));
        assertTrue(AppRunner.waitFor(() -> AppRunner.popup() != null));
        RecyclerView people = (RecyclerView) inPopup(R.id.recycleView);
        // The popup's list is measured and laid out by hand at 480×2000 on each check, so its rows
        // get bound; exactly one row, the single performer, is expected.
        assertTrue(AppRunner.waitFor(() -> {
            people.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            people.layout(0, 0, 480, 2000);
            return people.getChildCount() == 1;
        }));
        people.getChildAt(0).performClick();
        // As on a phone's network, an answer takes a moment: the popup closes before the room is made.
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        // Every OkGo request now waits 300 ms before reaching the backend.
        OkGo.getInstance().setOkHttpClient(client.newBuilder().addInterceptor(chain -> {
            LockSupport.parkNanos(300_000_000L);
            return chain.proceed(chain.request());
        }).build());
        try {
            tap(inPopup(R.id.iv_sure));
            Activity meeting = AppRunner.next(child);
            // A null screen is mapped to null rather than calling getClass, so the failure shows a
            // missing screen instead of a NullPointerException.
            assertEquals(LiveMeetingActivity.class, meeting == null ? null : meeting.getClass());
            // Matches by identity, so the call must carry the same User objects made by member.
            assertTrue(Calls.of(AppRunner.backend()).calls.stream().anyMatch(call -> call.caller == me && call.callee == worker));
        } finally {
            // Restores the original client even on failure, so the delay does not reach later
            // tests.
            OkGo.getInstance().setOkHttpClient(client);
        }
    }

    @Test
    public void aReplyMentionsAMemberAndListsWithTheLog() throws Exception {
        Backend.User me = member("13900001121", "发起己");
        Backend.User worker = member("13900001122", "执行庚");
        task(me, "写周报", worker);
        TaskDetailActivity detail = open(me, "写周报");
        tap(detail.findViewById(R.id.send_msg));
        EditText input = detail.findViewById(R.id.et_input);
        // Typing "@" opens the mention picker; choosing a member turns the input into "@" followed
        // by the name.
        input.setText("@");
        TaskReplyAiTeFriendActivity at = (TaskReplyAiTeFriendActivity) AppRunner.next(detail);
        assertTrue(shows(at, "执行庚"));
        tap(row(find(at.getWindow().getDecorView(), "执行庚")));
        answer(detail, at);
        assertEquals("@执行庚", input.getText().toString());
        input.append(" 周五前交");
        tap(detail.findViewById(R.id.send_msg));
        // The sent reply must be stored with the mentioned member as recipient, which log shows
        // after " -> ".
        assertTrue(AppRunner.waitFor(() -> log(detail).contains("发起己: @执行庚 周五前交 -> 执行庚")));
    }

    @Test
    public void aPerformerFinishesItsPartAndMovesToTheCompletedList() throws Exception {
        Backend.User me = member("13900001131", "发起辛");
        Backend.User worker = member("13900001132", "执行壬");
        Backend.User other = member("13900001133", "执行癸");
        task(me, "交接文档", worker, other);
        TaskDetailActivity detail = open(worker, "交接文档");
        tap(detail.findViewById(R.id.iv_finish_task));
        tap(inPopup(R.id.tv_sure));
        // One of two performers has finished, so the count reads "1/2完成", and the finishing
        // performer sees the task as done.
        assertTrue(AppRunner.texts(detail).toString(), shows(detail, "1/2完成", "已完成"));
        assertTrue(log(detail).contains("执行壬完成了任务"));
        tap(detail.findViewById(R.id.rl_execute_man));
        TaskFinishProgressActivity progress = (TaskFinishProgressActivity) AppRunner.next(detail);
        RecyclerView[] lists = new RecyclerView[2];
        // Page 0 lists unfinished performers and page 1 finished ones; the fragments and their
        // lists are looked up again on each check, until each list holds one member.
        AppRunner.waitFor(() -> {
            for (int i = 0; i < 2; i++) {
                lists[i] = ((android.support.v4.app.FragmentPagerAdapter) ((android.support.v4.view.ViewPager) progress.findViewById(R.id.vp_content))
                        .getAdapter()).getItem(i).getView().findViewById(R.id.recycleView);
            }
            return lists[0].getAdapter().getItemCount() == 1 && lists[1].getAdapter().getItemCount() == 1;
        });
        // Maps a miss to null, so a failure reports the expected name against null.
        assertEquals("执行癸", find(lists[0], "执行癸") == null ? null : "执行癸");
        assertEquals("执行壬", find(lists[1], "执行壬") == null ? null : "执行壬");
    }

    @Test
    public void aTaskTheCreatorClosedRefusesItsPerformers() throws Exception {
        Backend.User me = member("13900001141", "发起子");
        Backend.User worker = member("13900001142", "执行丑");
        task(me, "盘点库存", worker);
        TaskDetailActivity mine = open(me, "盘点库存");
        tap(mine.findViewById(R.id.iv_finish_task));
        tap(inPopup(R.id.tv_sure));
        assertTrue(shows(mine, "已完成"));
        TaskDetailActivity theirs = open(worker, "盘点库存");
        assertTrue(shows(theirs, "已完成"));
        tap(theirs.findViewById(R.id.iv_finish_task));
        // A performer's finish on a task the creator closed is refused with a toast.
        assertTrue(ShadowToast.showedToast("该任务已关闭"));
        // The task added by task() is the last in the list, and its finished list stays empty, so
        // the refused attempt is not recorded.
        assertTrue(tabs().tasks.get(tabs().tasks.size() - 1).finished.isEmpty());
    }

    @Test
    public void aClosedTaskListsWithItsMarkAgeAndDynamicsForItsCopiedMember() throws Exception {
        Backend.User me = member("13900001151", "发起寅");
        Backend.User worker = member("13900001152", "执行卯");
        Backend.User copied = member("13900001153", "抄送辰");
        Friends.of(AppRunner.backend()).befriend(me, worker);
        Friends.of(AppRunner.backend()).befriend(me, copied);
        MainActivity main = taskPage(me);
        tap(main.findViewById(R.id.iv_publish_task));
        tap(inPopup(R.id.ll_item3));
        CreateTaskActivity create = (CreateTaskActivity) AppRunner.next(main);
        ((EditText) create.findViewById(R.id.et_input_meeting_content)).setText("年终盘点");
        tap(create.findViewById(R.id.rl_execute_man));
        pick(create, "执行卯");
        tap(create.findViewById(R.id.ll_addressee));
        pick(create, "抄送辰");
        tap(create.findViewById(R.id.confirm_tv));
        assertTrue(AppRunner.waitFor(create::isFinishing));
        TaskDetailActivity mine = open(me, "年终盘点");
        tap(mine.findViewById(R.id.iv_finish_task));
        tap(inPopup(R.id.tv_sure));
        assertTrue(shows(mine, "已完成"));

        MainActivity copies = taskPage(copied);
        // The copied member's row shows the age text with its leading bar and spaces exactly as
        // drawn, and a count of two dynamics.
        assertTrue(AppRunner.texts(copies).toString(), shows(copies, "年终盘点", "|   今天创建", "2条动态"));
        View row = row(find(copies.getWindow().getDecorView(), "年终盘点"));
        // A closed task shows the closed mark, and its status text is hidden.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_closed).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tv_status).getVisibility());
    }

    @Test
    public void theDeadlinePickedIsTheTasks() throws Exception {
        MainActivity main = taskPage(member("13900001171", "发起辰"));
        tap(main.findViewById(R.id.iv_publish_task));
        tap(inPopup(R.id.ll_item3));
        CreateTaskActivity create = (CreateTaskActivity) AppRunner.next(main);
        ((EditText) create.findViewById(R.id.et_input_meeting_content)).setText("续签合同");
        tap(create.findViewById(R.id.rl_end_time));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Moves the first wheel one step. The check below expects this to select the next calendar
        // year, so index 0 is the current year.
        AppRunner.all(picker, WheelView.class, new ArrayList<>()).get(0).setCurrentItem(1);
        tap(find(picker, create.getString(android.R.string.ok)));
        // Worked example: a current year of Y gives the expected prefix "Y+1-" on the stored end
        // date.
        String year = String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1);
        tap(create.findViewById(R.id.confirm_tv));
        assertTrue(ShadowToast.getTextOfLatestToast(), AppRunner.waitFor(create::isFinishing));
        assertTrue(tabs().tasks.stream().anyMatch(t -> "续签合同".equals(t.subject) && t.endDate.startsWith(year + "-")));
    }

    /** The member replies to the task, to the member named (or no one), as the reply box sends it. */
    private static void reply(Backend.User user, Tabs.Task task, String content, Backend.User to) throws Exception {
        // The JSON is built by concatenation, with toUserId 0 when no recipient is named.
        String json = "{\"taskId\":\"" + task.recordId + "\",\"content\":\"" + content + "\",\"toUserId\":" + (to == null ? 0 : to.recordId) + "}";
        // Posts with a plain OkHttp client carrying the member's session header, so the reply is
        // stored without any screen being open.
        okhttp3.Request request = new okhttp3.Request.Builder().url(AppRunner.backend().url() + "/admin/api/task/saveTaskReply")
                .header("Authentication", AppRunner.backend().openSession(user))
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), json)).build();
        // Runs synchronously and closes the response, so the reply is stored before the next step.
        new okhttp3.OkHttpClient().newCall(request).execute().close();
    }

    @Test
    public void repliesShowAsSentWithTheMentionMarkedOnItsOwnRowOnly() throws Exception {
        Backend.User me = member("13900001161", "组长吴");
        Backend.User worker = member("13900001162", "执行卯");
        Tabs.Task task = task(me, "更新客户名单", worker);
        reply(worker, task, "@组长吴 客户名单已更新", me);
        reply(me, task, "收到", null);
        TaskDetailActivity detail = open(me, "更新客户名单");
        ListView list = detail.findViewById(R.id.page1_listView);
        // Waits until both replies are in the adapter; the list is then laid out by hand so find
        // can reach the drawn rows.
        assertTrue(AppRunner.waitFor(() -> log(detail).size() == 2));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        assertTrue(find(list, "收到") != null);
        TextView mention = (TextView) find(list, "@组长吴 客户名单已更新");
        Spanned marked = (Spanned) mention.getText();
        // The first colour span in the mentioned reply must cover exactly the mention and no more
        // of the text.
        Object span = marked.getSpans(0, marked.length(), ForegroundColorSpan.class)[0];
        assertEquals("@组长吴", marked.subSequence(marked.getSpanStart(span), marked.getSpanEnd(span)).toString());
        // log walks the adapter in order, so its index is the plain reply's adapter position.
        int plain = log(detail).indexOf("组长吴: 收到");
        // Rebinds that position into the mention's row view, so a mention colour left over from
        // the recycled row would show in the plain reply's text.
        View recycled = list.getAdapter().getView(plain, (View) mention.getParent(), list);
        assertEquals("收到", ((TextView) recycled.findViewById(R.id.tv_content)).getText().toString());
    }
}
