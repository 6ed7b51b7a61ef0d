/*
 * Builds an editable grid of images for a post: the incoming img paths get a trailing plus icon,
 * and ImageSaveTask compresses each real image to a JPEG on a worker thread before the adapter
 * refreshes. imagePaths and displayPaths are kept in the same order with the plus icon at the end;
 * tapping it opens the multi-image picker for the remaining slots of nine, and picked files go
 * through the same task and are inserted before the icon. Dragging and swipe-to-delete run through
 * an ItemTouchHelper, and after each change updatePermissionMargin moves the permission row below
 * the grid.
 */
package com.renrerio.live.activity.find_friend_circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hys.utils.BitmapUtils;
import com.renrerio.live.utils.display.DensityUtils;
import com.hys.utils.FolderUtils;
import com.hys.utils.PackageUtils;
import com.hys.utils.StoragePathUtils;
import com.hys.utils.ToastHelper;
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.util.ItemClickTouchListener;
import com.renrerio.live.util.PhotoAdapter;
import com.renrerio.live.util.SwipeDeleteCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelector;

public class PostImagesActivity extends BaseActivity {
    /**
     * Created with the activity on the main thread, so runnables posted by ImageSaveTask run
     * there; it holds the activity only weakly.
     */
    private ActivityHandler handler = new ActivityHandler(this);
    private Context applicationContext;
    private RecyclerView recyclerView;
    private RelativeLayout permissionLayout;
    private View whiteView;
    /**
     * imagePaths holds the intent's paths and displayPaths the adapter's list; the first
     * ImageSaveTask swaps compressed copies into displayPaths only, while imagePaths keeps the
     * original paths.
     */
    private ArrayList<String> imagePaths, displayPaths;
    private PhotoAdapter imageAdapter;
    private ItemTouchHelper itemTouchHelper;

