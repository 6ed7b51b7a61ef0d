/*
 * Screen where the user writes text and attaches images, then either posts it as a share to a room
 * or saves it as a memo entry. Three horizontal galleries show picked photos, items returned by
 * the presentation screen, and a screenshot passed in by path; each is a GalleryAdapter over a
 * list that the activity owns. The done button disables itself and passes photos and screenshots
 * to uploadImages. onListLoaded then sends the returned strings to the share, write-memo or
 * update-memo endpoint, chosen by jumpFlag and recordId, and every response re-enables the button.
 * Unsent photos, presentation items and text are saved as a draft in onDestroy and read back by
 * restoreDraft on the next launch.
 */
package com.renrerio.live.activity.live;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.activity.ZoomImagePageActivity;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.callback.StringListCallback;
import com.renrerio.live.event.NameHolder;
import com.renrerio.live.event.TripleHolder;
import com.renrerio.live.loader.PickerImageLoader;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.popup.SoundRecognitionPopup;
import com.renrerio.live.utils.common.PhoneUtil;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.StringUtils;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 编写共享内容
 */
public class WriteShareContentActivity extends BaseActivity implements View.OnClickListener, StringListCallback {
    /**
     * Bound in onCreate; each list and its header are made visible only once the matching item
     * list holds entries.
     */
    @BindView(R.id.image_List)
    RecyclerView imageList;
    @BindView(R.id.file_List)
    RecyclerView fileList;
    @BindView(R.id.screenshot_List)
    RecyclerView screenshotList;
    @BindView(R.id.image_List_txt)
    TextView imageListTxt;
    @BindView(R.id.file_List_txt)
    TextView fileListTxt;
    @BindView(R.id.screenshot_List_txt)
    TextView screenshotListTxt;
    
