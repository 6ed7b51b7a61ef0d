/*
 * Gates contact loading on the READ_CONTACTS runtime permission. requestContactsPermission loads
 * right away when the permission is already held, and otherwise asks the system.
 * onContactsPermissionResult must be fed from the activity's permission callback, and loads only
 * when request code 1 comes back fully granted.
 */
package com.renrerio.live.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class AddFriendPermissions {
  private static final String[] READ_CONTACTS_PERMISSION = {"android.permission.READ_CONTACTS"};

  private static final int REQUEST_READ_CONTACTS = 1;

  static void requestContactsPermission(AddFriendActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, READ_CONTACTS_PERMISSION)) {
      target.loadContacts();
    } else {
      ActivityCompat.requestPermissions(target, READ_CONTACTS_PERMISSION, REQUEST_READ_CONTACTS);
    }
  }

  static void onContactsPermissionResult(AddFriendActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_READ_CONTACTS:
        // verifyPermissions requires every entry to be granted, so a denial or an empty result
        // array loads nothing.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.loadContacts();
        }
        break;
      default:
        break;
    }
  }
}
