/*
 * Builds an ACTION_VIEW intent for the file, with a type guessed from its extension, and starts
 * it. If no app accepts it, a short toast is shown instead. FLAG_ACTIVITY_NEW_TASK lets the viewer
 * open as its own task.
 */
package com.renrerio.live.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.renrerio.live.utils.common.ToastUtil;

import java.io.File;
import java.util.Locale;

/**
 * Opens a downloaded file in whichever installed app views its type.
 */
public class FileOpener {

    public static void openFile(File file, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // From Android 7 a file:// Uri may not leave the app, so it goes through the FileProvider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // getUriForFile throws IllegalArgumentException when the authority matches no declared
            // FileProvider or the file lies outside its configured paths. The read grant lets the
            // viewer open the content Uri.
            uri = FileProvider.getUriForFile(activity, "com.renrerio.live.fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, mimeType(file));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showShort("没有可以打开此文件的应用");
        }
    }

    private static String mimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null : MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        return type != null ? type : "*/*";
    }
}
