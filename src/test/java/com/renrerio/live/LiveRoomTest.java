package com.renrerio.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.OkGo;
import com.renrerio.live.activity.CreateLiveActivity;
import com.renrerio.live.activity.LiveActivity;
import com.renrerio.live.activity.MainActivity;
import com.renrerio.live.activity.WelcomeActivity_schema;
import com.renrerio.live.app.ZrApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import backend.Backend;
import backend.Rooms;

/** Live rooms: created and hosted, watched, left and ended, played back. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    private Backend backend;
    private static int members;

    @Before
    public void grant() throws Exception {
        backend = AppRunner.backend();
        shadowOf(RuntimeEnvironment.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.SEND_SMS,
                Manifest.permission.READ_CONTACTS);
    }

    @After
    public void cancelRequests() {
        OkGo.getInstance().cancelAll();
    }

    /** A member with a saved session opens the app and reaches the main screen (IM logged in). */
    private Backend.User member(String nickName) {
        Backend.User user = backend.addUser("1380000" + String.format("%04d", members++), "", nickName);
        user.headUrl = backend.url() + "/oss/head/" + user.recordId + ".png";
        ZrApplication.preferences.setAccount(user.mobileNo);
        ZrApplication.preferences.setSessionToken(backend.openSession(user));
        assertEquals(MainActivity.class, AppRunner.next(Robolectric.buildActivity(WelcomeActivity_schema.class).setup().get()).getClass());
        return user;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppRunner.waitFor(() -> true);
    }

    /** The create screen as the main screen's add popup opens it for a live. */
    private static Activity openCreate() {
        return Robolectric.buildActivity(CreateLiveActivity.class, new Intent(RuntimeEnvironment.application, CreateLiveActivity.class)
                .putExtra("orientation", 1).putExtra("mode", 0)).setup().get();
    }

    private static void pickCover(Activity create) throws Exception {
        tap(create, R.id.cover_picture_view);
        Intent pick = shadowOf(create).getNextStartedActivity();
        File image = File.createTempFile("cover", ".png");
        Files.copy(Paths.get("src/main/res/drawable/boy.png"), image.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ImageItem item = new ImageItem();
        item.path = image.getPath();
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(item);
        Activity picker = Robolectric.buildActivity(ImageGridActivity.class,
                new Intent(pick).putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked)).setup().get();
        shadowOf(create).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void aHostCreatesALiveAndHostsIt() throws Exception {
        Backend.User host = member("主播");
        Activity create = openCreate();
        pickCover(create);
        type(create, R.id.title_edit, "周五分享会");
        type(create, R.id.live_summary_edit, "聊聊直播");
        tap(create, R.id.create_live_btn);
        Activity live = AppRunner.next(create);
        assertEquals(LiveActivity.class, live.getClass());
        Rooms.Room room = backend.rooms.unfinished(host);
        assertEquals("周五分享会", room.roomName);
        System.out.println(AppRunner.texts(live));
        tap(live, R.id.btn_sure_exit);
        System.out.println(AppRunner.texts(live));
        live.getWindow().getDecorView();
        android.widget.PopupWindow pw = shadowOf(RuntimeEnvironment.application).getLatestPopupWindow();
        pw.getContentView().findViewById(R.id.btn_sure).performClick();
        Activity end = AppRunner.next(live);
        System.out.println(end.getClass() + " " + AppRunner.texts(end));
    }
}
