/*
 * Shows a share popup for a live room while dimming the host activity. It renders a QR code for
 * the room number and offers to save that code, share a web link to WeChat moments, WeChat or QQ
 * through the social share SDK, or send the link by SMS. Either constructor stores the room data,
 * runs initView, dims the window to half alpha and registers itself as the dismiss listener.
 * initView builds the content, starts the background QR task and prepares one web media object
 * that every share button reuses. onDismiss cancels the QR task and restores full alpha, and the
 * context must be a BaseActivity because it is cast for dimming and for sharing.
 */
package com.renrerio.live.widget.dialog2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.SocializeUtils;
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.utils.common.ImageUtils;
import com.renrerio.live.utils.common.ToastUtil;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

    protected Context context;
    protected String shareLink;
    protected String roomNumber;
    protected UMWeb shareMedia;
    private Handler handler;
    protected ProgressDialog progressDialog;

    /**
     * This task is started in loadQrCode and cancelled in onDismiss.
     */
    protected AsyncTask<Void, Void, Bitmap> qrTask;
    /**
     * This stays null until the QR task succeeds; the save button passes whatever is held here to
     * ImageUtils.saveBitmap.
     */
    protected Bitmap qrBitmap;
    protected ImageView qrCodeView;
    private String titleText;
    private String descriptionText;
    /**
     * This decides which text becomes the share title; the second constructor leaves it false.
     */
    private boolean titleFirst;
    private String thumbUrl;


    /**
     * 开启视频直播的分享
     */
    public SharePopupWindow(Context context, View.OnClickListener lister, String roomNum, String link,
                            String roomName, String groupName, String thumbUrl, boolean titleFirst) {
        super(context);
        this.context = context;
        this.shareLink = link;
        this.roomNumber = roomNum;
        this.titleText = roomName;
        this.descriptionText = groupName;
        this.titleFirst=titleFirst;
        this.thumbUrl=thumbUrl;

        // initView reads titleFirst and thumbUrl, so those fields must be assigned before it runs,
        // as they are above.
        initView(lister);
        ((BaseActivity)this.context).setWindowAlpha(0.5f);
        setOnDismissListener(this);
    }

    /**
     *  视频版直播的分享
     */
    public SharePopupWindow(Context context, String roomNumber, String link) {
        super(context);
        this.context = context;
        this.shareLink = link;
        this.roomNumber = roomNumber;
        // With empty texts, titleFirst false and a null thumbUrl, the share title becomes the tab
        // plus the invitation text, and the description becomes a tab, the room-number label and
        // the number.
        this.titleText = "";
        this.descriptionText = "";

        initView(null);
        ((BaseActivity)this.context).setWindowAlpha(0.5f);
        setOnDismissListener(this);
    }

    protected void initView(View.OnClickListener listener) {
        Log.i("app>>>initView", "SharePopupWindow");
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_share_live, null);

        qrCodeView = (ImageView) contentView.findViewById(R.id.iv_qrCode);
        contentView.findViewById(R.id.iv_close_share).setOnClickListener(this);  // 关闭分享
        contentView.findViewById(R.id.save_picture_view).setOnClickListener(this);    // 保存二维码图片
        contentView.findViewById(R.id.share_friend_view).setOnClickListener(this);    // 分享至朋友圈
        contentView.findViewById(R.id.share_weChat_view).setOnClickListener(this);    // 微信

        contentView.findViewById(R.id.share_qq_view).setOnClickListener(this);  // qq
        contentView.findViewById(R.id.share_sm_view).setOnClickListener(this);  //短信

        setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);

        // QR generation starts before the share media is built and finishes later on the UI
        // thread.
        loadQrCode();
        handler=new Handler();

        progressDialog=new ProgressDialog(context);

        shareMedia=new UMWeb(shareLink);
        if (titleFirst){
            shareMedia.setTitle(titleText);  //标题
            // When the thumbnail URL is null or empty, the user's head photo from the app
            // preferences is used as the thumbnail.
            if (TextUtils.isEmpty(thumbUrl)){
                UMImage umImage = new UMImage(context, ZrApplication.preferences.getHeadPhoto());
                shareMedia.setThumb(umImage);  //缩略图
            }else {
                UMImage urlImage = new UMImage(context, thumbUrl);  //网络地址
                shareMedia.setThumb(urlImage);   //缩略图
            }
            shareMedia.setDescription(descriptionText);    //描述
        }else {
            // In this branch the group name leads the title, and the room name plus the room
            // number form the description. For example, room name "A" and number "1001" give
            // "A\t房间号:\t1001".
            shareMedia.setTitle(descriptionText+"\t邀请您观看视频互动");  //标题
            if (TextUtils.isEmpty(thumbUrl)){
                UMImage umImage = new UMImage(context, ZrApplication.preferences.getHeadPhoto());
                shareMedia.setThumb(umImage);  //缩略图
            }else{
                UMImage urlImage = new UMImage(context, thumbUrl);  //网络地址
                shareMedia.setThumb(urlImage);  //缩略图
            }
            shareMedia.setDescription(titleText+"\t房间号:\t"+roomNumber);    //描述
        }

    }

    /**
     * Every outcome except start shows a toast and closes progressDialog; onStart does nothing.
     */
    private UMShareListener shareListener=new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(context,"成功了",Toast.LENGTH_LONG).show();
            SocializeUtils.safeCloseDialog(progressDialog);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(context,"失败"+throwable.getMessage(),Toast.LENGTH_LONG).show();
            SocializeUtils.safeCloseDialog(progressDialog);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(context,"取消了",Toast.LENGTH_LONG).show();
            SocializeUtils.safeCloseDialog(progressDialog);
        }
    };

    protected void loadQrCode() {
        qrTask = new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return generateQrCode(params);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                showQrCode(bitmap);
            }

            /**
             * 生成带logo的中文二维码
             */
            protected Bitmap generateQrCode(Void... params) {
                Bitmap logoBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.mipmap.logo);
                // The QR payload is the room number, not the share link. It is drawn 150 dp wide
                // in black on a transparent background with the app logo in the middle.
                return QRCodeEncoder.syncEncodeQRCode(roomNumber,
                        BGAQRCodeUtil.dp2px(context, 150),
                        Color.BLACK, Color.TRANSPARENT, logoBitmap);
            }

            /**
             * 展示二维码
             */
            protected void showQrCode(Bitmap bitmap) {
                // A null bitmap leaves qrBitmap unset and only shows a failure toast.
                if (bitmap != null) {
                    qrCodeView.setImageBitmap(bitmap);
                    qrBitmap = bitmap;
                } else {
                    Toast.makeText(context,
                            "生成带logo的中文二维码失败", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_share:   // 关闭分享
                dismiss();
                break;
            case R.id.save_picture_view:  // 保存直播间二维码
                // The toast reflects the boolean that ImageUtils.saveBitmap returns.
                ToastUtil.showShort(ImageUtils.saveBitmap(qrBitmap)?"已保存至qv":"保存失败");
                break;
            case R.id.share_friend_view:  // 分享至朋友圈
                // Each platform button builds a new ShareAction on the host activity with the same
                // shareMedia and listener, and the popup stays open.
                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(shareMedia)
                        .setCallback(shareListener)
                        .share();
                break;

            case R.id.share_qq_view:
                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QQ)
                        .withMedia(shareMedia)
                        .setCallback( shareListener)
                        .share();
                break;
            case R.id.share_weChat_view:  // 微信
                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(shareMedia)
                        .setCallback(shareListener)
                        .share();
                break;
            case R.id.share_sm_view:  // 短信
                // The SMS text embeds the nickname from BaseActivity.userPrefs and the plain share
                // link.
                String smsBody =BaseActivity.userPrefs.getNickName()+"正在参与视频互动,现在邀请您参与进来,点击链接"+ shareLink +"即可参与互动!";
                // This opens the system messaging app with the body filled in through the sms_body
                // extra, then dismisses the popup.
                Uri uri = Uri.parse("smsto:");
                Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
                sendIntent.putExtra("sms_body", smsBody);
                sendIntent.setType("vnd.android-dir/mms-sms");
                context.startActivity(sendIntent);
                dismiss();
                break;
            default:
                break;
        }

    }

    @Override
    public void onDismiss() {
        // Cancelling an unfinished QR task means onPostExecute is not called, so the image view is
        // not updated after dismissal.
        qrTask.cancel(true);
       ((BaseActivity)context).setWindowAlpha(1.0f);
    }
}
