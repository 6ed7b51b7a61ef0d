/*
 * Shows the home screen's recommend tab: it loads one recommend list into two grids and opens a
 * different screen when an item is tapped. onCreateView inflates the layout, and onActivityCreated
 * then wires the views and starts the list request. The request callback refills contentList in
 * place, refreshes the shared adapter and resizes recommendGrid. onItemClick reads that same list
 * to pick a target: a resume detail, a dynamic detail, or a live room entered through enterRoom.
 * Both requests are tagged with the fragment so onDestroy can cancel them together.
 */
package com.renrerio.live.fragment.home.tab;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.utils.Log;
import com.renrerio.live.R;
import com.renrerio.live.activity.AudienceActivity;
import com.renrerio.live.activity.AudienceMeetingActivity;
import com.renrerio.live.activity.find_friend_circle.DynamicDetailActivity;
import com.renrerio.live.activity.recruit_square.HrLookResumeDetailActivity;
import com.renrerio.live.adapter.HomeRecommendAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.base.authentication.AuthenticationFragment;
import com.renrerio.live.model.HomeRecommendModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.model.WatchLiveModel;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * @效果: 首页：推荐
 */

public class RecommendFragment extends AuthenticationFragment implements View.OnClickListener, AdapterView.OnItemClickListener {


    private View rootView;
    private GridView recommendGrid;
    private GridView hotRecruitGrid;

    /**
     * One adapter instance feeds both grids. contentList is cleared and refilled rather than
     * reassigned, so the list reference given to this adapter in initViews stays the one being
     * updated.
     */
    private HomeRecommendAdapter recommendAdapter;


    //Content里面的内容，就是两个Grid的数据源


