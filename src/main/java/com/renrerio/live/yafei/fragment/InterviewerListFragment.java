/*
 * Shows, page by page, the list of interviewees for one trailer, fetched over HTTP and bound into
 * a pull-to-refresh list whose rows open a resume viewer. The host calls loadTrailer to pick the
 * trailer, and refresh, load-more, a StubHolder event and loadTrailer all funnel into
 * loadInterviewers. That method fills the shared interviewers list, which the adapter reads
 * directly and re-renders after notifyDataSetChanged. The adapter and the list view must exist
 * before any load, so loadTrailer relies on onCreateView and onActivityCreated having run first.
 */
package com.renrerio.live.yafei.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.activity.LookResumeActivity;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.InterviewerListModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.pickers.util.DateUtils;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.yafei.stub.StubHolder;
import com.renrerio.live.yafei.customui.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述：线上直播页面，面试者的列表简历
 */

public class InterviewerListFragment extends BaseFragment {
    private MyListView interviewListView;
    /**
     * Last page requested by load-more; refresh resets it to 1, and a failed load-more rolls it
     * back so the next attempt asks for the same page again.
     */
    private int pageIndex = 1;

    /**
     * The same list instance is handed to the adapter, so it is changed in place and never
     * reassigned.
     */
    private List<InterviewerListModel.ContentBean> interviewers = new ArrayList<>();

    /**
     * Goes into the request path, so it must be set through loadTrailer before any load can target
     * the right trailer.
     */
    private String trailerId;
    private InterviewerAdapter adapter;

    /**
     * Stores the trailer and fetches its first page, replacing whatever the list held before.
     */
    public void loadTrailer(String trailerId) {
        this.trailerId = trailerId;
        loadInterviewers(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_interview_namelist, null);
        interviewListView = view.findViewById(R.id.interviewListView);
        // Refresh and load-more callbacks are wired here, before the adapter exists; they only
        // fire once the user scrolls or pulls.
        setupRefresh(interviewListView);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The check avoids a second registration when the activity is recreated and this callback
        // runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        adapter = new InterviewerAdapter(interviewers);
        interviewListView.setAdapter(adapter);
    }

