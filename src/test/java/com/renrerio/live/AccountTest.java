/*
 * Robolectric tests that work the account screens as a person would, through AppRunner's type, tap
 * and next, against the shared Backend. Each test starts at the login screen that the launcher
 * leads to. The tests check toasts, which screen starts next, and what the backend or the
 * preferences hold afterwards. SMS codes are read back from the backend. Requests still running
 * after a test are cancelled.
 */
package com.renrerio.live;

import static com.renrerio.live.AppRunner.pickImage;
import static com.renrerio.live.AppRunner.tap;
import static com.renrerio.live.AppRunner.toast;
import static com.renrerio.live.AppRunner.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lzy.okgo.OkGo;
import com.renrerio.live.activity.FillPersonalInformationActivity;
import com.renrerio.live.activity.ForgetPwdActivity;
import com.renrerio.live.activity.LoginActivity;
import com.renrerio.live.activity.MainActivity;
import com.renrerio.live.activity.RegisterActivity;
import com.renrerio.live.activity.WelcomeActivity_schema;
import com.renrerio.live.app.ZrApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

import backend.Backend;

/** Register, forgotten password and personal information, each entered from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private Backend backend;
    private Activity login;

    @Before
    public void openLogin() throws Exception {
        // Every test in the JVM shares one backend, so each test uses its own phone numbers.
        backend = AppRunner.backend();
        // Without a saved session the launcher must lead to the login screen; any other screen
        // fails the test at once.
        login = AppRunner.next(Robolectric.buildActivity(WelcomeActivity_schema.class).setup().get());
        assertEquals(LoginActivity.class, login.getClass());
    }

    @After
    public void cancelRequests() {
        // Cancelling every OkGo call keeps a late answer from one test from landing in the next.
        OkGo.getInstance().cancelAll();
    }

    /** Types the number and asks for a code; returns the code the phone received. */
    private String requestCode(Activity activity, String mobileNo) {
        // The backend is asked for the code only after the success toast, so the code exists by
        // then.
        type(activity, R.id.input_phone, mobileNo);
        tap(activity, R.id.get_code);
        // toast waits until this text is the latest toast; after a timeout the assert shows the
        // toast actually seen.
        assertEquals("验证码下发成功", toast("验证码下发成功"));
        return backend.smsCode(mobileNo);
    }

    @Test
    public void aNewMemberRegistersThenLogsInAndIsAskedForAProfile() {
        tap(login, R.id.btn_register);
        Activity register = AppRunner.next(login);
        assertEquals(RegisterActivity.class, register.getClass());
        type(register, R.id.input_Code, requestCode(register, "13900000021"));
        type(register, R.id.input_password, "secret");
        tap(register, R.id.btn_register);
        assertEquals("注册成功，请登录", toast("注册成功，请登录"));
        // Registering closes its screen and returns to the login screen, which is still open and
        // is reused below.
        assertTrue(register.isFinishing());

        type(login, R.id.account_input_edit_text, "13900000021");
        type(login, R.id.pwd_input_edit_text, "secret");
        tap(login, R.id.btn_login);
        Activity main = AppRunner.next(login);
        assertEquals(MainActivity.class, main.getClass());
        // A new account has no profile, so the main screen goes straight on to the personal
        // information screen.
        assertEquals(FillPersonalInformationActivity.class, AppRunner.next(main).getClass());
    }

    @Test
    public void registerRefusesABadNumberAWrongCodeAndATakenNumber() {
        tap(login, R.id.btn_register);
        Activity register = AppRunner.next(login);
        type(register, R.id.input_phone, "1234");
        // A four-digit number is refused without any request; the toast is checked without
        // waiting.
        tap(register, R.id.get_code);
        assertTrue(ShadowToast.showedToast("请输入正确的手机号"));

        String code = requestCode(register, "13900000022");
        // Picks a code that differs from the one actually sent, whatever that one is.
        type(register, R.id.input_Code, code.equals("000000") ? "000001" : "000000");
        type(register, R.id.input_password, "secret");
        tap(register, R.id.btn_register);
        assertEquals("验证码错误", toast("验证码错误"));

        // A user added straight to the backend makes this number already taken. A new code is
        // requested for it, and the password typed earlier stays in place.
        backend.addUser("13900000023", "", "老张");
        type(register, R.id.input_Code, requestCode(register, "13900000023"));
        tap(register, R.id.btn_register);
        assertEquals("该手机号已注册", toast("该手机号已注册"));
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCodeAndLogsIn() {
        Backend.User user = backend.addUser("13900000031", "old", "小赵");
        tap(login, R.id.forget_pwd_tv);
        Activity forget = AppRunner.next(login);
        assertEquals(ForgetPwdActivity.class, forget.getClass());
        String code = requestCode(forget, user.mobileNo);
        type(forget, R.id.input_password, "new");
        tap(forget, R.id.btn_reset);
        // With no code typed, the reset is refused on the phone.
        assertTrue(ShadowToast.showedToast("输入不完整"));

        // A wrong code is refused by the backend, not on the phone.
        type(forget, R.id.input_Code, code.equals("000000") ? "000001" : "000000");
        tap(forget, R.id.btn_reset);
        assertEquals("验证码错误", toast("验证码错误"));

        type(forget, R.id.input_Code, code);
        tap(forget, R.id.btn_reset);
        // A successful reset also logs in: the main screen opens, and the member's session token
        // and IM account are saved.
        assertEquals(MainActivity.class, AppRunner.next(forget).getClass());
        assertEquals(user.sessionToken, ZrApplication.preferences.getSessionToken());
        assertEquals(user.yunXinId, ZrApplication.preferences.getImAccount());
    }

    @Test
    public void personalInformationIsSavedAndShownBackByTheDetail() throws Exception {
        // A user with no nickname has no profile, so logging in goes through the main screen to
        // the personal information screen.
        Backend.User user = backend.addUser("13900000041", "", null);
        type(login, R.id.account_input_edit_text, user.mobileNo);
        type(login, R.id.pwd_input_edit_text, "secret");
        tap(login, R.id.btn_login);
        // Two screens are started: login leads to main, and main leads to the fill screen.
        Activity fill = AppRunner.next(AppRunner.next(login));
        assertEquals(FillPersonalInformationActivity.class, fill.getClass());

        tap(fill, R.id.confirm_btn);
        // The empty form is refused on the phone, before any request.
        assertTrue(ShadowToast.showedToast("请填写完整"));

        type(fill, R.id.my_name, "小钱");
        // Tapping nv is what the check on sex equal to 2 below relies on.
        tap(fill, R.id.nv);
        // Opens the picker from select_ic and hands back a copy of boy.png.
        pickImage(fill, R.id.select_ic);
        tap(fill, R.id.confirm_btn);
        assertEquals(MainActivity.class, AppRunner.next(fill).getClass());
        assertEquals("小钱", user.nickName);
        assertEquals(2, user.sex);
        // The avatar was uploaded to the backend's oss path. Reading it back and checking the PNG
        // signature shows the picture's bytes arrived.
        assertTrue(user.headUrl.startsWith(backend.url() + "/oss/head/"));
        try (InputStream in = new URL(user.headUrl).openStream()) {
            assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, java.util.Arrays.copyOf(in.readAllBytes(), 4));
        }

        // Starts the launcher again with the saved session; the checks below read what the app has
        // stored in preferences after that start.
        AppRunner.next(Robolectric.buildActivity(WelcomeActivity_schema.class).setup().get());
        assertEquals("小钱", ZrApplication.preferences.getNickName());
        assertEquals(2, ZrApplication.preferences.getGender());
        assertEquals(user.headUrl, ZrApplication.preferences.getHeadPhoto());
    }
}
