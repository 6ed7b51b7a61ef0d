/*
 * A video player view that adds display controls and a side panel for a live-room recording
 * identified by recordId. The ratio, rotate and mirror buttons change the player's texture view
 * after playback has started. The chat and presentation buttons fetch JSON with the session token
 * and load the shared msgs list, which one adapter shows. Presentation rows can open a slide pager
 * over the video. Ratio index, mirror mode, video index and switch list are copied into the
 * fullscreen player and back on exit, and surface callbacks reapply the rotation and mirror so the
 * new surface keeps them.
 */
package com.renrerio.live.widget.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.umeng.socialize.utils.Log;
import com.renrerio.live.R;
import com.renrerio.live.model.LiveMsgLogModel;
import com.renrerio.live.model.PptListBean;
import com.renrerio.live.model.PresentationlistModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.model.SwitchPptModel;
import com.renrerio.live.model.SwitchVideoModel;
import com.renrerio.live.popup.AudiencePopup;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.utils.date.DateUtils2;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.widget.viewpager.HackyViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SampleVideo extends StandardGSYVideoPlayer {

	/**
	 * Backing list held by reference in msgLogAdapter; the chat log and the presentation list each
	 * clear and refill it, then notify the adapter.
	 */
	List<LiveMsgLogModel.ContentBean.MsgsBean> msgs;

	private TextView scaleButton, rotateButton, transformButton, msgLogButton, wordLogButton, memberButton;
	private List<SwitchVideoModel> switchVideos = new ArrayList<>();
	/**
	 * Ranges 0 to 4; applyShowType maps 0 default, 1 16:9, 2 4:3, 3 full, 4 stretched full.
	 */
	private int showTypeIndex = 0;//显示比例
	/**
	 * Ranges 0 to 2; applyMirror maps 0 to no flip, 1 to a left-right flip and 2 to an up-down
	 * flip.
	 */
	private int mirrorMode = 0;//镜像模式
	/**
	 * Index into switchVideos whose URL the setUp methods pass on; it is only copied between the
	 * inline and fullscreen players.
	 */
	private int videoIndex = 0;

	private Context context;
	private RecyclerView msgLogList;
	private msg_LogAdapter msgLogAdapter;
	private int recordId;
	private Dialog loadingDialog;
	/**
	 * Cached chat record; null means the next open of the chat panel fetches again, and it is set
	 * back to null when the server reports failure.
	 */
	private LiveMsgLogModel msgLogModel;
	private PresentationlistModel presentationList;
	private List<PresentationlistModel.ContentBean> presentationItems;
	private HackyViewPager pptPager;


	public SampleVideo(Context context, Boolean fullFlag) {
		super(context, fullFlag);
	}

	public SampleVideo(Context context) {
		super(context);
	}

	public SampleVideo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * super.init runs first so the player layout exists before initViews looks up its child views.
	 */
	@Override
	protected void init(Context context) {
		super.init(context);
		this.context = context;
		initViews();
	}

	private void initViews() {
		scaleButton = findViewById(R.id.moreScale);
		msgLogButton = findViewById(R.id.msg_log);
		wordLogButton = findViewById(R.id.word_log);
		memberButton = findViewById(R.id.member);
		rotateButton = findViewById(R.id.change_rotate);
		transformButton = findViewById(R.id.change_transform);
		msgLogList = findViewById(R.id.msg_log_list);
		pptPager = findViewById(R.id.zoom_pager_view);

		msgs = new ArrayList<>();
		msgLogAdapter = new msg_LogAdapter(context, msgs);
		msgLogList.setLayoutManager(new LinearLayoutManager(context));
		msgLogList.setAdapter(msgLogAdapter);

		// Cycles 0, 1, 2, 3, 4 and back to 0, so from "拉伸全屏" (4) the next tap returns to the
		// default ratio; taps before playback has begun are ignored.
		scaleButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!mHadPlay) {
					return;
				}
				if (showTypeIndex == 0) {
					showTypeIndex = 1;
				} else if (showTypeIndex == 1) {
					showTypeIndex = 2;
				} else if (showTypeIndex == 2) {
					showTypeIndex = 3;
				} else if (showTypeIndex == 3) {
					showTypeIndex = 4;
				} else if (showTypeIndex == 4) {
					showTypeIndex = 0;
				}
				applyShowType();
			}
		});

		// Toggles the panel. Opening it reuses msgLogModel when cached and otherwise fetches the
		// chat record for recordId; closing it only hides the list.
		msgLogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (msgLogList.getVisibility() != View.VISIBLE) {
					msgLogList.setVisibility(VISIBLE);
					if (msgLogModel != null) {
						msgs.clear();
						msgs.addAll(msgLogModel.getContent().getMsgs());
						msgLogAdapter.notifyDataSetChanged();
					} else {
						loadingDialog = DialogUtils.showLoadingDialog(context, context.getString(R.string.loading));
						// The record id is appended to the path and the session token goes in the
						// Authentication header; the loading dialog is closed in both onSuccess
						// and onError.
						OkGo.<String>get("https://api.live.example/live/api/liveRoomPart/chatRoomRecord/" + recordId)
								.tag(this)
								.headers("Authentication", new UserPrefs(context).getSessionToken())
								.execute(new StringCallback() {
									@Override
									public void onSuccess(Response<String> response) {
										DialogUtils.dismissDialog(loadingDialog);
										Log.i("dev>>>", "直播室聊天记录:" + response.body());
										Gson gson = new Gson();
										// The body is parsed twice, once into the model and once
										// for its status. A nonzero success value fills the list.
										// Zero discards the cache and toasts the server message,
										// or a fallback when it is empty. An empty body that
										// parses to null leaves the list unchanged.
										msgLogModel = gson.fromJson(response.body(), LiveMsgLogModel.class);
										if (msgLogModel != null) {
											StatusModel status = StatusParser.parseStatus("status", response.body());
											if (status.getSuccess() != 0) {
												msgs.clear();
												msgs.addAll(msgLogModel.getContent().getMsgs());
												msgLogAdapter.notifyDataSetChanged();
											} else {
												msgLogModel = null;
												if (TextUtils.isEmpty(status.getMsg())) {
													ToastUtil.showShort("服务器异常");
												} else {
													ToastUtil.showShort(status.getMsg());
												}
											}
										}
									}

									@Override
									public void onError(Response<String> response) {
										DialogUtils.dismissDialog(loadingDialog);
										ToastUtil.showShort("网络错误");
									}

								});
					}

				} else {
					msgLogList.setVisibility(GONE);
				}
			}
		});

		// Hides any open slide pager, then either hides the list or fetches the presentation list
		// again, since nothing is cached. Unlike the chat record, only a success value of exactly
		// 1 counts as success.
		wordLogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pptPager.setVisibility(GONE);
				if (msgLogList.getVisibility() != VISIBLE) {
					msgLogList.setVisibility(VISIBLE);
					loadingDialog = DialogUtils.showLoadingDialog(context, context.getString(R.string.loading));
					OkGo.<String>get("https://api.live.example/live/api/demoPresentation/presentationList/" + recordId)
							.tag(this)
							.headers("Authentication", new UserPrefs(context).getSessionToken())
							.execute(new StringCallback() {
								@Override
								public void onSuccess(Response<String> response) {
									android.util.Log.i("dev>>>演示文稿列表", response.body());
									StatusModel status = StatusParser.parseStatus("status", response.body());
									if (status.getSuccess() == 1) {
										Gson gson = new Gson();
										presentationList = gson.fromJson(response.body(), PresentationlistModel.class);
										presentationItems = presentationList.getContent();
										msgs.clear();
										// Each presentation becomes a chat-style row: the created
										// date as time text, the nickname as sender, a fixed
										// message and the ppt uuid that makes the row show its
										// slides button. sendtime is not set, so the adapter shows
										// sendtime_str when getSendtime() returns 0.
										for (int i = 0; i < presentationItems.size(); i++) {
											LiveMsgLogModel.ContentBean.MsgsBean msgsBean = new LiveMsgLogModel.ContentBean.MsgsBean();
											msgsBean.setSendtime_str(presentationItems.get(i).getCreatedDate());
											msgsBean.setFrom(presentationItems.get(i).getNickName());
											LiveMsgLogModel.ContentBean.MsgsBean.BodyBean bodyBean = new LiveMsgLogModel.ContentBean.MsgsBean.BodyBean();
											bodyBean.setMsg("上传了演示文稿");
											msgsBean.setBody(bodyBean);
											msgsBean.setPptUuid(presentationItems.get(i).getPptUuId());
											msgs.add(msgsBean);
										}
										msgLogAdapter.notifyDataSetChanged();
									} else {
										if (TextUtils.isEmpty(status.getMsg())) {
											ToastUtil.showShort("服务器异常");
										} else {
											ToastUtil.showShort(status.getMsg());
										}
									}

								}

								@Override
								public void onError(Response<String> response) {
									ToastUtil.showShort("网络错误");
								}

								// Runs after success or error, so the loading dialog is closed
								// once on either path.
								@Override
								public void onFinish() {
									super.onFinish();
									DialogUtils.dismissDialog(loadingDialog);
								}
							});
				} else {
					msgLogList.setVisibility(GONE);
				}
			}
		});

		// Adds 90 degrees per tap and wraps to the base rotation mRotate after 270 degrees past
		// it. With mRotate 0 the taps give 90, 180, 270 and then 0.
		rotateButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!mHadPlay) {
					return;
				}
				if (mTextureView.getRotation() - mRotate == 270) {
					mTextureView.setRotation(mRotate);
					mTextureView.requestLayout();
				} else {
					mTextureView.setRotation(mTextureView.getRotation() + 90);
					mTextureView.requestLayout();
				}
			}
		});

		// Cycles 0, 1, 2 and back to 0, then applies the new mode.
		transformButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!mHadPlay) {
					return;
				}
				if (mirrorMode == 0) {
					mirrorMode = 1;
				} else if (mirrorMode == 1) {
					mirrorMode = 2;
				} else if (mirrorMode == 2) {
					mirrorMode = 0;
				}
				applyMirror();
			}
		});

		memberButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The context is cast to Activity, so this player must be created with an Activity
				// context.
				AudiencePopup audiencePopup = new AudiencePopup((Activity) context, recordId + "", false);
				audiencePopup.showPopup();
			}
		});
	}

	/**
	 * The flip pivots depend on the view's width and height, so a resize rebuilds the matrix.
	 */
	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
		super.onSurfaceTextureSizeChanged(texture, width, height);
		applyMirror();
	}

	/**
	 * 镜像翻转
	 */
	protected void applyMirror() {
		// Each case replaces the texture transform with a fresh matrix and labels the button with
		// the current mode. In case 1 with a width of 1080 the pivot is 540, so x 0 maps to 1080
		// and x 1080 maps to 0. Case 0 uses an identity scale, which clears an earlier flip.
		switch (mirrorMode) {
			case 0:
				Matrix matrix = new Matrix();
				matrix.setScale(1, 1, mTextureView.getWidth() / 2, 0);
				mTextureView.setTransform(matrix);
				transformButton.setText("旋转镜像");
				mTextureView.invalidate();
				break;
			case 1:
				Matrix matrix1 = new Matrix();
				matrix1.setScale(-1, 1, mTextureView.getWidth() / 2, 0);
				mTextureView.setTransform(matrix1);
				transformButton.setText("左右镜像");
				mTextureView.invalidate();
				break;
			case 2:
				Matrix matrix2 = new Matrix();
				matrix2.setScale(1, -1, 0, mTextureView.getHeight() / 2);
				mTextureView.setTransform(matrix2);
				transformButton.setText("上下镜像");
				mTextureView.invalidate();
				break;
		}
	}

	/**
	 * Keeps the list, limits the title to one ellipsized line and sets up the entry at videoIndex.
	 * The list must hold an element at that index, or get throws.
	 */
	public boolean setUpWithSwitchList(List<SwitchVideoModel> switchVideos, boolean cacheWithPlay, String name) {
		this.switchVideos = switchVideos;

		mTitleTextView.setLines(1);
		mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
		return this.setUp(switchVideos.get(videoIndex).getUrl(), cacheWithPlay, name);
	}

	/**
	 * Same as above with a cache file and no title styling; resolveNormalVideoShow uses it to set
	 * the inline player up again.
	 */
	public boolean setUpWithSwitchListFile(List<SwitchVideoModel> switchVideos, boolean cacheWithPlay, File cachePath,
										   String name) {
		this.switchVideos = switchVideos;
		return this.setUp(switchVideos.get(videoIndex).getUrl(), cacheWithPlay, cachePath, name);
	}

	/**
	 * The base class returns a new player instance for fullscreen. Copying these fields keeps the
	 * ratio, mirror mode and switch list. The ratio is applied here, and the mirror is applied
	 * when the new surface becomes available.
	 */
	@Override
	public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {

		SampleVideo sampleVideo = (SampleVideo) super.startWindowFullscreen(context, actionBar, statusBar);

		sampleVideo.videoIndex = videoIndex;
		sampleVideo.showTypeIndex = showTypeIndex;
		sampleVideo.mirrorMode = mirrorMode;
		sampleVideo.switchVideos = switchVideos;
		sampleVideo.applyShowType();

		return sampleVideo;
	}

	/**
	 * On return from fullscreen, copies the ratio, mirror and index back from the fullscreen
	 * player. It then sets this player up again with its own switch list and the cache flag, path
	 * and title kept by the base class.
	 */
	@Override
	protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
		super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
		if (gsyVideoPlayer != null) {
			SampleVideo sampleVideo = (SampleVideo) gsyVideoPlayer;
			videoIndex = sampleVideo.videoIndex;
			showTypeIndex = sampleVideo.showTypeIndex;
			mirrorMode = sampleVideo.mirrorMode;
			setUpWithSwitchListFile(switchVideos, mCache, mCachePath, mTitle);
			applyShowType();
		}

	}

	/**
	 * A new surface needs the rotation and mirror matrix applied again to keep the displayed
	 * orientation.
	 */
	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		super.onSurfaceTextureAvailable(surface, width, height);
		restoreRotation();
		applyMirror();
	}

	/**
	 * Resets to mRotate only after playback has started, so extra 90-degree steps from the rotate
	 * button are dropped when a new surface appears.
	 */
	private void restoreRotation() {
		if (!mHadPlay) {
			return;
		}
		mTextureView.setRotation(mRotate);
		mTextureView.requestLayout();
	}

	/**
	 * Updates the button label and the ratio, then makes the texture view use it. setShowType is
	 * called on GSYVideoType itself, so the ratio is one setting for every player in the process.
	 * Out-of-range indexes change no label or ratio but still relayout.
	 */
	private void applyShowType() {
		if (!mHadPlay) {
			return;
		}
		if (showTypeIndex == 1) {
			scaleButton.setText("16:9");
			GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_16_9);
		} else if (showTypeIndex == 2) {
			scaleButton.setText("4:3");
			GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_4_3);
		} else if (showTypeIndex == 3) {
			scaleButton.setText("全屏");
			GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL);
		} else if (showTypeIndex == 4) {
			scaleButton.setText("拉伸全屏");
			GSYVideoType.setShowType(GSYVideoType.SCREEN_MATCH_FULL);
		} else if (showTypeIndex == 0) {
			scaleButton.setText("默认比例");
			GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
		}
		changeTextureViewShowType();
		if (mTextureView != null)
			mTextureView.requestLayout();
	}

	/**
	 * Must be set before the member, chat or presentation buttons are used; until then requests
	 * use 0.
	 */
	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	@Override
	public int getLayoutId() {
		return R.layout.sample_video;
	}

	/**
	 * Shares the outer msgs list by reference, so the list's owners refill it and call
	 * notifyDataSetChanged.
	 */
	class msg_LogAdapter extends RecyclerView.Adapter {
		List<LiveMsgLogModel.ContentBean.MsgsBean> messages;
		Context context;

		protected msg_LogAdapter(Context context, List<LiveMsgLogModel.ContentBean.MsgsBean> messages) {
			this.context = context;
			this.messages = messages;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// messageText is looked up by hand here, while the holder's constructor binds the time
			// and slides views through ButterKnife.
			View itemView = View.inflate(this.context, R.layout.msg_logitem, null);
			msg_LogAdapter.ViewHolder holder = new msg_LogAdapter.ViewHolder(itemView);
			holder.messageText = itemView.findViewById(R.id.log_msg_txt);
			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// Stores the position so the slides button click can find this row's uuid.
			msg_LogAdapter.ViewHolder viewHolder = (msg_LogAdapter.ViewHolder) holder;
			viewHolder.setPosition(position);
			LiveMsgLogModel.ContentBean.MsgsBean msgsBean = messages.get(position);
			if (!TextUtils.isEmpty(msgsBean.getPptUuid())) {
				viewHolder.logShowPpt.setVisibility(VISIBLE);
			} else {
				viewHolder.logShowPpt.setVisibility(GONE);
			}
			SpannableStringBuilder spannableString;
			spannableString = null;

			// Builds "nick:message" with the nick and colon in white and the message in light
			// yellow. With nick "Al" and message "hi" the text is "Al:hi", white over 0 to 3 and
			// yellow over 3 to 5. With an empty message neither text nor time is set, so the row
			// keeps what the holder showed before.
			if (!TextUtils.isEmpty(msgsBean.getBody().getMsg())) {
				String message = msgsBean.getBody().getMsg();
				String nick = msgsBean.getFrom();
				android.util.Log.i("dev>>>", "消息：" + message + "、昵称：" + nick);
				spannableString = new SpannableStringBuilder(nick + ":" + message);
				spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")),
						0, nick.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fff5c9")),
						nick.length() + 1, nick.length() + message.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (spannableString != null) {
				viewHolder.messageText.setText(spannableString);
				android.util.Log.i("dev>>>", "setText:" + spannableString);
				// Presentation rows carry only sendtime_str, so a zero timestamp falls back to
				// that string, with null shown as empty text; chat rows format the timestamp.
				if (msgsBean.getSendtime() == 0) {
					viewHolder.logTimeList.setText(TextUtils.isEmpty(msgsBean.getSendtime_str()) ? "" : msgsBean.getSendtime_str());
				} else {
					viewHolder.logTimeList.setText(DateUtils2.formatTime(msgsBean.getSendtime()));
				}
			}
		}

		@Override
		public int getItemCount() {
			// Null-safe, so a missing list shows no rows.
			if (messages != null && messages.size() > 0) {
				return messages.size();
			}
			return 0;
		}

		/**
		 * ButterKnife binds the time and slides views and wires the slides click to OnClick, which
		 * reads the uuid at the position stored during binding.
		 */
		class ViewHolder extends RecyclerView.ViewHolder {
			@BindView(R.id.log_time_list)
			TextView logTimeList;
			@BindView(R.id.log_show_ppt)
			TextView logShowPpt;
			TextView messageText;
			private int position;

			@OnClick(R.id.log_show_ppt)
			public void OnClick(View view) {
				String pptUuid = messages.get(position).getPptUuid();
				downloadPpt(pptUuid);
			}


			ViewHolder(View itemView) {
				super(itemView);
				ButterKnife.bind(this, itemView);
			}

			public void setPosition(int position) {
				this.position = position;
			}
		}

		/**
		 * Fetches the slide list for a presentation. When success is exactly 1 it gives the slides
		 * to a new pager adapter and shows the pager over the video. It shares the outer
		 * loadingDialog field, which onFinish closes.
		 */
		private void downloadPpt(String uuid) {
			loadingDialog = DialogUtils.showLoadingDialog(context, context.getString(R.string.loading));
			OkGo.<String>get("https://api.live.example/live/api/demoPresentation/downLoad/" + uuid)
					.tag(this)
					.headers("Authentication", new UserPrefs(context).getSessionToken())
					.execute(new StringCallback() {
						@Override
						public void onSuccess(Response<String> response) {
							android.util.Log.i("dev>>>下载演示文稿", response.body());
							StatusModel status = StatusParser.parseStatus("status", response.body());
							if (status.getSuccess() == 1) {
								Gson gson = new Gson();
								SwitchPptModel switchPptModel = gson.fromJson(response.body(), SwitchPptModel.class);
								PhotoPagerAdapter photoPagerAdapter = new PhotoPagerAdapter(
										switchPptModel.getContent());
								pptPager.setAdapter(photoPagerAdapter);
								pptPager.setVisibility(VISIBLE);
							} else {
								if (TextUtils.isEmpty(status.getMsg())) {
									ToastUtil.showShort("服务器异常");
								} else {
									ToastUtil.showShort(status.getMsg());
								}
							}
						}

						@Override
						public void onError(Response<String> response) {
							ToastUtil.showShort("网络错误");
						}

						@Override
						public void onFinish() {
							super.onFinish();
							DialogUtils.dismissDialog(loadingDialog);
						}
					});

		}
	}

	/**
	 * Shows one zoomable image per slide; each page's object is its own PhotoView, added to the
	 * container on create and removed on destroy.
	 */
	class PhotoPagerAdapter extends PagerAdapter {

		List<PptListBean> pptList;

		protected PhotoPagerAdapter(List<PptListBean> pptList) {
			this.pptList = pptList;
		}

		@Override
		public int getCount() {
			// Null-safe, so a response without content gives an empty pager.
			if (pptList != null && pptList.size() > 0) {
				return pptList.size();
			}
			return 0;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View photoView = createPhotoView(container, position);
			return photoView;
		}

		public View createPhotoView(ViewGroup container, final int position) {
			PhotoView photoView = new PhotoView(container.getContext());
			// Glide loads the slide URL into the view with the player's context, then the view
			// fills the pager page.
			Glide.with(SampleVideo.this.mContext)
					.load(pptList.get(position).getPicUrl())
					.into(photoView);
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			// instantiateItem returns the view itself, so identity comparison matches page to
			// view.
			return view == o;
		}
	}
}
