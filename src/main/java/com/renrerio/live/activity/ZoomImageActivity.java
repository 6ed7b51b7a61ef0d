/*
 * Full-screen viewer for one chat image. It first shows the local file passed as the "path" extra,
 * then shows the image attachment of the IMMessage passed as "message", downloading it through the
 * NetEase message service when it is not yet on disk. The download future and the decoded bitmap
 * are kept in fields so onDestroy can abort an unfinished download and recycle the bitmap.
 */
package com.renrerio.live.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.umeng.socialize.utils.Log;
import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.imageview.ZoomImageView;

/**
 * 查看图片
 */
public class ZoomImageActivity extends BaseActivity {

    @BindView(R.id.zoom_image_view)
    ZoomImageView zoomImageView;
    @BindView(R.id.load_progressBar)
    ProgressBar loadProgressBar;
    @BindView(R.id.root_zoom)
    RelativeLayout rootZoom;
    /**
     * Stays null when the attachment is already on disk, which is why onDestroy checks it before
     * aborting.
     */
    @Nullable
    private AbortableFuture<Void> downloadFuture;

    private String imagePath;
    /**
     * Holds the bitmap last shown; onDestroy recycles only this one.
     */
    private Bitmap bitmap;
    private IMMessage message;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zoom_image_activity);
        ButterKnife.bind(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,

                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        zoomImageView.setActivity(this);

        Intent intent = getIntent();

        imagePath = intent.getStringExtra("path");

        // loadImageAttachment uses this without a null check, so callers must pass a message whose
        // attachment is an ImageAttachment.
        message = (IMMessage) intent.getSerializableExtra("message");

        Log.i("预览图片path:", "" + imagePath);

        // The "path" file is shown immediately as a preview while the attachment is resolved; an
        // empty path skips the preview.
        if (!TextUtils.isEmpty(imagePath)) {
            bitmap = BitmapFactory.decodeFile(imagePath);
            zoomImageView.setImageBitmap(bitmap);
        }

        loadImageAttachment();

    }

    private void loadImageAttachment() {
        if (!isImageDownloaded(message)) {
            downloadFuture = NIMClient.getService(MsgService.class).downloadAttachment(message, false);
            downloadFuture.setCallback(new RequestCallbackWrapper<Void>() {
                @Override
                public void onResult(int code, Void result, Throwable exception) {
                    // The progress bar is hidden for every result code, not only on success.
                    loadProgressBar.setVisibility(View.GONE);
                    if (code == ResponseCode.RES_SUCCESS) {
                        // After a successful download the attachment's path is filled in, so it is
                        // read again here rather than taken from the preview.
                        String path = ((ImageAttachment) message.getAttachment()).getPath();
                        if (!TextUtils.isEmpty(path)) {
                            bitmap = BitmapFactory.decodeFile(path);
                            zoomImageView.setImageBitmap(bitmap);
                        }
                    } else if (code == ResponseCode.RES_EXCEPTION) {
                        ToastUtil.showShort("网络错误 " + exception.getMessage());
                    }
                }
            });
        } else {
            loadProgressBar.setVisibility(View.GONE);
            String path = ((ImageAttachment) message.getAttachment()).getPath();
            if (!TextUtils.isEmpty(path)) {
                bitmap = BitmapFactory.decodeFile(path);
                zoomImageView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * 是否图片已下载完成
     */
    private boolean isImageDownloaded(IMMessage message) {
        // Needs both the transferred status and a non-empty local path; a transferred message with
        // an empty path is downloaded again.
        return message.getAttachStatus() == AttachStatusEnum.transferred && !TextUtils.isEmpty(((ImageAttachment) message.getAttachment()).getPath());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The fade pair is applied as this activity closes.
        overridePendingTransition(R.anim.basepopup_fade_in, R.anim.basepopup_fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (downloadFuture != null) {
            // Aborting stops an unfinished download, so its callback does not update views of a
            // destroyed activity.
            downloadFuture.abort();
        }
        if (bitmap != null) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}
