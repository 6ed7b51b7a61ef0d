/*
 * Shows a list of guests passed in through the launching intent and lets the user pick one to be
 * replaced. onCreate reads the guest list and two user ids from the extras, then initViews hands
 * that same list to GuestAdapter. Each row shows a guest's details and a circular avatar. Tapping
 * a row's replace button returns that guest's ids, together with the two ids received at launch,
 * to the caller under result code 500 and closes the screen.
 */
package com.renrerio.live.activity.live;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.InteractGuestListModel;

import java.util.ArrayList;
import java.util.List;

public class ReplaceGuestActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    /**
     * Replaced in onCreate by the list from the "data" extra; if the extras carry no "data" entry
     * this becomes null. The adapter is built on this same list object, so clearing it empties the
     * displayed rows.
     */
    private List<InteractGuestListModel.ContentBean> guests = new ArrayList<>();
    private GuestAdapter adapter;
    /**
     * Read from the "userId" extra and echoed back to the caller under the key "inUserId".
     */
    private int inUserId;
    private int audienceUserId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyScreenOrientation();
        setContentView(R.layout.activity_replace_guest_list);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            guests = (List<InteractGuestListModel.ContentBean>) bundle.getSerializable("data");
            inUserId = bundle.getInt("userId");
            audienceUserId = bundle.getInt("audienceUserId") ;
            Log.i("GD>>>","ReplaceGuestActivity mUserId: " + inUserId);
        }

        initViews();
    }

    private void initViews() {
        titleTextView.setText("替换掉谁");

        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        adapter = new GuestAdapter(guests);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

        // The adapter shares this list reference, so clearing it here and then notifying leaves
        // the screen empty.
        guests.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * A raw BaseQuickAdapter, so convert receives Object and must cast each item to ContentBean
     * before binding.
     */
    class GuestAdapter extends BaseQuickAdapter {

        List<InteractGuestListModel.ContentBean> guests ;

        public GuestAdapter(@Nullable List<InteractGuestListModel.ContentBean> data) {
            super(R.layout.replace_guest_list_item, data);
            guests = data;
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindItem(helper, (InteractGuestListModel.ContentBean) item);
        }

        protected void bindItem(BaseViewHolder helper, final InteractGuestListModel.ContentBean item) {
            helper.setText(R.id.tv_name, item.getNickName());
            // Sex values 0 and 1 both show 男 and any larger value shows 女; for example, 2 shows 女.
            helper.setText(R.id.tv_gender, item.getSex() <= 1 ? "男" : "女");
            helper.setText(R.id.tv_company, item.getCompany());
            helper.setText(R.id.tv_position, item.getIndustry());
            helper.setText(R.id.tv_tag, item.getTags());

            ImageView headerView = helper.getView(R.id.iv_head);
            Glide.with(mContext).load(item.getHeadUrl()).apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                    .into(headerView);

            helper.getView(R.id.tv_replace).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("GD>>>", "item.getYunXinId(): " + item.getYunXinId());
                    Intent intent = new Intent();
                    intent.putExtra("account", item.getYunXinId());
                    intent.putExtra("userId", item.getRecordId());
                    intent.putExtra("inUserId", inUserId);
                    intent.putExtra("audienceUserId", audienceUserId);
                    // The caller has to check for result code 500 rather than RESULT_OK, and then
                    // read the "account", "userId", "inUserId" and "audienceUserId" extras.
                    setResult(500, intent);

                    finish();
                }
            });
        }
    }
}
