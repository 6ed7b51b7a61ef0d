/*
 * Checks the login screen that a fresh app's welcome screen opens: a known member's login reaches
 * the main screen and stores account, session token and IM account in the app preferences; an
 * unknown account shows the backend's message; an empty field is refused on the screen. Each test
 * starts from the welcome screen, and late OkGo answers are cancelled after it.
 */
package com.renrerio.live;

import static com.renrerio.live.AppRunner.toast;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.lzy.okgo.OkGo;
import com.renrerio.live.activity.LoginActivity;
import com.renrerio.live.activity.MainActivity;
import com.renrerio.live.activity.WelcomeActivity_schema;
import com.renrerio.live.app.ZrApplication;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Activity login;

    @Before
    public void openLogin() throws Exception {
        AppRunner.backend();
        // With no one logged in, the screen the welcome screen hands over must be the login
        // screen.
        login = AppRunner.next(Robolectric.buildActivity(WelcomeActivity_schema.class).setup().get());
        assertEquals(LoginActivity.class, login.getClass());
    }

    /**
     * Fills both fields and taps login on the screen opened in openLogin, which must have run
     * first; called twice, it simply overwrites the fields.
     */
    private void logIn(String account, String password) {
        ((EditText) login.findViewById(R.id.account_input_edit_text)).setText(account);
        ((EditText) login.findViewById(R.id.pwd_input_edit_text)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /** Requests still running belong to this test's app; their answers must not reach the next one. */
    @After
    public void cancelRequests() {
        OkGo.getInstance().cancelAll();
    }

    @Test
    public void aMemberLogsInAndReachesTheMainScreen() throws Exception {
        Backend.User user = AppRunner.backend().addUser("13900000011", "", "小李");
        logIn(user.mobileNo, "secret");
        assertEquals(MainActivity.class, AppRunner.next(login).getClass());
        // The stored values must equal the backend user's own mobile number, session token and IM
        // id.
        assertEquals(user.mobileNo, ZrApplication.preferences.getAccount());
        assertEquals(user.sessionToken, ZrApplication.preferences.getSessionToken());
        assertEquals(user.yunXinId, ZrApplication.preferences.getImAccount());
    }

    @Test
    public void anUnknownAccountShowsTheBackendsMessage() {
        logIn("13900000012", "secret");
        assertEquals("账号或密码错误", toast("账号或密码错误"));
    }

    @Test
    public void emptyFieldsAreRefusedBeforeSending() {
        logIn("", "secret");
        // Checked in this order: an empty account is refused first, then an empty password with
        // the account filled.
        assertEquals(login.getString(R.string.input_phone), toast(login.getString(R.string.input_phone)));
        logIn("13900000013", "");
        assertEquals(login.getString(R.string.input_password), toast(login.getString(R.string.input_password)));
    }
}
