/*
 * Robolectric tests that drive the app's friend screens against the backend that AppRunner starts
 * on a loopback port. Each test creates new members with unique numbers, enters the app as one
 * member with a saved session, walks from screen to screen through taps and started intents, and
 * checks the texts shown and the toasts. Changes one member makes are checked by signing in again
 * as the other, which builds a new main screen and reloads its lists from the backend. Some setup,
 * such as friendships or blocking, goes straight to the backend rather than through the screens.
 * After each test the requests still pending are cancelled.
 */
package com.renrerio.live;

import static com.renrerio.live.AppRunner.tap;
import static com.renrerio.live.AppRunner.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import com.renrerio.live.activity.FriendDataActivity;
import com.renrerio.live.activity.ImMsgActivity;
import com.renrerio.live.activity.MainActivity;
import com.renrerio.live.activity.QrCodeActivity;
import com.renrerio.live.activity.ScanQRCodeActivity;
import com.renrerio.live.activity.find_friend_circle.AddUserInfoActivity;
import com.renrerio.live.widget.qrcode.CaptureActivity;
import com.renrerio.live.activity.MoreSettingActivity;
import com.renrerio.live.activity.BlackListActivity;
import com.renrerio.live.activity.SearchFriendActivity;
import com.renrerio.live.fragment.chat.FriendFragment;
import com.renrerio.live.fragment.home.ChatFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;
import backend.Friends;

