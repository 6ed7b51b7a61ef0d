/*
 * A bottom popup that shares one web link to the WeChat friends feed, a WeChat chat or QQ through
 * the Umeng share API, using the share_p layout. The constructor attaches the click listeners and
 * builds a default link with the bundled logo as its thumbnail. setShareContent can swap in
 * another link before the user taps. Each tap starts a ShareAction with the current link and the
 * shared callback, then closes the popup at once, so results arrive later as toasts.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.SocializeUtils;
import com.renrerio.live.R;
import com.renrerio.live.widget.popup.BasePopup;

public class AppSharePopup extends BasePopup implements View.OnClickListener {
    private ProgressDialog progressDialog;
    private Context context;
    private UMWeb shareLink;
    private View rootView;

    public AppSharePopup(Activity context) {
        super(context);
        this.context = context;
        initListeners();
        // Default content is built last, so a new popup already has a link to share even if
        // setShareContent is never called.
        initDefaultContent();
    }

    @Override
    protected Animation createShowAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }

    @Nullable
    @Override
    public View getDismissView() {
        return rootView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public View createContentView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.share_p, null);
        return rootView;
    }

    @Nullable
    @Override
    public View getAnimaView() {
        return rootView.findViewById(R.id.popup_anima);
    }

    /**
     * The three share targets get this listener only when the content view already exists; if
     * rootView is still null, nothing is attached.
     */
    private void initListeners() {
        if (rootView != null) {
            rootView.findViewById(R.id.wechat_fridends_view).setOnClickListener(this);
            rootView.findViewById(R.id.wechat_view).setOnClickListener(this);
            rootView.findViewById(R.id.qq_view).setOnClickListener(this);
        }
    }

    private void initDefaultContent() {
        progressDialog = new ProgressDialog(context);
        shareLink = new UMWeb("http://www.streaming.example");
        shareLink.setTitle("企V");
        shareLink.setThumb(new UMImage(context, R.mipmap.logo));
        shareLink.setDescription("随时随地，想播就播!");
    }

    /**
     * Replaces the whole link, including a fresh progress dialog. The thumbnail comes from
     * imageUrl instead of the logo. onClick reads shareLink at tap time, so call this before the
     * user taps.
     */
    public void setShareContent(String url, String title, String imageUrl, String content) {
        progressDialog = new ProgressDialog(context);
        shareLink = new UMWeb(url);
        shareLink.setTitle(title);
        shareLink.setThumb(new UMImage(context, imageUrl));
        shareLink.setDescription(content);
    }

    /**
     * One callback serves all three targets. Each final outcome shows a toast and then closes
     * whichever progressDialog the field holds when the callback fires.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(context, "成功了", Toast.LENGTH_LONG).show();
            SocializeUtils.safeCloseDialog(progressDialog);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // The toast appends the throwable's message to the failure text, so a null message
            // shows as "null".
            Toast.makeText(context, "失败" + throwable.getMessage(), Toast.LENGTH_LONG).show();
            SocializeUtils.safeCloseDialog(progressDialog);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(context, "取消了", Toast.LENGTH_LONG).show();
            SocializeUtils.safeCloseDialog(progressDialog);
        }
    };


    @Override
    public void onClick(View v) {
        // The cast holds because the only constructor takes an Activity.
        switch (v.getId()) {
            // 微信朋友圈
            case R.id.wechat_fridends_view:
                new ShareAction((Activity) context)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(shareLink)
                        .setCallback(shareListener)
                        .share();
                // The popup closes right after share() hands off to the platform, without waiting
                // for the callback.
                closePopup();
                break;
            // 微信
            case R.id.wechat_view:
                new ShareAction((Activity) context)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(shareLink)
                        .setCallback(shareListener)
                        .share();
                closePopup();
                break;
            // QQ
            case R.id.qq_view:
                new ShareAction((Activity) context)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .withMedia(shareLink)
                        .setCallback(shareListener)
                        .share();
                closePopup();
                break;
        }
    }
}
