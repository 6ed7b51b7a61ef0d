/*
 * Shows one company record's like bar, the avatars of users who liked it, and a paged comment
 * list, all fetched by the recordId passed in the fragment arguments. onActivityCreated finds the
 * header views and calls loadDetail. Only when that succeeds does bindDetail fill the counts,
 * build both adapters and the footer input, then start the like-user and first-page comment
 * requests and arm load-more. The fragment owns the comments and likeUsers lists and the page
 * counter; the adapters display those same lists, and each callback changes them in place and then
 * notifies the adapter.
 */
package com.renrerio.live.fragment.company.detail;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.adapter.CompanyCommentAdapter;
import com.renrerio.live.adapter.CompanyCommentHeadAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.callback.LoadingStringCallback;
import com.renrerio.live.model.CompanyCommentHeadModel;
import com.renrerio.live.model.CompanyCommentModel;
import com.renrerio.live.model.CompanyDetailModel;
import com.renrerio.live.model.LoginModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.yafei.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The fragment is its own click listener and text watcher, so one onClick serves both the header
 * bar and the send button in the comment footer.
 */
public class CompanyCommentFragment extends BaseFragment implements TextWatcher, View.OnClickListener {

    private View rootView;
    private TextView likeText;
    private TextView commentText;
    private TextView shareText;
    private TextView moreText;
    private Button commentButton;
    private EditText commentInput;
    private RecyclerView headRecyclerView;
    private RecyclerView recyclerView;
    private CompanyCommentHeadAdapter likeUserAdapter;
    private CompanyCommentAdapter commentAdapter;
    /**
     * Appended to every request path; it stays null if the fragment was created without arguments.
     */
    private String recordId;
    private int flag;
    /**
     * Null until loadDetail succeeds, which is why toggleLike returns early while it is unset.
     */
    private CompanyDetailModel.ContentBean companyDetail;
    /**
     * One-based number of the last requested comment page: load-more increments it, and posting a
     * comment resets it to 1.
     */
    private int page = 1;
    /**
     * Handed directly to commentAdapter in bindDetail, so it must be mutated in place, never
     * reassigned, or the adapter keeps showing the old list.
     */
    private List<CompanyCommentModel.ContentBean> comments = new ArrayList<>();
    /**
     * Shared with likeUserAdapter on the same terms as comments.
     */
    private List<CompanyCommentHeadModel.ContentBean> likeUsers = new ArrayList<>();
    /**
     * Created in bindDetail and holds the comment input and send button, so commentInput and
     * commentButton stay null until the detail has loaded.
     */
    private View footerView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_comment, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        likeText = (TextView) rootView.findViewById(R.id.tv_like);
        commentText = (TextView) rootView.findViewById(R.id.tv_comment);
        shareText = (TextView) rootView.findViewById(R.id.tv_share);
        moreText = (TextView) rootView.findViewById(R.id.tv_more);
        headRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_head);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleView);
        // commentText gets no listener; only like, share and more react to taps in the header bar.
        likeText.setOnClickListener(this);
        shareText.setOnClickListener(this);
        moreText.setOnClickListener(this);

        // Without arguments recordId stays null and flag keeps its default 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            recordId = bundle.getString("recordId");
            flag = bundle.getInt("flag", 0);
        }
        // Adapters, lists and load-more are all wired later, from bindDetail, and only after this
        // request reports success.
        loadDetail();
    }

    private void loadDetail() {
        // A loading dialog is shown for every request; each callback path below must dismiss it,
        // or it stays on screen.
        Dialog loadingDialog = DialogUtils.showLoadingDialog(getActivity(), getString(R.string.loading));
        OkGo.<String>get("http://console.app.example/admin/api/inviteUser/getCompanyDetail/" + recordId).tag(this).headers("Authentication", BaseActivity.userPrefs.getSessionToken()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The detail call counts as successful only when success is exactly 1, while the
                // two list loaders accept any non-zero value.
                StatusModel status = StatusParser.parseStatus("status", response.body());
                if (status.getSuccess() == 1) {
                    CompanyDetailModel model = JSON.parseObject(response.body(), CompanyDetailModel.class);
                    companyDetail = model.getContent();
                    bindDetail();
                } else {
                    ToastUtil.showShort(status.getMsg());
                }
                DialogUtils.dismissDialog(loadingDialog);
            }

            @Override
            public void onError(Response<String> response) {
                // The toast shows the HTTP status code followed by the literal text onError.
                Toast.makeText(getActivity(), response.code() + "onError", Toast.LENGTH_SHORT).show();
                DialogUtils.dismissDialog(loadingDialog);
            }
        });
    }

    private void loadComments(final boolean isLoadMore) {
        Dialog loadingDialog = DialogUtils.showLoadingDialog(getActivity(), getString(R.string.loading));
        // The path ends in recordId and then the current page, so the caller must set page before
        // calling.
        OkGo.<String>get("http://console.app.example/admin/api/inviteComment/getInviteCommentList/" + recordId + "/" + page)
                .tag(this)
                .headers("Authentication", new UserPrefs(getActivity()).getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The comment list reports its status under the key pageStatus rather than
                        // status.
                        StatusModel status = StatusParser.parseStatus("pageStatus", response.body());
                        if (status.getSuccess() != 0) {
                            CompanyCommentModel model = new Gson().fromJson(response.body(), CompanyCommentModel.class);
                            if (model != null) {
                                // Load-more appends the new page after the existing comments; a
                                // fresh load clears the list first, so a reload after posting
                                // shows only page 1.
                                if (isLoadMore) {
                                    comments.addAll(model.getContent());
                                } else {
                                    comments.clear();
                                    comments.addAll(model.getContent());
                                }
                                commentAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtil.showShort(status.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(getActivity(), response.body() + "onError", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        // onFinish runs after either onSuccess or onError, so the dialog is
                        // dismissed on both paths here rather than in each callback.
                        super.onFinish();
                        DialogUtils.dismissDialog(loadingDialog);
                        // Posting to the RecyclerView defers the refresh until the view's queued
                        // work is done; calling loadMoreComplete lets the adapter take the next
                        // load-more request.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                commentAdapter.notifyDataSetChanged();
                                commentAdapter.loadMoreComplete();
                            }
                        });
                    }
                });
    }


    private void loadLikeUsers() {
        Dialog loadingDialog = DialogUtils.showLoadingDialog(getActivity(), getString(R.string.loading));
        OkGo.<String>get("http://console.app.example/admin/api/inviteComment/getLikeUserList/" + recordId).tag(this).headers("Authentication", BaseActivity.userPrefs.getSessionToken()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel status = StatusParser.parseStatus("status", response.body());
                if (status.getSuccess() != 0) {
                    CompanyCommentHeadModel headModel = new Gson().fromJson(response.body(), CompanyCommentHeadModel.class);
                    if (headModel != null) {
                        // The like-user list is replaced wholesale on every load, never appended.
                        likeUsers.clear();
                        likeUsers.addAll(headModel.getContent());
                        likeUserAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.showShort(status.getMsg());
                }
                DialogUtils.dismissDialog(loadingDialog);
            }

            @Override
            public void onError(Response<String> response) {
                Toast.makeText(getActivity(), response.code() + "onError", Toast.LENGTH_SHORT).show();
                DialogUtils.dismissDialog(loadingDialog);
            }
        });
    }

    private void toggleLike() {
        if (companyDetail == null) return;
        // The flag is flipped before the request so the path carries the wanted new state (0
        // becomes 1 to like, 1 becomes 0 to unlike), and the success branch reads it back to pick
        // the toast and the count change.
        companyDetail.setIsLike(companyDetail.getIsLike() == 0 ? 1 : 0);
        Dialog loadingDialog = DialogUtils.showLoadingDialog(getActivity(), getString(R.string.loading));
        OkGo.<String>get("http://console.app.example/admin/api/inviteComment/likeInvite/" + recordId + "/" + companyDetail.getIsLike()).tag(this).headers("Authentication", BaseActivity.userPrefs.getSessionToken()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel status = StatusParser.parseStatus("status", response.body());
                if (status.getSuccess() == 1) {
                    // The toast reads "liked" when the new state is 1 and "like cancelled"
                    // otherwise.
                    ToastUtil.showShort(companyDetail.getIsLike() == 1 ? "已赞" : "已取消点赞");
                    if (companyDetail.getIsLike() == 1) {
                        // The count is changed locally instead of being refetched, for example 4
                        // becomes 5 on a like, and the label turns orange and selected.
                        companyDetail.setLikeCount(companyDetail.getLikeCount() + 1);
                        setTextIfNotEmpty(likeText, String.valueOf(companyDetail.getLikeCount()));
                        likeText.setTextColor(getResources().getColor(R.color.color_orange_ffa018));
                        likeText.setSelected(true);
                    } else {
                        companyDetail.setLikeCount(companyDetail.getLikeCount() - 1);
                        setTextIfNotEmpty(likeText, String.valueOf(companyDetail.getLikeCount()));
                        likeText.setTextColor(getResources().getColor(R.color.tv_color_add_department_60));
                        likeText.setSelected(false);
                    }
                } else {
                    ToastUtil.showShort(status.getMsg());
                }
                DialogUtils.dismissDialog(loadingDialog);
            }

            @Override
            public void onError(Response<String> response) {
                Toast.makeText(getActivity(), response.code() + "onError", Toast.LENGTH_SHORT).show();
                DialogUtils.dismissDialog(loadingDialog);
            }
        });
    }

    private void toggleCommentLike(final CompanyCommentModel.ContentBean comment, final int position) {
        // The same flip-then-send order as toggleLike, applied to one comment and using the
        // comment's own record id in the path.
        comment.setIsLike(comment.getIsLike() == 0 ? 1 : 0);
        Dialog loadingDialog = DialogUtils.showLoadingDialog(getActivity(), getString(R.string.loading));
        OkGo.<String>get("http://console.app.example/admin/api/inviteComment/likeInviteComment/" + comment.getRecordId() + "/" + comment.getIsLike()).tag(this).headers("Authentication", BaseActivity.userPrefs.getSessionToken()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel status = StatusParser.parseStatus("status", response.body());
                if (status.getSuccess() == 1) {
                    ToastUtil.showShort(comment.getIsLike() == 1 ? "已赞" : "已取消点赞");
                    if (comment.getIsLike() == 1) {
                        comment.setLikeCount(comment.getLikeCount() + 1);
                    } else {
                        comment.setLikeCount(comment.getLikeCount() - 1);
                    }
                    // Only the touched row is rebound, using the position passed in from the
                    // child-click listener.
                    commentAdapter.notifyItemChanged(position);
                } else {
                    ToastUtil.showShort(status.getMsg());
                }
                DialogUtils.dismissDialog(loadingDialog);
            }

            @Override
            public void onError(Response<String> response) {
                Toast.makeText(getActivity(), response.code() + "onError", Toast.LENGTH_SHORT).show();
                DialogUtils.dismissDialog(loadingDialog);
            }
        });
    }

    private void bindDetail() {
        // The like label's selected state mirrors isLike, where 1 means the current user has liked
        // it.
        likeText.setSelected(companyDetail.getIsLike() == 1);
        setTextIfNotEmpty(likeText, String.valueOf(companyDetail.getLikeCount()));
        // The comment count is parsed as an integer; any value above zero marks the comment label
        // selected.
        if (Integer.valueOf(companyDetail.getCommentCount()) > 0) {
            commentText.setSelected(true);
        } else {
            commentText.setSelected(false);
        }
        setTextIfNotEmpty(commentText, String.valueOf(companyDetail.getCommentCount()));

        //添加点赞头像列表
        headRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Both adapters display the fragment's own lists, which are still empty here and are
        // filled by the loads started at the end of this method.
        likeUserAdapter = new CompanyCommentHeadAdapter(likeUsers);
        headRecyclerView.setAdapter(likeUserAdapter);

        //添加评论列表
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        commentAdapter = new CompanyCommentAdapter(comments);

        //添加footerView
        footerView = View.inflate(getActivity(), R.layout.footer_input_layout, null);
        commentInput = (EditText) footerView.findViewById(R.id.et_comment_input);
        commentButton = (Button) footerView.findViewById(R.id.comment_btn);
        commentInput.addTextChangedListener(this);
        commentButton.setOnClickListener(this);
        // Because the input is added as an adapter footer, it scrolls as the row after the last
        // comment instead of staying pinned to the screen.
        commentAdapter.addFooterView(footerView);

        recyclerView.setAdapter(commentAdapter);

        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_like:
                        //点赞/取消点赞
                        toggleCommentLike(comments.get(position), position);
                        break;
                }
            }
        });

        // These loads must come after the adapters are created, because their callbacks call
        // notifyDataSetChanged on them.
        loadLikeUsers();//点赞列表
        loadComments(false);//评论列表
        // Load-more is armed last, once commentAdapter is attached to recyclerView.
        setupLoadMore();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_like:
                //点赞
                toggleLike();
                break;
            case R.id.tv_share:
                //分享
                ToastUtil.showShort("暂未开通");
                break;
            case R.id.tv_more:
                //更多
                ToastUtil.showShort("暂未开通");
                break;
            case R.id.comment_btn:
                //主评论
                Map<String, Object> map = new HashMap<>();
                map.put("inviteId", recordId);
                map.put("content", commentInput.getText().toString().trim());
                JSONObject jsonObject = new JSONObject(map);
                OkGo.<String>post("http://console.app.example/admin/api/inviteComment/commentInvite")
                        .tag(this)
                        .headers("Authentication", BaseActivity.userPrefs.getSessionToken())
                        .upJson(jsonObject)
                        .execute(new LoadingStringCallback(getActivity()) {
                            @Override
                            public void onSuccess(Response<String> response) {
                                try {
                                    Gson gson = new Gson();
                                    LoginModel model = gson.fromJson(response.body(), LoginModel.class);
                                    // The response is read through LoginModel only to get its
                                    // status block; if the body cannot be parsed or lacks a
                                    // status, the exception is caught and shown in a "data error"
                                    // toast.
                                    int success = model.getStatus().getSuccess();
                                    if (success == 1) {
                                        // After a successful post the list restarts from page 1
                                        // and reloads with replacement, so the new comment appears
                                        // wherever the server places it on that page.
                                        page = 1;
                                        loadComments(false);
                                    } else if (success == 0) {
                                        ToastUtil.showShort(model.getStatus().getMsg());
                                    }
                                } catch (Exception e) {
                                    ToastUtil.showShort("数据异常" + e.getMessage());
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                Toast.makeText(getActivity(), response.code() + "onError", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        });
                break;
        }
    }

    @Override
    protected void setTextIfNotEmpty(TextView view, String text) {
        super.setTextIfNotEmpty(view, text);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The send button is enabled only while the trimmed input is non-empty, so input made only
        // of spaces cannot be sent.
        if (TextUtils.isEmpty(commentInput.getText().toString().trim())) {
            commentButton.setEnabled(false);
        } else {
            commentButton.setEnabled(true);
        }
    }

    private void setupLoadMore() {
        //commentAdapter设置加载监听
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The check is posted so that it runs after any pending adapter updates.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Pages are taken to hold 10 items. With page 1 and 6 comments, the count
                        // is below 10, so loading ends. With a full first page, the count reaches
                        // 10, so page becomes 2 and the next page is appended.
                        if (commentAdapter.getItemCount() < page * 10) {
                            commentAdapter.loadMoreEnd();
                        } else {
                            page++;
                            loadComments(true);
                        }
                    }
                });
            }
        }, recyclerView);
        // This lets the adapter turn load-more off when the list does not fill the RecyclerView.
        commentAdapter.disableLoadMoreIfNotFullPage(recyclerView);
    }

}
