/*
 * Handles JPush broadcasts for the app. Every broadcast refreshes the registration ID stored on
 * ZrApplication. Custom messages become a local notification, while received or opened
 * notifications go to dispatchPushMessage, which parses the JSON extra into a JpushModel and
 * switches on its code. A received notification mostly posts EventBus events or bumps the task
 * counter, and an opened one starts the matching screen with FLAG_ACTIVITY_NEW_TASK, which
 * starting an activity from a receiver context requires. A tapped live-room call chains two
 * requests: responseLiveCall answers the call, then enterLiveRoom joins the room, reading the
 * context and pushModel fields set during onReceive.
 */
package com.renrerio.live.receiver;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.utils.Log;
import com.renrerio.live.R;
import com.renrerio.live.activity.AudienceMeetingActivity;
import com.renrerio.live.activity.FriendApply_Activity;
import com.renrerio.live.activity.InputRoomNumberActivity;
import com.renrerio.live.activity.MainActivity;
import com.renrerio.live.activity.MeetingDetailActivity;
import com.renrerio.live.activity.MyAuthorizeActivity;
import com.renrerio.live.activity.NoticeDeatilsActivity;
import com.renrerio.live.activity.TaskChildDetailActivity;
import com.renrerio.live.activity.TaskDetailActivity;
import com.renrerio.live.activity.richeng.RichengDetailActivity;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.event.CountHolder;
import com.renrerio.live.event.EventMessage;
import com.renrerio.live.event.ExtendParamsHolder;
import com.renrerio.live.event.ExtendParamsTriple;
import com.renrerio.live.event.JpushHolder;
import com.renrerio.live.event.ResultModel;
import com.renrerio.live.model.EventInviteJoinRicheng;
import com.renrerio.live.model.JpushModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.model.TaskPushModel;
import com.renrerio.live.model.WatchLiveModel;
import com.renrerio.live.utils.common.LogUtil;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.widget.dialog2.PowerInputPopupWindow;
import com.renrerio.live.yafei.activity.AdvertiseDetailActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    /**
     * Holds the last parsed push message. The success callback of responseLiveCall reads it again
     * to get the room ID and audit flag, so it must still hold the liveRoomCall message when that
     * response arrives.
     */
    private JpushModel pushModel;
    /**
     * Kept from onReceive so the network callbacks can show dialogs and toasts and launch screens
     * after onReceive has returned.
     */
    private Context context;
    /**
     * Popup created by enterLiveRoom when a private room needs access input. While it is showing,
     * further enterLiveRoom calls return at once.
     */
    private PowerInputPopupWindow pendingPopup;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // Fetched on every broadcast. For ACTION_REGISTRATION_ID, the value taken from the extras
        // replaces it just below.
        ZrApplication.registrationId = JPushInterface.getRegistrationID(context);
        Log.i("xy>>>", "极光ID：" + JPushInterface.getRegistrationID(context));
        // Any exception from these branches is caught here and only logged, so a bad push does not
        // escape onReceive. This includes a null extras bundle or an exception thrown inside
        // dispatchPushMessage.
        try {
            Bundle bundle = intent.getExtras();
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                ZrApplication.registrationId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                LogUtil.debug("xy>>>", "[MyReceiver] 接收Registration Id : " + ZrApplication.registrationId);
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                LogUtil.debug("xy>>>", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
                showCustomNotification(context, bundle);
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                LogUtil.debug("xy>>>", "[MyReceiver] 接收到推送下来的通知");
                LogUtil.debug("xy>>>", "[MyReceiver] 接收到推送下来的通知的ID: " + bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
                String jsonExtra = bundle.getString(JPushInterface.EXTRA_EXTRA);
                Log.i("xy>>>收到极光消息", jsonExtra + "");
                // Receipt path: tapped is false, so no screen opens and only counters and events
                // are updated.
                dispatchPushMessage(jsonExtra, context, false);
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                LogUtil.debug("xy>>>", "[MyReceiver] 用户点击打开了通知");
                String jsonExtra = bundle.getString(JPushInterface.EXTRA_EXTRA);
                // Tap path: the same payload goes through with tapped set to true, which opens the
                // target screen for the code.
                dispatchPushMessage(jsonExtra, context, true);
            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
                LogUtil.debug("xy>>>", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                LogUtil.warn("xy>>>", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                LogUtil.debug("xy>>>", "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            Log.e("xy>>>", "极光推送数据异常" + e.getMessage());
        }

    }

    /**
     * 发送自定义通知
     *
     * @param context
     * @param bundle
     */
    private void showCustomNotification(Context context, Bundle bundle) {
        android.util.Log.i("mn>>>", "processCustomMessage");
        NotificationManager nManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Title, text and icon are fixed; only the sound depends on the payload.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setAutoCancel(true);
        mBuilder.setContentText("自定义推送声音").setContentTitle("标题")
                .setSmallIcon(R.mipmap.logo);
        bundle.getString(JPushInterface.EXTRA_MESSAGE);

        //接受自定义消息完毕，然后开启通知，播放声音
        String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
        //如果自定义消息的bundle不为空时
        if (!TextUtils.isEmpty(extra)) {
            try {
                JSONObject data = new JSONObject(extra);
                //解析json，获取自定义通知的声音
                if (data.length() > 0) {
                    // getString throws JSONException when the "sound" key is missing. That
                    // exception is caught below, and the notification is still posted without a
                    // custom sound.
                    String sound = data.getString("sound");
                    android.util.Log.i("mn>>>", "sound: " + sound);
                    // Only this exact file name switches to the bundled R.raw.vv sound; any other
                    // value keeps the default.
                    if ("call_bgm.mp3".equals(sound)) {//播放自定义的铃声
                        mBuilder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.vv));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //设定通知
        nManager.notify(2, mBuilder.build());
    }

    /**
     * Screens open only when tapped is true. Some codes also post sticky events on both
     * receipt and tap, so subscribers can get the same event twice.
     */
    private void dispatchPushMessage(String jsonExtra, Context context, boolean tapped) {
        if (!TextUtils.isEmpty(jsonExtra)) {
            try {
                // A parse failure is shown as a toast with the exception text rather than being
                // thrown.
                pushModel = new Gson().fromJson(jsonExtra, JpushModel.class);
            } catch (Exception e) {
                ToastUtil.showShort(e.toString());
            }
        }
        if (pushModel != null) {
            // Codes match case-sensitively, so "Organization030" and "organization101" are
            // different entries, and unknown codes do nothing. A null code makes the string switch
            // throw NullPointerException, which onReceive catches.
            switch (pushModel.getCode()) {

                case "liveRoomRemind":
                    int roomId = pushModel.getExtendParameters().getRoomId();
                    // A roomId of 0 is treated as absent, so the screen opens only for a non-zero
                    // room and only on tap.
                    if (roomId != 0 && tapped) {
                        Intent intent = new Intent(context, InputRoomNumberActivity.class);
                        intent.putExtra("roomId", roomId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                    break;

                case "applyFriend": //好友申请
                    if (tapped) {
                        Intent intent = new Intent(context, FriendApply_Activity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                    // Posted sticky on both receipt and tap, so a subscriber registered later
                    // still gets the latest friend-request signal.
                    EventBus.getDefault().postSticky(new EventMessage("applyFriend", "MyReceiver", 100));
                    break;

                case "liveRoomCall":
                    if (tapped) {
                        // Only the tap answers the call; receiving the call notification does
                        // nothing in this branch.
                        responseLiveCall(pushModel.getExtendParameters().getRoomId());
                    }
                    break;

                case "liveApply":
                    if (tapped) {
                        // Room status picks the screen. Status 1 opens InputRoomNumberActivity and
                        // status 2 opens NoticeDeatilsActivity, both with the record ID under
                        // "roomId". Any other status opens NoticeDeatilsActivity with the record
                        // ID under "roomId2" instead.
                        if (pushModel.getExtendParameters().getRoomStatus() == 1) {
                            Intent intent = new Intent(context, InputRoomNumberActivity.class);
                            intent.putExtra("roomId", pushModel.getExtendParameters().getRecordId());
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else if (pushModel.getExtendParameters().getRoomStatus() == 2) {
                            Intent intent = new Intent(context, NoticeDeatilsActivity.class);
                            intent.putExtra("roomId", pushModel.getExtendParameters().getRecordId());
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, NoticeDeatilsActivity.class);
                            intent.putExtra("roomId2", pushModel.getExtendParameters().getRecordId());
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }


                    }
                    break;

                case "organization101":
                    if (tapped) {
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("from", "organization101");
                        // The whole extend-parameters bean travels with the intent, alongside the
                        // "from" marker that MainActivity receives.
                        intent.putExtra("params", pushModel.getExtendParameters());
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                    // Runs on both receipt and tap, wrapping the same bean in a sticky
                    // ExtendParamsHolder.
                    postExtendParameters(pushModel.getExtendParameters());
                    break;

                case "Organization030"://组织被解散

                    ToastUtil.showShort("组织被解散");
                    // Posted non-sticky on receipt and tap alike, so only subscribers registered
                    // at that moment see the count reset to 0.
                    EventBus.getDefault().post(new CountHolder(0));
                    break;

                case "meeting101":
                    if (tapped) {
                        JpushModel.ExtendParametersBean extendParameters = pushModel.getExtendParameters();
                        Intent intent = new Intent(context, MeetingDetailActivity.class);
                        intent.putExtra("recordId", extendParameters.getMeetingId());
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                    // The sticky JpushHolder carries the whole parsed message and is posted on
                    // receipt and again on tap.
                    EventBus.getDefault().postSticky(new JpushHolder(pushModel));
                    break;

                case "meeting102":// 会前提醒的通知
                    Log.i("mn>>>", "meeting102 会前提醒的通知");
                    // Unlike meeting101, no event is posted here; only the tap opens the meeting
                    // detail.
                    if (tapped) {
                        JpushModel.ExtendParametersBean extendParameters = pushModel.getExtendParameters();
                        Intent intent = new Intent(context, MeetingDetailActivity.class);
                        intent.putExtra("recordId", extendParameters.getMeetingId());
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                    break;

                case "Task100":
                    // Incremented on receipt only. One Task100 notification that is received and
                    // then tapped adds 1.
                    if (!tapped) ZrApplication.taskNoticeCount++;
                    if (tapped) {
                        // A non-empty parent record ID opens TaskChildDetailActivity; otherwise
                        // TaskDetailActivity opens. Either screen receives the task's own record
                        // ID.
                        TaskPushModel taskDetail = pushModel.getExtendParameters().getTaskDetail();
                        if (!TextUtils.isEmpty(taskDetail.getParentRecordId())) {
                            Intent intent = new Intent(context, TaskChildDetailActivity.class);
                            intent.putExtra("recordId", taskDetail.getRecordId());
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, TaskDetailActivity.class);
                            intent.putExtra("recordId", taskDetail.getRecordId());
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    } else {
                        // The second argument 1 tags this event as Task100; Task101 posts the same
                        // type with 2.
                        EventBus.getDefault().postSticky(new ExtendParamsTriple(pushModel.getExtendParameters(), 1, pushModel.getContent()));
                    }

                    break;

                case "Task101":
                    // Same counting rule as Task100: only receipt increments taskNoticeCount, so a
                    // received-then-tapped notice adds 1.
                    if (!tapped) ZrApplication.taskNoticeCount++;
                    if (tapped) {
                        TaskPushModel taskDetail = pushModel.getExtendParameters().getTaskDetail();
                        if (!TextUtils.isEmpty(taskDetail.getParentRecordId())) {
                            Intent intent = new Intent(context, TaskChildDetailActivity.class);
                            intent.putExtra("recordId", taskDetail.getRecordId());
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, TaskDetailActivity.class);
                            intent.putExtra("recordId", taskDetail.getRecordId());
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    } else {
                        EventBus.getDefault().postSticky(new ExtendParamsTriple(pushModel.getExtendParameters(), 2, pushModel.getContent()));
                    }
                    break;

                case "Task102":
                    // Task102 neither counts nor posts an event; it only opens the task on tap,
                    // using the same parent-ID rule.
                    if (tapped) {
                        TaskPushModel taskDetail = pushModel.getExtendParameters().getTaskDetail();
                        if (!TextUtils.isEmpty(taskDetail.getParentRecordId())) {
                            Intent intent = new Intent(context, TaskChildDetailActivity.class);
                            intent.putExtra("recordId", taskDetail.getRecordId());
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, TaskDetailActivity.class);
                            intent.putExtra("recordId", taskDetail.getRecordId());
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                    break;

                case "liveTrailer100":
                    if (tapped) {
                        JpushModel.ExtendParametersBean extendParameters = pushModel.getExtendParameters();
                        // Without a trailer ID the tap is ignored.
                        if (!TextUtils.isEmpty(extendParameters.getLiveTrailerId())) {
                            Intent intent = new Intent(context, AdvertiseDetailActivity.class);
                            intent.putExtra("roomId", extendParameters.getLiveTrailerId());
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                    break;
                case "schedule100":
                    if (tapped) {
                        Intent intent = new Intent(context, RichengDetailActivity.class);
                        // The record ID is converted with String.valueOf, so the extra is stored
                        // as a String.
                        intent.putExtra("recordId", String.valueOf(pushModel.getExtendParameters().getRecordId()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }

                    // The second argument separates schedule100 (1) from schedule101 (2). It is
                    // posted sticky on both receipt and tap.
                    EventBus.getDefault().postSticky(new EventInviteJoinRicheng(pushModel, 1));
                    break;
                case "schedule101":
                    if (tapped) {
                        Intent intent = new Intent(context, RichengDetailActivity.class);
                        intent.putExtra("recordId", String.valueOf(pushModel.getExtendParameters().getRecordId()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                    EventBus.getDefault().postSticky(new EventInviteJoinRicheng(pushModel, 2));
                    break;
                case "authorized100":
                    if (tapped) {
                        Intent intent = new Intent(context, MyAuthorizeActivity.class);
                        intent.putExtra("recordId", String.valueOf(pushModel.getExtendParameters().getRecordId()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                    // The sticky ResultModel carries no data, so its arrival is the whole signal.
                    // It is posted on receipt and on tap.
                    EventBus.getDefault().postSticky(new ResultModel());
                    break;

            }
        } else {
            Log.i("xy>>>", "jpushModel==null");
        }
    }

    /**
     * Wraps the bean in a sticky ExtendParamsHolder so subscribers registered after the post still
     * receive the latest value.
     */
    private void postExtendParameters(JpushModel.ExtendParametersBean extendParameters) {
        EventBus.getDefault().postSticky(new ExtendParamsHolder(extendParameters));
    }

    /**
     * Joins a live room after a call was answered. It fetches the room with the user's session
     * token, then either shows the access popup or launches the audience screen.
     */
    private void enterLiveRoom(int roomId, final int isNeedAudit) {
        // Prevents a second popup from stacking while one from an earlier call is still visible.
        if (pendingPopup != null && pendingPopup.isShowing()) {
            return;
        }
        final Dialog dialog = DialogUtils.showLoadingDialog(context, context.getString(R.string.loading));
        // Tagged with this receiver instance so OkGo can group or cancel the request by that tag.
        OkGo.<String>get("https://api.live.example/app/api/liveRoom/enterRoom/" + roomId).tag(this)
                .headers("Authentication", BaseActivity.userPrefs.getSessionToken()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                DialogUtils.dismissDialog(dialog);
                // Any HTTP code other than 200 shows a network-error toast and stops; the dialog
                // has already been dismissed above.
                if (response.code() != 200) {
                    ToastUtil.showShort("网络错误");
                    return;
                }
                StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                // StatusParser reads the "status" object. A success value of 0 takes the failure
                // branch, which shows the server message, or a generic toast when that message is
                // empty.
                if (statusModel.getSuccess() != 0) {
                    Log.i("xy>>>", "进入直播间");
                    WatchLiveModel model = new Gson().fromJson(response.body(), WatchLiveModel.class);
                    WatchLiveModel.ContentBean content = model.getContent();
                    // For example, publicFlag 0 with isNeedAudit 1 shows PowerInputPopupWindow for
                    // the room's record ID. publicFlag 0 with isNeedAudit 0, or any non-zero
                    // publicFlag, launches AudienceMeetingActivity directly.
                    if (model.getContent().getPublicFlag() == 0 && isNeedAudit == 1) {
                        // Depends on BaseActivity.instance, because the popup is attached to that
                        // activity's decor view and not to the receiver context.
                        View decorView = BaseActivity.instance.getWindow().getDecorView();
                        pendingPopup = new PowerInputPopupWindow(decorView,
                                context, model.getContent().getRecordId());
                    } else {
                        AudienceMeetingActivity.launch(context, content, true, false, false);
                    }
                    return;
                } else {
                    if (TextUtils.isEmpty(statusModel.getMsg())) {
                        ToastUtil.showShort("服务器异常");
                    } else {
                        ToastUtil.showShort(statusModel.getMsg());
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // The loading dialog is dismissed on errors too, so it is closed whichever
                // callback runs.
                DialogUtils.dismissDialog(dialog);
                Log.i("xy>>>", "进入直播间失败" + response.code());
            }
        });
    }

    /**
     * Answers a live-room call by posting a JSON body with an empty "value" to the call-response
     * endpoint, with 3 as the last path segment. On success it goes on to enterLiveRoom.
     */
    private void responseLiveCall(int roomId) {
        Map<String, Object> map = new HashMap<>();
        map.put("value", "");
        JSONObject jsonObject = new JSONObject(map);

        final Dialog dialog = DialogUtils.showLoadingDialog(context, "正在加载中...");
        OkGo.<String>post("https://api.live.example/app/api/liveRoomCall/responseCall/" + roomId + "/" + "3").tag(this)
                .headers("Authentication", BaseActivity.userPrefs.getSessionToken()).upJson(jsonObject).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                DialogUtils.dismissDialog(dialog);
                StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                if (statusModel.getSuccess() != 0) {
                    ToastUtil.showSuccess(context, "响应成功");
                    // Room ID and audit flag come from the pushModel field at the moment the
                    // response arrives, not from the roomId argument.
                    enterLiveRoom(pushModel.getExtendParameters().getRoomId(), pushModel.getExtendParameters().getIsNeedAudit());
                } else {
                    if (TextUtils.isEmpty(statusModel.getMsg())) {
                        ToastUtil.showShort("服务器异常");
                    } else {
                        ToastUtil.showShort(statusModel.getMsg());
                    }
                    return;
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Only the dialog is closed: no toast is shown and enterLiveRoom is not called.
                DialogUtils.dismissDialog(dialog);
            }
        });
    }

}