    private void setupRefresh(final MyListView lvContent) {
        lvContent.setRefreshCallBack(new MyListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always starts over at page 1, so the load-more counter must be reset
                // along with it.
                pageIndex = 1;
                loadInterviewers(false);
            }

            @Override
            public void onLoadMore() {
                // With pageIndex at 3, a load-more raises it to 4 and requests page 4; if that
                // request fails, it drops back to 3.
                pageIndex++;
                loadInterviewers(true);
            }
        });
    }

    /**
     * Any posted StubHolder event reloads the first page on the main thread, which the adapter
     * update requires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StubHolder holder) {
        loadInterviewers(false);
    }

    /**
     * With isLoadMore false it always requests page 1 and replaces the list, and with true it
     * requests pageIndex and appends. It blocks the screen with a non-cancelable loading dialog
     * until the request finishes.
     */
    private void loadInterviewers(final boolean isLoadMore) {
        final Dialog dialog = DialogUtils.showLoadingDialog(getActivity(), getString(R.string.loading));
        DialogUtils.setLoadingCancelable(false);
        // The page segment is a literal 1 for non-load-more calls, so a StubHolder event or
        // loadTrailer fetches page 1 even if pageIndex is higher.
        OkGo.<String>get("https://console.service.example/admin/api/trailer/trailerInterviewList/" + trailerId + "/" + (isLoadMore ? pageIndex : 1))
                .tag(this)
                .headers("Authentication", BaseActivity.userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The status is read from the raw body first, and the full model is only
                        // parsed when the status reports success.
                        StatusModel statusModel = StatusParser.parseStatus("pageStatus", response.body());

                        Log.i("ggg", "response.body():    " + response.body());

                        if (statusModel.getSuccess() == 1) {
                            InterviewerListModel interviewerListModel = JSON.parseObject(response.body(), InterviewerListModel.class);
                            Log.i("ggg", "advertiseDetailsModel:    " + interviewerListModel.toString());

                            // A non-empty page is either appended or used to replace the list. An
                            // empty page clears the list on refresh but leaves it unchanged on
                            // load-more.
                            if (interviewerListModel.getContent() != null && interviewerListModel.getContent().size() > 0) {
                                if (isLoadMore) {
                                    interviewers.addAll(interviewerListModel.getContent());
                                } else {
                                    interviewers.clear();
                                    interviewers.addAll(interviewerListModel.getContent());
                                }
                                adapter.notifyDataSetChanged();
                            } else if (!isLoadMore) {
                                interviewers.clear();
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // A rejected load-more undoes its earlier increment so that pageIndex
                            // again names the last page actually shown.
                            if (isLoadMore) {
                                pageIndex--;
                            }
                            ToastUtil.showShort(statusModel.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ToastUtil.showShort("网络错误");
                        // Same rollback as for a rejected status, so a network failure also keeps
                        // pageIndex on the last loaded page.
                        if (isLoadMore) {
                            pageIndex--;
                        }
                    }

                    @Override
                    public void onFinish() {
                        // OkGo runs this after either success or error, so the dialog is always
                        // dismissed and the refresh or load-more indicator is stopped here.
                        DialogUtils.dismissDialog(dialog);
                        interviewListView.finishRefresh(!isLoadMore);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onActivityCreated and only unregisters if it is currently
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Reads the fragment's interviewers list by reference, so it shows whatever loadInterviewers
     * last put there.
     */
    private class InterviewerAdapter extends BaseAdapter {
        private String keyword = "";
        private List<InterviewerListModel.ContentBean> items;

        public InterviewerAdapter(List<InterviewerListModel.ContentBean> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list is treated as empty.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            ViewHolder holder;
            // Row views are looked up once per inflated row and cached in the tag, so recycled
            // rows skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.review_namelist_item, null);
                holder.nickNameView = (TextView) convertView.findViewById(R.id.nickName);
                holder.schoolView = (TextView) convertView.findViewById(R.id.schoolName);
                holder.professionalView = (TextView) convertView.findViewById(R.id.professional);
                holder.educationView = (TextView) convertView.findViewById(R.id.tv_education);
                holder.lookFileButton = (Button) convertView.findViewById(R.id.lookFile);
                holder.timeView = (TextView) convertView.findViewById(R.id.time);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Each bind replaces the click listener, so the button always acts on the item
            // currently in this row.
            final InterviewerListModel.ContentBean item = items.get(position);

            if (item != null) {
                holder.nickNameView.setText(item.getUserName());
                holder.schoolView.setText(item.getSchool());
                holder.professionalView.setText(item.getProfessional());
                holder.educationView.setText(item.getDiploma());
                // The time text is only set when a date is present.
                if (!TextUtils.isEmpty(item.getInterviewDate())) {
                    String s = DateUtils.formatDate(item.getInterviewDate());
                    holder.timeView.setText(s);
                }
                holder.lookFileButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without an attachment URL, no viewer is opened and only a warning is
                        // shown; otherwise the item's resume fields are passed as extras.
                        if (TextUtils.isEmpty(item.getAttachmentUrl())) {
                            ToastUtil.showWarning(getActivity(), "简历附件不存在");
                            return;
                        }
                        Intent intent = new Intent(getActivity(), LookResumeActivity.class);
                        intent.putExtra("resumeUrl", item.getAttachmentUrl());
                        intent.putStringArrayListExtra("liveTrailerResumePics", item.getLiveTrailerResumePics());
                        intent.putExtra("userName", item.getUserName());
                        intent.putExtra("liveTrailerId", item.getLiveTrailerId());
                        intent.putExtra("userId", item.getUserId());
                        intent.putExtra("mobileNo", item.getMobileNo());
                        intent.putExtra("screenOrientation", 0);
                        intent.putExtra("recordId", item.getResumeRecordId());
                        startActivity(intent);
                    }
                });

            }
            return convertView;
        }

        class ViewHolder {
            private TextView nickNameView;
            private TextView schoolView;
            private TextView professionalView;
            private TextView educationView;
            private TextView timeView;
            private Button lookFileButton;
        }
    }
}
