package com.renrerio.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.lzy.okgo.OkGo;
import com.renrerio.live.activity.AddFriendActivity;
import com.renrerio.live.activity.FriendApply_Activity;
import com.renrerio.live.activity.SearchFriendActivity;
import com.renrerio.live.activity.WelcomeActivity_schema;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.fragment.chat.FriendFragment;
import com.renrerio.live.fragment.home.ChatFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;

/** Friends: search and request, answer a request, the friend list, profiles and the black list. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    private static int users;

    @After
    public void cancelRequests() {
        OkGo.getInstance().cancelAll();
    }

    private static Backend.User newUser(String nickName) throws Exception {
        return AppRunner.backend().addUser("139000071" + String.format("%02d", users++), "", nickName);
    }

    /** Opens the app with the member's saved session; returns the main screen. */
    private static Activity signIn(Backend.User user) throws Exception {
        user.headUrl = AppRunner.backend().url() + "/oss/none.png";
        ZrApplication.preferences.setAccount(user.mobileNo);
        ZrApplication.preferences.setSessionToken(AppRunner.backend().openSession(user));
        return AppRunner.next(Robolectric.buildActivity(WelcomeActivity_schema.class).setup().get());
    }

    private static void tap(View view) {
        view.performClick();
        AppRunner.waitFor(() -> true);
    }

    private static String toast(String expected) {
        AppRunner.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        return ShadowToast.getTextOfLatestToast();
    }

    private static Fragment chat(Activity main) {
        for (Fragment tab : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (tab instanceof ChatFragment) {
                return tab;
            }
        }
        throw new AssertionError("no chat tab");
    }

    private static FriendFragment friends(Activity main) {
        for (Fragment tab : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            for (Fragment child : tab.getChildFragmentManager().getFragments()) {
                if (child instanceof FriendFragment) {
                    return (FriendFragment) child;
                }
            }
        }
        throw new AssertionError("no friend list");
    }

    /** The friend list once loaded: the texts on its rows. */
    private static List<String> friendRows(Activity main) {
        RecyclerView list = friends(main).getView().findViewById(R.id.my_recycler_view);
        AppRunner.waitFor(() -> list.getAdapter() != null);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            collect(list.getChildAt(i), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().length() > 0) {
            texts.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void search(Activity search, String keyword) {
        EditText input = search.findViewById(R.id.search_input);
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRunner.waitFor(() -> true);
    }

    /** From the chat tab: add friend, search by number. */
    private static Activity openSearch(Activity main) {
        tap(chat(main).getView().findViewById(R.id.add_friend));
        Activity add = AppRunner.next(main);
        assertEquals(AddFriendActivity.class, add.getClass());
        tap(add.findViewById(R.id.phone_number));
        Activity search = AppRunner.next(add);
        assertEquals(SearchFriendActivity.class, search.getClass());
        return search;
    }

    @Test
    public void aRequestFoundByNumberIsAcceptedAndBothSeeEachOther() throws Exception {
        Backend.User wang = newUser("小王");
        Backend.User li = newUser("小李");
        Activity search = openSearch(signIn(wang));
        search(search, li.mobileNo);
        AppRunner.waitFor(() -> search.findViewById(R.id.search_item).getVisibility() == View.VISIBLE);
        assertTrue(AppRunner.texts(search).contains("小李"));
        assertTrue(AppRunner.texts(search).contains("手机：" + li.mobileNo));
        tap(search.findViewById(R.id.search_add));
        assertEquals("已申请", toast("已申请"));

        Activity main = signIn(li);
        friendRows(main);
        RecyclerView list = friends(main).getView().findViewById(R.id.my_recycler_view);
        View header = list.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        float x = header.getLeft() + 5, y = header.getTop() + 5;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Activity apply = AppRunner.next(main);
        assertEquals(FriendApply_Activity.class, apply.getClass());
        RecyclerView applies = apply.findViewById(R.id.friend_list_apply);
        AppRunner.waitFor(() -> applies.getChildCount() == 1);
        assertTrue(AppRunner.texts(apply).contains("小王"));
        tap(applies.getChildAt(0).findViewById(R.id.apply_status));
        assertEquals("添加成功", toast("添加成功"));

        assertTrue(friendRows(signIn(li)).contains("小王"));
        assertTrue(friendRows(signIn(wang)).contains("小李"));
    }
}
