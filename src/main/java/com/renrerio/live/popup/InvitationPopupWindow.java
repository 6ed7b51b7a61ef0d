/*
 * A plain PopupWindow, not a BasePopup, that fills the screen with popup_invitation on a
 * transparent background. The constructor picks the link once, and both the QR image and the copy
 * button use that same string. qrCode renders the link into an opaque black-and-white bitmap.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.renrerio.live.R;
import com.renrerio.live.utils.common.ToastUtil;

/**
 * Invitation card for an information page: a QR code of the share link (the page link when there
 * is none) and a button copying that link.
 */
public class InvitationPopupWindow extends PopupWindow {

    public InvitationPopupWindow(final Activity activity, String detailUrl, String shareUrl) {
        super(activity);
        final String link = TextUtils.isEmpty(shareUrl) ? detailUrl : shareUrl;
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_invitation, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable, so the window takes key input and the back key can close it.
        setFocusable(true);
        // With no link at all, the QR view keeps whatever the layout shows.
        if (!TextUtils.isEmpty(link)) {
            ((ImageView) view.findViewById(R.id.iv_qr_code)).setImageBitmap(qrCode(link, 400));
        }
        view.findViewById(R.id.click_to_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_copy_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the same link the QR code encodes, under the label invitation, then shows
                // a toast and closes.
                clipboard.setPrimaryClip(ClipData.newPlainText("invitation", link));
                ToastUtil.showShort("链接已复制");
                dismiss();
            }
        });
    }

    private static Bitmap qrCode(String text, int size) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Pixels are stored row by row: column x of row y goes to index y * size + x.
                    // With size 400, x 5 and y 2 give index 805.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            // An encoding failure returns null, which setImageBitmap accepts and shows as no
            // image.
            return null;
        }
    }
}
