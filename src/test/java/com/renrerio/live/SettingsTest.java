/*
 * Drives the me tab of a logged-in member under Robolectric: editing my information, the page
 * background and tags, the settings screen, leaving a message and the system message list. Each
 * test makes its own member, enters MainActivity through mePage, taps an entry with open and takes
 * the screen that tap started from AppRunner.next. Dialogs, pickers and popup windows are reached
 * through Robolectric's shadows, which track the latest one shown. After acting on screen, each
 * test reads the backend's Backend.User or Settings directly, so it checks both what the app shows
 * and what it saved.
 */
package com.renrerio.live;

import static com.renrerio.live.AppRunner.find;
import static com.renrerio.live.AppRunner.member;
import static com.renrerio.live.AppRunner.pickImage;
import static com.renrerio.live.AppRunner.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.renrerio.live.activity.BlackListActivity;
import com.renrerio.live.activity.CustomLabelActivity;
import com.renrerio.live.activity.LeaveMessageActivity;
import com.renrerio.live.activity.LoginActivity;
import com.renrerio.live.activity.MainActivity;
import com.renrerio.live.activity.ModifyPasswordActivity;
import com.renrerio.live.activity.MoreSettingActivity;
import com.renrerio.live.activity.MyInformationActivity;
import com.renrerio.live.activity.SystemMessageActivity;
import com.renrerio.live.activity.find_friend_circle.PersonalMainPageActivity;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.app.ZrApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Settings;

