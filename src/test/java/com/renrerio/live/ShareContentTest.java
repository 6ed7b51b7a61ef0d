/*
 * Runs shared content and memoranda end to end: the room's popups, the write screen, the reader
 * picker, the detail screens and the me tab's lists, checking the backend's Share state after each
 * step. Rooms come either from hostLive, which drives the create screen and builds LiveActivity
 * from the intent it started, or straight from backend.rooms.open. Extra content is seeded over
 * HTTP with post, as a phone would send it, so a test reaches the screen under test without
 * tapping through the write screens again. Several members act in one test, and a member is
 * entered again before acting on that member's screen.
 */
package com.renrerio.live;

import static com.renrerio.live.AppRunner.pickImage;
import static com.renrerio.live.AppRunner.started;
import static com.renrerio.live.AppRunner.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.renrerio.live.activity.AudienceActivity;
import com.renrerio.live.activity.LiveActivity;
import com.renrerio.live.activity.MainActivity;
import com.renrerio.live.activity.live.InteractShareDetailActivity;
import com.renrerio.live.activity.live.PermissionShareContentActivity;
import com.renrerio.live.activity.live.WriteShareContentActivity;
import com.renrerio.live.activity.share_and_memorandum.MemorandumDetailActivity;
import com.renrerio.live.activity.share_and_memorandum.MemorandumListActivity;
import com.renrerio.live.activity.share_and_memorandum.ShareContentDetailActivity;
import com.renrerio.live.activity.share_and_memorandum.ShareContentListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import backend.Backend;
import backend.Rooms;
import backend.Share;

