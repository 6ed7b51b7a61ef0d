/*
 * Screen for composing a friend-circle post: a text field plus a three-column grid of up to nine
 * photos whose last tile is an add placeholder. Two parallel lists back the grid: displayPaths
 * feeds the adapter, and imagePaths is read for click and selection-count checks; both keep the
 * placeholder as their final entry. ImageSaveTask downscales photos and saves them as JPEG copies
 * on a worker thread. It then posts its list edits and a refresh message to ActivityHandler, which
 * redraws the grid on the main thread and pushes the permission row below it. Publishing passes
 * the non-placeholder paths to uploadImages; when onUrlsWithSource returns URLs tagged with this
 * screen's name, they are posted with the text to the addDynamic endpoint.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hys.utils.BitmapUtils;
import com.renrerio.live.utils.display.DensityUtils;
import com.hys.utils.FolderUtils;
import com.hys.utils.PackageUtils;
import com.hys.utils.StoragePathUtils;
import com.hys.utils.ToastHelper;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.util.ItemClickTouchListener;
import com.renrerio.live.util.PhotoAdapter;
import com.renrerio.live.util.SwipeDeleteCallback;
import com.renrerio.live.event.TripleHolder;
import com.renrerio.live.model.EventUpdateDynamic;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PublishFriendCircleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Application context, set in initImagePaths; the photo adapter is built with it, so it must
     * be assigned before initView runs.
     */
    private Context context;

    /**
     * Reused on every publish: it is cleared and refilled from displayPaths before the upload
     * starts.
     */
    private List<ImageItem> imageItems = new ArrayList<>();


    /**
     * Paths the grid adapter shows, ending with the add placeholder; once ImageSaveTask finishes,
     * its photo entries point at the saved JPEG copies.
     */
    private ArrayList<String> displayPaths;
    /**
     * Parallel list read for click and count decisions; it also ends with the placeholder. Initial
     * photos keep their intent paths here, while picked photos are added to both lists as saved
     * copies.
     */
    private ArrayList<String> imagePaths;

    /**
     * 拖拽Touch事件的处理，item的交换
     */
    private ItemTouchHelper itemTouchHelper;


    private RecyclerView imageRecyclerView;

    private PhotoAdapter imageAdapter;

    private TextView deleteTv;

    private RelativeLayout permissionLayout;

    private View whiteView;

    /**
     * Created with the activity, so it runs on the main thread's looper; worker threads send their
     * grid updates through it.
     */
    private ActivityHandler handler = new ActivityHandler(this);

    private EditText contentEt;

    private TextView addressTv;
    private TextView lookPermissionTv;

    /**
     * Uploaded image URLs from the most recent onUrlsWithSource call.
     */
    private List<String> selectedPaths;


    /**
     * The list is read back under the "img" key in initImagePaths, and the placeholder is appended to
     * it.
     */
    public static void start2(Context context, ArrayList<String> urls) {
        Intent intent = new Intent(context, PublishFriendCircleActivity.class);
        intent.putStringArrayListExtra("img", urls);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_images);
        // Order matters: initImagePaths builds the lists and the context that initImageGrid,
        // inside initView, hands to the adapter.
        initImagePaths();
        initView();
    }

    private void initImagePaths() {
        // Expects the extra to be present, as start2 supplies it; the placeholder is appended to
        // this same list.
        imagePaths = getIntent().getStringArrayListExtra("img");
        context = this.getApplicationContext();

        //创建图片测试目录用于显示拍照图片
        FolderUtils.createFolder("com.example.wechatpublishimagesdrag", "images");
        // Placeholder entry for the add tile. Elsewhere it is recognised only by containing the
        // glide_plus_icon_string text, so real photo paths must not contain that text.
        String subPath = getString(R.string.glide_plus_icon_string) + PackageUtils.getPackageInfo(context).packageName + "/mipmap/2131230817";
        displayPaths = new ArrayList<>();
        // The placeholder goes in before the copy, so both lists start equal in size and order and
        // both end with it.
        imagePaths.add(subPath);
        displayPaths.addAll(imagePaths);
        // In-place mode: source and target are both displayPaths, so each photo entry there is
        // swapped for its saved copy while imagePaths keeps the intent paths. The grid is first
        // drawn with the unsaved paths, and the refresh message redraws it once saving finishes.
        new Thread(new ImageSaveTask(displayPaths, imagePaths, displayPaths, handler, false)).start();
    }


    private void initView() {
        TextView confirmTv = (TextView) findViewById(R.id.confirm_tv);
        confirmTv.setVisibility(View.VISIBLE);
        confirmTv.setOnClickListener(this);
        confirmTv.setText("发布");


        contentEt = (EditText) findViewById(R.id.et_content);
        imageRecyclerView = (RecyclerView) findViewById(R.id.rcv_img);
        deleteTv = (TextView) findViewById(R.id.tv_bottom_view);
        initImageGrid();
        permissionLayout = (RelativeLayout) findViewById(R.id.rl_look_permission);
        addressTv = (TextView) findViewById(R.id.tv_address);
        lookPermissionTv = (TextView) findViewById(R.id.tv_look_permission);
        addressTv.setOnClickListener(this);
        lookPermissionTv.setOnClickListener(this);

        whiteView = findViewById(R.id.view_white);


        // Keeps the white backing view reaching 10dp below the permission row whenever that row
        // moves, for example after updatePermissionMargin changes its top margin.
        permissionLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Log.i("GD>>>", "bottom: " + bottom);
                whiteView.getLayoutParams().height = bottom + DensityUtils.dp2px(10.0F);
            }
        });
    }

    private void initImageGrid() {
        imageAdapter = new PhotoAdapter(context, displayPaths);
        // Three columns, matching the divide-by-three row count in updatePermissionMargin.
        imageRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        imageRecyclerView.setAdapter(imageAdapter);
        SwipeDeleteCallback swipeCallback = new SwipeDeleteCallback(imageAdapter, displayPaths, imagePaths);
        itemTouchHelper = new ItemTouchHelper(swipeCallback);
        itemTouchHelper.attachToRecyclerView(imageRecyclerView);
        imageRecyclerView.addOnItemTouchListener(new ItemClickTouchListener(imageRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                // Tapping the placeholder opens the picker. The check reads imagePaths at the
                // tapped adapter position, so both lists must stay aligned.
                if (imagePaths.get(viewHolder.getAdapterPosition()).contains(getString(R.string.glide_plus_icon_string))) {
                    // The allowance keeps the total at nine. imagePaths counts the placeholder, so
                    // with 3 photos its size is 4 and 9 - 4 + 1 = 6 more may be picked; with no
                    // photos the allowance is 9. Results come back under request code 1002.
                    MultiImageSelector.create()
                            .showCamera(true) // 是否显示相机
                            .count(9 - imagePaths.size() + 1) // 最大选择图片数量
                            .multi()
                            .start(PublishFriendCircleActivity.this, 1002);
                } else {
                    ToastHelper.getInstance().show(ZrApplication.getInstance().getApplicationContext(), "预览图片");
                }
            }

            @Override
            public void onItemLongPress(RecyclerView.ViewHolder viewHolder) {
                // The last position is the placeholder, so it is never dragged; it must stay at
                // the end for the index arithmetic in ImageSaveTask and uploadAndPublish.
                if (viewHolder.getLayoutPosition() != displayPaths.size() - 1) {
                    itemTouchHelper.startDrag(viewHolder);
                    ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
                    Log.i("GD>>>", "layoutParams.width: " + layoutParams.width);
                    Log.i("GD>>>", "layoutParams.height: " + layoutParams.height);
                }
            }
        });
        swipeCallback.setListener(new SwipeDeleteCallback.ItemSwipeListener() {

            @Override
            public void setDeleteHighlight(boolean highlight) {
                // The highlighted and normal states each set both the text and the red shade of
                // the delete bar.
                if (highlight) {
                    deleteTv.setBackgroundResource(R.color.holo_red_dark);
                    deleteTv.setText(getResources().getString(R.string.post_delete_tv_s));
                } else {
                    deleteTv.setText(getResources().getString(R.string.post_delete_tv_d));
                    deleteTv.setBackgroundResource(R.color.holo_red_light);
                }
            }

            @Override
            public void setDeleteVisible(boolean show) {
                if (show) {
                    deleteTv.setVisibility(View.VISIBLE);
                } else {
                    deleteTv.setVisibility(View.GONE);
                }
            }

            @Override
            public void reset() {
                // After a swipe or drag ends, the permission row is repositioned for the new tile
                // count.
                updatePermissionMargin();
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002 is the request code passed to the picker in initImageGrid.
        if (requestCode == 1002) {
            if (resultCode == RESULT_OK) {
                // Append mode: picked files are saved as copies and inserted before the
                // placeholder in both lists. Results other than RESULT_OK are ignored.
                new Thread(new ImageSaveTask(data.getStringArrayListExtra("select_result"), imagePaths, displayPaths, handler, true)).start();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_tv:
                uploadAndPublish();
                break;

            case R.id.tv_address:
                break;

            case R.id.tv_look_permission:
                // Opens the visibility settings screen; no result is read back here.
                startActivity(new Intent(this, DynamicPermissionActivity.class));
                break;
        }
    }

    private void uploadAndPublish() {
        imageItems.clear();
        // Stops one short of the end to leave out the placeholder, so with only the placeholder
        // the item list is empty.
        for (int i = 0; i < displayPaths.size() - 1; i++) {
            ImageItem item = new ImageItem();
            item.path = displayPaths.get(i);
            imageItems.add(item);
        }

        // The source string must equal the one onUrlsWithSource checks, which routes the uploaded
        // URLs back to this screen.
        EventBus.getDefault().post(new TripleHolder(3, 14, "PublishFriendCircleActivity"));
        uploadImages(imageItems);
    }


    @Override
    protected void onUrlsWithSource(ArrayList<String> imageUrls, String source) {
        // Only results tagged with the source name posted in uploadAndPublish are handled here.
        if (source.equals("PublishFriendCircleActivity")) {
            DialogUtils.dismissDialog(loadingDialog);
            selectedPaths = imageUrls;
            // Joins URLs with commas and no trailing separator: [a, b, c] becomes "a,b,c", a
            // single URL stays as it is, and an empty list gives an empty string.
            StringBuilder imgs = new StringBuilder();
            for (int i = 0; i < selectedPaths.size(); i++) {
                imgs.append(selectedPaths.get(i));
                if (i != selectedPaths.size() - 1) {
                    imgs.append(",");
                }
            }
            addDynamic(imgs.toString());

        }
    }

    private void addDynamic(final String imgs) {
        Map<String, String> params = new HashMap<>();
        params.put("content", contentEt.getText().toString());
        params.put("imgs", imgs);
        // The body is a JSON object with two string fields: content, the typed text, and imgs, the
        // comma-joined URLs.
        JSONObject jsonObject = new JSONObject(params);
        // Tagged with the activity so OkGo can cancel the request by tag; the session token goes
        // in the Authentication header.
        OkGo.<String>post("https://server.example/admin/api/dynamic/addDynamic")
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel model = StatusParser.parseStatus("status", response.body());
                        // Any nonzero success value counts as published: listeners get
                        // EventUpdateDynamic, the caller gets RESULT_OK and the screen closes.
                        if (model.getSuccess() != 0) {
                            ToastUtil.showShort("发布成功");
                            EventBus.getDefault().post(new EventUpdateDynamic());
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            // A failure without a message falls back to a generic server-error
                            // toast.
                            if (TextUtils.isEmpty(model.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(model.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Transport failures only show a toast; the screen stays open and the
                        // typed text is kept.
                        ToastUtil.showShort("网络错误");
                    }
                });
    }

    private void updatePermissionMargin() {

        // Rows are the item count divided by three, rounded up; the count includes the placeholder
        // tile.
        int row = imageAdapter.getItemCount() / 3;
        if (imageAdapter.getItemCount() % 3 != 0) {
            row = row + 1;
        }
        // Capped at three rows: 9 photos plus the placeholder give a count of 10 and so 4 rows,
        // which is clamped to 3. A count of 7 gives 2 + 1 = 3 rows.
        if (4 == row) {
            row = 3;
        }
        int imgViewH = getResources().getDimensionPixelSize(R.dimen.article_img_margin_top) + getResources().getDimensionPixelSize(R.dimen.article_img_dimens);
        // Top margin is the text box height, plus one tile height (tile top margin + image size)
        // per row, plus 10; every term is in pixels.
        int margin = getResources().getDimensionPixelSize(R.dimen.article_post_et_h) + imgViewH * row + 10;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) permissionLayout.getLayoutParams();
        layoutParams.setMargins(0, margin, 0, 0);
        permissionLayout.setLayoutParams(layoutParams);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any refresh messages and list-update runnables still queued, so they do not run
        // against a destroyed screen.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Holds the activity weakly so queued messages do not keep a finished activity in memory;
     * handleMessage skips its work once the activity has been collected.
     */
    private static class ActivityHandler extends Handler {
        private WeakReference<Activity> activityRef;

        public ActivityHandler(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PublishFriendCircleActivity activity = (PublishFriendCircleActivity) activityRef.get();
            if (activity != null) {
                // what == 1 is the refresh that ImageSaveTask sends after posting its list edits.
                if (msg.what == 1) {
                    activity.imageAdapter.notifyDataSetChanged();
                    activity.updatePermissionMargin();
                }
            }
        }
    }

    /**
     * Worker that downsamples each non-placeholder path to fit 500dp bounds, writes a JPEG copy
     * and hands the resulting list edits to the handler, so the lists are only edited on the
     * handler's thread.
     */
    static class ImageSaveTask implements Runnable {

        /**
         * List to read from; in in-place mode it is also the list rewritten with the saved paths.
         */
        ArrayList<String> sourcePaths;
        /**
         * Copy that the worker iterates, so edits made to sourcePaths on the main thread during
         * saving do not disturb the loop.
         */
        ArrayList<String> sourceSnapshot;
        ArrayList<String> displayPaths;
        /**
         * The activity's imagePaths; append mode inserts into it and uses its size to find the
         * placeholder.
         */
        ArrayList<String> savedPaths;
        Handler handler;
        boolean append;

        public ImageSaveTask(ArrayList<String> sourcePaths, ArrayList<String> imagePaths, ArrayList<String> displayPaths, Handler handler, boolean append) {
            this.sourcePaths = sourcePaths;
            this.sourceSnapshot = new ArrayList<>(sourcePaths);
            this.displayPaths = displayPaths;
            this.savedPaths = imagePaths;
            this.handler = handler;
            this.append = append;
        }

        @Override
        public void run() {
            StoragePathUtils storagePathUtils = new StoragePathUtils();
            Bitmap bitmap = null;
            // Picked copies are collected here and inserted on the handler's thread.
            final ArrayList<String> addedPaths = new ArrayList<>();
            final ArrayList<String> replacedPaths = new ArrayList<>();
            for (int i = 0; i < sourceSnapshot.size(); i++) {
                // The placeholder is skipped, so it is never decoded or saved.
                if (!sourceSnapshot.get(i).contains(ZrApplication.getInstance().getString(R.string.glide_plus_icon_string))) {
                    //按照自己指定的大小加载图片
                    bitmap = BitmapUtils.decodeSampledBitmap(sourceSnapshot.get(i), DensityUtils.dp2px(ZrApplication.getInstance().getApplicationContext(), 500.0F), DensityUtils.dp2px(ZrApplication.getInstance().getApplicationContext(), 500.0F));
                    // File names come from the current time in milliseconds and are written under
                    // the folder that initImagePaths creates.
                    String filePath = storagePathUtils.getStoragePath() + "com.example.wechatpublishimagesdrag/images/" + String.format("img_%d.jpg", System.currentTimeMillis());
                    BitmapUtils.saveBitmap(bitmap, filePath, Bitmap.CompressFormat.JPEG, true);
                    if (!append) {
                        // In-place mode: the entry is replaced by the saved copy on the handler's
                        // thread, so positions do not change.
                        replacedPaths.add(sourceSnapshot.get(i));
                        addedPaths.add(filePath);
                    } else {
                        // Collected in pick order; they are inserted ahead of the placeholder
                        // after the loop.
                        addedPaths.add(filePath);
                    }
                    Log.i("GD>>>", "filePath: " + filePath);
                }
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (append) {
                        // The placeholder is last, so inserting at size - 1 puts the new photos
                        // just before it, in pick order. With [a, b, +] and picks [c, d], both
                        // lists become [a, b, c, d, +]. The same index is used for displayPaths,
                        // which relies on the two lists having equal length.
                        int index = savedPaths.size() - 1;
                        displayPaths.addAll(index, addedPaths);
                        savedPaths.addAll(index, addedPaths);
                    } else {
                        // A tile removed meanwhile is no longer found and is skipped.
                        for (int j = 0; j < replacedPaths.size(); j++) {
                            // Looked up by value rather than by loop position, so a tile that was
                            // moved while saving ran is still found.
                            int index = sourcePaths.indexOf(replacedPaths.get(j));
                            if (index >= 0) {
                                sourcePaths.set(index, addedPaths.get(j));
                            }
                        }
                    }
                }
            });

            // Sent after the post above, so on the shared looper the list edits run before the
            // refresh that redraws the grid and recomputes the permission margin.
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }
}
