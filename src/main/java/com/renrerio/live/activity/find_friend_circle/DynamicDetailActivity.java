/*
 * Shows one friend-circle post, fetched by the record id passed in the launching Intent, and lets
 * the user follow its author, favourite it, like it, like single comments and post new comments.
 * onCreate binds the views and calls loadDynamicDetail. Its success callback stores the post in
 * dynamicDetail, refills the shared commentList and calls showDynamicDetail to paint every widget
 * and rebuild the image pager. Each toggle method flips a flag on dynamicDetail first, sends that
 * new value in the request path, and repaints the matching widget only when the server reports
 * success. A successful comment post reloads the whole post. Post actions that read dynamicDetail
 * do nothing until the first load has set it.
 */
package com.renrerio.live.activity.find_friend_circle;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.activity.ZoomImagePageActivity;
import com.renrerio.live.adapter.DynamicDetailCommentAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.callback.LoadingStringCallback;
import com.renrerio.live.event.SpacerModel;
import com.renrerio.live.model.DynamicDetailModel;
import com.renrerio.live.model.LoginModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.pickers.util.DateUtils;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class DynamicDetailActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    private ImageView convertPickImage, headImage;

    private TextView nameText, timeText, describeText, likeText, commentText, shareText, collectText,
            shareCountText, commentCountText, clickFabulousText;

    private TextView followButton;

    private LinearLayout wonderfulLayout;

    private RecyclerView recyclerView;

    /**
     * Backing list shared with commentAdapter. Each load clears and refills it in place, so the
     * adapter keeps the same list instance; its size also drives the comment counter.
     */
    private List<DynamicDetailModel.CommentListBean> commentList = new ArrayList<>();

    private DynamicDetailCommentAdapter commentAdapter;

    private EditText commentInput;

    private Button commentButton;

    //轮播图
    private List<ImageView> imageViews = new ArrayList<>();
    /**
     * Filled by splitting the post's comma-separated image string, and read again by the pager's
     * click listener to build the zoom list.
     */
    private String[] imageUrls;
    private ViewPager viewPager;
    //动态的ID
    private String recordId;
    /**
     * Null until the first successful load; onClick checks it before any action that reads it.
     */
    private DynamicDetailModel.ContentBean dynamicDetail;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_detail);
        // Both the detail request and the comment post use this id.
        recordId = getIntent().getStringExtra("recordId");
        followButton = (TextView) findViewById(R.id.tv_follow);
        convertPickImage = (ImageView) findViewById(R.id.iv_convertPick);
        headImage = (ImageView) findViewById(R.id.iv_head);
        nameText = (TextView) findViewById(R.id.tv_name);
        timeText = (TextView) findViewById(R.id.tv_time);
        describeText = (TextView) findViewById(R.id.tv_describe);
        likeText = (TextView) findViewById(R.id.tv_like);
        commentText = (TextView) findViewById(R.id.tv_comment);
        shareText = (TextView) findViewById(R.id.tv_share);
        collectText = (TextView) findViewById(R.id.tv_collect);
        shareCountText = (TextView) findViewById(R.id.tv_share_num);
        commentCountText = (TextView) findViewById(R.id.tv_comment_num);
        clickFabulousText = (TextView) findViewById(R.id.tv_click_fabulous);
        wonderfulLayout = (LinearLayout) findViewById(R.id.ll_wonderful);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new DynamicDetailCommentAdapter(commentList);
        commentInput = (EditText) findViewById(R.id.et_comment_input);
        commentButton = (Button) findViewById(R.id.comment_btn);
        // Every edit reaches afterTextChanged, which enables the send button only while the
        // trimmed input is non-empty.
        commentInput.addTextChangedListener(this);
        commentButton.setOnClickListener(this);
        recyclerView.setAdapter(commentAdapter);
        headImage.setOnClickListener(this);
        followButton.setOnClickListener(this);
        likeText.setOnClickListener(this);
        commentText.setOnClickListener(this);
        shareText.setOnClickListener(this);
        collectText.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Runs last because its callback writes into the views, the adapter and the pager bound
        // above.
        loadDynamicDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head:
                // Taps that arrive before the first load completes are ignored.
                if (dynamicDetail == null) break;
                Intent intent = new Intent(this, MyInfoHomepageActivity.class);
                intent.putExtra("userId", dynamicDetail.getUserId());
                startActivity(intent);
                break;
            case R.id.tv_follow:
                if (dynamicDetail == null) break;
                toggleFocus();
                break;
            case R.id.tv_collect:
                if (dynamicDetail == null) break;
                toggleFavourite();
                break;
            case R.id.tv_like:
                if (dynamicDetail == null) break;
                toggleLike();
                break;
            case R.id.tv_share:
                // Share only shows a fixed toast; no request is made.
                ToastUtil.showShort("暂未开通");
                break;
            case R.id.comment_btn:
                // The body is a JSON object holding the post id and the trimmed input, so typing "
                // hi  " sends content "hi".
                Map<String, String> map = new HashMap<>();
                map.put("dynamicRecordId", recordId);
                map.put("content", commentInput.getText().toString().trim());
                JSONObject jsonObject = new JSONObject(map);
                OkGo.<String>post("https://api.example/admin/api/dynamic/dynamicComment")
                        .tag(this)
                        .headers("Authentication", ZrApplication.preferences.getSessionToken())
                        .upJson(jsonObject)
                        .execute(new LoadingStringCallback(DynamicDetailActivity.this) {
                            @Override
                            public void onSuccess(Response<String> response) {
                                try {
                                    Gson gson = new Gson();
                                    // Only the status part of the parsed model is read. Any parse
                                    // failure or missing status falls into the catch, which shows
                                    // the exception message.
                                    LoginModel model = gson.fromJson(response.body(), LoginModel.class);
                                    Integer status = model.getStatus().getSuccess();
                                    // On status 1 the whole post is reloaded, so the new comment
                                    // and the counter come from the server. Clearing the input
                                    // then runs afterTextChanged, which disables the button again.
                                    // Other status values show no message.
                                    if (status == 1) {
                                        loadDynamicDetail();
                                        commentInput.setText("");
                                    } else if (status == 0) {
                                        ToastUtil.showShort(model.getStatus().getMsg());
                                    }
                                } catch (Exception e) {
                                    ToastUtil.showShort("数据异常" + e.getMessage());
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                Toast.makeText(DynamicDetailActivity.this, response.code() + "onError", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * Flips isFocus (1 becomes 0, any other value becomes 1) and sends the new value with the
     * author's user id. On a non-zero status, updateFocus repaints the button and a SpacerModel
     * event is posted on EventBus for other subscribers. The dialog is closed in onFinish, so it
     * closes after both success and error.
     */
    private void toggleFocus() {
        Dialog dialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        if (dynamicDetail.getIsFocus() == 1) {
            dynamicDetail.setIsFocus(0);
        } else {
            dynamicDetail.setIsFocus(1);
        }
        OkGo.<String>get("https://api.example/admin/api/dynamic//focus/" + dynamicDetail.getUserId() + "/" + dynamicDetail.getIsFocus())
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() != 0) {
                            updateFocus();
                            EventBus.getDefault().post(new SpacerModel());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(DynamicDetailActivity.this, response.body() + "onError", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        DialogUtils.dismissDialog(dialog);
                    }
                });
    }

    /**
     * Flips isLike (0 becomes 1, any other value becomes 0) before the request, so the URL carries
     * the new state. On success the local like count is adjusted by one rather than reloaded:
     * liking at 5 shows 6. No onFinish override exists here, so both onSuccess and onError close
     * the dialog themselves.
     */
    private void toggleLike() {
        if (dynamicDetail.getIsLike() == 0) {
            dynamicDetail.setIsLike(1);
        } else {
            dynamicDetail.setIsLike(0);
        }
        Dialog dialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        OkGo.<String>get("https://api.example/admin/api/dynamic/dynamicLike/" + dynamicDetail.getRecordId() + "/" + dynamicDetail.getIsLike())
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        // Only status 1 counts as success here; the follow and favourite callbacks
                        // accept any non-zero value.
                        if (statusModel.getSuccess() == 1) {
                            ToastUtil.showShort(dynamicDetail.getIsLike() == 1 ? "已赞" : "已取消点赞");
                            if (dynamicDetail.getIsLike() == 1) {
                                dynamicDetail.setLikeCount(dynamicDetail.getLikeCount() + 1);
                                likeText.setText("" + dynamicDetail.getLikeCount());
                                likeText.setTextColor(getResources().getColor(R.color.color_orange_ffa018));
                                likeText.setSelected(true);
                            } else {
                                dynamicDetail.setLikeCount(dynamicDetail.getLikeCount() - 1);
                                likeText.setText("" + dynamicDetail.getLikeCount());
                                likeText.setTextColor(getResources().getColor(R.color.tv_color_add_department_60));
                                likeText.setSelected(false);
                            }
                        } else {
                            ToastUtil.showShort(statusModel.getMsg());
                        }
                        DialogUtils.dismissDialog(dialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(DynamicDetailActivity.this, response.code() + "onError", Toast.LENGTH_SHORT).show();
                        DialogUtils.dismissDialog(dialog);
                    }
                });
    }

    /**
     * Uses the same flip-then-request pattern for one comment. The comment is the element of
     * commentList at position, so the flipped flag is already in the adapter's data.
     */
    private void likeComment(final DynamicDetailModel.CommentListBean comment, final int position) {
        if (comment.getIsLike() == 0) {
            comment.setIsLike(1);
        } else {
            comment.setIsLike(0);
        }
        Dialog dialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        OkGo.<String>get("https://api.example/admin/api/dynamic/addDynamicCommentLike/" + comment.getRecordId() + "/" + comment.getIsLike())
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() == 1) {
                            ToastUtil.showShort(comment.getIsLike() == 1 ? "已赞" : "已取消点赞");
                            // Redraws only that row, so it reflects the flag flipped before the
                            // request.
                            commentAdapter.notifyItemChanged(position);
                        } else {
                            ToastUtil.showShort(statusModel.getMsg());
                        }
                        DialogUtils.dismissDialog(dialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(DynamicDetailActivity.this, response.code() + "onError", Toast.LENGTH_SHORT).show();
                        DialogUtils.dismissDialog(dialog);
                    }
                });
    }

    /**
     * Flips isFavourite (1 becomes 0, any other value becomes 1) and sends the new value with the
     * post's record id. The dialog is closed in onFinish on both paths.
     */
    private void toggleFavourite() {
        Dialog dialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        if (dynamicDetail.getIsFavourite() == 1) {
            dynamicDetail.setIsFavourite(0);
        } else {
            dynamicDetail.setIsFavourite(1);
        }
        OkGo.<String>get("https://api.example/admin/api/dynamic/dynamicFavorite/" + dynamicDetail.getRecordId() + "/" + dynamicDetail.getIsFavourite())
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        // On a non-zero status, posts SpacerModel and repaints the collect label,
                        // colour and selected state to match the new flag.
                        if (statusModel.getSuccess() != 0) {
                            EventBus.getDefault().post(new SpacerModel());
                            if (dynamicDetail.getIsFavourite() == 1) {
                                collectText.setText("已收藏");
                                collectText.setTextColor(getResources().getColor(R.color.color_orange_ffa018));
                                collectText.setSelected(true);
                            } else {
                                collectText.setText("收藏");
                                collectText.setTextColor(getResources().getColor(R.color.tv_color_add_department_60));
                                collectText.setSelected(false);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(DynamicDetailActivity.this, response.body() + "onError", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        DialogUtils.dismissDialog(dialog);
                    }
                });
    }

    /**
     * Called only after a successful follow request. It repaints the follow button from the
     * current isFocus value and shows the matching toast.
     */
    private void updateFocus() {
        Log.i("GD>>>", "updateFocus: " + dynamicDetail.getIsFocus());

        if (dynamicDetail.getIsFocus() == 1) {
            followButton.setText("已关注");
            followButton.setTextColor(Color.WHITE);
            followButton.setBackgroundResource(R.drawable.radius_bg_shape);
            ToastUtil.showShort("关注成功");
        } else {
            followButton.setText("+关注");
            followButton.setTextColor(getResources().getColor(R.color.color_orange_ffa018));
            followButton.setBackgroundResource(R.drawable.radius_bg_stroke_shape2);
            ToastUtil.showShort("已取消关注");
        }
    }

    /**
     * Fetches the post by recordId. The body is parsed twice: first for its status node, then
     * fully into DynamicDetailModel. Called from onCreate and after every successful comment post,
     * so each call replaces dynamicDetail and the comment list.
     */
    private void loadDynamicDetail() {
        Dialog dialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        OkGo.<String>get("https://api.example/admin/api/dynamic/dynamicDetail/" + recordId)
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("gd>>>", "获取动态列表：" + response.body());
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() != 0) {
                            DynamicDetailModel dynamicDetailModel = new Gson().fromJson(response.body(), DynamicDetailModel.class);
                            // Set before the null check, so a response without content leaves
                            // dynamicDetail null and onClick ignores post actions again.
                            dynamicDetail = dynamicDetailModel.getContent();
                            if (dynamicDetail != null) {
                                // Refilled before showDynamicDetail, which reads commentList for
                                // the counter and the click lookup.
                                commentList.clear();
                                commentList.addAll(dynamicDetail.getCommentList());
                                showDynamicDetail();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(DynamicDetailActivity.this, response.body() + "onError", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        DialogUtils.dismissDialog(dialog);
                    }
                });
    }

    /**
     * Paints every widget from dynamicDetail. The follow button is restyled here only when isFocus
     * is 1; otherwise it keeps its current look. Favourite and like are painted for both states.
     */
    private void showDynamicDetail() {

        if (dynamicDetail.getIsFocus() == 1) {
            followButton.setText("已关注");
            followButton.setTextColor(Color.WHITE);
            followButton.setBackgroundResource(R.drawable.radius_bg_shape);
        }

        if (dynamicDetail.getIsFavourite() == 1) {
            collectText.setText("已收藏");
            collectText.setTextColor(getResources().getColor(R.color.color_orange_ffa018));
            collectText.setSelected(true);
        } else {
            collectText.setText("收藏");
            collectText.setTextColor(getResources().getColor(R.color.tv_color_add_department_60));
            collectText.setSelected(false);
        }

        if (dynamicDetail.getIsLike() == 1) {
            likeText.setText("" + dynamicDetail.getLikeCount());
            likeText.setTextColor(getResources().getColor(R.color.color_orange_ffa018));
            likeText.setSelected(true);
        } else {
            likeText.setText("" + dynamicDetail.getLikeCount());
            likeText.setTextColor(getResources().getColor(R.color.tv_color_add_department_60));
            likeText.setSelected(false);
        }

        //关注，收藏只能自用，不能自己关注自己
        if (dynamicDetail.getUserId() == ZrApplication.preferences.getRecordId()) {
            // On the user's own post the follow and favourite controls are hidden.
            followButton.setVisibility(View.GONE);
            collectText.setVisibility(View.GONE);
        }

        setTextIfNotEmpty(titleTextView, dynamicDetail.getNickName() + "的动态详情");
        setTextIfNotEmpty(nameText, dynamicDetail.getNickName());
        // Formats the post's created date before it is shown in the time label.
        String s = DateUtils.formatDate(dynamicDetail.getCreatedDate());
        setTextIfNotEmpty(timeText, s);
        setTextIfNotEmpty(describeText, dynamicDetail.getContent());
        /*
           用户头像
         */
        Glide.with(this)
                .load(dynamicDetail.getHeadUrl())
                .apply(RequestOptions.circleCropTransform()).into(headImage);

        // The counter shows the list size, so 3 comments show "3" in orange and selected. An empty
        // list shows "0" in the grey colour.
        if (commentList.size() > 0) {
            commentText.setText("" + commentList.size());
            commentText.setTextColor(getResources().getColor(R.color.color_orange_ffa018));
            commentText.setSelected(true);
        } else {
            commentText.setText("0");
            commentText.setTextColor(getResources().getColor(R.color.tv_color_add_department_60));
            commentText.setSelected(false);
        }
        commentAdapter.notifyDataSetChanged();
        // Set again on every load, replacing the previous listener. The comment is looked up by
        // position in commentList at click time.
        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.tv_click_fabulous:
                        likeComment(commentList.get(position), position);
                        break;
                }
            }
        });

        // A null or empty string leaves the pager as it was. A value like "a.jpg,b.jpg" splits
        // into two URLs and so two pages.
        if (!TextUtils.isEmpty(dynamicDetail.getImgs())) {
            imageUrls = dynamicDetail.getImgs().split(",");
            //切割图片地址
            if (imageUrls.length > 0) {
                // Old ImageViews are dropped and a new adapter is set, so the page count matches
                // the new URL list.
                imageViews.clear();
                for (int i = 0; i < imageUrls.length; i++) {
                    ImageView imageView = new ImageView(DynamicDetailActivity.this);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    // Glide loads each URL into its own page view; the views are built once here
                    // and reused by the pager adapter.
                    Glide.with(DynamicDetailActivity.this).load(imageUrls[i]).into(imageView);
                    imageViews.add(imageView);
                }
                viewPager.setAdapter(new ImagePagerAdapter());
            }
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Keeps the send button disabled for blank or whitespace-only input, so "   " cannot be
     * posted.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(commentInput.getText().toString().trim())) {
            commentButton.setEnabled(false);
        } else {
            commentButton.setEnabled(true);
        }
    }

    /**
     * Pages are the prebuilt views in imageViews, so instantiateItem only attaches the view at
     * position and destroyItem detaches it. isViewFromObject works because the returned page
     * object is that same view.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            ImageView imageView = imageViews.get(position);

            // Opens ZoomImagePageActivity with every image URL under "path" and the tapped index
            // under "pagerPosition"; tapping the second of three images sends index 1.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DynamicDetailActivity.this, ZoomImagePageActivity.class);
                    List<String> picList = new ArrayList<>();
                    for (int i = 0; i < imageUrls.length; i++) {
                        picList.add(imageUrls[i]);
                    }
                    intent.putExtra("pagerPosition", position);
                    intent.putStringArrayListExtra("path", (ArrayList<String>) picList);
                    startActivity(intent);
                }
            });

            container.addView(imageView);
            return imageView;
        }

        //Close the page
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view instantiateItem added, looked up by position, so it can be
            // attached again later.
            container.removeView(imageViews.get(position));
        }
    }
}
