/*
 * Popup that asks whether to notify all members. The inform button's click goes straight to the
 * listener the caller passes in, and the cancel icon only closes the popup. Closing through either
 * dismiss or onDismiss cancels any OkGo request tagged with this popup.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

import com.lzy.okgo.OkGo;
import com.renrerio.live.R;
import com.renrerio.live.widget.popup.BasePopup;

/**
 * 通知全体成员
 */
public class NotifyAllMemberPopup extends BasePopup implements View.OnClickListener {
	private Context context;
	private View rootView;
	private View.OnClickListener clickListener;

	public NotifyAllMemberPopup(Activity context, View.OnClickListener clickListener) {
		super(context);
		this.context = context;
		this.clickListener = clickListener;
		// A touch outside the content dismisses the popup, just like the cancel icon.
		setDismissWhenTouchOutside(true);
		bindListeners();
	}

	@Override
	public View createContentView() {
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.popup_notify_all_member, null);
		return rootView;
	}

	@Override
	public View getPopupAnimaView() {
		return rootView.findViewById(R.id.popup_anima);
	}

	@Override
	protected Animation createShowAnimation() {
		return getDefaultAnimation();
	}

	@Override
	public View getClickToDismissView() {
		return rootView.findViewById(R.id.click_to_dismiss);
	}

	@Override
	public void onDismiss() {
		super.onDismiss();
		OkGo.getInstance().cancelTag(this);
	}

	/**
	 * rootView is set only in createContentView. If it is still null here, neither click listener
	 * is bound. Because tv_inform_all gets the caller's listener, this popup's onClick never sees
	 * that button.
	 */
	private void bindListeners() {
		if (rootView != null) {
			findViewById(R.id.tv_inform_all).setOnClickListener(clickListener);
			findViewById(R.id.iv_cancel).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.iv_cancel:
				dismiss();
				break;
		}
	}

	/**
	 * Cancelling here as well as in onDismiss covers both close paths. Cancelling a tag twice is
	 * harmless.
	 */
	@Override
	public void dismiss(){
		super.dismiss();
		OkGo.getInstance().cancelTag(this);
	}
}
