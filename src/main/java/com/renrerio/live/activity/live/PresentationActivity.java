/*
 * Shows every slide image of a room's presentation and lets the user tick any number of them.
 * loadPresentationPages fetches the slide list into pptList, and AllpptAdapter shows it. Tapping a
 * slide toggles its overlay and adds or removes, in selectedItems, an ImageItem whose path is the
 * slide URL. Confirm returns selectedItems to the caller under ImageItems and closes the screen.
 */
package com.renrerio.live.activity.live;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.AllpptModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class PresentationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Selected slides in tap order. A slide counts as selected when an item's path equals its URL.
     */
    private ArrayList<ImageItem> selectedItems;
    private AllpptModel pptModel;
    private List<AllpptModel.ContentBean> pptList;
    private AllpptAdapter pptAdapter;
    private Dialog loadingDialog;
    /**
     * Room whose slides are fetched, read from the roomId intent extra.
     */
    private String roomId;


    @BindView(R.id.allppt_list)
    RecyclerView allpptList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyScreenOrientation();
        setContentView(R.layout.activity_presentation);
        // Binding fills allpptList, which initViews then configures.
        ButterKnife.bind(this);
        roomId = getIntent().getStringExtra("roomId");
        // Must run before loadPresentationPages: the request callback fills pptList and refreshes pptAdapter,
        // both created here.
        initViews();
        loadPresentationPages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the slide request tagged with this activity.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Starts a new empty selection, then loads the room's slides. Only a success value of 1
     * replaces pptList. Any other value shows the server message, or a generic server-error toast
     * when the message is empty, and leaves the list as it was.
     */
    private void loadPresentationPages() {
        selectedItems = new ArrayList<>();

        loadingDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        String url = "https://api.livestream.example/app/api/demoPresentation/allPpt/" + roomId;
        OkGo.<String>get(url)
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.dismissDialog(loadingDialog);
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess()==1) {
                            pptModel = new Gson().fromJson(response.body(), AllpptModel.class);
                            pptList.clear();
                            pptList.addAll(pptModel.getContent());
                            pptAdapter.notifyDataSetChanged();
                        }else{
                            if (TextUtils.isEmpty(statusModel.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(statusModel.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ToastUtil.showShort("网络错误");
                        DialogUtils.dismissDialog(loadingDialog);
                    }
                });

    }

    private void initViews() {
        titleTextView.setText("选择文稿");

        TextView tvConfirm = (TextView) findViewById(R.id.confirm_tv);
        tvConfirm.setText("确定");
        tvConfirm.setVisibility(View.VISIBLE);
        tvConfirm.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        allpptList.setLayoutManager(layoutManager);
        // pptList starts empty, so the adapter shows no rows until the request succeeds.
        pptList = new ArrayList<>();
        pptAdapter = new AllpptAdapter();
        allpptList.setAdapter(pptAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_tv:
                // The result holds whatever is selected at this moment, which may be an empty
                // list.
                Intent intent = new Intent();
                intent.putExtra("ImageItems", selectedItems);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Adapter over pptList. Each holder remembers its bound position and reads its selection state
     * from selectedItems.
     */
    class AllpptAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(PresentationActivity.this, R.layout.allppt_item, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Overlay visibility is recomputed from selectedItems on every bind, so a recycled
            // holder shows the state of its new slide, not its old one.
            Glide.with(PresentationActivity.this)
                    .load(pptList.get(position).getPicUrl())
                    .into(((ViewHolder) holder).allpptImage);
            ((ViewHolder) holder).setPosition(position);
            ((ViewHolder) holder).allpptBg.setVisibility(((ViewHolder) holder)
                    .findSelectedItem(pptList.get(position).getPicUrl()) != null ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            // Counts 0 while pptList is null or empty.
            if (pptList != null && pptList.size() > 0) {
                return pptList.size();
            }
            return 0;
        }

        class ViewHolder extends RecyclerView.ViewHolder{

            @BindView(R.id.allppt_bg)
            View allpptBg;
            @BindView(R.id.allppt_image)
            ImageView allpptImage;
            /**
             * Position last bound by onBindViewHolder; OnClick uses it to find the slide.
             */
            private int position;

            ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this,itemView);
            }

            /**
             * The overlay's visibility is the selection state. When it is hidden, a tap shows it
             * and appends a new ImageItem for the slide URL. When it is visible, a tap hides it
             * and removes the first item with that URL.
             */
            @OnClick(R.id.allppt_image)
            public void OnClick(View view) {

                if (allpptBg.getVisibility() != View.VISIBLE) {
                    allpptBg.setVisibility(View.VISIBLE);
                    String picUrl = pptList.get(position).getPicUrl();
                    ImageItem imageItem = new ImageItem();
                    imageItem.path = picUrl;
                    selectedItems.add(imageItem);
                } else {
                    allpptBg.setVisibility(View.GONE);
                    ImageItem imageItem = findSelectedItem(pptList.get(position).getPicUrl());
                    if (imageItem != null) {
                        selectedItems.remove(imageItem);
                    }
                }
            }
            public void setPosition(int position) {
                this.position = position;
            }

            //找到当前点击的图片
            public ImageItem findSelectedItem(String url) {
                // Scans in order and returns the first item whose path equals url, or null when
                // none does. onBindViewHolder relies on it to decide the overlay.
                for (int i = 0; i < selectedItems.size(); i++) {
                    if (selectedItems.get(i).path.equals(url)) {

                        return selectedItems.get(i);
                    }
                }
                return null;
            }
        }

    }

}