    private List<HomeRecommendModel.ContentBean> contentList = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.home_recommend_fragment, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews has to run before loadRecommend, because the request callback uses
        // recommendAdapter and recommendGrid.
        initViews();
        loadRecommend(false);

    }

    private void initViews() {
        //第一部分
        TextView mTitlePositionRecommend = (TextView) rootView.findViewById(R.id.tv_position_recommend);
        recommendGrid = (GridView) rootView.findViewById(R.id.recommend_gridView);
        //第二部分
        TextView mTitleHotRecruit = (TextView) rootView.findViewById(R.id.tv_hot_recruit);
        hotRecruitGrid = (GridView) rootView.findViewById(R.id.hot_recruit_gridView);

        recommendAdapter = new HomeRecommendAdapter(getActivity(), contentList);
        //两部分共用同一个Adapter
        recommendGrid.setAdapter(recommendAdapter);
        // Both grids use the same adapter, so they show the same entries.
        hotRecruitGrid.setAdapter(recommendAdapter);

        // Only recommendGrid gets an item listener, and its positions index straight into
        // contentList.
        recommendGrid.setOnItemClickListener(this);

        mTitlePositionRecommend.setOnClickListener(this);
        mTitleHotRecruit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps directly to contentList because the adapter was built on that list; a
        // null entry is ignored.
        HomeRecommendModel.ContentBean bean = contentList.get(position);
        if (bean == null) {
            return;
        }
        // Type 1 opens a resume detail with positionType 0, type 2 opens a dynamic detail, and
        // type 3 enters a live room; any other type does nothing.
        switch (bean.getRecommandType()) {
            case 1:
                Intent intent = new Intent(getActivity(), HrLookResumeDetailActivity.class);
                intent.putExtra("recordId", bean.getRecordId());
                intent.putExtra("positionType", 0);
                startActivity(intent);
                break;
            case 2: //动态详情
                Intent intent1 = new Intent(getActivity(), DynamicDetailActivity.class);
                intent1.putExtra("recordId", bean.getRecordId());
                startActivity(intent1);
                break;
            case 3:
                enterRoom(bean.getRecordId());
                break;
        }
    }

    private void enterRoom(final String roomId) {
        // The loading dialog is dismissed separately in every branch of onSuccess and in onError,
        // so a new branch must dismiss it too.
        final Dialog dialog = DialogUtils.showLoadingDialog(getActivity(), getString(R.string.loading));
        // The room id is appended to the path, and the session token goes in the Authentication
        // header.
        OkGo.<String>get("https://api.streaming.example/streaming/api/liveRoom/enterRoom/" + roomId)
                .tag(this)
                .headers("Authentication",
                        BaseActivity.userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Any code other than 200 only dismisses the dialog and shows the code in
                        // a toast.
                        if (response.code() == 200) {
                            Log.i("abc>>>进入房间：", response.body());

                            DialogUtils.dismissDialog(dialog);
                            // Success is read from the "status" key here; a nonzero value means
                            // the body holds the room content.
                            StatusModel status = StatusParser.parseStatus("status", response.body());
                            if (status.getSuccess() != 0) {
                                //取请求回来的数据
                                WatchLiveModel watchLiveModel = new Gson().fromJson(response.body(), WatchLiveModel.class);
                                WatchLiveModel.ContentBean contentBean = watchLiveModel.getContent();
                                //即时会议或预告类型为1的房间进入会议界面
                                if (contentBean.getRoomName().contains("即时会议") || contentBean.getLiveTrailerType() == 1) {
                                    AudienceMeetingActivity.launch(context, contentBean, true, false, false);
                                } else {
                                    AudienceActivity.launch(context, contentBean, true, false, false);
                                }
                            } else {
                                ToastUtil.showShort(status.getMsg());
                            }

                        } else {
                            DialogUtils.dismissDialog(dialog);
                            ToastUtil.showShort("网络错误... code: " + response.code());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showShort(response.message());
                        DialogUtils.dismissDialog(dialog);
                    }
                });
    }

    //推荐
    private void loadRecommend(final boolean isLoadMore) {
        // Unlike enterRoom, this dialog is dismissed in onFinish, which OkGo calls after both
        // success and error.
        final Dialog dialog = DialogUtils.showLoadingDialog(getActivity(), getString(R.string.loading));
        // The map stays empty, so the request body is the empty JSON object {}.
        HashMap<String, String> params = new HashMap<String, String>();
        String url = "https://console.streaming.example/admin/api/indexPage/getRecommandList/1";
        OkGo.<String>post(url).tag(this)
                .headers("Authentication", new UserPrefs(getActivity()).getSessionToken())
                .upJson(new JSONObject(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        //判断请求是否成功
                        StatusModel status = StatusParser.parseStatus("pageStatus", response.body());
                        // This endpoint reports success under "pageStatus", not "status" as
                        // enterRoom does.
                        if (status.getSuccess() != 0) {

                            //取请求回来的数据
                            HomeRecommendModel recommendModel =
                                    new Gson().fromJson(response.body(), HomeRecommendModel.class);
                            if (recommendModel != null) {
                                // The list is cleared before adding, so each load replaces the
                                // entries instead of appending; an empty content list leaves both
                                // grids empty.
                                contentList.clear();
                                contentList.addAll(recommendModel.getContent());
                                recommendAdapter.notifyDataSetChanged();
                                // setGridHeight measures item 0, so it is only called when at
                                // least one entry exists; only recommendGrid is resized.
                                if (!contentList.isEmpty())
                                    setGridHeight(recommendGrid);
                            }
                        } else {
                            ToastUtil.showShort(status.getMsg());
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The toast shows the response body followed by "onError".
                        Toast.makeText(getActivity(), response.body() + "onError", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        DialogUtils.dismissDialog(dialog);
                    }
                });

    }

    private void setGridHeight(GridView gridView) {
        // The height is computed from the first item alone, which assumes every cell is as tall as
        // item 0.
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        //取第一个子项的视图
        View listItem = gridView.getAdapter().getView(0, null, gridView);
        //获取子项间分隔符
        int verticalSpacing = gridView.getVerticalSpacing();
        //测量子项的大小
        listItem.measure(0, 0);
        params.height = params.width;
        //每行3个，计算行数
        int verticalCount = gridView.getAdapter().getCount() / 3 +
                (gridView.getAdapter().getCount() % 3 == 0 ? 0 : 1);
        // Rows are the count divided by three, rounded up. For example, 7 items give 7/3 = 2 plus
        // 1 for the remainder, so 3 rows; with an item height of 100 and spacing of 10 the height
        // is 300 + 30 = 330, which the next step doubles to 660.
        params.height = listItem.getMeasuredHeight() * verticalCount + (verticalCount * verticalSpacing);
        //重新设置gridview的总高度
        params.height = params.height * 2;
        gridView.setLayoutParams(params);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling by this tag stops both pending requests, so their callbacks do not touch the
        // views or the list after the fragment is destroyed.
        OkGo.getInstance().cancelTag(this);
    }

}
