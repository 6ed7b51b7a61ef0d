/*
 * Lays out a popup picker as a vertical column: an optional header with a cancel button, a centred
 * title and a confirm button, then an optional divider, a body the subclass supplies through
 * createBody, and an optional footer. The protected style fields are read when createView and
 * createHeader run, so changes made after that do not reach views already built. setTitle alone
 * also updates a built title. Either header button dismisses the popup and then calls onCancel or
 * onConfirm, which subclasses override to act on the choice.
 */
package com.renrerio.live.pickers.common;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrerio.live.pickers.util.AssetFileReader;

/**
 * 选择器父类
 */
public abstract class BasePicker<V extends View> extends BaseListPopup<View> {
	
	
	// 分割线显示
	protected boolean showDivider = true ;
	/**
	 * Colors are ARGB ints. The divider and header colors take effect only when createView and
	 * createHeader run.
	 */
	protected int     dividerColor = 0xFFDDDDDD;
	// 分割线高度，单位 dp
	protected int     dividerHeight = 1;

	/**
	 * Header background, applied to the RelativeLayout in createHeader, separate from
	 * backgroundColor, which fills the whole layout.
	 */
	protected int headerColor = 0xffffffff;
	// 顶部栏高度，单位 dp
	protected int     headerHeight = 40;
	// 左右两侧的文字边距，单位 dp
	protected int     textPadding = 15;

	// 取消按钮是否可见
	protected boolean  cancelVisible = true;
	// 取消按钮文字
	protected CharSequence cancelText = "";
	// 确认按钮文字
	protected CharSequence confirmText = "";
	// 主标题文字
	protected CharSequence titleText = "";
	// 取消按钮文字色
	protected int     cancelTextColor = 0xFF000000;
	// 确认按钮文字色
	protected int     confirmTextColor = 0xFF000000;
	// 标题文字色
	protected int     titleTextColor = 0xFF000000;
	// 按下文字色
	protected int     pressedTextColor = 0xFF0288CE;

	// 取消按钮文字大小，0 表示不设置
	protected int cancelTextSize = 0;
	// 确认按钮文字大小，0 表示不设置
	protected int confirmTextSize = 0;
	// 主标题文字大小，0 表示不设置
	protected int titleTextSize = 0;

	// 背景色
	protected int backgroundColor = 0xffffffff;


	/**
	 * Each createHeader call builds both buttons anew, while titleView is kept across calls once
	 * it is set.
	 */
	private TextView cancelButton;
	private TextView confirmButton;
	private View titleView;

	/**
	 * Button texts default to the platform's cancel and OK strings. Setting them to empty later
	 * leaves the button blank, because createHeader then skips setText.
	 */
	public BasePicker(Activity activity) {
		super(activity);
		cancelText = activity.getString(android.R.string.cancel);
		confirmText = activity.getString(android.R.string.ok);
	}

