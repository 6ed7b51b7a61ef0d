package com.renrerio.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.lzy.okgo.OkGo;
import com.renrerio.live.activity.LoginActivity;
import com.renrerio.live.activity.MainActivity;
import com.renrerio.live.activity.WelcomeActivity_schema;
import com.renrerio.live.app.ZrApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Requests still running belong to this test's app; their answers must not reach the next one. */
    @After
    public void cancelRequests() {
        OkGo.getInstance().cancelAll();
    }

    @Test
    public void withNoSavedAccountTheLauncherOpensLogin() throws Exception {
        AppRunner.backend();
        Activity welcome = Robolectric.buildActivity(WelcomeActivity_schema.class).setup().get();
        assertEquals(LoginActivity.class, AppRunner.next(welcome).getClass());
    }

    @Test
    public void aSavedSessionFetchesTheUserAndLogsIntoIm() throws Exception {
        Backend.User user = AppRunner.backend().addUser("13900000001", "", "小王");
        ZrApplication.preferences.setAccount(user.mobileNo);
        ZrApplication.preferences.setSessionToken(AppRunner.backend().openSession(user));
        Activity welcome = Robolectric.buildActivity(WelcomeActivity_schema.class).setup().get();
        Activity next = AppRunner.next(welcome);
        assertEquals(MainActivity.class, next.getClass());
        assertEquals(user.yunXinId, ZrApplication.preferences.getImAccount());
        assertEquals(user.recordId, ZrApplication.preferences.getRecordId());
        assertTrue(NIMClient.getStatus() == StatusCode.LOGINED);
    }

    @Test
    public void anUnknownTokenLandsOnLogin() throws Exception {
        AppRunner.backend();
        ZrApplication.preferences.setAccount("13900000002");
        ZrApplication.preferences.setSessionToken("expired");
        Activity welcome = Robolectric.buildActivity(WelcomeActivity_schema.class).setup().get();
        assertEquals(LoginActivity.class, AppRunner.next(welcome).getClass());
    }
}
