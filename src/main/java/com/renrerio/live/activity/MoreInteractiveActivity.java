/*
 * Shows the guests of a live room in a two-column grid and lets the room owner choose which
 * participant hosts. `onCreate` reads the room id and owner mode from the intent, sets up the
 * list, and then `loadGuestStreams` fetches the guests. After that, `initHost` works out the
 * current host. A tap on a guest or on the local user's own view calls `switchLiveHost`, and only
 * when the server agrees does `selectHost` or `resetHost` update the list. The list, the adapter
 * and `hostUserId` are the shared state these methods keep in step, and live status 2 marks the
 * guest who is host.
 */
package com.renrerio.live.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.adapter.InteractiveFansAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.MoreIntercativeModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.utils.statusbar.StatusBarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MoreInteractiveActivity extends BaseActivity {



    /**
     * Read from `extra_mode`, which defaults to false. When it is false, every host-switch tap is
     * refused with a toast.
     */
    private boolean liveMode;
    @BindView(R.id.live_host_iv)
    ImageView liveHostIv;
    @BindView(R.id.video_recycler_view)
    RecyclerView mRecyclerView;
    private InteractiveFansAdapter adapter;
    private List<MoreIntercativeModel.ContentBean> guestList;
    /**
     * Holds the host's id, which is either a guest's `getUserId` or the local user's stored record
     * id. It starts at 0 and is only set once `initHost` runs after the guest list loads.
     */
    private int hostUserId = 0;
    private String roomId;
    @BindView(R.id.host_view)
    ViewGroup hostView;
    /**
     * Set to the most recent instance in `onCreate` so that other code can reach this screen, for
     * example its public `resetHost`.
     */
    public static MoreInteractiveActivity currentInstance;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_interactive_activity);
        ButterKnife.bind(this);
        initStatusBar();
        currentInstance = MoreInteractiveActivity.this;
        // Both switch paths run `Integer.valueOf(roomId)`, so `extra_roomId` must be a numeric
        // string. A null or non-numeric value makes those taps throw.
        roomId =getIntent().getStringExtra("extra_roomId");
        liveMode = getIntent().getBooleanExtra("extra_mode", false);
        initGuestList();
        loadGuestStreams(roomId);
    }

    private void initStatusBar() {
        StatusBarUtils.setStatusBarColor(MoreInteractiveActivity.this, getResources().getColor(R.color.black));
        StatusBarUtils.setStatusBarLightMode(MoreInteractiveActivity.this);
    }

    private void initGuestList() {
        guestList = new ArrayList<>();
        // The adapter is given the same list object that later code fills and changes, so every
        // change to `guestList` must be followed by an adapter notify call.
        adapter = new InteractiveFansAdapter(this, guestList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        mRecyclerView.setAdapter(adapter);
        liveHostIv.setImageResource(liveMode ? R.drawable.zhibozhong : R.drawable.hudongzhong);
        initItemClickListener();

    }

    private void initItemClickListener() {
        adapter.setItemClickListener(new InteractiveFansAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap compares the guest's `getUserId` with `hostUserId`, but the request sends
                // the guest's `getRecordId`, along with the tapped position so the success path
                // can mark that row.
                if(liveMode){
                    if(hostUserId!= guestList.get(position).getUserId()){
                        switchLiveHost(guestList.get(position).getRecordId(),Integer.valueOf(roomId),position);
                    }else {
                        ToastUtil.showShort("该用户当前已是主持人");
                    }
                }else {
                    ToastUtil.showShort("不是房主没有切换主持人的权限");
                }
            }
        });

    }


    @OnClick({R.id.cancel_iv,R.id.more_interaction_iv,R.id.my_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.more_interaction_iv:
                finish();
                break;
            case R.id.cancel_iv:
                finish();
                break;
            // Tapping the local user's own view sends record id 0 and position -1. These are the
            // values that `switchLiveHost` treats as "make me host again".
            case R.id.my_view:
                if(liveMode){
                    if(hostUserId == ZrApplication.preferences.getRecordId()){
                        ToastUtil.showShort("该用户当前已是主持人");
                    }else {
                        switchLiveHost(0,Integer.valueOf(roomId),-1);
                    }
                }else {
                    ToastUtil.showShort("不是房主没有切换主持人的权限   ");
                }

                break;
            default:
                break;

        }
    }

    private void loadGuestStreams(String roomId) {
        OkGo.<String>get("http://api.app.example/app/api/liveRoom/guestStreamList/" + roomId)
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        MoreIntercativeModel moreIntercativeModel = new Gson().fromJson(response.body(), MoreIntercativeModel.class);

                        if (moreIntercativeModel.getStatus().getSuccess() != 0) {
                            // New guests are appended to the list, which is not cleared first.
                            // `initHost` must run after `addAll` because it reads the list that
                            // has just been filled.
                            guestList.addAll(moreIntercativeModel.getContent());
                            adapter.notifyDataSetChanged();
                            initHost();
                        } else {
                            ToastUtil.showShort(moreIntercativeModel.getStatus().getMsg());
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                    }
                });
    }

    /**
     * The list and `hostUserId` change only in `onSuccess`, so a failed or refused switch leaves
     * the screen as it was. On a network error nothing is shown beyond the base callback.
     */
    private void switchLiveHost(int recordId,int roomId,int position) {
        Map<String, Object> parmas = new HashMap<>();
        parmas.put("recordId", recordId);
        parmas.put("roomId", roomId);
        JSONObject jsonObject = new JSONObject(parmas);
        OkGo.<String>post("http://api.app.example/app/api/liveRoom/switchLiveHost")
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        if (status.getSuccess() != 0) {
                            ToastUtil.showShort("切换主持人成功");
                            // Position -1 means the local user becomes host again, and any other
                            // value is the index of the guest that was tapped.
                            if(position==-1){
                                resetHost();
                            }else {
                                selectHost(position);
                            }

                        } else {
                            ToastUtil.showShort(status.getMsg());
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initHost() {
        // Only the first guest is checked. If the list is empty or `guestList.get(0)` is not at
        // status 2, the local user counts as host and the host view is shown. Otherwise the loop
        // keeps the last guest at status 2. Example: statuses [2,0,2] give the third guest's user
        // id.
        if (guestList.size() == 0 || guestList.get(0).getLiveStatus() != 2) {
            hostView.setVisibility(View.VISIBLE);
            hostUserId = ZrApplication.preferences.getRecordId();
        } else {
            for (int j = 0; j < guestList.size(); j++) {
                if (guestList.get(j).getLiveStatus() == 2) {
                    hostUserId = guestList.get(j).getUserId();
                }
            }
        }
    }
    /**
     * Hides the local host view and keeps at most one guest at status 2. Example: statuses [2,0,0]
     * and position 1 reset index 0 to 0, then the `!isExist` branch sets index 1 to 2 and takes
     * its user id. If the tapped row was already 2, `isExist` stops it being set a second time.
     */
    private void selectHost(int position) {
        hostView.setVisibility(View.GONE);
        boolean isExist = false;
        for (int j = 0; j < guestList.size(); j++) {
            if (guestList.get(j).getLiveStatus() == 2 && j == position) {
                isExist = true;
                hostUserId = guestList.get(position).getUserId();
                Toast.makeText(this, "当前已是主持人", Toast.LENGTH_SHORT).show();
                continue;
            }
            if (guestList.get(j).getLiveStatus() == 2) {
                guestList.get(j).setLiveStatus(0);
                adapter.notifyItemChanged(j);
            }
        }
        if (!isExist) {
            guestList.get(position).setLiveStatus(2);
            adapter.notifyItemChanged(position);
            hostUserId = guestList.get(position).getUserId();
        }
    }
    /**
     * Clears status 2 from every guest, refreshes only the rows that changed, and hands host back
     * to the local user's stored record id.
     */
    public void resetHost() {
        for (int j = 0; j < guestList.size(); j++) {
            if (guestList.get(j).getLiveStatus() == 2) {
                guestList.get(j).setLiveStatus(0);
                adapter.notifyItemChanged(j);
            }
        }
        hostView.setVisibility(View.VISIBLE);
        hostUserId = ZrApplication.preferences.getRecordId();

    }
}
