/*
 * End-to-end Robolectric tests of the friend-circle screens: publishing a dynamic with pictures,
 * the follow and recommend feeds, a dynamic's detail, deleting one's own dynamic and the member,
 * fans and follow pages. Each test seeds dynamics and follows straight into the backend's Tabs
 * lists through post and follow, enters the app as a member, drives the screens through the tap,
 * tapInRow, pick and drag helpers, then checks both the texts shown and the Tabs state those
 * actions changed. Most helpers call AppRunner.settle before acting, so views are laid out and
 * earlier work has run before the next tap or lookup.
 */
package com.renrerio.live;

import static com.renrerio.live.AppRunner.fragment;
import static com.renrerio.live.AppRunner.enter;
import static com.renrerio.live.AppRunner.member;
import static com.renrerio.live.AppRunner.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.renrerio.live.activity.MainActivity;
import com.renrerio.live.activity.find_friend_circle.DynamicCollectActivity;
import com.renrerio.live.activity.find_friend_circle.DynamicDetailActivity;
import com.renrerio.live.activity.find_friend_circle.DynamicPermissionActivity;
import com.renrerio.live.activity.find_friend_circle.FoundPreparePublishActivity;
import com.renrerio.live.activity.find_friend_circle.HotTopicListActivity;
import com.renrerio.live.activity.find_friend_circle.MyFansActivity;
import com.renrerio.live.activity.find_friend_circle.MyFollowActivity;
import com.renrerio.live.activity.find_friend_circle.MyInfoHomepageActivity;
import com.renrerio.live.activity.find_friend_circle.PublishFriendCircleActivity;
import com.renrerio.live.fragment.home.MeFragment2;
import com.renrerio.live.fragment.home.find.FindFollowFragment;
import com.renrerio.live.fragment.home.find.friend.FollowDynamicFragment;
import com.renrerio.live.fragment.home.find.friend.RecommendFragment;
import com.renrerio.live.fragment.my_info.MyDynamicFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;

import backend.Backend;
import backend.Tabs;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

@RunWith(RobolectricTestRunner.class)
public class FriendCircleTest {

    /**
     * Cancels pending OkGo requests after each test, so responses meant for one test do not reach
     * the next.
     */
    @After
    public void cancelRequests() {
        OkGo.getInstance().cancelAll();
    }

    /**
     * Every helper and assertion goes through Tabs.of on the shared backend; the tests depend on
     * those lists being the ones the screens read and write.
     */
    private static Tabs tabs() throws Exception {
        return Tabs.of(AppRunner.backend());
    }

    /**
     * Inserts at index 0, so the dynamic posted last comes first in the list; every seeded dynamic
     * gets the same fixed creation time.
     */
    private static Tabs.Dynamic post(Backend.User user, String content) throws Exception {
        Tabs.Dynamic dynamic = new Tabs.Dynamic();
        dynamic.recordId = tabs().newId();
        dynamic.user = user;
        dynamic.content = content;
        dynamic.createdDate = "2019-03-07 09:05:00";
        tabs().dynamics.add(0, dynamic);
        return dynamic;
    }

    /**
     * Records that who follows whom in a set keyed by the follower's recordId, made on first use;
     * following the same member twice adds nothing.
     */
    private static void follow(Backend.User who, Backend.User whom) throws Exception {
        tabs().follows.computeIfAbsent(who.recordId, k -> new TreeSet<>()).add(whom.recordId);
    }

    /** The discovery tab's friend-circle page (its "资讯" page, shown first). */
    private static FindFollowFragment circle(MainActivity main) {
        // Switches to the discovery tab and settles before looking up the fragment, which may not
        // be attached until the switch has been processed.
        main.tabbar.found.performClick();
        AppRunner.settle();
        return fragment(main.getSupportFragmentManager(), FindFollowFragment.class);
    }

    /**
     * On failure the message lists every text on the screen, to show what was there instead.
     */
    private static void sees(Activity activity, String... texts) {
        assertTrue(AppRunner.texts(activity).toString(), shows(activity, texts));
    }

