/*
 * Covers the cloud-file screens under Robolectric against the Backend test server, each test
 * entering the app as a fresh member. Files are staged two ways: on the emulated external storage,
 * where the app's pickers find them, or directly on the backend's disk path by HTTP POST. The app
 * then uploads, lists, downloads or opens them, and the test checks both the screens and the bytes
 * served back. The scan test drives ScanCloudActivity with hand-made camera frames: it fires the
 * preview surface's callbacks itself, reaches the private camera by reflection and feeds it white
 * YUV frames with a QR code drawn in. Since backend.Files is imported by its simple name, the NIO
 * class is always written out in full.
 */
package com.renrerio.live;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.hardware.Camera;
import android.os.Environment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.OkGo;
import com.renrerio.live.activity.CloudDownloadFileActivity;
import com.renrerio.live.activity.MainActivity;
import com.renrerio.live.activity.MyFileActivity;
import com.renrerio.live.activity.ScanCloudActivity;
import com.renrerio.live.activity.SelectDocumentActivity;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.widget.qrcode.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import backend.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/**
 * Cloud files: documents and pictures uploaded from the phone's storage and listed in the cloud
 * (my files, from the me tab), a cloud file downloaded and opened, and the QR scan of the cloud
 * screen that logs the web side in.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudFileTest {

    /**
     * Static so numbering carries across the fresh instance JUnit makes per test. Formatted to
     * four digits, so 0 gives 13919000000 and 12 gives 13919000012, both eleven digits; onDisk
     * also puts its current value into the disk path.
     */
    private static int members;
    private Backend backend;

    @Before
    public void grantPermissions() throws Exception {
        backend = AppRunner.backend();
        // Granted on the application before any screen starts, so permission checks by the
        // pickers, the downloads and the camera succeed.
        shadowOf(RuntimeEnvironment.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void cancelRequests() {
        // Stops HTTP calls still pending, so they cannot reach the next test's app.
        OkGo.getInstance().cancelAll();
    }

    /** A member whose saved session opens the app at the main screen. */
    private MainActivity openApp(String nickName) throws Exception {
        // members++ yields the current number and then raises it, so afterwards the field is one
        // past this member's number.
        return AppRunner.enter(backend.addUser("1391900" + String.format("%04d", members++), "", nickName));
    }

    /** My files, opened from the me tab's cloud entry; waits for its list. */
    private static Activity myFiles(MainActivity main) {
        // Switches to the me tab first, so its page has a view to search.
        main.tabbar.my.performClick();
        AppRunner.waitFor(() -> true);
        ViewPager pager = main.findViewById(R.id.vp_main);
        ((FragmentPagerAdapter) pager.getAdapter()).getItem(4).getView().findViewById(R.id.ll_cloud_file).performClick();
        Activity files = AppRunner.next(main);
        assertEquals(MyFileActivity.class, files.getClass());
        // Callers read the file list right after this, so the screen is settled first.
        AppRunner.settle();
        return files;
    }

    /** A file put in the phone's storage, where the pickers look. */
    private static File onPhone(String folder, String name, byte[] data) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
        // Missing parent folders are made first, so nested folder paths can be used.
        file.getParentFile().mkdirs();
        // Written with the NIO class named in full, since Files here means backend.Files.
        java.nio.file.Files.write(file.toPath(), data);
        return file;
    }

    /** Opens the create screen's document choice and taps one of its rows. */
    private static Intent chooseDocumentSource(Activity create, int row) {
        create.findViewById(R.id.select_document_view).performClick();
        AppRunner.waitFor(() -> true);
        // The source choice opens as a dialog; the latest one is taken and its row clicked by id,
        // R.id.file for documents or R.id.picture for images.
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
        // A lambda can only capture effectively final locals, so a one-slot array carries out the
        // intent it polls. getNextStartedActivity consumes the intent, which is why it is stored
        // on the first non-null read.
        final Intent[] started = new Intent[1];
        AppRunner.waitFor(() -> (started[0] = shadowOf(create).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Picks the named document from the phone's documents and hands the choice back to the caller. */
    private static void pickDocument(Activity create, String name) {
        Intent pick = chooseDocumentSource(create, R.id.file);
        assertEquals(SelectDocumentActivity.class.getName(), pick.getComponent().getClassName());
        SelectDocumentActivity picker = Robolectric.buildActivity(SelectDocumentActivity.class, pick).setup().get();
        // The picker fills its adapter later, so the adapter is waited for before the list is
        // used.
        AppRunner.waitFor(() -> picker.adapter != null);
        ExpandableListView list = picker.findViewById(R.id.lv);
        click(list, name);
        // Choosing a row must finish the picker; its result code and data are then delivered to
        // the create screen.
        assertTrue(picker.isFinishing());
        shadowOf(create).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Taps the file row with this name, opening its group first. */
    private static void click(ExpandableListView list, String name) {
        android.widget.ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Linear search by name over every group and child; children must be CloudFilesEntity
        // items.
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                Object child = adapter.getChild(g, c);
                if (name.equals(((com.renrerio.live.model.CloudFileInfo.CloudFilesEntity) child).getName())) {
                    // Expanded first because a child of a collapsed group has no flat position.
                    // With only group 0 open and holding two files, its second file sits at flat
                    // position 2, after the header at 0 and the first file at 1.
                    list.expandGroup(g);
                    int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    // A null view is passed; only the flat position and id 0 go with the click.
                    list.performItemClick(null, flat, 0);
                    AppRunner.waitFor(() -> true);
                    return;
                }
            }
        }
        // No group lists the name, so the test fails.
        throw new AssertionError("no file " + name);
    }

    /** The groups and file names of a cloud file list, as a person reads them. */
    private static List<String> listed(ExpandableListView list) {
        List<String> names = new ArrayList<>();
        android.widget.ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // A null adapter, as when nothing was loaded, gives an empty list.
        for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
            // Group titles are read from a freshly made group view, the text a person sees; file
            // names come from the model.
            TextView group = adapter.getGroupView(g, false, null, list).findViewById(R.id.iv_parent_file_name);
            names.add(group.getText().toString());
            com.renrerio.live.model.CloudFileInfo info = (com.renrerio.live.model.CloudFileInfo) adapter.getGroup(g);
            for (com.renrerio.live.model.CloudFileInfo.CloudFilesEntity file : info.getCloudFiles()) {
                // A leading space marks a file under the group above it, so an expected list reads
                // as a group name followed by its files.
                names.add(" " + file.getName());
            }
        }
        return names;
    }

    private static byte[] read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The whole response is read, so the bytes served at a listed URL can be compared with
            // the bytes staged.
            return in.readAllBytes();
        }
    }

    /** A file the member put on the cloud disk earlier, as the OSS upload puts it there. */
    private void onDisk(String name, byte[] data) throws Exception {
        // The member is the one whose account the app's preferences hold, the member just opened.
        int id = backend.usersByMobile.get(ZrApplication.preferences.getAccount()).recordId;
        // The multi-argument URI constructor quotes characters not allowed in a path. The folders
        // include the member's record id and the current members count, which after openApp is one
        // past this member's number.
        URL url = new URI("http", null, "127.0.0.1", new URL(backend.url()).getPort(),
                "/oss/disk/" + id + "/android/20240301/" + members + "/" + name, null, null).toURL();
        // toASCIIString escapes non-ASCII letters of the file name, so the request goes out with a
        // plain ASCII path.
        HttpURLConnection post = (HttpURLConnection) new URL(url.toURI().toASCIIString()).openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(data);
        }
        // Only status 200 passes; any other status fails the test before the app looks at the
        // disk.
        assertEquals(200, post.getResponseCode());
    }

    @Test
    public void documentsAndPicturesFromThePhoneAreUploadedAndListedInTheCloudByKind() throws Exception {
        MainActivity main = openApp("上传者");
        byte[] pdf = "%PDF-1.4 报告".getBytes(StandardCharsets.UTF_8);
        // Three files are staged, but only the PDF and a picture are picked and uploaded. The
        // spreadsheet is refused and the pptx is never chosen, so my files ends with one file in
        // each of two groups.
        onPhone("tencent/QQfile_recv", "报告.pdf", pdf);
        onPhone("tencent/QQfile_recv", "表格.xls", new byte[] {1, 2});
        onPhone("BaiduNetdisk/会议", "讲稿.pptx", new byte[] {3, 4});

        Activity create = AppRunner.createLive();
        pickDocument(create, "报告.pdf");
        AppRunner.settle();
        // Picking the PDF sets the create screen's document label.
        assertEquals("已选择演示文档", ((TextView) create.findViewById(R.id.document_name_tv)).getText().toString());

        // Word and Excel are refused before anything is sent.
        pickDocument(create, "表格.xls");
        // The refusal is a toast; the list check below shows the spreadsheet was not stored.
        assertTrue(ShadowToast.showedToast("暂不支持Word与Excel"));

        Intent pick = chooseDocumentSource(create, R.id.picture);
        assertEquals(ImageGridActivity.class.getName(), pick.getComponent().getClassName());
        File image = onPhone("DCIM", "合影.png", java.nio.file.Files.readAllBytes(Paths.get("src/main/res/drawable/boy.png")));
        // pickImages hands the staged PNG back to the create screen, and the upload's success
        // toast is then waited for.
        AppRunner.pickImages(create, pick, image);
        AppRunner.waitFor(() -> ShadowToast.showedToast("文稿上传成功"));
        assertTrue(ShadowToast.showedToast("文稿上传成功"));

        Activity files = myFiles(main);
        ExpandableListView list = files.findViewById(R.id.lv);
        List<String> expected = new ArrayList<>();
        expected.add("PDF");
        expected.add(" 报告.pdf");
        expected.add("图片");
        expected.add(" 合影.png");
        // Groups in order, PDF and then pictures, each with its one file; the pptx never appears.
        assertEquals(expected, listed(list));
        com.renrerio.live.model.CloudFileInfo pictures = (com.renrerio.live.model.CloudFileInfo) list.getExpandableListAdapter().getGroup(1);
        // Bytes served at the listed URLs must match what was staged: the PDF byte for byte, the
        // picture by length.
        assertArrayEquals(pdf, read(((com.renrerio.live.model.CloudFileInfo) list.getExpandableListAdapter().getGroup(0)).getCloudFiles().get(0).getUrl()));
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(1));
        assertEquals(image.length(), read(pictures.getCloudFiles().get(0).getUrl()).length);
    }

    @Test
    public void aCloudFileIsDownloadedToTheStorageAndOpened() throws Exception {
        MainActivity main = openApp("下载者");
        byte[] pdf = "%PDF-1.4 纪要".getBytes(StandardCharsets.UTF_8);
        // Both files go straight to the member's disk, skipping the upload flow.
        onDisk("纪要.pdf", pdf);
        byte[] png = java.nio.file.Files.readAllBytes(Paths.get("src/main/res/drawable/boy.png"));
        onDisk("白板.png", png);
        Activity files = myFiles(main);
        ExpandableListView list = files.findViewById(R.id.lv);

        // A document opens in WPS once it is downloaded.
        click(list, "纪要.pdf");
        Activity download = AppRunner.next(files);
        assertEquals(CloudDownloadFileActivity.class, download.getClass());
        // The download screen's finishing is waited for before its saved file and started intent
        // are read.
        AppRunner.waitFor(download::isFinishing);
        // The file lands under download/ in external storage with its cloud name.
        File saved = new File(Environment.getExternalStorageDirectory(), "download/纪要.pdf");
        assertArrayEquals(pdf, java.nio.file.Files.readAllBytes(saved.toPath()));
        Intent wps = shadowOf(download).getNextStartedActivity();
        // The document goes to a fixed external viewer component, with the saved file's path as
        // data.
        assertEquals("cn.wps.moffice.documentmanager.PreStartActivity2", wps.getComponent().getClassName());
        assertEquals(saved.getPath(), wps.getData().getPath());

        // A picture of the grid opens in whichever app views pictures.
        list.expandGroup(1);
        // Pictures show as a grid inside the child row of group 1, so that row is built from the
        // adapter and the grid's single item clicked.
        View row = list.getExpandableListAdapter().getChildView(1, 0, true, null, list);
        GridView grid = row.findViewById(R.id.picture_grid_view);
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        Activity pictureDownload = AppRunner.next(files);
        assertEquals(CloudDownloadFileActivity.class, pictureDownload.getClass());
        AppRunner.waitFor(pictureDownload::isFinishing);
        assertArrayEquals(png, java.nio.file.Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "download/白板.png").toPath()));
        Intent view = shadowOf(pictureDownload).getNextStartedActivity();
        // A picture opens through a generic view intent typed image/png, with a content URI as
        // data rather than the file path.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/png", view.getType());
        assertEquals("content", view.getData().getScheme());
    }

    @Test
    public void withoutANetworkMyFilesAsksNothing() throws Exception {
        MainActivity main = openApp("离线者");
        // The disk holds a file, but the network is removed after the app is entered and before my
        // files opens.
        onDisk("离线.pdf", new byte[] {1});
        shadowOf((ConnectivityManager) RuntimeEnvironment.application.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        Activity files = myFiles(main);
        assertTrue(ShadowToast.showedToast("网络异常"));
        // No adapter is set at all, so nothing was listed.
        assertNull(((ExpandableListView) files.findViewById(R.id.lv)).getExpandableListAdapter());
    }

    /** The scan screen, opened from my files; the camera's surface is made as the system makes it. */
    private static ScanCloudActivity openScan(Activity files) {
        files.findViewById(R.id.skip_scan_layout).performClick();
        Activity scan = AppRunner.next(files);
        assertEquals(ScanCloudActivity.class, scan.getClass());
        SurfaceView preview = scan.findViewById(R.id.sv_preview);
        SurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // The callbacks are copied first, so callbacks added or removed during surfaceCreated
        // cannot disturb the loop. Calling surfaceCreated stands in for the preview surface
        // appearing.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(preview).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        return (ScanCloudActivity) scan;
    }

    /** The camera shows a frame holding this QR code (or none when text is null); returns true. */
    private static boolean showCode(CaptureActivity scan, String text) {
        Camera camera = camera(scan);
        // The frame is sized from the camera's own preview size and handed to the preview callback
        // set on that camera.
        shadowOf(camera).invokePreviewCallback(frame(camera.getParameters().getPreviewSize(), text));
        // Always true so it can sit inside a waitFor condition joined by &&, resending the frame
        // on each check.
        return true;
    }

    private static Camera camera(CaptureActivity scan) {
        try {
            // The camera is a private field of CaptureActivity, read by reflection; a missing
            // field surfaces as IllegalStateException.
            Field field = CaptureActivity.class.getDeclaredField("camera");
            field.setAccessible(true);
            return (Camera) field.get(scan);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A preview frame (white, in the camera's YUV layout) holding this QR code, or none when text is null. */
    private static byte[] frame(Camera.Size size, String text) {
        // YUV 4:2:0 size: a full luma plane of width times height, then half as many chroma bytes;
        // 640 by 480 gives 307200 plus 153600, which is 460800.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Every byte is 255, so the luma plane reads as white.
        java.util.Arrays.fill(frame, (byte) 255);
        if (text != null) {
            // The code is drawn as a square as large as the shorter side, in the top left corner.
            int side = Math.min(size.width, size.height);
            BitMatrix code;
            try {
                code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
            } catch (com.google.zxing.WriterException e) {
                throw new IllegalStateException(e);
            }
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    // Dark modules set the luma at row y, column x to 0; since side never exceeds
                    // the height, only the luma plane is written.
                    if (code.get(x, y)) {
                        frame[y * size.width + x] = 0;
                    }
                }
            }
        }
        return frame;
    }

    /**
     * A new login code of the web side that zxing finds in the test camera's frame. In about one
     * drawn code in fifty it finds no finder pattern, and this camera, unlike a real one, would show
     * that same frame until the wait ran out.
     */
    private static String readableCode(Files web, CaptureActivity scan) {
        // The decode check uses a frame of the very size the camera reports, the same frame
        // showCode will feed it.
        Camera.Size size = camera(scan).getParameters().getPreviewSize();
        while (true) {
            // Each try asks the web side for a new code.
            String code = web.newQrCode();
            try {
                // The decode reads the whole frame from its origin, without a horizontal flip.
                new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                        frame(size, code), size.width, size.height, 0, 0, size.width, size.height, false))));
                return code;
            } catch (NotFoundException e) {
                // drawn so that no finder pattern is found: take another code
            }
        }
    }

    @Test
    public void scanningTheWebSidesCodeLogsItInAfterTheMemberConfirms() throws Exception {
        MainActivity main = openApp("扫码者");
        Backend.User user = backend.usersByMobile.get(ZrApplication.preferences.getAccount());
        Activity files = myFiles(main);
        ScanCloudActivity scan = openScan(files);
        Files web = Files.of(backend);

        // Frames without a code are passed over until one shows the web side's code; cancelling
        // its confirmation scans again.
        Dialog before = ShadowDialog.getLatestDialog();
        // A frame with no code comes first.
        showCode(scan, null);
        String code = readableCode(web, scan);
        // Because the code frame is resent on every check, the wait ends as soon as a new dialog
        // is the latest.
        assertTrue(AppRunner.waitFor(() -> showCode(scan, code) && ShadowDialog.getLatestDialog() != before));
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.cancel_btn).performClick();
        // Cancelling closes the dialog, and the web side has no login for the code.
        assertFalse(confirm.isShowing());
        assertNull(web.loggedInWith(code));

        // A next new dialog, compared with the cancelled one, shows that scanning resumed.
        assertTrue(AppRunner.waitFor(() -> showCode(scan, code) && ShadowDialog.getLatestDialog() != confirm));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        AppRunner.settle();
        // After confirming, the success toast, the screen finishing and the web side's login by
        // this member must all hold.
        assertTrue(ShadowToast.showedToast("登录成功"));
        assertTrue(scan.isFinishing());
        assertEquals(user, web.loggedInWith(code));

        // A code already used is refused, and scanning goes on.
        ScanCloudActivity again = openScan(files);
        Dialog last = ShadowDialog.getLatestDialog();
        assertTrue(AppRunner.waitFor(() -> showCode(again, code) && ShadowDialog.getLatestDialog() != last));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        AppRunner.settle();
        // The used code gets the expiry toast, and the screen stays open to scan again.
        assertTrue(ShadowToast.showedToast("二维码已失效"));
        assertFalse(again.isFinishing());
    }
}
