/*
 * Drives the chat screens end to end under Robolectric against the Backend test server. Each test
 * adds two fresh members and has the peer send messages by switching the one NIMClient login to
 * the peer around a send. It then enters the app as me through AppRunner and works the
 * conversation list, ImMsgActivity or ImMsgActivityOrg by taps. Checks go both ways: what the
 * screens show is read from laid-out RecyclerView rows, and what reached the peer is read back by
 * pulling the peer's own history. Because the peer helpers switch the shared login, they end with
 * me logged in again (or nobody, before the app is entered), and the After step cancels OkGo
 * requests still pending.
 */
package com.renrerio.live;

import static com.renrerio.live.AppRunner.pickImage;
import static com.renrerio.live.AppRunner.tap;
import static com.renrerio.live.AppRunner.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.OkGo;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.renrerio.live.activity.FriendDataActivity;
import com.renrerio.live.activity.ImMsgActivity;
import com.renrerio.live.activity.ImMsgActivityOrg;
import com.renrerio.live.activity.MainActivity;
import com.renrerio.live.activity.ZoomImageActivity;
import com.renrerio.live.fragment.chat.ConversationFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.Backend;

/** The conversation list, one-to-one chat and the chat with a department member. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Static so the count survives the new instance JUnit makes for each test. Each test takes two
     * values, so mobiles never repeat: the first test makes 1390000620 and 1390000621, and the
     * sixth reaches 10 and 11, which makes the numbers one digit longer.
     */
    private static int people;
    /**
     * Set afresh by twoMembers; me is the account the app enters as, peer the member on the far
     * side of every chat.
     */
    private Backend backend;
    private Backend.User me;
    private Backend.User peer;

    @Before
    public void twoMembers() throws Exception {
        // Both members exist on the backend before any test step signs in or opens the app.
        backend = AppRunner.backend();
        me = backend.addUser("139000062" + people++, "", "小王");
        peer = backend.addUser("139000062" + people++, "", "小李");
    }

    @After
    public void cancelRequests() {
        // Cancels every OkGo request still in flight, so pending HTTP calls of one test cannot
        // answer into the next test's app.
        OkGo.getInstance().cancelAll();
    }

    /** The peer, on its own device, sends a message to me. */
    private void peerSends(IMMessage message) {
        AuthService auth = NIMClient.getService(AuthService.class);
        // Read before logging in as the peer, since that login changes it; it decides whether me
        // is restored afterwards or the client is left logged out.
        boolean meLoggedIn = NIMClient.getStatus() == StatusCode.LOGINED;
        auth.login(new LoginInfo(peer.yunXinId, peer.yunXinPassword));
        // Sent from the peer's session, so callers that address it to me.yunXinId make it arrive
        // at me as incoming.
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        // Restoring matters because the app under test shares this client, and tests call this
        // both before entering the app and while a chat is open.
        if (meLoggedIn) {
            auth.login(new LoginInfo(me.yunXinId, me.yunXinPassword));
        } else {
            auth.logout();
        }
    }

    /** The messages the peer holds in its session with me, oldest first. */
    private List<IMMessage> peerHolds() {
        AuthService auth = NIMClient.getService(AuthService.class);
        auth.login(new LoginInfo(peer.yunXinId, peer.yunXinPassword));
        List<IMMessage> held = new ArrayList<>();
        // An empty message to me stamped Long.MAX_VALUE serves as an anchor later than any real
        // message, and at most 100 messages are asked for.
        NIMClient.getService(MsgService.class)
                .pullMessageHistory(MessageBuilder.createEmptyMessage(me.yunXinId, SessionTypeEnum.P2P, Long.MAX_VALUE), 100, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        held.addAll(result);
                    }
                });
        // The condition is already true, and the held list is read right after, so the callback
        // must have run by the time waitFor returns.
        AppRunner.waitFor(() -> true);
        // Logs me back in unconditionally; every caller runs after the app has entered as me.
        auth.login(new LoginInfo(me.yunXinId, me.yunXinPassword));
        // Reversed so index 0 is the oldest: tests read the first reply after the peer's opening
        // text at get(1) and my latest send at the end.
        Collections.reverse(held);
        return held;
    }

    /**
     * Searches two levels down: the main activity's tab fragments, then each tab's child
     * fragments, returning the first ConversationFragment found.
     */
    private static ConversationFragment conversations(FragmentActivity main) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (Fragment child : tab.getChildFragmentManager().getFragments()) {
                if (child instanceof ConversationFragment) {
                    return (ConversationFragment) child;
                }
            }
        }
        // No tab holds the list, so the test fails here.
        throw new AssertionError("no conversation list");
    }

    private static RecyclerView list(Activity chat) {
        // The same id holds the message list in both ImMsgActivity and ImMsgActivityOrg.
        return chat.findViewById(R.id.msg_list);
    }

    /** The row at the position, laid out. */
    private static View row(RecyclerView list, int position) {
        // A RecyclerView only has holders for laid-out positions, so the list is measured and laid
        // out at a fixed 480 by 4000 before every lookup. The tall height keeps every row of these
        // short lists on screen, and repeating it picks up items added since the last call.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A null holder means the position is outside the laid-out area or not in the adapter.
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        // Hidden or gone views read as null, so an absent unread badge compares as null rather
        // than as its stale text.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    /** Opens the chat with the peer from its row in the conversation list; the peer's detail has come. */
    private ImMsgActivity openChatFromList(MainActivity main) {
        ConversationFragment fragment = conversations(main);
        RecyclerView rows = fragment.getView().findViewById(R.id.late_recyclerview);
        // Waits for an adapter holding exactly one conversation, the peer's.
        assertTrue(AppRunner.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1));
        // R.id.content is the part of the row that opens the chat; R.id.right on the same row
        // deletes it, as the deleting test shows.
        tap(row(rows, 0).findViewById(R.id.content));
        Activity chat = AppRunner.next(main);
        assertEquals(ImMsgActivity.class, chat.getClass());
        AppRunner.settle();
        return (ImMsgActivity) chat;
    }

    @Test
    public void theConversationListShowsTheLastMessageAndUnreadCountAndOpensTheChat() {
        // Two messages are sent before the app starts, so the badge counts 2 and the row shows the
        // later one.
        peerSends(MessageBuilder.createTextMessage(me.yunXinId, SessionTypeEnum.P2P, "在吗"));
        peerSends(MessageBuilder.createTextMessage(me.yunXinId, SessionTypeEnum.P2P, "明天开会"));
        MainActivity main = AppRunner.enter(me);
        RecyclerView rows = conversations(main).getView().findViewById(R.id.late_recyclerview);
        assertTrue(AppRunner.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1));
        View row = row(rows, 0);
        assertEquals("小李", text(row, R.id.conversation_name));
        assertEquals("明天开会", text(row, R.id.conversation_msg));
        assertEquals("2", text(row, R.id.conversation_num));

        tap(row.findViewById(R.id.content));
        // peek, not get, leaves the intent queued for AppRunner.next below.
        Intent open = shadowOf(main).peekNextStartedActivity();
        assertEquals(peer.yunXinId, open.getStringExtra("account"));
        assertEquals("小李", open.getStringExtra("nickName"));
        Activity chat = AppRunner.next(main);
        AppRunner.settle();
        assertEquals(2, list(chat).getAdapter().getItemCount());
        assertEquals("小李", ((TextView) chat.findViewById(R.id.center_title_tv)).getText().toString());
        // The peer's messages are read from my_msg_l, my own sends from my_msg.
        assertEquals("在吗", text(row(list(chat), 0), R.id.my_msg_l));
        assertEquals("明天开会", text(row(list(chat), 1), R.id.my_msg_l));
        // the chat read them: the list's badge is gone
        assertTrue(AppRunner.waitFor(() -> text(row(rows, 0), R.id.conversation_num) == null));
    }

    @Test
    public void deletingAConversationRemovesItFromTheList() {
        peerSends(MessageBuilder.createTextMessage(me.yunXinId, SessionTypeEnum.P2P, "在吗"));
        MainActivity main = AppRunner.enter(me);
        ConversationFragment fragment = conversations(main);
        RecyclerView rows = fragment.getView().findViewById(R.id.late_recyclerview);
        assertTrue(AppRunner.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1));
        // The delete control removes the row at once; the count is checked without waiting.
        tap(row(rows, 0).findViewById(R.id.right));
        assertEquals(0, rows.getAdapter().getItemCount());
        // Reloading from the fragment and checking recentContacts shows the conversation is gone
        // from the stored list too, not only from the adapter.
        fragment.loadRecentContacts();
        AppRunner.waitFor(() -> true);
        assertEquals(0, fragment.recentContacts.size());
    }

    @Test
    public void textWithEmojiGoesToThePeerAndTheReplyComesBack() {
        peerSends(MessageBuilder.createTextMessage(me.yunXinId, SessionTypeEnum.P2P, "在吗"));
        ImMsgActivity chat = openChatFromList(AppRunner.enter(me));
        // Only the peer's opening message is shown so far.
        assertTrue(AppRunner.waitFor(() -> list(chat).getAdapter().getItemCount() == 1));

        tap(chat, R.id.show_emoji);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_emoji).getVisibility());
        // The emoji pager's first page is its child 0, a grid of 20 items.
        RecyclerView firstPage = ((android.support.v4.view.ViewPager) chat.findViewById(R.id.emoji_viewpager))
                .getChildAt(0).findViewById(R.id.recycleView);
        assertEquals(20, firstPage.getAdapter().getItemCount());
        EditText input = chat.findViewById(R.id.input);
        input.append("在的");
        // Tapping the first emoji appends its bracketed token after the text already typed, so the
        // input holds both as one string.
        tap(row(firstPage, 0).findViewById(R.id.iv_emoji));
        assertEquals("在的[微笑]", input.getText().toString());
        // send_emoji sends the typed text: the input empties and the row is added at once, before
        // the server answers.
        tap(chat, R.id.send_emoji);
        assertEquals("", input.getText().toString());
        assertEquals(2, list(chat).getAdapter().getItemCount());
        // The wait also needs the send progress to be hidden, so the send has finished before the
        // row and the peer's history are checked.
        assertTrue(AppRunner.waitFor(() -> "在的[微笑]".equals(text(row(list(chat), 1), R.id.my_msg))
                && chat.findViewById(R.id.send_progress).getVisibility() != View.VISIBLE));
        assertEquals(View.GONE, row(list(chat), 1).findViewById(R.id.send_progress).getVisibility());
        // The peer's newest held message must be the one just sent.
        List<IMMessage> held = peerHolds();
        assertEquals("在的[微笑]", held.get(held.size() - 1).getContent());
        assertEquals(MsgDirectionEnum.In, held.get(held.size() - 1).getDirect());

        peerSends(MessageBuilder.createTextMessage(me.yunXinId, SessionTypeEnum.P2P, "好的"));
        // Three rows: the peer's first message, mine and the reply.
        assertTrue(AppRunner.waitFor(() -> list(chat).getAdapter().getItemCount() == 3));
        assertEquals("好的", text(row(list(chat), 2), R.id.my_msg_l));

        // a blank line sent from the keyboard is not sent
        input.setText("   ");
        // Spaces only, sent through the keyboard's send action rather than the button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppRunner.waitFor(() -> true);
        assertEquals(3, list(chat).getAdapter().getItemCount());
        // The peer also still holds three, so nothing left the device.
        assertEquals(3, peerHolds().size());
    }

    @Test
    public void aPickedImageIsSentAndOpensZoomed() throws Exception {
        peerSends(MessageBuilder.createTextMessage(me.yunXinId, SessionTypeEnum.P2P, "发张图"));
        ImMsgActivity chat = openChatFromList(AppRunner.enter(me));
        // The more panel must be open before its send_image entry can be tapped.
        tap(chat, R.id.show_moreView);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.more_View).getVisibility());
        tap(chat, R.id.send_image);
        // get, not peek, takes the picker intent off the queue, because the test runs the picker
        // itself.
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), pick.getComponent().getClassName());

        // the picker gives nothing back
        Activity none = Robolectric.buildActivity(ImageGridActivity.class, pick).setup().get();
        shadowOf(chat).receiveResult(pick, shadowOf(none).getResultCode(), shadowOf(none).getResultIntent());
        assertEquals(1, list(chat).getAdapter().getItemCount());

        // The returned file's path is what both the peer's attachment and the zoom intent must
        // carry.
        File image = pickImage(chat, pick);
        AppRunner.waitFor(() -> true);
        assertEquals(2, list(chat).getAdapter().getItemCount());
        List<IMMessage> held = peerHolds();
        // Index 1 is the image, after the peer's opening text at 0.
        assertEquals(MsgTypeEnum.image, held.get(1).getMsgType());
        assertEquals(image.getPath(), ((ImageAttachment) held.get(1).getAttachment()).getPath());

        tap(row(list(chat), 1).findViewById(R.id.my_imageMsg));
        Intent zoom = shadowOf(chat).peekNextStartedActivity();
        assertEquals(image.getPath(), zoom.getStringExtra("path"));
        Activity zoomed = AppRunner.next(chat);
        assertEquals(ZoomImageActivity.class, zoomed.getClass());
        AppRunner.waitFor(() -> true);
        // A drawable set and the progress bar gone show that the zoomed image has loaded.
        assertNotNull(((android.widget.ImageView) zoomed.findViewById(R.id.zoom_image_view)).getDrawable());
        assertEquals(View.GONE, zoomed.findViewById(R.id.load_progressBar).getVisibility());
    }

    private static void touch(View view, int action, float y) {
        // One event at x 10 and the given y, with zero times and meta state, dispatched straight
        // to the view; the waitFor after it runs each step before the next.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
        AppRunner.waitFor(() -> true);
    }

    @Test
    public void aHeldRecordingIsSentAsVoiceAndASwipeUpCancelsIt() {
        peerSends(MessageBuilder.createTextMessage(me.yunXinId, SessionTypeEnum.P2P, "说话"));
        ImMsgActivity chat = openChatFromList(AppRunner.enter(me));
        // send_Audio swaps the text input for the hold-to-talk view.
        tap(chat, R.id.send_Audio);
        View hold = chat.findViewById(R.id.touch_audio);
        assertEquals(View.VISIBLE, hold.getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.input).getVisibility());

        touch(hold, MotionEvent.ACTION_DOWN, 900);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_audio_layout).getVisibility());
        assertEquals("松开 结束", ((TextView) hold).getText().toString());
        // From 900 down to 880 is a rise of only 20, so the release ends the recording and it is
        // sent.
        touch(hold, MotionEvent.ACTION_UP, 880);
        assertTrue(ShadowToast.showedToast("停止录音"));
        assertTrue(AppRunner.waitFor(() -> list(chat).getAdapter().getItemCount() == 2));
        assertEquals(View.VISIBLE, row(list(chat), 1).findViewById(R.id.my_Amsg).getVisibility());
        List<IMMessage> held = peerHolds();
        assertEquals(MsgTypeEnum.audio, held.get(1).getMsgType());
        // The attachment's path must name a file that exists, so a real recording was written.
        assertTrue(new File(((AudioAttachment) held.get(1).getAttachment()).getPath()).exists());

        touch(hold, MotionEvent.ACTION_DOWN, 900);
        // From 900 to 750 is a rise of 150, which switches the tip to its cancel text; releasing
        // there drops the recording.
        touch(hold, MotionEvent.ACTION_MOVE, 750);
        assertEquals("松开手指, 取消发送", ((TextView) chat.findViewById(R.id.tipTextView)).getText().toString());
        touch(hold, MotionEvent.ACTION_UP, 750);
        assertEquals(View.GONE, chat.findViewById(R.id.ll_audio_layout).getVisibility());
        // Nothing new on either side: still the opening text and the first voice message.
        assertEquals(2, list(chat).getAdapter().getItemCount());
        assertEquals(2, peerHolds().size());
    }

    @Test
    public void theProfileButtonOpensTheFriendsDataAndAnUnknownAccountIsRefused() {
        peerSends(MessageBuilder.createTextMessage(me.yunXinId, SessionTypeEnum.P2P, "你好"));
        ImMsgActivity chat = openChatFromList(AppRunner.enter(me));
        assertTrue(AppRunner.waitFor(() -> list(chat).getAdapter().getItemCount() == 1));
        // Here confirm_tv is the title bar's profile button.
        tap(chat, R.id.confirm_tv);
        Intent profile = shadowOf(chat).getNextStartedActivity();
        assertEquals(FriendDataActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(peer.recordId, profile.getIntExtra("friendId", 0));
        assertEquals(peer.yunXinId, profile.getStringExtra("yunxinId"));
        // The default of getIntExtra is 1, so the check fails both when the extra is 1 and when it
        // is missing.
        assertNotEquals("not friends", 1, profile.getIntExtra("isFriend", 1));

        // A chat opened straight from an intent naming an account the backend does not know.
        Activity unknown = Robolectric.buildActivity(ImMsgActivity.class,
                new Intent().putExtra("account", "nobody")).setup().get();
        assertEquals("用户不存在", toast("用户不存在"));
        // The chat with the unknown account loads no messages.
        assertEquals(0, list(unknown).getAdapter().getItemCount());
    }

    /** The intent DepartmentFragment sends for a member (its "chat" action). */
    private Intent memberChat(int isFriend) {
        // The peer's recordId goes in as userId, the same number the profile intent later carries
        // as friendId; tests pass 0 or 1 for isFriend.
        return new Intent().putExtra("account", peer.yunXinId).putExtra("headUrl", peer.headUrl)
                .putExtra("nickName", peer.nickName).putExtra("userId", peer.recordId).putExtra("isFriend", isFriend);
    }

    @Test
    public void aDepartmentMemberWhoIsNoFriendIsAskedForFriendshipBeforeChatting() {
        // Entering as me logs the session in; the org chat is then built directly from the member
        // intent.
        AppRunner.enter(me);
        Activity chat = Robolectric.buildActivity(ImMsgActivityOrg.class, memberChat(0)).setup().get();
        AppRunner.settle();
        // With isFriend 0 the add-friend bar shows and the input is disabled, so nothing can be
        // typed before a friendship exists.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.rl_add_friend).getVisibility());
        assertFalse(chat.findViewById(R.id.input).isEnabled());
        tap(chat, R.id.tv_add);
        assertEquals("已申请", toast("已申请"));
    }

    @Test
    public void aDepartmentMemberWhoIsAFriendChatsAndTheirImageOpensZoomed() throws Exception {
        // A temp copy of the app's own drawable gives the peer a real PNG to send, and it is sent
        // before me enters.
        File image = File.createTempFile("org", ".png");
        Files.copy(Paths.get("src/main/res/drawable/boy.png"), image.toPath(), StandardCopyOption.REPLACE_EXISTING);
        peerSends(MessageBuilder.createImageMessage(me.yunXinId, SessionTypeEnum.P2P, image, image.getName()));
        AppRunner.enter(me);
        Activity chat = Robolectric.buildActivity(ImMsgActivityOrg.class, memberChat(1)).setup().get();
        AppRunner.settle();
        assertTrue(AppRunner.waitFor(() -> list(chat).getAdapter().getItemCount() == 1));
        // The peer's image is tapped through my_imageMsg_l, the incoming counterpart of
        // my_imageMsg in the picked-image test.
        tap(row(list(chat), 0).findViewById(R.id.my_imageMsg_l));
        assertEquals(ZoomImageActivity.class, AppRunner.next(chat).getClass());
        // With isFriend 1 the add-friend bar stays hidden.
        assertEquals(View.GONE, chat.findViewById(R.id.rl_add_friend).getVisibility());
        assertEquals("小李", ((TextView) chat.findViewById(R.id.center_title_tv)).getText().toString());
        ((EditText) chat.findViewById(R.id.input)).setText("收到");
        tap(chat, R.id.send_emoji);
        // The row count rises at once; the peer's history then has its own image at 0 and this
        // text at 1.
        assertEquals(2, list(chat).getAdapter().getItemCount());
        assertEquals("收到", peerHolds().get(1).getContent());

        tap(chat, R.id.confirm_tv);
        Intent profile = shadowOf(chat).getNextStartedActivity();
        assertEquals(FriendDataActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(peer.recordId, profile.getIntExtra("friendId", 0));
    }
}
