/*
 * Walks from the welcome screen through sign-in into the main screen, its tabs and some entries
 * using only touches dispatched at screen coordinates. Before each touch the target must be fully
 * visible, so views that are clipped, hidden or 0 px fail even where a performClick would work.
 * touch runs frames, scrolls the view into sight, checks it, then sends a down and an up. opens
 * adds a check on the screen that the touch started, and in and tab find views inside the main
 * screen's fragments. The backend property is read when the test object is made and restored after
 * each test.
 */
package com.renrerio.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lzy.okgo.OkGo;
import com.renrerio.live.activity.AddFriendActivity;
import com.renrerio.live.activity.ImMsgActivity;
import com.renrerio.live.activity.InputRoomNumberActivity;
import com.renrerio.live.activity.LoginActivity;
import com.renrerio.live.activity.MainActivity;
import com.renrerio.live.activity.MoreSettingActivity;
import com.renrerio.live.activity.WelcomeActivity_schema;
import com.renrerio.live.fragment.chat.FriendFragment;
import com.renrerio.live.fragment.home.ChatFragment;
import com.renrerio.live.fragment.home.DiscoveryFragment;
import com.renrerio.live.fragment.home.MeFragment2;
import com.renrerio.live.fragment.my_info.MyInfoIdentityFragment;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.Backend;
import backend.Friends;

/** The way in from the sign-in screen, by touch, on a phone of 360 by 740 dp drawn with native graphics. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    /** Native graphics run in a sandbox of their own, with a backend of their own: the other tests' one is set back after. */
    private final String server = System.getProperty("renrerio.server");

    @After
    public void cancelRequests() {
        OkGo.getInstance().cancelAll();
        // Null means the property was absent at the start, so it is cleared; System.setProperty
        // would throw on a null value.
        if (server != null) {
            System.setProperty("renrerio.server", server);
        } else {
            System.clearProperty("renrerio.server");
        }
    }

    /** Lets a second go by and draws the window, as the phone's frames do: pages and lists scroll while drawn. */
    private static void frames(View window) {
        // Each of the two rounds moves the main looper's clock on a second so timed posts run,
        // then draws the whole window.
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // createBitmap rejects a zero width or height, so the window must already be laid out.
            window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
            AppRunner.waitFor(() -> true);
        }
    }

    /** Scrolls to the view as a finger does and touches its centre, once it shows whole, not 0 px, on the screen. */
    private static void touch(View view) {
        View window = view.getRootView();
        frames(window);
        // With immediate set to true the parents are asked to scroll the whole view into sight at
        // once.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        frames(window);
        // Views without an id (a non-positive getId) are named by toString in failure messages.
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : String.valueOf(view);
        Rect shown = new Rect();
        assertTrue(name + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(name + " does not show", view.isShown() && view.getGlobalVisibleRect(shown));
        // The visible part must equal the view's full size and lie inside the window: a 100 px
        // tall button with only 60 px showing fails.
        assertTrue(name + " is cut or off the screen: " + shown.toShortString(), shown.width() == view.getWidth()
                && shown.height() == view.getHeight() && new Rect(0, 0, window.getWidth(), window.getHeight()).contains(shown));
        long now = SystemClock.uptimeMillis();
        // Down and up at the centre 80 ms apart make a short tap.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY(), 0));
        AppRunner.waitFor(() -> true);
    }

    /** Touches the view; the screen it opens must be the one named. */
    private static Activity opens(Activity from, View view, Class<? extends Activity> screen) {
        touch(view);
        Activity next = AppRunner.next(from);
        // A touch that opens nothing fails here as a mismatch against null.
        assertEquals(screen, next == null ? null : next.getClass());
        return next;
    }

    private static View in(MainActivity main, Class<? extends Fragment> type, int id) {
        return AppRunner.fragment(main.getSupportFragmentManager(), type).getView().findViewById(id);
    }

    /** The tab at the index of the page's TabPageIndicator (its tabs have no ids). */
    private static View tab(MainActivity main, Class<? extends Fragment> page, int index) {
        // The indicator's first child holds the tab views in order.
        return ((ViewGroup) ((ViewGroup) in(main, page, R.id.indicator)).getChildAt(0)).getChildAt(index);
    }

    @Test
    public void fromSignInTheTabsTheirEntriesListsAndPopupsAnswerATouch() throws Exception {
        Backend.User me = AppRunner.member("13900004201", "小行");
        Friends.of(AppRunner.backend()).befriend(me, AppRunner.member("13900004202", "小走"));
        // With no session stored, the welcome screen leads to the sign-in screen.
        Activity login = AppRunner.next(Robolectric.buildActivity(WelcomeActivity_schema.class).setup().get());
        assertEquals(LoginActivity.class, login.getClass());
        EditText account = login.findViewById(R.id.account_input_edit_text);
        // Each field must take focus from the touch before text goes in, which shows a finger can
        // reach it.
        touch(account);
        assertTrue(account.isFocused());
        account.setText(me.mobileNo);
        EditText password = login.findViewById(R.id.pwd_input_edit_text);
        touch(password);
        assertTrue(password.isFocused());
        password.setText("secret");
        MainActivity main = (MainActivity) opens(login, login.findViewById(R.id.btn_login), MainActivity.class);
        AppRunner.settle();

        ViewPager pages = main.findViewById(R.id.vp_main);
        View[] tabs = {main.tabbar.home, main.tabbar.found, main.tabbar.recruit, main.tabbar.chat, main.tabbar.my};
        // Touched from last to first, so every touch moves the pager to a new page; the pager's
        // current item must match the index.
        for (int i = tabs.length - 1; i >= 0; i--) {
            touch(tabs[i]);
            assertEquals(i, pages.getCurrentItem());
        }

        // The loop ended on the first tab, so the last tab is touched again before its page is
        // used.
        touch(main.tabbar.my);
        AppRunner.settle();
        // Tab 2 of the me page is expected to show the fragment that holds the more-settings
        // entry.
        touch(tab(main, MeFragment2.class, 2));
        opens(main, in(main, MyInfoIdentityFragment.class, R.id.more_setting_view), MoreSettingActivity.class);
        touch(main.tabbar.chat);
        opens(main, in(main, ChatFragment.class, R.id.add_friend), AddFriendActivity.class);
        touch(tab(main, ChatFragment.class, 2));
        RecyclerView friends = (RecyclerView) in(main, FriendFragment.class, R.id.my_recycler_view);
        // Waits for the friend list to load before the friend's row is touched.
        assertTrue(AppRunner.waitFor(() -> AppRunner.find(friends, "小走") != null));
        opens(main, AppRunner.find(friends, "小走"), ImMsgActivity.class);
        touch(main.tabbar.found);
        touch(in(main, DiscoveryFragment.class, R.id.iv_add));
        // The add icon opens a popup whose room-number item must start the room-number screen.
        opens(main, AppRunner.inPopup(R.id.tv_input_room_number), InputRoomNumberActivity.class);
    }
}
