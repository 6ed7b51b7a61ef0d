/*
 * Shows the user's QR code. onCreate fills the header from intent extras, then generateQrCode
 * encodes the "qr_code" extra into a bitmap on a background thread and puts it into the image view
 * on the main thread. The task is kept in qrTask so that onDestroy can cancel it.
 */
package com.renrerio.live.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.bumptech.glide.Glide;
import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.widget.imageview.RoundAngleImageView;

//生成二维码页
public class QrCodeActivity extends BaseActivity {
    private RoundAngleImageView headImageView;
    private TextView nameTextView;
    private TextView cityTextView;
    private ImageView qrCodeImageView;
    /**
     * Assigned by generateQrCode during onCreate, which is why onDestroy can cancel it without a
     * null check.
     */
    protected AsyncTask<Void, Void, Bitmap> qrTask;
    private String qrCodeContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        initHeader();
        generateQrCode();
    }

    private void initHeader() {
        // titleTextView is inherited from BaseActivity.
        titleTextView.setText("我的二维码");
        headImageView = (RoundAngleImageView) findViewById(R.id.iv_head);
        nameTextView = (TextView) findViewById(R.id.tv_name);
        cityTextView = (TextView) findViewById(R.id.tv_city);
        qrCodeImageView = (ImageView) findViewById(R.id.iv_qrCode);
        Intent intent = getIntent();
        String headUrl = intent.getStringExtra("headUrl");
        String nickName = intent.getStringExtra("nickName");
        String address = intent.getStringExtra("address");
        qrCodeContent = intent.getStringExtra("qr_code");
        // Of the text extras only the nickname is shown; address is read but not displayed.
        setTextIfNotEmpty(nameTextView, nickName);
        Glide.with(this)
                .load(headUrl)
                .into(headImageView);
    }

    //生成二维码
    protected void generateQrCode() {
        qrTask = new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return encodeQrBitmap(params);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                showResult(bitmap);
            }

            protected Bitmap encodeQrBitmap(Void... params) {
                // Runs on the worker thread; the side is 350 dp converted to pixels, for example
                // 1050 px at density 3.0, with black modules.
                return QRCodeEncoder.syncEncodeQRCode(qrCodeContent, BGAQRCodeUtil.dp2px(QrCodeActivity.this, 350), Color.BLACK);
            }

            protected void showResult(Bitmap bitmap) {
                // A null bitmap means encoding failed, so a toast is shown instead of an image.
                if (bitmap != null) {
                    qrCodeImageView.setImageBitmap(bitmap);
                } else {
                    Toast.makeText(QrCodeActivity.this, "生成带logo的中文二维码失败", Toast.LENGTH_SHORT).show();
                }

            }
        }.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) interrupts encoding that is still running, and AsyncTask then skips
        // onPostExecute, so no view is touched after destruction.
        qrTask.cancel(true);
    }
}
