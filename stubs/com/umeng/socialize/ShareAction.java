/* Stand-in for Umeng share's ShareAction (the share service is not served and no platform app is
   installed here): share() hands the content to the platform's app as the share SDK does, by
   starting it (an ACTION_SEND intent to WeChat's or QQ's package, carrying the link, title, text and
   image), tells the listener the share has started, and keeps the listener until the platform calls
   back; WeChat calls back through the app's WXEntryActivity (see WXCallbackActivity). */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    public static final String EXTRA_PLATFORM = "share.platform";
    public static final String EXTRA_URL = "share.url";
    public static final String EXTRA_TITLE = "share.title";
    public static final String EXTRA_TEXT = "share.text";
    public static final String EXTRA_IMAGE = "share.image";

    /** The share waiting for its platform's answer. */
    static ShareAction pending;

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMImage image;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // WEIXIN and WEIXIN_CIRCLE both go to WeChat's package and differ only in EXTRA_PLATFORM;
        // the library sends WEIXIN_CIRCLE to WeChat Moments instead of to a chat.
        intent.setPackage(platform == SHARE_MEDIA.QQ ? "com.tencent.mobileqq" : "com.tencent.mm");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_PLATFORM, String.valueOf(platform));
        UMImage picture = image;
        if (web != null) {
            intent.putExtra(EXTRA_URL, web.toUrl());
            intent.putExtra(EXTRA_TITLE, web.getTitle());
            intent.putExtra(EXTRA_TEXT, web.getDescription());
            picture = web.getThumbImage();
        } else if (image != null) {
            intent.putExtra(EXTRA_TITLE, image.getTitle());
            intent.putExtra(EXTRA_TEXT, image.getDescription());
        }
        if (picture != null) {
            Object source = picture.getSource();
            if (source instanceof Bitmap) {
                intent.putExtra(EXTRA_IMAGE, (Bitmap) source);
            } else if (source instanceof Integer) {
                intent.putExtra(EXTRA_IMAGE, (int) (Integer) source);
            } else {
                intent.putExtra(EXTRA_IMAGE, (String) source);
            }
        }
        pending = this;
        activity.startActivity(intent);
        if (listener != null) {
            final UMShareListener target = listener;
            final SHARE_MEDIA to = platform;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    target.onStart(to);
                }
            });
        }
    }

    /**
     * The platform's answer to the pending share: 0 shared, -2 cancelled by the user, anything else
     * failed with the message.
     */
    public static void answer(int code, String message) {
        ShareAction share = pending;
        pending = null;
        if (share == null || share.listener == null) {
            return;
        }
        if (code == 0) {
            share.listener.onResult(share.platform);
        } else if (code == -2) {
            share.listener.onCancel(share.platform);
        } else {
            share.listener.onError(share.platform, new Throwable(message));
        }
    }
}
