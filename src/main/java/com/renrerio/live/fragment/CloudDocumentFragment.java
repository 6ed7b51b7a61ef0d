/*
 * Lists the user's cloud files in an expandable list, grouped as the server returns them, and
 * opens a tapped file. Once the activity is created, initViews wires the views and sends an
 * authenticated GET. On a success status, the body's content array is parsed by Gson into groups,
 * which replace fileList and are bound to a new adapter. A child tap finds its entry in fileList
 * by group and child position. It then either opens a newer local copy under downloadDir or passes
 * the entry to a download screen. The scan area opens a separate scanning screen.
 */
package com.renrerio.live.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.activity.CloudDownloadFileActivity;
import com.renrerio.live.activity.ScanCloudActivity;
import com.renrerio.live.adapter.CloudFileExpandableAdapter;
import com.renrerio.live.base.authentication.AuthenticationFragment;
import com.renrerio.live.model.CloudFileInfo;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.FileOpener;
import com.renrerio.live.utils.NetworkUtils;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.PhoneUtil;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudDocumentFragment extends AuthenticationFragment implements View.OnClickListener {
    private ExpandableListView listView;
    private CloudFileExpandableAdapter adapter;
    private List<CloudFileInfo> fileList;
    /**
     * Supplies the session token sent in the Authentication header of the list request.
     */
    private UserPrefs sessionHelper;
    // 下载文件目录
    private String downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/liveapp/cloud/download/";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cloud_document_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void onResume() {
        // pageName is an inherited field, and it is set before super.onResume() runs.
        pageName = "MyCloudFragment";
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    private void initViews() {
        sessionHelper = new UserPrefs(getActivity());
        // Starts empty and is replaced by the parsed list on success; no adapter is attached
        // before then, so no child can be tapped early.
        fileList = new ArrayList<CloudFileInfo>();
        // getView() is non-null here because onActivityCreated runs after onCreateView has
        // returned the inflated layout.
        listView = (ExpandableListView) getView().findViewById(R.id.lv);
        getView().findViewById(R.id.skip_scan_layout).setOnClickListener(this);
        bindChildClickListener();
        requestCloudFiles();
    }

    // 设置 ChildView 点击事件
    private void bindChildClickListener() {
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // fileList is the same list given to the adapter, so group and child positions map
                // straight onto it.
                CloudFileInfo.CloudFilesEntity cloudFile = fileList.get(groupPosition).getCloudFiles().get(childPosition);
                openCloudFile(cloudFile);
                // Returning true marks the click as handled.
                return true;
            }
        });
    }

    // 打开本地或者远程 文件
    private void openCloudFile(final CloudFileInfo.CloudFilesEntity entity) {
        // 本地文件
        File localFile = new File(downloadDir + entity.getName());
        // A local copy is opened only when its modification time is later than the entry's
        // creation time in millis. For example, an entry created at 1000 with a copy modified at
        // 2000 opens the copy, while a copy modified at 500 goes to the download screen.
        if (localFile.exists()) {
            if (localFile.lastModified() > PhoneUtil.dateToMillis(entity.getCreated_dt())) {
                // 文件已修改
                if (!PhoneUtil.tryOpenFile(getActivity(), localFile)) {
                    // Reached only when tryOpenFile reports it could not open the file, so
                    // FileOpener makes a second attempt.
                    FileOpener.openFile(localFile, getActivity());
                }
            } else {
                // The entry travels as the "msg" extra, so its type must be Serializable or
                // Parcelable for putExtra to accept it.
                startActivity(new Intent(getActivity(), CloudDownloadFileActivity.class).putExtra("msg", entity));
            }
        } else {
            startActivity(new Intent(getActivity(), CloudDownloadFileActivity.class).putExtra("msg", entity));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skip_scan_layout: {
                //跳转到扫描界面
                Intent intent = new Intent(getActivity(), ScanCloudActivity.class);
                startActivity(intent);
                break;
            }
        }
    }

    private void requestCloudFiles() {
        // With no network, no request is made and only a warning toast appears.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // Tagged with this fragment so OkGo can cancel it by tag; NO_CACHE sends every call to
            // the network.
            OkGo.<String>get("https://api.live-service.example/live/api/cloudDisk/list")
                    .tag(this)
                    .cacheKey("cacheKey")
                    .cacheMode(CacheMode.NO_CACHE)
                    .headers("Authentication", sessionHelper.getSessionToken())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // Only success 1 renders the list; any other value shows the server
                            // message, or a generic server-error text when that message is empty.
                            StatusModel status = StatusParser.parseStatus("status", response.body());
                            if (status.getSuccess() == 1) {
                                parseFileList(response.body());
                            } else if (TextUtils.isEmpty(status.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(status.getMsg());
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                        }
                    });
        } else {
            ToastUtil.showWarning(getActivity(), "网络异常");
        }
    }

    private void parseFileList(String response) {
        try {
            JSONObject msgJson = new JSONObject(response);
            // getJSONArray throws JSONException when "content" is absent or not an array, and the
            // catch then leaves the previous list and adapter in place.
            JSONArray msgArray = msgJson.getJSONArray("content");
            // The TypeToken carries the generic List<CloudFileInfo> type that Gson needs to build
            // the right element class.
            fileList = new Gson().fromJson(msgArray.toString(),
                    new TypeToken<List<CloudFileInfo>>() {
                    }.getType());
            // A new adapter is built on each successful load and bound to the freshly parsed list,
            // which the child click handler also reads.
            adapter = new CloudFileExpandableAdapter(getActivity(), fileList);
            listView.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
