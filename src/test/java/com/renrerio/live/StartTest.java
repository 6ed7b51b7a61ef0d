/*
 * Checks where the launcher WelcomeActivity_schema leads, depending on the saved account, the
 * session token and the link it was started with. Each test sets up backend users and
 * ZrApplication.preferences before the launcher is built. Then it follows either the next screen
 * or, for links, the first intent the launcher started.
 */
package com.renrerio.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.lzy.okgo.OkGo;
import com.renrerio.live.activity.AudienceMeetingActivity;
import com.renrerio.live.activity.FillPersonalInformationActivity;
import com.renrerio.live.activity.InputRoomNumberActivity;
import com.renrerio.live.activity.LoginActivity;
import com.renrerio.live.activity.MainActivity;
import com.renrerio.live.activity.WelcomeActivity_schema;
import com.renrerio.live.activity.richeng.RichengDetailActivity;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.model.WatchLiveModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.Rooms;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Requests still running belong to this test's app; their answers must not reach the next one. */
    @After
    public void cancelRequests() {
        OkGo.getInstance().cancelAll();
    }

    @Test
    public void withNoSavedAccountTheLauncherOpensLogin() throws Exception {
        // Called only for its effect; the backend it returns is not used here.
        AppRunner.backend();
        Activity welcome = Robolectric.buildActivity(WelcomeActivity_schema.class).setup().get();
        assertEquals(LoginActivity.class, AppRunner.next(welcome).getClass());
    }

    @Test
    public void aSavedSessionFetchesTheUserAndLogsIntoIm() throws Exception {
        Backend.User user = AppRunner.backend().addUser("13900000001", "", "小王");
        ZrApplication.preferences.setAccount(user.mobileNo);
        // A saved account and a token from openSession make the launcher treat this as a member
        // already logged in.
        ZrApplication.preferences.setSessionToken(AppRunner.backend().openSession(user));
        Activity welcome = Robolectric.buildActivity(WelcomeActivity_schema.class).setup().get();
        Activity next = AppRunner.next(welcome);
        assertEquals(MainActivity.class, next.getClass());
        // After login, the preferences hold the user's IM account and recordId, and the IM client
        // reports LOGINED.
        assertEquals(user.yunXinId, ZrApplication.preferences.getImAccount());
        assertEquals(user.recordId, ZrApplication.preferences.getRecordId());
        assertTrue(NIMClient.getStatus() == StatusCode.LOGINED);
        // The new user has no avatar, so the main screen goes on to fill in personal information.
        assertEquals("no avatar yet", FillPersonalInformationActivity.class, AppRunner.next(next).getClass());
    }

    /**
     * Makes each link's user a new one: the first call uses 1390000510, the second 1390000511.
     */
    private static int links;

    /** The screen a link opens, once the saved session has logged in. */
    private static Intent openLink(String link) throws Exception {
        Backend.User user = AppRunner.backend().addUser("139000051" + links++, "", "小孙");
        ZrApplication.preferences.setAccount(user.mobileNo);
        ZrApplication.preferences.setSessionToken(AppRunner.backend().openSession(user));
        // The link reaches the launcher as the data of an ACTION_VIEW intent.
        Activity welcome = Robolectric.buildActivity(WelcomeActivity_schema.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        Intent[] started = new Intent[1];
        // The intent is stored in a one-element array so the lambda can keep it;
        // getNextStartedActivity takes an intent off the queue, so the first non-null one is the
        // one kept.
        AppRunner.waitFor(() -> (started[0] = shadowOf(welcome).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void aLinkWithARoomOrScheduleOpensIt() throws Exception {
        Intent room = openLink("renrerio://open?roomId=4711");
        assertEquals(InputRoomNumberActivity.class.getName(), room.getComponent().getClassName());
        // The room number is passed as an int extra, but the schedule id stays the string 88 under
        // recordId.
        assertEquals(4711, room.getIntExtra("roomId", 0));
        Intent schedule = openLink("renrerio://open?scheduleId=88");
        assertEquals(RichengDetailActivity.class.getName(), schedule.getComponent().getClassName());
        assertEquals("88", schedule.getStringExtra("recordId"));
    }

    @Test
    public void aRecommendationLinkOpensItsRoom() throws Exception {
        Backend.User host = AppRunner.backend().addUser("13900005201", "", "荐主");
        Rooms.Room room = AppRunner.backend().rooms.open(host, "荐读会");
        // With a recommendation code, the launcher skips the room number screen and opens the
        // meeting with the room's data.
        Intent watch = openLink("renrerio://open?roomId=" + room.roomRealCode + "&recommentCode=" + host.recordId);
        assertEquals(AudienceMeetingActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals("荐读会", ((WatchLiveModel.ContentBean) watch.getSerializableExtra("EXTRA_LIVE_DATA")).getRoomName());
        // Following the link also adds one member to the room's audience.
        assertEquals(1, room.audience.size());
    }

    @Test
    public void anUnknownTokenLandsOnLogin() throws Exception {
        AppRunner.backend();
        ZrApplication.preferences.setAccount("13900000002");
        // A token the backend does not know sends the launcher to login.
        ZrApplication.preferences.setSessionToken("expired");
        Activity welcome = Robolectric.buildActivity(WelcomeActivity_schema.class).setup().get();
        assertEquals(LoginActivity.class, AppRunner.next(welcome).getClass());
    }
}