/** My information, the settings screen and system messages, entered from the me tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Runs after every test and cancels all OkGo requests still open, so a late answer cannot
     * reach the next test's app.
     */
    @After
    public void cancelRequests() {
        OkGo.getInstance().cancelAll();
    }

    /** The me tab's page of the member, entered with a saved session as the launcher does. */
    private static View mePage(Backend.User user) throws Exception {
        // Returns the main screen already past the launcher, with the member's session saved.
        MainActivity main = AppRunner.enter(user);
        main.tabbar.my.performClick();
        // The condition is already true, so this call serves only for what waitFor does before it
        // returns, giving the tab switch time to settle before the pager is read.
        AppRunner.waitFor(() -> true);
        ViewPager pager = main.findViewById(R.id.vp_main);
        // Position 4 of the pager's adapter is the me tab's fragment; its view holds the entries
        // that open() taps.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(4).getView();
    }

    /** Taps the entry and starts the screen it opens. */
    private static Activity open(View page, int entry) {
        // The entry may not be in the page yet when this is called, so the tap waits until
        // findViewById finds it.
        AppRunner.waitFor(() -> page.findViewById(entry) != null);
        page.findViewById(entry).performClick();
        // The page's context is the activity that hosts it, and next() returns the screen that
        // activity started.
        return AppRunner.next((Activity) page.getContext());
    }

    /** Confirms the picker showing now, as its OK is tapped. */
    private static void confirmPicker(String ok) {
        // Pickers open only after the tap, so this waits until the latest dialog exists and is
        // showing before searching it.
        AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // find() looks through the dialog's whole window for the view carrying the OK label, so
        // the picker keeps the value it shows by default.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ok).performClick();
        AppRunner.waitFor(() -> true);
    }

    /**
     * Throws if the id is missing or is not a TextView, so callers pass only ids of text views.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void myInformationIsEditedSavedAndShownAgain() throws Exception {
        // Each test uses its own phone number.
        Backend.User user = member("13900000601", "小甲");
        View page = mePage(user);
        Activity info = open(page, R.id.iv_edit_info);
        assertEquals(MyInformationActivity.class, info.getClass());
        // The nickname comes from the backend, so the test waits until it appears before editing.
        assertTrue(AppRunner.waitFor(() -> "小甲".equals(text(info, R.id.nickname_tv))));

        // The nickname dialog's view is an EditText; the text is set and then the positive button
        // commits it.
        tap(info, R.id.nickname_view);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("小乙");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tap(info, R.id.company_view);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("星河科技");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tap(info, R.id.gender_view);
        // Gender is a list dialog; item 1 is what the later assertions expect as sex 2 on the
        // backend and as 女 on screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        tap(info, R.id.birthday_view);
        // The birthday picker keeps its default date, so the date is read back from the screen
        // instead of being fixed by the test.
        confirmPicker(info.getString(android.R.string.ok));
        tap(info, R.id.address_view);
        confirmPicker(info.getString(android.R.string.ok));
        tap(info, R.id.industry_view);
        // The industry list sits in a popup window; position 1 is checked and tv_sure confirms it,
        // which the backend later stores as 金融.
        PopupWindow industries = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) industries.getContentView().findViewById(R.id.lv_items)).setItemChecked(1, true);
        industries.getContentView().findViewById(R.id.tv_sure).performClick();

        // pickImage supplies the head photo; after saving, headUrl points under /oss/head/
        // followed by the member's recordId.
        pickImage(info, R.id.photo_view);

        // The chosen birthday and city are read before saving because the pickers' defaults decide
        // them; the birthday must look like 2000-01-31.
        String birthday = text(info, R.id.birthday_tv);
        String city = text(info, R.id.address_tv);
        assertTrue(birthday, birthday.matches("\\d{4}-\\d{2}-\\d{2}"));
        assertTrue(city.length() > 0);
        tap(info, R.id.confirm_tv);
        // The screen finishes only once the save is done, and the backend's user is read after
        // that.
        assertTrue(AppRunner.waitFor(info::isFinishing));
        assertEquals("小乙", user.nickName);
        assertEquals(2, user.sex);
        assertEquals("星河科技", user.profile.get("company"));
        assertEquals(birthday, user.profile.get("birthDay"));
        assertEquals(city, user.profile.get("cityName"));
        assertEquals("金融", user.profile.get("industry"));
        assertTrue(user.headUrl.startsWith(AppRunner.backend().url() + "/oss/head/" + user.recordId));

        // A new MyInformationActivity loads everything from the backend again, so these texts show
        // that the values were stored, not only drawn on the first screen.
        Activity again = Robolectric.buildActivity(MyInformationActivity.class).setup().get();
        assertTrue(AppRunner.waitFor(() -> AppRunner.texts(again).containsAll(java.util.Arrays.asList("小乙", "女", birthday, city, "星河科技", "金融"))));
    }

    @Test
    public void myInformationSetsTheMainPageBackgroundAndTags() throws Exception {
        Backend.User user = member("13900000602", "小背");
        Activity info = open(mePage(user), R.id.iv_edit_info);
        assertTrue(AppRunner.waitFor(() -> "小背".equals(text(info, R.id.nickname_tv))));

        tap(info, R.id.background_view);
        // Tapping the background entry opens the member's main page, where the picture is picked.
        BaseActivity background = (BaseActivity) AppRunner.next(info);
        assertEquals(PersonalMainPageActivity.class, background.getClass());
        AppRunner.pickPhoto(background, R.id.iv_add_bg);
        // The background screen finishes once its picture is saved, and the test waits for that
        // before checking the toast and homePageImg.
        assertTrue(AppRunner.waitFor(background::isFinishing));
        assertTrue(ShadowToast.showedToast("更改背景成功"));
        assertTrue(user.profile.get("homePageImg").startsWith(AppRunner.backend().url() + "/oss/"));

        // Tags: a social role from the list and one of the member's own, saved with the information.
        tap(info, R.id.label_view);
        PopupWindow labels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView roles = labels.getContentView().findViewById(R.id.social_role_view);
        // Picks the social role at position 1, which comes first in the saved tags.
        roles.performItemClick(null, 1, 1);
        GridView custom = labels.getContentView().findViewById(R.id.custom_view);
        // The GridView has no child views until it is measured and laid out; without this,
        // getChildAt(0) would return null.
        custom.measure(0, 0);
        custom.layout(0, 0, 720, 400);
        // The first cell of the member's own labels opens CustomLabelActivity rather than choosing
        // a tag.
        custom.performItemClick(custom.getChildAt(0), 0, 0);
        // The intent that info started is kept so the label screen can be built from it and its
        // result sent back with the same request.
        Intent own = shadowOf(info).getNextStartedActivity();
        Activity label = Robolectric.buildActivity(CustomLabelActivity.class, own).setup().get();
        ((EditText) label.findViewById(R.id.label_edit)).setText("爱猫");
        tap(label, R.id.confirm_tv);
        // Hands the label screen's result to info as the system would on return, which adds 爱猫 to
        // the popup's own labels.
        shadowOf(info).receiveResult(own, shadowOf(label).getResultCode(), shadowOf(label).getResultIntent());
        labels.getContentView().findViewById(R.id.confirm_btn).performClick();
        tap(info, R.id.confirm_tv);
        assertTrue(AppRunner.waitFor(info::isFinishing));
        // Tags are saved joined by a comma, the role first and then the member's own label.
        assertEquals("职场新人,爱猫", user.profile.get("tags"));
    }

    @Test
    public void settingsChangeThePasswordAndLogOut() throws Exception {
        Backend.User user = member("13900000611", "小丙");
        Activity settings = open(mePage(user), R.id.more_setting_view);
        assertEquals(MoreSettingActivity.class, settings.getClass());
        // Pushes start on, so one click turns them off and shows that toast.
        settings.findViewById(R.id.push_toggle_btn).performClick();
        assertTrue(ShadowToast.showedToast("已关闭推送"));
        tap(settings, R.id.black_list);
        // Only checks that the black list entry opens BlackListActivity.
        assertEquals(BlackListActivity.class, AppRunner.next(settings).getClass());

        tap(settings, R.id.ll_modify_password);
        Activity modify = AppRunner.next(settings);
        assertEquals(ModifyPasswordActivity.class, modify.getClass());
        ((EditText) modify.findViewById(R.id.et_old_password)).setText("same");
        ((EditText) modify.findViewById(R.id.et_new_password)).setText("same");
        tap(modify, R.id.tv_confirm);
        // Equal old and new passwords are refused with this toast.
        assertTrue(ShadowToast.showedToast("新密码不能与旧密码相同"));
        ((EditText) modify.findViewById(R.id.et_new_password)).setText("other");
        tap(modify, R.id.tv_confirm);
        // After a successful change the app goes to login and clears the saved session token to an
        // empty string.
        assertEquals(LoginActivity.class, AppRunner.next(modify).getClass());
        assertTrue(ShadowToast.showedToast("修改成功"));
        assertEquals("", ZrApplication.preferences.getSessionToken());

        // The settings screen is still open after the password change and is used here to sign
        // out.
        tap(settings, R.id.sign_out_view);
        assertEquals(LoginActivity.class, AppRunner.next(settings).getClass());
        assertEquals("", ZrApplication.preferences.getAccount());
        // Signing out also leaves the IM client logged out.
        assertTrue(NIMClient.getStatus() != StatusCode.LOGINED);
    }

    @Test
    public void aMessageLeftReachesTheBackendAndSystemMessagesAreListed() throws Exception {
        Backend.User user = member("13900000621", "小丁");
        // A system message is put into the backend before the page opens, so the message list has
        // an entry to show.
        Settings.of(AppRunner.backend()).notify(user, "您的认证已通过");
        View page = mePage(user);
        Activity leave = open(page, R.id.leave_message_view);
        assertEquals(LeaveMessageActivity.class, leave.getClass());
        tap(leave, R.id.submit_btn);
        // Submitting with nothing typed shows this toast instead of sending.
        assertTrue(ShadowToast.showedToast("未填写"));
        ((EditText) leave.findViewById(R.id.content_tv)).setText("希望增加夜间模式");
        tap(leave, R.id.submit_btn);
        // The screen finishes once the message is sent, so the backend is read only after that.
        assertTrue(AppRunner.waitFor(leave::isFinishing));
        // leftMessages holds one array per message, with the sender's phone number at 0 and the
        // text at 1; the last one is this test's message.
        String[] left = Settings.of(AppRunner.backend()).leftMessages.get(Settings.of(AppRunner.backend()).leftMessages.size() - 1);
        assertEquals(user.mobileNo, left[0]);
        assertEquals("希望增加夜间模式", left[1]);

        // The same me page serves again; open() waits for the entry before tapping it.
        Activity messages = open(page, R.id.system_message_view);
        assertEquals(SystemMessageActivity.class, messages.getClass());
        assertTrue(AppRunner.waitFor(() -> AppRunner.texts(messages).contains("您的认证已通过")));
        // The no-news image is hidden once the list has at least one message.
        assertEquals(View.GONE, messages.findViewById(R.id.iv_no_news).getVisibility());
    }
}
