package com.renrerio.live;

import static com.renrerio.live.AppRunner.pickImage;
import static com.renrerio.live.AppRunner.pickImages;
import static com.renrerio.live.AppRunner.started;
import static com.renrerio.live.AppRunner.tap;
import static com.renrerio.live.AppRunner.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.renrerio.live.activity.AudienceActivity;
import com.renrerio.live.activity.CreateLiveActivity;
import com.renrerio.live.activity.LiveActivity;
import com.renrerio.live.activity.live.InteractShareDetailActivity;
import com.renrerio.live.activity.live.PermissionPostPPTActivity;
import com.renrerio.live.activity.live.PermissionShareContentActivity;
import com.renrerio.live.app.ZrApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.Collections;

import backend.Backend;
import backend.Presentations;
import backend.Rooms;
import backend.Share;

/**
 * The host's side of a live room or a meeting: presentations shown and turned, who may upload,
 * shared content as the room's creator, members invited, guests replaced, entry requests agreed
 * to, members muted and kicked out, each seen on the member's own screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveHostTest {

    private Backend backend;
    private static int members;

    @Before
    public void grantPermissions() throws Exception {
        backend = AppRunner.backend();
        AppRunner.grantPermissions();
    }

    @After
    public void cancelRequests() {
        OkGo.getInstance().cancelAll();
    }

    private static Backend.User member(String nickName) throws IOException {
        return AppRunner.member("1340000" + String.format("%04d", members++), nickName);
    }

    /** This phone becomes the member's again (its session and IM login), screens left as they are. */
    private void usePhoneOf(Backend.User user) {
        String token = backend.openSession(user);
        ZrApplication.preferences.setSessionToken(token);
        NIMClient.getService(AuthService.class).login(new LoginInfo(user.yunXinId, token));
    }

    /** The host starts a live (mode 0) or a meeting (mode 1) with a presentation of two pictures; returns its room screen. */
    private Activity hostWithPresentation(Backend.User host, int mode) throws Exception {
        AppRunner.enter(host);
        Activity create = Robolectric.buildActivity(CreateLiveActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CreateLiveActivity.class).putExtra("orientation", 1).putExtra("mode", mode)).setup().get();
        if (mode == 0) {
            pickImage(create, R.id.cover_picture_view);
        } else {
            type(create, R.id.et_recruit_company, "人人公司");
        }
        type(create, R.id.title_edit, "路演");
        type(create, R.id.live_summary_edit, "产品介绍");
        tap(create, R.id.select_document_view);
        ShadowDialog.getLatestDialog().findViewById(R.id.picture).performClick();
        pickImages(create, started(create), AppRunner.picture(), AppRunner.picture());
        assertTrue(AppRunner.toasted("文稿上传成功"));
        while (shadowOf(create).getNextStartedActivity() != null) {
            // The other screens' own pickers the choice's event also opened.
        }
        tap(create, R.id.create_live_btn);
        return AppRunner.next(create);
    }

    /** A member enters the room by its link (the launcher hands the number to the room number screen). */
    private Activity enter(Backend.User viewer, Rooms.Room room) {
        AppRunner.enter(viewer);
        return AppRunner.next(AppRunner.follow("renrerio://open?roomId=" + room.roomRealCode));
    }

    private static View popupView() {
        return AppRunner.popup().getContentView();
    }

    private static View row(RecyclerView list, int position) {
        AppRunner.waitFor(() -> list.getAdapter().getItemCount() > position);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theLiveHostShowsAndTurnsAPresentationLetsAMemberUploadAndOpensSharedContentAsCreator() throws Exception {
        Backend.User host = member("主播");
        Activity live = hostWithPresentation(host, 0);
        assertEquals(LiveActivity.class, live.getClass());
        Rooms.Room room = backend.rooms.unfinished(host);
        Backend.User viewer = member("观众");
        Activity watching = enter(viewer, room);
        assertEquals(AudienceActivity.class, watching.getClass());

        // The host shows the presentation; the member's screen opens it a second after it is told.
        usePhoneOf(host);
        tap(live, R.id.iv_PPT);
        View shown = popupView();
        RecyclerView presentations = shown.findViewById(R.id.ppt_array);
        row(presentations, 0).findViewById(R.id.show_ppts).performClick();
        AppRunner.settle();
        ViewPager hostPages = shown.findViewById(R.id.ppt_pager);
        assertEquals(2, hostPages.getAdapter().getCount());
        usePhoneOf(viewer);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppRunner.settle();
        View followed = popupView();
        assertTrue(followed != shown);
        ViewPager memberPages = followed.findViewById(R.id.ppt_pager);
        assertEquals(2, memberPages.getAdapter().getCount());

        // The host turns the page and the member's follows.
        usePhoneOf(host);
        shown.findViewById(R.id.pdf_right).performClick();
        AppRunner.settle();
        assertEquals(1, hostPages.getCurrentItem());
        assertEquals(Integer.valueOf(2), Presentations.of(backend).pages.get(room.recordId));
        assertTrue(AppRunner.waitFor(() -> memberPages.getCurrentItem() == 1));
        assertTrue(ShadowToast.showedToast("主播们邀请您浏览此页"));

        // The host's lock opens who may upload; the member is given the right.
        shown.findViewById(R.id.live_lock).performClick();
        Intent rights = started(live);
        assertEquals(PermissionPostPPTActivity.class.getName(), rights.getComponent().getClassName());
        Activity permission = Robolectric.buildActivity(PermissionPostPPTActivity.class, rights).setup().get();
        RecyclerView people = permission.findViewById(R.id.recyclerView);
        assertEquals("观众", ((TextView) row(people, 0).findViewById(R.id.name_tv)).getText().toString());
        row(people, 0).performClick();
        AppRunner.waitFor(() -> true);
        tap(permission, R.id.confirm_tv);
        AppRunner.settle();
        assertEquals(Collections.singleton(viewer), Presentations.of(backend).uploaders.get(room.recordId));

        // Content the member shared opens on the host's screen as the room's creator: who reads it may be changed.
        Share.Item item = new Share.Item();
        item.recordId = "host" + room.recordId;
        item.room = room;
        item.sharer = viewer;
        item.content = "要点";
        item.allRead = true;
        Share.of(backend).items.add(item);
        tap(live, R.id.iv_share_content);
        AppRunner.settle();
        row(popupView().findViewById(R.id.share_recyclerView), 0).performClick();
        Activity detail = AppRunner.next(live);
        assertEquals(InteractShareDetailActivity.class, detail.getClass());
        tap(detail, R.id.rl_permission_setting);
        assertEquals(PermissionShareContentActivity.class.getName(), started(detail).getComponent().getClassName());
    }
}
