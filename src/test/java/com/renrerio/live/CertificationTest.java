/*
 * Drives real-name certification, company certification and live authorisation under Robolectric
 * against an in-process Backend. Each test signs a member in through AppRunner and reaches screens
 * from the me tab by clicking a view and taking the activity it starts next. Forms are filled and
 * submitted, and both the toasts and the applications stored in the backend's Certification
 * records are checked. Reviewer decisions are made directly on the backend, then the same entry is
 * opened again to see the app follow the new state. Popup helpers act on the latest popup window
 * the application has shown.
 */
package com.renrerio.live;

import static com.renrerio.live.AppRunner.pickPhoto;
import static com.renrerio.live.AppRunner.member;
import static com.renrerio.live.AppRunner.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import com.renrerio.live.activity.CertificationIdentityActivity;
import com.renrerio.live.activity.CertificationProtocolActivity;
import com.renrerio.live.activity.CertificationResultActivity;
import com.renrerio.live.activity.FillCertificationInfoActivity;
import com.renrerio.live.activity.LiveActivity;
import com.renrerio.live.activity.MainActivity;
import com.renrerio.live.activity.MoreSettingActivity;
import com.renrerio.live.activity.MyAuthorizeActivity;
import com.renrerio.live.activity.MyLiveNoticeActivity;
import com.renrerio.live.activity.recruit_square.AdvanceAuthorizeMemberActivity;
import com.renrerio.live.activity.find_friend_circle.FoundPreparePublishActivity;
import com.renrerio.live.activity.recruit_square.EnterpriseAuthenticationActivity1;
import com.renrerio.live.activity.recruit_square.EnterpriseAuthenticationActivity2;
import com.renrerio.live.activity.recruit_square.EnterpriseAuthenticationIngActivity;
import com.renrerio.live.activity.recruit_square.EnterpriseAuthenticationResultActivity;
import com.renrerio.live.activity.recruit_square.StartLiveAuthenticationActivity;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.base.activity.BaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import backend.Backend;
import backend.Certification;
import backend.Friends;
import backend.Tabs;

