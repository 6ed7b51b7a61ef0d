/* Stand-in for the NetEase NIM SDK's message observers (the SDK is not served): each observer hears the events of the account logged in when it registered. */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NimState;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public class MsgServiceObserve {
    final NimState.Observers<List<IMMessage>> receiveMessage = new NimState.Observers<>();
    final NimState.Observers<IMMessage> msgStatus = new NimState.Observers<>();
    final NimState.Observers<List<RecentContact>> recentContact = new NimState.Observers<>();
    final NimState.Observers<CustomNotification> customNotification = new NimState.Observers<>();

    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        receiveMessage.observe(observer, register);
    }

    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        msgStatus.observe(observer, register);
    }

    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        recentContact.observe(observer, register);
    }

    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        customNotification.observe(observer, register);
    }
}
