/*
 * A bottom popup that shares a caller-given web link to the WeChat friends feed, a WeChat chat or
 * QQ through Umeng, and can also copy the link. It uses the same share_p layout as the app share
 * sheet, shows the copy_url button, and closes on an outside touch. No default content is built,
 * so shareLink and url stay null until setShareContent is called. Each tap acts, then closes the
 * popup right away, and share outcomes come back later as toasts.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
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
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.popup.BasePopup;

public class ShareLinkPopup extends BasePopup implements View.OnClickListener {
    private ProgressDialog progressDialog;
    private Context context;
    private String url;
    private UMWeb shareLink;
    private View rootView;

    public ShareLinkPopup(Activity context) {
        super(context);
        this.context = context;
        // Unlike AppSharePopup, this popup closes when the user touches outside it.
        setDismissWhenTouchOutside(true);
        initListeners();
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
     * Exits early when no content view exists yet. Otherwise it wires the three share targets and
     * shows copy_url, which AppSharePopup leaves alone in the same layout.
     */
    private void initListeners() {
        if (rootView == null)
            return;
        rootView.findViewById(R.id.wechat_fridends_view).setOnClickListener(this);
        rootView.findViewById(R.id.wechat_view).setOnClickListener(this);
        rootView.findViewById(R.id.qq_view).setOnClickListener(this);
        rootView.findViewById(R.id.copy_url).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.copy_url).setOnClickListener(this);
    }

    /**
     * url is kept on its own because the copy action needs the plain string, while shareLink is
     * used only by ShareAction. Call this before any tap, since onClick reads both fields at tap
     * time.
     */
    public void setShareContent(String url, String title, String imageUrl, String content) {
        this.url = url;
        progressDialog = new ProgressDialog(context);
        shareLink = new UMWeb(url);
        shareLink.setTitle(title);
        shareLink.setThumb(new UMImage(context, imageUrl));
        shareLink.setDescription(content);
    }


    /**
     * One callback serves all three targets. Each final outcome shows a toast and closes whichever
     * progressDialog the field holds when it fires.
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
        switch (v.getId()) {
            // 微信朋友圈
            case R.id.wechat_fridends_view:
                // The cast holds because the only constructor takes an Activity.
                new ShareAction((Activity) context)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(shareLink)
                        .setCallback(shareListener)
                        .share();
                // The popup closes right after share() hands off to the platform, before any
                // callback arrives.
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

            case R.id.copy_url:
                // Puts the url saved by setShareContent on the system clipboard, confirms with a
                // short toast, and then closes the popup.
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(url);
                ToastUtil.showShort("复制成功");
                closePopup();
                break;
        }
    }
}
