/*
 * Reuses the contact screen of MobileContactActivity but replaces its matching step.
 * requestMatchAddressBook posts the contact list as JSON along with the session token and keeps
 * only the contacts the server marks as registered. It then writes the filtered list back into
 * matchResult and shows it. The loading dialog is dismissed on every path: success, error, or an
 * empty list.
 */
package com.renrerio.live.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.model.MatchAddressBookModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class Recommend_FriendActivity extends MobileContactActivity {
    /**
     * Filled with the registered contacts and then installed as matchResult's content.
     */
    List<MatchAddressBookModel.ContentBean> matchedContacts = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        centerTitleTv.setText("推荐好友");
    }


    //上传通讯录并只保留已注册的联系人
    @Override
    protected void requestMatchAddressBook() {
        loadingDialog5 = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        // phoneInfos comes from the parent class; each contact becomes a Map so JSONArray can
        // serialize the list for the log and the request body.
        ArrayList<Map> contactList = buildContactMaps(phoneInfos);
        Log.i("dev>>>通讯录", new JSONArray(contactList).toString());
        // With no contacts no request is sent and only the dialog is dismissed.
        if (contactList != null && contactList.size() > 0) {
            // tag(this) groups the request under this activity; the "Authentication" header
            // carries the stored session token.
            PostRequest<String> postRequest = OkGo.<String>post("https://api.app.example/app/api/friend/matchAddressBook")
                    .tag(this)
                    .headers("Authentication", ZrApplication.preferences.getSessionToken())
                    .upJson(new JSONArray(contactList));
            postRequest.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    Log.i("dev>>>", "通讯录匹配：" + response.body());
                    DialogUtils.dismissDialog(loadingDialog5);
                    StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                    // Only success == 1 parses the body; any other value shows the server's
                    // message, or a fallback when that message is empty.
                    if (statusModel.getSuccess() == 1) {
                        Gson gson = new Gson();
                        matchResult = gson.fromJson(response.body(), MatchAddressBookModel.class);
                        List<MatchAddressBookModel.ContentBean> list = matchResult.getContent();
                        for (int i = 0; i < list.size(); i++) {
                            Log.i("dev>>>", list.get(i).getNickName() + "");
                            // IsRegister 0 skips the contact and any other value keeps it; for
                            // example content [A:0, B:1, C:1] leaves matchedContacts as [B, C].
                            if (list.get(i).getIsRegister() == 0) {
                                Log.i("dev>>>", "IsRegister==0");
                            } else {
                                Log.i("dev>>>", "IsRegister==1");
                                matchedContacts.add(list.get(i));
                            }
                        }
                        // Replaces the parsed content so that later reads of matchResult see only
                        // registered contacts.
                        matchResult.setContent(matchedContacts);
                        showContacts(matchedContacts);
                    } else {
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
                    DialogUtils.dismissDialog(loadingDialog5);
                    // The toast appends the HTTP response code.
                    ToastUtil.showShort("网络错误" + response.code());
                }
            });

        } else {
            DialogUtils.dismissDialog(loadingDialog5);
        }
    }
}
