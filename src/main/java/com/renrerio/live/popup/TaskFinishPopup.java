/*
 * Asks the user to confirm finishing a task and reports the result. The owner sets the message
 * with setContent after construction. The confirm button closes the popup and calls the
 * finish-task endpoint with the task id and close flag given to the constructor. A successful
 * response calls the optional TaskFinishCallback, a failed one shows the server message, and a
 * network error shows a short toast.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.popup.BasePopup;

/**
 * 类名： 任务完成的对话框
 */

public class TaskFinishPopup extends BasePopup implements View.OnClickListener {
    private View contentView;
    private Context context;
    private TextView contentText;

    private String taskId;  //任务id
    /**
     * Sent unchanged as the last path segment of the finish request.
     */
    private int closeFlag;

    private TaskFinishCallback callback;

    public TaskFinishPopup(Activity activity, String id, int close, TaskFinishCallback clb) {
        super(activity);

        context = activity;

        callback = clb;

        taskId = id;

        closeFlag = close;

        Log.i("GD>>>", "POPUP里面的 isClose: " + close);

        setDismissWhenTouchOutside(true);

        initViews();
    }


    @Override
    protected Animation createAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }

    @Override
    public View getDismissView() {
        return contentView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public View createContentView() {
        contentView = LayoutInflater.from(getContext())
                .inflate(R.layout.sign_task_pop, null);
        return contentView;
    }

    @Override
    public View getAnimaView() {
        return contentView.findViewById(R.id.popup_anima);
    }

    private void initViews() {

        if (contentView != null) {

            contentText = contentView.findViewById(R.id.tv_content);

            TextView sureView = contentView.findViewById(R.id.tv_sure);
            TextView cancelView = contentView.findViewById(R.id.tv_cancel);

            sureView.setOnClickListener(this);
            cancelView.setOnClickListener(this);
        }
    }


    /**
     * 设置提示语句的内容
     *
     * @param content
     */
    public void setContent(String content) {

        // Needs initViews to have found the text view; if contentView was null at construction,
        // contentText is still null here.
        contentText.setText(content);
    }


    /**
     * 完成任务接口
     */
    private void finishTask() {

        String url = "https://console.livestream.example/admin/api/task/finishTask/" + taskId + "/" + closeFlag;

        // The token comes from a new UserPrefs built on the activity context rather than from
        // BaseActivity.userPrefs.
        OkGo.<String>get(url).tag(this)
                .headers("Authentication", new UserPrefs(context).getSessionToken()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                StatusModel status = StatusParser.parseStatus("status", response.body());

                // A non-zero code is success; with a null callback a success gives no visible
                // result.
                if (status.getSuccess() != 0) {

                    if (callback != null){

                        callback.onFinished();
                    }

                } else {

                    ToastUtil.showShort(status.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                Toast.makeText(context, "onError", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tv_cancel:  //取消

                dismiss();
                break;

            case R.id.tv_sure:    //确定

                // The popup closes before the request is sent, so the user learns the result only
                // through the callback or a toast.
                dismiss();
                finishTask();
                break;
        }
    }


    /**
     * 完成任务的回调
     */
    public interface TaskFinishCallback{

        /**
         * 完成任务
         */
        void onFinished();
    }
}