    /**
     * Settles first so the view is laid out and bound, then runs AppRunner.waitFor with a
     * condition that is already true, for the work it does before returning, so effects of the
     * click are in place.
     */
    private static void tap(View view) {
        AppRunner.settle();
        view.performClick();
        AppRunner.waitFor(() -> true);
    }

    /** Starts the screen the activity opened next and checks its kind. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T opens(Activity from, Class<T> screen) {
        // The class check comes before the unchecked cast, so the returned screen is always of the
        // requested type.
        Activity next = AppRunner.next(from);
        assertNotNull(next);
        assertEquals(screen, next.getClass());
        AppRunner.settle();
        return (T) next;
    }

    /** Taps a child view of the list's row, as a finger would. */
    private static void tapInRow(RecyclerView list, int position, int id) {
        AppRunner.settle();
        // Waits until the row at that adapter position has been bound; a row that never appears
        // fails the test here instead of giving a null.
        assertTrue(AppRunner.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null));
        tap(list.findViewHolderForAdapterPosition(position).itemView.findViewById(id));
    }

    private static void tapRow(RecyclerView list, int position) {
        AppRunner.settle();
        assertTrue(AppRunner.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null));
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /**
     * Has no wait of its own, so callers use it only after a tap or wait has bound the row; a
     * missing row throws.
     */
    private static <T extends View> T inRow(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Confirms the question popup last shown. */
    private static void confirm() {
        // Takes the latest popup window the app showed, requires it to still be showing and taps
        // its tv_sure button.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        tap(popup.getContentView().findViewById(R.id.tv_sure));
    }

    /** A picture file on the phone, as the gallery holds it. */
    private static String picture(String name) throws Exception {
        // Writes a 40 by 30 PNG into the app's cache directory under the given name; PNG is
        // lossless, so the quality of 100 has no effect.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Picks the pictures in the gallery the screen opened and hands them back. */
    private static void pick(Activity from, String... paths) {
        // The gallery must have been started for a result; the chosen paths are put into that same
        // request as EXTRA_RESULT before the gallery is built from it.
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), request.getComponent().getClassName());
        request.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, new ArrayList<>(Arrays.asList(paths)));
        Activity gallery = Robolectric.buildActivity(MultiImageSelectorActivity.class, request).setup().get();
        // Hands the gallery's result code and intent back to the calling screen as if the user had
        // finished picking.
        shadowOf(from).receiveResult(request, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
    }

    /** Taps a tile of the picture grid with a finger (down and up). */
    private static void touchTile(RecyclerView grid, int position) {
        // Sends a real down and up pair at the tile's centre, 50 ms apart, through the grid's
        // touch dispatch, so handlers that watch raw touches see it, not only click listeners.
        AppRunner.waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null);
        View tile = grid.findViewHolderForAdapterPosition(position).itemView;
        float x = tile.getLeft() + tile.getWidth() / 2f;
        float y = tile.getTop() + tile.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppRunner.waitFor(() -> true);
    }

    /** Holds a tile of the picture grid, drags it to the grid's bottom edge and lets it go there. */
    private static void dragToBottom(RecyclerView grid, int position) {
        // The drag starts at the tile's centre, using the tile's position inside the grid.
        View tile = grid.findViewHolderForAdapterPosition(position).itemView;
        float x = tile.getLeft() + tile.getWidth() / 2f;
        float y = tile.getTop() + tile.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holds the finger down for a second of main-looper time, enough for a long press to start
        // the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Moves in four equal steps from the start to two pixels above the grid's bottom: with a
        // start at y 50 and a grid 402 high the steps land at 137.5, 225, 312.5 and 400.
        for (int step = 1; step <= 4; step++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + (grid.getHeight() - 2 - y) * step / 4, 0));
            // Draws the grid into a throwaway bitmap after each move, so anything that follows the
            // drag while drawing runs as it would on screen.
            grid.draw(new Canvas(Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        // Lifts the finger at the bottom edge, then idles another second so the drop's animations
        // and callbacks finish.
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, grid.getHeight() - 2, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aMemberPublishesADynamicWithPicturesFromTheDiscoveryTab() throws Exception {
        // Publishing starts from the discovery tab's publish button, picks two pictures and opens
        // the publish screen, closing the prepare screen.
        Backend.User me = member("13900001501", "发布者");
        MainActivity main = enter(me);
        circle(main).getView().findViewById(R.id.iv_publish_dynamic).performClick();
        FoundPreparePublishActivity prepare = opens(main, FoundPreparePublishActivity.class);
        tap(prepare.findViewById(R.id.tv_image_text));
        pick(prepare, picture("one.png"), picture("two.png"));
        PublishFriendCircleActivity publish = opens(prepare, PublishFriendCircleActivity.class);
        assertTrue(prepare.isFinishing());
        RecyclerView grid = publish.findViewById(R.id.rcv_img);
        // Two pictures give three tiles; tile 2 is the extra tile that opens the gallery again
        // when touched.
        assertTrue(AppRunner.waitFor(() -> grid.getAdapter().getItemCount() == 3));

        touchTile(grid, 2);
        pick(publish, picture("three.png"));
        assertTrue(AppRunner.waitFor(() -> grid.getAdapter().getItemCount() == 4));
        // After a third picture makes four tiles, dragging the first to the bottom edge is
        // expected to leave three, one picture fewer.
        dragToBottom(grid, 0);
        assertTrue(AppRunner.waitFor(() -> grid.getAdapter().getItemCount() == 3));

        // Choosing ll_secret on the permission screen marks that option and clears the mark on the
        // all-members option.
        tap(publish.findViewById(R.id.tv_look_permission));
        DynamicPermissionActivity permission = opens(publish, DynamicPermissionActivity.class);
        tap(permission.findViewById(R.id.ll_secret));
        assertEquals(View.VISIBLE, permission.findViewById(R.id.iv_secret).getVisibility());
        assertEquals(View.INVISIBLE, permission.findViewById(R.id.iv_all_member).getVisibility());

        ((EditText) publish.findViewById(R.id.et_content)).setText("周末去爬山");
        tap(publish.findViewById(R.id.confirm_tv));
        // The publish screen closes only once the backend has stored the dynamic, which post put
        // first in the list.
        assertTrue(AppRunner.waitFor(() -> publish.isFinishing()));
        assertTrue(ShadowToast.showedToast("发布成功"));
        Tabs.Dynamic dynamic = tabs().dynamics.get(0);
        assertEquals(me, dynamic.user);
        assertEquals("周末去爬山", dynamic.content);
        // The backend is expected to store a share link made of its own address, "/dynamic/" and
        // the new recordId.
        assertEquals("its share link", AppRunner.backend().url() + "/dynamic/" + dynamic.recordId, dynamic.shareUrl);
        // Two pictures remain after the drag, and each must be uploaded to the backend's /oss/
        // path.
        assertEquals(2, dynamic.imgs.split(",").length);
        for (String url : dynamic.imgs.split(",")) {
            assertTrue(url, url.startsWith(AppRunner.backend().url() + "/oss/"));
        }
    }

    @Test
    public void theFeedsShowFollowedAndRecommendedDynamicsToLikeAndShare() throws Exception {
        Backend.User star = member("13900001511", "被关注者");
        Backend.User other = member("13900001512", "路人");
        Backend.User me = member("13900001513", "读者");
        // The reader follows only the first member, so the follow feed has one dynamic and the
        // other member's is only recommended.
        follow(me, star);
        Tabs.Dynamic followed = post(star, "关注的人的动态");
        post(other, "推荐的动态");
        MainActivity main = enter(me);
        FindFollowFragment circle = circle(main);
        FollowDynamicFragment follows = fragment(circle.getChildFragmentManager(), FollowDynamicFragment.class);
        RecyclerView list = follows.getView().findViewById(R.id.recycleView);
        assertTrue(AppRunner.waitFor(() -> list.getAdapter().getItemCount() == 1));
        sees(main, "关注的人的动态", "推荐的动态");
        // The more button stays hidden on a dynamic that belongs to someone else.
        assertEquals(View.GONE, inRow(list, 0, R.id.iv_more).getVisibility());

        // The like button toggles: the first tap adds the reader to the likes and shows "1", the
        // second tap removes the reader.
        tapInRow(list, 0, R.id.tv_click_fabulous);
        AppRunner.settle();
        assertTrue(followed.likes.contains(me.recordId));
        assertEquals("1", ((TextView) inRow(list, 0, R.id.tv_click_fabulous)).getText().toString());
        tapInRow(list, 0, R.id.tv_click_fabulous);
        AppRunner.settle();
        assertFalse(followed.likes.contains(me.recordId));

        tapRow(list, 0);
        DynamicDetailActivity detail = opens(main, DynamicDetailActivity.class);
        sees(detail, "关注的人的动态", "被关注者");

        // The hot-topic list is expected to show both dynamics, with "已关注" on the followed author
        // and "+关注" on the other.
        RecommendFragment recommend = fragment(circle.getChildFragmentManager(), RecommendFragment.class);
        tap(recommend.getView().findViewById(R.id.tv_hot_topic));
        HotTopicListActivity topics = opens(main, HotTopicListActivity.class);
        sees(topics, "热门话题", "关注的人的动态", "推荐的动态", "已关注", "+关注");
    }

    @Test
    public void aDynamicsDetailTakesCommentsLikesCollectionAndFollow() throws Exception {
        Backend.User writer = member("13900001521", "作者");
        Backend.User me = member("13900001522", "评论者");
        // The only seeded dynamic, so row 0 of the hot list opens it.
        Tabs.Dynamic dynamic = post(writer, "今天天气很好");
        MainActivity main = enter(me);
        RecommendFragment recommend = fragment(circle(main).getChildFragmentManager(), RecommendFragment.class);
        RecyclerView hot = recommend.getView().findViewById(R.id.recycleView_hot_theme);
        tapRow(hot, 0);
        DynamicDetailActivity detail = opens(main, DynamicDetailActivity.class);
        sees(detail, "作者的动态详情", "今天天气很好", "+关注", "收藏");

        EditText input = detail.findViewById(R.id.et_comment_input);
        View send = detail.findViewById(R.id.comment_btn);
        // A comment of spaces only leaves the send button disabled; any visible text enables it.
        input.setText("  ");
        assertFalse(send.isEnabled());
        input.setText("确实不错");
        assertTrue(send.isEnabled());
        tap(send);
        sees(detail, "确实不错", "评论者");
        // Sending clears the input and stores the comment first in the dynamic's comments.
        assertEquals("", input.getText().toString());
        assertEquals("确实不错", dynamic.comments.get(0).content);

        RecyclerView comments = detail.findViewById(R.id.recycleView);
        // Likes the first comment; the dynamic's own like, collect and follow buttons below each
        // change the backend's matching set.
        tapInRow(comments, 0, R.id.tv_click_fabulous);
        sees(detail, "已赞");
        assertTrue(dynamic.comments.get(0).likes.contains(me.recordId));

        tap(detail.findViewById(R.id.tv_like));
        AppRunner.settle();
        assertTrue(dynamic.likes.contains(me.recordId));
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_like)).getText().toString());

        tap(detail.findViewById(R.id.tv_collect));
        sees(detail, "已收藏");
        assertTrue(dynamic.favourites.contains(me.recordId));

        tap(detail.findViewById(R.id.tv_follow));
        sees(detail, "已关注");
        assertTrue(ShadowToast.showedToast("关注成功"));
        // Following from the detail adds the writer to the reader's follow set and shows "关注成功".
        assertTrue(tabs().follows.get(me.recordId).contains(writer.recordId));
    }

    @Test
    public void aMemberDeletesOwnDynamicFromOwnPage() throws Exception {
        Backend.User me = member("13900001531", "删帖人");
        Backend.User other = member("13900001532", "别人");
        // Posted first, so the member's own dynamic, posted next, is at index 0 and fills row 0 of
        // the hot list.
        post(other, "别人的动态");
        Tabs.Dynamic mine = post(me, "我的旧动态");
        MainActivity main = enter(me);
        RecommendFragment recommend = fragment(circle(main).getChildFragmentManager(), RecommendFragment.class);
        tapRow(recommend.getView().findViewById(R.id.recycleView_hot_theme), 0);
        DynamicDetailActivity detail = opens(main, DynamicDetailActivity.class);
        sees(detail, "我的旧动态");
        // On one's own dynamic the follow button is hidden, and tapping the head opens one's own
        // page, whose bottom layout is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_follow).getVisibility());
        tap(detail.findViewById(R.id.iv_head));
        MyInfoHomepageActivity page = opens(detail, MyInfoHomepageActivity.class);
        sees(page, "删帖人", "我的旧动态");
        assertEquals(View.GONE, page.findViewById(R.id.ll_bottom_layout).getVisibility());
        MyDynamicFragment dynamics = fragment(page.getSupportFragmentManager(), MyDynamicFragment.class);
        RecyclerView list = dynamics.getView().findViewById(R.id.recyclerView_notice);
        assertTrue(AppRunner.waitFor(() -> list.getAdapter().getItemCount() == 1));
        // The own page's more button asks to delete; after confirming, the list empties and the
        // dynamic leaves the backend's list.
        tapInRow(list, 0, R.id.iv_more);
        confirm();
        assertTrue(AppRunner.waitFor(() -> list.getAdapter().getItemCount() == 0));
        assertFalse(tabs().dynamics.contains(mine));
    }

    @Test
    public void theMemberPagesListDynamicsFollowsAndFans() throws Exception {
        Backend.User star = member("13900001541", "明星");
        Backend.User fan = member("13900001542", "粉丝甲");
        Backend.User me = member("13900001543", "我自己");
        // The star is followed by the fan and by me, and follows me back, so the star's page shows
        // one follow and two fans.
        follow(fan, star);
        follow(me, star);
        follow(star, me);
        post(star, "明星的动态");
        Tabs.Dynamic mine = post(me, "我的动态");
        // Index 1 holds the star's dynamic, because my dynamic, posted after it, went to index 0;
        // marking it as my favourite puts it on my collection page.
        tabs().dynamics.get(1).favourites.add(me.recordId);
        MainActivity main = enter(me);
        FollowDynamicFragment follows = fragment(circle(main).getChildFragmentManager(), FollowDynamicFragment.class);
        RecyclerView list = follows.getView().findViewById(R.id.recycleView);
        assertTrue(AppRunner.waitFor(() -> list.getAdapter().getItemCount() == 1));
        tapInRow(list, 0, R.id.iv_head);
        MyInfoHomepageActivity page = opens(main, MyInfoHomepageActivity.class);
        sees(page, "明星", "已关注", "明星的动态");
        assertEquals("1", ((TextView) page.findViewById(R.id.tv_followers_num)).getText().toString());
        assertEquals("2", ((TextView) page.findViewById(R.id.tv_fans_num)).getText().toString());
        tap(page.findViewById(R.id.ll_fans_num));
        MyFansActivity fans = opens(page, MyFansActivity.class);
        // Both follow labels are expected on the fans list, including the mutual one for me, whom
        // the star follows back.
        sees(fans, "我的粉丝", "粉丝甲", "我自己", " √ 已关注 ", " √ 相互关注");
        // Unfollowing from the star's page shows "+关注" and removes the star from my follow set.
        tap(page.findViewById(R.id.tv_following));
        sees(page, "+关注");
        assertFalse(tabs().follows.get(me.recordId).contains(star.recordId));

        main.tabbar.my.performClick();
        MeFragment2 my = fragment(main.getSupportFragmentManager(), MeFragment2.class);
        AppRunner.settle();
        tap(my.getView().findViewById(R.id.ll_followers_num));
        MyFollowActivity following = opens(main, MyFollowActivity.class);
        sees(following, "我关注的人", "还没有关注的人");
        tap(my.getView().findViewById(R.id.ll_dynamic_num));
        DynamicCollectActivity collected = opens(main, DynamicCollectActivity.class);
        // The collection page lists the star's dynamic that was marked as my favourite before
        // entering.
        sees(collected, "动态收藏", "明星的动态");
    }
}
