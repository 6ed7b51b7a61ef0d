/*
 * Popup that switches a live room between public and private and sends the choice to the server.
 * The status field starts at the caller's value (1 for public, 0 for private), follows the radio
 * group, and forms the last segment of the request path. When sure is pressed the request starts,
 * a loading dialog opens on the caller's context and the popup closes straight away. The callback
 * then closes the dialog and shows a toast with the outcome.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.popup.BasePopup;
import com.renrerio.live.widget.dialog.DialogUtils;

public class RoomStatusPopup extends BasePopup implements View.OnClickListener {
	private Context context;
	private View rootView;
	/**
	 * 1 means public and 0 means private. These values go into the request path and choose the
	 * success toast.
	 */
	private int roomStatus;
	private int roomId;

	public RoomStatusPopup(Activity context, int roomId, int roomStatus) {
		super(context);
		this.roomId = roomId;
		this.context = context;
		this.roomStatus = roomStatus;
		setDismissWhenTouchOutside(true);
		bindViews();
	}

	@Override
	public View createContentView() {
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.popup_open_room, null);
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

	private void bindViews() {
		if (rootView != null) {
			RadioGroup roomRg = (RadioGroup) findViewById(R.id.room_status);
			final RadioButton livePublic = (RadioButton) findViewById(R.id.live_public);
			final RadioButton livePrivate = (RadioButton) findViewById(R.id.live_private);

			//根据当前状态设置
			if (roomStatus == 1) {
				livePublic.setSelected(true);
			} else if (roomStatus == 0) {
				livePrivate.setSelected(true);
			}

			findViewById(R.id.tv_sure).setOnClickListener(this);
			findViewById(R.id.tv_cancel).setOnClickListener(this);

			// Any checked id other than live_public counts as private. Both buttons get their
			// selected flag set here so their look keeps up with the status.
			roomRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
					if (checkedId == R.id.live_public) {
						livePublic.setSelected(true);
						livePrivate.setSelected(false);
						roomStatus = 1;
					} else {
						livePublic.setSelected(false);
						livePrivate.setSelected(true);
						roomStatus = 0;
					}
				}
			});
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_cancel:
				dismiss();
				break;
			case R.id.tv_sure:
				// The request is started before dismiss. The callback's dialog and toasts use the
				// stored context, not the popup's views.
				submitRoomStatus();
				dismiss();
				break;
		}
	}

	private void submitRoomStatus() {
		final Dialog dialog;
		dialog = DialogUtils.showLoadingDialog(context, context.getString(R.string.loading));

		// Tagged with the room's screen: the popup closes at once and the answer still comes.
		OkGo.<String>get("https://api.live.example/live/api/managerPermission/setRoomAttribute/" + roomId + "/" + roomStatus)
				.tag(context)
				.headers("Authentication", BaseActivity.userPrefs.getSessionToken())
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						DialogUtils.dismissDialog(dialog);
						//解析内容status
						StatusModel statusModel = StatusParser.parseStatus("status", response.body());
						// A nonzero success flag means the change was accepted. On failure the
						// server's message is shown, or a generic server-error text when the
						// message is empty.
						if (statusModel.getSuccess() != 0) {
							//请求设置房间状态成功
							ToastUtil.showSuccess(context, roomStatus == 0 ? "房间已设为私密" : "房间已设为公开");
						} else {
							//服务器异常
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
						DialogUtils.dismissDialog(dialog);
						// Shows the HTTP message from OkGo's Response, which may be empty for
						// network failures.
						ToastUtil.showShort("修改失败 msg:" + response.message());
					}
				});
	}

	@Override
	public void dismiss() {
		super.dismiss();
		OkGo.getInstance().cancelTag(this);
	}
}