    /**
     * Taken from the extras; sent with shares and appended to the write-memo URL.
     */
    private String roomId;
    private EditText contentInput;
    /**
     * imageItems, fileItems and screenshotItems are the very list objects the three adapters
     * display, so the galleries change by editing these lists and notifying the adapter.
     */
    private ArrayList<ImageItem> imageItems;
    private ArrayList<ImageItem> fileItems;
    private ArrayList<ImageItem> screenshotItems;
    private ImagePicker imagePicker;
    private GalleryAdapter imageAdapter;
    private GalleryAdapter fileAdapter;
    private GalleryAdapter screenshotAdapter;
    /**
     * When the caller passes this path, it becomes the single starting screenshot item.
     */
    private String shotPath;
    /**
     * Paths from the imageList extra. applyInitialContent refills fileItems from them, and a long
     * press in the file gallery removes the same index here so that a later refill does not bring
     * the item back.
     */
    private ArrayList<String> initialImagePaths;
    /**
     * Stored by shareContent so the asynchronous callbacks can re-enable the same button.
     */
    private View shareView;
    /**
     * Recipients chosen on the permission screen (request 150); until it returns, both lists are
     * empty and isAllRead is true.
     */
    private ArrayList<Integer> userIdList = new ArrayList<>();
    private ArrayList<String> userYxIdList = new ArrayList<>();
    private boolean isAllRead = true;
    private LinearLayout lockLayout;
    /**
     * 1 (the default) is share mode and 2 is memo mode; the flag decides whether the lock entry is
     * shown and which endpoint onListLoaded calls.
     */
    private int jumpFlag;
    private ImageView speechIcon;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyScreenOrientation();
        setContentView(R.layout.activity_write_share_content);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            roomId = bundle.getString("roomId");
            shotPath = bundle.getString("shotPath");
        }

        // Registered before the views exist so that NameHolder events reach onEventMainThread; the
        // isRegistered check avoids EventBus's error on registering twice.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // Requests missing permissions up front with code 123, a code that
        // onRequestPermissionsResult does not act on.
        requestMissingPermissions();
        initViews();
        // Passes this activity, as a StringListCallback, so that the string list from the upload
        // arrives in onListLoaded.
        setUploadCallback(this);
        // Runs after initViews because it needs fileAdapter, contentInput and the intent values
        // read there.
        applyInitialContent();
    }

    private void initViews() {
//初始化控件和界面
        imageItems = new ArrayList<>();
        fileItems = new ArrayList<>();
        screenshotItems = new ArrayList<>();
        contentInput = findViewById(R.id.et_input_content);
        // The draft is restored before the intent values are applied. applyInitialContent may then
        // replace fileItems with the intent's paths, but draft text wins over the intent's content
        // because that text only fills an empty input.
        restoreDraft();
        if (!TextUtils.isEmpty(shotPath)) {
            ImageItem item = new ImageItem();
            item.path = shotPath;
            screenshotItems.add(item);
            screenshotListTxt.setVisibility(View.VISIBLE);
            screenshotList.setVisibility(View.VISIBLE);
        }
        Intent intent = getIntent();
        // Missing extra gives 1, so callers that pass nothing get share mode.
        jumpFlag = intent.getIntExtra("JUMPFLAG", 1);
        content = intent.getStringExtra("content");
        initialImagePaths = intent.getStringArrayListExtra("imageList");
        recordId = intent.getStringExtra("recordId");

        //点击监听
        titleTextView.setText("内容编写");
        TextView shareButton = findViewById(R.id.share_tv);
        shareButton.setText("完成");
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setOnClickListener(this);
        findViewById(R.id.ll_presentation).setOnClickListener(this);
        findViewById(R.id.ll_select_picture).setOnClickListener(this);
        findViewById(R.id.ll_screenShot).setOnClickListener(this);
        lockLayout = findViewById(R.id.ll_lock);
        //仅共享模式（jumpFlag == 1）显示权限设置入口
        if (jumpFlag == 1) {
            lockLayout.setVisibility(View.VISIBLE);
        } else {
            lockLayout.setVisibility(View.GONE);
        }
        speechIcon = findViewById(R.id.iv_intelligent_speech);
        // The listener is set in both modes but is only reachable when the lock entry is visible.
        lockLayout.setOnClickListener(this);
        speechIcon.setOnClickListener(this);
        //横向显示

        LinearLayoutManager filemanage = new LinearLayoutManager(this);//layout的管理器
        filemanage.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager imagemanage = new LinearLayoutManager(this);
        imagemanage.setOrientation(LinearLayoutManager.HORIZONTAL);

        LinearLayoutManager screenmanage = new LinearLayoutManager(this);
        screenmanage.setOrientation(LinearLayoutManager.HORIZONTAL);

        fileList.setLayoutManager(filemanage);//将layout管理器添加到使用列表的对象上
        imageList.setLayoutManager(imagemanage);
        screenshotList.setLayoutManager(screenmanage);

        // The second argument is the gallery type that a long press uses to pick which header and
        // list to hide: 0 photos, 1 files, 2 screenshots.
        imageAdapter = new GalleryAdapter(imageItems, 0);
        fileAdapter = new GalleryAdapter(fileItems, 1);
        screenshotAdapter = new GalleryAdapter(screenshotItems, 2);

        imageList.setAdapter(imageAdapter);
        fileList.setAdapter(fileAdapter);
        screenshotList.setAdapter(screenshotAdapter);

        // Needed because restoreDraft and shotPath may already have filled the lists before the
        // adapters were attached.
        if (imageItems.size() > 0) {
            imageListTxt.setVisibility(View.VISIBLE);
            imageList.setVisibility(View.VISIBLE);
        }
        if (fileItems.size() > 0) {
            fileListTxt.setVisibility(View.VISIBLE);
            fileList.setVisibility(View.VISIBLE);
        }
        if (screenshotItems.size() > 0) {
            screenshotListTxt.setVisibility(View.VISIBLE);
            screenshotList.setVisibility(View.VISIBLE);
        }
        // Created last; onEventMainThread appends every recognized fragment to it.
        speechBuffer = new StringBuilder();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_intelligent_speech:
                startSpeechInput();
                break;
            case R.id.ll_lock:
                Intent intentPermission = new Intent(this, PermissionShareContentActivity.class);
                intentPermission.putExtra("roomId", roomId);
                // The chosen recipients come back in onActivityResult under code 150.
                startActivityForResult(intentPermission, 150);
                break;
            case R.id.ll_presentation:
                Intent intent = new Intent(this, PresentationActivity.class);
                intent.putExtra("roomId", roomId);
                // Code 200: the result carries ImageItems that rebuild the file gallery.
                startActivityForResult(intent, 200);
                break;
            case R.id.ll_select_picture:
                ToastUtil.showLong("选择照片");
                pickImages();
                break;
            case R.id.ll_screenShot:
                // Finishes with result code 100 instead of RESULT_OK, which leaves the caller to
                // act on it.
                setResult(100);
                finish();
                break;
            case R.id.share_tv:
                // Disabled first so that a second tap cannot start a second upload.
                // restoreShareButton turns it back on when the server answers or fails, or when
                // memo mode has nothing to save.
                v.setEnabled(false);
                shareContent(v);
                break;
        }
    }

    private StringBuilder speechBuffer;

    private void startSpeechInput() {
        String[] permissions = {Manifest.permission.RECORD_AUDIO};
        // Without the microphone permission it only asks (code 100); the popup then opens from
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permissions, 100);
        } else {
            ToastUtil.showShort("请说话...");
            SoundRecognitionPopup popup = new SoundRecognitionPopup(this);
            popup.showPopup();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 100 from startSpeechInput opens the popup, and only when the first result is
        // granted; code 123 from requestMissingPermissions is ignored here.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ToastUtil.showShort("请说话...");
            SoundRecognitionPopup popup = new SoundRecognitionPopup(this);
            popup.showPopup();
        }
    }




    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NameHolder nameHolder) {
        ToastUtil.showShort("收到声音消息了");
        if (!TextUtils.isEmpty(nameHolder.getText())) {
            speechBuffer.append(nameHolder.getText());
            contentInput.append(nameHolder.getText());
            contentInput.setSelection(contentInput.getText().length());
        }
    }



    private void pickImages() {
        // ImagePicker is a shared instance, so every setting is applied again each time before the
        // grid opens.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new PickerImageLoader());
        imagePicker.setMultiMode(true);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);//裁剪框的形状
        imagePicker.setCrop(true);
        Integer widthDp = 280;
        Integer heightDp = 280;
        // 280 dp converted to pixels for the crop output; at density 3.0 that is 840 px each way.
        Integer widthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp,
                getResources().getDisplayMetrics()); // dp 转 px
        Integer heightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp,
                getResources().getDisplayMetrics());// dp 转 px
        imagePicker.setOutPutX(widthPx);
        imagePicker.setOutPutY(heightPx);
        Integer x = 300;
        Integer y = 300;
        // The focus frame gets 300 directly, with no dp conversion.
        imagePicker.setFocusWidth(x);
        imagePicker.setFocusHeight(y);
        Intent intent1 = new Intent(this, ImageGridActivity.class);
        // The selection comes back with ImagePicker.RESULT_CODE_ITEMS rather than RESULT_OK, which
        // is why onActivityResult checks it in a separate branch.
        startActivityForResult(intent1, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null && requestCode == 150) {
                // Replaces the recipient lists as a whole; isAll defaults to true when it is
                // absent.
                userIdList = data.getIntegerArrayListExtra("userIdList");
                userYxIdList = data.getStringArrayListExtra("userYxIdList");
                isAllRead = data.getBooleanExtra("isAll", true);
            } else if (data != null && requestCode == 200) {
                List<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("ImageItems");
                if (images != null && images.size() > 0) {
                    fileListTxt.setVisibility(View.VISIBLE);
                    fileList.setVisibility(View.VISIBLE);
                } else {
                    fileList.setVisibility(View.GONE);
                    fileListTxt.setVisibility(View.GONE);
                }
                // Order here: clear, let applyInitialContent refill from initialImagePaths when
                // any remain, then append the returned items. With two initial paths and three
                // returned items the gallery shows five, with the initial ones first.
                fileItems.clear();
                applyInitialContent();
                fileItems.addAll(images);
                fileAdapter.notifyDataSetChanged();
            }

        } else if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                List<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null && images.size() > 0) {
                    imageListTxt.setVisibility(View.VISIBLE);
                    imageList.setVisibility(View.VISIBLE);
                } else {
                    imageList.setVisibility(View.GONE);
                    imageListTxt.setVisibility(View.GONE);
                }
                // The picker result replaces the photos rather than adding to them.
                imageItems.clear();
                imageItems.addAll(images);
                imageAdapter.notifyDataSetChanged();
            }

        }
    }

    // 上传服务器
    private void uploadShare(ArrayList<String> filesUrl) {
        String shareUrl = "https://api.live-app.example/live-app/api/shareAndMemo/addShare";
        Map<String, Object> map = new HashMap<>();
        // An empty room id or empty text is sent as null instead of an empty string.
        map.put("roomId", StringUtils.isEmpty(roomId) ? null : roomId);
        map.put("images", filesUrl);
        map.put("content", StringUtils.isEmpty(contentInput.getText().toString()) ? null :
                contentInput.getText().toString());
        map.put("shareUserList", userIdList);
        map.put("shareYunXinIds", userYxIdList);
        // The boolean is sent as 1 or 0.
        map.put("isAllRead", isAllRead ? 1 : 0);
        JSONObject jsonObject = new JSONObject(map);
        Log.i("GD>>>", "jsonObject: " + jsonObject.toString());
        // Tagged with this activity so that onDestroy can cancel it; the session token goes in the
        // Authentication header.
        OkGo.<String>post(shareUrl)
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.dismissDialog(loadingDialog);
                        restoreShareButton(shareView);
                        // A success value of 0 means the server refused; the message is shown and
                        // the lists and draft are kept.
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() == 0) {
                            ToastUtil.showShort("上传失败 msg: " + statusModel.getMsg());
                        } else {
                            ToastUtil.showSuccess(appContext, "上传成功");
                            // Lists and text are emptied and the draft keys removed before finish.
                            // The onDestroy that follows then finds nothing to save and clears the
                            // keys, instead of storing the sent content as a new draft.
                            imageItems.clear();
                            fileItems.clear();
                            screenshotItems.clear();
                            contentInput.setText("");
                            PhoneUtil.getInstance().remove("images");
                            PhoneUtil.getInstance().remove("images1");
                            PhoneUtil.getInstance().remove("etInputContent");
                            finish();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Network failure keeps everything in place, so the user can tap done
                        // again once the button is re-enabled.
                        super.onError(response);
                        ToastUtil.showShort("网络错误");
                        DialogUtils.dismissDialog(loadingDialog);
                        restoreShareButton(shareView);
                    }
                });
    }

    private void shareContent(View v) {
        shareView = v;
        // Only photos and screenshots are uploaded. fileItems are not; in memo mode buildMemoMap
        // adds their paths as they are.
        ArrayList<ImageItem> uploadItems = new ArrayList<>(imageItems);
        uploadItems.addAll(screenshotItems);
        // Posted to other subscribers before the upload starts; its arguments are not interpreted
        // in this class.
        EventBus.getDefault().post(new TripleHolder(3, 4, "WriteShareContentActivity"));
        uploadImages(uploadItems);
    }

    private void restoreShareButton(View v) {
        // Null-safe so that any callback path can call it.
        if (v != null) {
            v.setEnabled(true);
        }
    }

    private String content;
    private String recordId;

    private void writeMemoDetail(HashMap<String, Object> map) {
        // Creates a new memo entry under the room id; reached only in memo mode when recordId is
        // empty.
        String url = "https://api.live-app.example/live-app/api/shareAndMemo/writeMemoDetail/" + roomId;
        JSONObject json = new JSONObject(map);
        OkGo.<String>post(url)
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.dismissDialog(loadingDialog);
                        restoreShareButton(shareView);
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() == 0) {
                            ToastUtil.showShort("上传失败 msg: " + statusModel.getMsg());
                        } else {
                            // The same clearing as in uploadShare, so that onDestroy stores no
                            // draft of saved content.
                            imageItems.clear();
                            fileItems.clear();
                            screenshotItems.clear();
                            contentInput.setText("");
                            PhoneUtil.getInstance().remove("images");
                            PhoneUtil.getInstance().remove("images1");
                            PhoneUtil.getInstance().remove("etInputContent");
                            finish();

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showShort("网络错误");
                        DialogUtils.dismissDialog(loadingDialog);
                        restoreShareButton(shareView);
                    }
                });
    }

    private HashMap<String, Object> buildMemoMap(ArrayList<String> fileUrls) {
        // Uploaded strings come first, then the fileItems paths. The result is null only when both
        // the merged list and the text are empty: no uploads, no files and "" give null, while one
        // file and "" still return a map.
        String text = contentInput.getText().toString();
        ArrayList<String> images = new ArrayList<>();
        images.addAll(fileUrls);
        for (int i = 0; i < fileItems.size(); i++) {
            images.add(fileItems.get(i).path);
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("images", images);
        map.put("content", text);
        if (images.size() > 0 || !TextUtils.isEmpty(text)) {
            return map;
        } else {
            return null;
        }
    }

    @Override
    public void onListLoaded(ArrayList<String> list) {
        // The list from the upload is routed by jumpFlag. In memo mode a non-empty recordId
        // updates that record instead of writing a new one.
        if (jumpFlag == 2) {
            HashMap<String, Object> map = buildMemoMap(list);
            if (map != null) {
                if (TextUtils.isEmpty(recordId)) {
                    writeMemoDetail(map);
                } else {
                    updateMemoDetail(map);
                }
            } else {
                // No request will run, so the dialog and button are reset here instead of in a
                // callback.
                ToastUtil.showShort("未填写");
                DialogUtils.dismissDialog(loadingDialog);
                restoreShareButton(shareView);
            }
        } else if (jumpFlag == 1) {
            uploadShare(list);
        }
    }

    private void updateMemoDetail(HashMap<String, Object> map) {
        // Updates the existing record named by recordId rather than the room.
        String url = "https://api.live-app.example/live-app/api/shareAndMemo/updateMemoDetail/" + recordId;
        JSONObject json = new JSONObject(map);
        OkGo.<String>post(url)
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.dismissDialog(loadingDialog);
                        restoreShareButton(shareView);
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() == 0) {
                            ToastUtil.showShort("上传失败 msg: " + statusModel.getMsg());
                        } else {
                            imageItems.clear();
                            fileItems.clear();
                            screenshotItems.clear();
                            contentInput.setText("");
                            PhoneUtil.getInstance().remove("images");
                            PhoneUtil.getInstance().remove("images1");
                            PhoneUtil.getInstance().remove("etInputContent");
                            finish();

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ToastUtil.showShort("网络错误");
                        DialogUtils.dismissDialog(loadingDialog);
                        restoreShareButton(shareView);
                    }
                });
    }

    // 恢复上次未提交的图片、文件和文字
    public void restoreDraft() {
        String images = PhoneUtil.getInstance().getString("images");
        String images1 = PhoneUtil.getInstance().getString("images1");
        if (!TextUtils.isEmpty(images)) {
            try {
                ObjectInputStream objectInputStream = new ObjectInputStream(
                        new ByteArrayInputStream(Base64.decode(images, Base64.DEFAULT)));
                ArrayList<ImageItem> list = (ArrayList<ImageItem>) objectInputStream.readObject();
                imageItems.addAll(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(images1)) {
            try {
                ObjectInputStream objectInputStream = new ObjectInputStream(
                        new ByteArrayInputStream(Base64.decode(images1, Base64.DEFAULT)));
                ArrayList<ImageItem> list = (ArrayList<ImageItem>) objectInputStream.readObject();
                fileItems.addAll(list);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String etInputContent = PhoneUtil.getInstance().getString("etInputContent");
        if (!TextUtils.isEmpty(etInputContent)) {
            contentInput.setText(etInputContent);
        }
    }

    private void applyInitialContent() {
        // Replaces fileItems with one item per initial path. When the extra was absent or empty,
        // fileItems is left alone, so restored draft files stay.
        if (initialImagePaths != null && initialImagePaths.size() > 0) {
            fileItems.clear();
            for (int i = 0; i < initialImagePaths.size(); i++) {
                ImageItem imageItem = new ImageItem();
                imageItem.path = initialImagePaths.get(i);
                fileItems.add(imageItem);
            }
            fileList.setVisibility(View.VISIBLE);
            fileAdapter.notifyDataSetChanged();
        }
        // The intent's content only fills an empty input, so restored or typed text is never
        // overwritten.
        if (!TextUtils.isEmpty(content) && TextUtils.isEmpty(contentInput.getText().toString())) {
            contentInput.setText(content);
        }
    }

    /**
     * Collects only the not-yet-granted permissions from the fixed set and requests them in one
     * dialog; nothing is requested when all are granted.
     */
    private void requestMissingPermissions() {

        String[] permissionStr = {Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissionStr) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        String[] permissionArray = new String[permissionList.size()];
        if (!permissionList.isEmpty()) {// 如果permissionList不为空，申请权限
            ActivityCompat.requestPermissions(this, permissionList.toArray(permissionArray), 123);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request tagged with this activity so that no callback touches the views
        // after destruction.
        OkGo.getInstance().cancelTag(this);
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        // Draft save: each non-empty list of photos or presentation items is serialized with
        // ObjectOutputStream, Base64-encoded and stored under its key, and an empty list removes
        // its key. Screenshots are never saved. An IOException is printed and can leave a key
        // unwritten.
        if (this.imageItems.size() > 0 || fileItems.size() > 0) {
            try {
                if (this.imageItems.size() > 0) {
                    ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
                    ObjectOutputStream objectOutputStream = new ObjectOutputStream(arrayOutputStream);
                    objectOutputStream.writeObject(this.imageItems);
                    String imageBase64 = Base64.encodeToString(arrayOutputStream.toByteArray(), Base64.DEFAULT);
                    PhoneUtil.getInstance().putString("images", imageBase64);
                } else {
                    PhoneUtil.getInstance().remove("images");
                }

                if (fileItems.size() > 0) {
                    ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
                    ObjectOutputStream objectOutputStream = new ObjectOutputStream(arrayOutputStream);
                    objectOutputStream.writeObject(fileItems);
                    String filesBase64 = Base64.encodeToString(arrayOutputStream.toByteArray(), Base64.DEFAULT);
                    PhoneUtil.getInstance().putString("images1", filesBase64);
                } else {
                    PhoneUtil.getInstance().remove("images1");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            PhoneUtil.getInstance().remove("images");
            PhoneUtil.getInstance().remove("images1");
        }
        // The text is saved or removed on its own, whatever happened to the lists.
        if (!TextUtils.isEmpty(contentInput.getText().toString())) {
            PhoneUtil.getInstance().putString("etInputContent", contentInput.getText().toString());
        } else {
            PhoneUtil.getInstance().remove("etInputContent");
        }
    }

// 图片填充适配器


    class GalleryAdapter extends RecyclerView.Adapter {

        /**
         * The constructor keeps the activity's own list rather than a copy, so the activity can
         * change it and then notify this adapter.
         */
        private List<ImageItem> items;
        /**
         * Gallery type 0, 1 or 2, read by the long-press handler to hide the right header and
         * list.
         */
        private int type;

        public GalleryAdapter(List<ImageItem> items, int type) {
            this.items = items;
            this.type = type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(WriteShareContentActivity.this, R.layout.
                    content_edits_item, null);
            RecyclerView.ViewHolder holder = new ViewHolder(view);
            return holder;

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder hodel = (ViewHolder) holder;
            // Stores the bound position so the tap and long-press handlers know their item. After
            // a deletion, notifyDataSetChanged rebinds every row, which keeps these positions
            // matched to the list indices.
            hodel.setPosition(position);
            Glide.with(WriteShareContentActivity.this).load(items.get(position).path).into(hodel.contentEditImage);


        }

        @Override
        public int getItemCount() {
            // A null or empty list both count as zero rows.
            if (items != null && items.size() > 0) {
                return items.size();
            }
            return 0;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.content_edit_image)
            ImageView contentEditImage;
            private int position;

            @OnClick(R.id.content_edit_image)
            public void onClick(View view) {
                Intent intent = new Intent(WriteShareContentActivity.this, ZoomImagePageActivity.class);
                // The zoom page receives a one-element list holding just this item's path.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                String path = items.get(position).path;
                List<String> paths = new ArrayList<>();
                paths.add(path);
                ArrayList<String> list = (ArrayList<String>) paths;
                intent.putStringArrayListExtra("path", list);
                startActivity(intent);
                overridePendingTransition(R.anim.basepopup_fade_in, R.anim.basepopup_fade_out);
            }

            @OnLongClick(R.id.content_edit_image)
            public boolean OnLongClick(View view) {
                // Removes the item at the stored position from the activity's list itself.
                items.remove(position);
                // In the file gallery the same index is also removed from initialImagePaths when
                // it exists. With initial paths [a, b], a long press on index 1 removes b from
                // both, so a later applyInitialContent does not restore it.
                if (type == 1 && initialImagePaths != null && initialImagePaths.size() > position) {
                    initialImagePaths.remove(position);
                }
                notifyDataSetChanged();
                // When this gallery becomes empty, its header and list are hidden according to
                // type.
                if (getItemCount() == 0) {
                    switch (type) {
                        case 0:
                            imageListTxt.setVisibility(View.GONE);
                            imageList.setVisibility(View.GONE);
                            break;
                        case 1:
                            fileListTxt.setVisibility(View.GONE);
                            fileList.setVisibility(View.GONE);
                            break;
                        case 2:
                            screenshotListTxt.setVisibility(View.GONE);
                            screenshotList.setVisibility(View.GONE);
                            break;
                    }
                }
                ToastUtil.showSuccess(WriteShareContentActivity.this, "已删除");
                // Returning true consumes the press, so the tap handler does not also open the
                // zoom page.
                return true;
            }

            ViewHolder(View view) {
                super(view);
                // Binds the image field and both handlers through the binding class.
                ButterKnife.bind(this, view);
            }

            public void setPosition(int pos) {
                this.position = pos;
            }
        }
    }

}
