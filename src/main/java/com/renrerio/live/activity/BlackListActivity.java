/*
 * Shows the user's blacklist as a paged list with pull-to-refresh and load-more. onCreate builds
 * the views and requests page 1. onRefreshing resets to page 1 and replaces the list, while
 * onLoadMore moves to the next page and appends. The activity and the inner adapter share one list
 * object: network results are written into it, and the adapter removes entries from it when the
 * user unblocks someone.
 */
package com.renrerio.live.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import com.ajguan.library.EasyRefreshLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.BlackListModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.loadmore.MySimpleLoadMoreView;
import com.renrerio.live.widget.loadmore.MySimpleRefreshHeaderView;

import java.util.ArrayList;
import java.util.List;

public class BlackListActivity extends BaseActivity implements View.OnClickListener, EasyRefreshLayout.EasyEvent {
  private RecyclerView recyclerView;
  private EasyRefreshLayout refreshLayout;
  private BlackListAdapter adapter;

  /**
   * initViews replaces this list before it builds the adapter. The adapter holds that later
   * instance, so every change must go through the same reference and be followed by a notify call.
   */
  private List<BlackListModel.ContentBean> contentList = new ArrayList<BlackListModel.ContentBean>();
  /**
   * This is the 1-based page currently requested. It is advanced before a load-more request and
   * stepped back when that request fails, so the next attempt asks for the same page again.
   */
  private int pageNum = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView((R.layout.activity_black_list));

      initViews();

      loadData(false);
  }
    private void initViews() {
      titleTextView.setText("拉黑名单");

      // This new list is the one handed to the adapter just below, so loadData and the adapter
      // change the same object.
      contentList = new ArrayList<>();

        refreshLayout = (EasyRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setRefreshHeadView(new MySimpleRefreshHeaderView(this));
        refreshLayout.setLoadMoreView(new MySimpleLoadMoreView(this));
        refreshLayout.addEasyEvent(this);

        recyclerView = findViewById(R.id.recyclerView);
        //设置RecyclerView 布局管理器为垂直布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);


        adapter = new BlackListAdapter(contentList);
        recyclerView.setAdapter(adapter);
    }

  private void loadData(final boolean isLoadMore){

    // The page number is appended to the path. For example, the first load-more after the initial
    // load asks for .../blackList/2.
    OkGo.<String>get("https://api.live.example/app/api/managerPermission/blackList/"+pageNum)
        .tag(this)
        .headers("Authentication", userPrefs.getSessionToken())
        .execute(new StringCallback() {
          @Override
          public void onSuccess(Response<String> response) {
            // Both the refresh and the load-more indicators are closed on every reply, whichever
            // kind of load started the request.
            refreshLayout.refreshComplete();
            refreshLayout.loadMoreComplete();
            final StatusModel requestStatus = StatusParser.parseStatus("status", response.body());
            // A nonzero success flag counts as success. A fresh load clears the list before
            // adding, so a refresh with page 1 never keeps stale rows.
            if (requestStatus.getSuccess() != 0) {
              BlackListModel entity = new Gson().fromJson(response.body(), BlackListModel.class);
              if (isLoadMore){
                contentList.addAll(entity.getContent());
              }else {
                contentList.clear();
                contentList.addAll(entity.getContent());
              }
              adapter.notifyDataSetChanged();
            } else {
              if (isLoadMore){
                // Undoes the increment from onLoadMore. With pageNum at 3 after a failed request,
                // it goes back to 2, and the next load-more asks for 3 again.
                pageNum--;
              }
              if (TextUtils.isEmpty(requestStatus.getMsg())) {
                ToastUtil.showShort("服务器异常");
              } else {
                ToastUtil.showShort(requestStatus.getMsg());
              }
            }
          }

          @Override
          public void onError(Response<String> response) {
            super.onError(response);
            refreshLayout.refreshComplete();
            refreshLayout.loadMoreComplete();
            // A transport error also rolls back the page. A failed refresh leaves pageNum at 1.
            if (isLoadMore){
              pageNum--;
            }
          }
        });
    }

    @Override
    public void onClick(View viewBefore) {
      // Empties the shown list locally without sending any request.
      contentList.clear();
      adapter.notifyDataSetChanged();
    }

  @Override
  public void onLoadMore() {
    pageNum++;
    loadData(true);

  }

  @Override
  public void onRefreshing() {
    pageNum = 1;
    loadData(false);

  }

  /**
   * Binds each blacklist entry to a row. The row's remove button unblocks the user on the server
   * and drops the row at once.
   */
  class BlackListAdapter extends BaseQuickAdapter<BlackListModel.ContentBean, BaseViewHolder>{
      /**
       * Creates the adapter over the given blacklist entries.
       *
       * @param data the data
       */
      public BlackListAdapter(@Nullable List<BlackListModel.ContentBean> data) {
          super(R.layout.black_list_item, data);
          // This keeps the same list reference that the activity passed in, so data.remove below
          // also removes the entry from the activity's contentList.
          this.data = data;
      }

    List<BlackListModel.ContentBean> data;
      @Override
      protected void convert(BaseViewHolder baseViewHolder, BlackListModel.ContentBean item) {
        bindItem(baseViewHolder,item);
      }

      protected void bindItem(BaseViewHolder helper, final BlackListModel.ContentBean item) {
          helper.setText(R.id.tv_name,item.getNickName());
          helper.setText(R.id.tv_company,item.getCompany());
          // The sex value is turned into text, so the number is shown rather than being passed to
          // the int overload of setText.
          helper.setText(R.id.tv_gender,String.valueOf(item.getSex()) );
          helper.setText(R.id.tv_city,item.getCity());
          helper.setText(R.id.tv_position,item.getIndustry() );
          helper.setText(R.id.tv_tag,item.getTags() );

          ImageView icon = helper.getView(R.id.iv_head);
          // Loads the avatar into the row and crops it to a circle.
          Glide.with(mContext).load(item.getHeadUrl()).apply(RequestOptions.bitmapTransform(new CropCircleTransformation())).into(icon);
          helper.getView(R.id.tv_remove).setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  // The row is removed and the list refreshed right away, without waiting for the
                  // server. If the server rejects the request, only a toast follows and the row
                  // stays removed.
                  removeFromBlacklist(item.getRecordId());
                  data.remove(item);
                  notifyDataSetChanged();
              }
          });
      }

      /**
       * Sends the unblock request for one record id and reports the result by toast only. It does
       * not change the list.
       */
      private void removeFromBlacklist(final String id) {
        OkGo.<String>get("https://api.live.example/app/api/managerPermission/removeBlackUser/"+id)
            .tag(this)
            .headers("Authentication", BaseActivity.userPrefs.getSessionToken())
            .execute(new StringCallback() {
              @Override
              public void onSuccess(Response<String> response) {
                final StatusModel requestStatus = StatusParser.parseStatus("status", response.body());
                if (requestStatus.getSuccess() != 0) {
                   ToastUtil.showShort("成功解除拉黑");
                } else {
                  if (TextUtils.isEmpty(requestStatus.getMsg())) {
                    ToastUtil.showShort("服务器异常");
                  } else {
                    ToastUtil.showShort(requestStatus.getMsg());
                  }
                }
              }
            });
      }
  }
}
