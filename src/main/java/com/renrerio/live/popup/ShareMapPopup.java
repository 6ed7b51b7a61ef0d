/*
 * Bottom popup offering two map apps and a cancel entry. Both map icons share the one listener the
 * caller passes in, so that listener must tell them apart by the clicked view's id. Cancel is
 * handled here and only dismisses. As in the other popups, the constructor uses rootView after
 * super(activity) and relies on createContentView having filled it.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

import com.renrerio.live.R;
import com.renrerio.live.widget.popup.BasePopup;

/**
 * Choice of map app for navigating to a schedule's place. The AMap and Baidu entries (iv_gaoDe,
 * iv_baiDu) go to the caller's click listener, which dismisses the popup.
 */
public class ShareMapPopup extends BasePopup {

    private View rootView;

    public ShareMapPopup(Activity activity, View.OnClickListener listener) {
        super(activity);
        rootView.findViewById(R.id.iv_gaoDe).setOnClickListener(listener);
        rootView.findViewById(R.id.iv_baiDu).setOnClickListener(listener);
        // Cancel needs nothing from the caller, so it gets its own listener that just closes the
        // popup.
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected View createContentView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.popup_share_map, null);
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
        return getTranslateAnimation(500, 0, 300);
    }
}
