/*
 * Runs the customer-service call from MeFragment only with the CALL_PHONE runtime permission: it
 * calls at once if the permission is granted, otherwise it requests it under code 2, which
 * onRequestPermissionsResult must receive to finish the call.
 */
package com.renrerio.live.fragment.home;

import permissions.dispatcher.PermissionUtils;

final class CallPhonePermission {
    private static final String[] callPhonePermissions = new String[]{
            "android.permission.CALL_PHONE"
    };

    static void requestCallPhonePermission(MeFragment meFragment) {
        if (PermissionUtils.hasSelfPermissions(meFragment.getActivity(), callPhonePermissions)) {
            meFragment.callCustomerService();
        } else {
            meFragment.requestPermissions(callPhonePermissions, 2);
        }
    }

    static void onRequestPermissionsResult(MeFragment meFragment, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // A denial, or any other request code, leaves the call unmade.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    meFragment.callCustomerService();
                }
                break;
        }
    }
}
