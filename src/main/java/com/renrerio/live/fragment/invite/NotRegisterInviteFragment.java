/*
 * Sends the phone contacts passed in the fragment arguments to the server and shows the returned
 * unregistered contacts in a list grouped under pinned letter headers. It also lets the user
 * notify all of them at once. buildInviteParams turns the contacts into JSON maps, and
 * requestPhoneList posts them. A successful reply is parsed with Gson into notRegisterModel, and
 * showContacts sorts its entries into letter buckets and hands the flattened list to the inner
 * adapter. Pull-to-refresh and load-more both resend the same contacts, and the notify popup's
 * confirm click posts department and mobile pairs built from the last shown entries.
 */
package com.renrerio.live.fragment.invite;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ajguan.library.EasyRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration;
import com.renrerio.live.R;
import com.renrerio.live.adapter.MultiItemBaseAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.base.authentication.AuthenticationFragment;
import com.renrerio.live.model.NotRegisterModel;
import com.renrerio.live.model.PhoneInfo;
import com.renrerio.live.model.PinnedHeaderEntity;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.popup.NotifyAllMemberPopup;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.utils.common.PhoneUtil;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * Acts as its own click listener for the notify button and is passed into NotifyAllMemberPopup;
 * all requests are tagged with this instance so the destroy callbacks can cancel them.
 */
public class NotRegisterInviteFragment extends AuthenticationFragment implements View.OnClickListener {

    /**
     * Looked up from rootView in onActivityCreated, so it is only usable after onCreateView has
     * set rootView.
     */
    private EasyRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View rootView;

    private int pageIndex = 1;
    /**
     * Read from the "PhoneInfos" argument; buildInviteParams calls size() on it, so it has to be
     * set before requestPhoneList runs.
     */
    private ArrayList<PhoneInfo> phoneInfos;
    /**
     * Holds the dialog of the latest requestPhoneList call; each call replaces it, and it is
     * dismissed in onSuccess, onError or the empty-list branch.
     */
    private Dialog loadingDialog;

