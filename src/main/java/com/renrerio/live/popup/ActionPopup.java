/*
 * A BasePopup with a title, content text, reason field and two buttons, whose texts and visibility
 * are fixed in the constructor by actionType. Each button click becomes at most one listener call
 * carrying a reason and a tag, made after the popup is dismissed.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;

import com.renrerio.live.R;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.popup.BasePopup;

/**
 * Authorization answer popup. Type 1 (my request was refused) shows the other side's reason and
 * offers "再次申请" (tag 1) and a call to them (tag 3). Type 2 (refusing a request) takes a reason
 * and submits it with tag 2.
 */
public class ActionPopup extends BasePopup implements View.OnClickListener {

    public interface ActionSelectListener {
        void onActionSelected(String reason, int tag);
    }

    private View rootView;
    private ActionSelectListener listener;
    private int actionType;
    private EditText reasonEdit;

    public ActionPopup(Activity activity, ActionSelectListener listener, int actionType, String contentValue) {
        super(activity);
        this.listener = listener;
        this.actionType = actionType;
        // rootView is assigned only in createContentView, so these lookups depend on that having
        // run during super(activity). The field has no initializer, so that value is not
        // overwritten afterward.
        TextView title = (TextView) rootView.findViewById(R.id.tv_title);
        TextView content = (TextView) rootView.findViewById(R.id.tv_content);
        TextView left = (TextView) rootView.findViewById(R.id.tv_left);
        TextView right = (TextView) rootView.findViewById(R.id.tv_right);
        reasonEdit = (EditText) rootView.findViewById(R.id.et_reason);
        // Any actionType other than 1 gets the refusal form.
        if (actionType == 1) {
            title.setText("申请被拒绝");
            content.setText(TextUtils.isEmpty(contentValue) ? "对方未填写拒绝理由" : "拒绝理由：" + contentValue);
            reasonEdit.setVisibility(View.GONE);
            left.setText("联系对方");
            right.setText("再次申请");
        } else {
            title.setText("拒绝申请");
            content.setVisibility(View.GONE);
            // In the refusal form, contentValue pre-fills the editable reason instead of being
            // shown as text.
            reasonEdit.setText(contentValue);
            left.setText("取消");
            right.setText("提交");
        }
        left.setOnClickListener(this);
        right.setOnClickListener(this);
    }

    @Override
    protected View createContentView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.popup_action, null);
        return rootView;
    }

    @Override
    protected View getAnimaView() {
        return rootView.findViewById(R.id.popup_anima);
    }

    @Override
    protected View getDismissView() {
        return rootView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    protected Animation createShowAnimation() {
        return getDefaultScaleAnimation();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_left) {
            dismiss();
            // In the refusal form, the left button only cancels, with no callback.
            if (actionType == 1 && listener != null) {
                listener.onActionSelected("", 3);
            }
        } else if (v.getId() == R.id.tv_right) {
            if (actionType == 1) {
                dismiss();
                if (listener != null) {
                    listener.onActionSelected("", 1);
                }
                return;
            }
            // The reason is trimmed, so a blank one keeps the popup open and shows a toast instead
            // of submitting.
            String reason = reasonEdit.getText().toString().trim();
            if (TextUtils.isEmpty(reason)) {
                ToastUtil.showShort("请输入拒绝理由");
                return;
            }
            dismiss();
            if (listener != null) {
                listener.onActionSelected(reason, 2);
            }
        }
    }
}