	/**
	 * Final, so every picker keeps one stacking order from top to bottom: header, divider, body,
	 * footer. Subclasses customise only the parts.
	 */
	@Override
	protected final View createView() {
		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		layout.setBackgroundColor(backgroundColor);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(0, 0, 0, 0);
		layout.setClipToPadding(false);
		View header = createHeader();
		// A subclass may override createHeader to return null; the layout then begins with the
		// divider or the body.
		if(null!=header){
			layout.addView(header);
		}

		if (showDivider) {
			//header与body之间的分割线
			View divider = new View(context);
			// dividerHeight is in dp and layout params take pixels, so it is converted first.
			int dividerHeightPx = AssetFileReader.dpToPx(context, dividerHeight);
			divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeightPx));
			divider.setBackgroundColor(dividerColor);
			layout.addView(divider);
		}

		// Height 0 with weight 1 makes the body take all the height left after the header, divider
		// and footer. The margin of 15 is in raw pixels, not dp, since setMargins takes pixels.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0,1);
		params.setMargins(0,15,0,15);
		layout.addView(createBody(),params);

		View footer = createFooter();
		if(null!=footer){
			layout.addView(footer);
		}


		return layout;
	}

    @Nullable
    protected View createHeader() {

        RelativeLayout header = new RelativeLayout(context);
        int headerHeightPx = AssetFileReader.dpToPx(context, headerHeight);
        header.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeightPx));
        header.setBackgroundColor(headerColor);
        header.setGravity(Gravity.CENTER_VERTICAL);

		// GONE also removes the button's space. The title stays centred because it is centred on
		// the parent, not placed beside the buttons.
		cancelButton = new TextView(context);
		if (cancelVisible) {
			cancelButton.setVisibility(View.VISIBLE);
		} else {
			cancelButton.setVisibility(View.GONE);
		}
		RelativeLayout.LayoutParams cancelLlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		cancelLlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		cancelLlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		cancelButton.setLayoutParams(cancelLlp);
		cancelButton.setBackgroundColor(Color.TRANSPARENT);
		cancelButton.setGravity(Gravity.CENTER);
		// Padding is computed once here and reused for the confirm button.
		int textPaddingPx = AssetFileReader.dpToPx(context, textPadding);
		cancelButton.setPadding(textPaddingPx, 0, textPaddingPx, 0);
		if (!TextUtils.isEmpty(cancelText)) {
			cancelButton.setText(cancelText);
		}
		cancelButton.setTextColor(AssetFileReader.createColorStateList(cancelTextColor, pressedTextColor));
		// The one-argument setTextSize uses sp units. A value of 0 keeps the TextView's default
		// size.
		if (cancelTextSize != 0) {
			cancelButton.setTextSize(cancelTextSize);
		}
		// Dismisses before calling onCancel, so the hook runs with the popup already closing.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				onCancel();
			}
		});
		header.addView(cancelButton);

		// The title is built only once and reused by later calls. After this point, setTitle
		// writes to it directly.
		if (titleView == null) {
			TextView title = new TextView(context);
			RelativeLayout.LayoutParams titleLlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			titleLlp.leftMargin = titleLlp.rightMargin = AssetFileReader.dpToPx(context, textPadding);
			titleLlp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			titleLlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			title.setLayoutParams(titleLlp);
			title.setGravity(Gravity.CENTER);
			if (!TextUtils.isEmpty(titleText)) {
				title.setText(titleText);
			}
			title.setTextColor(titleTextColor);
			if (titleTextSize != 0) {
				title.setTextSize(titleTextSize);
			}
			titleView = title;
		}
		header.addView(titleView);

		confirmButton = new TextView(context);
		RelativeLayout.LayoutParams confirmLlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		confirmLlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		confirmLlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		confirmButton.setLayoutParams(confirmLlp);
		confirmButton.setBackgroundColor(Color.TRANSPARENT);
		confirmButton.setGravity(Gravity.CENTER);
		confirmButton.setPadding(textPaddingPx, 0, textPaddingPx, 0);
		if (!TextUtils.isEmpty(confirmText)) {
			confirmButton.setText(confirmText);
		}
		confirmButton.setTextColor(AssetFileReader.createColorStateList(confirmTextColor, pressedTextColor));
		if (confirmTextSize != 0) {
			confirmButton.setTextSize(confirmTextSize);
		}
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				onConfirm();
			}
		});
		header.addView(confirmButton);

		return header;
    }

	/**
	 * Must return a view. It is placed under the header with weight 1 to fill the middle.
	 */
	@NonNull
	protected abstract V createBody();

	/**
	 * The default null means no footer is added.
	 */
	@Nullable
	protected View createFooter() {
		return null;
	}

	/**
	 * Hooks called after dismiss by the confirm and cancel buttons; both do nothing by default.
	 */
	protected void onConfirm() {}

	protected void onCancel() {}
	
	/**
	 * Value in dp. It is read only when createHeader builds the header, so set it before that.
	 */
	public void setTextPadding(int textPadding) {
		this.textPadding = textPadding;
	}
	
	/**
	 * Before the title exists, the text is kept in titleText for createHeader. Afterwards it goes
	 * straight to the view and titleText is left unchanged.
	 */
	public void setTitle(CharSequence title) {
		if (titleView!=null && titleView instanceof TextView){
			((TextView) titleView).setText(title);
		}else {
			this.titleText = title;
		}
	}
}
