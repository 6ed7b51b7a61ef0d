/*
 * Turns Android network broadcasts into EventBus signals. Wi-Fi state changes and Wi-Fi network
 * changes are only logged. A connectivity change posts PriorityModel(1) when a Wi-Fi or mobile
 * link is connected and available, and PriorityModel(2) when the reported network is down or
 * unavailable.
 */
package com.renrerio.live.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.util.Log;

import com.renrerio.live.event.PriorityModel;

import org.greenrobot.eventbus.EventBus;

public class ConnectNetWorkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            Log.e("TAG", "wifiState:" + intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0));
        }
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // The extra is read as a generic Parcelable and cast only when it is present, so a
            // missing extra is skipped without logging.
            Parcelable parcelableExtra = intent
                    .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (null != parcelableExtra) {
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                NetworkInfo.State state = networkInfo.getState();
                boolean isConnected = state == NetworkInfo.State.CONNECTED;
                Log.e("TAG", "isConnected:" + isConnected);
            }
        }

        //如果相等的话就说明网络状态发生了变化
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetworkInfo netInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (netInfo != null) {
                // Both conditions must hold for the connected path. A CONNECTED network that
                // reports itself unavailable takes the else branch and is announced as lost.
                if (NetworkInfo.State.CONNECTED == netInfo.getState() && netInfo.isAvailable()) {
                    // A connected network of any other type posts nothing, so subscribers see
                    // neither 1 nor 2 for it.
                    if (netInfo.getType() == ConnectivityManager.TYPE_WIFI || netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        //connected to the internet
                        Log.i("mn>>>", describeNetworkType(netInfo.getType()) + "连上");
                        EventBus.getDefault().post(new PriorityModel(1));
                    }
                } else {
                    Log.i("mn>>>", describeNetworkType(netInfo.getType()) + "断开");

                    EventBus.getDefault().post(new PriorityModel(2));
                }
            }
        }
    }

    /**
     * 判断网络类型
     */
    private String describeNetworkType(int type) {
        // Starts empty, so any type other than mobile or Wi-Fi yields an empty label and the log
        // line shows only the suffix.
        String description = "";
        switch (type) {
            case ConnectivityManager.TYPE_MOBILE:
                description = "3G网络数据";
                break;
            case ConnectivityManager.TYPE_WIFI:
                description = "WIFI网络";
                break;
            default:
                break;
        }
        return description;
    }
}
