/* Stand-in for the NetEase NIM SDK's status-bar notification settings (the SDK is not served): kept, no notification is posted here. */
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
    public Class<? extends android.app.Activity> notificationEntrance;
    public boolean ring;
    public boolean titleOnlyShowAppName;
}
