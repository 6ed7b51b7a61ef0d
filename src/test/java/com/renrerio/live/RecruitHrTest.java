package com.renrerio.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.OkGo;
import com.renrerio.live.activity.MainActivity;
import com.renrerio.live.activity.WelcomeActivity_schema;
import com.renrerio.live.activity.recruit_square.HrEditInfoActivity;
import com.renrerio.live.activity.recruit_square.HrToPublishPositionActivity;
import com.renrerio.live.activity.recruit_square.RecruitCompanyActivity;
import com.renrerio.live.activity.recruit_square.SelectIdentityActivity;
import com.renrerio.live.activity.recruit_square.WriteInfoHrActivity;
import com.renrerio.live.app.ZrApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;

import backend.Backend;
import backend.Recruit;
import backend.Tabs;

@RunWith(RobolectricTestRunner.class)
public class RecruitHrTest {

    @After
    public void cancelRequests() {
        OkGo.getInstance().cancelAll();
    }

    private static Tabs tabs() throws Exception {
        return Tabs.of(AppRunner.backend());
    }

    private static Recruit recruit() throws Exception {
        return Recruit.of(AppRunner.backend());
    }

    private static Backend.User member(String mobileNo, String nickName) throws Exception {
        Backend.User user = AppRunner.backend().addUser(mobileNo, "", nickName);
        user.headUrl = AppRunner.backend().url() + "/oss/head/" + mobileNo + ".png";
        return user;
    }

    /** Enters the app as the member with a saved session, as the launcher does. */
    private static MainActivity enter(Backend.User user) throws Exception {
        ZrApplication.preferences.setAccount(user.mobileNo);
        ZrApplication.preferences.setSessionToken(AppRunner.backend().openSession(user));
        Activity welcome = Robolectric.buildActivity(WelcomeActivity_schema.class).setup().get();
        return (MainActivity) AppRunner.next(welcome);
    }

    private static boolean shows(Activity activity, String... texts) {
        return AppRunner.waitFor(() -> AppRunner.texts(activity).containsAll(Arrays.asList(texts)));
    }

    /** The next screen the activity starts (permission requests aside), or null. */
    private static Intent started(Activity from) {
        Intent[] next = new Intent[1];
        AppRunner.waitFor(() -> {
            while ((next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() == null) {
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** Taps the view and starts the screen it opens, which must be the one named. */
    private static <T extends Activity> T opens(Activity from, View view, Class<T> screen) {
        AppRunner.waitFor(() -> true);
        view.performClick();
        Intent next = started(from);
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Hands the finished screen's result back to the one that started it. */
    private static void answer(Activity from, Activity finished) {
        assertTrue(AppRunner.waitFor(finished::isFinishing));
        shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        AppRunner.waitFor(() -> true);
    }

    /** Writes the text into the input popup the tap opens and confirms it. */
    private static void input(View field, String text) {
        AppRunner.waitFor(() -> true);
        field.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.et_input)).setText(text);
        popup.getContentView().findViewById(R.id.tv_sure).performClick();
        AppRunner.waitFor(() -> true);
    }

    /** Taps the view that opens the image picker and picks one picture there. */
    private static void pickPicture(Activity from, View add) throws Exception {
        AppRunner.waitFor(() -> true);
        add.performClick();
        Intent pick = started(from);
        assertEquals(ImageGridActivity.class.getName(), pick.getComponent().getClassName());
        File image = File.createTempFile("picture", ".png");
        Files.copy(Paths.get("src/main/res/drawable/boy.png"), image.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ImageItem item = new ImageItem();
        item.path = image.getPath();
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(item);
        Activity picker = Robolectric.buildActivity(ImageGridActivity.class,
                new Intent(pick).putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked)).setup().get();
        shadowOf(from).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppRunner.waitFor(() -> true);
    }

    /** The Me tab's page. */
    private static View mePage(MainActivity main) {
        main.tabbar.my.performClick();
        ViewPager pager = main.findViewById(R.id.vp_main);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(4).getView();
    }

    @Test
    public void aMemberBecomesAnHrOfHisCompanyAndEditsHisInformation() throws Exception {
        Backend.User me = member("13100001401", "新人甲");
        MainActivity main = enter(me);
        AppRunner.settle();
        Activity select = Robolectric.buildActivity(SelectIdentityActivity.class,
                new Intent(main, SelectIdentityActivity.class).putExtra("from", "MainActivity")).setup().get();
        WriteInfoHrActivity write = opens(select, select.findViewById(R.id.iv_hr), WriteInfoHrActivity.class);
        input(write.findViewById(R.id.rl_nickName), "李经理");

        RecruitCompanyActivity company = opens(write, write.findViewById(R.id.rl_company), RecruitCompanyActivity.class);
        AppRunner.settle();
        input(company.findViewById(R.id.ll_recruit_company_name), "星河科技");
        company.findViewById(R.id.confirm_tv).performClick();
        assertTrue(ShadowToast.showedToast("请填写公司简介"));
        ((EditText) company.findViewById(R.id.et_company_introduce)).setText("做教育软件");
        AppRunner.waitFor(() -> true);
        company.findViewById(R.id.confirm_tv).performClick();
        assertTrue(ShadowToast.showedToast("请填写员工福利"));
        ((EditText) company.findViewById(R.id.et_employee)).setText("五险一金");
        pickPicture(company, company.findViewById(R.id.iv_add_companyPicture));
        AppRunner.waitFor(() -> true);
        company.findViewById(R.id.confirm_tv).performClick();
        answer(write, company);
        assertTrue(shows(write, "李经理", "星河科技"));

        HrToPublishPositionActivity publish = opens(write, write.findViewById(R.id.tv_finish), HrToPublishPositionActivity.class);
        assertEquals(1, (int) tabs().roles.get(me.recordId));
        assertEquals("李经理", me.nickName);
        assertEquals("星河科技", recruit().companyOf(me).company);

        HrEditInfoActivity edit = opens(main, mePage(main).findViewById(R.id.tv_identity), HrEditInfoActivity.class);
        assertTrue(AppRunner.texts(edit).toString(), shows(edit, "李经理", "星河科技"));
    }
}