/** Real-name certification, company certification and live authorisation, entered from the me tab. */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {

    /**
     * Requests still in flight are cancelled so their callbacks cannot reach the next test's
     * screens.
     */
    @After
    public void cancelRequests() {
        OkGo.getInstance().cancelAll();
    }

    private static Certification certification() throws Exception {
        // Looked up from the backend on every call rather than held, so each use sees the current
        // records.
        return Certification.of(AppRunner.backend());
    }

    /** The me tab's page of the member, entered with a saved session as the launcher does. */
    private static View mePage(Backend.User user) throws Exception {
        MainActivity main = AppRunner.enter(user);
        // The tab is clicked and the looper settled so the me page's fragment exists and has a
        // view before it is read.
        main.tabbar.my.performClick();
        AppRunner.settle();
        ViewPager pager = main.findViewById(R.id.vp_main);
        // getItem(4) is expected to return the fragment already attached to the pager, since a
        // newly made one would have no view yet.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(4).getView();
    }

    /** Taps the view and starts the screen it opens. */
    private static Activity open(View view) {
        view.performClick();
        // The view's context is cast to Activity, so this only works for views inflated by an
        // activity.
        return AppRunner.next((Activity) view.getContext());
    }

    private static Activity open(Activity activity, int id) {
        return open(activity.findViewById(id));
    }

    /**
     * Unlike a bare performClick, this settles the looper so toasts and requests started by the
     * click have run before the test checks them.
     */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppRunner.settle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types into the input popup showing now and confirms it. */
    private static void answerPopup(String text) {
        // Only the most recently shown popup is reached; an earlier popup still on screen is not.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.et_input)).setText(text);
        popup.getContentView().findViewById(R.id.tv_sure).performClick();
        AppRunner.waitFor(() -> true);
    }

    @Test
    public void aMemberCertifiesItsRealNameFromTheSettings() throws Exception {
        Backend.User user = member("13900001701", "实名甲");
        Activity settings = open(mePage(user).findViewById(R.id.more_setting_view));
        assertEquals(MoreSettingActivity.class, settings.getClass());
        Activity protocol = open(settings, R.id.real_name_certification_view);
        assertEquals(CertificationProtocolActivity.class, protocol.getClass());
        AppRunner.settle();

        // Next is refused with a toast until the clause box is checked.
        tap(protocol, R.id.btn_next);
        assertTrue(ShadowToast.showedToast("请勾选同意以上条款"));
        protocol.findViewById(R.id.clause_check_box).performClick();
        Activity identity = open(protocol, R.id.btn_next);
        assertEquals(CertificationIdentityActivity.class, identity.getClass());
        AppRunner.waitFor(() -> true);
        tap(identity, R.id.btn_start);
        // Start is refused while the name and ID number are missing.
        assertTrue(ShadowToast.showedToast(identity.getString(R.string.certification_information_is_incomplete)));

        fill(identity, R.id.layout_name, R.id.real_name_edit, "张三");
        fill(identity, R.id.layout_idcard, R.id.idcard_edit, "110101199001011234");
        assertEquals("张三", text(identity, R.id.tv_real_name));
        // Once both fields are filled, Start opens the result screen and sends an application that
        // the backend stores at state 0.
        Activity result = open(identity, R.id.btn_start);
        assertEquals(CertificationResultActivity.class, result.getClass());
        assertEquals("张三", text(result, R.id.id_real_name_tv));
        assertEquals("110101199001011234", text(result, R.id.id_card_tv));
        Certification.Application sent = certification().personal.get(user.recordId);
        assertEquals(0, sent.state);
        assertEquals("110101199001011234", sent.fields.get("certificateNo"));

        tap(result, R.id.btn_confirm);
        // Confirming on the result screen closes the whole chain back to the settings screen.
        assertTrue(result.isFinishing() && identity.isFinishing() && protocol.isFinishing());

        // In review the protocol stays open; once passed, it says so and closes.
        Activity again = open(settings, R.id.real_name_certification_view);
        AppRunner.settle();
        assertTrue(!again.isFinishing());
        // Passing the review on the backend turns the same entry into a toast after which the
        // protocol screen closes itself.
        certification().review(sent, true, null);
        AppRunner.waitFor(() -> true);
        Activity passed = open(settings, R.id.real_name_certification_view);
        AppRunner.settle();
        assertTrue(ShadowToast.showedToast("已实名认证"));
        assertTrue(passed.isFinishing());
    }

    /** Opens the field's screen, checks that an empty value is refused, then enters the value. */
    private static void fill(Activity identity, int row, int edit, String value) {
        Activity fill = open(identity, row);
        assertEquals(FillCertificationInfoActivity.class, fill.getClass());
        AppRunner.waitFor(() -> true);
        // Confirming with an empty field keeps the field screen open.
        tap(fill, R.id.confirm_btn);
        assertTrue(!fill.isFinishing());
        type(fill, edit, value);
        tap(fill, R.id.confirm_btn);
        assertTrue(fill.isFinishing());
        // Robolectric does not pass results between activities by itself, so the identity screen's
        // started-for-result intent is fed back with the field screen's result code and data.
        Intent started = shadowOf(identity).getNextStartedActivityForResult().intent;
        shadowOf(identity).receiveResult(started, shadowOf(fill).getResultCode(), shadowOf(fill).getResultIntent());
        AppRunner.waitFor(() -> true);
    }

    @Test
    public void aCompanyIsCertifiedInTwoStepsAndReviewed() throws Exception {
        Backend.User user = member("13900001711", "企业乙");
        View page = mePage(user);
        Activity step1 = open(page.findViewById(R.id.tv_company_authentication));
        assertEquals(EnterpriseAuthenticationActivity1.class, step1.getClass());
        tap(step1, R.id.tv_next);
        assertTrue(ShadowToast.showedToast("请填写公司名称"));
        // Step one is refused until the company name is filled; the nature and credit code are
        // filled as well before moving on.
        type(step1, R.id.et_company_name, "星河科技");
        type(step1, R.id.et_company_nature, "民营");
        type(step1, R.id.et_company_credit, "91110000MA0000000X");
        BaseActivity step2 = (BaseActivity) open(step1, R.id.tv_next);
        assertEquals(EnterpriseAuthenticationActivity2.class, step2.getClass());
        // Step one finishes when step two opens.
        assertTrue(step1.isFinishing());

        tap(step2, R.id.tv_finish);
        assertTrue(ShadowToast.showedToast("请上传营业执照"));
        // A picked photo is uploaded; the stored licence link is expected under the backend's
        // /oss/ path.
        pickPhoto(step2, R.id.iv_upload_business_license);
        tap(step2, R.id.tv_finish);
        assertTrue(ShadowToast.showedToast("已申请"));
        assertTrue(step2.isFinishing());
        Certification.Application sent = certification().companies.get(user.recordId);
        assertEquals("星河科技", sent.fields.get("company"));
        assertTrue(sent.fields.get("certificateImg").startsWith(AppRunner.backend().url() + "/oss/"));
        // Applying also leaves the member's company state in Tabs at 0.
        assertEquals(0, (int) Tabs.of(AppRunner.backend()).certifications.get(user.recordId));

        // While the application is pending, the same entry opens the in-progress screen.
        assertEquals(EnterpriseAuthenticationIngActivity.class, open(page.findViewById(R.id.tv_company_authentication)).getClass());

        // After a refusal the entry opens the result screen showing the reason, and its retry
        // button goes back to step one.
        certification().reviewCompany(user, false, "营业执照不清晰");
        Activity refused = open(page.findViewById(R.id.tv_company_authentication));
        assertEquals(EnterpriseAuthenticationResultActivity.class, refused.getClass());
        assertTrue(AppRunner.texts(refused).contains("营业执照不清晰"));
        assertEquals(EnterpriseAuthenticationActivity1.class, open(refused, R.id.tv_again_authentication).getClass());
    }

    @Test
    public void aMemberAppliesToStartLivesFromThePublishScreen() throws Exception {
        Backend.User user = member("13900001721", "主播丙");
        Activity publish = open(mePage(user).findViewById(R.id.iv_publish_dynamic));
        assertEquals(FoundPreparePublishActivity.class, publish.getClass());
        BaseActivity apply = (BaseActivity) open(publish, R.id.tv_live);
        assertEquals(StartLiveAuthenticationActivity.class, apply.getClass());

        tap(apply, R.id.tv_apply_authentication);
        assertTrue(ShadowToast.showedToast("请填写姓名"));
        // The name and ID number are entered through input popups opened by their rows.
        tap(apply, R.id.rl_nickName);
        answerPopup("王五");
        tap(apply, R.id.rl_identity_num);
        answerPopup("110101199001015678");
        tap(apply, R.id.tv_apply_authentication);
        // With name and number set, the three certificate photos are still required.
        assertTrue(ShadowToast.showedToast("请上传手持证件照"));
        pickPhoto(apply, R.id.iv_hand_take_certificates_photo);
        pickPhoto(apply, R.id.iv_certificates_front_photo);
        pickPhoto(apply, R.id.iv_certificates_back_photo);
        tap(apply, R.id.tv_apply_authentication);
        assertTrue(ShadowToast.showedToast("已申请"));
        assertTrue(apply.isFinishing());
        Certification.Application sent = certification().lives.get(user.recordId);
        assertEquals("王五", sent.fields.get("realName"));
        assertTrue(sent.fields.get("certificateBehindImg").startsWith(AppRunner.backend().url() + "/oss/"));

        // A pending live application opens the same in-progress screen the company flow uses.
        assertEquals(EnterpriseAuthenticationIngActivity.class, open(publish, R.id.tv_live).getClass());
        certification().review(sent, false, "证件照模糊");
        Activity refused = open(publish, R.id.tv_live);
        assertEquals(EnterpriseAuthenticationResultActivity.class, refused.getClass());
        assertTrue(AppRunner.texts(refused).containsAll(java.util.Arrays.asList("证件照模糊", "审核通过后才可正常使用直播功能")));
        assertEquals(StartLiveAuthenticationActivity.class, open(refused, R.id.tv_again_authentication).getClass());
        // Once passed, the live entry skips authorisation and opens the live screen directly.
        certification().review(sent, true, null);
        assertEquals(LiveActivity.class, open(publish, R.id.tv_live).getClass());
    }

    /** The row at the position of the list, laid out. */
    private static View row(RecyclerView list, int position) {
        // Laid out 4000 high so many more rows are bound than a screen-sized layout would give.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The authorisation page of the member's notices, opened from the me tab; the given tab when asked. */
    private static View authorizations(Backend.User user, boolean toMe) throws Exception {
        Activity notices = open(mePage(user).findViewById(R.id.my_live_notice_view));
        assertEquals(MyLiveNoticeActivity.class, notices.getClass());
        ViewPager pager = notices.findViewById(R.id.vp_content);
        // Page 1 of the notices holds the authorisations; tv_other_apply switches its list to
        // those others sent to the member.
        pager.setCurrentItem(1);
        AppRunner.settle();
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        if (toMe) {
            page.findViewById(R.id.tv_other_apply).performClick();
            AppRunner.settle();
        }
        return page;
    }

    /** Opens the first authorisation of the page's list. */
    private static Activity openFirst(View page) {
        // The click goes to the first row's content child, not to the row itself.
        Activity detail = open(row(page.findViewById(R.id.recycleView), 0).findViewById(R.id.content));
        assertEquals(MyAuthorizeActivity.class, detail.getClass());
        AppRunner.settle();
        return detail;
    }

    /** Taps the popup's right button after typing the text, when it has an input. */
    private static void popupRight(String reason) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // With null the popup is assumed to have no reason input, e.g. the one that only displays
        // a refusal reason.
        if (reason != null) {
            ((EditText) popup.getContentView().findViewById(R.id.et_reason)).setText(reason);
        }
        popup.getContentView().findViewById(R.id.tv_right).performClick();
        AppRunner.settle();
    }

    @Test
    public void anOwnerAuthorisesANoticeAndTheMemberAnswers() throws Exception {
        Backend.User owner = member("13900001731", "发布丁");
        Backend.User friend = member("13900001732", "好友戊");
        Friends.of(AppRunner.backend()).befriend(owner, friend);
        Certification.Trailer trailer = certification().addTrailer(owner, "春季招聘会");
        // Two comma-separated picture links; the detail screen shows one child per picture.
        trailer.liveDesPic = AppRunner.backend().url() + "/oss/des/1.png," + AppRunner.backend().url() + "/oss/des/2.png";

        // The notice's menu entry "广告授权" opens the member choice with the notice's id.
        ZrApplication.preferences.setSessionToken(AppRunner.backend().openSession(owner));
        Activity choose = Robolectric.buildActivity(AdvanceAuthorizeMemberActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AdvanceAuthorizeMemberActivity.class).putExtra("recordId", trailer.recordId)).setup().get();
        assertTrue(AppRunner.waitFor(() -> AppRunner.texts(choose).contains("好友戊")));
        tap(choose, R.id.tv_apply);
        // Applying before a member is chosen is refused with a toast.
        assertTrue(ShadowToast.showedToast("用户不存在"));
        row(choose.findViewById(R.id.recycleView), 0).performClick();
        tap(choose, R.id.tv_apply);
        assertTrue(ShadowToast.showedToast("授权申请成功"));
        assertTrue(choose.isFinishing());

        View toMe = authorizations(friend, true);
        assertTrue(AppRunner.texts((Activity) toMe.getContext()).containsAll(java.util.Arrays.asList("春季招聘会", "未确认", "发布丁")));
        Activity answer = openFirst(toMe);
        assertTrue(AppRunner.texts(answer).containsAll(java.util.Arrays.asList("他人授权给我", "拒绝申请", "同意申请")));
        assertEquals("the notice's two pictures", 2, ((android.view.ViewGroup) answer.findViewById(R.id.livAdvertisePicContainer)).getChildCount());
        tap(answer, R.id.tv_refuse_apply);
        // An empty reason is refused; only the second attempt with text sends the refusal.
        popupRight("");
        assertTrue(ShadowToast.showedToast("请输入拒绝理由"));
        popupRight("时间冲突");
        assertTrue(ShadowToast.showedToast("已拒绝"));
        // The grant's status is 2 after the refusal, 0 once the owner dismisses the refusal popup,
        // and 1 after the member agrees.
        assertEquals(2, certification().grants.get(0).status);
        assertTrue(AppRunner.texts(answer).contains("已拒绝对方申请"));

        Activity mine = openFirst(authorizations(owner, false));
        assertTrue(AppRunner.texts(mine).containsAll(java.util.Arrays.asList("我的授权申请", "申请被拒绝")));
        tap(mine, R.id.tv_apply_is_refused);
        PopupWindow refused = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("拒绝理由：时间冲突", ((TextView) refused.getContentView().findViewById(R.id.tv_content)).getText().toString());
        popupRight(null);
        assertEquals(0, certification().grants.get(0).status);

        // With the grant back at 0 the member sees it again and can agree this time.
        Activity again = openFirst(authorizations(friend, true));
        tap(again, R.id.tv_agree_apply);
        assertTrue(ShadowToast.showedToast("已同意"));
        assertEquals(1, certification().grants.get(0).status);
    }
}
