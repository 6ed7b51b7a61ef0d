/*
 * Robolectric tests that seed the phone's contact book and the backend's members, sign one member
 * in and drive the screens that read the contacts. Each test uses newUser for distinct members and
 * phoneBook to fill the shared contact provider and set the contacts permission. It then reaches a
 * contacts screen through addFriend, the friend list or a department screen, finds rows with row
 * and checks the toasts, sent intents and listed texts. The per-instance book field starts empty
 * for every test, so rows never carry over between tests.
 */
package com.renrerio.live;

import static com.renrerio.live.AppRunner.tap;
import static com.renrerio.live.AppRunner.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.renrerio.live.activity.AddFriendActivity;
import com.renrerio.live.activity.AddDepartPeopleActivity;
import com.renrerio.live.activity.MobileContactActivity;
import com.renrerio.live.activity.MobileContactInviteActivity;
import com.renrerio.live.activity.NotActiveActivity;
import com.renrerio.live.activity.Recommend_FriendActivity;
import com.renrerio.live.fragment.chat.FriendFragment;
import com.renrerio.live.fragment.home.ChatFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;

/** The phone's contacts matched with members: add the registered, invite the others. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /**
     * Counter behind the two-digit suffix of every new member's number; being static, it keeps
     * rising across the tests of one run, so no two members share a number.
     */
    private static int users;

    /** The phone's contact book. */
    private final AppRunner.PhoneBook book = new AppRunner.PhoneBook();

    /**
     * Cancels every pending OkGo request after each test, so a late response cannot land in the
     * next test's screens.
     */
    @After
    public void cancelRequests() {
        OkGo.getInstance().cancelAll();
    }

    /**
     * Builds the number from a fixed prefix and the zero-padded counter: with users at 0 the
     * number is "13900007200", with users at 7 it ends in "07". The counter is bumped after use.
     */
    private static Backend.User newUser(String nickName) throws Exception {
        return AppRunner.backend().addUser("139000072" + String.format("%02d", users++), "", nickName);
    }

    /**
     * Sets a head picture address on the backend's own /oss/ path before entering, so the picture
     * points at the test backend.
     */
    private static Activity signIn(Backend.User user) throws Exception {
        user.headUrl = AppRunner.backend().url() + "/oss/none.png";
        return AppRunner.enter(user);
    }

    /**
     * Appends one contact, then registers the provider again under the contacts authority. The
     * permission is granted or denied for the whole app, so the last call's flag decides for every
     * row added so far.
     */
    private void phoneBook(String name, String number, boolean allowed) {
        book.rows.add(new String[] {name, number});
        ShadowContentResolver.registerProviderInternal("com.android.contacts", book);
        if (allowed) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        }
    }

    /**
     * Taps the add-friend button on the ChatFragment, if one is among the activity's fragments,
     * then requires the next screen to be AddFriendActivity.
     */
    private static Activity addFriend(Activity main) {
        for (Fragment tab : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (tab instanceof ChatFragment) {
                tap(tab.getView().findViewById(R.id.add_friend));
            }
        }
        Activity add = AppRunner.next(main);
        assertEquals(AddFriendActivity.class, add.getClass());
        return add;
    }

    /** The list's row whose name is the given one. */
    private static View row(RecyclerView list, String name) {
        // Gives the list an exact 480 by 3000 size and lays it out, so it creates child views for
        // its rows; only rows laid out this way are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3000);
        // Looks at each child's mobile_name text; children without that view, such as letter
        // headers, are skipped by the null check.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.mobile_name);
            if (text != null && name.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // No laid-out row matched, so the test fails here instead of returning null.
        throw new AssertionError("no row " + name);
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both give false. Throws if the row has no view with
     * that id.
     */
    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void contactsThatAreMembersAreAskedAndTheOthersInvitedBySms() throws Exception {
        // Only 小马 and 小林 are members; 朱 and the landline are just phone contacts, all readable
        // since each phoneBook call grants the permission.
        Backend.User ma = newUser("小马");
        Backend.User lin = newUser("小林");
        phoneBook("林", lin.mobileNo, true);
        phoneBook("朱", "13811112222", true);
        phoneBook("座机", "0571 8888 9999", true);
        Activity add = addFriend(signIn(ma));
        tap(add.findViewById(R.id.add_mobile_contact));
        Activity contacts = AppRunner.next(add);
        assertEquals(MobileContactActivity.class, contacts.getClass());
        RecyclerView list = contacts.findViewById(R.id.mobile_recycler_view);
        assertTrue(AppRunner.waitFor(() -> list.getAdapter() != null));
        // Three contacts are in the book but only two rows plus two letter headers are expected,
        // so the landline number "0571 8888 9999" is not listed.
        assertEquals("two contacts under their letters L and Z", 4, list.getAdapter().getItemCount());

        // A member's row offers the mobile_status2 action, which files a friend request and shows
        // "已申请".
        View member = row(list, "林");
        assertTrue(shown(member, R.id.mobile_status2));
        tap(member.findViewById(R.id.mobile_status2));
        assertEquals("已申请", toast("已申请"));

        // A non-member's row offers mobile_status3, which starts an SMS to the contact's number
        // whose body begins with the signed-in member's nickname.
        View stranger = row(list, "朱");
        assertTrue(shown(stranger, R.id.mobile_status3));
        tap(stranger.findViewById(R.id.mobile_status3));
        Intent sms = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13811112222", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").startsWith("小马邀请您注册"));
    }

    @Test
    public void withoutTheContactsPermissionThereAreNoContacts() throws Exception {
        // The contact is added but the permission is denied, so the screen shows "暂无联系人" instead
        // of opening a contact list.
        phoneBook("林", "13811113333", false);
        Activity add = addFriend(signIn(newUser("小牛")));
        tap(add.findViewById(R.id.add_mobile_contact));
        assertTrue(ShadowToast.showedToast("暂无联系人"));
    }

    /**
     * Recommended friends: only the contacts that are members, from the friend list's "add phone
     * contacts" row; the contacts permission is asked first.
     */
    @Test
    public void recommendedFriendsAreTheContactsThatAreMembers() throws Exception {
        // The permission is denied at first, so the app must ask for it when the friend list's
        // contacts row is tapped.
        Backend.User he = newUser("小何");
        Backend.User lu = newUser("小吕");
        phoneBook("吕", lu.mobileNo, false);
        phoneBook("施", "13811114444", false);
        // The main screen's own request (storage, camera, microphone, phone) was answered before: one request is open at a time.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        // The permission dialog is never answered by Robolectric, so the test grants READ_CONTACTS
        // below and delivers the result to the activity by hand.
        Activity main = signIn(he);
        RecyclerView friends = AppRunner.fragment(((FragmentActivity) main).getSupportFragmentManager(), FriendFragment.class).getView().findViewById(R.id.my_recycler_view);
        assertTrue(AppRunner.waitFor(() -> friends.getAdapter() != null));
        // Sizes and lays out the friend list so its rows exist before the row is looked up by its
        // text.
        friends.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        friends.layout(0, 0, 480, 2000);
        tap(AppRunner.find(friends, "添加手机联系人"));
        // Takes the request the activity last made, so its request code and permissions can be
        // handed back unchanged.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        Activity recommend = AppRunner.next(main);
        assertEquals(Recommend_FriendActivity.class, recommend.getClass());
        RecyclerView members = recommend.findViewById(R.id.mobile_recycler_view);
        assertTrue(AppRunner.waitFor(() -> members.getAdapter() != null));
        // Of the two contacts only 吕 is a member, so the list holds one letter header and that one
        // row.
        assertEquals("one header, one member", 2, members.getAdapter().getItemCount());
        tap(row(members, "吕").findViewById(R.id.mobile_status2));
        assertEquals("已申请", toast("已申请"));
    }

    /**
     * A department's admin invites contacts by number (from the department's add-people screen);
     * the not-active screen (opened with the organisation's id, as its menu does) lists the
     * invited members who have not joined and the invited numbers not registered.
     */
    @Test
    public void invitedContactsAreListedAsNotAgreedOrNotRegistered() throws Exception {
        // Both contacts are readable; 严 is a member and 华's number belongs to no member.
        Backend.User cao = newUser("小曹");
        Backend.User yan = newUser("小严");
        phoneBook("严", yan.mobileNo, true);
        phoneBook("华", "13811115555", true);
        signIn(cao);
        // Opens the department's add-people screen directly with the department and organisation
        // ids it reads from its intent.
        Activity people = Robolectric.buildActivity(AddDepartPeopleActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddDepartPeopleActivity.class)
                .putExtra("departId", "7").putExtra("departName", "客服部").putExtra("orgId", "3")).setup().get();
        tap(people.findViewById(R.id.add_mobile_contact));
        Activity invite = AppRunner.next(people);
        assertEquals(MobileContactInviteActivity.class, invite.getClass());
        RecyclerView list = invite.findViewById(R.id.mobile_recycler_view);
        assertTrue(AppRunner.waitFor(() -> list.getAdapter() != null));
        tap(row(list, "严").findViewById(R.id.iv_invite));
        assertEquals("邀请成功", toast("邀请成功"));
        // Clears recorded toasts, so the next "邀请成功" check can only pass on the toast from the
        // invite to 华.
        ShadowToast.reset();
        tap(row(list, "华").findViewById(R.id.iv_invite));
        assertEquals("邀请成功", toast("邀请成功"));
        // Inviting the same unregistered number twice gets "已邀请过该手机号" from the second invite.
        tap(row(list, "华").findViewById(R.id.iv_invite));
        assertEquals("已邀请过该手机号", toast("已邀请过该手机号"));

        // Opened with the same organisation id "3" the invites were sent under.
        Activity notActive = Robolectric.buildActivity(NotActiveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NotActiveActivity.class).putExtra("orgId", "3")).setup().get();
        // Waits for the member's nickname 小严 (not the contact name 严) and the unregistered
        // contact's name and number; the result is not checked here, since the assertion below
        // prints the screen's texts on failure.
        AppRunner.waitFor(() -> AppRunner.texts(notActive).containsAll(java.util.Arrays.asList("小严", "华", "13811115555")));
        List<String> texts = AppRunner.texts(notActive);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("小严", "华", "13811115555")));
    }
}