    /**
     * The last successfully parsed reply; showContacts returns at once while this is still null.
     */
    private NotRegisterModel notRegisterModel;
    /**
     * Flattened header-and-row list handed to the adapter, rebuilt from scratch on every
     * showContacts call.
     */
    private List<PinnedHeaderEntity<NotRegisterModel.ContentBean>> pinnedContents;
    /**
     * Entries shown last; collectInformData reads them, so notifying does nothing until a load has
     * succeeded.
     */
    private List<NotRegisterModel.ContentBean> contentBeans;
    /**
     * Created anew on each tap of the notify button and dismissed by the confirm branch of
     * onClick.
     */
    private NotifyAllMemberPopup informPopup;
    private NotRegisterAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the container attaches
        // it.
        rootView = inflater.inflate(R.layout.fragment_not_register_invite, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshLayout = (EasyRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleView);
        rootView.findViewById(R.id.tv_inform_all_user).setOnClickListener(this);

        // Without arguments phoneInfos stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            phoneInfos = (ArrayList<PhoneInfo>) bundle.getSerializable("PhoneInfos");
        }
        // The first load runs directly, before initRefresh registers the gesture listeners that
        // trigger later reloads.
        requestPhoneList();
        initRefresh();
    }

    /**
     * 批量发送手机通讯录
     */
    protected void requestPhoneList() {
        loadingDialog = DialogUtils.showLoadingDialog(getActivity(), getString(R.string.loading));
        // One map per contact, in the order of phoneInfos.
        ArrayList<Map> list = buildInviteParams(phoneInfos);
        // This array is built only for the log line; the request below builds its own array from
        // the same list.
        JSONArray jsonArray = new JSONArray(list);
        Log.i("hjh>>>通讯录",jsonArray.toString());
        // With an empty list no request is sent. The dialog is dismissed and the indicators are
        // stopped here, because onFinish below runs only for a sent request.
        if (list != null && list.size() > 0) {
            // Posts the list as a JSON body with the session token in the Authentication header;
            // the tag lets cancelTag in onDestroyView and onDestroy drop it.
            OkGo.<String>post("https://console.example/admin/api/organization/noConsentPhoneMember")
                    .tag(this)
                    .headers("Authentication", BaseActivity.userPrefs.getSessionToken())
                    .upJson(new JSONArray(list))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Log.i("hjh>>>","手机通讯录列表："+response.body());
                            DialogUtils.dismissDialog(loadingDialog);
                            // The reply is checked through its "status" object; only success == 1
                            // leads to parsing the whole body as NotRegisterModel.
                            StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                            if (statusModel.getSuccess() == 1) {
                                Gson gson = new Gson();
                                notRegisterModel = gson.fromJson(response.body(), NotRegisterModel.class);
                                // The field is assigned just before this call, so the null guard
                                // in showContacts passes here.
                                showContacts(notRegisterModel.getContent());

                            } else {
                                // A failed status with no message falls back to a generic
                                // server-error toast.
                                if (TextUtils.isEmpty(statusModel.getMsg())) {
                                    ToastUtil.showShort("服务器异常");
                                } else {
                                    ToastUtil.showShort(statusModel.getMsg());
                                }
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            DialogUtils.dismissDialog(loadingDialog);
                            // The toast carries the HTTP status code of the failed response.
                            ToastUtil.showShort("网络错误" + response.code());
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // Both indicators are stopped because the same request serves the
                            // refresh gesture and the load-more gesture.
                            refreshLayout.refreshComplete();
                            refreshLayout.loadMoreComplete();
                        }
                    });
        } else {
            DialogUtils.dismissDialog(loadingDialog);
            refreshLayout.refreshComplete();
            refreshLayout.loadMoreComplete();
        }
    }

    /**
     * Sorts each entry into a bucket by the first character of the uppercased result of
     * PhoneUtil.getPinYin on its name. Each bucket starts with its header (type 1) and then holds
     * the rows (type 2) in input order, and the buckets are joined A to Z with the # bucket last.
     * For example, entries whose letters come out B, A, B give [header A, second entry, header B,
     * first entry, third entry].
     */
    protected void showContacts(List< NotRegisterModel.ContentBean> contentBeans) {
        if (notRegisterModel == null) {
            return;
        }
        // Twenty-seven header entities, A to Z plus "#"; each carries an empty ContentBean because
        // the adapter's header branch reads only the pinned header name.
        PinnedHeaderEntity<NotRegisterModel.ContentBean> headerA = new PinnedHeaderEntity<>(new NotRegisterModel.ContentBean(), 1, "A");
        PinnedHeaderEntity<NotRegisterModel.ContentBean> headerB = new PinnedHeaderEntity<>(new NotRegisterModel.ContentBean(), 1, "B");
        PinnedHeaderEntity<NotRegisterModel.ContentBean> headerC = new PinnedHeaderEntity<>(new NotRegisterModel.ContentBean(), 1, "C");
        PinnedHeaderEntity<NotRegisterModel.ContentBean> headerD = new PinnedHeaderEntity<>(new NotRegisterModel.ContentBean(), 1, "D");
        PinnedHeaderEntity<NotRegisterModel.ContentBean> headerE = new PinnedHeaderEntity<>(new NotRegisterModel.ContentBean(), 1, "E");
        PinnedHeaderEntity<NotRegisterModel.ContentBean> headerF = new PinnedHeaderEntity<>(new NotRegisterModel.ContentBean(), 1, "F");
        PinnedHeaderEntity<NotRegisterModel.ContentBean> headerG = new PinnedHeaderEntity<>(new NotRegisterModel.ContentBean(), 1, "G");
        PinnedHeaderEntity<NotRegisterModel.ContentBean> headerH = new PinnedHeaderEntity<>(new NotRegisterModel.ContentBean(), 1, "H");
        PinnedHeaderEntity<NotRegisterModel.ContentBean> headerI = new PinnedHeaderEntity<>(new NotRegisterModel.ContentBean(), 1, "I");
        PinnedHeaderEntity<NotRegisterModel.ContentBean> headerJ = new PinnedHeaderEntity<>(new NotRegisterModel.ContentBean(), 1, "J");
        PinnedHeaderEntity<NotRegisterModel.ContentBean> headerK = new PinnedHeaderEntity<>(new NotRegisterModel.ContentBean(), 1, "K");
        PinnedHeaderEntity<NotRegisterModel.ContentBean> headerL = new PinnedHeaderEntity<>(new NotRegisterModel.ContentBean(), 1, "L");
        PinnedHeaderEntity<NotRegisterModel.ContentBean> headerM = new PinnedHeaderEntity<>(new NotRegisterModel.ContentBean(), 1, "M");
        PinnedHeaderEntity<NotRegisterModel.ContentBean> headerN = new PinnedHeaderEntity<>(new NotRegisterModel.ContentBean(), 1, "N");
        PinnedHeaderEntity<NotRegisterModel.ContentBean> headerO = new PinnedHeaderEntity<>(new NotRegisterModel.ContentBean(), 1, "O");
        PinnedHeaderEntity<NotRegisterModel.ContentBean> headerP = new PinnedHeaderEntity<>(new NotRegisterModel.ContentBean(), 1, "P");
        PinnedHeaderEntity<NotRegisterModel.ContentBean> headerQ = new PinnedHeaderEntity<>(new NotRegisterModel.ContentBean(), 1, "Q");
        PinnedHeaderEntity<NotRegisterModel.ContentBean> headerR = new PinnedHeaderEntity<>(new NotRegisterModel.ContentBean(), 1, "R");
        PinnedHeaderEntity<NotRegisterModel.ContentBean> headerS = new PinnedHeaderEntity<>(new NotRegisterModel.ContentBean(), 1, "S");
        PinnedHeaderEntity<NotRegisterModel.ContentBean> headerT = new PinnedHeaderEntity<>(new NotRegisterModel.ContentBean(), 1, "T");
        PinnedHeaderEntity<NotRegisterModel.ContentBean> headerU = new PinnedHeaderEntity<>(new NotRegisterModel.ContentBean(), 1, "U");
        PinnedHeaderEntity<NotRegisterModel.ContentBean> headerV = new PinnedHeaderEntity<>(new NotRegisterModel.ContentBean(), 1, "V");
        PinnedHeaderEntity<NotRegisterModel.ContentBean> headerW = new PinnedHeaderEntity<>(new NotRegisterModel.ContentBean(), 1, "W");
        PinnedHeaderEntity<NotRegisterModel.ContentBean> headerX = new PinnedHeaderEntity<>(new NotRegisterModel.ContentBean(), 1, "X");
        PinnedHeaderEntity<NotRegisterModel.ContentBean> headerY = new PinnedHeaderEntity<>(new NotRegisterModel.ContentBean(), 1, "Y");
        PinnedHeaderEntity<NotRegisterModel.ContentBean> headerZ = new PinnedHeaderEntity<>(new NotRegisterModel.ContentBean(), 1, "Z");
        PinnedHeaderEntity<NotRegisterModel.ContentBean> headerDF = new PinnedHeaderEntity<>(new NotRegisterModel.ContentBean(), 1, "#");

        // One bucket per header, in the same letter order.
        List<PinnedHeaderEntity<NotRegisterModel.ContentBean>> listA = new ArrayList<>();
        List<PinnedHeaderEntity<NotRegisterModel.ContentBean>> listB = new ArrayList<>();
        List<PinnedHeaderEntity<NotRegisterModel.ContentBean>> listC = new ArrayList<>();
        List<PinnedHeaderEntity<NotRegisterModel.ContentBean>> listD = new ArrayList<>();
        List<PinnedHeaderEntity<NotRegisterModel.ContentBean>> listE = new ArrayList<>();
        List<PinnedHeaderEntity<NotRegisterModel.ContentBean>> listF = new ArrayList<>();
        List<PinnedHeaderEntity<NotRegisterModel.ContentBean>> listG = new ArrayList<>();
        List<PinnedHeaderEntity<NotRegisterModel.ContentBean>> listH = new ArrayList<>();
        List<PinnedHeaderEntity<NotRegisterModel.ContentBean>> listI = new ArrayList<>();
        List<PinnedHeaderEntity<NotRegisterModel.ContentBean>> listJ = new ArrayList<>();
        List<PinnedHeaderEntity<NotRegisterModel.ContentBean>> listK = new ArrayList<>();
        List<PinnedHeaderEntity<NotRegisterModel.ContentBean>> listL = new ArrayList<>();
        List<PinnedHeaderEntity<NotRegisterModel.ContentBean>> listM = new ArrayList<>();
        List<PinnedHeaderEntity<NotRegisterModel.ContentBean>> listN = new ArrayList<>();
        List<PinnedHeaderEntity<NotRegisterModel.ContentBean>> listO = new ArrayList<>();
        List<PinnedHeaderEntity<NotRegisterModel.ContentBean>> listP = new ArrayList<>();
        List<PinnedHeaderEntity<NotRegisterModel.ContentBean>> listQ = new ArrayList<>();
        List<PinnedHeaderEntity<NotRegisterModel.ContentBean>> listR = new ArrayList<>();
        List<PinnedHeaderEntity<NotRegisterModel.ContentBean>> listS = new ArrayList<>();
        List<PinnedHeaderEntity<NotRegisterModel.ContentBean>> listT = new ArrayList<>();
        List<PinnedHeaderEntity<NotRegisterModel.ContentBean>> listU = new ArrayList<>();
        List<PinnedHeaderEntity<NotRegisterModel.ContentBean>> listV = new ArrayList<>();
        List<PinnedHeaderEntity<NotRegisterModel.ContentBean>> listW = new ArrayList<>();
        List<PinnedHeaderEntity<NotRegisterModel.ContentBean>> listX = new ArrayList<>();
        List<PinnedHeaderEntity<NotRegisterModel.ContentBean>> listY = new ArrayList<>();
        List<PinnedHeaderEntity<NotRegisterModel.ContentBean>> listZ = new ArrayList<>();
        List<PinnedHeaderEntity<NotRegisterModel.ContentBean>> listDF = new ArrayList<>();

        // New lists on each call, so a refresh replaces the shown list instead of appending to it.
        pinnedContents = new ArrayList<>();
        // The parameter shadows the field, hence the explicit this; storing it here is what makes
        // the entries available to collectInformData.
        this.contentBeans = contentBeans;

        // Iterates the list passed in, which therefore must not be null.
        for (int i = 0; i < this.contentBeans.size(); i++) {
            String pinYinItem = this.contentBeans.get(i).getName();
            // A missing or empty name is replaced by a placeholder that starts with '#', so the
            // entry still yields a string to take a first character from.
            if (TextUtils.isEmpty(pinYinItem)) {
                pinYinItem = "#" + "未知";
            }

            // Only the first character of the uppercased pinyin string decides the bucket.
            String header = String.valueOf(PhoneUtil.getPinYin(pinYinItem).toString().toUpperCase().charAt(0));
            switch (header) {
                case "A":
                    // The header is added once, just before the first row of its bucket; later
                    // rows find it already present.
                    if (!listA.contains(headerA)) {
                        listA.add(headerA);
                    }
                    listA.add(new PinnedHeaderEntity<>(this.contentBeans.get(i), 2, "A"));
                    break;
                case "B":
                    if (!listB.contains(headerB)) {
                        listB.add(headerB);
                    }
                    listB.add(new PinnedHeaderEntity<>(this.contentBeans.get(i), 2, "B"));
                    break;
                case "C":
                    if (!listC.contains(headerC)) {
                        listC.add(headerC);
                    }
                    listC.add(new PinnedHeaderEntity<>(this.contentBeans.get(i), 2, "C"));
                    break;
                case "D":
                    if (!listD.contains(headerD)) {
                        listD.add(headerD);
                    }
                    listD.add(new PinnedHeaderEntity<>(this.contentBeans.get(i), 2, "D"));
                    break;
                case "E":
                    if (!listE.contains(headerE)) {
                        listE.add(headerE);
                    }
                    listE.add(new PinnedHeaderEntity<>(this.contentBeans.get(i), 2, "E"));
                    break;
                case "F":
                    if (!listF.contains(headerF)) {
                        listF.add(headerF);
                    }
                    listF.add(new PinnedHeaderEntity<>(this.contentBeans.get(i), 2, "F"));
                    break;
                case "G":
                    if (!listG.contains(headerG)) {
                        listG.add(headerG);
                    }
                    listG.add(new PinnedHeaderEntity<>(this.contentBeans.get(i), 2, "G"));
                    break;
                case "H":
                    if (!listH.contains(headerH)) {
                        listH.add(headerH);
                    }
                    listH.add(new PinnedHeaderEntity<>(this.contentBeans.get(i), 2, "H"));
                    break;
                case "I":
                    if (!listI.contains(headerI)) {
                        listI.add(headerI);
                    }
                    listI.add(new PinnedHeaderEntity<>(this.contentBeans.get(i), 2, "I"));
                    break;
                case "J":
                    if (!listJ.contains(headerJ)) {
                        listJ.add(headerJ);
                    }
                    listJ.add(new PinnedHeaderEntity<>(this.contentBeans.get(i), 2, "J"));
                    break;
                case "K":
                    if (!listK.contains(headerK)) {
                        listK.add(headerK);
                    }
                    listK.add(new PinnedHeaderEntity<>(this.contentBeans.get(i), 2, "K"));
                    break;
                case "L":
                    if (!listL.contains(headerL)) {
                        listL.add(headerL);
                    }
                    listL.add(new PinnedHeaderEntity<>(this.contentBeans.get(i), 2, "L"));
                    break;
                case "M":
                    if (!listM.contains(headerM)) {
                        listM.add(headerM);
                    }
                    listM.add(new PinnedHeaderEntity<>(this.contentBeans.get(i), 2, "M"));
                    break;
                case "N":
                    if (!listN.contains(headerN)) {
                        listN.add(headerN);
                    }
                    listN.add(new PinnedHeaderEntity<>(this.contentBeans.get(i), 2, "N"));
                    break;
                case "O":
                    if (!listO.contains(headerO)) {
                        listO.add(headerO);
                    }
                    listO.add(new PinnedHeaderEntity<>(this.contentBeans.get(i), 2, "O"));
                    break;
                case "P":
                    if (!listP.contains(headerP)) {
                        listP.add(headerP);
                    }
                    listP.add(new PinnedHeaderEntity<>(this.contentBeans.get(i), 2, "P"));
                    break;
                case "Q":
                    if (!listQ.contains(headerQ)) {
                        listQ.add(headerQ);
                    }
                    listQ.add(new PinnedHeaderEntity<>(this.contentBeans.get(i), 2, "Q"));
                    break;
                case "R":
                    if (!listR.contains(headerR)) {
                        listR.add(headerR);
                    }
                    listR.add(new PinnedHeaderEntity<>(this.contentBeans.get(i), 2, "R"));
                    break;
                case "S":
                    if (!listS.contains(headerS)) {
                        listS.add(headerS);
                    }
                    listS.add(new PinnedHeaderEntity<>(this.contentBeans.get(i), 2, "S"));
                    break;
                case "T":
                    if (!listT.contains(headerT)) {
                        listT.add(headerT);
                    }
                    listT.add(new PinnedHeaderEntity<>(this.contentBeans.get(i), 2, "T"));
                    break;
                case "U":
                    if (!listU.contains(headerU)) {
                        listU.add(headerU);
                    }
                    listU.add(new PinnedHeaderEntity<>(this.contentBeans.get(i), 2, "U"));
                    break;
                case "V":
                    if (!listV.contains(headerV)) {
                        listV.add(headerV);
                    }
                    listV.add(new PinnedHeaderEntity<>(this.contentBeans.get(i), 2, "V"));
                    break;
                case "W":
                    if (!listW.contains(headerW)) {
                        listW.add(headerW);
                    }
                    listW.add(new PinnedHeaderEntity<>(this.contentBeans.get(i), 2, "W"));
                    break;
                case "X":
                    if (!listX.contains(headerX)) {
                        listX.add(headerX);
                    }
                    listX.add(new PinnedHeaderEntity<>(this.contentBeans.get(i), 2, "X"));
                    break;
                case "Y":
                    if (!listY.contains(headerY)) {
                        listY.add(headerY);
                    }
                    listY.add(new PinnedHeaderEntity<>(this.contentBeans.get(i), 2, "Y"));
                    break;
                case "Z":
                    if (!listZ.contains(headerZ)) {
                        listZ.add(headerZ);
                    }
                    listZ.add(new PinnedHeaderEntity<>(this.contentBeans.get(i), 2, "Z"));
                    break;
                // Any first character outside A to Z, such as a digit or '#', lands in the "#"
                // bucket.
                default:
                    if (!listDF.contains(headerDF)) {
                        listDF.add(headerDF);
                    }
                    listDF.add(new PinnedHeaderEntity<>(this.contentBeans.get(i), 2, "DF"));
                    break;
            }
        }

        // The order of these addAll calls fixes the order of the sections on screen.
        pinnedContents.addAll(listA);
        pinnedContents.addAll(listB);
        pinnedContents.addAll(listC);
        pinnedContents.addAll(listD);
        pinnedContents.addAll(listE);
        pinnedContents.addAll(listF);
        pinnedContents.addAll(listG);
        pinnedContents.addAll(listH);
        pinnedContents.addAll(listI);
        pinnedContents.addAll(listJ);
        pinnedContents.addAll(listK);
        pinnedContents.addAll(listL);
        pinnedContents.addAll(listM);
        pinnedContents.addAll(listN);
        pinnedContents.addAll(listO);
        pinnedContents.addAll(listP);
        pinnedContents.addAll(listQ);
        pinnedContents.addAll(listR);
        pinnedContents.addAll(listS);
        pinnedContents.addAll(listT);
        pinnedContents.addAll(listU);
        pinnedContents.addAll(listV);
        pinnedContents.addAll(listW);
        pinnedContents.addAll(listX);
        pinnedContents.addAll(listY);
        pinnedContents.addAll(listZ);
        pinnedContents.addAll(listDF);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                adapter.getItemViewType(position);
            }
        });
        // The decoration is built with type 1, the same item type used for the header entities, so
        // the letter headers are the items that get pinned.
        recyclerView.addItemDecoration(new PinnedHeaderItemDecoration.Builder(1).create());
        // A new adapter is created on every call and wraps the freshly built pinnedContents.
        adapter = new NotRegisterAdapter(pinnedContents);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds one map per contact with invitationMobileNo, name and a fixed condition of 1. For
     * example, two contacts give two maps in the same order. An empty input gives an empty list,
     * which requestPhoneList treats as nothing to send.
     */
    protected ArrayList<Map> buildInviteParams(List<PhoneInfo> contactInfos) {
        ArrayList<Map> account = new ArrayList<>();
        for (int i = 0; i < contactInfos.size(); i++) {
            PhoneInfo peopleInfo = contactInfos.get(i);
            String mobileName = peopleInfo.getName();
            String phoneNumber = peopleInfo.getNumber();
            Map<String, Object> accountMap = new HashMap<>();
            accountMap.put("invitationMobileNo", phoneNumber);
            accountMap.put("name", mobileName);
            accountMap.put("condition", 1);
            account.add(accountMap);
        }
        return account;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending requests so their callbacks do not touch the views or dialog of a view
        // that is gone.
        OkGo.getInstance().cancelTag(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels again when the fragment itself is destroyed, covering requests started after the
        // view was torn down.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Both gestures call requestPhoneList, so each one resends the whole contact list and rebuilds
     * the screen from the reply.
     */
    private void initRefresh() {
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                Log.i("hjh>>>", "上拉加载");
                // The counter is raised on each load-more before the request is sent again.
                pageIndex = pageIndex + 1;
                requestPhoneList();
            }

            @Override
            public void onRefreshing() {
                Log.i("hjh>>>", "下拉刷新");
                requestPhoneList();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_inform_all_user:
                // The popup receives this fragment; a new one is built each time the button is
                // tapped.
                informPopup = new NotifyAllMemberPopup(getActivity(), this);
                informPopup.show();
                break;
            // The confirm branch uses informPopup, so it relies on the first branch having created
            // the popup.
            case R.id.tv_inform_all:
                collectInformData();
                informPopup.dismiss();
                break;
        }
    }

    /**
     * Builds one map of departmentId and mobileNo for each shown entry and posts the whole list.
     * Nothing is sent while contentBeans is null or empty.
     */
    private void collectInformData() {
        if (contentBeans != null && contentBeans.size()>0){
            List<Map> list = new ArrayList<>();
            for (int i = 0; i < contentBeans.size(); i++) {
                Map<String,Object> map = new HashMap<>();
                NotRegisterModel.ContentBean bean = contentBeans.get(i);
                map.put("departmentId",bean.getDepartmentId());
                map.put("mobileNo",bean.getInvitationMobileNo());
                list.add(map);
            }
            Log.i("GD>>>", "list: " + list.toString());
            postInformList(list);
        }
    }

    /**
     * 接口调用
     * 提交参数
     */
    private void postInformList(List<Map> list) {
        // The dialog is a final local so the callback can dismiss it; unlike requestPhoneList,
        // this post does not touch the refresh indicators.
        final Dialog dialog = DialogUtils.showLoadingDialog(this.context, getString(R.string.loading));
        OkGo.<String>post("https://console.example/admin/api/organization/informAllPhoneList")
                .tag(this)
                .upJson(new JSONArray(list))
                .headers("Authentication", BaseActivity.userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.dismissDialog(dialog);
                        StatusModel model = StatusParser.parseStatus("status", response.body());
                        // Only success == 0 is treated as failure and shows the server message;
                        // any other value shows the success toast.
                        if (model.getSuccess() == 0){
                            ToastUtil.showShort(model.getMsg());
                        }else {
                            ToastUtil.showShort("通知成功");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogUtils.dismissDialog(dialog);
                        // On a transport or HTTP failure the response message is shown in the
                        // toast.
                        ToastUtil.showShort("onError msg: " + response.message());
                    }
                });
    }

    /**
     * Maps the two item types of PinnedHeaderEntity onto layouts: type 1 is a letter header and
     * type 2 is a contact row. convert casts each item and delegates to bindItem.
     */
    public class NotRegisterAdapter extends MultiItemBaseAdapter {

        public NotRegisterAdapter(List<PinnedHeaderEntity<NotRegisterModel.ContentBean>> data) {
            super(data);
        }

        @Override
        protected void initItemTypes() {
            // These numbers must match the item types given to PinnedHeaderEntity in showContacts
            // and the type passed to the pinned-header decoration.
            this.addItemType(1, R.layout.modile_header_item);
            this.addItemType(2, R.layout.mobile_not_register_depart_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            PinnedHeaderEntity<NotRegisterModel.ContentBean> items = (PinnedHeaderEntity<NotRegisterModel.ContentBean>) item;
            bindItem(helper, items);
        }

        protected void bindItem(BaseViewHolder helper, PinnedHeaderEntity<NotRegisterModel.ContentBean> entity) {
            // Binding is chosen by the view type of the holder, so a header shows only its letter
            // and a row reads only its ContentBean.
            switch (helper.getItemViewType()) {
                case 1:
                    helper.setText(R.id.mobile_tab, entity.getPinnedHeaderName());
                    break;

                case 2:
                    // Each text is set only when the value is non-empty; an empty name, number or
                    // department leaves that view as it is.
                    if (!TextUtils.isEmpty(entity.getData().getName()))
                        helper.setText(R.id.mobile_name, entity.getData().getName());
                    if (!TextUtils.isEmpty(entity.getData().getInvitationMobileNo()))
                        helper.setText(R.id.mobile_phone, entity.getData().getInvitationMobileNo());
                    if (!TextUtils.isEmpty(entity.getData().getDepartmentName())){
                        helper.setText(R.id.tv_department, entity.getData().getDepartmentName());
                    }
                    break;
            }
        }
    }
}
