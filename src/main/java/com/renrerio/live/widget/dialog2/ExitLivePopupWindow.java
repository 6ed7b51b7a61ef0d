/*
 * Builds a centered, wrap-content confirmation popup whose buttons are wired according to an
 * integer type passed by the caller. The constructor stores the anchor layout and runs setupViews
 * once, and callers then call show() to display the popup centered on that anchor. Cancel buttons
 * and close icons go to this class's own onClick, which only dismisses. Each type's affirmative
 * button goes to the caller's listener, except in the exit-confirm type, whose button dismisses
 * and calls ActivityStack.exitApp() itself.
 */
package com.renrerio.live.widget.dialog2;

import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrerio.live.R;
import com.renrerio.live.utils.ActivityStack;

public class ExitLivePopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * These are the type codes matched against the constructor's type argument. Any other value
     * falls to the default branch, so no button gets a listener, but the popup is still given
     * content and sized.
     */
    private final int TYPE_EXIT = 1;
    private final int TYPE_APPLY_HD = 2;
    private final int TYPE_CLOSE_ONLY = 3;
    private final int TYPE_KNOW = 4;
    private final int TYPE_EXIT_INTERACT = 5;
    private final int TYPE_EXIT_CONFIRM = 6;

    private RelativeLayout parentLayout;
    private LinearLayout rootLayout;
    private TextView titleText;

    public ExitLivePopupWindow(View contentView, RelativeLayout root, View.OnClickListener listener, int type) {
        super(contentView);
        this.parentLayout = root;
        setupViews(contentView,listener,type);

    }

    /**
     * Each type assumes its layout holds the ids it looks up. For type 2, for example, both the
     * cancel button and the close icon dismiss locally, while only the apply button reaches the
     * caller.
     */
    private void setupViews(View contentView,View.OnClickListener listener,int type){

        switch (type){

            case TYPE_EXIT:
                contentView.findViewById(R.id.btn_sure_exit).setOnClickListener(listener);
                contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
                break;

            case TYPE_APPLY_HD:
                contentView.findViewById(R.id.btn_apply_hd).setOnClickListener(listener);
                contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
                contentView.findViewById(R.id.iv_close_pop).setOnClickListener(this);
                break;

            case TYPE_CLOSE_ONLY:
                contentView.findViewById(R.id.iv_close_pop).setOnClickListener(this);
                break;

            case TYPE_KNOW:
                contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
                contentView.findViewById(R.id.btn_know).setOnClickListener(listener);

                break;

            case TYPE_EXIT_INTERACT:
                contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
                contentView.findViewById(R.id.btn_sure_exit_interact).setOnClickListener(listener);

                break;

            case TYPE_EXIT_CONFIRM:
                contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
                contentView.findViewById(R.id.btn_sure_exit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                       dismiss();
                        ActivityStack.exitApp();
                    }
                });

                break;

            default:
                break;
        }

        // Content and sizing are applied after the switch for every type, so the layout the caller
        // passed decides the popup's size.
        setContentView(contentView);

        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background lets PopupWindow handle touches and back presses on older Android
        // versions. Taps outside still do not dismiss, because outside touch is turned off.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(false);

        // Only the exit-confirm type replaces the layout's title text.
        if (type==TYPE_EXIT_CONFIRM){
            titleText=contentView.findViewById(R.id.btn_text);
            titleText.setText("是否退出企V");
        }
    }

    /**
     * Dismissing first means a call made while the popup is visible re-shows it instead of being
     * ignored, since PopupWindow skips showAtLocation while it is already showing.
     */
    public void show() {
        if (isShowing()){
            this.dismiss();
        }
            // The stored parent layout is the anchor. When no anchor is set, nothing is shown and
            // only a log line is written.
            if (parentLayout!=null){
                showAtLocation(parentLayout, Gravity.CENTER,0,0);
            }else if (rootLayout!=null){
                showAtLocation(rootLayout, Gravity.CENTER,0,0);
            }else {
                Log.i("app>>>","ExitLivePopupWindow_root==null");
            }

    }

    @Override
    public void onClick(View v) {
        // Ids not listed here, such as the confirm buttons, are wired to other listeners in
        // setupViews and never arrive here.
        switch (v.getId()) {
            case R.id.btn_cancel:  // 取消
                dismiss();
                break;

            case R.id.iv_close_pop:  // 关闭
                dismiss();
                break;

            default:
                break;
        }
    }
}
