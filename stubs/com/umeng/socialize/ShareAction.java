/* Stand-in for Umeng share's ShareAction (the share service is not served and no platform app can be
   reached here): share() reports the content as a share that cannot be made, always the same way:
   the listener gets onStart and then onError, on the main thread. */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private Object media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener == null) {
            return;
        }
        final UMShareListener target = listener;
        final SHARE_MEDIA to = platform;
        final String what = media == null ? "nothing" : media.getClass().getSimpleName();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onStart(to);
                target.onError(to, new Throwable("分享服务不可用: " + to + " (" + what + ")"));
            }
        });
    }
}
