/*
 * Collects the details for a live broadcast (mode 0) or a recruitment session (mode 1): title,
 * summary, cover, extra pictures, a presentation document, invited users and an optional
 * reservation time. It then sends them to the server as either a live room or a scheduled notice.
 * The picker, invite and file screens report back through onActivityResult and the base-class
 * callbacks, which fill shared fields such as coverItems, gridImages, startDate,
 * uploadedPresentationId and inviteJPushIds. Those fields are read only when the create button
 * runs checkPermissions' result, validateForm and then submitCreate. When pictures must be
 * uploaded first, the request is sent from onUrlsWithSource once their URLs arrive; otherwise
 * createNotice or createLiveRoom is called directly. A successful live room opens the room screen,
 * after applyInviteUsers when there are invitees.
 */
package com.renrerio.live.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.adapter.ImageGridAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.event.EventMessage;
import com.renrerio.live.event.TripleHolder;
import com.renrerio.live.loader.PickerImageLoader;
import com.renrerio.live.model.CreateLiveModel;
import com.renrerio.live.model.PostFileModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.pickers.picker.DateTimePicker;
import com.renrerio.live.popup.DeleteConfirmPopup;
import com.renrerio.live.utils.common.PhoneUtil;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.StringUtils;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.utils.date.DateUtils2;
import com.renrerio.live.utils.image.BitmapUtils;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Implements OnItemClickListener so that tapping a cell in the picture grid can arm that cell's
 * remove icon.
 */
