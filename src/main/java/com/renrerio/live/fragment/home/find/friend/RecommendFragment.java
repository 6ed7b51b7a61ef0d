/*
 * Builds a recommendation screen with two horizontal lists, one of job positions and one of
 * dynamic posts, plus a pager of eight pre-inflated VIP pages. onActivityCreated wires up the
 * views and adapters and then starts two independent requests. Each request shows its own loading
 * dialog, fills its list in place and notifies that list's adapter. Tapping an item in either list
 * opens the matching detail screen by recordId. The two header texts open full list screens and
 * pass a title extra.
 */
package com.renrerio.live.fragment.home.find.friend;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.activity.find_friend_circle.DynamicDetailActivity;
import com.renrerio.live.activity.find_friend_circle.HotTopicListActivity;
import com.renrerio.live.activity.recruit_square.RecruitActivity;
import com.renrerio.live.activity.recruit_square.StudentLookPositionDetailActivity;
import com.renrerio.live.adapter.RecommendListAdapter;
import com.renrerio.live.adapter.RecommendListAdapter2;
import com.renrerio.live.base.authentication.AuthenticationFragment;
import com.renrerio.live.model.MyDynamicListModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.model.StudentGetPositionListModel;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RecommendFragment extends AuthenticationFragment implements View.OnClickListener {

    /**
     * Holds the VIP page views that are built once in onActivityCreated. VipPagerAdapter hands
     * them out by position, so the pager's page count always equals this list's size.
     */
    private List<View> vipPageViews = new ArrayList<>();

    private RecyclerView recommendRecycler;
    private RecyclerView hotThemeRecycler;
    private ViewPager vipPager;
    private TextView vipEnterText;

    private ImageView noDataImage;
    private TextView noDataText;
    private ImageView noDataArrowImage;

    private ImageView headImage;
    private TextView positionRecommendText;
    private TextView hotTopicText;

    /**
     * positionList and dynamicList are the lists the two adapters render. The loaders change them
     * in place and then notify the matching adapter.
     */
    private List<StudentGetPositionListModel.ContentBean> positionList = new ArrayList<>();
    private RecommendListAdapter2 positionAdapter;
    private List<MyDynamicListModel.ContentBean> dynamicList = new ArrayList<>();
    private RecommendListAdapter hotTopicAdapter;

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.recommend_fragment, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recommendRecycler = (RecyclerView) rootView.findViewById(R.id.recycleView_recommend);
        hotThemeRecycler = (RecyclerView) rootView.findViewById(R.id.recycleView_hot_theme);
        vipPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        vipEnterText = (TextView) rootView.findViewById(R.id.tv_enter_vip);
        noDataImage = (ImageView) rootView.findViewById(R.id.iv_no_data);
        noDataText = (TextView) rootView.findViewById(R.id.tv_no_data);
        noDataArrowImage = (ImageView) rootView.findViewById(R.id.iv_jian_tou_no_data);
        headImage = (ImageView) rootView.findViewById(R.id.iv_headView);
        positionRecommendText = (TextView) rootView.findViewById(R.id.tv_position_recommend);
        hotTopicText = (TextView) rootView.findViewById(R.id.tv_hot_topic);

        positionRecommendText.setOnClickListener(this);
        hotTopicText.setOnClickListener(this);
        // Both lists scroll sideways in normal order, because the third argument turns reverse
        // layout off.
        recommendRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        hotThemeRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        positionAdapter = new RecommendListAdapter2(positionList);
        hotTopicAdapter = new RecommendListAdapter(dynamicList);
        recommendRecycler.setAdapter(positionAdapter);
        hotThemeRecycler.setAdapter(hotTopicAdapter);
        positionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position comes from the adapter built on positionList, so it indexes this
                // list directly. The size check skips the tap while the list is still empty.
                if (positionList != null && positionList.size() > 0) {
                    StudentGetPositionListModel.ContentBean contentBean = positionList.get(position);
                    Intent intent = new Intent(getActivity(), StudentLookPositionDetailActivity.class);
                    intent.putExtra("recordId", contentBean.getRecordId());
                    startActivity(intent);
                }
            }
        });

        hotTopicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same pattern as the position list: the adapter position indexes dynamicList, and
                // the tapped post's recordId goes to the detail screen.
                if (dynamicList != null && dynamicList.size() > 0) {
                    MyDynamicListModel.ContentBean contentBean = dynamicList.get(position);
                    Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
                    intent.putExtra("recordId", contentBean.getRecordId());
                    startActivity(intent);
                }
            }
        });

        // Both calls pass false, so each response replaces its list instead of appending to it.
        loadPositionList(false);
        loadDynamicList(false);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Without this clear, a second run of onActivityCreated would append another 8 views to
        // the same list and the pager would show 16 pages.
        vipPageViews.clear();
        for (int i = 0; i < 8; i++) {
            // Inflated with no parent because instantiateItem adds each view to the pager's
            // container itself.
            View view = inflater.inflate(R.layout.vip_pager_item, null);
            vipPageViews.add(view);
        }

        vipPager.setAdapter(new VipPagerAdapter());
    }

    /**
     * 加载职位列表数据
     */
    private void loadPositionList(final boolean isLoadMore) {
        List<StudentGetPositionListModel.ContentBean> list = new ArrayList<>();
        // The map stays empty, so new JSONObject(paramsMap) sends "{}" and the search is posted
        // with no filter fields.
        Map<String, Object> paramsMap = new HashMap<>();

        final Dialog loadingDialog = DialogUtils.showLoadingDialog(getActivity(), getString(R.string.loading));
        // The request always targets the same page path. isLoadMore only decides whether the
        // result replaces or extends positionList.
        OkGo.<String>post("http://api.example/admin/api/inviteUser/getInvitePositionBySearch/1").tag(this)
                .headers("Authentication", new UserPrefs(getActivity()).getSessionToken())
                .upJson(new JSONObject(paramsMap))
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.i("hjh>>>", "获取职位列表：" + response.body());
                StatusModel statusModel = StatusParser.parseStatus("pageStatus", response.body());
                // A non-zero success fills the list. Otherwise the server's own message is shown
                // as a short toast.
                if (statusModel.getSuccess() != 0) {
                    StudentGetPositionListModel positionListModel = new Gson()
                            .fromJson(response.body(), StudentGetPositionListModel.class);
                    // A null model or content leaves positionList and the adapter untouched.
                    if (positionListModel != null && positionListModel.getContent() != null) {
                        if (isLoadMore) {
                            positionList.addAll(positionListModel.getContent());
                        } else {
                            positionList.clear();
                            positionList.addAll(positionListModel.getContent());
                        }
                        positionAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.showShort(statusModel.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Shows the raw error body with "onError" appended, and the list keeps whatever it
                // held before.
                Toast.makeText(getActivity(), response.body() + "onError", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and error, so the loading dialog is always dismissed.
                DialogUtils.dismissDialog(loadingDialog);
            }
        });
    }

    /**
     * 加载动态列表
     */
    private void loadDynamicList(final boolean isLoadMore) {
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(getActivity(), getString(R.string.loading));
        // Both path segments are fixed, so every call fetches the same list.
        String requestUrl = "http://api.example/admin/api/dynamic/list/0/1";
        OkGo.<String>get(requestUrl).tag(this)
                .headers("Authentication", new UserPrefs(getActivity()).getSessionToken())
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.i("gd>>>", "获取动态列表：" + response.body());
                StatusModel statusModel = StatusParser.parseStatus("pageStatus", response.body());
                if (statusModel.getSuccess() != 0) {
                    MyDynamicListModel dynamicListModel = new Gson().fromJson(response.body(), MyDynamicListModel.class);
                    // The list is cleared before the content check, unlike in loadPositionList. An
                    // accepted response without content therefore empties the list, and the
                    // adapter is notified either way.
                    if (!isLoadMore) {
                        dynamicList.clear();
                    }
                    if (dynamicListModel.getContent() != null) {
                        dynamicList.addAll(dynamicListModel.getContent());
                    }
                    hotTopicAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response<String> response) {
                Toast.makeText(getActivity(), response.body() + "onError", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success and error alike, so this dialog never stays open past the
                // request.
                DialogUtils.dismissDialog(loadingDialog);
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each header text opens its full list screen. The screen receives the title to show as a
        // string extra.
        switch (v.getId()) {
            case R.id.tv_position_recommend:
                intent = new Intent(getActivity(), RecruitActivity.class);
                intent.putExtra("title", "职位推荐");
                startActivity(intent);
                break;

            case R.id.tv_hot_topic:
                intent = new Intent(getActivity(), HotTopicListActivity.class);
                intent.putExtra("title", "热门话题");
                startActivity(intent);
                break;
        }
    }

    /**
     * Serves the pre-inflated vipPageViews rather than creating pages. instantiateItem returns the
     * view itself as the page key, which is why isViewFromObject can compare by identity.
     */
    private class VipPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return vipPageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = vipPageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Looks up the view by position instead of using the passed object. Because pages are
            // never recreated, both refer to the same view.
            View view = vipPageViews.get(position);
            if (view != null) {
                container.removeView(view);
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
