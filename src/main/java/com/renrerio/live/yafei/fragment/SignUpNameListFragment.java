/*
 * Shows a paged list of the people who signed up for a trailer and lets the user open a résumé or
 * schedule an interview. setTrailerId stores the id and loads page 1, pull-to-refresh resets
 * pageNum to 1, and load-more advances it; loadData then replaces or appends to signUpList. The
 * adapter holds signUpList by reference, so loadData only has to call notifyDataSetChanged. The
 * adapter's interview button opens a date-time picker. A pick posts the time to the server, marks
 * the row as notified and posts a StubHolder event on the default EventBus. Responses touch
 * adapter and signUpListView, so onCreateView and onActivityCreated must have run before a load
 * finishes.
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
import com.renrerio.live.model.SignUpListModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.pickers.picker.DateTimePicker;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.utils.date.DateUtils2;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.yafei.customui.MyListView;
import com.renrerio.live.yafei.stub.StubHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SignUpNameListFragment extends BaseFragment {

    private MyListView signUpListView;
    private SignUpAdapter adapter;
    /**
     * The same list instance is handed to SignUpAdapter, so loadData must change it in place
     * (clear and addAll) rather than replace it, or the adapter would keep showing the old data.
     */
    private List<SignUpListModel.ContentBean> signUpList = new ArrayList<>();
    /**
     * One-based number of the last page asked for; it is advanced before a load-more request and
     * moved back when that request fails.
     */
    private int pageNum = 1;
    private String trailerId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signup_namelist, null);
        signUpListView = (MyListView) view.findViewById(R.id.sign_up_name_list_ListView);
        // 设置listview的刷新回调
        initRefreshCallback(signUpListView);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter wraps signUpList, which starts empty, so a response that arrives later only
        // needs to refill the list and notify.
        adapter = new SignUpAdapter(signUpList);
        signUpListView.setAdapter(adapter);
    }

    private void initRefreshCallback(MyListView listView) {
        listView.setRefreshCallBack(new MyListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh after pages 1 to 3 have loaded sets pageNum back to 1, and
                // loadData(false) clears the list and refills it with page 1 only.
                pageNum = 1;
                loadData(false);
            }

            @Override
            public void onLoadMore() {
                pageNum++;
                loadData(true);
            }
        });
    }


    /**
     * The trailer id is joined into the request path, so it has to be set before any refresh; a
     * null id would be concatenated as the text "null".
     */
    public void setTrailerId(String trailerId) {
        this.trailerId = trailerId;
        loadData(false);
    }


    /**
     * When isMore is false the path always asks for page 1, whatever pageNum holds; only load-more
     * sends pageNum.
     */
    private void loadData(final boolean isMore) {

        final Dialog loadingDialog = DialogUtils.showLoadingDialog(getActivity(), getString(R.string.loading));
        // The dialog cannot be cancelled by the user and is only closed in onFinish.
        DialogUtils.setLoadingCancelable(false);


        OkGo.<String>get("https://console.live-app.example/admin/api/trailer/trailerSignUpList/" + trailerId + "/" + (isMore ? pageNum : 1)).tag(this).headers("Authentication", BaseActivity.userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A body counts as a success only when its "pageStatus" status reports
                        // success == 1; any other value shows the server's message instead.
                        StatusModel statusModel = StatusParser.parseStatus("pageStatus", response.body());
                        Log.i("ggg", "response.body():    " + response.body());
                        if (statusModel.getSuccess() == 1) {
                            SignUpListModel signUpListModel = JSON.parseObject(response.body(), SignUpListModel.class);
                            Log.i("ggg", "advertiseDetailsModel:    " + signUpListModel.toString());
                            if (signUpList != null) {
                                // Load-more appends the new page to the rows already shown, while
                                // refresh clears first so earlier pages are not duplicated.
                                if (isMore) {
                                    signUpList.addAll((signUpListModel.getContent()));
                                } else {
                                    signUpList.clear();
                                    signUpList.addAll((signUpListModel.getContent()));
                                }
                                adapter.notifyDataSetChanged();
                                // The counter title lives in the hosting activity's layout, not in
                                // this fragment's view, and shows the row count in parentheses
                                // only when there is at least one row.
                                TextView signUpNameView = getActivity().findViewById(R.id.sign_up_name_list);
                                if (signUpList.size() > 0) {
                                    signUpNameView.setText("报名名单(" + signUpList.size() + ")");
                                } else {
                                    signUpNameView.setText("报名名单");
                                }
                            }

                        } else {
                            // Moving the page back makes the next load-more ask again for the page
                            // that failed: pageNum 3 becomes 2 here, and the next pull moves it
                            // back to 3.
                            if (isMore)
                                pageNum--;
                            ToastUtil.showShort(statusModel.getMsg());
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        ToastUtil.showShort("网络错误");

                        if (isMore)
                            pageNum--;
                    }

                    // onFinish runs after both success and error, so the dialog is always closed
                    // and the list is told to stop its refresh (true) or load-more (false)
                    // indicator.
                    @Override
                    public void onFinish() {
                        DialogUtils.dismissDialog(loadingDialog);

                        signUpListView.finishRefresh(!isMore);
                        onLoadComplete();
                    }
                });


    }

    // 每次加载结束后调用，目前不做任何处理
    private void onLoadComplete() {

    }


    /**
     * Binds each sign-up row and handles its two buttons; the picker state it keeps is shared by
     * every row.
     */
    private class SignUpAdapter extends BaseAdapter {

        private List<SignUpListModel.ContentBean> items;
        private DateTimePicker picker;
        /**
         * The last date and time the user picked, kept across rows and picker openings as the
         * strings the picker returns.
         */
        private String pickedYear, pickedMonth, pickedDay, pickedHour, pickedMinute;
        private String selectedTime = "";

        public SignUpAdapter(List<SignUpListModel.ContentBean> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list is reported as zero rows instead of throwing.
            return null != items ? items.size() : 0;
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
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // Standard holder pattern: the row is inflated and its views looked up only once, then
            // reused through the view tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.signname_list_item, null);
                holder.nickNameView = (TextView) convertView.findViewById(R.id.nickName);
                holder.schoolNameView = (TextView) convertView.findViewById(R.id.schoolName);
                holder.professionalView = (TextView) convertView.findViewById(R.id.professional);
                holder.educationView = (TextView) convertView.findViewById(R.id.tv_education);
                holder.lookFileButton = (Button) convertView.findViewById(R.id.lookFile);
                holder.noticeInterviewButton = (Button) convertView.findViewById(R.id.noticeInterview);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final SignUpListModel.ContentBean contentBean = items.get(position);
            if (contentBean != null) {
                holder.nickNameView.setText(contentBean.getUserName());
                holder.schoolNameView.setText(contentBean.getSchool());
                holder.professionalView.setText(contentBean.getProfessional());
                holder.educationView.setText(contentBean.getDiploma());
                // A value of 1 marks the interview as already sent, so the button shows the
                // notified state and cannot be tapped again.
                if (contentBean.getInterview() == 1) {
                    holder.noticeInterviewButton.setText("已通知");
                    holder.noticeInterviewButton.setSelected(true);
                    holder.noticeInterviewButton.setEnabled(false);
                } else {
                    holder.noticeInterviewButton.setText("通知面试");
                    holder.noticeInterviewButton.setSelected(false);
                    holder.noticeInterviewButton.setEnabled(true);
                }


                // Listeners are set again on every bind so a recycled row acts on its current
                // contentBean, not on the one it showed before.
                holder.lookFileButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without an attachment URL, a warning is shown and no screen is opened.
                        if (TextUtils.isEmpty(contentBean.getAttachmentUrl())) {
                            ToastUtil.showWarning(getActivity(), "简历附件不存在");
                            return;
                        }

                        Intent intent = new Intent(getActivity(), LookResumeActivity.class);
                        intent.putExtra("resumeUrl", contentBean.getAttachmentUrl());
                        intent.putStringArrayListExtra("liveTrailerResumePics", contentBean.getLiveTrailerResumePics());
                        intent.putExtra("userName", contentBean.getUserName());
                        intent.putExtra("liveTrailerId", contentBean.getLiveTrailerId());
                        intent.putExtra("userId", contentBean.getUserId());
                        intent.putExtra("mobileNo", contentBean.getMobileNo());
                        intent.putExtra("screenOrientation", 0);// 0 即横屏
                        intent.putExtra("recordId", contentBean.getResumeRecordId());

                        startActivity(intent);
                    }
                });

                // The position and the tapped button are passed along so the request can disable
                // that button while it runs.
                holder.noticeInterviewButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showTimePicker(contentBean, view, position);
                    }
                });
            }
            return convertView;
        }


        /**
         * 显示面试时间选择
         */
        private void showTimePicker(final SignUpListModel.ContentBean contentBean, final View view, final int position) {
            // A new picker is built on each tap, allowing dates from today to December 31 of next
            // year and times from the current hour and minute to 23:59.
            picker = new DateTimePicker(getActivity(), DateTimePicker.YEAR_MONTH_DAY, DateTimePicker.HOUR_24);
            int[] currentTime = DateUtils2.getCurrentTime();
            picker.setDateRangeStart(currentTime[0], currentTime[1], currentTime[2]); //设置起始日期
            picker.setDateRangeEnd(currentTime[0] + 1, 12, 31);
            picker.setTimeRangeStart(currentTime[3], currentTime[4]);
            picker.setTimeRangeEnd(23, 59);
            picker.setSpanningVisible(true);
            picker.setWeightEnable(true);
            if (!TextUtils.isEmpty(pickedMonth) && !TextUtils.isEmpty(pickedDay) && !TextUtils.isEmpty(pickedHour) && !TextUtils.isEmpty(pickedMinute)) {
                picker.setSelectedItem(Integer.parseInt(pickedYear), Integer.parseInt(pickedMonth), Integer.parseInt(pickedDay), Integer.parseInt(pickedHour), Integer.parseInt(pickedMinute));
            }
            Calendar calendar = Calendar.getInstance();
            Log.i("GD>>>", "year: " + calendar.get(Calendar.YEAR) + "   month: " + calendar.get(Calendar.MONTH) + "   day: " + calendar.get(Calendar.DAY_OF_MONTH) + "   hour: " + calendar.get(Calendar.HOUR_OF_DAY) + "   minute: " + calendar.get(Calendar.MINUTE));

            // Calendar.MONTH counts from 0, so 1 is added to give the 1 to 12 month the picker
            // expects; the picker opens on the current moment.
            picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));

            picker.setOnDateTimeSelectedListener(new DateTimePicker.OnDateTimeSelectedListener() {
                @Override
                public void onDateTimeSelected(String year, String month, String day, String hour, String minute) {
                    pickedYear = year;
                    pickedMonth = month;
                    pickedDay = day;
                    pickedHour = hour;
                    pickedMinute = minute;
                    DateUtils2.getCurrentTime();
                    // The picker's strings are joined as year-month-day hour:minute with the
                    // seconds fixed at "00".
                    selectedTime = pickedYear + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + "00";

                    // The request is sent as soon as a time is picked; there is no separate
                    // confirm step.
                    sendInterviewRequest(contentBean, view, position);
                }
            });
            picker.show();
        }

        /**
         * 发送面试请求
         */
        private void sendInterviewRequest(final SignUpListModel.ContentBean contentBean, final View view, final int position) {

            // The loading dialog here takes its text from the application context, not from the
            // fragment.
            final Dialog loadingDialog = DialogUtils.showLoadingDialog(getActivity(), BaseActivity.appContext.getString(R.string.loading));
            // The tapped button stays disabled until the request succeeds or fails, which blocks
            // repeat taps during the call.
            view.setEnabled(false);

            // The body carries the picked time, this fragment's trailer id and the row's user id,
            // sent as JSON.
            Map<String, String> params = new HashMap<String, String>();
            params.put("interviewTime", selectedTime);
            params.put("liveTrailerId", trailerId);
            params.put("userId", contentBean.getUserId());

            OkGo.<String>post("https://console.live-app.example/admin/api/trailer/setInterview").tag(this)
                    .upJson(new JSONObject(params))
                    .headers("Authentication", new UserPrefs(BaseActivity.appContext).getSessionToken())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            DialogUtils.dismissDialog(loadingDialog);
                            view.setEnabled(true);
                            // This response is checked under the "status" key, not the
                            // "pageStatus" key used by the list request.
                            StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                            if (statusModel.getSuccess() == 1) {
                                ToastUtil.showShort("安排面试成功");
                                // The row is flagged locally and redrawn, so it shows the notified
                                // state without reloading the list.
                                contentBean.setInterview(1);
                                adapter.notifyDataSetChanged();
                                org.greenrobot.eventbus.EventBus.getDefault().post(new StubHolder());
                            } else {
                                // An empty server message falls back to a generic error toast.
                                if (TextUtils.isEmpty(statusModel.getMsg()))
                                    ToastUtil.showShort("服务器异常");
                                else
                                    ToastUtil.showShort(statusModel.getMsg());
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            DialogUtils.dismissDialog(loadingDialog);
                            view.setEnabled(true);
                            ToastUtil.showShort("网络错误");
                        }
                    });
        }


        /**
         * Caches the six views of one row so getView does not look them up again when the row is
         * recycled.
         */
        class ViewHolder {
            private TextView nickNameView;
            private TextView schoolNameView;
            private TextView professionalView;
            private TextView educationView;
            private Button lookFileButton;
            private Button noticeInterviewButton;
        }

    }
}