/** Friends: search and request, answer a request, the friend list, profiles and the black list. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    /**
     * Static, so numbers stay unique across all tests in the JVM; "%02d" gives two digits, e.g. 3
     * becomes "03", and three from 100 on.
     */
    private static int users;

    @After
    public void cancelRequests() {
        // Stops answers to one test's requests from arriving during the next test.
        OkGo.getInstance().cancelAll();
    }

    private static Backend.User newUser(String nickName) throws Exception {
        return AppRunner.backend().addUser("139000071" + String.format("%02d", users++), "", nickName);
    }

    /** Opens the app with the member's saved session; returns the main screen. */
    private static Activity signIn(Backend.User user) throws Exception {
        // The avatar URL points at the backend before AppRunner.enter saves the account and
        // session and starts the welcome screen, which must lead to the main screen.
        user.headUrl = AppRunner.backend().url() + "/oss/none.png";
        return AppRunner.enter(user);
    }

    /**
     * Looks only at the main screen's top-level fragments; throws when no chat tab is among them.
     */
    private static Fragment chat(Activity main) {
        for (Fragment tab : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (tab instanceof ChatFragment) {
                return tab;
            }
        }
        throw new AssertionError("no chat tab");
    }

    /**
     * Looks one level down, among each tab's child fragments, since the friend list sits inside a
     * tab.
     */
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
        // The adapter is set once the list has loaded.
        AppRunner.waitFor(() -> list.getAdapter() != null);
        // The list creates its rows only during a layout pass, so it is measured and laid out by
        // hand; 2000 px of height lets many rows show at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            collect(list.getChildAt(i), texts);
        }
        return texts;
    }

    /**
     * Unlike AppRunner's collecting, takes no hints, only visible text views with non-empty text,
     * and skips whole hidden subtrees.
     */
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

    /**
     * A plain GET to the app API as the member, sending its session token in the Authentication
     * header, and returns the body as UTF-8.
     */
    private static String get(Backend.User user, String path) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(AppRunner.backend().url() + "/app/api/" + path).openConnection();
        c.setRequestProperty("Authentication", user.sessionToken);
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** Makes the two members friends, as an accepted request does. */
    private static void befriend(Backend.User a, Backend.User b) throws Exception {
        // Sets the friendship on the backend directly, without going through any screen.
        Friends.of(AppRunner.backend()).befriend(a, b);
    }

    /** Taps the friend list's header row, which opens the requests received. */
    private static Activity openApplies(Activity main) {
        // Loads and lays out the list first so its first child, the header, exists.
        friendRows(main);
        RecyclerView list = friends(main).getView().findViewById(R.id.my_recycler_view);
        View header = list.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // A down then an up 50 ms later at a point 5 px inside the header, sent as touch events to
        // the list rather than a click on the row.
        float x = header.getLeft() + 5, y = header.getTop() + 5;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Activity apply = AppRunner.next(main);
        assertEquals(FriendApply_Activity.class, apply.getClass());
        // Waits until the requests list has its adapter before the caller reads it.
        AppRunner.waitFor(() -> ((RecyclerView) apply.findViewById(R.id.friend_list_apply)).getAdapter() != null);
        return apply;
    }

    private static void search(Activity search, String keyword) {
        EditText input = search.findViewById(R.id.search_input);
        input.setText(keyword);
        // Submits the keyword as the keyboard's search action does, then lets the main looper run
        // once.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRunner.waitFor(() -> true);
    }

    /** From the chat tab: add friend, search by number. */
    private static Activity openSearch(Activity main) {
        // Two screens: the chat tab's add button opens the add screen, whose number entry opens
        // the search screen.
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
        // The search result row shows once the lookup has answered; the checks below fail if it
        // never does.
        AppRunner.waitFor(() -> search.findViewById(R.id.search_item).getVisibility() == View.VISIBLE);
        assertTrue(AppRunner.texts(search).contains("小李"));
        assertTrue(AppRunner.texts(search).contains("手机：" + li.mobileNo));
        tap(search.findViewById(R.id.search_add));
        // toast waits for the expected text and returns the latest toast, so the check fails if
        // the text never showed.
        assertEquals("已申请", toast("已申请"));

        // Signs in as the other member, who opens the requests received and accepts the first.
        Activity apply = openApplies(signIn(li));
        RecyclerView applies = apply.findViewById(R.id.friend_list_apply);
        assertTrue(AppRunner.texts(apply).contains("小王"));
        tap(applies.getChildAt(0).findViewById(R.id.apply_status));
        assertEquals("添加成功", toast("添加成功"));

        // Each member signs in again so the friend list is reloaded from the backend, showing the
        // friendship on both sides.
        assertTrue(friendRows(signIn(li)).contains("小王"));
        assertTrue(friendRows(signIn(wang)).contains("小李"));
    }

    @Test
    public void searchRefusesBadInputUnknownNumbersAndSelfAndARequestCanBeRefused() throws Exception {
        Backend.User zhao = newUser("小赵");
        Backend.User qian = newUser("小钱");
        Activity search = openSearch(signIn(zhao));
        // An empty keyword is refused with a toast; showedToast checks every toast so far, without
        // waiting.
        search(search, "");
        assertTrue(ShadowToast.showedToast("非法输入"));
        search(search, "13999999999");
        // An unknown number shows the not-found view and hides the result row.
        assertTrue(AppRunner.waitFor(() -> search.findViewById(R.id.sear_not).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, search.findViewById(R.id.search_item).getVisibility());
        // Searching one's own number still shows the row, but adding is refused.
        search(search, zhao.mobileNo);
        AppRunner.waitFor(() -> search.findViewById(R.id.search_item).getVisibility() == View.VISIBLE);
        tap(search.findViewById(R.id.search_add));
        assertEquals("不能添加自己为好友", toast("不能添加自己为好友"));
        search(search, qian.mobileNo);
        AppRunner.waitFor(() -> AppRunner.texts(search).contains("小钱"));
        tap(search.findViewById(R.id.search_add));
        assertEquals("已申请", toast("已申请"));

        Activity apply = openApplies(signIn(qian));
        RecyclerView applies = apply.findViewById(R.id.friend_list_apply);
        assertEquals(1, applies.getAdapter().getItemCount());
        // Refusing removes the request from the list at once.
        tap(applies.getChildAt(0).findViewById(R.id.del_apply));
        assertTrue(AppRunner.waitFor(() -> applies.getAdapter().getItemCount() == 0));
        // Signing in again shows that the refusal made no friendship and left no request on the
        // backend.
        assertFalse(friendRows(signIn(qian)).contains("小赵"));
        assertEquals(0, openApplies(signIn(qian)).<RecyclerView>findViewById(R.id.friend_list_apply).getAdapter().getItemCount());
    }

    @Test
    public void aFriendsProfileFromTheChatShowsDetailsAndDeletesTheFriend() throws Exception {
        Backend.User sun = newUser("小孙");
        Backend.User zhou = newUser("小周");
        // Set on the backend user before befriending so the profile can show them; the test
        // expects sex 2 to show as "女".
        zhou.signNature = "天天向上";
        zhou.sex = 2;
        befriend(sun, zhou);
        Activity main = signIn(sun);
        assertTrue(friendRows(main).contains("小周"));
        RecyclerView list = friends(main).getView().findViewById(R.id.my_recycler_view);
        // Taps the content of the list's child at index 2, taken to be the friend's row; this
        // depends on how many rows come before it.
        tap(list.getChildAt(2).findViewById(R.id.content));
        Activity chat = AppRunner.next(main);
        assertEquals(ImMsgActivity.class, chat.getClass());
        // Waits until no request is running before tapping the chat screen's entry that opens the
        // profile.
        AppRunner.settle();
        tap(chat.findViewById(R.id.confirm_tv));
        Activity profile = AppRunner.next(chat);
        assertEquals(FriendDataActivity.class, profile.getClass());
        AppRunner.waitFor(() -> AppRunner.texts(profile).contains("天天向上"));
        assertTrue(AppRunner.texts(profile).containsAll(java.util.Arrays.asList("小周", "天天向上", "女", "删除好友")));

        tap(profile.findViewById(R.id.del_friend));
        assertEquals("删除成功", toast("删除成功"));
        // Deleting returns to the main screen; then the other member's reloaded list shows the
        // deletion on its side too.
        assertEquals(MainActivity.class, AppRunner.next(profile).getClass());
        assertFalse(friendRows(signIn(zhou)).contains("小孙"));
    }

    @Test
    public void friendRowsKeepTheirDeleteButtonWhenTheListScrolls() throws Exception {
        Backend.User wu = newUser("小吴");
        // Twelve friends make the list longer than the 300 px height it is laid out at below, so
        // it must scroll.
        for (int i = 0; i < 12; i++) {
            befriend(wu, newUser("友" + i));
        }
        Activity main = signIn(wu);
        friendRows(main);
        RecyclerView list = friends(main).getView().findViewById(R.id.my_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 300);
        // Scrolling far past the end brings the list to its bottom, so rows are reused for other
        // friends on the way.
        list.scrollBy(0, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows with no content view, or with it hidden, are skipped; each visible row must
            // still show its right-hand view.
            if (row.findViewById(R.id.content) != null && row.findViewById(R.id.content).getVisibility() == View.VISIBLE) {
                assertEquals(View.VISIBLE, row.findViewById(R.id.right).getVisibility());
            }
        }
    }

    /** MoreSettingActivity is opened from the "me" tab; here with the intent that tab sends. */
    @Test
    public void theBlackListListsWhomTheMemberBlockedAndRemovesThem() throws Exception {
        Backend.User wu = newUser("小吴");
        Backend.User zheng = newUser("小郑");
        Backend.User feng = newUser("小冯");
        // Profile fields the black list row is expected to show.
        feng.profile.put("company", "冯氏物流");
        feng.profile.put("cityName", "苏州市");
        feng.profile.put("industry", "制造业");
        feng.profile.put("tags", "摄影");
        // The member signs in before the two GET calls below block the other two through the app
        // API.
        signIn(wu);
        get(wu, "managerPermission/pullBlackUser/1/" + zheng.recordId);
        get(wu, "managerPermission/pullBlackUser/1/" + feng.recordId);
        // The settings screen is built straight from a plain intent, without the tab that would
        // open it.
        Activity settings = Robolectric.buildActivity(MoreSettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), MoreSettingActivity.class)).setup().get();
        tap(settings.findViewById(R.id.black_list));
        Activity black = AppRunner.next(settings);
        assertEquals(BlackListActivity.class, black.getClass());
        RecyclerView list = black.findViewById(R.id.recyclerView);
        // Waits for both blocked members to load before reading the texts.
        AppRunner.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(AppRunner.texts(black).containsAll(java.util.Arrays.asList("小郑", "小冯")));
        tap(list.getChildAt(0).findViewById(R.id.tv_remove));
        assertEquals("成功解除拉黑", toast("成功解除拉黑"));
        // The removed member leaves the adapter at once, without a reload.
        assertEquals(1, list.getAdapter().getItemCount());
        // A new black list screen reloads from the backend, showing that the removal was kept and
        // that the remaining row shows the profile fields.
        Activity again = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        AppRunner.waitFor(() -> ((RecyclerView) again.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1);
        List<String> left = texts(again.findViewById(R.id.recyclerView));
        // The collected texts serve as the failure message.
        assertTrue(left.toString(), left.containsAll(java.util.Arrays.asList("小冯", "冯氏物流", "苏州市", "制造业", "摄影")));
        assertFalse(left.contains("小郑"));
    }

    /**
     * Takes a view and uses this file's collect, so hints are not counted.
     */
    private static List<String> texts(View view) {
        List<String> texts = new java.util.ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /** The camera's frame showing the picture: its brightness, as the preview hands it over (NV21). */
    private static byte[] frameShowing(android.graphics.Bitmap picture, int width, int height) {
        // An NV21 frame is a brightness plane of width*height bytes followed by half as many
        // colour bytes; the fill leaves every byte at 255, so the picture sits on a white field.
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 255);
        // The picture is drawn as a centred square three quarters of the shorter side, e.g. a
        // 640x480 preview gives side 360, left 140 and top 60 in a 460800-byte frame.
        int side = Math.min(width, height) * 3 / 4;
        int left = (width - side) / 2, top = (height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // Nearest-pixel sampling: e.g. a 300 px picture and side 360 map x 359 to 299;
                // each brightness byte is the mean of red, green and blue.
                int pixel = picture.getPixel(x * picture.getWidth() / side, y * picture.getHeight() / side);
                frame[(top + y) * width + left + x] = (byte) ((android.graphics.Color.red(pixel) + android.graphics.Color.green(pixel) + android.graphics.Color.blue(pixel)) / 3);
            }
        }
        return frame;
    }

    /**
     * My card (QrCodeActivity, opened from the "about me" tab with the intent that tab sends)
     * holds the member's link; another member's camera reads it and asks to be friends.
     */
    @Test
    public void myQrCardIsScannedByAnotherMemberWhoAsksToBeFriends() throws Exception {
        Backend.User han = newUser("小韩");
        Backend.User chen = newUser("小陈");
        signIn(han);
        // The intent carries the extras the card screen reads, and its link holds the member's
        // record id as friendId.
        Intent card = new Intent(RuntimeEnvironment.getApplication(), QrCodeActivity.class)
                .putExtra("headUrl", han.headUrl).putExtra("nickName", han.nickName).putExtra("address", "浙江  杭州")
                .putExtra("qr_code", "http://www.live.example?friendId=" + han.recordId);
        Activity qr = Robolectric.buildActivity(QrCodeActivity.class, card).setup().get();
        android.widget.ImageView image = qr.findViewById(R.id.iv_qrCode);
        // Waits until the code image is drawn, then takes its bitmap as the picture the camera
        // will see.
        assertTrue(AppRunner.waitFor(() -> image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable));
        assertTrue(AppRunner.texts(qr).contains("小韩"));
        android.graphics.Bitmap picture = ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap();

        signIn(chen);
        Activity scan = Robolectric.buildActivity(ScanQRCodeActivity.class).setup().get();
        android.view.SurfaceView preview = scan.findViewById(R.id.sv_preview);
        // Calls the surface callbacks by hand so the scan screen opens its camera.
        for (android.view.SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The scan screen's camera is a private field of CaptureActivity, read by reflection to
        // get its preview size and feed it a frame.
        java.lang.reflect.Field field = CaptureActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        android.hardware.Camera camera = (android.hardware.Camera) field.get(scan);
        android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
        // Hands over one preview frame showing the code; reading it should open the scanned
        // member's profile.
        shadowOf(camera).invokePreviewCallback(frameShowing(picture, size.width, size.height));
        Activity profile = AppRunner.next(scan);
        assertEquals(AddUserInfoActivity.class, profile.getClass());
        // The profile must be for the card's owner; 0 is what a missing extra gives.
        assertEquals(han.recordId, profile.getIntent().getIntExtra("userId", 0));
        tap(profile.findViewById(R.id.tv_Add_friend));
        assertEquals("已申请", toast("已申请"));
        // The card's owner then sees the request among those received.
        Activity apply = openApplies(signIn(han));
        assertTrue(AppRunner.texts(apply).contains("小陈"));
    }
}
