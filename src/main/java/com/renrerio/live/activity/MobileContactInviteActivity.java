/*
 * Lists the phone contacts handed in by the caller in letter groups and lets the user invite one
 * of them into a department. onCreate reads the contacts and department id from the intent, then
 * loadContacts posts the contacts to the server and passes the returned content to groupContacts.
 * groupContacts builds pinnedEntities, with a type 1 header item before each group's type 2 rows,
 * and attaches PinnedContactAdapter to it. Tapping an invitable row's icon calls inviteContact,
 * and each search edit calls filterContacts, which reorders pinnedEntities in place. Both requests
 * are tagged with the activity so onDestroy can cancel them.
 */
package com.renrerio.live.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration;
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.adapter.MultiItemBaseAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.AddMobileModel;
import com.renrerio.live.model.PhoneInfo;
import com.renrerio.live.model.PinnedHeaderEntity;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.PhoneUtil;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 手机联系人邀请入驻
 */
public class MobileContactInviteActivity extends BaseActivity {

    @BindView(R.id.center_title_tv)
    TextView centerTitleTv;
    /**
     * Contacts read from the "PhoneInfos" extra in onCreate; loadContacts converts them into the
     * request body.
     */
    protected ArrayList<PhoneInfo> phoneInfos;
    /**
     * Loading dialog for the contact list request, dismissed on an empty list, on success or on
     * error.
     */
    protected Dialog loadingDialog6;
    /**
     * Parsed server reply; groupContacts only builds the list when this is non-null.
     */
    private AddMobileModel mobileModel;
    /**
     * Flat list shown by the adapter: each group is its header followed by its rows, groups
     * ordered A to Z and then "#". Click positions and filterContacts both index this list
     * directly.
     */
    private List<PinnedHeaderEntity<AddMobileModel.ContentBean>> pinnedEntities;
    @BindView(R.id.mobile_recycler_view)
    RecyclerView mobileRecyclerView;
    @BindView(R.id.friend_search_input)
    EditText friendSearchInput;
    /**
     * Replaced by the server's content list in groupContacts.
     */
    private List<AddMobileModel.ContentBean> contentList = new ArrayList<>();
    private PinnedContactAdapter adapter;
    /**
     * Read from the intent extras; stays null if the intent carries no extras, and is sent with
     * every invite.
     */
    private String departmentId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_contact_activity);
        // Binding must happen before any bound view is touched, as centerTitleTv is on the next
        // line.
        ButterKnife.bind(this);
        centerTitleTv.setText("手机联系人添加 (客服部)");

        Intent intent = getIntent();
        // Unchecked cast; loadContacts later calls size() on this list, so the extra has to be
        // present.
        phoneInfos = (ArrayList<PhoneInfo>) intent.getSerializableExtra("PhoneInfos");
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            departmentId = bundle.getString("departmentId");
        }
        // Loading starts before the search watcher is attached; filterContacts does nothing until
        // groupContacts has set both pinnedEntities and the adapter.
        loadContacts();
        friendSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so each keystroke reorders the list once more.
                filterContacts(s);
            }
        });
    }

    /**
     * Sends the caller's contacts to the server and builds the grouped list from the reply. The
     * loading dialog is shown first and is closed on every path: at once when there is nothing to
     * send, or in onSuccess or onError once the request ends.
     */
    protected void loadContacts() {
        loadingDialog6 = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        ArrayList<Map> maps = toPhoneMaps(phoneInfos);
        Log.i("hjh>>>通讯录", new JSONArray(maps).toString());
        // With no contacts there is no request, so the list stays empty and no adapter is created.
        if (maps == null || maps.size() <= 0) {
            DialogUtils.dismissDialog(loadingDialog6);
            return;
        }

        // The session token from the app preferences goes in the Authentication header, and the
        // body is the JSON array built by toPhoneMaps.
        OkGo.<String>post("https://console.live.example/admin/api/organization/phoneBookList").tag(this)//
                .headers("Authentication", ZrApplication.preferences.getSessionToken())//
                .upJson(new JSONArray(maps))//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        Log.i("hjh>>>", "手机通讯录列表：" + response.body());
                        DialogUtils.dismissDialog(loadingDialog6);
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        // Only a success value of 1 counts here; the reply is then parsed a second
                        // time as AddMobileModel to reach its content list.
                        if (statusModel.getSuccess() == 1) {
                            mobileModel = new Gson().fromJson(response.body(), AddMobileModel.class);
                            if (mobileModel.getContent() != null) {
                                groupContacts(mobileModel.getContent());
                            }
                        } else {
                            // Falls back to a generic server-error toast when the reply carries no
                            // message.
                            if (TextUtils.isEmpty(statusModel.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(statusModel.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        DialogUtils.dismissDialog(loadingDialog6);
                        // The HTTP status code is appended to the network error toast.
                        ToastUtil.showShort("网络错误" + response.code());
                    }
                });

    }

    /**
     * Sorts the server's contacts into letter groups and sets up the list. Each group gets one
     * header entity (type 1, blank ContentBean) and a row entity (type 2) per contact, and the
     * groups are concatenated A to Z, then "#". For example, three contacts whose converted names
     * start with Z, A and Z, in that order, become: header A, the A contact, header Z, then the
     * two Z contacts in their server order.
     */
    protected void groupContacts(List<AddMobileModel.ContentBean> body) {
        if (mobileModel != null) {
            // One header object per letter is created up front and reused, so contains() in the
            // loop finds it once it is in its group.
            PinnedHeaderEntity<AddMobileModel.ContentBean> headerA = new PinnedHeaderEntity<>(new AddMobileModel.ContentBean(), 1, "A");
            PinnedHeaderEntity<AddMobileModel.ContentBean> headerB = new PinnedHeaderEntity<>(new AddMobileModel.ContentBean(), 1, "B");
            PinnedHeaderEntity<AddMobileModel.ContentBean> headerC = new PinnedHeaderEntity<>(new AddMobileModel.ContentBean(), 1, "C");
            PinnedHeaderEntity<AddMobileModel.ContentBean> headerD = new PinnedHeaderEntity<>(new AddMobileModel.ContentBean(), 1, "D");
            PinnedHeaderEntity<AddMobileModel.ContentBean> headerE = new PinnedHeaderEntity<>(new AddMobileModel.ContentBean(), 1, "E");
            PinnedHeaderEntity<AddMobileModel.ContentBean> headerF = new PinnedHeaderEntity<>(new AddMobileModel.ContentBean(), 1, "F");
            PinnedHeaderEntity<AddMobileModel.ContentBean> headerG = new PinnedHeaderEntity<>(new AddMobileModel.ContentBean(), 1, "G");
            PinnedHeaderEntity<AddMobileModel.ContentBean> headerH = new PinnedHeaderEntity<>(new AddMobileModel.ContentBean(), 1, "H");
            PinnedHeaderEntity<AddMobileModel.ContentBean> headerI = new PinnedHeaderEntity<>(new AddMobileModel.ContentBean(), 1, "I");
            PinnedHeaderEntity<AddMobileModel.ContentBean> headerJ = new PinnedHeaderEntity<>(new AddMobileModel.ContentBean(), 1, "J");
            PinnedHeaderEntity<AddMobileModel.ContentBean> headerK = new PinnedHeaderEntity<>(new AddMobileModel.ContentBean(), 1, "K");
            PinnedHeaderEntity<AddMobileModel.ContentBean> headerL = new PinnedHeaderEntity<>(new AddMobileModel.ContentBean(), 1, "L");
            PinnedHeaderEntity<AddMobileModel.ContentBean> headerM = new PinnedHeaderEntity<>(new AddMobileModel.ContentBean(), 1, "M");
            PinnedHeaderEntity<AddMobileModel.ContentBean> headerN = new PinnedHeaderEntity<>(new AddMobileModel.ContentBean(), 1, "N");
            PinnedHeaderEntity<AddMobileModel.ContentBean> headerO = new PinnedHeaderEntity<>(new AddMobileModel.ContentBean(), 1, "O");
            PinnedHeaderEntity<AddMobileModel.ContentBean> headerP = new PinnedHeaderEntity<>(new AddMobileModel.ContentBean(), 1, "P");
            PinnedHeaderEntity<AddMobileModel.ContentBean> headerQ = new PinnedHeaderEntity<>(new AddMobileModel.ContentBean(), 1, "Q");
            PinnedHeaderEntity<AddMobileModel.ContentBean> headerR = new PinnedHeaderEntity<>(new AddMobileModel.ContentBean(), 1, "R");
            PinnedHeaderEntity<AddMobileModel.ContentBean> headerS = new PinnedHeaderEntity<>(new AddMobileModel.ContentBean(), 1, "S");
            PinnedHeaderEntity<AddMobileModel.ContentBean> headerT = new PinnedHeaderEntity<>(new AddMobileModel.ContentBean(), 1, "T");
            PinnedHeaderEntity<AddMobileModel.ContentBean> headerU = new PinnedHeaderEntity<>(new AddMobileModel.ContentBean(), 1, "U");
            PinnedHeaderEntity<AddMobileModel.ContentBean> headerV = new PinnedHeaderEntity<>(new AddMobileModel.ContentBean(), 1, "V");
            PinnedHeaderEntity<AddMobileModel.ContentBean> headerW = new PinnedHeaderEntity<>(new AddMobileModel.ContentBean(), 1, "W");
            PinnedHeaderEntity<AddMobileModel.ContentBean> headerX = new PinnedHeaderEntity<>(new AddMobileModel.ContentBean(), 1, "X");
            PinnedHeaderEntity<AddMobileModel.ContentBean> headerY = new PinnedHeaderEntity<>(new AddMobileModel.ContentBean(), 1, "Y");
            PinnedHeaderEntity<AddMobileModel.ContentBean> headerZ = new PinnedHeaderEntity<>(new AddMobileModel.ContentBean(), 1, "Z");
            PinnedHeaderEntity<AddMobileModel.ContentBean> headerDF = new PinnedHeaderEntity<>(new AddMobileModel.ContentBean(), 1, "#");


            List<PinnedHeaderEntity<AddMobileModel.ContentBean>> entityA = new ArrayList<>();
            List<PinnedHeaderEntity<AddMobileModel.ContentBean>> entityB = new ArrayList<>();
            List<PinnedHeaderEntity<AddMobileModel.ContentBean>> entityC = new ArrayList<>();
            List<PinnedHeaderEntity<AddMobileModel.ContentBean>> entityD = new ArrayList<>();
            List<PinnedHeaderEntity<AddMobileModel.ContentBean>> entityE = new ArrayList<>();
            List<PinnedHeaderEntity<AddMobileModel.ContentBean>> entityF = new ArrayList<>();
            List<PinnedHeaderEntity<AddMobileModel.ContentBean>> entityG = new ArrayList<>();
            List<PinnedHeaderEntity<AddMobileModel.ContentBean>> entityH = new ArrayList<>();
            List<PinnedHeaderEntity<AddMobileModel.ContentBean>> entityI = new ArrayList<>();
            List<PinnedHeaderEntity<AddMobileModel.ContentBean>> entityJ = new ArrayList<>();
            List<PinnedHeaderEntity<AddMobileModel.ContentBean>> entityK = new ArrayList<>();
            List<PinnedHeaderEntity<AddMobileModel.ContentBean>> entityL = new ArrayList<>();
            List<PinnedHeaderEntity<AddMobileModel.ContentBean>> entityM = new ArrayList<>();
            List<PinnedHeaderEntity<AddMobileModel.ContentBean>> entityN = new ArrayList<>();
            List<PinnedHeaderEntity<AddMobileModel.ContentBean>> entityO = new ArrayList<>();
            List<PinnedHeaderEntity<AddMobileModel.ContentBean>> entityP = new ArrayList<>();
            List<PinnedHeaderEntity<AddMobileModel.ContentBean>> entityQ = new ArrayList<>();
            List<PinnedHeaderEntity<AddMobileModel.ContentBean>> entityR = new ArrayList<>();
            List<PinnedHeaderEntity<AddMobileModel.ContentBean>> entityS = new ArrayList<>();
            List<PinnedHeaderEntity<AddMobileModel.ContentBean>> entityT = new ArrayList<>();
            List<PinnedHeaderEntity<AddMobileModel.ContentBean>> entityU = new ArrayList<>();
            List<PinnedHeaderEntity<AddMobileModel.ContentBean>> entityV = new ArrayList<>();
            List<PinnedHeaderEntity<AddMobileModel.ContentBean>> entityW = new ArrayList<>();
            List<PinnedHeaderEntity<AddMobileModel.ContentBean>> entityX = new ArrayList<>();
            List<PinnedHeaderEntity<AddMobileModel.ContentBean>> entityY = new ArrayList<>();
            List<PinnedHeaderEntity<AddMobileModel.ContentBean>> entityZ = new ArrayList<>();
            List<PinnedHeaderEntity<AddMobileModel.ContentBean>> entityDF = new ArrayList<>();

            // Rebuilt from scratch on every call, so a second reply replaces the list rather than
            // adding to it.
            pinnedEntities = new ArrayList<>();

            Log.i("GD>>>", "content:" + body.toString());
            contentList = body;
            for (int i = 0; i < contentList.size(); i++) {
                String contactName = body.get(i).getName();
                if (TextUtils.isEmpty(contactName)) {
                    // A contact without a name is still listed, under a placeholder that is then
                    // converted like any other name.
                    contactName = "#未知";
                }
                //首字母
                String pinYin = PhoneUtil.toPinyin(contactName);
                // The first character of the converted name, upper-cased, picks the group; this
                // needs toPinyin to return at least one character. Lower-case letters therefore
                // land in the same group as upper-case ones.
                String initial = String.valueOf(pinYin.toString().toUpperCase().charAt(0));

                switch (initial) {
                    case "A":
                        // The header goes in only before the group's first row, so a group is
                        // always its header followed by its rows.
                        if (!entityA.contains(headerA)) {
                            entityA.add(headerA);
                        }
                        entityA.add(new PinnedHeaderEntity<AddMobileModel.ContentBean>(contentList.get(i), 2, "A"));
                        break;
                    case "B":
                        if (!entityB.contains(headerB)) {
                            entityB.add(headerB);
                        }
                        entityB.add(new PinnedHeaderEntity<AddMobileModel.ContentBean>(contentList.get(i), 2, "B"));
                        break;
                    case "C":
                        if (!entityC.contains(headerC)) {
                            entityC.add(headerC);
                        }
                        entityC.add(new PinnedHeaderEntity<AddMobileModel.ContentBean>(contentList.get(i), 2, "C"));
                        break;
                    case "D":
                        if (!entityD.contains(headerD)) {
                            entityD.add(headerD);
                        }
                        entityD.add(new PinnedHeaderEntity<AddMobileModel.ContentBean>(contentList.get(i), 2, "D"));
                        break;
                    case "E":
                        if (!entityE.contains(headerE)) {
                            entityE.add(headerE);
                        }
                        entityE.add(new PinnedHeaderEntity<AddMobileModel.ContentBean>(contentList.get(i), 2, "E"));
                        break;
                    case "F":
                        if (!entityF.contains(headerF)) {
                            entityF.add(headerF);
                        }
                        entityF.add(new PinnedHeaderEntity<AddMobileModel.ContentBean>(contentList.get(i), 2, "F"));
                        break;
                    case "G":
                        if (!entityG.contains(headerG)) {
                            entityG.add(headerG);
                        }
                        entityG.add(new PinnedHeaderEntity<AddMobileModel.ContentBean>(contentList.get(i), 2, "G"));
                        break;
                    case "H":
                        if (!entityH.contains(headerH)) {
                            entityH.add(headerH);
                        }
                        entityH.add(new PinnedHeaderEntity<AddMobileModel.ContentBean>(contentList.get(i), 2, "H"));
                        break;
                    case "I":
                        if (!entityI.contains(headerI)) {
                            entityI.add(headerI);
                        }
                        entityI.add(new PinnedHeaderEntity<AddMobileModel.ContentBean>(contentList.get(i), 2, "I"));
                        break;
                    case "J":
                        if (!entityJ.contains(headerJ)) {
                            entityJ.add(headerJ);
                        }
                        entityJ.add(new PinnedHeaderEntity<AddMobileModel.ContentBean>(contentList.get(i), 2, "J"));
                        break;
                    case "K":
                        if (!entityK.contains(headerK)) {
                            entityK.add(headerK);
                        }
                        entityK.add(new PinnedHeaderEntity<AddMobileModel.ContentBean>(contentList.get(i), 2, "K"));
                        break;
                    case "L":
                        if (!entityL.contains(headerL)) {
                            entityL.add(headerL);
                        }
                        entityL.add(new PinnedHeaderEntity<AddMobileModel.ContentBean>(contentList.get(i), 2, "L"));
                        break;
                    case "M":
                        if (!entityM.contains(headerM)) {
                            entityM.add(headerM);
                        }
                        entityM.add(new PinnedHeaderEntity<AddMobileModel.ContentBean>(contentList.get(i), 2, "M"));
                        break;
                    case "N":
                        if (!entityN.contains(headerN)) {
                            entityN.add(headerN);
                        }
                        entityN.add(new PinnedHeaderEntity<AddMobileModel.ContentBean>(contentList.get(i), 2, "N"));
                        break;
                    case "O":
                        if (!entityO.contains(headerO)) {
                            entityO.add(headerO);
                        }
                        entityO.add(new PinnedHeaderEntity<AddMobileModel.ContentBean>(contentList.get(i), 2, "O"));
                        break;
                    case "P":
                        if (!entityP.contains(headerP)) {
                            entityP.add(headerP);
                        }
                        entityP.add(new PinnedHeaderEntity<AddMobileModel.ContentBean>(contentList.get(i), 2, "P"));
                        break;
                    case "Q":
                        if (!entityQ.contains(headerQ)) {
                            entityQ.add(headerQ);
                        }
                        entityQ.add(new PinnedHeaderEntity<AddMobileModel.ContentBean>(contentList.get(i), 2, "Q"));
                        break;
                    case "R":
                        if (!entityR.contains(headerR)) {
                            entityR.add(headerR);
                        }
                        entityR.add(new PinnedHeaderEntity<AddMobileModel.ContentBean>(contentList.get(i), 2, "R"));
                        break;
                    case "S":
                        if (!entityS.contains(headerS)) {
                            entityS.add(headerS);
                        }
                        entityS.add(new PinnedHeaderEntity<AddMobileModel.ContentBean>(contentList.get(i), 2, "S"));
                        break;
                    case "T":
                        if (!entityT.contains(headerT)) {
                            entityT.add(headerT);
                        }
                        entityT.add(new PinnedHeaderEntity<AddMobileModel.ContentBean>(contentList.get(i), 2, "T"));
                        break;
                    case "U":
                        if (!entityU.contains(headerU)) {
                            entityU.add(headerU);
                        }
                        entityU.add(new PinnedHeaderEntity<AddMobileModel.ContentBean>(contentList.get(i), 2, "U"));
                        break;
                    case "V":
                        if (!entityV.contains(headerV)) {
                            entityV.add(headerV);
                        }
                        entityV.add(new PinnedHeaderEntity<AddMobileModel.ContentBean>(contentList.get(i), 2, "V"));
                        break;
                    case "W":
                        if (!entityW.contains(headerW)) {
                            entityW.add(headerW);
                        }
                        entityW.add(new PinnedHeaderEntity<AddMobileModel.ContentBean>(contentList.get(i), 2, "W"));
                        break;
                    case "X":
                        if (!entityX.contains(headerX)) {
                            entityX.add(headerX);
                        }
                        entityX.add(new PinnedHeaderEntity<AddMobileModel.ContentBean>(contentList.get(i), 2, "X"));
                        break;
                    case "Y":
                        if (!entityY.contains(headerY)) {
                            entityY.add(headerY);
                        }
                        entityY.add(new PinnedHeaderEntity<AddMobileModel.ContentBean>(contentList.get(i), 2, "Y"));
                        break;
                    case "Z":
                        if (!entityZ.contains(headerZ)) {
                            entityZ.add(headerZ);
                        }
                        entityZ.add(new PinnedHeaderEntity<AddMobileModel.ContentBean>(contentList.get(i), 2, "Z"));
                        break;
                    // Any first character outside A to Z, such as a digit or a symbol, files the
                    // contact under "#".
                    default:
                        if (!entityDF.contains(headerDF)) {
                            entityDF.add(headerDF);
                        }
                        entityDF.add(new PinnedHeaderEntity<AddMobileModel.ContentBean>(contentList.get(i), 2, "#"));
                        break;
                }
            }
            // Appending the groups in this fixed order is what sorts the list; rows inside a group
            // keep the server's order.
            pinnedEntities.addAll(entityA);
            pinnedEntities.addAll(entityB);
            pinnedEntities.addAll(entityC);
            pinnedEntities.addAll(entityD);
            pinnedEntities.addAll(entityE);
            pinnedEntities.addAll(entityF);
            pinnedEntities.addAll(entityG);
            pinnedEntities.addAll(entityH);
            pinnedEntities.addAll(entityI);
            pinnedEntities.addAll(entityJ);
            pinnedEntities.addAll(entityK);
            pinnedEntities.addAll(entityL);
            pinnedEntities.addAll(entityM);
            pinnedEntities.addAll(entityN);
            pinnedEntities.addAll(entityO);
            pinnedEntities.addAll(entityP);
            pinnedEntities.addAll(entityQ);
            pinnedEntities.addAll(entityR);
            pinnedEntities.addAll(entityS);
            pinnedEntities.addAll(entityT);
            pinnedEntities.addAll(entityU);
            pinnedEntities.addAll(entityV);
            pinnedEntities.addAll(entityW);
            pinnedEntities.addAll(entityX);
            pinnedEntities.addAll(entityY);
            pinnedEntities.addAll(entityZ);
            pinnedEntities.addAll(entityDF);

            // The list is set up here rather than in onCreate because it needs pinnedEntities to
            // exist.
            mobileRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            mobileRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    int itemType = adapter.getItemViewType(position);
                }
            });
            //添加分组标题
            mobileRecyclerView.addItemDecoration(new PinnedHeaderItemDecoration.Builder(1).create());
            // The adapter shows pinnedEntities itself, so reorders made by filterContacts appear
            // after each notifyItemMoved call.
            adapter = new PinnedContactAdapter(pinnedEntities);

            mobileRecyclerView.setAdapter(adapter);
            // Only icons whose row registered R.id.iv_invite through addOnClickListener in
            // bindItem send clicks here.
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()) {
                        case R.id.iv_invite://邀请入驻
                            // The click position is used directly as an index into pinnedEntities,
                            // so the adapter's positions and this list must stay in step.
                            String mobileNo = pinnedEntities.get(position).getData().getMobileNo();
                            inviteContact(mobileNo);
                            break;
                    }
                }
            });
        }
    }

    /**
     * 联系人邀请入驻
     *
     * @param mobileNo
     */
    private void inviteContact(String mobileNo) {
        // Invites one contact by number into departmentId. The loading dialog lives only for this
        // request, and a new one is shown for each tap.
        Dialog loadingDialog = DialogUtils.showLoadingDialog(appContext, appContext.getString(R.string.loading));
        Map<String, Object> map = new HashMap<>();
        map.put("mobileNo", mobileNo);
        map.put("departmentId", departmentId);
        OkGo.<String>post("https://console.live.example/admin/api/organization/phoneAccomplishAdd").tag(this)//
                .headers("Authentication", ZrApplication.preferences.getSessionToken())//
                .upJson(new JSONObject(map))//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        Log.i("GD>>>", "创建部门组织 response.body(): " + response.body());
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        // Any nonzero success value counts as an invite success, and otherwise the
                        // server's message is shown.
                        if (statusModel.getSuccess() != 0) {
                            ToastUtil.showShort("邀请成功");
                        } else {
                            ToastUtil.showShort(statusModel.getMsg());
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        ToastUtil.showShort("网络错误");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        DialogUtils.dismissDialog(loadingDialog);
                    }
                });
    }


    /**
     * Turns each contact into a map with its number, its name and a condition of 1, keeping the
     * input order. For example, a contact named "Bo" with number "555" becomes {mobileNo: "555",
     * name: "Bo", condition: 1}. An empty input gives an empty list, and loadContacts then sends
     * nothing.
     */
    protected ArrayList<Map> toPhoneMaps(List<PhoneInfo> infos) {
        ArrayList<Map> maps = new ArrayList<>();
        for (int i = 0; i < infos.size(); i++) {
            PhoneInfo info = infos.get(i);
            String name = info.getName();
            String number = info.getNumber();
            Map<String, Object> map = new HashMap<>();
            map.put("mobileNo", number);
            map.put("name", name);
            map.put("condition", 1);
            maps.add(map);
        }
        return maps;
    }


    /**
     * 搜索联系人
     */
    private void filterContacts(Editable s) {
        // Clearing the search box returns here and leaves the list in its current order.
        if (s == null || TextUtils.isEmpty(s.toString())) {
            return;
        }
        // Nothing happens until groupContacts has built the list and the adapter.
        if (pinnedEntities != null && pinnedEntities.size() > 0 && adapter != null && mobileRecyclerView != null) {
            String targetName = s.toString();
            for (int i = 0; i < pinnedEntities.size(); i++) {
                PinnedHeaderEntity<AddMobileModel.ContentBean> entity = pinnedEntities.get(i);
                AddMobileModel.ContentBean data = entity.getData();
                String name = data.getName();
                String mobileNo = data.getMobileNo();
                String pinnedHeaderName = entity.getPinnedHeaderName();

                // The match is a case-sensitive substring test on the name and number joined
                // together.
                if ((name + mobileNo).contains(targetName)) {
                    // move the matching group (header first, then its rows) to the top
                    int moved = 0;
                    // Moves every item of the matching entity's group to the top. The header,
                    // which comes first in its group, goes to index 0, and each row follows the
                    // rows already moved. Trace for [hA, a1, hB, b1, b2] with a match in group B:
                    // at j=2 hB goes to 0, giving [hB, hA, a1, b1, b2]; at j=3 b1 goes to 1; at
                    // j=4 b2 goes to 2; the result is [hB, b1, b2, hA, a1].
                    for (int j = 0; j < pinnedEntities.size(); j++) {
                        PinnedHeaderEntity<AddMobileModel.ContentBean> item = pinnedEntities.get(j);
                        int itemType = item.getItemType();

                        if (pinnedHeaderName.equals(item.getPinnedHeaderName())) {
                            // Removing before inserting keeps index j valid for notifyItemMoved,
                            // since the item always lands at or before j.
                            pinnedEntities.remove(j);
                            if (itemType == 1) {
                                pinnedEntities.add(0, item);
                                adapter.notifyItemMoved(j, 0);
                            } else {
                                // Each row goes just below the rows already moved, so the group's
                                // rows keep their order under the header.
                                moved++;
                                pinnedEntities.add(moved, item);
                                adapter.notifyItemMoved(j, moved);
                            }
                            // Scrolls to the top after each move so the moved group stays in view.
                            mobileRecyclerView.scrollToPosition(0);
                        }

                    }
                }
            }
        }

    }

    /**
     * 通讯录列表适配器
     */
    public class PinnedContactAdapter extends MultiItemBaseAdapter {

        public PinnedContactAdapter(List<PinnedHeaderEntity<AddMobileModel.ContentBean>> data) {
            super(data);
        }

        @Override
        protected void initItemTypes() {
            // Item type 1 (header) and type 2 (contact row) match the type values given to each
            // PinnedHeaderEntity in groupContacts.
            addItemType(1, R.layout.modile_header_item);
            addItemType(2, R.layout.mobile_invite_join_depart_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            // Each item is treated as a PinnedHeaderEntity of ContentBean, which is all that
            // groupContacts puts in the list.
            bindItem(helper, (PinnedHeaderEntity<AddMobileModel.ContentBean>) item);
        }

        protected void bindItem(BaseViewHolder helper, PinnedHeaderEntity<AddMobileModel.ContentBean> item) {
            // The holder's view type, not the item, chooses the branch; headers show only their
            // letter, and rows show name, number and the invite icon.
            switch (helper.getItemViewType()) {
                case 1:
                    helper.setText(R.id.mobile_tab, item.getPinnedHeaderName());
                    break;
                case 2:
                    helper.setText(R.id.mobile_name, item.getData().getName())
                            .setText(R.id.mobile_phone, item.getData().getMobileNo());
                    ImageView imageView = helper.getView(R.id.iv_invite);
                    // Condition "0" marks the icon selected with no click handling, and "1"
                    // unselects it and routes its clicks to onItemChildClick. Any other value,
                    // including "2", changes neither the selected state nor the listener.
                    switch (item.getData().getCondition()) {
                        case "0"://不可邀请
                            imageView.setSelected(true);
                            // A recycled row may still hold an invitable row's listener.
                            imageView.setOnClickListener(null);
                            break;
                        case "1"://可邀请
                            imageView.setSelected(false);
                            helper.addOnClickListener(R.id.iv_invite);
                            break;
                        case "2":
                            break;
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels both requests tagged with this activity, so their callbacks do not run against a
        // destroyed screen.
        OkGo.getInstance().cancelTag(this);
    }
}
