/*
 * Background service that, while it is alive, listens for NIM custom system notifications and
 * routes each one by the "code" field of its JSON content. onCreate registers the observer and
 * onDestroy removes it, so notifications are handled only while the service exists. onBind returns
 * null, so the service can only be started, not bound. Code "021" parses the "extendParameters"
 * object into a ReceiveCallModel for handleReceivedCall, and "022" calls handleCallEnd.
 */
package com.renrerio.live.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.renrerio.live.model.ReceiveCallModel;
import com.renrerio.live.utils.common.JsonUtil;
import com.renrerio.live.utils.common.LogUtil;

public class CallService extends Service {


    /**
     * 自定义系统通知的回调
     */
    Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification customNotification) {
            onCustomNotification(customNotification);
        }

        public void onCustomNotification(final CustomNotification notification) {

            String data = notification.getContent(); //获得的json数据
            // A notification with null content is skipped without any logging.
            if (data != null) {

                LogUtil.verbose("ContentValues===自定义通知的消息====" + data);

                String msgType = JsonUtil.getString("code", data);
                LogUtil.verbose("ContentValues===自定义通知的消息==BgetCode()==" + msgType);
                Log.i("GD>>>","customNotification ----------------");

                // Only "021" and "022" are acted on; every other code reaches default and is
                // ignored.
                switch (msgType) {
                    case "021": // 来电
                        handleReceivedCall(JsonUtil.parseReceiveCall("extendParameters", data));
                        break;
                    case "022":
                        handleCallEnd();
                        break;
                    default:
                        break;
                }
            }
        }
    };


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerObservers(true);
        Log.i("GD>>>","CallService onCreate----------------");
    }

    @Override
    public void onDestroy() {
        // Removing the observer before super.onDestroy keeps notifications from reaching a
        // destroyed service.
        registerObservers(false);
        super.onDestroy();
    }


    /**
     * true adds customNotificationObserver to the SDK's custom-notification observers and false
     * removes it.
     */
    protected void registerObservers(boolean register) {
        Log.i("GD>>>","-------- CallService registerObservers --------");
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeCustomNotification(customNotificationObserver, register); // 自定义系统通知的处理函数
    }

    private void handleCallEnd() {
    }

    protected static void handleReceivedCall(ReceiveCallModel receiveCallModel) {
    }
}
