/*
 * Shows the phone-book contacts passed in by the caller after the server has matched them against
 * registered users, grouped under pinned letter headers, with a button per row to send a friend
 * request or an SMS invite. onCreate reads the PhoneInfo list from the intent, and
 * requestMatchAddressBook turns it into maps with buildContactMaps and posts them as JSON. On a
 * success status the parsed MatchAddressBookModel is stored in matchResult, and showContacts
 * builds pinnedEntries. pinnedEntries is one flat list of headers and contact rows that the
 * adapter, the child-click handler and the search filter all share. Typing in the search box runs
 * filterContacts, which reorders pinnedEntries in place, and requests tagged with the activity are
 * cancelled in onDestroy.
 */
package com.renrerio.live.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration;
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.adapter.MultiItemBaseAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.MatchAddressBookModel;
import com.renrerio.live.model.PhoneInfo;
import com.renrerio.live.model.PinnedHeaderEntity;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.PhoneUtil;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Holds the matched contact list and the one adapter built over it; everything after onCreate is
 * driven by the asynchronous match response.
 */
public class MobileContactActivity extends BaseActivity {

    /**
     * These views are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.center_title_tv)
    TextView centerTitleTv;
    @BindView(R.id.mobile_recycler_view)
    RecyclerView mobileRecyclerView;
    @BindView(R.id.friend_search_input)
    EditText friendSearchInput;

    /**
     * The server's matched contacts from the last showContacts call, kept in server order; the
     * displayed order lives in pinnedEntries.
     */
    private List<MatchAddressBookModel.ContentBean> contacts;
    /**
     * Contacts read from the intent extra "PhoneInfos" in onCreate; they are the only input to the
     * match request.
     */
    protected ArrayList<PhoneInfo> phoneInfos;
    /**
     * Rows in display order: header entries have item type 1 and contact entries type 2. The
     * adapter is given this same list, so a click position indexes straight into it, and the
     * in-place moves in filterContacts change what is shown.
     */
    private List<PinnedHeaderEntity<MatchAddressBookModel.ContentBean>> pinnedEntries;
    /**
     * Created in showContacts, so it stays null until a successful match; filterContacts checks
     * for that.
     */
    private ContactAdapter adapter;
    /**
     * Shown when the match request starts and dismissed on every exit path: success, error, or an
     * empty contact list.
     */
    protected Dialog loadingDialog5;
    /**
     * Set only when the match status is a success; showContacts does nothing while it is null, and
     * the SMS invite reads its welcome text from here.
     */
    protected MatchAddressBookModel matchResult;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_contact_activity);
        ButterKnife.bind(this);

        centerTitleTv.setText("添加好友");

        // The cast is unchecked; the extra key must match the one the starting screen uses, and
        // the list is needed before the request below is built.
        phoneInfos = (ArrayList<PhoneInfo>) getIntent().getSerializableExtra("PhoneInfos");//取出电话通讯录

        // The request is asynchronous, so the list stays empty until the response arrives; a
        // search typed before then is ignored by filterContacts.
        requestMatchAddressBook();

        // Only afterTextChanged does any work; the other two callbacks are required by the
        // interface.
        friendSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, against whatever order earlier searches left in
                // pinnedEntries.
                filterContacts(s);
            }
        });
    }

    //匹配通讯录
    protected void requestMatchAddressBook() {
        // The dialog is shown before the size check, so the empty branch below must dismiss it as
        // well.
        loadingDialog5 = DialogUtils.showLoadingDialog(this, this.getString(R.string.loading));

        // Each PhoneInfo becomes one map, and the maps become one JSON object each in the request
        // body.
        ArrayList<Map> phoneInfo = buildContactMaps(phoneInfos);//转换手机通讯录列表

        // With no contacts, no request is sent and the list stays empty.
        if (phoneInfo != null && phoneInfo.size() > 0) {
            // Posts the JSON array with the session token in the "Authentication" header; the tag
            // lets onDestroy cancel the call.
            PostRequest request = OkGo.<String>post("https://api.live.example/live/api/friend/matchAddressBook")
                    .tag(this)
                    .headers("Authentication", ZrApplication.preferences.getSessionToken())
                    .upJson(new JSONArray(phoneInfo));
            request.execute(new StringCallback() {
                @Override
                public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                    Log.i("dev>>>", "通讯录匹配：" + response.body());
                    DialogUtils.dismissDialog(loadingDialog5);
                    // The body is read first only for its status object; a success value of 1 is
                    // the only case treated as a match.
                    StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                    if (statusModel.getSuccess() == 1) {
                        // The same body is parsed again in full, and matchResult is assigned
                        // before showContacts runs, because that method returns at once while
                        // matchResult is null.
                        matchResult = new Gson().fromJson(response.body(), MatchAddressBookModel.class);
                        showContacts(matchResult.getContent());
                    } else {
                        // When the server gives a failure without a message, a generic
                        // server-error toast is shown instead.
                        if (TextUtils.isEmpty(statusModel.getMsg())) {
                            ToastUtil.showShort("服务器异常");
                        } else {
                            ToastUtil.showShort(statusModel.getMsg());
                        }
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    // A transport or HTTP failure also closes the dialog and shows the response
                    // code in the toast.
                    super.onError(response);
                    DialogUtils.dismissDialog(loadingDialog5);
                    ToastUtil.showShort("网络错误" + response.code());
                }
            });
        } else {
            DialogUtils.dismissDialog(loadingDialog5);
        }
    }

    /**
     * Groups the contacts by the first letter of their name's pinyin and rebuilds the adapter over
     * the result. Every header is created with an empty ContentBean, so getData() on a header row
     * returns a blank bean rather than null; filterContacts and the click handler depend on that.
     */
    protected void showContacts(List<MatchAddressBookModel.ContentBean> contentList) {
        if (matchResult != null) {

            // Item type 1 marks a header. It must match the layout registered for type 1 in
            // initItemTypes and the type passed to PinnedHeaderItemDecoration.Builder.
            PinnedHeaderEntity header_A = new PinnedHeaderEntity<>(new MatchAddressBookModel.ContentBean(), 1, "A");
            PinnedHeaderEntity header_B = new PinnedHeaderEntity<>(new MatchAddressBookModel.ContentBean(), 1, "B");
            PinnedHeaderEntity header_C = new PinnedHeaderEntity<>(new MatchAddressBookModel.ContentBean(), 1, "C");
            PinnedHeaderEntity header_D = new PinnedHeaderEntity<>(new MatchAddressBookModel.ContentBean(), 1, "D");
            PinnedHeaderEntity header_E = new PinnedHeaderEntity<>(new MatchAddressBookModel.ContentBean(), 1, "E");
            PinnedHeaderEntity header_F = new PinnedHeaderEntity<>(new MatchAddressBookModel.ContentBean(), 1, "F");
            PinnedHeaderEntity header_G = new PinnedHeaderEntity<>(new MatchAddressBookModel.ContentBean(), 1, "G");
            PinnedHeaderEntity header_H = new PinnedHeaderEntity<>(new MatchAddressBookModel.ContentBean(), 1, "H");
            PinnedHeaderEntity header_I = new PinnedHeaderEntity<>(new MatchAddressBookModel.ContentBean(), 1, "I");
            PinnedHeaderEntity header_J = new PinnedHeaderEntity<>(new MatchAddressBookModel.ContentBean(), 1, "J");
            PinnedHeaderEntity header_K = new PinnedHeaderEntity<>(new MatchAddressBookModel.ContentBean(), 1, "K");
            PinnedHeaderEntity header_L = new PinnedHeaderEntity<>(new MatchAddressBookModel.ContentBean(), 1, "L");
            PinnedHeaderEntity header_M = new PinnedHeaderEntity<>(new MatchAddressBookModel.ContentBean(), 1, "M");
            PinnedHeaderEntity header_N = new PinnedHeaderEntity<>(new MatchAddressBookModel.ContentBean(), 1, "N");
            PinnedHeaderEntity header_O = new PinnedHeaderEntity<>(new MatchAddressBookModel.ContentBean(), 1, "O");
            PinnedHeaderEntity header_P = new PinnedHeaderEntity<>(new MatchAddressBookModel.ContentBean(), 1, "P");
            PinnedHeaderEntity header_Q = new PinnedHeaderEntity<>(new MatchAddressBookModel.ContentBean(), 1, "Q");
            PinnedHeaderEntity header_R = new PinnedHeaderEntity<>(new MatchAddressBookModel.ContentBean(), 1, "R");
            PinnedHeaderEntity header_S = new PinnedHeaderEntity<>(new MatchAddressBookModel.ContentBean(), 1, "S");
            PinnedHeaderEntity header_T = new PinnedHeaderEntity<>(new MatchAddressBookModel.ContentBean(), 1, "T");
            PinnedHeaderEntity header_U = new PinnedHeaderEntity<>(new MatchAddressBookModel.ContentBean(), 1, "U");
            PinnedHeaderEntity header_V = new PinnedHeaderEntity<>(new MatchAddressBookModel.ContentBean(), 1, "V");
            PinnedHeaderEntity header_W = new PinnedHeaderEntity<>(new MatchAddressBookModel.ContentBean(), 1, "W");
            PinnedHeaderEntity header_X = new PinnedHeaderEntity<>(new MatchAddressBookModel.ContentBean(), 1, "X");
            PinnedHeaderEntity header_Y = new PinnedHeaderEntity<>(new MatchAddressBookModel.ContentBean(), 1, "Y");
            PinnedHeaderEntity header_Z = new PinnedHeaderEntity<>(new MatchAddressBookModel.ContentBean(), 1, "Z");
            PinnedHeaderEntity header_other = new PinnedHeaderEntity<>(new MatchAddressBookModel.ContentBean(), 1, "#");

            // One bucket per letter plus one for everything else; each bucket keeps contacts in
            // the order the server sent them.
            List<PinnedHeaderEntity<MatchAddressBookModel.ContentBean>> pinnedHeaderEntities_A = new ArrayList<>();
            List<PinnedHeaderEntity<MatchAddressBookModel.ContentBean>> pinnedHeaderEntities_B = new ArrayList<>();
            List<PinnedHeaderEntity<MatchAddressBookModel.ContentBean>> pinnedHeaderEntities_C = new ArrayList<>();
            List<PinnedHeaderEntity<MatchAddressBookModel.ContentBean>> pinnedHeaderEntities_D = new ArrayList<>();
            List<PinnedHeaderEntity<MatchAddressBookModel.ContentBean>> pinnedHeaderEntities_E = new ArrayList<>();
            List<PinnedHeaderEntity<MatchAddressBookModel.ContentBean>> pinnedHeaderEntities_F = new ArrayList<>();
            List<PinnedHeaderEntity<MatchAddressBookModel.ContentBean>> pinnedHeaderEntities_G = new ArrayList<>();
            List<PinnedHeaderEntity<MatchAddressBookModel.ContentBean>> pinnedHeaderEntities_H = new ArrayList<>();
            List<PinnedHeaderEntity<MatchAddressBookModel.ContentBean>> pinnedHeaderEntities_I = new ArrayList<>();
            List<PinnedHeaderEntity<MatchAddressBookModel.ContentBean>> pinnedHeaderEntities_J = new ArrayList<>();
            List<PinnedHeaderEntity<MatchAddressBookModel.ContentBean>> pinnedHeaderEntities_K = new ArrayList<>();
            List<PinnedHeaderEntity<MatchAddressBookModel.ContentBean>> pinnedHeaderEntities_L = new ArrayList<>();
            List<PinnedHeaderEntity<MatchAddressBookModel.ContentBean>> pinnedHeaderEntities_M = new ArrayList<>();
            List<PinnedHeaderEntity<MatchAddressBookModel.ContentBean>> pinnedHeaderEntities_N = new ArrayList<>();
            List<PinnedHeaderEntity<MatchAddressBookModel.ContentBean>> pinnedHeaderEntities_O = new ArrayList<>();
            List<PinnedHeaderEntity<MatchAddressBookModel.ContentBean>> pinnedHeaderEntities_P = new ArrayList<>();
            List<PinnedHeaderEntity<MatchAddressBookModel.ContentBean>> pinnedHeaderEntities_Q = new ArrayList<>();
            List<PinnedHeaderEntity<MatchAddressBookModel.ContentBean>> pinnedHeaderEntities_R = new ArrayList<>();
            List<PinnedHeaderEntity<MatchAddressBookModel.ContentBean>> pinnedHeaderEntities_S = new ArrayList<>();
            List<PinnedHeaderEntity<MatchAddressBookModel.ContentBean>> pinnedHeaderEntities_T = new ArrayList<>();
            List<PinnedHeaderEntity<MatchAddressBookModel.ContentBean>> pinnedHeaderEntities_U = new ArrayList<>();
            List<PinnedHeaderEntity<MatchAddressBookModel.ContentBean>> pinnedHeaderEntities_V = new ArrayList<>();
            List<PinnedHeaderEntity<MatchAddressBookModel.ContentBean>> pinnedHeaderEntities_W = new ArrayList<>();
            List<PinnedHeaderEntity<MatchAddressBookModel.ContentBean>> pinnedHeaderEntities_X = new ArrayList<>();
            List<PinnedHeaderEntity<MatchAddressBookModel.ContentBean>> pinnedHeaderEntities_Y = new ArrayList<>();
            List<PinnedHeaderEntity<MatchAddressBookModel.ContentBean>> pinnedHeaderEntities_Z = new ArrayList<>();
            List<PinnedHeaderEntity<MatchAddressBookModel.ContentBean>> pinnedHeaderEntities_other = new ArrayList<>();

            // Replaced on each call, so a new response never mixes with rows from an earlier one.
            pinnedEntries = new ArrayList<>();

            this.contacts = contentList;
            for (int i = 0; i < contacts.size(); i++) {
                String name = contacts.get(i).getNickName();
                // Any contact with an empty nickname gets a placeholder, so a non-empty name is
                // always passed to the pinyin conversion.
                if (TextUtils.isEmpty(name)) {
                    name = "#未知";
                }
                String pinyin = PhoneUtil.toPinyin(name);
                // Only the first character of the upper-cased pinyin picks the bucket; for
                // example, "zhangsan" gives 'Z', while a digit or symbol matches no case and goes
                // to the default bucket.
                char first = pinyin.toString().toUpperCase().charAt(0);
                String firstLetterPinyin = String.valueOf(first);

                switch (firstLetterPinyin) {
                    case "A":
                        // A bucket gets its header just before its first contact, and only once,
                        // because the same header object is reused and found by contains on later
                        // contacts.
                        if (!pinnedHeaderEntities_A.contains(header_A)) {
                            pinnedHeaderEntities_A.add(header_A);
                        }
                        // A contact row carries its letter as pinnedHeaderName; filterContacts
                        // moves a whole group by matching this name.
                        pinnedHeaderEntities_A.add(new PinnedHeaderEntity<>(contacts.get(i), 2, "A"));
                        break;
                    case "B":
                        if (!pinnedHeaderEntities_B.contains(header_B)) {
                            pinnedHeaderEntities_B.add(header_B);
                        }
                        pinnedHeaderEntities_B.add(new PinnedHeaderEntity<>(contacts.get(i), 2, "B"));
                        break;
                    case "C":
                        if (!pinnedHeaderEntities_C.contains(header_C)) {
                            pinnedHeaderEntities_C.add(header_C);
                        }
                        pinnedHeaderEntities_C.add(new PinnedHeaderEntity<>(contacts.get(i), 2, "C"));
                        break;
                    case "D":
                        if (!pinnedHeaderEntities_D.contains(header_D)) {
                            pinnedHeaderEntities_D.add(header_D);
                        }
                        pinnedHeaderEntities_D.add(new PinnedHeaderEntity<>(contacts.get(i), 2, "D"));
                        break;
                    case "E":
                        if (!pinnedHeaderEntities_E.contains(header_E)) {
                            pinnedHeaderEntities_E.add(header_E);
                        }
                        pinnedHeaderEntities_E.add(new PinnedHeaderEntity<>(contacts.get(i), 2, "E"));
                        break;
                    case "F":
                        if (!pinnedHeaderEntities_F.contains(header_F)) {
                            pinnedHeaderEntities_F.add(header_F);
                        }
                        pinnedHeaderEntities_F.add(new PinnedHeaderEntity<>(contacts.get(i), 2, "F"));
                        break;
                    case "G":
                        if (!pinnedHeaderEntities_G.contains(header_G)) {
                            pinnedHeaderEntities_G.add(header_G);
                        }
                        pinnedHeaderEntities_G.add(new PinnedHeaderEntity<>(contacts.get(i), 2, "G"));
                        break;
                    case "H":
                        if (!pinnedHeaderEntities_H.contains(header_H)) {
                            pinnedHeaderEntities_H.add(header_H);
                        }
                        pinnedHeaderEntities_H.add(new PinnedHeaderEntity<>(contacts.get(i), 2, "H"));
                        break;
                    case "I":
                        if (!pinnedHeaderEntities_I.contains(header_I)) {
                            pinnedHeaderEntities_I.add(header_I);
                        }
                        pinnedHeaderEntities_I.add(new PinnedHeaderEntity<>(contacts.get(i), 2, "I"));
                        break;
                    case "J":
                        if (!pinnedHeaderEntities_J.contains(header_J)) {
                            pinnedHeaderEntities_J.add(header_J);
                        }
                        pinnedHeaderEntities_J.add(new PinnedHeaderEntity<>(contacts.get(i), 2, "J"));
                        break;
                    case "K":
                        if (!pinnedHeaderEntities_K.contains(header_K)) {
                            pinnedHeaderEntities_K.add(header_K);
                        }
                        pinnedHeaderEntities_K.add(new PinnedHeaderEntity<>(contacts.get(i), 2, "K"));
                        break;
                    case "L":
                        if (!pinnedHeaderEntities_L.contains(header_L)) {
                            pinnedHeaderEntities_L.add(header_L);
                        }
                        pinnedHeaderEntities_L.add(new PinnedHeaderEntity<>(contacts.get(i), 2, "L"));
                        break;
                    case "M":
                        if (!pinnedHeaderEntities_M.contains(header_M)) {
                            pinnedHeaderEntities_M.add(header_M);
                        }
                        pinnedHeaderEntities_M.add(new PinnedHeaderEntity<>(contacts.get(i), 2, "M"));
                        break;
                    case "N":
                        if (!pinnedHeaderEntities_N.contains(header_N)) {
                            pinnedHeaderEntities_N.add(header_N);
                        }
                        pinnedHeaderEntities_N.add(new PinnedHeaderEntity<>(contacts.get(i), 2, "N"));
                        break;
                    case "O":
                        if (!pinnedHeaderEntities_O.contains(header_O)) {
                            pinnedHeaderEntities_O.add(header_O);
                        }
                        pinnedHeaderEntities_O.add(new PinnedHeaderEntity<>(contacts.get(i), 2, "O"));
                        break;
                    case "P":
                        if (!pinnedHeaderEntities_P.contains(header_P)) {
                            pinnedHeaderEntities_P.add(header_P);
                        }
                        pinnedHeaderEntities_P.add(new PinnedHeaderEntity<>(contacts.get(i), 2, "P"));
                        break;
                    case "Q":
                        if (!pinnedHeaderEntities_Q.contains(header_Q)) {
                            pinnedHeaderEntities_Q.add(header_Q);
                        }
                        pinnedHeaderEntities_Q.add(new PinnedHeaderEntity<>(contacts.get(i), 2, "Q"));
                        break;
                    case "R":
                        if (!pinnedHeaderEntities_R.contains(header_R)) {
                            pinnedHeaderEntities_R.add(header_R);
                        }
                        pinnedHeaderEntities_R.add(new PinnedHeaderEntity<>(contacts.get(i), 2, "R"));
                        break;
                    case "S":
                        if (!pinnedHeaderEntities_S.contains(header_S)) {
                            pinnedHeaderEntities_S.add(header_S);
                        }
                        pinnedHeaderEntities_S.add(new PinnedHeaderEntity<>(contacts.get(i), 2, "S"));
                        break;
                    case "T":
                        if (!pinnedHeaderEntities_T.contains(header_T)) {
                            pinnedHeaderEntities_T.add(header_T);
                        }
                        pinnedHeaderEntities_T.add(new PinnedHeaderEntity<>(contacts.get(i), 2, "T"));
                        break;
                    case "U":
                        if (!pinnedHeaderEntities_U.contains(header_U)) {
                            pinnedHeaderEntities_U.add(header_U);
                        }
                        pinnedHeaderEntities_U.add(new PinnedHeaderEntity<>(contacts.get(i), 2, "U"));
                        break;
                    case "V":
                        if (!pinnedHeaderEntities_V.contains(header_V)) {
                            pinnedHeaderEntities_V.add(header_V);
                        }
                        pinnedHeaderEntities_V.add(new PinnedHeaderEntity<>(contacts.get(i), 2, "V"));
                        break;
                    case "W":
                        if (!pinnedHeaderEntities_W.contains(header_W)) {
                            pinnedHeaderEntities_W.add(header_W);
                        }
                        pinnedHeaderEntities_W.add(new PinnedHeaderEntity<>(contacts.get(i), 2, "W"));
                        break;
                    case "X":
                        if (!pinnedHeaderEntities_X.contains(header_X)) {
                            pinnedHeaderEntities_X.add(header_X);
                        }
                        pinnedHeaderEntities_X.add(new PinnedHeaderEntity<>(contacts.get(i), 2, "X"));
                        break;
                    case "Y":
                        if (!pinnedHeaderEntities_Y.contains(header_Y)) {
                            pinnedHeaderEntities_Y.add(header_Y);
                        }
                        pinnedHeaderEntities_Y.add(new PinnedHeaderEntity<>(contacts.get(i), 2, "Y"));
                        break;
                    case "Z":
                        if (!pinnedHeaderEntities_Z.contains(header_Z)) {
                            pinnedHeaderEntities_Z.add(header_Z);
                        }
                        pinnedHeaderEntities_Z.add(new PinnedHeaderEntity<>(contacts.get(i), 2, "Z"));
                        break;
                    // The header of this group reads "#", but its contact rows are named "DF", so
                    // here the header and its rows do not share a pinnedHeaderName.
                    default:
                        if (!pinnedHeaderEntities_other.contains(header_other)) {
                            pinnedHeaderEntities_other.add(header_other);
                        }
                        // Contacts that fall here appear after Z, because this bucket is appended
                        // last.
                        pinnedHeaderEntities_other.add(new PinnedHeaderEntity<>(contacts.get(i), 2, "DF"));
                        break;
                }
            }


            // The buckets are joined in A to Z order and then "#"; an empty bucket adds nothing,
            // so letters without contacts get no header.
            pinnedEntries.addAll(pinnedHeaderEntities_A);
            pinnedEntries.addAll(pinnedHeaderEntities_B);
            pinnedEntries.addAll(pinnedHeaderEntities_C);
            pinnedEntries.addAll(pinnedHeaderEntities_D);
            pinnedEntries.addAll(pinnedHeaderEntities_E);
            pinnedEntries.addAll(pinnedHeaderEntities_F);
            pinnedEntries.addAll(pinnedHeaderEntities_G);
            pinnedEntries.addAll(pinnedHeaderEntities_H);
            pinnedEntries.addAll(pinnedHeaderEntities_I);
            pinnedEntries.addAll(pinnedHeaderEntities_J);
            pinnedEntries.addAll(pinnedHeaderEntities_K);
            pinnedEntries.addAll(pinnedHeaderEntities_L);
            pinnedEntries.addAll(pinnedHeaderEntities_M);
            pinnedEntries.addAll(pinnedHeaderEntities_N);
            pinnedEntries.addAll(pinnedHeaderEntities_O);
            pinnedEntries.addAll(pinnedHeaderEntities_P);
            pinnedEntries.addAll(pinnedHeaderEntities_Q);
            pinnedEntries.addAll(pinnedHeaderEntities_R);
            pinnedEntries.addAll(pinnedHeaderEntities_S);
            pinnedEntries.addAll(pinnedHeaderEntities_T);
            pinnedEntries.addAll(pinnedHeaderEntities_U);
            pinnedEntries.addAll(pinnedHeaderEntities_V);
            pinnedEntries.addAll(pinnedHeaderEntities_W);
            pinnedEntries.addAll(pinnedHeaderEntities_X);
            pinnedEntries.addAll(pinnedHeaderEntities_Y);
            pinnedEntries.addAll(pinnedHeaderEntities_Z);
            pinnedEntries.addAll(pinnedHeaderEntities_other);


            //设置布局管理器
            mobileRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            //设置item点击事件
            mobileRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    adapter.getItemViewType(position);
                }
            });
            // The decoration keeps the current type-1 row stuck at the top while its group scrolls
            // beneath it.
            mobileRecyclerView.addItemDecoration(new PinnedHeaderItemDecoration.Builder(1).create());
            // The adapter wraps pinnedEntries itself rather than a copy, which is why
            // filterContacts can reorder the list and then only notify.
            adapter = new ContactAdapter(pinnedEntries);
            mobileRecyclerView.setAdapter(adapter);

            // These clicks come from the status views that bindItem registers with
            // addOnClickListener.
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()) {
                        case R.id.mobile_status2:
                            // The adapter position is used directly as an index into
                            // pinnedEntries, so this relies on the adapter showing that list with
                            // no rows ahead of it.
                            int recordId = pinnedEntries.get(position).getData().getRecordId();
                            sendFriendApply(recordId);
                            break;
                        case R.id.mobile_status3:
                            String mobileNo = pinnedEntries.get(position).getData().getMobileNo();
                            // A not-registered contact is invited with the welcome text from the
                            // match response, so matchResult must still hold that response.
                            String welcomeSms = matchResult.getOtherParameters().getWelcomeSms();
                            sendSms(mobileNo, welcomeSms);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Builds one HashMap per contact with the keys "mobileNo" and "nickName", which become the
     * field names in the JSON request; the order is kept, and an empty input yields an empty list.
     */
    protected ArrayList<Map> buildContactMaps(List<PhoneInfo> phoneInfos) {
        ArrayList<Map> phoneInfo = new ArrayList<>();
        for (int i = 0; i < phoneInfos.size(); i++) {
            PhoneInfo data = phoneInfos.get(i);

            String nickName = data.getName();
            String mobileNo = data.getNumber();

            Map map = new HashMap();
            map.put("mobileNo", mobileNo);
            map.put("nickName", nickName);

            phoneInfo.add(map);
        }
        return phoneInfo;
    }

    //输入框搜索
    private void filterContacts(Editable s) {
        if (s != null && !TextUtils.isEmpty(s.toString())) {
            if (pinnedEntries != null && pinnedEntries.size() > 0) {
                if (adapter != null && mobileRecyclerView != null) {
                    //用户输入的关键字
                    String keyword = s.toString();
                    for (int i = 0; i < pinnedEntries.size(); i++) {
                        PinnedHeaderEntity<MatchAddressBookModel.ContentBean> contact = pinnedEntries.get(i);
                        //获取联系人信息
                        MatchAddressBookModel.ContentBean data = contact.getData();

                        String nickName = data.getNickName();
                        String mobileNo = data.getMobileNo();
                        // The name and number are joined before the case-sensitive substring test,
                        // so a query can span both; for example, name "Li" with a number starting
                        // "138" gives "Li138…", which matches "i13".
                        String nickName_mobile = nickName + mobileNo;
                        String pinnedHeaderName = contact.getPinnedHeaderName();

                        // On a match, the inner loop walks the whole list and moves every entry
                        // that shares the matched row's pinnedHeaderName.
                        if (nickName_mobile.contains(keyword)) {
                            // Counts the contact rows already moved, so they land at 1, 2, … below
                            // their header at 0 and keep their relative order.
                            int moved = 0;
                            for (int j = 0; j < pinnedEntries.size(); j++) {
                                PinnedHeaderEntity<MatchAddressBookModel.ContentBean> groupEntry = pinnedEntries.get(j);
                                int itemType = groupEntry.getItemType();
                                String header = groupEntry.getPinnedHeaderName();
                                if (pinnedHeaderName.equals(header)) {
                                    //做一个删除的操作
                                    pinnedEntries.remove(j);
                                    //之后再将同一分组的对象添加到集合的前面，做置顶的操作
                                    if (itemType == 1) {
                                        pinnedEntries.add(0, groupEntry);
                                        //利用notify做局部刷新
                                         adapter.notifyItemMoved(j, 0);
                                    } else {
                                        moved++;
                                        pinnedEntries.add(moved, groupEntry);
                                        adapter.notifyItemMoved(j, moved);
                                    }
                                    // Scrolls to the top so the group just moved is in view.
                                    mobileRecyclerView.scrollToPosition(0);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending match or friend-apply request tagged with this activity.
        OkGo.getInstance().cancelTag(this);
    }

    //添加好友
    private void sendFriendApply(int recordId) {
        // The record id from the match response is appended to the apply path. The token is read
        // here through a new UserPrefs on appContext rather than from ZrApplication.preferences as
        // in the match request.
        GetRequest request = OkGo.<String>get("https://api.live.example/live/api/friend/apply//" + recordId).tag(this)
                .headers("Authentication", new UserPrefs(appContext).getSessionToken());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                // On success only a toast is shown; the row's status and buttons are not
                // refreshed.
                StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                if (statusModel.getSuccess() == 1) {
                    ToastUtil.showShort("已申请");
                } else if (TextUtils.isEmpty(statusModel.getMsg())) {
                    ToastUtil.showShort("服务器异常");
                } else {
                    ToastUtil.showShort(statusModel.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Unlike the match request, the error toast here shows the response message rather
                // than the code.
                ToastUtil.showShort("网络错误" + response.message());
            }
        });
    }

    //发送短信
    public void sendSms(String number, String content) {
        // The SMS screen opens only when PhoneNumberUtils accepts the number as a global phone
        // number; otherwise the tap does nothing.
        boolean isPhone = PhoneNumberUtils.isGlobalPhoneNumber(number);
        if (isPhone) {
            // ACTION_SENDTO with an "smsto:" URI opens a messaging app with the welcome text
            // pre-filled as "sms_body"; the user still has to send it.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
            intent.putExtra("sms_body", content);
            startActivity(intent);
        }
    }

    //列表适配器
    public class ContactAdapter extends MultiItemBaseAdapter {

        public ContactAdapter(List<PinnedHeaderEntity<MatchAddressBookModel.ContentBean>> data) {
            super(data);
        }

        @Override
        protected void initItemTypes() {
            // The type ids 1 and 2 must match the values used to build the entries in
            // showContacts.
            addItemType(1, R.layout.modile_header_item);    //分组标题
            addItemType(2, R.layout.mobile_item);   //普通项
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            // The base adapter hands over a plain Object; every element in pinnedEntries is a
            // PinnedHeaderEntity, so the cast holds.
            bindItem(helper, (PinnedHeaderEntity) item);
        }

        protected void bindItem(BaseViewHolder holder, PinnedHeaderEntity<MatchAddressBookModel.ContentBean> item) {
            // The holder's view type selects the branch, so a header row only sets its letter and
            // a contact row fills in everything else.
            switch (holder.getItemViewType()) {
                case 1:
                    holder.setText(R.id.mobile_tab, item.getPinnedHeaderName());
                    break;
                case 2:
                    // A contact with an avatar URL gets a circle-cropped image. The else branch
                    // also resets the image, so a recycled row never keeps a previous contact's
                    // picture.
                    if (!TextUtils.isEmpty(item.getData().getHeadUrl())) {
                        Glide.with(MobileContactActivity.this)
                                .load(item.getData().getHeadUrl())
                                .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                                .into((ImageView) holder.getView(R.id.mobile_head));
                    } else {
                        holder.setImageResource(R.id.mobile_head, R.drawable.news_contacts);
                    }
                    holder.setText(R.id.mobile_name, item.getData().getNickName())   //昵称
                            .setText(R.id.mobile_phone, item.getData().getMobileNo());  //手机号

                    //已注册并是好友
                    holder.setVisible(R.id.mobile_status1, (item.getData().getIsFriend() != 0 && item.getData().getIsRegister() != 0))
                            //已注册非好友
                            .setVisible(R.id.mobile_status2, (item.getData().getIsFriend() == 0 && item.getData().getIsRegister() != 0))
                            .addOnClickListener(R.id.mobile_status2)
                            //未注册
                            .setVisible(R.id.mobile_status3, (item.getData().getIsRegister() == 0))
                            .addOnClickListener(R.id.mobile_status3);

                    break;
            }
        }


    }
}
