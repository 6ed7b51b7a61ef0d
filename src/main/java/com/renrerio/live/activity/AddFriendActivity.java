/*
 * Offers two ways to add friends: opening a friend search, or opening a list of the phone's
 * contacts that have mobile numbers. On creation it asks AddFriendPermissions to request
 * READ_CONTACTS and forwards the system's permission result to it. loadContacts is marked as
 * needing that permission and fills phoneInfos through readContacts. The contact option works only
 * once phoneInfos has entries.
 */
package com.renrerio.live.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.PhoneInfo;
import com.renrerio.live.utils.common.PhoneUtil;
import com.renrerio.live.utils.common.ToastUtil;

import java.util.ArrayList;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class AddFriendActivity extends BaseActivity {
    @BindView(R.id.center_title_tv)
    TextView centerTitleTv;
    @BindView(R.id.phone_number)
    LinearLayout phoneNumber;
    @BindView(R.id.add_mobile_contact)
    LinearLayout addMobileContact;

    /**
     * Stays null until contacts are read. Null and empty both lead to the no-contacts toast.
     */
    private ArrayList<PhoneInfo> phoneInfos;

    @OnClick({R.id.phone_number, R.id.add_mobile_contact})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.phone_number:
                Intent intent = new Intent(this, SearchFriendActivity.class);
                startActivity(intent);
                break;
            case R.id.add_mobile_contact:
                // This screen has no separate permission flag, so a denied permission looks the
                // same as an address book with no mobile numbers.
                if (phoneInfos != null && phoneInfos.size() > 0) {
                    Intent intent1 = new Intent(this, MobileContactActivity.class);
                    intent1.putExtra("PhoneInfos", phoneInfos);
                    startActivity(intent1);
                } else {
                    ToastUtil.showShort("暂无联系人");
                }
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_friend_activity);
        ButterKnife.bind(this);

        centerTitleTv.setText("添加好友");
        //读取联系人
        AddFriendPermissions.requestContactsPermission(AddFriendActivity.this);
    }

    @NeedsPermission(Manifest.permission.READ_CONTACTS)
    void loadContacts() {
        readContacts(AddFriendActivity.this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        AddFriendPermissions.onContactsPermissionResult(this, requestCode, grantResults);
    }

    /**
     * Builds a new phoneInfos from the contacts provider. Entries without a number are skipped,
     * and the rest must pass the mobile-number check after whitespace is removed.
     */
    public ArrayList<PhoneInfo> readContacts(Context context) {
        phoneInfos = new ArrayList<>();
        PhoneInfo phoneInfo;
        //1.获取内容解析者对象
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        while (cursor.moveToNext()) {
            //4.游标移动到下一行
            String name = cursor.getString(cursor.getColumnIndex("display_name"));
            String phone = cursor.getString(cursor.getColumnIndex("data1"));
            if (phone == null) {
                continue;
            }
            // \s* removes every run of whitespace, so "12 34 56" is checked as "123456".
            phone = phone.replaceAll("\\s*", "");//去除所有空格
            if (PhoneUtil.isMobileNumber(phone)) {
                phoneInfo = new PhoneInfo(name, phone);
                phoneInfos.add(phoneInfo);
            }
        }
        return phoneInfos;
    }
}
