package com.renrerio.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.renrerio.live.activity.CreateTaskActivity;
import com.renrerio.live.activity.MainActivity;
import com.renrerio.live.activity.MeetingInviteFriendActivity;
import com.renrerio.live.activity.TaskRemindActivity;
import com.renrerio.live.activity.WelcomeActivity_schema;
import com.renrerio.live.app.ZrApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import backend.Backend;
import backend.Tabs;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {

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

    /** Enters the app with a saved session and opens the discovery tab's task page. */
    private static MainActivity taskPage(Backend.User user) throws Exception {
        ZrApplication.preferences.setAccount(user.mobileNo);
        ZrApplication.preferences.setSessionToken(AppRunner.backend().openSession(user));
        MainActivity main = (MainActivity) AppRunner.next(Robolectric.buildActivity(WelcomeActivity_schema.class).setup().get());
        main.tabbar.found.performClick();
        tap(main, "任务");
        AppRunner.waitFor(() -> true);
        return main;
    }

    private static boolean shows(Activity activity, String... texts) {
        return AppRunner.waitFor(() -> AppRunner.texts(activity).containsAll(Arrays.asList(texts)));
    }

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

    private static View inPopup(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(id);
    }

    /** Clicks the view, then idles so the next tap is taken. */
    private static void click(View view) {
        view.performClick();
        AppRunner.waitFor(() -> true);
    }

    /** Hands the screen's result back to the one that started it, as the system does when it closes. */
    private static void back(Activity from, Activity screen) {
        AppRunner.waitFor(screen::isFinishing);
        shadowOf(from).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        AppRunner.waitFor(() -> true);
    }

    /** Picks the named friends in the member picker and confirms. */
    private static void pick(Activity from, String... names) {
        MeetingInviteFriendActivity picker = (MeetingInviteFriendActivity) AppRunner.next(from);
        ExpandableListView list = picker.findViewById(R.id.depart_listView);
        AppRunner.waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        list.expandGroup(0);
        for (String name : names) {
            for (int i = 0; i < list.getExpandableListAdapter().getChildrenCount(0); i++) {
                if (name.equals(((com.renrerio.live.model.MeetingInviteModel.ContentBean.MemberBean) list.getExpandableListAdapter().getChild(0, i)).getNickName())) {
                    list.performItemClick(null, i + 1, 0);
                }
            }
        }
        click(picker.findViewById(R.id.tv_sure));
        back(from, picker);
    }

    @Test
    public void aCreatedTaskShowsInItsPerformersUnfinishedList() throws Exception {
        Backend.User me = member("13900001101", "发起甲");
        Backend.User worker = member("13900001102", "执行乙");
        Backend.User copied = member("13900001103", "抄送丙");
        tabs().friends.computeIfAbsent(me.recordId, k -> new ArrayList<>()).addAll(Arrays.asList(worker, copied));
        MainActivity main = taskPage(me);
        click(main.findViewById(R.id.iv_publish_task));
        click(inPopup(R.id.ll_item3));
        CreateTaskActivity create = (CreateTaskActivity) AppRunner.next(main);
        click(create.findViewById(R.id.confirm_tv));
        assertTrue(ShadowToast.showedToast("请填写任务议题内容"));
        ((EditText) create.findViewById(R.id.et_input_meeting_content)).setText("整理季度报表");
        click(create.findViewById(R.id.rl_execute_man));
        pick(create, "执行乙");
        click(create.findViewById(R.id.ll_addressee));
        pick(create, "抄送丙");
        click(create.findViewById(R.id.rl_remind_time));
        TaskRemindActivity remind = (TaskRemindActivity) AppRunner.next(create);
        click(remind.findViewById(R.id.rl_advance_60));
        back(create, remind);
        assertTrue(AppRunner.texts(create).toString(), shows(create, "截止前1个小时", "抄送人(1人)"));
        click(create.findViewById(R.id.confirm_tv));
        assertTrue(ShadowToast.getTextOfLatestToast(), AppRunner.waitFor(create::isFinishing));
        assertTrue(ShadowToast.showedToast("创建成功"));
        Tabs.Task task = tabs().tasks.get(0);
        assertEquals("整理季度报表", task.subject);
        assertEquals(Arrays.asList(worker), task.performers);

        MainActivity workers = taskPage(worker);
        assertTrue(AppRunner.texts(workers).toString(), shows(workers, "整理季度报表"));
    }
}
