/*
 * Static helpers that share no state except the lazily created PrefsHelper. The rest are
 * conversions or checks, and most have one or two extra names that call straight through to them.
 */
package com.renrerio.live.utils.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.icu.text.Transliterator;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.renrerio.live.app.ZrApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Small helpers used across the app: the application context, a shared key-value store, phone
 * number checks, pinyin of names, Base64 of bitmaps, server dates and opening a local file.
 */
public class PhoneUtil {

    /** Mainland mobile numbers: 11 digits starting with 13-19. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** Columns of the cloud picture grid; its tiles are square. */
    private static final int GRID_COLUMNS = 4;

    private static PrefsHelper prefs;

    public static Context getAppContext() {
        return ZrApplication.getInstance();
    }

    /** The app's store for small drafts (e.g. the unsent share content). */
    public static synchronized PrefsHelper getInstance() {
        // The store is created on first use. The method is synchronized so that two threads cannot
        // each create one.
        if (prefs == null) {
            prefs = new PrefsHelper("app_data");
        }
        return prefs;
    }

    public static boolean isMobileNumber(String number) {
        // Null or empty numbers are rejected before matching. The anchors require the whole string
        // to match, so "13812345678" passes, but "+8613812345678" or a number with spaces does
        // not.
        return !TextUtils.isEmpty(number) && MOBILE.matcher(number).matches();
    }

    public static boolean isPhoneNumber(String number) {
        return isMobileNumber(number);
    }

    public static boolean isValidPhone(String number) {
        return isMobileNumber(number);
    }

    /**
     * Latin spelling of a name, e.g. "张三" gives "zhang san"; characters that are not Chinese are
     * kept. Before Android 10 the name is returned as it is.
     */
    public static String toPinyin(String text) {
        if (TextUtils.isEmpty(text) || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return text;
        }
        // Han-Latin produces pinyin with tone marks, and Latin-ASCII then strips them to plain
        // letters. The transliterator is built anew on each call.
        return Transliterator.getInstance("Han-Latin; Latin-ASCII").transliterate(text);
    }

    public static String getPinYin(String text) {
        return toPinyin(text);
    }

    /** The bitmap as PNG, Base64 encoded without line breaks. */
    public static String encodeBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        return encodeBase64(bitmap);
    }

    /** A server date "yyyy-MM-dd HH:mm:ss" in milliseconds; 0 when it can't be read. */
    public static long parseDateMillis(String date) {
        if (TextUtils.isEmpty(date)) {
            return 0;
        }
        try {
            // A new formatter is made on each call, so no formatter state is shared between
            // threads. The text is read in the device's default time zone, and anything after the
            // seconds is ignored.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static long dateToMillis(String date) {
        return parseDateMillis(date);
    }

    /** Height of one square tile of the cloud picture grid, in pixels. */
    public static int getGridItemHeight(Context context) {
        // The tile side is a quarter of the screen width: a screen 1080 px wide gives 270.
        return context.getResources().getDisplayMetrics().widthPixels / GRID_COLUMNS;
    }

    /**
     * Opens a local document in WPS Office. Returns false when WPS is not installed, so the
     * caller can fall back to the system's viewer.
     */
    public static boolean tryOpenFile(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // An explicit package and activity are set, so only that app can receive the intent and no
        // chooser appears.
        intent.setClassName("cn.wps.moffice_eng", "cn.wps.moffice.documentmanager.PreStartActivity2");
        intent.setData(Uri.fromFile(file));
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        } catch (RuntimeException e) {
            // A file address that may not be passed to another app on this Android version.
            return false;
        }
    }
}