public class CreateLiveActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.cover_iv)
    ImageView coverIv;
    @BindView(R.id.invite_users_tv)
    TextView inviteUsersTv;
    @BindView(R.id.document_name_tv)
    TextView documentNameTv;
    @BindView(R.id.live_private)
    RadioButton livePrivate;
    @BindView(R.id.live_public)
    RadioButton livePublic;
    @BindView(R.id.live_status)
    RadioGroup liveStatus;
    @BindView(R.id.live_reservation_tv)
    TextView liveReservationTv;
    @BindView(R.id.create_live_btn)
    Button createLiveBtn;
    @BindView(R.id.title_edit)
    EditText titleEdit;
    @BindView(R.id.live_summary_edit)
    EditText liveSummaryEdit;
    @BindView(R.id.live_summary_count_tv)
    TextView liveSummaryCountTv;
    @BindView(R.id.picture_grid_view)
    GridView mGridView;
    @BindView(R.id.iv_add_picture)
    ImageView ivAddPicture;
    @BindView(R.id.et_recruit_company)
    EditText etRecruitCompany;
    @BindView(R.id.et_set_recruit_address)
    EditText etSetRecruitAddress;
    /**
     * Shared picker instance, so every pick method sets its own multi-select and crop options
     * before launching the grid screen.
     */
    private ImagePicker imagePicker;
    /**
     * Cover picked with request 100; only index 0 is shown. Whether it is empty decides if the
     * last uploaded URL is taken as the cover in onUrlsWithSource and in createNotice.
     */
    private ArrayList<ImageItem> coverItems;
    /**
     * Images returned for request 150; set to null when a single file path is chosen instead, so
     * only one document source stands at a time.
     */
    private ArrayList<ImageItem> selectedDocs;
    private String subject;
    /**
     * Base64 of the cover view, refreshed by validateForm on every create attempt; createLiveRoom
     * sends it only in live mode.
     */
    private String coverPic = "";
    /**
     * An empty string means no reservation. Otherwise it holds "year-month-day hour:minute:00",
     * and submitCreate sends the form as a notice instead of a live room.
     */
    private String startDate = "";
    /**
     * Read from the intent extras together with mode; mode 0 is live, 1 is recruitment, and any
     * other value keeps the layout defaults.
     */
    private int orientation;
    private int mode;
    /**
     * 1 for public, 0 for private, kept in step with the radio group by its listener and sent only
     * by createLiveRoom.
     */
    private Integer publicFlag = 1;
    /**
     * Gates the create button; it turns true from checkPermissions, from
     * onRequestPermissionsResult, or from the recheck in onRestart.
     */
    private boolean hasPermission = false;
    /**
     * Matched in onRequestPermissionsResult. It does not clash with the cover picker's 100 because
     * that result arrives in onActivityResult.
     */
    private final int permissionRequestCode = 100;
    private Dialog requestDialog;
    private DateTimePicker dateTimePicker;
    private String reserveYear;
    private String reserveMonth;
    private String reserveDay;
    /**
     * Ids returned by InviteUsersActivity; when non-empty, createLiveRoom hands off to
     * applyInviteUsers before opening the room.
     */
    private ArrayList<String> inviteJPushIds;
    private String reserveHour;
    private String reserveMinute;
    private String roomName;
    private List<File> pdfFiles;
    private String documentPath;
    /**
     * Server id of the uploaded presentation, set by uploadPptFiles or onContentNotice and sent as
     * presentationId or whiteBoardUuid.
     */
    private String uploadedPresentationId;
    private Dialog selectDocDialog;
    private LinearLayout rootLayout;
    private DeleteConfirmPopup reserveDialog;
    /**
     * Pictures shown in the grid. It is changed in place with clear, addAll and remove, each
     * followed by notifyDataSetChanged on gridAdapter.
     */
    private List<ImageItem> gridImages = new ArrayList<>();
    private ImageGridAdapter gridAdapter;
    /**
     * URLs of the uploaded grid pictures after the cover URL has been split off; it stays empty
     * unless uploadPictures ran.
     */
    private ArrayList<String> liveDesPics = new ArrayList<>();

    /**
     * Binds views, applies the mode's texts, asks for permissions, wires the picture grid and the
     * public/private radio group, then watches the summary to enable the create button.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_live_activity);
        ButterKnife.bind(this);
        // The activity expects extras; Bundle.getInt returns 0 for a missing key, so a missing
        // mode opens live mode with orientation 0.
        Bundle bundle = getIntent().getExtras();
        orientation = bundle.getInt("orientation");
        mode = bundle.getInt("mode");
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        // Recruitment also reveals the add-picture button and the company and address fields that
        // validateForm and the request builders read.
        switch (mode) {
            case 0:
                titleTextView.setText("创建直播");
                titleEdit.setHint("输入标题");
                liveSummaryEdit.setHint("一句话介绍主题内容");
                break;
            case 1:
                titleTextView.setText("创建招聘");
                titleEdit.setHint("输入招聘标题");
                liveSummaryEdit.setHint("简单介绍下招聘内容");
                ivAddPicture.setVisibility(View.VISIBLE);
                etRecruitCompany.setVisibility(View.VISIBLE);
                etSetRecruitAddress.setVisibility(View.VISIBLE);

                break;
        }
        // May show the system permission prompt; the outcome comes back in
        // onRequestPermissionsResult.
        hasPermission = checkPermissions();
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new PickerImageLoader());
        coverItems = new ArrayList<>();
        gridAdapter = new ImageGridAdapter(this, gridImages);
        mGridView.setAdapter(gridAdapter);
        mGridView.setOnItemClickListener(this);

        // Swaps the check drawable to the selected button and recolours both labels. Both
        // drawables get the check icon's minimum size as bounds, because setCompoundDrawables
        // draws nothing without bounds.
        liveStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.live_public) {
                    publicFlag = 1;
                    Drawable checkDrawable = getResources().getDrawable(
                            R.drawable.choose_b);
                    checkDrawable.setBounds(
                            0, // left
                            0, // top
                            checkDrawable.getMinimumWidth(),  // right
                            checkDrawable.getMinimumHeight()  // bottom
                    );
                    Drawable uncheckDrawable = getResources().getDrawable(
                            R.drawable.choose_a);
                    uncheckDrawable.setBounds(
                            0, // left
                            0, // top
                            checkDrawable.getMinimumWidth(),  // right
                            checkDrawable.getMinimumHeight()  // bottom
                    );
                    livePublic.setCompoundDrawables(null, null, checkDrawable, null);
                    livePrivate.setCompoundDrawables(null, null, uncheckDrawable, null);
                    livePrivate.setTextColor(Color.parseColor("#6f6d6d"));
                    livePublic.setTextColor(Color.parseColor("#ff8749"));
                } else {
                    publicFlag = 0;
                    Drawable checkDrawable = getResources().getDrawable(
                            R.drawable.choose_b);
                    checkDrawable.setBounds(
                            0, // left
                            0, // top
                            checkDrawable.getMinimumWidth(),  // right
                            checkDrawable.getMinimumHeight()  // bottom
                    );
                    Drawable uncheckDrawable = getResources().getDrawable(
                            R.drawable.choose_a);
                    uncheckDrawable.setBounds(
                            0, // left
                            0, // top
                            checkDrawable.getMinimumWidth(),  // right
                            checkDrawable.getMinimumHeight()  // bottom
                    );
                    livePublic.setCompoundDrawables(null, null, uncheckDrawable, null);
                    livePrivate.setCompoundDrawables(null, null, checkDrawable, null);
                    livePrivate.setTextColor(Color.parseColor("#ff8749"));
                    livePublic.setTextColor(Color.parseColor("#6f6d6d"));
                }
            }
        });
        // Checking public here goes through the listener whenever the check state changes, which
        // sets publicFlag to 1 and the matching icons.
        livePublic.setChecked(true);
        livePrivate.setTextColor(Color.parseColor("#ff8749"));

        // The watcher enables the create button only while the summary is non-empty and updates
        // the character counter.
        liveSummaryEdit.addTextChangedListener(new SummaryTextWatcher());
    }


    /**
     * Re-checks permissions when the user comes back, for example from the app settings page
     * opened by showPermissionSettingsDialog.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (!hasPermission) {
            hasPermission = checkPermissions();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Only this activity's request code counts. A single denied entry returns early and leaves
     * hasPermission false, so the create button keeps sending the user to the settings dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            boolean isAllGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (!isAllGranted) {
                return;
            }
            hasPermission = true;
        }
    }

    /**
     * Routes each tappable area. The create button needs permissions first, then a valid form, and
     * only then calls submitCreate.
     */
    @OnClick({R.id.cover_picture_view, R.id.invite_users_view, R.id.live_reservation_view, R.id.select_document_view, R.id.create_live_btn, R.id.back_btn, R.id.iv_add_picture})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cover_picture_view:
                pickCover();
                break;
            case R.id.invite_users_view:
                // Request 250 is answered with result code 300, which fills inviteJPushIds and the
                // invite label in onActivityResult.
                Intent intent = new Intent(this, InviteUsersActivity.class);
                startActivityForResult(intent, 250);
                break;
            case R.id.live_reservation_view:
                //如果已添加预约，点击弹出提示框
                if (!TextUtils.isEmpty(startDate)) {
                    showClearReservationDialog();
                } else {
                    showDateTimePicker();
                }
                break;
            case R.id.select_document_view:
                showSelectDocDialog();
                break;
            case R.id.create_live_btn:
                // Without permissions, a toast appears and the app settings dialog opens;
                // onRestart rechecks when the user comes back.
                if (!hasPermission) {
                    ToastUtil.showShort("请先允许app所需要的权限");
                    showPermissionSettingsDialog();
                    return;
                }
                boolean isTrue = validateForm();
                if (isTrue) {
                    submitCreate();
                }
                break;
            case R.id.iv_add_picture:
                // Request 200 sends the multi-select result to the grid branch of
                // onActivityResult.
                pickImages(200);
                break;
        }
    }

    /**
     * 清除预约时间的dialog
     */
    private void showClearReservationDialog() {
        // Confirming resets only the label and startDate, then closes the popup. It does not open
        // the picker, so the user taps the reservation row again to choose a new time.
        reserveDialog = new DeleteConfirmPopup(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                liveReservationTv.setText("预约");
                startDate = "";
                reserveDialog.dismiss();
            }
        });
        // The content and confirm texts are set after show().
        reserveDialog.show();
        reserveDialog.setContent("是否重新选择？");
        reserveDialog.setConfirmText("重新选择");
    }

    /**
     * 出现时间选择器
     */
    private void showDateTimePicker() {
        // The selectable range runs from the current date to 31 December of the following year.
        dateTimePicker = new DateTimePicker(this, DateTimePicker.YEAR_MONTH_DAY, DateTimePicker.HOUR_24);
        // The returned parts are used as year, month, day, hour and minute, at indices 0 to 4.
        int[] beginDate = DateUtils2.currentDateTimeParts();
        dateTimePicker.setStartDate(beginDate[0], beginDate[1], beginDate[2]);
        dateTimePicker.setEndDate(beginDate[0] + 1, 12, 31);
        dateTimePicker.setStartTime(beginDate[3], beginDate[4]);
        dateTimePicker.setEndTime(23, 59);
        //设置可以循环滚动
        dateTimePicker.setCyclic(true);
        //设置是否显示动画
        dateTimePicker.setEnableAnimation(true);
        // Restores the previous choice when one exists; reserveYear is not tested because the
        // listener sets all five parts together.
        if (!TextUtils.isEmpty(reserveMonth) && !TextUtils.isEmpty(reserveDay)
                && !TextUtils.isEmpty(reserveHour) && !TextUtils.isEmpty(reserveMinute)) {
            dateTimePicker.setDefaultDateTime(
                    Integer.parseInt(reserveYear), Integer.parseInt(reserveMonth), Integer.parseInt(reserveDay),
                    Integer.parseInt(reserveHour), Integer.parseInt(reserveMinute)
            );
        }
        // Sets the default to the current clock; this call comes after the restore above.
        Calendar cal = Calendar.getInstance();
        Log.i("GD>>>", "year: " + cal.get(Calendar.YEAR) + "   month: " + cal.get(Calendar.MONTH) +
                "   day: " + cal.get(Calendar.DATE) + "   hour: " + cal.get(Calendar.HOUR_OF_DAY) +
                "   minute: " + cal.get(Calendar.MINUTE));
        // Calendar.MONTH counts from 0, so adding 1 gives the 1–12 month the picker takes;
        // January, MONTH 0, becomes 1.
        dateTimePicker.setDefaultDateTime(
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE),
                cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE)
        );
        // Stores the five parts for the next opening and builds both the label and startDate from
        // them. For example, hour "09" and minute "30" end the label in " 09:30" and startDate in
        // " 09:30:00".
        dateTimePicker.setOnDateTimeSelectedListener(new DateTimePicker.OnDateTimeSelectedListener() {
            @Override
            public void onDateTimeSelected(String year, String month, String day, String hour, String minute) {
                reserveYear = year;
                reserveMonth = month;
                reserveDay = day;
                reserveHour = hour;
                reserveMinute = minute;
                liveReservationTv.setText(year + "-" + month + "-" + day + " " + hour + ":" + minute);
                DateUtils2.currentDateTimeParts();
                startDate = reserveYear + "-" + month + "-" + day + " " + hour + ":" + minute + ":00";
            }
        });

        dateTimePicker.show();
    }

    /**
     * 上传所选的封面与图片
     */
    private void uploadPictures() {
        // Grid pictures go first and the cover last, because onUrlsWithSource takes the last
        // returned URL as the cover whenever coverItems is non-empty.
        ArrayList<ImageItem> uploadItems = new ArrayList<>(gridImages);
        uploadItems.addAll(coverItems);
        // The source string posted here is the same one onUrlsWithSource checks before acting.
        EventBus.getDefault().post(new TripleHolder(3, 5, "CreateLiveActivity"));
        uploadImages(uploadItems);
    }

    @Override
    protected void onUrlsWithSource(ArrayList<String> urls, String source) {
        if (source.equals("CreateLiveActivity")) {
            DialogUtils.dismissDialog(loadingDialog);
            liveDesPics = urls;
            String convertPirc = "";
            // Example: two grid pictures and one cover give three URLs. The third becomes the
            // cover and the first two stay in liveDesPics. With no cover, every URL stays and the
            // cover argument is "".
            if (coverItems.size() > 0) {
                convertPirc = liveDesPics.get(liveDesPics.size() - 1);
                // Removes the cover URL from the list that was passed in, since liveDesPics now
                // refers to that same list.
                liveDesPics.remove(liveDesPics.size() - 1);
            }
            if (!TextUtils.isEmpty(startDate)) {
                createNotice(convertPirc);
            } else {
                createLiveRoom(convertPirc);
            }
        }

    }

    @Override
    protected void onUrlsWithImages(ArrayList<String> imagePaths, ArrayList<ImageItem> imageItems) {
        DialogUtils.dismissDialog(loadingDialog);
        pdfFiles = new ArrayList<>();
        if (imagePaths != null && imagePaths.size() > 0) {
            for (int i = 0; i < imagePaths.size(); i++) {
                pdfFiles.add(new File(imageItems.get(i).path));
            }
            documentNameTv.setText("已选择演示文档");
            uploadPptFiles("pptPics", pdfFiles);
        }
    }

    @Override
    protected void onContentNotice(String presentationId) {
        DialogUtils.dismissDialog(loadingDialog);
        documentPath = null;
        uploadedPresentationId = presentationId;
        if (pdfFiles != null) {
            pdfFiles.clear();
        }
        documentNameTv.setText("已选择演示文档");
        Log.i("GD>>>", "文件上传阿里云成功后");
    }

    /**
     * Builds the notice request from the validated fields. The cover URL is added only when a
     * cover was picked, and the recruitment fields only in mode 1.
     */
    private void createNotice(String convertPic) {
        requestDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        DialogUtils.setLoadingCancelable(false);
        //封装请求参数的map
        Map<String, Object> map = new HashMap<>();
        map.put("roomName", roomName);
        map.put("subject", subject);
        map.put("presentationId", uploadedPresentationId);
        map.put("liveDesPic", liveDesPics);
        if (coverItems != null && coverItems.size() != 0) {
            map.put("convertPic", convertPic);
        }
        // trailerType follows mode; a mode other than 0 or 1 sends no trailerType.
        if (mode == 1) {
            map.put("trailerType", 1);
            map.put("address", etSetRecruitAddress.getText().toString());
            map.put("company", etRecruitCompany.getText().toString());
        } else if (mode == 0) {
            map.put("trailerType", 0);
        }
        if (!StringUtils.isEmpty(startDate)) {
            map.put("startDate", startDate);
        }
        JSONObject jsonObject = new JSONObject(map);
        // JSON POST carrying the session token in the Authentication header and tagged with this
        // activity.
        OkGo.<String>post("https://console.streamapp.example/admin/api/trailer/addTrailer")
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        com.umeng.socialize.utils.Log.i("hjh>>>", "创建直播招聘预告:" + response.body());
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        // Any non-zero success value counts as created: the notice list opens and
                        // this screen closes. A zero shows the server message and keeps the form.
                        if (status.getSuccess() != 0) {
                            startActivity(new Intent(CreateLiveActivity.this, MyLiveNoticeActivity.class));
                            finish();
                        } else {
                            ToastUtil.showShort(status.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showShort("网络错误" + response.code());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        DialogUtils.dismissDialog(requestDialog);
                    }
                });
    }

    /**
     * Builds the live-room request. publicFlag and the mode go in for both modes, and
     * whiteBoardUuid only once a presentation has been uploaded.
     */
    private void createLiveRoom(String channelPic) {
        requestDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        DialogUtils.setLoadingCancelable(false);
        //封装请求参数的map
        Map<String, Object> map = new HashMap<>();
        map.put("channelName", roomName);
        map.put("channelContent", subject);
        map.put("publicFlag", publicFlag);
        map.put("liveTrailerType", mode);
        map.put("liveDesPic", liveDesPics);
        // Recruitment always sends screenDirection 1 and the uploaded cover URL. Live mode sends
        // the orientation extra and the base64 cover from encodeCover instead.
        if (mode == 1) {
            map.put("screenDirection", 1);
            map.put("channelPic", channelPic);
            map.put("address", etSetRecruitAddress.getText().toString());
            map.put("company", etRecruitCompany.getText().toString());
        } else {
            map.put("screenDirection", orientation);
            map.put("channelPic", coverPic);
        }
        if (!StringUtils.isEmpty(startDate)) {
            map.put("subscribeTime", startDate);
        }
        if (!TextUtils.isEmpty(uploadedPresentationId)) {
            map.put("whiteBoardUuid", uploadedPresentationId);
        }
        JSONObject jsonObject = new JSONObject(map);
        OkGo.<String>post("https://api.streamapp.example/app/api/liveRoom/createLiveRoom")
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A success callback with a status other than 200 is treated as a network
                        // error, and the body is not parsed.
                        if (response.code() != 200) {
                            ToastUtil.showShort("网络错误");
                            return;
                        }
                        com.umeng.socialize.utils.Log.i("hjh>>>", "创建直播:" + response.body());
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        // With invitees, opening the room waits for applyInviteUsers to finish.
                        // Without them, mode 0 opens LiveActivity, any other mode opens
                        // LiveMeetingActivity, and this screen closes.
                        if (status.getSuccess() != 0) {
                            CreateLiveModel model = new Gson().fromJson(response.body(), CreateLiveModel.class);
                            if (inviteJPushIds != null && inviteJPushIds.size() > 0) {
                                //注意：这里的id是recordId
                                applyInviteUsers(model.getContent().getRecordId(), model);
                            } else {
                                if (mode == 0) {
                                    LiveActivity.launch(CreateLiveActivity.this, model.getContent(), true, true);
                                } else {
                                    LiveMeetingActivity.start(CreateLiveActivity.this, model.getContent(), true, true);
                                }
                                finish();
                            }
                        } else {

                            // Code 6000 opens the contact-service dialog. Any other failure shows
                            // a warning and posts an EventMessage carrying this activity's name
                            // and 250.
                            if (status.getCode() == 6000) {
                                DialogUtils.showContactServiceDialog(CreateLiveActivity.this, status.getMsg());
                            } else {
                                ToastUtil.showWarning(CreateLiveActivity.this, status.getMsg());
                                EventBus.getDefault().post(new EventMessage("存在未结束直播", "CreateLiveActivity", 250));
                            }

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showShort("网络错误" + response.code());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        DialogUtils.dismissDialog(requestDialog);
                    }
                });
    }

    /**
     * 引导用户到应用详情页设置权限
     */
    private void showPermissionSettingsDialog() {
        // The positive button opens this package's system app-details page. Cancel only closes the
        // dialog, and hasPermission stays false until a recheck.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("权限设置");
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent mIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                mIntent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(mIntent);

            }
        });
        dialog.create().show();
    }

    /**
     * 检查并申请存储、拍摄、录音与电话权限
     */
    private boolean checkPermissions() {
        // Collects the missing permissions out of storage, camera, audio, phone state and call,
        // and requests them in one prompt. If only CAMERA is missing, a one-element array is
        // requested and false is returned. Below Android M, permissions are granted at install, so
        // it returns true.
        List<String> permissionList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.RECORD_AUDIO);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.CALL_PHONE);
            }
            // A false return means the answer is still pending; onRequestPermissionsResult sets
            // hasPermission later.
            if (permissionList.size() != 0) {
                ActivityCompat.requestPermissions(this, permissionList.toArray(new String[0]), permissionRequestCode);
                return false;
            }
        }
        return true;
    }


    /**
     * The invite result only shows a warning on failure. onFinish starts the room screen for the
     * mode, as createLive does without invitees, and closes this one whatever the outcome.
     */
    private void applyInviteUsers(int id, CreateLiveModel model) {
        //封装请求参数的map
        Map<String, Object> map = new HashMap<>();
        // The body is {"value": [...]} with the invitee ids, and the room's record id goes into
        // the URL path.
        map.put("value", inviteJPushIds);
        JSONObject jsonObject = new JSONObject(map);
        OkGo.<String>post("https://api.streamapp.example/app/api/liveRoomPart/applyUsers/" + id)
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        // Unlike createLiveRoom, which accepts any non-zero value, only 1 counts
                        // as success here, and failure just warns.
                        if (status.getSuccess() != 1) {
                            ToastUtil.showWarning(CreateLiveActivity.this, status.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showWarning(CreateLiveActivity.this, "邀请观众失败" + response.code());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        DialogUtils.dismissDialog(requestDialog);
                        if (mode == 0) {
                            LiveActivity.launch(CreateLiveActivity.this, model.getContent(), true, true);
                        } else {
                            LiveMeetingActivity.start(CreateLiveActivity.this, model.getContent(), true, true);
                        }
                        finish();

                    }
                });
    }

    /**
     * Checks the cover in live mode, the company in recruitment mode, then the title and the
     * summary; the first failure shows a toast and stops. It also sets coverPic, roomName and
     * subject, which the request builders read, so it must run before submitCreate.
     */
    private boolean validateForm() {
        // Encoded in both modes, although only mode 0 requires a cover.
        coverPic = encodeCover();
        if (mode == 0 && StringUtils.isEmpty(coverPic)) {
            ToastUtil.showShort("请选择封面图");
            return false;
        }

        if (mode == 1 && StringUtils.isEmpty(etRecruitCompany.getText())) {
            ToastUtil.showShort("请填写招聘单位名称");
            return false;
        }

        roomName = titleEdit.getText().toString().trim();
        // The text is trimmed first, so a title of only spaces becomes "" and is rejected.
        if (StringUtils.isEmpty(roomName) || StringUtils.isBlank(roomName)) {
            ToastUtil.showShort("直播标题填写不合法");
            return false;
        }
        subject = liveSummaryEdit.getText().toString().trim();
        if (StringUtils.isEmpty(subject) || StringUtils.isBlank(subject)) {
            ToastUtil.showShort("直播内容填写不合法");
            return false;
        }
        return true;
    }

    /**
     * Returns null when the cover view has no drawable, which validateForm tests with isEmpty. The
     * cast relies on showCover setting the image with setImageBitmap, which wraps the bitmap in a
     * BitmapDrawable.
     */
    private String encodeCover() {
        String imageData = null;
        Drawable drawable = coverIv.getDrawable();
        if (drawable != null) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            Bitmap b = BitmapUtils.compress(bitmap);
            imageData = PhoneUtil.encodeBase64(b);
        }
        return imageData;
    }

    /**
     * 拾取封面图片
     */
    private void pickCover() {
        //关闭多选功能
        imagePicker.setMultiMode(false);
        //裁剪控件选择框的类型
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        //设置需要裁剪
        imagePicker.setCrop(true);

        // Crop output of 280 dp turned into pixels for this screen; at density 2.0 that is 560 px
        // on each side.
        Integer width = 280;
        Integer height = 280;
        Integer outputX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getResources().getDisplayMetrics());
        Integer outputY = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getResources().getDisplayMetrics());

        imagePicker.setOutPutX(outputX);
        imagePicker.setOutPutY(outputY);
        //设置裁剪控件框的像素大小
        imagePicker.setFocusWidth(300);
        imagePicker.setFocusHeight(300);

        Intent intent = new Intent(this, ImageGridActivity.class);
        // Request 100 is handled by the cover branch of onActivityResult.
        startActivityForResult(intent, 100);
    }

    /**
     * 拾取图片
     */
    private void pickImages(int requestCode) {
        // Multi-select and crop are reset here because the shared picker keeps whatever pickCover
        // last set.
        imagePicker.setMultiMode(true);
        imagePicker.setCrop(false);
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        com.umeng.socialize.utils.Log.i("hjh>>>", "requestCode:" + requestCode + "/resultCode:" + resultCode);
        // The picker results come split by request code: 100 for the cover, 150 for
        // documents, 200 for grid pictures, 300 for an address.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                coverItems = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                // The picker is in single-select mode, so only the first item is shown.
                showCover(coverItems.get(0));
            } else if (requestCode == 150) {
                selectedDocs = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                // Rebuilds pdfFiles from the picked images and clears documentPath, so the picked
                // images replace a previously chosen file.
                collectDocumentFiles();
                documentNameTv.setText("已选择演示文档");
                if (selectedDocs != null && selectedDocs.size() != 0) {
                    documentPath = null;
                }
            } else if (requestCode == 200) {
                //接收多张图片返回，对其进行显示
                List<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null && images.size() > 0) {
                    // A new selection replaces the whole grid rather than adding to it. It is
                    // never empty here, which layoutPictureGrid relies on.
                    gridImages.clear();
                    gridImages.addAll(images);
                    mGridView.setVisibility(View.VISIBLE);
                    gridAdapter.notifyDataSetChanged();
                    layoutPictureGrid();
                }
            } else if (data != null && requestCode == 300) {
                Bundle extras = data.getExtras();
                String re_address = extras.getString("address");
                etSetRecruitAddress.setText(re_address);
            }
        } else if (resultCode == 200) {
            if (data != null && requestCode == 0) {
                String path = data.getStringExtra("path");
                if (!TextUtils.isEmpty(path)) {
                    if (path.contains(".doc") || path.contains(".xls")) {
                        ToastUtil.showWarning(getApplicationContext(), "暂不支持Word与Excel");
                    } else {
                        documentNameTv.setText("已选择演示文档");
                        selectedDocs = null;
                        documentPath = path;
                    }
                }
            }
        } else if (resultCode == 300) {
            // An empty or missing list sets the label back to no invitees, so a later create skips
            // applyInviteUsers.
            if (data != null && requestCode == 250) {
                inviteJPushIds = data.getStringArrayListExtra("jPushId");
                if (inviteJPushIds != null && inviteJPushIds.size() > 0) {
                    inviteUsersTv.setText("已邀请" + inviteJPushIds.size() + "人观看");
                } else {
                    inviteUsersTv.setText("未邀请观看用户");
                }
            }
        }
    }

    /**
     * Sizes the grid as a single row with one column per picture, using the first cell's measured
     * size. For 3 pictures, a 200 px cell and 10 px spacing, the width is 3 × (10 + 200) = 630 px.
     */
    private void layoutPictureGrid() {
        View listItem = gridAdapter.getView(0, null, mGridView);
        // measure(0, 0) passes UNSPECIFIED specs, so the cell reports its natural size; the cell
        // width is taken from its measured height.
        listItem.measure(0, 0);
        int parentPadding = (int) getResources().getDimension(R.dimen.dp_10);
        int imgWidth = listItem.getMeasuredHeight();
        int totalHeight = listItem.getMeasuredHeight();
        int itemPaddingH = mGridView.getHorizontalSpacing();
        Log.i("GD>>>", "itemPaddingH: " + itemPaddingH);
        int size = gridImages.size();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size * (itemPaddingH + imgWidth),
                totalHeight
        );
        params.setMargins(parentPadding, parentPadding, parentPadding, parentPadding);
        mGridView.setLayoutParams(params);
        mGridView.setColumnWidth(imgWidth);
        mGridView.setStretchMode(GridView.NO_STRETCH);
        mGridView.setNumColumns(size);
    }

    /**
     * Starts a new list on every call; when nothing was picked, pdfFiles is left empty instead of
     * null.
     */
    private void collectDocumentFiles() {
        pdfFiles = new ArrayList<>();
        if (selectedDocs != null && selectedDocs.size() > 0) {
            for (int i = 0; i < selectedDocs.size(); i++) {
                pdfFiles.add(new File(selectedDocs.get(i).path));
            }
        } else {
            com.umeng.socialize.utils.Log.i("hjh>>>", "pdfs==null");
        }
    }

    /**
     * Decodes the file at full size; encodeCover compresses it only when the form is submitted.
     */
    private void showCover(ImageItem imageItem) {
        Bitmap bitmap = BitmapFactory.decodeFile(imageItem.path);
        coverIv.setImageBitmap(bitmap);
    }

    /**
     * 根据预约时间与所选图片提交创建请求
     */
    private void submitCreate() {
        //选择了预约时间
        if (!TextUtils.isEmpty(startDate)) {
            if (coverItems.size() > 0 || gridImages.size() > 0) {
                //选择了图片
                uploadPictures();
            } else {
                //没有选择图片
                createNotice("");
            }
        } else {
            //没有选择预约时间
            if (mode == 1) {
                if (coverItems.size() > 0 || gridImages.size() > 0) {
                    //选择了图片
                    uploadPictures();
                } else {
                    //没有选择图片
                    createLiveRoom("");
                }
            } else {
                createLiveRoom("");
            }
        }
    }

    /**
     * Multipart upload of the document files under the given key, showing a non-cancelable dialog
     * whose text follows the upload progress.
     */
    private void uploadPptFiles(String key, List<File> files) {
        requestDialog = DialogUtils.showLoadingDialog(this, getString(R.string.post_file));
        DialogUtils.setLoadingCancelable(false);
        OkGo.<String>post("https://api.streamapp.example/app/api/fileDetal/pptPicsUpload")
                .tag(this)
                .isMultipart(true)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .addFileParams(key, files)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        com.umeng.socialize.utils.Log.i("hjh>>>", "文件上传返回：" + response.body());
                        DialogUtils.dismissDialog(requestDialog);
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        // On success the returned id becomes uploadedPresentationId, which later create
                        // requests send. The local file list is released.
                        if (status.getSuccess() == 1) {
                            Toast.makeText(getApplicationContext(), "文稿上传成功", Toast.LENGTH_SHORT).show();
                            PostFileModel model = new Gson().fromJson(response.body(), PostFileModel.class);
                            uploadedPresentationId = model.getContent();
                            documentPath = null;
                            if (pdfFiles != null) {
                                pdfFiles.clear();
                                pdfFiles = null;
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "文稿上传失败", Toast.LENGTH_SHORT).show();
                            DialogUtils.dismissDialog(requestDialog);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogUtils.dismissDialog(requestDialog);
                        ToastUtil.showShort("网络异常： " + response.code());
                    }

                    @Override
                    public void uploadProgress(final Progress progress) {
                        super.uploadProgress(progress);
                        progress.from(progress);
                        // Sizes are shown in whole megabytes through two integer divisions. For
                        // example, 3,500,000 bytes gives 3 MB, and any total under 1 MB is shown
                        // as 1.
                        DialogUtils.setLoadingText("上传文稿\n" + ((progress.currentSize / 1024) / 1024) +
                                "MB/" + (((progress.totalSize / 1024) / 1024) > 0 ? ((progress.totalSize / 1024) / 1024) : "1") + "MB");
                    }
                });
    }


    /**
     * Each option posts a TripleHolder carrying this activity's name and then closes the dialog;
     * cancel or a touch outside only closes it.
     */
    private void showSelectDocDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.open_select_pdf_d, null);
        selectDocDialog = new Dialog(this, R.style.selectorDialog);
        selectDocDialog.setContentView(view);
        LinearLayout officeLayout = (LinearLayout) view.findViewById(R.id.file);
        LinearLayout pictureLayout = (LinearLayout) view.findViewById(R.id.picture);
        LinearLayout cancel = (LinearLayout) view.findViewById(R.id.cancel);
        selectDocDialog.show();
        selectDocDialog.setCanceledOnTouchOutside(true);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDocDialog.dismiss();
            }
        });
        officeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new TripleHolder(1, 6, "CreateLiveActivity"));
                selectDocDialog.dismiss();
            }
        });

        pictureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new TripleHolder(2, 6, "CreateLiveActivity"));
                selectDocDialog.dismiss();
            }
        });
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
        //点击删除用户照片
        view.findViewById(R.id.iv_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gridImages.remove(position);
                gridAdapter.notifyDataSetChanged();
                // The grid is hidden once the last picture is removed, matching how the grid
                // branch shows it only for a non-empty selection.
                if (gridImages.size() <= 0) {
                    mGridView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Keeps the create button's state and the counter in step with the summary text. The title is
     * not checked here; validateForm handles it.
     */
    class SummaryTextWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any non-empty summary enables the button; clearing it disables it and turns it gray.
            if (s.length() > 0) {
                createLiveBtn.setBackgroundResource(R.drawable.btn_solid_orange_radius);
                createLiveBtn.setEnabled(true);
            } else {
                createLiveBtn.setEnabled(false);
                createLiveBtn.setBackgroundResource(R.drawable.btn_solid_gray_radius);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The counter shows the length against 30; this watcher does not cut off longer text.
            liveSummaryCountTv.setText(s.length() + "/30");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
    }
}
