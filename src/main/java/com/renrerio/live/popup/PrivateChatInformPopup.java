/*
 * Small PopupWindow with a private-chat hint image, placed next to an anchor view. When
 * orientation is 0 the popup is centred below the anchor; for any other value it sits to the
 * anchor's left, centred on it vertically.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.renrerio.live.R;

/**
 * 私聊提示
 */

public class PrivateChatInformPopup extends PopupWindow {

	private View anchorView;
	private Activity activity;
	private int width;
	private int height;
	private int orientation;

	public PrivateChatInformPopup(Activity activity, View anchorView,int orientation) {
		super(activity);
		this.activity=activity;
		this.anchorView=anchorView;
		this.orientation=orientation;
		initView();
	}

	private void initView() {
		View rootView = LayoutInflater.from(activity).inflate(R.layout.popup_private_chat_inform, null);
		ImageView imageView = (ImageView) rootView.findViewById(R.id.iv_img);
		setContentView(rootView);
		// Measuring with 0/0 (UNSPECIFIED) before the popup is shown gives its natural size.
		// show() uses that size in width and height for its offsets.
		rootView.measure(0, 0);
		width=rootView.getMeasuredWidth();
		height=rootView.getMeasuredHeight();
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);



		// Only the animation style depends on orientation. Both branches set the same image.
		if (orientation == 0) {
			setAnimationStyle(R.style.pop_anim_style);
			imageView.setImageResource(R.drawable.stmoden_js);
		} else {
			setAnimationStyle(R.style.pop_anim_style_land);
			imageView.setImageResource(R.drawable.stmoden_js);
		}
		setOutsideTouchable(true);
		// A non-null background is set alongside setOutsideTouchable, so outside taps can close
		// the popup.
		setBackgroundDrawable(new BitmapDrawable());
	}

	public void show(){
		if (orientation == 0) {
			// The x offset is anchorW - width/2 - anchorW/2. For example, anchor 200 and popup 100
			// give 200 - 50 - 100 = 50, so the popup spans 50..150 and its centre (100) matches
			// the anchor's centre.
			showAsDropDown(anchorView, anchorView.getWidth() - width / 2 - anchorView.getWidth() / 2, 0);
		} else {
			// The x offset reduces to -width, so the popup's right edge meets the anchor's left
			// edge. For y, anchor height 80 and popup 40 give -40 - 20 = -60 from the anchor
			// bottom, which puts the popup's centre at the anchor's vertical centre.
			showAsDropDown(anchorView, anchorView.getWidth() - width - anchorView.getWidth(), -anchorView.getHeight() / 2 - height / 2);
		}
	}
}
