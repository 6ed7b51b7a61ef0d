package com.renrerio.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.renrerio.live.activity.CreateLiveActivity;
import com.renrerio.live.activity.InputRoomNumberActivity;
import com.renrerio.live.activity.MainActivity;
import com.renrerio.live.activity.WelcomeActivity_schema;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.widget.photo.ClipImageActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import backend.Backend;

/** Runs the app as its launcher does, against the backend stand-in on a loopback port. */
public class AppRunner {

    /** The phone's contact book, as its content provider gives it to the app: one row per number (display_name, data1). */
    public static class PhoneBook extends ContentProvider {
        public final List<String[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"display_name", "data1"});
            for (String[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private static Backend backend;

    /** The one backend of this JVM; the app's requests go to it through renrerio.server. */
    public static synchronized Backend backend() throws IOException {
        if (backend == null) {
            backend = Backend.start();
            System.setProperty("renrerio.server", backend.url());
        }
        return backend;
    }

    /** Runs the main looper until the condition holds or ten seconds pass; returns the condition. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean met = condition.getAsBoolean();
            if (met || System.currentTimeMillis() > end) {
                return met;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Waits until no request is running and their answers are handled. */
    public static void settle() {
        waitFor(() -> com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        waitFor(() -> true);
    }

    /**
     * Waits for the next of the app's screens the activity starts and returns its intent, or null when
     * none comes; the system's own screens (a permission request) are passed over.
     */
    public static Intent started(Activity from) {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            while ((next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() == null) {
            }
            return next[0] != null;
        });
        return next[0];
    }

    /**
     * Waits for the activity to start another of the app's screens and starts it as the system would;
     * the system's own screens (a permission request) are passed over.
     */
    public static Activity next(Activity from) {
        Intent started = started(from);
        if (started == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, started).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the action and starts the screen it opens, which must come. */
    public static Activity startedBy(Activity from, Runnable action) {
        action.run();
        Activity screen = next(from);
        assertNotNull(screen);
        return screen;
    }

    /** Taps the view and starts the screen it opens, which must be the one named. */
    public static <T extends Activity> T opens(Activity from, View view, Class<T> screen) {
        waitFor(() -> true);
        view.performClick();
        Intent next = started(from);
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Hands the finished screen's result back to the one that started it. */
    public static void answer(Activity from, Activity finished) {
        assertTrue(waitFor(finished::isFinishing));
        shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        waitFor(() -> true);
    }

    /** A member of the backend with an avatar of its own, so the app asks for no personal information. */
    public static Backend.User member(String mobileNo, String nickName) throws IOException {
        Backend.User user = backend().addUser(mobileNo, "", nickName);
        user.headUrl = backend().url() + "/oss/head/" + mobileNo + ".png";
        return user;
    }

    /** Enters the app as the member with a saved session, as the launcher does; returns the main screen. */
    public static MainActivity enter(Backend.User user) {
        ZrApplication.preferences.setAccount(user.mobileNo);
        ZrApplication.preferences.setSessionToken(backend.openSession(user));
        Activity main = next(Robolectric.buildActivity(WelcomeActivity_schema.class).setup().get());
        assertEquals(MainActivity.class, main.getClass());
        return (MainActivity) main;
    }

    /** Types the room's number on the room number screen and enters; returns that screen. */
    public static Activity enterRoomNumber(String roomRealCode) {
        Activity input = Robolectric.buildActivity(InputRoomNumberActivity.class).setup().get();
        type(input, R.id.room_number_edit, roomRealCode);
        tap(input, R.id.go_live_room_btn);
        settle();
        return input;
    }

    /** This phone becomes the member's again (its session and IM login), screens left as they are. */
    public static void usePhoneOf(Backend.User user) {
        String token = backend.openSession(user);
        ZrApplication.preferences.setSessionToken(token);
        NIMClient.getService(AuthService.class).login(new LoginInfo(user.yunXinId, token));
    }

    /** The member, on its own phone, posts to the backend. */
    public static String post(Backend.User as, String path, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Authentication", as.sessionToken != null ? as.sessionToken : backend.openSession(as));
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Follows the link as the phone does: the launcher opens with it; returns the screen the launcher starts. */
    public static Activity follow(String link) {
        return next(Robolectric.buildActivity(WelcomeActivity_schema.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get());
    }

    /** Grants what the live screens ask for: storage, camera, microphone, phone, SMS and contacts. */
    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.SEND_SMS,
                Manifest.permission.READ_CONTACTS);
    }

    /** The create screen as the main screen's add popup opens it for a live. */
    public static Activity createLive() {
        return Robolectric.buildActivity(CreateLiveActivity.class, new Intent(RuntimeEnvironment.getApplication(), CreateLiveActivity.class)
                .putExtra("orientation", 1).putExtra("mode", 0)).setup().get();
    }

    /** A tap, after which the app settles (ButterKnife takes one tap per turn of the main looper). */
    public static void tap(View view) {
        view.performClick();
        waitFor(() -> true);
    }

    /** Taps the activity's view with the id. */
    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Types the text into the activity's field with the id. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits until the latest toast is the one expected; returns the latest toast's text. */
    public static String toast(String expected) {
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until a toast with the text has shown, latest or not; whether one has. */
    public static boolean toasted(String text) {
        return waitFor(() -> ShadowToast.showedToast(text));
    }

    /** Waits until the activity's screen shows all the texts; whether it does. */
    public static boolean shows(Activity activity, String... texts) {
        return waitFor(() -> texts(activity).containsAll(Arrays.asList(texts)));
    }

    /** The view (or one inside it) showing exactly this text, or null. */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The views of this type inside the view, in order. */
    public static <T extends View> List<T> all(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all(((ViewGroup) view).getChildAt(i), type, found);
        }
        return found;
    }

    /** The first fragment of the type among the manager's fragments and theirs, or null. */
    public static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T found = fragment(fragment.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The popup window last shown. */
    public static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** A view of the popup last shown, which must still show. */
    public static View inPopup(int id) {
        PopupWindow popup = popup();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(id);
    }

    /** A picture on the phone: a new copy of the app's boy.png. */
    public static File picture() throws IOException {
        File image = File.createTempFile("picture", ".png");
        Files.copy(Paths.get("src/main/res/drawable/boy.png"), image.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return image;
    }

    /**
     * Taps the picture view, picks a photo from the album, crops it and waits until it is uploaded
     * and handed back to the screen.
     */
    public static void pickPhoto(BaseActivity screen, int id) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        screen.findViewById(id).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choice).clickOnItem(1);
        AppRunner.waitFor(() -> true);
        Intent album = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        Intent crop = shadowOf(screen).getNextStartedActivity();
        assertEquals(ClipImageActivity.class.getName(), crop.getComponent().getClassName());
        Activity clip = Robolectric.buildActivity(ClipImageActivity.class, crop).setup().get();
        clip.findViewById(R.id.tv_sure).performClick();
        shadowOf(screen).receiveResult(crop, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        assertTrue(AppRunner.waitFor(() -> screen.loadingDialog != null && !screen.loadingDialog.isShowing()));
    }

    /** The image picker stand-in, started with the intent, hands one picture back; returns its file. */
    public static File pickImage(Activity from, Intent pick) throws IOException {
        File image = picture();
        pickImages(from, pick, image);
        return image;
    }

    /** Taps the activity's entry that opens the image picker and picks one picture there; returns its file. */
    public static File pickImage(Activity from, int entry) throws IOException {
        tap(from, entry);
        return pickImage(from, started(from));
    }

    /** The image picker stand-in, started with the intent, hands these pictures back to the screen that asked. */
    public static void pickImages(Activity from, Intent pick, File... images) {
        ArrayList<ImageItem> picked = new ArrayList<>();
        for (File image : images) {
            ImageItem item = new ImageItem();
            item.path = image.getPath();
            picked.add(item);
        }
        Activity picker = Robolectric.buildActivity(ImageGridActivity.class,
                new Intent(pick).putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked)).setup().get();
        shadowOf(from).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The texts a person sees on the activity's screen. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                texts.add(hint.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
