/*
 * Shows a two-column picker that loads its data in two steps through one load method. The
 * constructor fetches the children of the given duty into types. Once that answer arrives, the
 * requested type is shown, which fetches its children into positions. Tapping a type highlights
 * its row and reloads positions; tapping a position closes the popup and reports it together with
 * currentType. Every request is tagged with this popup and cancelled when it is dismissed.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.adapter.PositionTypeOneLevelAdapter;
import com.renrerio.live.model.RecruitPositionDetailModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.popup.BasePopup;

import java.util.ArrayList;
import java.util.List;

/**
 * The position types under one top-level duty on the left and the positions of the chosen type
 * on the right, both fetched with invitePositionDetail/{parent id}. Tapping a position closes the
 * popup and passes the position and its type.
 */
public class RecruitPositionTypePopup extends BasePopup {

    public interface OnDutySelectedListener {
        void onDutySelected(String positionName, int positionId, String positionTypeName, int positionTypeId);
    }

    private View rootView;
    /**
     * Both lists are owned here and shared with their adapters, so load changes them in place and
     * then notifies the adapter.
     */
    private final List<RecruitPositionDetailModel.ContentBean.DutyListBean> types = new ArrayList<>();
    private final List<RecruitPositionDetailModel.ContentBean.DutyListBean> positions = new ArrayList<>();
    private PositionTypeOneLevelAdapter typeAdapter, positionAdapter;
    /**
     * The type whose positions are on screen. It stays null until the first types answer arrives,
     * and the position listener reports nothing while it is null.
     */
    private RecruitPositionDetailModel.ContentBean.DutyListBean currentType;
    /**
     * The row view last highlighted, kept so the next tap can clear it; only a tap sets it.
     */
    private View selectedTypeView;
    private OnDutySelectedListener listener;

    /**
     * @param selectedType index of the position type shown first
     * @param duty         the top-level duty whose types are listed
     */
    public RecruitPositionTypePopup(Activity activity, final int selectedType, RecruitPositionDetailModel.ContentBean.DutyListBean duty) {
        super(activity);
        ((TextView) rootView.findViewById(R.id.tv_title)).setText(duty.getName());
        RecyclerView typeList = (RecyclerView) rootView.findViewById(R.id.rv_types);
        typeList.setLayoutManager(new LinearLayoutManager(activity));
        typeAdapter = new PositionTypeOneLevelAdapter(types);
        typeList.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (selectedTypeView != null) {
                    selectedTypeView.setSelected(false);
                }
                view.setSelected(true);
                selectedTypeView = view;
                // The adapter position is used directly as the index into types, which is the same
                // list the adapter shows.
                showType(position);
            }
        });
        RecyclerView positionList = (RecyclerView) rootView.findViewById(R.id.rv_positions);
        positionList.setLayoutManager(new LinearLayoutManager(activity));
        positionAdapter = new PositionTypeOneLevelAdapter(positions);
        positionList.setAdapter(positionAdapter);
        positionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RecruitPositionDetailModel.ContentBean.DutyListBean picked = positions.get(position);
                // dismiss also cancels pending requests through onDismiss, and it runs before the
                // listener.
                dismiss();
                if (listener != null && currentType != null) {
                    listener.onDutySelected(picked.getName(), picked.getId(), currentType.getName(), currentType.getId());
                }
            }
        });
        // The first type is picked only after the types answer arrives, since types is empty until
        // then.
        load(duty.getId(), types, typeAdapter, new Runnable() {
            @Override
            public void run() {
                if (!types.isEmpty()) {
                    // selectedType is clamped into range. With 3 types, 5 becomes 2 and -1 becomes
                    // 0.
                    showType(Math.max(0, Math.min(selectedType, types.size() - 1)));
                }
            }
        });
    }

    public void setListener(OnDutySelectedListener listener) {
        this.listener = listener;
    }

    private void showType(int index) {
        currentType = types.get(index);
        // No follow-up is passed, because nothing waits on the positions arriving.
        load(currentType.getId(), positions, positionAdapter, null);
    }

    private void load(int parentId, final List<RecruitPositionDetailModel.ContentBean.DutyListBean> target,
                      final PositionTypeOneLevelAdapter adapter, final Runnable then) {
        OkGo.<String>get("https://console.example/admin/api/invite/invitePositionDetail/" + parentId)
                .tag(this)
                .headers("Authentication", new UserPrefs(getContext()).getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        // On a server failure the target list is left untouched and then is not
                        // run.
                        if (status.getSuccess() != 1) {
                            ToastUtil.showShort(status.getMsg());
                            return;
                        }
                        RecruitPositionDetailModel model = new Gson().fromJson(response.body(), RecruitPositionDetailModel.class);
                        // The list is cleared only after a successful answer. A missing content or
                        // dutyList leaves the list empty instead of failing.
                        target.clear();
                        if (model.getContent() != null && model.getContent().getDutyList() != null) {
                            target.addAll(model.getContent().getDutyList());
                        }
                        adapter.notifyDataSetChanged();
                        if (then != null) {
                            then.run();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showShort("网络错误");
                    }
                });
    }

    @Override
    protected View createContentView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.popup_recruit_position_type, null);
        return rootView;
    }

    @Override
    protected View getAnimaView() {
        return rootView.findViewById(R.id.popup_anima);
    }

    @Override
    protected View getDismissView() {
        return rootView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    protected Animation createShowAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Cancels every request tagged with this popup, so no callback fills the lists after the
        // popup is gone.
        OkGo.getInstance().cancelTag(this);
    }
}