/**
 * Shared content and memoranda: written and shared in a live room for the members picked, listed
 * and opened there; a room's memorandum; the member's pages of shared content and memoranda.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareContentTest {

    /**
     * Set before each test from AppRunner.backend(), and used for seeding, reading the Share state
     * and building URLs.
     */
    private Backend backend;
    /**
     * Incremented on each call to member(), so every member gets a new phone number; the first is
     * 13500000000, the next 13500000001.
     */
    private static int members;

    @Before
    public void grantPermissions() throws Exception {
        backend = AppRunner.backend();
        AppRunner.grantPermissions();
        // The app's network checks need these permissions granted on the shadow application, in
        // addition to those AppRunner grants.
        shadowOf(RuntimeEnvironment.application).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET);
    }

    @After
    public void cancelRequests() {
        OkGo.getInstance().cancelAll();
    }

    private static Backend.User member(String nickName) throws IOException {
        return AppRunner.member("1350000" + String.format("%04d", members++), nickName);
    }

    private static View popup() {
        // Returns the content of the popup shown last, so after one popup opens another, this call
        // gives the newer one.
        PopupWindow window = shadowOf(RuntimeEnvironment.application).getLatestPopupWindow();
        return window.getContentView();
    }

    private static View row(RecyclerView list, int position) {
        // Waits until the adapter holds the row at this position.
        AppRunner.waitFor(() -> list.getAdapter().getItemCount() > position);
        list.measure(0, 0);
        // A RecyclerView binds no view holders until it is measured and laid out; the tall 4000 px
        // height lets several rows bind at once, and without the layout
        // findViewHolderForAdapterPosition returns null.
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The host starts a live from the create screen and stays on its room screen. */
    private ActivityController<LiveActivity> hostLive(Backend.User host, String title) throws Exception {
        // Entered first, so the create request goes out with the host's session.
        AppRunner.enter(host);
        Activity create = AppRunner.createLive();
        pickImage(create, R.id.cover_picture_view);
        ((EditText) create.findViewById(R.id.title_edit)).setText(title);
        ((EditText) create.findViewById(R.id.live_summary_edit)).setText("一起聊");
        tap(create, R.id.create_live_btn);
        // The live screen is built from the intent the create screen started, so the caller gets
        // its ActivityController and decides its lifecycle.
        Intent live = started(create);
        assertEquals(String.valueOf(live), LiveActivity.class.getName(), live.getComponent().getClassName());
        return Robolectric.buildActivity(LiveActivity.class, live).setup();
    }

    /** A member enters the room by its link (the launcher hands the number to the room number screen). */
    private Activity enter(Backend.User viewer, Rooms.Room room) {
        AppRunner.enter(viewer);
        // follow() opens the link through the launcher; the room number screen it reaches then
        // starts AudienceActivity, which next() returns.
        Activity audience = AppRunner.next(AppRunner.follow("renrerio://open?roomId=" + room.roomRealCode));
        assertEquals(AudienceActivity.class, audience.getClass());
        return audience;
    }

    /** Posts to the backend as the member's phone would, for what another test covers on screen. */
    private String post(Backend.User user, String route, String json) throws Exception {
        // Every route is relative to backend.url() + /app/api/.
        HttpURLConnection http = (HttpURLConnection) new URL(backend.url() + "/app/api/" + route).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        // Sends the member's saved token, or opens a new session for that member when there is
        // none.
        http.setRequestProperty("Authentication", user.sessionToken == null ? backend.openSession(user) : user.sessionToken);
        http.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        try (Scanner in = new Scanner(http.getInputStream(), "UTF-8")) {
            // The \A delimiter makes the whole response body one token.
            String answer = in.useDelimiter("\\A").next();
            // Fails the test unless the backend answers with success 1, and returns the body for
            // any caller that needs it.
            assertTrue(answer, answer.contains("\"success\":1"));
            return answer;
        }
    }

    private static View mePage(Activity main) {
        ((MainActivity) main).tabbar.my.performClick();
        // The condition is already true; the call serves only for the waiting it does before the
        // pager is read.
        AppRunner.waitFor(() -> true);
        ViewPager pager = main.findViewById(R.id.vp_main);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(4).getView();
    }

    @Test
    public void aMemberSharesWrittenContentWithPicturesForThePickedMembersWhoOpenIt() throws Exception {
        Backend.User host = member("主播");
        // The host's screen is closed at once, but the room stays unfinished in the backend and is
        // looked up from there.
        hostLive(host, "共享直播").pause().stop().destroy();
        Rooms.Room room = backend.rooms.unfinished(host);
        Backend.User other = member("乙");
        // 乙 joins before 甲, so 乙 is the person listed in row 0 of the reader picker.
        Activity otherAudience = enter(other, room);
        Backend.User sharer = member("甲");
        Activity audience = enter(sharer, room);

        tap(audience, R.id.iv_share_content);
        View list = popup();
        assertEquals("填写共享内容", ((TextView) list.findViewById(R.id.tv_write)).getText().toString());
        AppRunner.settle();
        // Before anything is shared, the room's list shows the empty hint.
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_no_shareContent).getVisibility());
        tap(list.findViewById(R.id.ll_write_content));
        Activity write = AppRunner.next(audience);
        assertEquals(WriteShareContentActivity.class, write.getClass());

        // Nothing written: the server refuses the share and the screen stays.
        tap(write, R.id.share_tv);
        AppRunner.settle();
        // The server's refusal reaches the member as a toast with the server's message appended.
        assertTrue(ShadowToast.showedToast("上传失败 msg: 共享内容不能为空"));
        assertFalse(write.isFinishing());

        ((EditText) write.findViewById(R.id.et_input_content)).setText("今天的要点");
        pickImage(write, R.id.ll_select_picture);
        // The picture list shows once a picture has been picked.
        assertEquals(View.VISIBLE, write.findViewById(R.id.image_List).getVisibility());
        // Who may read it: every member is ticked at first; 乙 is unticked.
        tap(write, R.id.ll_lock);
        Intent permissionIntent = started(write);
        Activity permission = Robolectric.buildActivity(PermissionShareContentActivity.class, permissionIntent).setup().get();
        RecyclerView people = permission.findViewById(R.id.recyclerView);
        // Waits for the picker's two people before checking that all members are ticked at first.
        AppRunner.waitFor(() -> people.getAdapter().getItemCount() == 2);
        assertTrue(permission.findViewById(R.id.allMembers).isSelected());
        View otherRow = row(people, 0);
        assertEquals("乙", ((TextView) otherRow.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("观众", ((TextView) otherRow.findViewById(R.id.tv_owner)).getText().toString());
        tap(otherRow);
        // Unticking one person clears the all-members tick.
        assertFalse(permission.findViewById(R.id.allMembers).isSelected());
        tap(permission, R.id.confirm_tv);
        assertTrue(permission.isFinishing());
        // Sends the picker's result back to the write screen with the intent that started it, as
        // the system would on return.
        shadowOf(write).receiveResult(permissionIntent, shadowOf(permission).getResultCode(), shadowOf(permission).getResultIntent());

        tap(write, R.id.share_tv);
        AppRunner.waitFor(write::isFinishing);
        // Index 0 is this share, the only one written so far in this test.
        Share.Item item = Share.of(backend).items.get(0);
        assertEquals("今天的要点", item.content);
        assertEquals(1, item.images.size());
        assertFalse(item.allRead);
        // The sharer stays a reader and 乙 is left out.
        assertTrue(item.readers.contains(sharer.recordId));
        assertFalse(item.readers.contains(other.recordId));

        // The room's list shows it; opening it shows the text and the picture.
        tap(audience, R.id.iv_share_content);
        View shares = popup();
        RecyclerView shareList = shares.findViewById(R.id.share_recyclerView);
        View shareRow = row(shareList, 0);
        // The row's text is built from the sharer's nickname.
        assertEquals("甲 共享了他记录的内容, 点击查看!", ((TextView) shareRow.findViewById(R.id.tv_content)).getText().toString());
        tap(shareRow);
        Activity detail = AppRunner.next(audience);
        assertEquals(InteractShareDetailActivity.class, detail.getClass());
        AppRunner.waitFor(() -> "今天的要点".equals(((TextView) detail.findViewById(R.id.tv_content)).getText().toString()));
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.share_recyclerView)).getAdapter().getItemCount());
        // Opening the detail records the sharer in item.opened.
        assertTrue(item.opened.contains(sharer));
        // Only the room's creator may change who reads it.
        tap(detail, R.id.rl_permission_setting);
        assertTrue(ShadowToast.showedToast("无权限"));

        // 乙 was left out: the room's list on that phone stays empty.
        AppRunner.enter(other);
        tap(otherAudience, R.id.iv_share_content);
        View otherList = popup();
        // settle() lets the list request finish, so the empty count reflects the backend's answer
        // and not a list still loading.
        AppRunner.settle();
        assertEquals(0, ((RecyclerView) otherList.findViewById(R.id.share_recyclerView)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, otherList.findViewById(R.id.tv_no_shareContent).getVisibility());
    }

    @Test
    public void theMemberPageListsRoomsWithSharedContentOpensTheirContentAndDeletesThem() throws Exception {
        Backend.User host = member("主持人");
        // The room is opened in the backend directly; this test never runs a live screen.
        Rooms.Room room = backend.rooms.open(host, "周会");
        Backend.User reader = member("读者");
        String picture = backend.url() + "/oss/share/1.png";
        // Two shares are seeded for the reader only: one with a picture, one with text alone.
        post(host, "shareAndMemo/addShare", "{\"roomId\":\"" + room.recordId + "\",\"content\":\"会议纪要\",\"images\":[\""
                + picture + "\"],\"shareUserList\":[" + reader.recordId + "],\"isAllRead\":0}");
        post(host, "shareAndMemo/addShare", "{\"roomId\":\"" + room.recordId + "\",\"content\":\"只有文字\",\"images\":[],\"shareUserList\":["
                + reader.recordId + "],\"isAllRead\":0}");
        room.ended = true;

        View page = mePage(AppRunner.enter(reader));
        page.findViewById(R.id.ll_share_content).performClick();
        Activity list = AppRunner.next((Activity) page.getContext());
        assertEquals(ShareContentListActivity.class, list.getClass());
        RecyclerView rooms = list.findViewById(R.id.recyclerView);
        View row = row(rooms, 0);
        assertEquals("周会", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // The row's date is kept to check that the detail screen shows the same one.
        String date = ((TextView) row.findViewById(R.id.tv_date)).getText().toString();
        tap(row.findViewById(R.id.content));
        Activity detail = AppRunner.next(list);
        assertEquals(ShareContentDetailActivity.class, detail.getClass());
        assertTrue(AppRunner.texts(detail).contains(date));
        View item = row(detail.findViewById(R.id.recyclerView), 0);
        assertEquals("会议纪要", ((TextView) item.findViewById(R.id.tv_content)).getText().toString());
        // The entries come in the order they were posted.
        assertEquals("只有文字", ((TextView) row(detail.findViewById(R.id.recyclerView), 1).findViewById(R.id.tv_content)).getText().toString());
        tap(item);
        // Tapping an entry with a picture starts a zoom screen whose path list starts with that
        // picture's URL.
        Intent zoom = started(detail);
        assertEquals(picture, zoom.getStringArrayListExtra("path").get(0));

        // Deleting the room's row empties the list and shows the toast.
        tap(row.findViewById(R.id.del_apply));
        AppRunner.waitFor(() -> rooms.getAdapter().getItemCount() == 0);
        assertTrue(ShadowToast.showedToast("删除成功"));
        page.findViewById(R.id.ll_share_content).performClick();
        Activity again = AppRunner.next((Activity) page.getContext());
        AppRunner.settle();
        // The list is opened afresh, so an empty list here shows the deletion reached the backend.
        assertEquals("the room stays off the member's list", 0,
                ((RecyclerView) again.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void theHostWritesARoomMemoImportsAnOlderOneAndTheMemberPageDeletesIt() throws Exception {
        Backend.User host = member("会议主持");
        // An older, ended room with one memorandum entry is seeded, so there is something to
        // import.
        Rooms.Room older = backend.rooms.open(host, "上次例会");
        older.ended = true;
        post(host, "shareAndMemo/writeMemoDetail/" + older.recordId,
                "{\"content\":\"上次的待办\",\"images\":[\"" + backend.url() + "/oss/memo/1.png\"]}");
        // get() keeps the live screen running, since the rest of the test taps its menus.
        Activity live = hostLive(host, "本周例会").get();
        Rooms.Room room = backend.rooms.unfinished(host);

        // The room's more menu opens its memorandum.
        tap(live, R.id.iv_more);
        // The more menu is one popup; its memorandum entry opens another, which popup() returns
        // next.
        tap(popup().findViewById(R.id.tv_memorandum));
        View memo = popup();
        assertEquals("备忘录", ((TextView) memo.findViewById(R.id.tv_title)).getText().toString());
        AppRunner.settle();
        assertEquals(View.VISIBLE, memo.findViewById(R.id.tv_no_shareContent).getVisibility());
        tap(memo.findViewById(R.id.ll_write_content));
        Activity write = AppRunner.next(live);
        assertEquals(WriteShareContentActivity.class, write.getClass());
        assertEquals("memoranda have no readers to pick", View.GONE, write.findViewById(R.id.ll_lock).getVisibility());
        // A memorandum of text alone lists in the room's memorandum.
        ((EditText) write.findViewById(R.id.et_input_content)).setText("本周的待办");
        tap(write, R.id.share_tv);
        AppRunner.waitFor(write::isFinishing);
        tap(live, R.id.iv_more);
        tap(popup().findViewById(R.id.tv_memorandum));
        memo = popup();
        // The room's memorandum shows an entry's text after two tab characters.
        assertEquals("\t\t本周的待办", ((TextView) row(memo.findViewById(R.id.share_recyclerView), 0).findViewById(R.id.interact_text)).getText().toString());

        // Importing the older memorandum adds its entries to this room's.
        tap(memo.findViewById(R.id.import_content));
        Activity memos = AppRunner.next(live);
        assertEquals(MemorandumListActivity.class, memos.getClass());
        // The older room is at position 1 of the list that import opens.
        View olderRow = row(memos.findViewById(R.id.recyclerView), 1);
        assertEquals("上次例会", ((TextView) olderRow.findViewById(R.id.tv_title)).getText().toString());
        tap(olderRow.findViewById(R.id.content));
        Activity detail = AppRunner.next(memos);
        assertEquals(MemorandumDetailActivity.class, detail.getClass());
        View entry = row(detail.findViewById(R.id.recyclerView), 0);
        assertEquals("上次的待办", ((TextView) entry.findViewById(R.id.tv_content)).getText().toString());
        // A memorandum opened for import labels its button 导入.
        assertEquals("导入", ((TextView) detail.findViewById(R.id.share_tv)).getText().toString());
        tap(detail, R.id.share_tv);
        AppRunner.waitFor(detail::isFinishing);
        assertTrue(ShadowToast.showedToast("导入成功"));
        // The memorandum is matched to this room by identity, not by id.
        Share.Memo now = Share.of(backend).memos.stream().filter(m -> m.room == room).findFirst().get();
        assertEquals(2, now.entries.size());
        assertEquals("本周的待办", now.entries.get(0).content);
        // The entry written here comes first and the imported one follows.
        assertEquals("上次的待办", now.entries.get(1).content);

        // The member page lists the memoranda without the import; one is deleted.
        View page = mePage(AppRunner.enter(host));
        page.findViewById(R.id.ll_memorandum).performClick();
        Activity mine = AppRunner.next((Activity) page.getContext());
        assertEquals(MemorandumListActivity.class, mine.getClass());
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        tap(row(list, 0).findViewById(R.id.content));
        Activity own = AppRunner.next(mine);
        // Waits until the second entry is bound, then checks that the import button is hidden on
        // the member's own memorandum.
        row(own.findViewById(R.id.recyclerView), 1);
        assertEquals(View.INVISIBLE, own.findViewById(R.id.share_tv).getVisibility());
        // Row 1 is the older room's memorandum; deleting it leaves one row and removes that
        // memorandum from the backend.
        tap(row(list, 1).findViewById(R.id.del_apply));
        AppRunner.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(ShadowToast.showedToast("删除成功"));
        assertFalse(Share.of(backend).memos.stream().anyMatch(m -> m.room == older));
    }
}
