/*
 * Offers sharing to WeChat Moments, WeChat friends or QQ through the share SDK, using an image
 * with a title and description. The constructor wires the three buttons and starts a background
 * thread that downloads the image into shareImage, falling back to the app logo if the download
 * fails. onClick depends on that field: until the thread sets it, taps only show a wait message.
 * Once it is set, each button starts a ShareAction with shareListener and closes the popup.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.SocializeUtils;
import com.renrerio.live.R;
import com.renrerio.live.widget.popup.BasePopup;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * 类名： 分享者
 */

public class SharePopup extends BasePopup implements View.OnClickListener{
    private View contentView;
    private Context context;

    private ProgressDialog progressDialog;

    /**
     * Volatile because it is written on the download thread and read on the UI thread in onClick;
     * it is only assigned a fully built UMImage that already has its title and description.
     */
    private volatile UMImage shareImage;  //分享中显示的图片


    /**
     * One listener serves all three targets; each outcome shows a toast and closes the progress
     * dialog through SocializeUtils.safeCloseDialog.
     */
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onResult(SHARE_MEDIA platform) {

            Toast.makeText(context, "成功了", Toast.LENGTH_LONG).show();
            SocializeUtils.safeCloseDialog(progressDialog);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

            Toast.makeText(context, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
            SocializeUtils.safeCloseDialog(progressDialog);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

            Toast.makeText(context, "取消了", Toast.LENGTH_LONG).show();
            SocializeUtils.safeCloseDialog(progressDialog);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
    };

    public SharePopup(Activity activity, String image, String title, String msg) {
        super(activity);
        this.context = activity;
        // initViews runs before the download starts, so the buttons respond at once and rely on
        // the null check in onClick.
        initViews();

        loadShareImage(image, title, msg);
    }


    @Override
    protected Animation createAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }

    @Override
    public View getDismissView() {
        return contentView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public View createContentView() {
        contentView = LayoutInflater.from(getContext())
                .inflate(R.layout.share_p, null);
        return contentView;
    }

    @Override
    public View getAnimaView() {
        return contentView.findViewById(R.id.popup_anima);
    }

    private void initViews(){

        if (contentView != null) {

            contentView.findViewById(R.id.wechat_fridends_view).setOnClickListener(this);
            contentView.findViewById(R.id.wechat_view).setOnClickListener(this);
            contentView.findViewById(R.id.qq_view).setOnClickListener(this);
        }

    }

    /**
     * 下载分享所需图片
     */
    private void loadShareImage(final String imageUrl, final String title, final String msg){

        Log.i("GD>>>", "title: " + title);
        Log.i("GD>>>", "image: " + imageUrl);
        Log.i("GD>>>", "msg: " + msg);
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    URL url = new URL(imageUrl);
                    URLConnection coon = url.openConnection();
                    coon.connect();

                    // The connection's stream is decoded straight into a bitmap, which is then
                    // wrapped with the given title and description.
                    Bitmap bitmap = BitmapFactory.decodeStream(coon.getInputStream());

                    UMImage image = new UMImage(context, bitmap);
                    image.setTitle(title);
                    image.setDescription(msg);
                    shareImage = image;

                } catch (MalformedURLException e) {

                    e.printStackTrace();

                }catch (IOException e){

                    e.printStackTrace();
                }

                // 图片下载失败（无图片地址或网络错误）时用应用图标，分享仍可进行
                if (shareImage == null) {
                    // The fallback keeps the same title and description, so only the picture
                    // changes.
                    UMImage image = new UMImage(context, R.mipmap.logo);
                    image.setTitle(title);
                    image.setDescription(msg);
                    shareImage = image;
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {

        // A tap made before the thread finishes returns here and leaves the popup open, so the
        // user can tap again.
        if (shareImage == null) {
            Toast.makeText(context, "图片加载中，请稍候", Toast.LENGTH_SHORT).show();
            return;
        }

        switch (v.getId()){
            case R.id.wechat_fridends_view:   //朋友圈

                //分享到朋友圈
                new ShareAction((Activity) context)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(shareImage)
                        .setCallback(shareListener).share();

                // The popup closes right after the share starts; the outcome is reported later
                // through shareListener, using the activity context.
                dismiss();

                break;

            case R.id.wechat_view:  //微信好友

                new ShareAction((Activity) context)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(shareImage)
                        .setCallback(shareListener).share();

                dismiss();

                break;

            case R.id.qq_view:  //qq好友

                new ShareAction((Activity) context)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .withMedia(shareImage)
                        .setCallback(shareListener).share();

                dismiss();

                break;
        }
    }
}
