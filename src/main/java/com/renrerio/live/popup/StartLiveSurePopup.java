/*
 * Shows a bottom confirmation popup with the given message and confirm and cancel buttons; it also
 * dismisses on an outside touch. Confirm dismisses and then calls OnSureListener.onSure if a
 * listener was given, and cancel only dismisses.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.renrerio.live.R;
import com.renrerio.live.widget.popup.BasePopup;

public class StartLiveSurePopup extends BasePopup implements View.OnClickListener {

    private View rootView;
    private OnSureListener listener;
    private Context context;
    private TextView contentText;
    private int closeFlag;

    public StartLiveSurePopup(Activity context, String content,OnSureListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.closeFlag = closeFlag;
        Log.i("GD>>>", "POPUP里面的 isClose: " + closeFlag);
        setDismissWhenTouchOutside(true);
        // setupContent needs rootView to be inflated already. Otherwise it returns early, and the
        // message and button listeners are not set.
        setupContent(content);
    }

    @Override
    protected Animation createShowAnimation() {
        return createTranslateAnimation(500, 0, 300);
    }

    @Override
    public View getDismissClickView() {
        return rootView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public View createPopupView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.start_live_sure_pop, null);
        return rootView;
    }

    @Override
    public View getAnimationView() {
        return rootView.findViewById(R.id.popup_anima);
    }

    private void setupContent(String content) {
        if (null == rootView) return;
        contentText = (TextView) rootView.findViewById(R.id.tv_content);
        contentText.setText(content);
        TextView tv_sure = (TextView) rootView.findViewById(R.id.tv_sure);
        TextView tv_cancel = (TextView) rootView.findViewById(R.id.tv_cancel);
        tv_sure.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                // The popup is dismissed before onSure runs. A null listener is allowed, and then
                // confirm acts like cancel.
                dismiss();
                if (null != listener) {
                    listener.onSure();
                }
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    /**
     * The caller implements onSure to act on the confirmation; it is called at most once per
     * confirm click.
     */
    public interface OnSureListener {

        void onSure();
    }
}
