/*
 * Reads the picture through the content resolver when created. On confirm, it cuts the largest
 * centred square, scales it down if it is larger than MAX_SIDE and writes it to a new cache file.
 * A read failure ends the activity as cancelled at once. A write failure shows a toast and leaves
 * the activity open, so confirm can be tried again.
 */
package com.renrerio.live.widget.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.utils.common.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the picture at the intent's data Uri to its centred square (at most 800px a side), saves
 * it as a JPEG in the cache and returns its file Uri as the result data. Cancelling returns an
 * intent without data.
 */
public class ClipImageActivity extends BaseActivity implements View.OnClickListener {

    private static final int MAX_SIDE = 800;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        // load returns null for a missing Uri, a null stream, a denied permission or data that
        // does not decode; all of these are handled the same way here.
        bitmap = load(getIntent().getData());
        if (bitmap == null) {
            ToastUtil.showShort("图片读取失败");
            cancel();
            // Returning here leaves the buttons unwired, since finish has already been requested.
            return;
        }
        ((ImageView) findViewById(R.id.iv_clip_image)).setImageBitmap(bitmap);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);
    }

    private Bitmap load(Uri uri) {
        if (uri == null) {
            return null;
        }
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            // openInputStream may return null; that case yields null without decoding.
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    private void cancel() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            cancel();
            return;
        }
        // Centre crop: a 1200x1600 picture gives side 1200 at offset (0, 200), which is then
        // scaled to 800x800.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        if (side > MAX_SIDE) {
            square = Bitmap.createScaledBitmap(square, MAX_SIDE, MAX_SIDE, true);
        }
        // The timestamped name gives each crop its own file instead of overwriting the previous
        // one.
        File file = new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            ToastUtil.showShort("图片保存失败");
            return;
        }
        // The caller receives a file Uri pointing into this app's cache directory.
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        finish();
    }
}
