/*
 * Shows two tabs for inviting members who are not active yet. The first tab gets the orgId from
 * the Intent. The second gets the device's contacts that have valid phone numbers. On Android 6.0
 * and later, contacts are read only after the READ_CONTACTS permission is granted. If the
 * permission has to be requested, the tabs wait for onRequestPermissionsResult; if it is denied,
 * the tabs are built without contacts. Pending OkGo requests tagged with this activity are
 * cancelled when it is destroyed.
 */
package com.renrerio.live.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.renrerio.live.R;
import com.renrerio.live.adapter.TabPagerAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.fragment.invite.NotAgreeInviteFragment;
import com.renrerio.live.fragment.invite.NotRegisterInviteFragment;
import com.renrerio.live.model.PhoneInfo;
import com.renrerio.live.utils.common.PhoneUtil;
import com.renrerio.live.widget.tabbar.TabPageIndicator;

import java.util.ArrayList;

public class NotActiveActivity extends BaseActivity {

    private ViewPager viewPager;

    /**
     * Stays null until loadPhoneContacts runs; initTabs passes it on only when it is non-null.
     */
    private ArrayList<PhoneInfo> phoneInfos;
    private String orgId;
    private boolean permissionGranted; //通讯录读取授权
    /**
     * 请求码：通讯录
     **/
    private final int contactsRequestCode = 100;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.not_active_member_activity);
        titleTextView.setText(R.string.invite_not_active_member);
        orgId = getIntent().getStringExtra("orgId");

        // Below API 23, permissions are granted at install time, so contacts are read at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] mPermissionList = new String[]{Manifest.permission.READ_CONTACTS};
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, mPermissionList,
                        contactsRequestCode);
            } else {
                loadPhoneContacts(this);
                initTabs();
            }
        } else {
            loadPhoneContacts(this);
            initTabs();
        }
        // When the permission has to be requested, the tabs are built in
        // onRequestPermissionsResult once the answer arrives.
    }

    private void initTabs() {
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setTabPadding((int) getResources().getDimension(R.dimen.dp_64));
        indicator.setTextSize(getResources().getDimension(R.dimen.text_size_13));
        viewPager = (ViewPager) findViewById(R.id.vp_content);

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        NotAgreeInviteFragment notAgreeFragment = new NotAgreeInviteFragment();
        NotRegisterInviteFragment notRegisterFragment = new NotRegisterInviteFragment();

        // The first tab gets an orgId argument only when a non-empty one was passed in.
        if (!TextUtils.isEmpty(orgId)) {
            Bundle bundle = new Bundle();
            bundle.putString("orgId", orgId);
            notAgreeFragment.setArguments(bundle);
        }

        adapter.addTab(notAgreeFragment, "未同意");
        // When contacts were not loaded, the second tab gets no arguments at all.
        if (phoneInfos != null){
            Bundle bundle1 = new Bundle();
            bundle1.putSerializable("PhoneInfos",phoneInfos);
            notRegisterFragment.setArguments(bundle1);
        }
        adapter.addTab(notRegisterFragment, "未注册");
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are ignored, and no tabs are built for them.
        if (requestCode == contactsRequestCode) {
            // Any denied result, or an empty grantResults array, leaves contacts unloaded.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            if (granted) {
                loadPhoneContacts(this);
            }
            // The tabs are built whatever the answer was, so a denial still shows both tabs.
            initTabs();
        }
    }

    /**
     * The query returns one row per phone number, so a contact with two valid numbers gives two
     * PhoneInfo entries.
     */
    public ArrayList<PhoneInfo> loadPhoneContacts(Context context) { // 读取通讯录的全部联系人
        permissionGranted = true;
        phoneInfos = new ArrayList<>();
        // 获取手机联系人
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                null, null, null);
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex(
                    ContactsContract.Contacts.DISPLAY_NAME));
            String phoneNumber = cursor.getString(cursor.getColumnIndex(
                    ContactsContract.CommonDataKinds.Phone.NUMBER));
            // Rows without a number are skipped before any string work is done.
            if (phoneNumber == null) {
                continue;
            }
            // The pattern removes all whitespace, so "123 456 7890" becomes "1234567890" before
            // validation.
            phoneNumber = phoneNumber.replaceAll("\\s*", "");
            // Only numbers that PhoneUtil accepts are kept; any other row is left out.
            if (PhoneUtil.isValidPhone(phoneNumber)) {
                PhoneInfo phoneInfo = new PhoneInfo(name, phoneNumber);
                phoneInfos.add(phoneInfo);
            }
        }
        // The same list that was stored in phoneInfos is returned.
        return phoneInfos;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any OkGo requests tagged with this activity, so their callbacks do not run after
        // it is gone.
        OkGo.getInstance().cancelTag(this);
    }
}