    private TextView deleteText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_images);
        // initImagePaths must run before initView: the adapter and swipe callback are built on the
        // lists and context it sets.
        initImagePaths();
        initView();
    }

    private void initImagePaths() {
        Intent intentImages = getIntent();
        imagePaths = intentImages.getStringArrayListExtra("img");
        applicationContext = getApplicationContext();
        FolderUtils.createFolder("com.kuyue.wechatpublishimagesdrag", "images");
        // The plus entry is a resource path built from the glide plus-icon string and the package
        // name; any path containing that string is treated as the plus tile.
        String icon = getString(R.string.glide_plus_icon_string) + PackageUtils.getPackageInfo(applicationContext).packageName
                + "/mipmap/2131230817";
        displayPaths = new ArrayList<>();
        // The icon is appended to imagePaths before copying, so both lists end with it at the same
        // index.
        imagePaths.add(icon);
        displayPaths.addAll(imagePaths);
        // Arguments map to sourcePaths = displayPaths, displayList = imagePaths and targetPaths =
        // displayPaths with isGallery false, so the task replaces each original path in
        // displayPaths with its compressed file in place.
        new Thread(new ImageSaveTask(displayPaths, imagePaths, displayPaths, handler, false)).start();
    }

    private static class ActivityHandler extends Handler {
        /**
         * Weak reference so a pending message does not keep a finished activity alive.
         */
        private WeakReference<Activity> activityRef;

        public ActivityHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PostImagesActivity activity = (PostImagesActivity) activityRef.get();
            if (activity != null) {
                // What 1 is the only message handled: refresh the grid and recompute the
                // permission row's offset.
                if (msg.what == 1) {
                    activity.imageAdapter.notifyDataSetChanged();
                    activity.updatePermissionMargin();
                }
            }
        }
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.rcv_img);
        deleteText = (TextView) findViewById(R.id.tv);
        initImageGrid();
        permissionLayout = (RelativeLayout) findViewById(R.id.rl_look_permission);
        whiteView = findViewById(R.id.view_white);
        permissionLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop
                    , int oldRight, int oldBottom) {
                Log.i("GD>>>", "bottom: " + bottom);
                // Keeps the white view's height 10 dp past the permission row's bottom edge
                // whenever that row is laid out again.
                whiteView.getLayoutParams().height = bottom
                        + DensityUtils.dpToPx(10.0F);
            }
        });
    }

    private void initImageGrid() {
        // applicationContext and displayPaths are set in initImagePaths, which must run before this.
        imageAdapter = new PhotoAdapter(applicationContext, displayPaths);
        // Three columns, matching the divide-by-3 row count in updatePermissionMargin.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(imageAdapter);
        final SwipeDeleteCallback itemSwipe = new SwipeDeleteCallback(imageAdapter, displayPaths, imagePaths);
        itemTouchHelper = new ItemTouchHelper(itemSwipe);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnItemTouchListener(new ItemClickTouchListener(recyclerView) {

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The position indexes imagePaths, which shares displayPaths' order. For the plus
                // tile the picker asks for 9 - size + 1 images because size counts the icon: with
                // 4 photos plus the icon, 9 - 5 + 1 = 5 more.
                if (imagePaths.get(vh.getAdapterPosition()).contains(getString(R.string.glide_plus_icon_string))) {
                    MultiImageSelector.create().showCamera(true).count(9 - imagePaths.size() + 1).multi()
                            .start(PostImagesActivity.this,
                                    1002);
                } else {
                    ToastHelper.getInstance().show(ZrApplication.getInstance().getApplicationContext(), "预览图片");
                }
            }

            @Override
            public void onItemLongPress(RecyclerView.ViewHolder vh) {
                // The last tile, the plus icon, cannot be dragged.
                if (vh.getLayoutPosition() != displayPaths.size() - 1) {
                    itemTouchHelper.startDrag(vh);
                }
            }
        });
        itemSwipe.setListener(new SwipeDeleteCallback.ItemSwipeListener() {
            @Override
            public void setDeleteVisible(boolean visible) {
                if (visible) {
                    deleteText.setVisibility(View.VISIBLE);
                } else {
                    deleteText.setVisibility(View.GONE);
                }
            }

            @Override
            public void setDeleteHighlight(boolean highlight) {
                if (highlight) {
                    deleteText.setBackgroundResource(R.color.holo_red_dark);
                    deleteText.setText(getResources().getString(R.string.post_delete_tv_s));
                } else {
                    deleteText.setText(getResources().getString(R.string.post_delete_tv_d));
                    deleteText.setBackgroundResource(R.color.holo_red_light);
                }
            }

            @Override
            public void reset() {
                // After a swipe or drag ends the row count may differ, so the permission row is
                // moved again.
                updatePermissionMargin();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only confirmed picker results (request 1002) are handled; a cancelled pick leaves both
        // lists unchanged.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            // Here sourcePaths is the picker's selection, displayList is imagePaths and
            // targetPaths is displayPaths, with isGallery true so the compressed files are
            // inserted into both lists before the plus icon.
            new Thread(new ImageSaveTask(data
                    .getStringArrayListExtra("select_result"), imagePaths, displayPaths
                    , handler, true)).start();
        }
    }

    /**
     * 保存图片
     */
    static class ImageSaveTask implements Runnable {
        ArrayList<String> sourcePaths;
        ArrayList<String> sourceSnapshot;
        ArrayList<String> targetPaths;
        ArrayList<String> displayList;
        boolean isGallery;
        Handler resultHandler;

        public ImageSaveTask(ArrayList<String> sourcePaths, ArrayList<String> displayList, ArrayList<String>
                targetPaths, Handler resultHandler,
                             boolean isGallery) {
            this.sourcePaths = sourcePaths;
            // run iterates this copy, taken on the calling thread, so main-thread changes to the
            // live list during compression do not alter the loop.
            this.sourceSnapshot = new ArrayList<>(sourcePaths);
            this.displayList = displayList;
            this.targetPaths = targetPaths;
            this.resultHandler = resultHandler;
            this.isGallery = isGallery;
        }

        @Override
        public void run() {
            StoragePathUtils storagePathUtils = new StoragePathUtils();
            final ArrayList<String> originalPaths = new ArrayList<>();
            final ArrayList<String> savedPaths = new ArrayList<>();
            for (int i = 0, size = sourceSnapshot.size(); i < size; i++) {
                // 跳过加号图标，其余图片压缩后保存到本地
                if (!sourceSnapshot.get(i).contains(ZrApplication.getInstance().getString(R.string.glide_plus_icon_string))) {
                    // Each image is decoded with a requested width and height of 500 dp in pixels,
                    // then written as JPEG under the images folder with a millisecond-timestamp
                    // file name; originalPaths and savedPaths stay index-aligned.
                    Bitmap bitmap = BitmapUtils.decodeSampledBitmap(sourceSnapshot.get(i), DensityUtils.dpToPx
                            (ZrApplication.getInstance().getApplicationContext(), 500), DensityUtils.dpToPx(
                            ZrApplication.getInstance().getApplicationContext(), 500));
                    String bitmapPath = storagePathUtils.getRootDir() + "com.kuyue.wechatpublishimagesdrag/images" +
                            "/" + String.format("img_%d.jpg", System.currentTimeMillis());

                    BitmapUtils.saveBitmap(bitmap, bitmapPath, Bitmap.CompressFormat.JPEG, true);
                    originalPaths.add(sourceSnapshot.get(i));
                    savedPaths.add(bitmapPath);
                }
            }

            // List changes and the adapter refresh happen in this posted runnable on the handler's
            // main thread, not on the worker.
            resultHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Insert point is just before the last entry, the plus icon: for [a, b, icon]
                    // it starts at 2, so saving x and y gives [a, b, x, y, icon] in both lists.
                    int position = displayList.size() - 1;
                    for (int j = 0; j < savedPaths.size(); j++) {
                        if (!isGallery) {
                            // Without isGallery, each original is looked up in sourcePaths and
                            // replaced by its saved copy; a path no longer present is skipped.
                            int index = sourcePaths.indexOf(originalPaths.get(j));
                            if (index >= 0) {
                                sourcePaths.set(index, savedPaths.get(j));
                            }
                        } else {
                            targetPaths.add(position, savedPaths.get(j));
                            displayList.add(position, savedPaths.get(j));
                            position++;
                        }
                    }

                    Message msg = new Message();
                    msg.what = 1;
                    // dispatchMessage calls handleMessage directly within this same runnable
                    // instead of queueing it.
                    resultHandler.dispatchMessage(msg);
                }
            });
        }
    }

    private void updatePermissionMargin() {
        // Rows are the item count divided by 3, rounded up: 7 items give 2 + 1 = 3 rows.
        int rows = imageAdapter.getItemCount() / 3;
        if (imageAdapter.getItemCount() % 3 != 0) {
            rows = rows + 1;
        }
        // Four rows are counted as three; e.g. 10 items, nine images plus the icon, would
        // otherwise give 4.
        if (4 == rows) {
            rows = 3;
        }
        // Top margin in pixels = (image top margin + image size) × rows + the text field's height
        // + 10.
        int topMargin = (getResources().getDimensionPixelSize(R.dimen.article_img_margin_top) + getResources()
                .getDimensionPixelSize(R.dimen.article_img_dimens)) * rows + getResources()
                .getDimensionPixelSize(R.dimen.article_post_et_h) + 10;

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) permissionLayout
                .getLayoutParams();
        params.setMargins(0, topMargin, 0, 0);
        permissionLayout.setLayoutParams(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops runnables and messages already queued on the handler once the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
